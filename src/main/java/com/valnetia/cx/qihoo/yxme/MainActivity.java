/*
 * Hosts the Unity player inside an Android activity and bridges it to the Yxme SDK and its user,
 * pay, share and push plugin singletons. Public methods, reachable through the static
 * GetCurrentActivity accessor, take plain values or JSON strings, build SDK objects such as
 * PayParams or GameRoleInfo, and forward them, often posted to the main thread. SDK results return
 * through the IYxmeSDKListener installed in onCreate and are pushed to the Unity object
 * "SDKManager" with UnitySendMessage. The player is created only once the privacy clause is
 * agreed, so mUnityPlayer can be null and every input and lifecycle handler checks it. Most
 * lifecycle callbacks are forwarded to the SDK singleton and then to the player.
 */
package com.valnetia.cx.qihoo.yxme;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.MultiWindowSupport;
import com.unity3d.player.UnityPlayer;
import com.cylarex.sdk.GameRoleInfo;
import com.cylarex.sdk.IPrivacyClauseListener;
import com.cylarex.sdk.IYxmeSDKListener;
import com.cylarex.sdk.InitResult;
import com.cylarex.sdk.OaidUtils;
import com.cylarex.sdk.PayParams;
import com.cylarex.sdk.PayResult;
import com.cylarex.sdk.TaTaSdk;
import com.cylarex.sdk.YxmeSDK;
import com.cylarex.sdk.plugin.YxmePay;
import com.cylarex.sdk.plugin.YxmePush;
import com.cylarex.sdk.plugin.YxmeShare;
import com.cylarex.sdk.plugin.YxmeUser;
import com.cylarex.sdk.utils.GetM2;
import com.cylarex.sdk.utils.MD5Util;
import com.cylarex.sdk.utils.WxUtils;
import com.cylarex.sdk.utils.YxmeSdkHelper;
import com.cylarex.sdk.verify.UToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IUnityPlayerLifecycleEvents because the UnityPlayer is constructed with this activity
 * as its lifecycle listener, which routes unload and quit notifications back here.
 */
public class MainActivity extends Activity implements IUnityPlayerLifecycleEvents {
    /**
     * Stays null until OnActivityCreate runs, which happens either in onCreate or later, when the
     * user agrees to the privacy clause.
     */
    protected UnityPlayer mUnityPlayer;

    /**
     * Assigned in onCreate, so it refers to the most recently created instance.
     */
    private static MainActivity currentActivity;
    public static MainActivity GetCurrentActivity()
    {
        return currentActivity;
    }

