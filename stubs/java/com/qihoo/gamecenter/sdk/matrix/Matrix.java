// Stand-in for the 360 game centre SDK's Matrix (not served by any registry): records the activity
// the floating window was opened over instead of showing one.
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.util.Log;

public class Matrix {
    /** The activity of the last openFloatWindow call, null before the first one. */
    public static volatile Activity floatWindowActivity;
    /** How many times openFloatWindow was called. */
    public static volatile int floatWindowOpenCount;

    public static synchronized void openFloatWindow(Activity activity) {
        floatWindowActivity = activity;
        floatWindowOpenCount++;
        Log.d("Matrix", "openFloatWindow #" + floatWindowOpenCount + " over " + activity);
    }
}
