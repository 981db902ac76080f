/*
 * Sends a named event to the analytics SDK with the caller's params plus a "sdk_platform" tag and
 * the base params from SdkWebSocket. An event is dropped if its name or the app id is empty, or if
 * TaHelper.init has not completed.
 */
package com.cylarex.sdk;

import android.text.TextUtils;
import android.util.Log;

import cn.thinkingdata.analytics.TDAnalytics;

import com.cylarex.sdk.socket.socket.SdkWebSocket;

import java.util.HashMap;

import org.json.JSONObject;

public class TaTaSdk {


    public static void track(String eventName, HashMap<String, String> params) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        String taAppId = TaHelper.TA_APP_ID;
        if (TextUtils.isEmpty(taAppId)) {
            Log.w("YxmeSDK", "track() TA_APP_ID is null");
            return;
        }

        if (!TaHelper.isInit) {
            Log.e("YxmeSDK", "TaTa请先同意隐私政策-eventName=" + eventName);
            return;
        }
        // A caller's non-empty map is changed in place, and base params overwrite caller keys with
        // the same name.
        if (params == null || params.isEmpty()) {
            params = new HashMap<>();
        }
        params.put("sdk_platform", "china_rh");
        //公共属性
        params.putAll(SdkWebSocket.getBaseParams());

        // Any error from tracking is swallowed, so a failed event is lost without notice.
        try {
            TDAnalytics.track(eventName, new JSONObject(params));
        } catch (Exception e) {
        }
    }
}
