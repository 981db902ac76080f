/*
 * Reads the platform's ANDROID_ID setting and derives a lower-case MD5 hex digest from it.
 */
package com.cylarex.sdk.utils;

import android.content.Context;
import android.provider.Settings;

public class GetM2 {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The lower-case MD5 of the device id.
     */
    public static String getM2(Context context) {
        // A null id is hashed as empty text by md5LowerCase.
        return MD5Util.md5LowerCase(getAndroidId(context));
    }
}
