/*
 * Sets up the analytics SDK once and marks it ready, so that login, logout and event tracking in
 * TaTaSdk can run. init builds a NORMAL-mode config from the app id and the service URL, sets the
 * visitor id and a device id common property, turns on auto tracking, and sends a "game_init"
 * event. If the app id is empty, init only logs an error and isInit stays false.
 */
package com.cylarex.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.thinkingdata.analytics.TDAnalytics;
import cn.thinkingdata.analytics.TDConfig;
import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;

import com.cylarex.sdk.utils.GetM2;

import org.json.JSONObject;

public class TaHelper {

    private static final String TA_SERVICE_URL = "https://analytics.example";
    /**
     * This is read once, when the class is first loaded, so YxmeSDK must already hold the id by
     * then; later changes are not seen.
     */
    public static final String TA_APP_ID = YxmeSDK.getInstance().getTaAppId();
    public static boolean isInit = false;

    public static void init(Context context) {
        String taAppId = TA_APP_ID;
        Log.v("YxmeSDK", "taAppId=" + taAppId);
        if (TextUtils.isEmpty(taAppId)) {
            Log.e("YxmeSDK", "taAppId is null,please config it in games.xml");
        } else {
            TDConfig taDataConfig = TDConfig.getInstance(context, TA_APP_ID, TA_SERVICE_URL);
            taDataConfig.setMode(TDConfig.ModeEnum.NORMAL); // 模式
            TDAnalytics.init(taDataConfig);

            //设置访客ID
            TDAnalytics.setDistinctId(GetM2.getM2(context));

            //设置公共属性
            setSuperProperties(context);

            TDAnalytics.enableAutoTrack(63);
            ThinkingAnalyticsSDK.enableTrackLog(false);
            // This must be set before the track call below, because TaTaSdk.track drops every
            // event while isInit is false.
            TaHelper.isInit = true;

            TaTaSdk.track("game_init", null);

            Log.v("YxmeSDK", "TaTa init finish()--" + "game_init");
        }
    }

    /**
     * 设置LoginId
     *
     * @param loginId 用户账号ID
     */
    public static void setLoginId(String loginId) {
        // Calls made before init succeeds are dropped with a warning, not queued for later.
        if (!isInit) {
            Log.w("YxmeSDK", "请先初始化数数-setLoginId()");
            return;
        }
        TDAnalytics.login(loginId);
    }

    /**
     * 注销LoginId
     */
    public static void setLogoutId() {
        if (!isInit) {
            Log.w("YxmeSDK", "请先初始化数数-setLogoutId()");
            return;
        }
        TDAnalytics.logout();
    }

    /**
     * 设置公共属性
     */
    private static void setSuperProperties(Context context) {
        // If building the properties fails, the error is only printed and init goes on without the
        // common property.
        try {
            JSONObject properties = new JSONObject();
            properties.put("#device_id", GetM2.getAndroidId(context));
            TDAnalytics.setSuperProperties(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
