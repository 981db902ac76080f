/*
 * Wraps the Gravity Engine analytics SDK as a lazily created singleton. It stays inert when the
 * GE_ACCESS_TOKEN parameter is empty or the engine class cannot be found. The constructor
 * configures and starts the engine, choosing debug or normal mode from a stored setting. init then
 * identifies the user and binds the engine to the TDAnalytics distinct id, and either initialize
 * callback reports device and user properties. Every public entry repeats the same presence check,
 * so callers need no guard of their own.
 */
package com.cylarex.sdk.plugin;

import android.text.TextUtils;
import android.util.Log;

import cn.gravity.android.GEConfig;
import cn.gravity.android.GravityEngineSDK;
import cn.gravity.android.InitializeCallback;
import cn.thinkingdata.analytics.TDAnalytics;

import com.cylarex.sdk.OaidUtils;
import com.cylarex.sdk.YxmeSDK;
import com.cylarex.sdk.utils.GUtils;
import com.cylarex.sdk.utils.PreferAppSettings;
import com.cylarex.sdk.verify.UToken;

import org.json.JSONException;
import org.json.JSONObject;

public class GEngineSDK {

    /**
     * Read from the SDK params once, when the singleton is built, and never refreshed afterwards.
     */
    final String ACCESS_TOKEN = YxmeSDK.getInstance().getSDKParams().getString("GE_ACCESS_TOKEN");

    //init
    final private static class InstanceHolder {
        /**
         * Built on the first getInstance call; class-initialization rules ensure only one instance
         * exists.
         */
        final static GEngineSDK INSTANCE = new GEngineSDK();
    }

    private GEngineSDK() {
        if (notExistGravityEngineSDK()) return;

        ///设置相关配置属性
        GEConfig config = GEConfig.getInstance(YxmeSDK.getInstance().getContext(), ACCESS_TOKEN);
        boolean isDebug = PreferAppSettings.isGeDebug();
        Log.d("YxmeSDK", "GE ACCESS_TOKEN=" + ACCESS_TOKEN + ",is_debug=" + isDebug);
        if (isDebug) config.setMode(GEConfig.ModeEnum.DEBUG);
        else config.setMode(GEConfig.ModeEnum.NORMAL);

        ///初始化SDK进行用户身份识别
        gravityEngineSDKInstance = GravityEngineSDK.setupAndStart(config);


    }

    private boolean notExistGravityEngineSDK(){
        return TextUtils.isEmpty(YxmeSDK.getInstance().getSDKParams().getString("GE_ACCESS_TOKEN")) || !GUtils.isExistClass("cn.gravity.android.GravityEngineSDK");
    }

    public static GEngineSDK getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * This null initializer runs before the constructor body even though it appears later in the
     * file, so the handle assigned in the constructor is kept. It stays null when the presence
     * check fails.
     */
    private GravityEngineSDK gravityEngineSDKInstance = null;


    private void user_set() {

        JSONObject gCustomProps = new JSONObject();
        try {
            // A JSONException leaves only the keys put before it, and that partial object is still
            // reported below.
            gCustomProps.put("oaid", OaidUtils.getOAID());
            gCustomProps.put("android_id", GUtils.getAndroidId(YxmeSDK.getInstance().getContext()));
            gCustomProps.put("qid", YxmeSDK.getInstance().getSDKUserID());
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("YxmeSDK", "user_set error:" + e);
        }

        //将用户属性上报GE
        gravityEngineSDKInstance.user_set(gCustomProps);


    }

    public void PayEvent(int payAmount, String transactionID) {
        if (notExistGravityEngineSDK()) return;
        gravityEngineSDKInstance.trackPayEvent(payAmount, "CNY", transactionID, "diamond", "qihoo_cash");
    }


    public void init() {
        if (notExistGravityEngineSDK()) return;
        String pkgChannel = YxmeSDK.getInstance().getGameChannel();

        UToken uToken = YxmeSDK.getInstance().getUToken();
        // Both default to "0". For example, with no UToken the engine is initialized with distinct
        // id "0" and account "0".
        String distinctId = "0";
        String account = "0";
        if (uToken != null) {
            if (!TextUtils.isEmpty(YxmeSDK.getInstance().getUToken().getSdkUsername())) {
                account = YxmeSDK.getInstance().getUToken().getSdkUsername();
            }
            if (!TextUtils.isEmpty(YxmeSDK.getInstance().getSDKUserID())) {
                distinctId = YxmeSDK.getInstance().getSDKUserID();
            }
        }


        /// 初始化方法
        gravityEngineSDKInstance.initialize(
                ACCESS_TOKEN,
                distinctId,//SDK用户 ID
                account,//SDK用户名
                pkgChannel, //用户渠道
                new InitializeCallback() {
                    @Override
                    public void onFailed(String errorMsg, JSONObject data) {
                        // Properties are sent whether initialization fails or succeeds.
                        user_set();
                    }

                    @Override
                    public void onSuccess(JSONObject response, JSONObject data) {
                        user_set();
                    }
                },
                false);

        // Runs as soon as initialize returns, without waiting for either callback.
        gravityEngineSDKInstance.bindTAThirdPlatform(YxmeSDK.getInstance().getTaAppId(), TDAnalytics.getDistinctId());

    }
}
