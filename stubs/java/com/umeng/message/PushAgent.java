// Stand-in for the Umeng push SDK's PushAgent (a push server's client, not served): registers with a
// device token computed here, and hands vendor-channel tokens to the third-token callback.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.api.UPushThirdTokenCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class PushAgent {
    private static final String TAG = "PushAgent";

    /** Vendor channels registered through org.android.agoo.*, in order ("xiaomi", "huawei", ...). */
    public static final List<String> registeredChannels = Collections.synchronizedList(new ArrayList<String>());

    private static PushAgent instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile UPushThirdTokenCallback thirdTokenCallback;
    private volatile String registrationId;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /**
     * Answers on the main looper: onSuccess with a token from the app key and the device, or
     * onFailure when UMConfigure.init was not given an app key and push secret.
     */
    public void register(final UPushRegisterCallback callback) {
        final String appKey = UMConfigure.appKey;
        final boolean ok = UMConfigure.initialized && !TextUtils.isEmpty(appKey)
                && !TextUtils.isEmpty(UMConfigure.pushSecret);
        final String token = ok ? token(appKey) : null;
        registrationId = token;
        Log.d(TAG, ok ? "register -> " + token : "register failed: not initialized");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onSuccess(token);
                } else {
                    callback.onFailure("-1", "UMConfigure.init was not called with an app key and push secret");
                }
            }
        });
    }

    public void setThirdTokenCallback(UPushThirdTokenCallback callback) {
        thirdTokenCallback = callback;
    }

    /** The token of the last successful register, null otherwise. */
    public String getRegistrationId() {
        return registrationId;
    }

    /**
     * Called by the vendor registrars: records the channel and, when a third-token callback is set,
     * hands it a token for that channel on the main looper.
     */
    public void channelRegistered(final String type) {
        registeredChannels.add(type);
        final UPushThirdTokenCallback callback = thirdTokenCallback;
        Log.d(TAG, "channel registered: " + type);
        if (callback == null) {
            return;
        }
        final String token = token(type + ":" + UMConfigure.appKey);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onToken(type, token);
            }
        });
    }

    private String token(String seed) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String source = seed + ":" + (androidId == null ? context.getPackageName() : androidId);
        return UUID.nameUUIDFromBytes(source.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
