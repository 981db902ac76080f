// Stand-in for the Gravity Engine analytics SDK's GEConfig (not served here): access token and mode.
package cn.gravity.android;

import android.content.Context;

/**
 * Keeps context, access token and mode (default NORMAL); every getInstance call returns a new
 * object.
 */
public class GEConfig {

    public enum ModeEnum {
        NORMAL, DEBUG
    }

    private final Context context;
    private final String accessToken;
    private ModeEnum mode = ModeEnum.NORMAL;

    private GEConfig(Context context, String accessToken) {
        this.context = context;
        this.accessToken = accessToken;
    }

    public static GEConfig getInstance(Context context, String accessToken) {
        return new GEConfig(context, accessToken);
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

    public String getAccessToken() {
        return accessToken;
    }
}
