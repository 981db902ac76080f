/*
 * Keeps boolean SDK flags (activation, privacy consent and a debug switch) in a private
 * SharedPreferences file named yxme_sdk_settings, which AndroidIdSettings also uses. Each call
 * fetches the file through YxmeSDK's application, so these work only once that application is set.
 * Setters use apply, which updates memory at once and writes to disk in the background.
 */
package com.cylarex.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylarex.sdk.YxmeSDK;

/**
 * Flags kept in the application's SharedPreferences; each is false until set.
 */
public class PreferAppSettings {

    private static final String KEY_ACTIVATED = "activated";
    private static final String KEY_PRIVACY_CLAUSE_AGREE = "privacy_clause_agree";
    private static final String KEY_GE_DEBUG = "ge_debug";

    /**
     * Package-private so that AndroidIdSettings can keep its key in the same file.
     */
    static SharedPreferences getPreferences() {
        return YxmeSDK.getInstance().getApplication().getSharedPreferences("yxme_sdk_settings", Context.MODE_PRIVATE);
    }

    public static boolean getActivated() {
        return getPreferences().getBoolean(KEY_ACTIVATED, false);
    }

    public static void setActivated(boolean activated) {
        getPreferences().edit().putBoolean(KEY_ACTIVATED, activated).apply();
    }

    public static boolean getPrivacyClauseAgree() {
        return getPreferences().getBoolean(KEY_PRIVACY_CLAUSE_AGREE, false);
    }

    public static void setPrivacyClauseAgree(boolean agree) {
        getPreferences().edit().putBoolean(KEY_PRIVACY_CLAUSE_AGREE, agree).apply();
    }

    public static boolean isGeDebug() {
        return getPreferences().getBoolean(KEY_GE_DEBUG, false);
    }
}
