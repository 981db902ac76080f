// Stand-in for the Gravity Engine analytics SDK (not served here): keeps and logs the user it was
// initialized with, the user properties, pay events and TA binding instead of sending them.
package cn.gravity.android;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class GravityEngineSDK {
    private static final String TAG = "GravityEngineSDK";

    public static final class PayEvent {
        public final int amount;
        public final String currency;
        public final String orderId;
        public final String itemName;
        public final String payMethod;

        PayEvent(int amount, String currency, String orderId, String itemName, String payMethod) {
            this.amount = amount;
            this.currency = currency;
            this.orderId = orderId;
            this.itemName = itemName;
            this.payMethod = payMethod;
        }

        @Override
        public String toString() {
            return amount + " " + currency + " order=" + orderId + " item=" + itemName + " method=" + payMethod;
        }
    }

    /** The instance made by the last setupAndStart, null before. */
    public static volatile GravityEngineSDK lastInstance;

    public final GEConfig config;
    /** Pay events tracked on this instance, in order. */
    public final List<PayEvent> payEvents = Collections.synchronizedList(new ArrayList<PayEvent>());
    /** User properties merged from every user_set call. */
    public final JSONObject userProperties = new JSONObject();
    private volatile boolean initialized;
    private volatile String distinctId;
    private volatile String account;
    private volatile String channel;
    private volatile String taAppId;
    private volatile String taDistinctId;

    private GravityEngineSDK(GEConfig config) {
        this.config = config;
    }

    public static GravityEngineSDK setupAndStart(GEConfig config) {
        GravityEngineSDK sdk = new GravityEngineSDK(config);
        lastInstance = sdk;
        Log.d(TAG, "setupAndStart mode=" + config.getMode());
        return sdk;
    }

    /**
     * Keeps the user and answers onSuccess on the main looper.
     */
    public void initialize(String accessToken, String distinctId, String account, String channel,
                           final InitializeCallback callback, boolean asyncInit) {
        // accessToken and asyncInit are ignored and onFailed is never called, so every initialize
        // in this stub succeeds, whereas the real SDK can report a failure through onFailed.
        this.distinctId = distinctId;
        this.account = account;
        this.channel = channel;
        this.initialized = true;
        final JSONObject data = new JSONObject();
        try {
            data.put("distinct_id", distinctId);
            data.put("account", account);
            data.put("channel", channel);
        } catch (JSONException e) {
            Log.w(TAG, "initialize data", e);
        }
        Log.d(TAG, "initialize distinctId=" + distinctId + " account=" + account + " channel=" + channel);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new JSONObject(), data);
            }
        });
    }

    public void user_set(JSONObject properties) {
        if (properties == null) {
            return;
        }
        synchronized (userProperties) {
            Iterator<String> keys = properties.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    userProperties.put(key, properties.opt(key));
                } catch (JSONException e) {
                    Log.w(TAG, "user property " + key + " dropped", e);
                }
            }
        }
        Log.d(TAG, "user_set " + properties);
    }

    public void trackPayEvent(int amount, String currency, String orderId, String itemName, String payMethod) {
        PayEvent event = new PayEvent(amount, currency, orderId, itemName, payMethod);
        payEvents.add(event);
        Log.d(TAG, "trackPayEvent " + event);
    }

    public void bindTAThirdPlatform(String taAppId, String taDistinctId) {
        this.taAppId = taAppId;
        this.taDistinctId = taDistinctId;
        Log.d(TAG, "bindTAThirdPlatform " + taAppId + " " + taDistinctId);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public String getDistinctId() {
        return distinctId;
    }

    public String getAccount() {
        return account;
    }

    public String getChannel() {
        return channel;
    }

    public String getTaAppId() {
        return taAppId;
    }

    public String getTaDistinctId() {
        return taDistinctId;
    }
}
