/*
 * Sets up the Umeng push service, and once a device token arrives it registers the vendor push
 * channels whose classes are present. YxmePush calls preInit before init, and both read the app
 * key and message secret that YxmePush.init stores in its static fields, using the fixed channel
 * name game_push. Registration with PushAgent reports back through a callback. On success the
 * token goes into DEVICE_TOKEN, which YxmePush.getDeviceToken reads, and vendor registration
 * starts; on failure the token is reset to null. Vendor settings come from SDK params when present
 * and otherwise from values YxmePush already holds.
 */
package com.cylarex.sdk.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushRegisterCallback;
import com.cylarex.sdk.SDKParams;
import com.cylarex.sdk.YxmeSDK;
import com.cylarex.sdk.utils.GUtils;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class PushHelper {

    private static final String channel = "game_push";
    /**
     * Null until the register callback reports success, and set back to null on failure.
     */
    public static String DEVICE_TOKEN;

    public static void init(final Context context) {
        UMConfigure.init(context, YxmePush.um_push_app_key, channel, UMConfigure.DEVICE_TYPE_PHONE, YxmePush.um_push_message_secret);
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                DEVICE_TOKEN = deviceToken;
                Log.i("YxmeSDK", "注册成功 deviceToken:" + deviceToken);
                 // Vendor channels are registered only after the Umeng token exists, so a failed
                 // Umeng registration skips all of them.
                 registerDeviceChannel(context);
            }
            @Override
            public void onFailure(String errCode, String errDesc) {
                DEVICE_TOKEN = null;
                Log.i("YxmeSDK", "友盟推送注册失败 code:" + errCode + ", desc:" + errDesc);
            }

        });
    }


    public static void preInit(Context context) {
        UMConfigure.preInit(context, YxmePush.um_push_app_key, channel);
    }

    private static void registerDeviceChannel(Context context) {

        SDKParams sdkParams = YxmeSDK.getInstance().getSDKParams();

        // Each vendor block runs only when its registrar class can be loaded, so a build without
        // that vendor library skips the block.
        if (GUtils.isExistClass("org.android.agoo.xiaomi.MiPushRegistar")) {
            // A present param overrides the static field; an absent one keeps whatever value
            // YxmePush already held.
            if (sdkParams.contains("xiaomi_push_app_id")) {
                YxmePush.xiaomi_push_app_id = sdkParams.getString("xiaomi_push_app_id");
            }

            if (sdkParams.contains("xiaomi_push_app_key")) {
                YxmePush.xiaomi_push_app_key = sdkParams.getString("xiaomi_push_app_key");
            }

            // Both values must be non-empty. For example, an app id with no app key skips Xiaomi
            // entirely.
            if ((!TextUtils.isEmpty(YxmePush.xiaomi_push_app_id)) && (!TextUtils.isEmpty(YxmePush.xiaomi_push_app_key))) {
                MiPushRegistar.register(context, YxmePush.xiaomi_push_app_id, YxmePush.xiaomi_push_app_key);
                Log.v("YxmeSDK", "--小米推送初始化--mi_app_id=" + YxmePush.xiaomi_push_app_id + " mi_app_key=" + YxmePush.xiaomi_push_app_key);
            }
        }

        if (GUtils.isExistClass("org.android.agoo.huawei.HuaWeiRegister")) {
            // Huawei registration takes no keys, so class presence alone decides it.
            HuaWeiRegister.register(context);
        }


        if (GUtils.isExistClass("org.android.agoo.oppo.OppoRegister")) {
            if (sdkParams.contains("oppo_push_app_key")) {
                YxmePush.oppo_push_app_key = sdkParams.getString("oppo_push_app_key");
            }

            if (sdkParams.contains("oppo_push_app_secret")) {
                YxmePush.oppo_push_app_secret = sdkParams.getString("oppo_push_app_secret");
            }

            // Same gate as Xiaomi: both the key and the secret must be non-empty.
            if ((!TextUtils.isEmpty(YxmePush.oppo_push_app_key)) && (!TextUtils.isEmpty(YxmePush.oppo_push_app_secret))) {
                OppoRegister.register(context, YxmePush.oppo_push_app_key, YxmePush.oppo_push_app_secret);
                Log.v("YxmeSDK", "--oppo推送初始化--oppo_push_app_key=" + YxmePush.oppo_push_app_key);
            }
        }


        if (GUtils.isExistClass("org.android.agoo.vivo.VivoRegister")) {
            if (sdkParams.contains("vivo_push_app_id")) {
                YxmePush.vivo_push_app_id = sdkParams.getString("vivo_push_app_id");
            }

            if (sdkParams.contains("vivo_push_app_key")) {
                YxmePush.vivo_push_app_key = sdkParams.getString("vivo_push_app_key");
            }

            if ((!TextUtils.isEmpty(YxmePush.vivo_push_app_id)) && (!TextUtils.isEmpty(YxmePush.vivo_push_app_key))) {
                // The vivo id and key only gate this call; the registration itself is passed just
                // the context.
                VivoRegister.register(context);
                Log.v("YxmeSDK", "--小米推送初始化--vivo_push_app_id=" + YxmePush.vivo_push_app_id + " vivo_push_app_key=" + YxmePush.vivo_push_app_key);
            }
        }
    }


}
