package com.cylarex.sdk.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class SingleClickUtils {

    private static final long INTERVAL = 1000;
    private static final Map<String, Long> lastClickTimes = new HashMap<>();

    /**
     * True when this key's last accepted call is at least 1000 ms ago, or there was none.
     */
    public static synchronized boolean singleClick(String key) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastClickTimes.get(key);
        if (last != null && now - last < INTERVAL) {
            return false;
        }
        lastClickTimes.put(key, now);
        return true;
    }
}
