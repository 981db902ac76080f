/*
 * Chooses the privacy-page URL: the configured constant, or a built-in default page when that
 * constant is not set.
 */
package com.cylarex.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cylarex.sdk.YxmeSDK;

public class YxmeSdkHelper {

    /**
     * YxmeSDK.Constants.URL_PRIVACY when set, else the default privacy page.
     */
    public static String getPrivacyUrl(Context context) {
        String url = YxmeSDK.Constants.URL_PRIVACY;
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the default.
        if (TextUtils.isEmpty(url)) {
            url = "https://sdk.example/privacy.html";
        }
        return url;
    }
}
