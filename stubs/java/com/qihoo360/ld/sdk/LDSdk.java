// Stand-in for the 360 device-id service's LDSdk (not served by any registry): after init it answers
// an OAID computed on the device from ANDROID_ID and the package name; before init it answers null.
package com.qihoo360.ld.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class LDSdk {
    private static final String TAG = "LDSdk";

    /** The application context given to init, null before init. */
    public static volatile Context context;
    /** The config given to init, null before init. */
    public static volatile LDConfig config;

    public static void init(Context ctx, LDConfig ldConfig) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        config = ldConfig;
        Log.d(TAG, "init appkey=" + (ldConfig != null ? ldConfig.getAppkey() : null));
    }

    /**
     * Answers on the main looper: a DeviceIdInfo after init, null before.
     */
    public static void getOAID(final DeviceIdCallback callback) {
        Context ctx = context;
        final DeviceIdInfo info = ctx == null ? null : new DeviceIdInfo(computeOaid(ctx));
        if (info == null) {
            Log.w(TAG, "getOAID before init");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onValue(info);
            }
        });
    }

    private static String computeOaid(Context ctx) {
        String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = (androidId == null ? "" : androidId) + ctx.getPackageName();
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
