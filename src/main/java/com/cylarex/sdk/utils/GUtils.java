/*
 * Small helpers over the SDK's state: the device id, manifest meta-data read through
 * PluginFactory, thread and class-presence checks, and boolean game settings read from YxmeSDK's
 * SDKParams.
 */
package com.cylarex.sdk.utils;

import android.content.Context;
import android.os.Looper;

import com.cylarex.sdk.SDKParams;
import com.cylarex.sdk.YxmeSDK;
import com.cylarex.sdk.plugin.PluginFactory;

public class GUtils {

    public static String getAndroidId(Context context) {
        return GetM2.getAndroidId(context);
    }

    /**
     * The application's integer meta-data, 0 when absent.
     */
    public static int getIntMetaData(Context context, String key) {
        return PluginFactory.getInstance().getMetaData(context).getInt(key, 0);
    }

    public static boolean isUiThread() {
        // A thread without a Looper gets null here, which never equals the main looper, so such a
        // thread gives false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isExistClass(String className) {
        try {
            // Class.forName also initialises the class when it is found, running its static
            // initialisers.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isOkhttpWebScoketClassExist() {
        return isExistClass("okhttp3.WebSocket");
    }

    /**
     * games.xml pay_cent_from_game_29: the game passes prices in cents.
     */
    public static boolean isPayCentFromGame29() {
        return getBooleanParam("pay_cent_from_game_29");
    }

    /**
     * games.xml dc_discount: the cent price is paid as yuan in price2.
     */
    public static boolean isDcDiscount() {
        return getBooleanParam("dc_discount");
    }

    private static boolean getBooleanParam(String key) {
        SDKParams params = YxmeSDK.getInstance().getSDKParams();
        // Without SDKParams every flag reads false instead of throwing.
        return params != null && params.getBoolean(key);
    }
}
