/*
 * Checks push setup and notification clicks. Launching the agreed app registers with the Umeng
 * PushAgent and four vendor channels, and GetPushDeviceToken hands the registration id to Unity.
 * MfrMessageActivity turns a clicked message's action and JSON body into an Intent and then
 * finishes.
 */
package com.valnetia.cx.qihoo.yxme;

import static com.valnetia.cx.qihoo.yxme.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.cylarex.sdk.CommonActivity;
import com.cylarex.sdk.MfrMessageActivity;
import com.cylarex.sdk.YxmeSDK;
import com.cylarex.sdk.plugin.PushHelper;
import com.cylarex.sdk.plugin.YxmePush;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void registrationTokenReachesUnityAndVendorChannels() throws Exception {
        // Static state from earlier tests is cleared first, so the await counts only this launch's
        // four channel registrations.
        PushHelper.DEVICE_TOKEN = null;
        PushAgent.registeredChannels.clear();
        MainActivity activity = AppTestSupport.launchAgreed().get();
        AppTestSupport.await(() -> PushAgent.registeredChannels.size() == 4);
        String token = activity.GetPushDeviceToken();
        assertNotNull(token);
        assertEquals(PushAgent.getInstance(app()).getRegistrationId(), token);
        assertEquals(Arrays.asList("xiaomi", "huawei", "oppo", "vivo"), PushAgent.registeredChannels);

        // The switch on with an empty push secret stops init.
        YxmeSDK.getInstance().getSDKParams().put("um_push_message_secret", "");
        // init runs again after launch with the secret emptied; it must throw a
        // NullPointerException whose message names the key.
        try {
            YxmePush.getInstance().init();
            fail("no secret accepted");
        } catch (NullPointerException expected) {
            assertTrue(expected.getMessage().contains("um_push_message_secret"));
        }
    }

    /** Starts MfrMessageActivity, as a notification click does, with this message. */
    private static Activity click(String message) {
        // Builds the explicit intent a notification click carries, with the message JSON in the
        // body extra; resolveActivity fails the test if MfrMessageActivity is not declared in the
        // manifest.
        Intent intent = new Intent().setComponent(new ComponentName(app(), MfrMessageActivity.class))
                .putExtra("body", message);
        assertNotNull(app().getPackageManager().resolveActivity(intent, 0));
        // setup runs the activity through create, start and resume, and the activity must finish
        // itself at once; the returned activity lets shadowOf read the intent it started.
        Activity activity = Robolectric.buildActivity(MfrMessageActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void clicksOpenUrlAppOrNamedActivity() {
        // go_url opens body.url with ACTION_VIEW. go_app returns to MainActivity with
        // FLAG_ACTIVITY_CLEAR_TOP. go_activity starts the class named in body.activity inside this
        // app.
        Intent url = shadowOf(click("{\"action\":\"go_url\",\"body\":{\"url\":\"https://game.example/news\"}}"))
                .getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, url.getAction());
        assertEquals("https://game.example/news", url.getDataString());

        Intent home = shadowOf(click("{\"action\":\"go_app\",\"body\":{}}")).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        Intent named = shadowOf(click("{\"action\":\"go_activity\",\"body\":{\"activity\":\""
                + CommonActivity.class.getName() + "\"}}")).getNextStartedActivity();
        assertEquals(new ComponentName(app(), CommonActivity.class), named.getComponent());
    }

    @Test
    public void bodyThatIsNotJsonOpensNothing() {
        // Here body is a string, not an object, so neither action finds its url or activity and
        // nothing is started, though click still requires the activity to finish.
        assertNull(shadowOf(click("{\"action\":\"go_url\",\"body\":\"https://game.example/news\"}"))
                .getNextStartedActivity());
        assertNull(shadowOf(click("{\"action\":\"go_activity\",\"body\":\"a.B\"}")).getNextStartedActivity());
    }
}
