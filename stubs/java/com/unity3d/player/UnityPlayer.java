// Stand-in for the Unity engine's UnityPlayer (not served by any registry): an empty view that
// keeps its lifecycle state and records every message sent to Unity scripts.
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";

    /**
     * Every UnitySendMessage call in order, as {gameObject, method, message}. Synchronized list;
     * iterate it inside synchronized (messages).
     */
    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

    private final IUnityPlayerLifecycleEvents lifecycleEvents;
    private boolean resumed;
    private boolean destroyed;
    private boolean windowFocused;
    private int lowMemoryCount;
    private int injectedEventCount;
    private Configuration lastConfiguration;
    private Intent lastIntent;

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(context);
        this.lifecycleEvents = lifecycleEvents;
        setFocusable(true);
        setFocusableInTouchMode(true);
        Log.d(TAG, "created");
    }

    /**
     * Messages only go to the log and the messages list here. In Unity they reach the named method
     * on the named GameObject's scripts.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.d(TAG, "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
        messages.add(new String[]{gameObject, method, message});
    }

    /**
     * resume only sets a flag here; no rendering or game loop starts.
     */
    public void resume() {
        if (destroyed) {
            Log.w(TAG, "resume after destroy ignored");
            return;
        }
        resumed = true;
        Log.d(TAG, "resume");
    }

    public void pause() {
        resumed = false;
        Log.d(TAG, "pause");
    }

    /**
     * Stops the player for good and tells the host it quit.
     */
    public void destroy() {
        if (destroyed) {
            return;
        }
        resumed = false;
        destroyed = true;
        Log.d(TAG, "destroy");
        if (lifecycleEvents != null) {
            lifecycleEvents.onUnityPlayerQuitted();
        }
    }

    public void lowMemory() {
        lowMemoryCount++;
        Log.d(TAG, "lowMemory #" + lowMemoryCount);
    }

    public void configurationChanged(Configuration newConfig) {
        lastConfiguration = newConfig;
        Log.d(TAG, "configurationChanged " + newConfig);
    }

    public void windowFocusChanged(boolean hasFocus) {
        windowFocused = hasFocus;
        Log.d(TAG, "windowFocusChanged " + hasFocus);
    }

    public void newIntent(Intent intent) {
        lastIntent = intent;
        Log.d(TAG, "newIntent " + intent);
    }

    /**
     * Events are handled (true) while the player is alive.
     */
    public boolean injectEvent(KeyEvent event) {
        return handleEvent(event);
    }

    public boolean injectEvent(MotionEvent event) {
        return handleEvent(event);
    }

    /**
     * Any non-null event counts as handled until destroy, since no game runs here to use or refuse
     * it.
     */
    private boolean handleEvent(Object event) {
        if (destroyed || event == null) {
            return false;
        }
        injectedEventCount++;
        Log.v(TAG, "injectEvent " + event);
        return true;
    }

    public boolean isResumed() {
        return resumed;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public boolean isWindowFocused() {
        return windowFocused;
    }

    public int getLowMemoryCount() {
        return lowMemoryCount;
    }

    public int getInjectedEventCount() {
        return injectedEventCount;
    }

    public Configuration getLastConfiguration() {
        return lastConfiguration;
    }

    public Intent getLastIntent() {
        return lastIntent;
    }
}
