/*
 * Lazily created singleton that wraps MiCommplatform for init, login, pay and exit, and reports
 * each outcome to YxmeSDK as a numeric code with a message. initSDK reads MiAppID and MiAppKey
 * from SDKParams, calls onUserAgreed and reports 1. Login and pay report 0 and stop when the
 * network is down; otherwise they call MiCommplatform and translate its listener code into YxmeSDK
 * results. exit ends the process directly when offline, or when miAppExit answers 10001.
 */
package com.cylarex.sdk;

import android.app.Activity;
import android.os.Process;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONObject;

public class MiSDK {
    private String appID;
    private String appKey;

    private static MiSDK instance;

    /**
     * Creates the instance on the first call and returns that same one on later calls.
     */
    public static MiSDK getInstance(){
        if(instance == null){
            instance = new MiSDK();
        }
        return instance;
    }

    private MiSDK(){

    }

    private void parseSDKParams(SDKParams params) {
        appID = params.getString("MiAppID");
        appKey = params.getString("MiAppKey");
    }

    public void initSDK(Activity activity, SDKParams params) {
        parseSDKParams(params);

        // Code 1 is sent right after onUserAgreed returns, without waiting for any result from the
        // Mi side.
        MiCommplatform.getInstance().onUserAgreed(YxmeSDK.getInstance().getApplication());
        YxmeSDK.getInstance().onResult(1,"init success");
    }

    public void login() {
        // When offline, code 0 is reported and miLogin is never called.
        if(!SDKTools.isNetworkAvailable(YxmeSDK.getInstance().getContext()))
        {
           YxmeSDK.getInstance().onResult(0, "The network now is unavailable");
            return;
        }
        try
        {
            MiCommplatform.getInstance().miLogin(YxmeSDK.getInstance().getContext(), new OnLoginProcessListener() {
                @Override
                public void finishLoginProcess(int code, MiAccountInfo accountInfo)
                {
                    if (code == 0) {
                        String uid = accountInfo.getUid();
                        String session = accountInfo.getSessionId();
                        // Code 4 with the bare uid is sent before onLoginResult receives the JSON
                        // made from the uid and session id.
                        YxmeSDK.getInstance().onResult(4, uid);
                        // Example: uid 123 and session abc give {"sid":"123","token":"abc"}; the
                        // "" + uid concatenation turns a null uid into the text null.
                        String loginResult = encodeLoginResult("" + uid, session);
                        YxmeSDK.getInstance().onLoginResult(loginResult);
                    }
                    else
                    {
                        YxmeSDK.getInstance().onResult(5, "login failed.code:" + code);
                    }
                }
          });
        }
        catch (Exception e)
        {
            // Only exceptions thrown while starting miLogin land here, and they are reported as
            // code 5 with the exception message.
            YxmeSDK.getInstance().onResult(5, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * JSONObject.put removes the key when the value is null, so a null session id leaves no token
     * field.
     */
    private String encodeLoginResult(String uid, String sessionId) {
        JSONObject object = new JSONObject();
        try {
            object.put("sid", uid);
            object.put("token", sessionId);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Builds the payment that YxmeSDK.onResult(10) reads: order_id, product_id, price, buy_num.
     */
    private String encodePayResult(PayParams params) {
        JSONObject object = new JSONObject();
        try {
            object.put("order_id", params.getOrderID());
            object.put("product_id", params.getProductId());
            object.put("price", params.getPrice());
            object.put("buy_num", params.getBuyNum());
        }catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public void pay(PayParams params) {
        if(!SDKTools.isNetworkAvailable(YxmeSDK.getInstance().getContext()))
        {
            YxmeSDK.getInstance().onResult(0, "The network now is unavailable");
            return;
        }

        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(params.getOrderID());
        miBuyInfo.setCpUserInfo("");
        miBuyInfo.setAmount(params.getPrice());

        try
        {
            // The listener reads params only when Mi reports the outcome, so the success JSON
            // reflects the PayParams object as it is at that time.
            MiCommplatform.getInstance().miUniPay(YxmeSDK.getInstance().getContext(), miBuyInfo, new OnPayProcessListener() {
                @Override
                public void finishPayProcess(int code) {

                    // Result mapping: 0 gives 10 with the order as JSON, -12 and -18004 give 33,
                    // -18006 gives 101, and -102, -18005 and any other code give 11.
                    switch (code) {
                        case 0:
                            YxmeSDK.getInstance().onResult(10, encodePayResult(params));
                            break;

                        case -12:
                        case -18004:
                            Log.e("YxmeSDK", "小米 取消购买");
                            YxmeSDK.getInstance().onResult(33,"pay canceled. code:" + code);
                            break;
                        case -102:
                            Log.e("YxmeSDK", "您还没有登录，请先登录");
                            YxmeSDK.getInstance().onResult(11,"pay failed. no login code:" + code);
                            break;

                        case -18005:
                            Log.e("YxmeSDK", "您已经购买过，无需购买");
                            YxmeSDK.getInstance().onResult(11,"pay failed. already buy code:" + code);
                            break;
                        case -18006:
                            YxmeSDK.getInstance().onResult(101,"paying or payview exception.");
                            break;
                        default:
                            YxmeSDK.getInstance().onResult(11,"pay failed. code:" + code);
                            break;
                    }
                }
            });
        }
        catch (Exception e)
        {
            // A failure while starting miUniPay is only logged, so no onResult code is sent for
            // this attempt.
            Log.e("YxmeSDK", "pay error=>" + e.getMessage());
            e.printStackTrace();
        }
    }

    public void exit(Activity activity) {
        if(!SDKTools.isNetworkAvailable(YxmeSDK.getInstance().getContext()))
        {
            // When offline, the process is killed at once without calling miAppExit.
            Process.killProcess(Process.myPid());
        }
        else
        {
            MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
                @Override
                public void onExit(int code) {
                    // Any code other than 10001 leaves the process running.
                    if (code == 10001) {
                        Process.killProcess(Process.myPid());
                    }
                }
            });
        }
    }
}