    /**
     * Must run on the UI thread, because it replaces the content view; requesting focus lets the
     * player receive key input.
     */
    private void OnActivityCreate()
    {
        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

    /**
     * Logs each key and value pair before handing the map to the tracking SDK unchanged.
     */
    private void Track(String event, HashMap<String, String> args)
    {
        for(Map.Entry<String, String> entry : args.entrySet())
        {
            Log.e("tata","key:" + entry.getKey()+",value:" + entry.getValue());
        }
        TaTaSdk.track(event,args);
    }

    /**
     * Both fields cache the outcome of the first check call, so the system property is read at
     * most once per process unless that first call fails partway.
     */
    private static String sName;
    private static String sVersion;
    public static final String ROM_MIUI = "MIUI";
    private static final String KEY_VERSION_MIUI = "ro.miui.ui.version.name";


    /**
     * Decides the ROM name once and compares it with rom on every call. If the ROM_MIUI property
     * has a value, the name becomes "MIUI"; otherwise it is the uppercased Build.MANUFACTURER, for
     * example "acme" becomes "ACME", and sVersion is set to "unknown".
     */
    public static boolean check(String rom) {
        if (sName != null) {
            return sName.equals(rom);
        }

        // getProp returns null on failure, and TextUtils.isEmpty treats null like an empty string,
        // so a failed read takes the manufacturer branch.
        if (!TextUtils.isEmpty(sVersion = getProp(KEY_VERSION_MIUI))) {
            sName = ROM_MIUI;
        }  else {
            sVersion = "unknown";
            sName = Build.MANUFACTURER.toUpperCase();
        }
        return sName.equals(rom);
    }

    /**
     * Runs the shell command getprop with the given name and returns only the first line of its
     * output.
     */
    public static String getProp(String name) {
        String line;
        BufferedReader input = null;
        try {
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + name);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            // readLine returns null when the command prints nothing, so an unset property yields
            // null, the same as an IOException does.
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            Log.e("Rom", "Unable to read prop " + name, ex);
            return null;
        }
        finally {
            if(input != null)
            {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }

    /**
     * Returns a two-element array holding width then height in pixels, or {0, 0} when context is
     * null.
     */
    private static int[] getWidthHeightPixels(Activity context) {
        int[] sizes = new int[2];

        if (context == null) {
            return sizes;
        }
        int widthPixels = 0;
        int heightPixels = 0;

        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics reports the full display size, including areas used by system bars.
        context.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        widthPixels = metrics.widthPixels;
        heightPixels = metrics.heightPixels;
        // Falls back to the resource metrics when either real dimension is zero or negative.
        if (widthPixels <= 0 || heightPixels <= 0) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            widthPixels = displayMetrics.widthPixels;
            heightPixels = displayMetrics.heightPixels;
        }

        sizes[0] = widthPixels;
        sizes[1] = heightPixels;

        return sizes;
    }

    /**
     * finish only schedules the activity's teardown, while System.exit ends the process at once,
     * so onDestroy may not get to run.
     */
    public void ExitGame() {
        finish();
        System.exit(0);
    }

    public String GetAndroidID() {
        return GetM2.getAndroidId(YxmeSDK.getInstance().getContext());
    }

    /**
     * Hashes the value returned by GetIMEI, which is the M2 string, into a lowercase MD5 hex
     * digest.
     */
    public String GetDeviceID() {
        return MD5Util.md5LowerCase(GetIMEI());
    }

    public String GetGameChannel() {
        return YxmeSDK.getInstance().getGameChannel();
    }

    public String GetIMEI() {
        return GetM2();
    }

    public String GetIPAddress() {
        return PermissionsUtils.getIPAddress(this);
    }

    public String GetM2() {
        return GetM2.getM2(YxmeSDK.getInstance().getContext());
    }

    public String GetOAid() {
        return OaidUtils.getOAID();
    }

    public String GetPrivacyUrl() {
        return YxmeSdkHelper.getPrivacyUrl(MainActivity.this);
    }

    public String GetPushDeviceToken() {
        return YxmePush.getInstance().getDeviceToken();
    }

    /**
     * Returns an empty string when there is no UToken yet, meaning before a successful
     * authentication, and otherwise the numeric user ID as text.
     */
    public String GetRhUID() {
        if (YxmeSDK.getInstance().getUToken() == null) {
            return "";
        } else {
            return String.valueOf(YxmeSDK.getInstance().getUToken().getUserID());
        }
    }

    /**
     * Each call queries the display again, so after a rotation the values reflect the current
     * orientation.
     */
    public int GetScreenHeight() {
        return getWidthHeightPixels(MainActivity.this)[1];
    }

    public int GetScreenWidth() {
        return getWidthHeightPixels(MainActivity.this)[0];
    }

    public String GetUID() {
        return YxmeSDK.getInstance().getSDKUserID();
    }

    /**
     * Shows a short toast and returns false when the package checked for is not installed; the
     * toast uses the SDK's Application context, so it does not depend on this activity.
     */
    public boolean IsInstallWX()
    {

        Application app = YxmeSDK.getInstance().getApplication();
        boolean success = WxUtils.isAppInstalled(app, "com.tencent.mm");
        if (!success) {
            Toast.makeText(app, "请安装微信后进行分享", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    /**
     * The login call is posted to the SDK's main thread, so the caller's thread does not need to
     * be the UI thread; the outcome arrives later through the listener.
     */
    public void Login() {

        YxmeSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                YxmeUser.getInstance().login();
            }
        });
    }

    /**
     * Returns true only when the SDK reports logout support; the logout itself runs later on the
     * main thread, and completion is reported through onLogout.
     */
    public boolean Logout() {
        if (YxmeUser.getInstance().isSupport("logout")) {
            Log.e("Unity", "sdk logout");
            YxmeSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    YxmeUser.getInstance().logout();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Only logs the tag and parameters; the other OnEvent methods below likewise only log, and
     * OnEventPurchaseHeadLine does nothing.
     */
    public void OnEventCommon(String tagName, JSONObject params) {
        Log.e("Unity", "OnEventCommon:" + tagName + params);


    }

    public void OnEventCompleteTencent(final int complete_tutorial) {
        Log.e("Unity", "OnEventCompleteTencent:" + complete_tutorial);

    }

    public void OnEventCreateGameRoleHeadLine(String gameRoleID) {
        Log.e("Unity", "onEventCreateGameRole:" + gameRoleID);

    }

    public void OnEventPurchaseHeadLine(String purchase) {

    }

    public void OnEventPurchaseTencent(final int purchase) {
        Log.e("Unity", "OnEventPurchaseTencent:" + purchase);

    }

    public void OnEventRegisterHeadLine() {
        Log.e("Unity", "OnEventRegisterHeadLine:");

    }

    public void OnEventRegisterTencent() {
        Log.e("Unity", "OnEventRegisterTencent:");

    }

    /**
     * Every key is read with getString or getInt, which throw when a key is missing, so an
     * incomplete message raises JSONException and no payment starts; the error is only printed.
     */
    public void Pay(String message) {
        try {
            JSONObject obj = new JSONObject(message);
            final PayParams data= new PayParams();
            data.setProductId(obj.getString("productId"));
            data.setProductName(obj.getString("productName"));
            data.setProductDesc(obj.getString("productDesc"));
            data.setPrice(obj.getInt("price"));
            data.setRatio(obj.getInt("ratio"));
            data.setBuyNum(obj.getInt("buyNum"));
            data.setCoinNum(obj.getInt("coinNum"));
            data.setServerId(obj.getString("serverId"));
            data.setServerName(obj.getString("serverName"));
            data.setRoleId(obj.getString("roleId"));
            data.setRoleName(obj.getString("roleName"));
            data.setRoleLevel(obj.getInt("roleLevel"));
            data.setVip(obj.getString("vip"));
            data.setOrderID(obj.getString("orderID"));
            data.setExtension(obj.getString("extension"));

            Log.e("Unity","Pay: "+data.toString()+",Extension:"+data.getExtension()+" orderId:" + data.getOrderID());
            // data is final so the Runnable can capture it; the pay call runs on the main thread
            // after this method returns.
            YxmeSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    YxmePay.getInstance().pay(data);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a fixed length_of_stay value of 1 to OnEventCommon, which only logs it.
     */
    public void START_APP() {
        JSONObject paramsMap = new JSONObject();
        try {
            paramsMap.put("length_of_stay",1);
            OnEventCommon("START_APP",paramsMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the role fields the same way Pay does, so any missing key aborts the call before the
     * SDK is reached.
     */
    public void SetGameRoleInfo(int roleInfoType, String message) {
        try {
            Log.e("Unity","gameRoleInfo: "+message+"type"+roleInfoType);
            JSONObject obj = new JSONObject(message);
            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.setServerID(obj.getString("serverID"));
            gameRoleInfo.setServerName(obj.getString("serverName"));
            gameRoleInfo.setGameRoleName(obj.getString("gameRoleName"));
            gameRoleInfo.setGameRoleID(obj.getString("gameRoleID"));
            gameRoleInfo.setGameBalance(obj.getString("gameRoleBalance"));
            gameRoleInfo.setVipLevel(obj.getString("vipLevel"));
            gameRoleInfo.setGameUserLevel(obj.getString("gameRoleLevel"));
            gameRoleInfo.setPartyName(obj.getString("partyName"));
            gameRoleInfo.setRoleCreateTime(obj.getString("roleCreateTime"));
            gameRoleInfo.setPartyId(obj.getString("partyId"));
            gameRoleInfo.setGameRoleGender(obj.getString("gameRoleGender"));
            gameRoleInfo.setGameRolePower(obj.getString("gameRolePower"));
            gameRoleInfo.setPartyRoleId(obj.getString("partyRoleId"));
            gameRoleInfo.setPartyRoleName(obj.getString("partyRoleName"));
            gameRoleInfo.setProfessionId(obj.getString("professionId"));
            gameRoleInfo.setProfession(obj.getString("profession"));
            // Type 1 is passed to the SDK as 100, 2 as 200 and 3 as 300; any other type parses the
            // JSON and then sends nothing.
            if (roleInfoType == 1) {
                YxmeUser.getInstance().setGameRoleInfo(100,gameRoleInfo);
            } else if (roleInfoType == 2) {
                YxmeUser.getInstance().setGameRoleInfo(200,gameRoleInfo);
            } else if (roleInfoType == 3) {
                YxmeUser.getInstance().setGameRoleInfo(300,gameRoleInfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void SetSDKListener(IYxmeSDKListener listener) {
        YxmeSDK.getInstance().setSDKListener(listener);
    }

    /**
     * Stretches the player view to the full real display size from getWidthHeightPixels, and does
     * nothing before the player exists.
     */
    public void SetScreenView() {
        if(mUnityPlayer != null) {
            ViewGroup.LayoutParams params = mUnityPlayer.getLayoutParams();
            params.height = GetScreenHeight();
            params.width = GetScreenWidth();
            mUnityPlayer.setLayoutParams(params);
        }
    }

    /**
     * Decodes the picture bytes into a Bitmap before handing them to the share plugin together
     * with the token, goods and price strings.
     */
    public void SharePictureToWx(int scene, String token, String goods_id, String price, byte[] picture) {
        Bitmap img = BitmapFactory.decodeByteArray(picture, 0, picture.length);
        YxmeShare.getInstance().shareVideoToWx(0,token,img,goods_id,price);
    }

    /**
     * BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image, and
     * that null is passed on to the share plugin.
     */
    public void SharePictureToWx(int scene, byte[] bytes) {

        Bitmap img = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        YxmeShare.getInstance().sharePictureToWx(scene,img);
    }

    public void ShareTextToWx(int scene, String message) {
        YxmeShare.getInstance().shareTextToWx(scene,message);
    }

    /**
     * The plugin takes the URL first, so the arguments are reordered from title, description, url
     * to url, title, description.
     */
    public void ShareUrlToWx(int scene, String title, String description, String url) {
        YxmeShare.getInstance().shareUrlToWx(scene, url, title, description);
    }

    /**
     * Looks up the named class and calls its static openFloatWindow(Activity) by reflection,
     * passing this activity.
     */
    public void ShowGM()
    {
        ReflectUtils.invokeStaticMethod("com.qihoo.gamecenter.sdk.matrix.Matrix", "openFloatWindow", new Class[]{Activity.class}, this);
    }

    public boolean SupportLogout() {
        return YxmeUser.getInstance().isSupport("logout");
    }

    public boolean SupportSwitchAccount() {
        return YxmeUser.getInstance().isSupport("switchLogin");
    }

    /**
     * Unlike Login, the switch call runs on the caller's thread; without SDK support a toast is
     * shown instead.
     */
    public void SwitchAccount() {
        if (YxmeUser.getInstance().isSupport("switchLogin")) {
            YxmeUser.getInstance().switchLogin();
        }else
        {
            Toast.makeText(this,"当前渠道不支持切换账号",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An empty or null argsJson tracks the event with null arguments. Otherwise each top-level key
     * is copied into a string map, so {"level":"5"} becomes the entry level=5, and the map goes
     * through the logging Track overload; malformed JSON means nothing is tracked.
     */
    public void Track(String event, String argsJson) {
        if (TextUtils.isEmpty(argsJson)) {
            TaTaSdk.track(event, null);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(argsJson);
                Iterator<String> it = jsonObject.keys();
                HashMap<String, String> args = new HashMap<>();
                while (it.hasNext()) {
                    String key = it.next();
                    String value = jsonObject.getString(key);
                    args.put(key, value);
                }
                Track(event, args);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Always returns true. With SDK exit support the SDK handles the exit; otherwise a cancelable
     * confirmation dialog is shown, where the positive button ends the process and the neutral
     * button only closes the dialog.
     */
    public boolean TryExit() {
        if (YxmeUser.getInstance().isSupport("exit")) {
            YxmeSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    YxmeUser.getInstance().exit();
                }
            });
        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("退出确认");
            builder.setMessage("确认退出游戏？");
            builder.setCancelable(true);
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MainActivity.this.finish();
                    System.exit(0);
                }
            });
            builder.setNeutralButton("暂不退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        }

        return true;
    }

    //region Unity interface

    public void UnityCallAndroid()
    {
        Toast.makeText(this,"unity调用android成功",Toast.LENGTH_LONG).show();
    }

    public boolean isMiui()
    {
        return check(ROM_MIUI);
    }
    //endregion

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // ACTION_MULTIPLE key events go straight to the player; all other key events take the
        // normal dispatch path, which reaches the onKeyDown and onKeyUp overrides below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE && mUnityPlayer!= null)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }



    /**
     * The SDK sees the result before the framework's default handling.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        YxmeSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Must come before any content view is set, because window features cannot be requested
        // after that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);


        currentActivity = this;

        // The override hook may rewrite the "unity" extra; it is written back to the intent before
        // the player is created, so the player sees the updated value.
        final String cmdLine =
                updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        Log.e("YxmeSDK", "setSDKListener");

        // Installed before init so that results produced during initialisation already reach this
        // listener.
        YxmeSDK.getInstance().setSDKListener(new IYxmeSDKListener() {
            @Override
            public void onInitResult(InitResult msg) {

            }

            @Override
            public void onAuthResult(final UToken authResult) {
                // The SDK may call back on another thread, so the JSON is built and sent from the
                // UI thread.
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject json = new JSONObject();
                        // A failed authentication only shows a toast, so Unity receives nothing on
                        // that path.
                        if (authResult.isSuc()) {
                            try {
                                json.put("token", authResult.getToken());
                                json.put("userID", authResult.getUserID());
                                json.put("sdkUserID", authResult.getSdkUserID());
                                json.put("success", authResult.isSuc());
                                json.put("username", authResult.getUsername());
                                json.put("sdkUsername", authResult.getSdkUsername());
                                json.put("state", authResult.getState());
                                json.put("extension", authResult.getExtension());

                            } catch (JSONException jsonex) {
                                Log.e("Unity yxmesdk", "callback onAuthResult got jsonException");
                                jsonex.printStackTrace();
                            }

                            // If a put threw, the fields added before it are still sent, so Unity
                            // can receive a partial object.
                            String msg = json.toString();
                            Log.e("Unity yxmesdk", "callback onAuthResult before SendMessage to unity");
                            UnityPlayer.UnitySendMessage("SDKManager", "OnAuthResultOnUnitySide", msg);
                        } else {
                            Toast.makeText(MainActivity.this, "获取Token失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onSwitchAccount() {

            }

            @Override
            public void onSwitchAccount(String token) {

            }

            @Override
            public void onLogout() {

                // Sends an empty message; Unity's OnLogout handler only learns that a logout
                // happened.
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UnityPlayer.UnitySendMessage("SDKManager", "OnLogout", "");
                    }
                });
            }

            @Override
            public void onPayResult(PayResult pay) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });

            }

            @Override
            public void onResult(final int code, final String message) {

                // The codes go from the main thread to "SDKManager" method names: 1 to
                // OnInitSuccess, 2 to OnInitFail, 10 to OnPaySuccess, 33 to OnPayCancel then
                // OnPayFail, 11 to OnPayFail. Any other code is ignored.
                YxmeSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("YxmeSDK", "onResult:" + message);

                        switch (code) {
                            case 1:
                                UnityPlayer.UnitySendMessage("SDKManager", "OnInitSuccess", message);
                                break;
                            case 2:
                                UnityPlayer.UnitySendMessage("SDKManager", "OnInitFail", message);
                                break;
                            case 10:
                                UnityPlayer.UnitySendMessage("SDKManager", "OnPaySuccess", message);
                                break;
                            case 33:
                                UnityPlayer.UnitySendMessage("SDKManager", "OnPayCancel", message);
                                // a cancelled payment is reported as a failure as well
                            case 11:
                                UnityPlayer.UnitySendMessage("SDKManager", "OnPayFail", message);
                                break;
                            // This code ends the activity and the whole process, and the return
                            // leaves the Runnable right away.
                            case 36: {
                                finish();
                                System.exit(0);
                                return;
                            }
                            default:
                                break;
                        }
                    }
                });
            }

            @Override
            public void onLoginResult(String data) {
                Log.e("YxmeSDK", "onLoginResult = " + data);
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onVerifiedPlayer(String extraInfo) {

                try {
                    JSONObject jsonObject = new JSONObject(extraInfo);
                    jsonObject.optInt("age");
                    jsonObject.optBoolean("auth_result");
                    jsonObject.optInt("game_time_length");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // When consent was already given, the player is created right after init and Unity is told
        // the SDK is ready.
        if (YxmeSDK.getInstance().isAgreePrivacyClause()) {
            YxmeSDK.getInstance().init(MainActivity.this, new IPrivacyClauseListener() {
                @Override
                public void onAgreed(boolean flag) {
                }
            });
            OnActivityCreate();
            UnityPlayer.UnitySendMessage("SDKManager", "OnSDKInitSuccess", "");

        } else {

            // Without prior consent, the player is created only when the listener reports
            // agreement; if flag is false, the activity keeps no content view.
            YxmeSDK.getInstance().init(MainActivity.this, new IPrivacyClauseListener() {
                @Override
                public void onAgreed(boolean flag) {

                    if (flag) {
                        OnActivityCreate();
                        // onResume has already passed while mUnityPlayer was still null, so the
                        // player and the SDK are resumed here by hand.
                        mUnityPlayer.resume();
                        YxmeSDK.getInstance().onResume();
                        UnityPlayer.UnitySendMessage("SDKManager", "OnSDKInitSuccess", "");
                    }
                }
            });
        }

        // Called after init in both branches, even while the privacy callback is still pending.
        YxmeSDK.getInstance().onCreate();

    }

    // Quit Unity
    @Override protected void onDestroy ()
    {
        // The SDK is shut down before the player is destroyed; the null check covers the case
        // where consent was never given.
        YxmeSDK.getInstance().onDestroy();
        if (mUnityPlayer != null)
            mUnityPlayer.destroy();
        super.onDestroy();
    }

    // Low Memory Unity
    @Override public void onLowMemory()
    {
        super.onLowMemory();
        if (mUnityPlayer != null)
            mUnityPlayer.lowMemory();
    }

    // Trim Memory Unity
    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the critical running level frees player memory; milder trim levels are ignored.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL && mUnityPlayer != null)
        {
            mUnityPlayer.lowMemory();
        }
    }

    // This ensures the layout will be correct.
    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // The SDK is notified before the player, and the null check keeps rotation working before
        // the player exists.
        YxmeSDK.getInstance().onConfigurationChanged(newConfig);
        if (mUnityPlayer != null)
            mUnityPlayer.configurationChanged(newConfig);
    }

    // Notify Unity of the focus change.
    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if (mUnityPlayer != null)
            mUnityPlayer.windowFocusChanged(hasFocus);
    }


    @Override protected void onRestart()
    {
        YxmeSDK.getInstance().onRestart();
        super.onRestart();
    }
    @Override protected void onResume() {
        YxmeSDK.getInstance().onResume();
        super.onResume();
        // When resizable windows are allowed, the player is resumed in onStart and paused in
        // onStop instead, so it keeps running while visible but not focused; onResume and onPause
        // then skip it.
        if (MultiWindowSupport.getAllowResizableWindow(this))
            return;
        if (mUnityPlayer != null)
            mUnityPlayer.resume();
    }
    // When Unity player unloaded move task to background
    @Override public void onUnityPlayerUnloaded() {
        // Moving the task to the back keeps the process alive after the player unloads, rather
        // than finishing the activity.
        moveTaskToBack(true);
    }

    // Callback before Unity player process is killed
    @Override public void onUnityPlayerQuitted() {
    }

    @Override protected void onPause() {
        YxmeSDK.getInstance().onPause();
        super.onPause();
        if (MultiWindowSupport.getAllowResizableWindow(this))
            return;
        if (mUnityPlayer != null)
            mUnityPlayer.pause();
    }

    @Override protected void onStart() {
        YxmeSDK.getInstance().onStart();
        super.onStart();
        // Mirror of the onResume check: this path only acts when resizable windows are allowed.
        if (!MultiWindowSupport.getAllowResizableWindow(this))
            return;
        if (mUnityPlayer != null)
            mUnityPlayer.resume();
    }

    @Override protected void onStop() {
        YxmeSDK.getInstance().onStop();
        super.onStop();
        if (!MultiWindowSupport.getAllowResizableWindow(this))
            return;
        if (mUnityPlayer != null)
            mUnityPlayer.pause();
    }


    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        YxmeSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override protected void onNewIntent(Intent intent) {
        YxmeSDK.getInstance().onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent before the SDK and player
        // are told about it.
        setIntent(intent);
        if (mUnityPlayer != null)
            mUnityPlayer.newIntent(intent);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key events are consumed by the player when it exists; before that, false lets the system
        // apply its default handling.
        if (mUnityPlayer != null)
            return mUnityPlayer.injectEvent(event);
        return false;
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mUnityPlayer != null)
            return mUnityPlayer.injectEvent(event);
        return false;
    }

    /**
     * Touch and generic motion events follow the same rule: injected when the player exists,
     * otherwise reported as unhandled.
     */
    @Override public boolean onTouchEvent(MotionEvent event) {
        if(mUnityPlayer != null)
            return  mUnityPlayer.injectEvent(event);
        return false;
    }

    @Override public boolean onGenericMotionEvent(MotionEvent event) {
        if(mUnityPlayer != null)
            return mUnityPlayer.injectEvent(event);
        return false;
    }

    /**
     * Returns the argument unchanged; subclasses can override it to alter the "unity" extra before
     * the player is created.
     */
    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }
}
