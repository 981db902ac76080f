/*
 * Robolectric tests of the SDK's reporting. They cover the report socket's GAME_START frame; the
 * activation, login and recharge reports; the socket's reconnect limits and how disconnect stops
 * it; the wss default address when no socket URL is set; and the rule that report parameters are
 * given only after privacy consent. The tests drive the main looper by hand with idleFor and sleep
 * in real time between steps, so that network threads can deliver. The report socket is a shared
 * static connection, so the socket tests disconnect it in finally.
 */
package com.cylarex.sdk.socket;

import static com.valnetia.cx.qihoo.yxme.AppTestSupport.findText;
import static com.valnetia.cx.qihoo.yxme.AppTestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cylarex.sdk.SDKParams;
import com.cylarex.sdk.YxmeSDK;
import com.cylarex.sdk.socket.protobuf.ProtoReport;
import com.cylarex.sdk.socket.socket.SdkWebSocket;
import com.cylarex.sdk.socket.socket.SocketReportInstance;
import com.cylarex.sdk.socket.socket.WebSocketExecutor;
import com.valnetia.cx.qihoo.yxme.AppTestSupport;
import com.valnetia.cx.qihoo.yxme.EntryPointsTest;
import com.valnetia.cx.qihoo.yxme.MainActivity;
import com.valnetia.cx.qihoo.yxme.PayTest;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import stubserver.SdkStubServer;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /** Waits up to ~5 s, each round advancing the main looper's clock by advanceMs. */
    private static void await(long advanceMs, BooleanSupplier condition) throws InterruptedException {
        // 250 rounds with 20 ms sleeps give about 5 s of real time. advanceMs moves only the
        // simulated clock, and 0 runs only tasks already due. On timeout the method returns
        // silently, so callers assert afterwards.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(advanceMs));
            Thread.sleep(20);
        }
    }

    /** Waits for the log line (each report's answer is logged on the main thread), then fails without it. */
    private static void awaitLogged(String tag, String text) throws InterruptedException {
        await(0, () -> logged(tag, text));
        // Passing the text as the message names the missing log line when the assert fails.
        assertTrue(text, logged(tag, text));
    }

    /** 75 s of main-looper time, with real time for the network between. */
    private static void settle() throws InterruptedException {
        // 25 rounds of 3 s make 75 s, more than twice the 30 s reconnect interval used below, so
        // any pending retry would have fired.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Thread.sleep(20);
        }
    }

    private static ArrayList<String> urls(MockWebServer server) {
        // A single ws URL pointing at the mock server's /report path.
        return new ArrayList<>(List.of("ws://127.0.0.1:" + server.getPort() + "/report"));
    }

    /**
     * Reports from the app's own start: the stand-in server on the port games.xml names gets GAME_START
     * on the report socket and the encrypted activation, login and recharge reports.
     */
    @Test
    public void reportsFromTheAppReachTheStandInServer() throws Exception {
        // 18650 is the port games.xml gives for YX_AUTH_URL, as PluginFactoryTest reads, so the
        // app's own startup reaches this server.
        SdkStubServer server = SdkStubServer.start(18650, 0, null);
        try {
            MainActivity activity = AppTestSupport.launchAgreed().get();
            // The socket's answer and the activation report's state 1 are awaited before reading
            // what the server recorded.
            awaitLogged("web_socket", "onMessage ok = 1");
            awaitLogged("YxmeSDK", "YxmeTouFang2(onActivated)={\"state\":1");
            // frames holds the decoded socket report bodies and reports holds the JSON of each
            // report, both read by arrival index.
            ProtoReport.ReportRequestBody body = server.frames.get(0);
            assertEquals(ProtoReport.Type.GAME_START, body.getType());
            assertEquals(ProtoReport.Product.ANDROID_SDK, body.getProduct());
            assertEquals("com.callerex.sjxh.qihoo", body.getPayloadOrThrow("package_name"));
            assertEquals("sjxh_qihoo_appkey", body.getPayloadOrThrow("appkey"));
            assertEquals("a1b2c3d4e5f60718", body.getPayloadOrThrow("m1"));
            // The app's version code 65; UpgradeTest offers 66 as the newer one.
            assertEquals("65", body.getPayloadOrThrow("app_code"));
            JSONObject activate = server.reports.get(0);
            assertEquals("sdk_activate", activate.getString("sdk_event_id"));
            assertEquals("ta_sjxh_qihoo", activate.getString("appid"));
            assertEquals("a1b2c3d4e5f60718", activate.getString("android_id"));

            JSONObject role = new JSONObject();
            // Each role field gets its name plus 7, such as gameRoleID7, so later asserts can tell
            // which field each value came from.
            for (String key : EntryPointsTest.ROLE_KEYS) {
                role.put(key, key + "7");
            }
            // Set before Login, so the login report has role and server values to carry.
            activity.SetGameRoleInfo(1, role.toString());
            activity.Login();
            awaitLogged("YxmeSDK", "YxmeTouFang2(onLogin)={\"state\":1");
            JSONObject login = server.reports.get(1);
            assertEquals("sdk_login", login.getString("sdk_event_id"));
            // qid must equal the uid of the platform's last signed-in account.
            assertEquals(MiCommplatform.lastAccount.getUid(), login.getString("qid"));
            assertEquals("gameRoleID7", login.getString("role_id"));
            assertEquals("serverID7", login.getString("server_id"));

            // Result 0 makes the next payment succeed, which leads to the onPaySuccess report
            // awaited below.
            MiCommplatform.setNextPayResult(0);
            activity.Pay(PayTest.order().toString());
            awaitLogged("YxmeSDK", "YxmeTouFang2(onPaySuccess)={\"state\":1");
            JSONObject recharge = server.reports.get(2);
            assertEquals("sdk_recharge", recharge.getString("sdk_event_id"));
            assertEquals("ord-1", recharge.getString("sn"));
            assertEquals("600", recharge.getString("orderamount"));
            assertEquals("gameRoleID7", recharge.getString("role_id"));
            assertEquals("serverID7", recharge.getString("server_id"));

            // heartbeats (every 10 s) stay local: GAME_START is the only frame
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
            // A real-time pause so that a frame sent by a heartbeat would already have arrived
            // before the count is checked.
            Thread.sleep(100);
            assertEquals(1, server.frames.size());
        } finally {
            // Disconnect before stopping the server, so the socket does not keep reconnecting to
            // it.
            SocketReportInstance.disconnect();
            server.stop();
        }
    }

    @Test
    public void socketReconnectsWithinItsBoundsAndStopsOnDisconnect() throws Exception {
        MockWebServer server = new MockWebServer();
        for (int i = 0; i < 6; i++) {
            // Each 500 answer fails a web socket upgrade, which OkHttp reports as a
            // ProtocolException. Six answers cover more than the 4 attempts this test expects.
            server.enqueue(new MockResponse().setResponseCode(500));
        }
        server.start();
        try {
            AppTestSupport.launchAgreed();
            // Clearing the startup lines makes sure the failure line awaited below comes from this
            // connection.
            ShadowLog.clear();
            SocketReportInstance.initConnect(urls(server),
                    new WebSocketExecutor.ConfigBuilder().setReconnectCount(2).setReconnectIntervalSeconds(30), null);
            // no retry before the interval has passed
            await(0, () -> server.getRequestCount() == 1 && logged("YxmeSDK", "websocket failure: java.net.ProtocolException"));
            // 29 s of simulated time is still short of the interval, so the count must stay at 1.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
            Thread.sleep(100);
            assertEquals(1, server.getRequestCount());
            // Advancing 1 s per round lets both retries fire, for 3 requests in all.
            await(1000, () -> server.getRequestCount() == 3);
            settle();
            // After 75 more seconds the count is still 3, so nothing is tried beyond
            // reconnectCount.
            assertEquals(3, server.getRequestCount());

            SocketReportInstance.initConnect(urls(server),
                    new WebSocketExecutor.ConfigBuilder().setReconnectCount(5).setReconnectIntervalSeconds(1), null);
            await(0, () -> server.getRequestCount() == 4);
            // Disconnecting before the 1 s retry fires means settle sees no fifth request.
            SocketReportInstance.disconnect();
            settle();
            assertEquals(4, server.getRequestCount());
        } finally {
            SocketReportInstance.disconnect();
            server.shutdown();
        }
    }

    /** Reconnecting without the games.xml address: TLS to the default server, and one play-time chain. */
    @Test
    public void reconnectWithoutSettingUsesTlsAndOneTimer() throws Exception {
        MainActivity activity = AppTestSupport.launchAgreed().get();
        // The private configs map is opened by reflection to remove YX_REPORT_SOCKET_URL; finally
        // puts the value back so later tests keep the games.xml address.
        Field configs = SDKParams.class.getDeclaredField("configs");
        configs.setAccessible(true);
        Map<?, ?> settings = (Map<?, ?>) configs.get(YxmeSDK.getInstance().getSDKParams());
        Object url = settings.remove("YX_REPORT_SOCKET_URL");
        try {
            // Drops the connection made at launch, so initWebSocket starts from nothing.
            SocketReportInstance.disconnect();
            ShadowLog.clear();
            SdkWebSocket.initWebSocket(activity);
            // Without the setting, the first socket address is the wss (TLS) default.
            assertTrue(SocketReportInstance.mSocketIps.get(0).startsWith("wss://"));

            // Exactly 2 play-time ticks in 10 s of looper time show a single timer chain; a
            // duplicate chain from reconnecting would log more.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            long ticks = ShadowLog.getLogsForTag("rh_ApkPlayTimeUtils").stream()
                    .filter(l -> l.msg.contains("本次游戏累计时长")).count();
            assertEquals(2, ticks);
        } finally {
            SocketReportInstance.disconnect();
            // Puts the removed address back as a string, the type that put takes.
            YxmeSDK.getInstance().getSDKParams().put("YX_REPORT_SOCKET_URL", (String) url);
        }
    }

    @Test
    public void reportParamsOnlyAfterConsent() throws Exception {
        AppTestSupport.launch();
        // Before consent, getReportParams gives null and shows the toast checked next.
        assertNull(YxmeSDK.getReportParams());
        assertEquals("必须在点击同意隐私弹框按钮后，才能调用getReportParams()方法", ShadowToast.getTextOfLatestToast());

        // Clicking 同意 on the consent dialog gives consent; once the looper has run, the params
        // carry the package, the device id and the channel.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        AppTestSupport.idle();
        HashMap<String, String> params = YxmeSDK.getReportParams();
        assertEquals("com.callerex.sjxh.qihoo", params.get("package_name"));
        assertEquals("a1b2c3d4e5f60718", params.get("android_id"));
        assertEquals("rh_12", params.get("channel"));
    }
}
