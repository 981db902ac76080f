/*
 * Looks up the device OAID from a static cache, from AndroidIdSettings or from the 360 SDK's
 * stored preference, and can start the 360 LD SDK to fetch one. getOAID stores the first non-empty
 * value in the static field for later calls. initOAID's callback fills that field and
 * AndroidIdSettings, and asyncGetOAID polls getOAID until a value appears or time runs out.
 */
package com.cylarex.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.ld.sdk.DeviceIdCallback;
import com.qihoo360.ld.sdk.DeviceIdInfo;
import com.qihoo360.ld.sdk.LDConfig;
import com.qihoo360.ld.sdk.LDSdk;
import com.cylarex.sdk.utils.AndroidIdSettings;
import com.cylarex.sdk.utils.OnFinishedListener;

public class OaidUtils {

    private static String oaid = null;

    /**
     * Polls every 500 ms for up to 5000 ms. onTick stops at the first non-empty id, while onFinish
     * reports true even when the value is still null. Cost example: millisUntilFinished = 3500 gives 1.5 s.
     */
    public static void asyncGetOAID(final OnFinishedListener<Boolean,String>listener)
    {
        // A known id is handed to the listener synchronously, without starting the timer.
        if (!TextUtils.isEmpty(getOAID())) {
            listener.onFinished(true,getOAID());
            return;
        }
        // CountDownTimer delivers ticks through a Handler on the thread that creates it, so this
        // must be called from a thread with a Looper.
        new CountDownTimer(5000,500) {

            @Override
            public void onTick(long millisUntilFinished) {
                float cost = (5000l - millisUntilFinished)/1000f;
                Log.v("YxmeSDK","asyncGetOAID():"+getOAID()+",cost seconds:"+cost);
                if (!TextUtils.isEmpty(getOAID())) {
                    listener.onFinished(true,getOAID());
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                listener.onFinished(true,getOAID());
            }
        }.start();
    }

    private static String get360SdkOAID() {
        SharedPreferences preferences = YxmeSDK.getInstance().getApplication().getSharedPreferences("sensitive_tag",Context.MODE_PRIVATE);
        // Returns "" when the key is absent, which getOAID treats as not found.
        return preferences.getString("SEN_OAID","");
    }

    public static String getOAID()
    {
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }

        oaid = AndroidIdSettings.getOAID();
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }

        oaid = get360SdkOAID();
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }

        // Null rather than an empty string is returned when every source is empty, although the
        // field may keep the empty string.
        return null;
    }

    public static void initOAID()  {
        if (!TextUtils.isEmpty(getOAID())) {
            return;
        }

        LDConfig ldConfig = new LDConfig().setAppkey("YOUR_360_LD_APP_KEY");
        LDSdk.init(YxmeSDK.getInstance().getApplication(), ldConfig);

        LDSdk.getOAID(new DeviceIdCallback() {
            @Override
            public void onValue(DeviceIdInfo deviceIdInfo) {
                // A null info leaves the field as it was, and an empty id is not persisted.
                if (null != deviceIdInfo) {
                    oaid = deviceIdInfo.getOAID();
                }

                if (!TextUtils.isEmpty(oaid)) {
                    AndroidIdSettings.setOAID(oaid);
                }
            }
        });
    }
}
