package com.cylarex.sdk.utils;

import android.text.TextUtils;
import android.util.Log;

import com.cylarex.sdk.YxmeSDK;
import com.cylarex.sdk.http.OkHttp3Utils;
import com.cylarex.sdk.verify.UToken;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Exchanges the channel's login result for a token at the sign-in server (YX_AUTH_URL).
 */
public class YxmeHttpUtils {

    private static final String ENV_PLACE = "{env}";

    /**
     * Posts login_result, app_id and channel as a form. The listener hears on the main thread:
     * true with the token, or false with an empty (failed) token.
     */
    public static void getToken(String loginResult, final OnFinishedListener<Boolean, UToken> listener) {
        String url = YxmeSDK.getInstance().getAuthURL();
        if (TextUtils.isEmpty(url)) {
            Log.e("YxmeSDK", "getToken: no YX_AUTH_URL");
            OkHttp3Utils.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinished(false, new UToken());
                }
            });
            return;
        }

        HashMap<String, Object> form = new HashMap<>();
        form.put("login_result", loginResult);
        form.put("app_id", YxmeSDK.getInstance().getAppID());
        form.put("channel", YxmeSDK.getInstance().getCurrChannel());
        OkHttp3Utils.post(YxmeSDK.getInstance().getApplication(), url, form, null,
                new OkHttp3Utils.HttpCallback() {
                    @Override
                    public void onResponse(boolean ok, String body) {
                        Log.d("YxmeSDK", "getToken response: " + body);
                        UToken token = ok ? parseToken(body) : null;
                        if (token != null) {
                            listener.onFinished(true, token);
                        } else {
                            listener.onFinished(false, new UToken());
                        }
                    }
                });
    }

    /**
     * Reads {"state":1,"data":{...}}; any other answer is a refusal and gives null.
     */
    private static UToken parseToken(String body) {
        try {
            JSONObject json = new JSONObject(body);
            int state = json.optInt("state");
            if (state != 1) {
                Log.e("YxmeSDK", "getToken refused: " + json.optString("msg"));
                return null;
            }
            JSONObject data = json.getJSONObject("data");
            return new UToken(state, data.getInt("userID"), data.getString("sdkUserID"),
                    data.optString("username"), data.optString("sdkUsername"),
                    data.getString("token"), data.optString("extension"));
        } catch (Exception e) {
            Log.e("YxmeSDK", "getToken bad answer: " + e);
            return null;
        }
    }

    /**
     * Puts the environment code (IS_TEST) where the url has "{env}"; any other url is given back
     * unchanged.
     */
    public static String replace(String url) {
        if (TextUtils.isEmpty(url) || !url.contains(ENV_PLACE)) {
            return url;
        }
        return url.replace(ENV_PLACE, YxmeSDK.getInstance().getEnvironmentCode());
    }
}
