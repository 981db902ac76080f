/*
 * Stores and reads the OAID string in PreferAppSettings' preferences file, so it works only once
 * YxmeSDK has an application.
 */
package com.cylarex.sdk.utils;

/**
 * The device's OAID, kept beside PreferAppSettings' flags.
 */
public class AndroidIdSettings {

    private static final String KEY_OAID = "oaid";

    /**
     * Null until setOAID has stored a value.
     */
    public static String getOAID() {
        return PreferAppSettings.getPreferences().getString(KEY_OAID, null);
    }

    public static void setOAID(String oaid) {
        PreferAppSettings.getPreferences().edit().putString(KEY_OAID, oaid).apply();
    }
}
