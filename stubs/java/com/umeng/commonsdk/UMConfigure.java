// Stand-in for the Umeng common SDK's UMConfigure (a push server's client, not served): keeps the
// app key, channel and push secret that PushAgent registers with.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    private static final String TAG = "UMConfigure";
    public static final int DEVICE_TYPE_PHONE = 1;

    public static volatile boolean preInitialized;
    public static volatile boolean initialized;
    public static volatile boolean logEnabled;
    public static volatile String appKey;
    public static volatile String channel;
    public static volatile String pushSecret;
    public static volatile int deviceType;

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
        preInitialized = true;
        Log.d(TAG, "preInit appKey=" + key + " channel=" + channelName);
    }

    /**
     * Here init only stores its arguments and sets initialized, which PushAgent.register checks
     * before it answers; the Umeng SDK's own init also starts its services.
     */
    public static void init(Context context, String key, String channelName, int type, String secret) {
        appKey = key;
        channel = channelName;
        deviceType = type;
        pushSecret = secret;
        initialized = true;
        Log.d(TAG, "init appKey=" + key + " channel=" + channelName + " deviceType=" + type);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
        Log.d(TAG, "setLogEnabled " + enabled);
    }
}
