package com.valnetia.cx.qihoo.yxme;

import static com.valnetia.cx.qihoo.yxme.AppTestSupport.findText;
import static com.valnetia.cx.qihoo.yxme.AppTestSupport.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;

import com.cylarex.sdk.PrivacyNewDialog;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void consentStartsSdkAndUnity() throws Exception {
        ActivityController<MainActivity> controller = AppTestSupport.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyNewDialog);
        assertTrue(dialog.isShowing());
        assertNotNull(findText(dialog.getWindow().getDecorView(), "用户协议和隐私政策"));
        assertFalse(unity("OnSDKInitSuccess").size() > 0);

        findText(dialog.getWindow().getDecorView(), "同意").performClick();
        AppTestSupport.idle();

        assertFalse(dialog.isShowing());
        assertEquals(1, unity("OnInitSuccess").size());
        assertEquals(1, unity("OnSDKInitSuccess").size());
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertTrue(((UnityPlayer) content.getChildAt(0)).isResumed());
    }
}
