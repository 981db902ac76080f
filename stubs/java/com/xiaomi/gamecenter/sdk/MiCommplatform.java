// Stand-in for the Xiaomi game centre SDK's MiCommplatform (not served by any registry): signs in
// a device-derived account, leaves payments unpaid unless a test sets the next result, and exits.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MiCommplatform {
    private static final String TAG = "MiCommplatform";
    private static final int LOGIN_SUCCESS = 0;
    private static final int PAY_CANCELED = -18004;
    private static final int EXIT_CONFIRMED = 10001;

    private static MiCommplatform instance;
    private static Integer nextPayResult;

    /** Last account answered by miLogin, null before the first login. */
    public static volatile MiAccountInfo lastAccount;
    /** Last purchase handed to miUniPay, null before the first payment. */
    public static volatile MiBuyInfo lastBuyInfo;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean userAgreed;

    public static synchronized MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    private MiCommplatform() {
    }

    /**
     * Sets the code the next miUniPay answers; after that payment it goes back to unpaid (-18004).
     */
    public static synchronized void setNextPayResult(int code) {
        nextPayResult = code;
    }

    private static synchronized int takePayResult() {
        int code = nextPayResult != null ? nextPayResult : PAY_CANCELED;
        nextPayResult = null;
        return code;
    }

    public void onUserAgreed(Application application) {
        userAgreed = true;
        Log.d(TAG, "onUserAgreed " + application);
    }

    public boolean isUserAgreed() {
        return userAgreed;
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        if (!userAgreed) {
            Log.w(TAG, "miLogin before onUserAgreed");
        }
        final MiAccountInfo account = new MiAccountInfo(deviceUid(activity), UUID.randomUUID().toString());
        lastAccount = account;
        Log.d(TAG, "miLogin -> " + account);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.finishLoginProcess(LOGIN_SUCCESS, account);
            }
        });
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, final OnPayProcessListener listener) {
        lastBuyInfo = buyInfo;
        final int code = takePayResult();
        Log.d(TAG, "miUniPay " + buyInfo + " -> " + code);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.finishPayProcess(code);
            }
        });
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        Log.d(TAG, "miAppExit");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onExit(EXIT_CONFIRMED);
            }
        });
    }

    /**
     * A numeric uid that stays the same on this device: taken from ANDROID_ID, or from a random id
     * stored on first use when the device has none.
     */
    private static String deviceUid(Context context) {
        String seed = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(seed)) {
            SharedPreferences prefs = context.getSharedPreferences("mi_gamecenter_stub", Context.MODE_PRIVATE);
            seed = prefs.getString("device_seed", null);
            if (seed == null) {
                seed = UUID.randomUUID().toString();
                prefs.edit().putString("device_seed", seed).apply();
            }
        }
        UUID id = UUID.nameUUIDFromBytes(("mi:" + seed).getBytes(StandardCharsets.UTF_8));
        return String.valueOf(id.getMostSignificantBits() & Long.MAX_VALUE);
    }
}
