// Stand-in for the ThinkingData analytics SDK's TDConfig (not served here): app id, server and mode.
package cn.thinkingdata.analytics;

import android.content.Context;

/**
 * Keeps context, app id, server URL and mode (default NORMAL); every getInstance call returns a
 * new object.
 */
public class TDConfig {

    public enum ModeEnum {
        NORMAL, DEBUG, DEBUG_ONLY
    }

    private final Context context;
    private final String appId;
    private final String serverUrl;
    private ModeEnum mode = ModeEnum.NORMAL;

    private TDConfig(Context context, String appId, String serverUrl) {
        this.context = context;
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    public static TDConfig getInstance(Context context, String appId, String serverUrl) {
        return new TDConfig(context, appId, serverUrl);
    }

    public void setMode(ModeEnum mode) {
        this.mode = mode;
    }

    public ModeEnum getMode() {
        return mode;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getServerUrl() {
        return serverUrl;
    }
}
