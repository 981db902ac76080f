/*
 * Robolectric tests of the in-app update flow and of DownloadTask's size formatter. Each flow test
 * launches MainActivity, sets YX_UPDATE_URL to a local server and clicks 同意 on the consent dialog,
 * which starts the update check. It then inspects the download dialog, the activities started and
 * the cached APK file. SdkStubServer's second argument is the version it offers: 66 is newer than
 * the app's 65, and 65 is not.
 */
package com.cylarex.sdk;

import static com.valnetia.cx.qihoo.yxme.AppTestSupport.app;
import static com.valnetia.cx.qihoo.yxme.AppTestSupport.findText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.valnetia.cx.qihoo.yxme.AppTestSupport;
import com.valnetia.cx.qihoo.yxme.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import stubserver.SdkStubServer;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    /** Launches, points the update check at url and clicks 同意, which runs checkUpgrade. */
    private static ActivityController<MainActivity> agreeWithUpdateUrl(String url) throws Exception {
        ActivityController<MainActivity> controller = AppTestSupport.launch();
        // Set between launch and click, so that the check the click starts reads this URL.
        YxmeSDK.getInstance().getSDKParams().put("YX_UPDATE_URL", url);
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        AppTestSupport.idle();
        return controller;
    }

    private static View latestDownloadDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null while the latest dialog is some other dialog, such as the consent one, so callers
        // can tell whether the download dialog has appeared.
        return dialog instanceof DownloadDialog ? dialog.getWindow().getDecorView() : null;
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToInstaller() throws Exception {
        File apk = File.createTempFile("update", ".apk");
        // Seed 7 gives the same 3000 bytes on every run; the last assert compares them with the
        // cached copy.
        byte[] bytes = new byte[3000];
        new Random(7).nextBytes(bytes);
        Files.write(apk.toPath(), bytes);
        // Port 0 lets the server pick a free port, which is read back through server.port().
        SdkStubServer server = SdkStubServer.start(0, 66, apk);
        try {
            ActivityController<MainActivity> controller =
                    agreeWithUpdateUrl("http://127.0.0.1:" + server.port() + "/upgrade");
            Intent[] started = new Intent[1];
            // Polls until an activity start is recorded. getNextStartedActivity removes the Intent
            // from the queue, so the array keeps the one the lambda found.
            AppTestSupport.await(() -> (started[0] = shadowOf(controller.get()).getNextStartedActivity()) != null);

            View dialog = latestDownloadDialog();
            assertNotNull(dialog);
            assertNotNull(findText(dialog, "取消"));
            assertNotNull(findText(dialog, "后台下载"));
            // At completion the dialog shows 100.0% and 2.93KB/2.93KB, because 3000 / 1024 =
            // 2.9297, which rounds to 2.93 with two decimals.
            assertNotNull(findText(dialog, "100.0%"));
            assertNotNull(findText(dialog, "2.93KB/2.93KB"));
            // The dialog still holds these views but has already been dismissed by the time the
            // installer is launched.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            Intent install = started[0];
            assertNotNull(install);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // The APK is passed as a FileProvider content URI under the app's package authority,
            // not as a file URI, which newer platforms refuse to hand to another app.
            assertEquals("content://com.callerex.sjxh.qihoo.fileprovider/apk/update.apk", install.getData().toString());
            // The cached cacheDir/apk/update.apk must match the served bytes exactly.
            assertArrayEquals(bytes, Files.readAllBytes(new File(app().getCacheDir(), "apk/update.apk").toPath()));
        } finally {
            server.stop();
            apk.delete();
        }
    }

    @Test
    public void noNewerVersionShowsNoDialog() throws Exception {
        File apk = File.createTempFile("update", ".apk");
        // The offered version 65 equals the app's own version code, so no update should follow.
        SdkStubServer server = SdkStubServer.start(0, 65, apk);
        try {
            ActivityController<MainActivity> controller =
                    agreeWithUpdateUrl("http://127.0.0.1:" + server.port() + "/upgrade");
            // the answer is logged before it is judged
            AppTestSupport.await(() -> ShadowLog.getLogsForTag("YxmeSDK").stream().anyMatch(l -> l.msg.startsWith("upgrade check: ")));
            // A short real-time pause followed by idling gives any dialog or activity start that
            // might follow the logged answer time to appear, before the test asserts there is
            // none.
            Thread.sleep(100);
            AppTestSupport.idle();
            assertNull(latestDownloadDialog());
            assertNull(shadowOf(controller.get()).getNextStartedActivity());
        } finally {
            server.stop();
            apk.delete();
        }
    }

    @Test
    public void unknownSizeShownAndDestroyStopsDownload() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The check and the download both go to this one server; the check's answer sets
                // url to this server's /apk path.
                if (request.getPath().startsWith("/upgrade")) {
                    return new MockResponse().setBody("{\"update\":true,\"version_code\":66,\"version_name\":\"0.6.6\","
                            + "\"url\":\"" + server.url("/apk") + "\"}");
                }
                // Chunked, so the size is unknown, and slow, so the download is still running.
                return new MockResponse().setChunkedBody(new okio.Buffer().write(new byte[30000]), 1024)
                        .throttleBody(1024, 100, TimeUnit.MILLISECONDS);
            }
        });
        server.start();
        try {
            ActivityController<MainActivity> controller = agreeWithUpdateUrl(server.url("/upgrade").toString());
            // The chunked body has no length, so the dialog shows 计算中… for the total size and 0.0%
            // for progress.
            AppTestSupport.await(() -> latestDownloadDialog() != null && findText(latestDownloadDialog(), "总大小：计算中…") != null);
            assertNotNull(findText(latestDownloadDialog(), "0.0%"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());

            // About 30000 bytes at 1024 bytes per 100 ms takes roughly 3 s, so the download is
            // still running when the activity is destroyed; the dialog must then close.
            controller.pause().stop().destroy();
            AppTestSupport.idle();
            assertFalse(dialog.isShowing());
            // 300 ms later no installer has been started and no partial APK remains in the cache.
            Thread.sleep(300);
            AppTestSupport.idle();
            assertNull(shadowOf(controller.get()).getNextStartedActivity());
            assertFalse(new File(app().getCacheDir(), "apk/update.apk").exists());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void format1024UnitsAndDecimals() {
        // Divides by 1024 per unit step and prints the given number of decimals: 1536 / 1024 = 1.5
        // gives "1.50KB", and 1023 stays in bytes.
        assertEquals("1.50KB", DownloadTask.format1024(1536, 2));
        assertEquals("1023.0B", DownloadTask.format1024(1023, 1));
        assertEquals("1.00MB", DownloadTask.format1024(1024 * 1024, 2));
        // 5L keeps the product in long; the same product in int would overflow past 2^31 - 1.
        assertEquals("5.000GB", DownloadTask.format1024(5L * 1024 * 1024 * 1024, 3));
        // With 0 decimals, 1.5 rounds to "2KB".
        assertEquals("2KB", DownloadTask.format1024(1536, 0));
    }
}
