// Stand-in for the ThinkingData analytics SDK's ThinkingAnalyticsSDK (not served here): only the
// track-log switch, which TDAnalytics reads to log events at info rather than verbose level.
package cn.thinkingdata.analytics;

import android.util.Log;

public class ThinkingAnalyticsSDK {
    public static volatile boolean trackLogEnabled;

    public static void enableTrackLog(boolean enabled) {
        trackLogEnabled = enabled;
        Log.d("TDAnalytics", "enableTrackLog " + enabled);
    }
}
