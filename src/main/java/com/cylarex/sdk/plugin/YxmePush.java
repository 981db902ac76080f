/*
 * Push plugin whose interface methods are empty and whose isSupportMethod returns false for every
 * name. Its real work is init, which loads the push switch and Umeng keys from SDK params into
 * static fields. When push is switched on, init starts Umeng in the main process. The static
 * fields are shared with PushHelper, which reads the Umeng and vendor keys, and init fills the
 * Umeng ones before starting it. getDeviceToken forwards the token PushHelper stores after
 * registration.
 */
package com.cylarex.sdk.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushThirdTokenCallback;
import com.cylarex.sdk.SDKParams;
import com.cylarex.sdk.YxmeSDK;

/**
 * 推送接口.
 */
public class YxmePush implements IPush {

    //是否启用umeng 推送功能
    public static boolean isUmPush = false;

    //友盟推送
    public static String um_push_app_key;
    public static String um_push_message_secret;

    //小米推送
    public static String xiaomi_push_app_id;
    /**
     * Vendor keys start null; PushHelper overwrites them from SDK params when the device token
     * arrives.
     */
    public static String xiaomi_push_app_key;

    public static String oppo_push_app_key;
    public static String oppo_push_app_secret;

    public static String vivo_push_app_id;
    public static String vivo_push_app_key;

    private static volatile YxmePush instance;

    public static YxmePush getInstance() {
        if (instance == null) {
            instance = new YxmePush();
        }
        return instance;
    }

    private YxmePush() {
    }

    public void init() {
        SDKParams sdkParams = YxmeSDK.getInstance().getSDKParams();
        // Each setting is overridden only when its key is present, so a missing push_sdk_switch
        // leaves push off.
        if (sdkParams.contains("push_sdk_switch")){
            isUmPush = sdkParams.getBoolean("push_sdk_switch");
        }
        if (sdkParams.contains("um_push_app_key")){
            um_push_app_key = sdkParams.getString("um_push_app_key");
        }
        if (sdkParams.contains("um_push_message_secret")){
            um_push_message_secret = sdkParams.getString("um_push_message_secret");
        }
        if(isUmPush){
            // With push on, an empty key or secret aborts init with an exception instead of
            // starting Umeng.
            if (TextUtils.isEmpty(um_push_app_key) || TextUtils.isEmpty(um_push_message_secret)){
                throw new NullPointerException("um_push_app_key or um_push_message_secret is null");
            }
            initUmengSDK();
        }
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }

    @Override
    public void startPush() {

    }

    @Override
    public void stopPush() {

    }

    @Override
    public void addTags(String... tags) {

    }

    @Override
    public void removeTags(String... tags) {

    }

    @Override
    public void addAlias(String alias) {

    }

    @Override
    public void removeAlias(String alias) {

    }

    @Override
    public void scheduleNotification(String params) {

    }

    /**
     * Returns null while push is off, before registration succeeds, or after it fails.
     */
    public String getDeviceToken() {
        return PushHelper.DEVICE_TOKEN;
    }

    /**
     * 友盟推送
     */
    private void initUmengSDK() {
        final Context context = YxmeSDK.getInstance().getApplication();
        //主进程才初始化
        if (!UMUtils.isMainProgress(context)) {
            return;
        }

        //打开基础组件库的日志
        UMConfigure.setLogEnabled(true);

        // preInit runs on the calling thread; the full init, which requests the device token, runs
        // on a new thread.
        PushHelper.preInit(context);

        Thread pushThread = new Thread(new Runnable() {
            @Override
            public void run() {
                //真正初始化友盟SDK.
                PushHelper.init(context);
                Log.v("YxmeSDK", "--友盟推送初始化--um_push_app_key="
                        + um_push_app_key);
            }
        });
        pushThread.start();
        // The third-party token callback is attached after that thread starts, and it only logs
        // each vendor token.
        final PushAgent pushAgent = PushAgent.getInstance(context);

        //设置友盟通道 token转发回调方法，用于通道（小米、华为、oppo、魅族等）注册token的回传
        pushAgent.setThirdTokenCallback(new UPushThirdTokenCallback() {
            @Override
            public void onToken(String type, String token) {
                Log.i("YxmeSDK", "third token--push type:" + type  + " token:" + token);

            }
        });
    }
}
