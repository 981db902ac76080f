// Stand-in for the Unity engine's MultiWindowSupport (not served by any registry): resizable
// windows are allowed only while the activity is in multi-window mode.
package com.unity3d.player;

import android.app.Activity;
import android.os.Build;

public class MultiWindowSupport {

    public static boolean getAllowResizableWindow(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        return activity.isInMultiWindowMode();
    }
}
