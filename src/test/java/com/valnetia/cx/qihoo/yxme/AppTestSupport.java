package com.valnetia.cx.qihoo.yxme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.cylarex.sdk.OaidUtils;
import com.cylarex.sdk.YxmeSDK;
import com.cylarex.sdk.utils.SingleClickUtils;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as its launcher intent does and reads what Unity and the screen get.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Resolves the launcher intent through the manifest and starts that activity; a fresh device id
     * is set first, as a device has one.
     */
    @SuppressWarnings("unchecked")
    public static ActivityController<MainActivity> launch() throws Exception {
        reset();
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        UnityPlayer.messages.clear();
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Class<MainActivity> cls = (Class<MainActivity>) Class.forName(launch.getComponent().getClassName());
        return Robolectric.buildActivity(cls, launch).setup();
    }

    /**
     * YxmeSDK is one per process and the test process outlives each app start: drop what an
     * earlier start registered, as a new process would.
     */
    public static void reset() throws Exception {
        for (String name : new String[]{"mYxmeListener", "mActivityCallbacks", "mTfListeners"}) {
            Field field = YxmeSDK.class.getDeclaredField(name);
            field.setAccessible(true);
            ((List<?>) field.get(YxmeSDK.getInstance())).clear();
        }
        for (String name : new String[]{"mDownloadTask", "mTokenData", "mSdkUserID"}) {
            Field field = YxmeSDK.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(YxmeSDK.getInstance(), null);
        }
        forgetClicks();
        Field oaid = OaidUtils.class.getDeclaredField("oaid");
        oaid.setAccessible(true);
        oaid.set(null, null);
    }

    /**
     * Forgets the click times SingleClickUtils keeps for the process.
     */
    public static void forgetClicks() throws Exception {
        Field clicks = SingleClickUtils.class.getDeclaredField("lastClickTimes");
        clicks.setAccessible(true);
        ((Map<?, ?>) clicks.get(null)).clear();
    }

    /**
     * Launches and clicks 同意 on the consent dialog.
     */
    public static ActivityController<MainActivity> launchAgreed() throws Exception {
        ActivityController<MainActivity> controller = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        findText(dialog.getWindow().getDecorView(), "同意").performClick();
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper while background work (OkHttp, push) answers, until done or ~5 s.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    public static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith(text));
    }

    /**
     * The messages Unity received for this method, in order.
     */
    public static List<String> unity(String method) {
        List<String> found = new ArrayList<>();
        synchronized (UnityPlayer.messages) {
            for (String[] message : UnityPlayer.messages) {
                if (message[1].equals(method)) {
                    found.add(message[2]);
                }
            }
        }
        return found;
    }

    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
