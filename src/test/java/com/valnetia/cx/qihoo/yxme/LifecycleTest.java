/*
 * Checks that lifecycle events reach the SDK's registered listeners in the order they are
 * delivered. The application test reads the private listener list to see what was attached from
 * metadata. It then appends a recording listener and calls the Application callbacks directly. The
 * activity test installs an IActivityCallback after consent and drives MainActivity through
 * Robolectric's controller, recording each callback name into one string.
 */
package com.valnetia.cx.qihoo.yxme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.cylarex.sdk.IActivityCallback;
import com.cylarex.sdk.IApplicationListener;
import com.cylarex.sdk.MiProxyApplication;
import com.cylarex.sdk.YxmeSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    @Test
    @SuppressWarnings("unchecked")
    public void applicationAttachesProxiesFromMetaData() throws Exception {
        Field field = YxmeSDK.class.getDeclaredField("mApplicationListeners");
        field.setAccessible(true);
        List<IApplicationListener> proxies = (List<IApplicationListener>) field.get(YxmeSDK.getInstance());
        // Exactly one proxy, a MiProxyApplication, is expected before the recording listener joins
        // the same list.
        assertEquals(1, proxies.size());
        assertTrue(proxies.get(0) instanceof MiProxyApplication);

        final StringBuilder calls = new StringBuilder();
        proxies.add(new IApplicationListener() {
            public void onProxyAttachBaseContext(Context context) { calls.append("attach "); }
            public void onProxyCreate() { calls.append("create "); }
            public void onProxyConfigurationChanged(Configuration c) { calls.append("config "); }
            public void onTerminate() { calls.append("terminate "); }
        });
        Application app = (Application) AppTestSupport.app();
        app.onCreate();
        app.onConfigurationChanged(new Configuration());
        app.onTerminate();
        // No attach appears because attachBaseContext is not called again after the listener is
        // added; only the three callbacks run here are recorded.
        assertEquals("create config terminate ", calls.toString());
    }

    @Test
    public void activityLifecycleReachesCallbacks() throws Exception {
        ActivityController<MainActivity> controller = AppTestSupport.launchAgreed();
        final StringBuilder calls = new StringBuilder();
        YxmeSDK.getInstance().setActivityCallback(new IActivityCallback() {
            public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.append("result" + requestCode + " "); }
            public void onConfigurationChanged(Configuration newConfig) { calls.append("config "); }
            public void onCreate() { calls.append("create "); }
            public void onDestroy() { calls.append("destroy "); }
            public void onNewIntent(Intent intent) { calls.append("intent "); }
            public void onPause() { calls.append("pause "); }
            public void onRequestPermissionResult(int requestCode, String[] p, int[] g) { calls.append("perm" + requestCode + " "); }
            public void onRestart() { calls.append("restart "); }
            public void onResume() { calls.append("resume "); }
            public void onStart() { calls.append("start "); }
            public void onStop() { calls.append("stop "); }
        });
        // Restart is followed by start before resume, so this line yields pause stop restart start
        // resume. The new intent, result 7 and permission 8 calls come next.
        controller.pause().stop().restart().resume();
        controller.newIntent(new Intent());
        controller.get().onActivityResult(7, Activity.RESULT_OK, null);
        controller.get().onRequestPermissionsResult(8, new String[0], new int[0]);
        // A landscape copy of the current configuration. The expected string has a single config
        // here, so the change reaches onConfigurationChanged without rebuilding the activity.
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // Recreating yields pause stop destroy, then create start resume. The callback set earlier
        // must still receive events from the new instance.
        controller.recreate();
        assertEquals("pause stop restart start resume intent result7 perm8 config pause stop destroy create start resume ",
                calls.toString());
    }
}
