// Stand-in for the ThinkingData analytics SDK's TDAnalytics (not served here): keeps and logs the
// tracked events, ids and super properties instead of sending them; tracking before init is dropped.
package cn.thinkingdata.analytics;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class TDAnalytics {
    private static final String TAG = "TDAnalytics";

    public static final class Event {
        public final String name;
        /** The properties exactly as given to track (may be null). */
        public final JSONObject properties;

        Event(String name, JSONObject properties) {
            this.name = name;
            this.properties = properties;
        }

        @Override
        public String toString() {
            return name + " " + properties;
        }
    }

    /** The config given to init, null before init. */
    public static volatile TDConfig config;
    /** Events tracked after init, in order. */
    public static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());
    /** Set by login, null before login and after logout. */
    public static volatile String loginId;
    public static volatile String distinctId;
    /** Super properties merged from every setSuperProperties call. */
    public static volatile JSONObject superProperties = new JSONObject();
    public static volatile int autoTrackTypes;

    /**
     * A random distinct id is made at init unless one was set before.
     */
    public static void init(TDConfig tdConfig) {
        config = tdConfig;
        if (distinctId == null) {
            distinctId = UUID.randomUUID().toString();
        }
        Log.d(TAG, "init appId=" + tdConfig.getAppId() + " server=" + tdConfig.getServerUrl() + " mode=" + tdConfig.getMode());
    }

    public static void setDistinctId(String id) {
        distinctId = id;
        Log.d(TAG, "setDistinctId " + id);
    }

    public static String getDistinctId() {
        return distinctId;
    }

    public static void setSuperProperties(JSONObject properties) {
        if (properties == null) {
            return;
        }
        synchronized (TDAnalytics.class) {
            Iterator<String> keys = properties.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    superProperties.put(key, properties.opt(key));
                } catch (JSONException e) {
                    Log.w(TAG, "super property " + key + " dropped", e);
                }
            }
        }
        Log.d(TAG, "setSuperProperties " + properties);
    }

    public static void enableAutoTrack(int types) {
        autoTrackTypes = types;
        Log.d(TAG, "enableAutoTrack " + types);
    }

    public static void track(String eventName, JSONObject properties) {
        if (config == null) {
            Log.w(TAG, "track before init dropped: " + eventName);
            return;
        }
        Event event = new Event(eventName, properties);
        events.add(event);
        if (ThinkingAnalyticsSDK.trackLogEnabled) {
            Log.i(TAG, "track " + event);
        } else {
            Log.v(TAG, "track " + event);
        }
    }

    public static void login(String id) {
        loginId = id;
        Log.d(TAG, "login " + id);
    }

    public static void logout() {
        Log.d(TAG, "logout " + loginId);
        loginId = null;
    }
}
