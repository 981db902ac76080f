/*
 * Checks the first screen. Launch shows the consent dialog, and clicking 同意 hides it, puts a
 * resumed UnityPlayer in the content view and sends each init message once. A second launch after
 * consent shows no new dialog and sends no repeat init. The other test follows both links in the
 * dialog text to CommonActivity with their URLs. It then clicks 退出, which must end the process
 * before any SDK init reaches Unity.
 */
package com.valnetia.cx.qihoo.yxme;

import static com.valnetia.cx.qihoo.yxme.AppTestSupport.findText;
import static com.valnetia.cx.qihoo.yxme.AppTestSupport.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylarex.sdk.CommonActivity;
import com.cylarex.sdk.PrivacyNewDialog;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void consentStartsSdkAndUnity() throws Exception {
        ActivityController<MainActivity> controller = AppTestSupport.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyNewDialog);
        assertTrue(dialog.isShowing());
        assertNotNull(findText(dialog.getWindow().getDecorView(), "用户协议和隐私政策"));
        // No SDK init message may reach Unity before consent.
        assertFalse(unity("OnSDKInitSuccess").size() > 0);

        findText(dialog.getWindow().getDecorView(), "同意").performClick();
        AppTestSupport.idle();

        assertFalse(dialog.isShowing());
        assertEquals(1, unity("OnInitSuccess").size());
        assertEquals(1, unity("OnSDKInitSuccess").size());
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertTrue(((UnityPlayer) content.getChildAt(0)).isResumed());

        // Counts the dialogs shown so far; relaunching after consent must add none and must not
        // send a second OnSDKInitSuccess.
        int shown = ShadowDialog.getShownDialogs().size();
        AppTestSupport.launch();
        AppTestSupport.idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals(1, unity("OnSDKInitSuccess").size());
    }

    @Test
    public void linksOpenTheirPagesAndExitEndsProcess() throws Exception {
        MainActivity activity = AppTestSupport.launch().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = findText(dialog.getWindow().getDecorView(), "用户协议和隐私政策");
        // The message is found by position: the title's parent holds a scroll container as its
        // second child, and the message is that container's first child.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) title.getParent()).getChildAt(1);
        TextView message = (TextView) scroll.getChildAt(0);
        Spanned text = (Spanned) message.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] urls = {"https://sdk.example/agreement.html", "https://sdk.example/privacy.html"};
        // Links are checked in span order: agreement first, privacy second, both with type 0. The
        // -1 default makes a missing type extra fail.
        for (int i = 0; i < links.length; i++) {
            links[i].onClick(message);
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(CommonActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(urls[i], page.getStringExtra("url"));
            assertEquals(0, page.getIntExtra("type", -1));
        }

        findText(dialog.getWindow().getDecorView(), "退出").performClick();
        // Unlike TryExit, clicking 退出 must end the process with no looper run in between.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(dialog.isShowing());
        assertEquals(0, unity("OnSDKInitSuccess").size());
    }
}
