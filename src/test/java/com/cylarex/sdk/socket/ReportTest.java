package com.cylarex.sdk.socket;

import static com.valnetia.cx.qihoo.yxme.AppTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.cylarex.sdk.YxmeSDK;
import com.cylarex.sdk.http.OkHttp3Utils;
import com.cylarex.sdk.plugin.YxmeTouFang;
import com.cylarex.sdk.socket.protobuf.ProtoReport;
import com.cylarex.sdk.socket.socket.SdkWebSocket;
import com.cylarex.sdk.socket.socket.SocketReportInstance;
import com.cylarex.sdk.socket.socket.WebSocketExecutor;
import com.valnetia.cx.qihoo.yxme.AppTestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.ByteString;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /** Waits up to ~5 s, each round advancing the main looper's clock by advanceMs. */
    private static void await(long advanceMs, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(advanceMs));
            Thread.sleep(20);
        }
    }

    /** 75 s of main-looper time, with real time for the network between. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Thread.sleep(20);
        }
    }

    /** Tests may not assign the static final client; Unsafe can. */
    private static void setClient(OkHttpClient client) throws Exception {
        Field field = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) field.get(null);
        field = OkHttp3Utils.class.getDeclaredField("sClient");
        unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), client);
    }

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith(text));
    }

    private static ArrayList<String> urls(MockWebServer server) {
        return new ArrayList<>(List.of("ws://127.0.0.1:" + server.getPort() + "/report"));
    }

    @Test
    public void socketSendsGameStartOnOpenAndDecodesReply() throws Exception {
        final List<ByteString> frames = new CopyOnWriteArrayList<>();
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                frames.add(bytes);
                webSocket.send(ByteString.of(ProtoReport.ReportResponseBody.newBuilder().setOk(1).build().toByteArray()));
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
            }
        }));
        server.start();
        try {
            AppTestSupport.launchAgreed();
            ShadowLog.clear();
            SocketReportInstance.initConnect(urls(server), new WebSocketExecutor.ConfigBuilder(), (ws, response) -> {
                // heartbeats stay local; the first frame on the socket must be GAME_START
                SdkWebSocket.report(SdkWebSocket.SDK_HEARTBEAT, new HashMap<>());
                SdkWebSocket.report(SdkWebSocket.SDK_REPORT_INIT, null);
            });
            await(0, () -> logged("web_socket", "onMessage ok = 1"));

            assertEquals(1, frames.size());
            ProtoReport.ReportRequestBody body = ProtoReport.ReportRequestBody.parseFrom(frames.get(0).toByteArray());
            assertEquals(ProtoReport.Type.GAME_START, body.getType());
            assertEquals(ProtoReport.Product.ANDROID_SDK, body.getProduct());
            assertEquals("com.callerex.sjxh.qihoo", body.getPayloadOrThrow("package_name"));
            assertEquals("sjxh_qihoo_appkey", body.getPayloadOrThrow("appkey"));
            assertEquals("a1b2c3d4e5f60718", body.getPayloadOrThrow("m1"));
            assertEquals("65", body.getPayloadOrThrow("app_code"));
            assertTrue(logged("web_socket", "onMessage ok = 1"));
        } finally {
            SocketReportInstance.disconnect();
            server.shutdown();
        }
    }

    @Test
    public void socketReconnectsWithinItsBoundsAndStopsOnDisconnect() throws Exception {
        MockWebServer server = new MockWebServer();
        for (int i = 0; i < 6; i++) {
            server.enqueue(new MockResponse().setResponseCode(500));
        }
        server.start();
        try {
            AppTestSupport.launchAgreed();
            ShadowLog.clear();
            SocketReportInstance.initConnect(urls(server),
                    new WebSocketExecutor.ConfigBuilder().setReconnectCount(2).setReconnectIntervalSeconds(30), null);
            // no retry before the interval has passed
            await(0, () -> server.getRequestCount() == 1 && logged("YxmeSDK", "websocket failure: java.net.ProtocolException"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
            Thread.sleep(100);
            assertEquals(1, server.getRequestCount());
            await(1000, () -> server.getRequestCount() == 3);
            settle();
            assertEquals(3, server.getRequestCount());

            SocketReportInstance.initConnect(urls(server),
                    new WebSocketExecutor.ConfigBuilder().setReconnectCount(5).setReconnectIntervalSeconds(1), null);
            await(0, () -> server.getRequestCount() == 4);
            SocketReportInstance.disconnect();
            settle();
            assertEquals(4, server.getRequestCount());
        } finally {
            SocketReportInstance.disconnect();
            server.shutdown();
        }
    }

    @Test
    public void activationIsPostedEncrypted() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("saved"));
        server.start();
        OkHttpClient client = OkHttp3Utils.getClient();
        // REPORT_URL is fixed in the code: only its requests go to the local server.
        setClient(client.newBuilder().addInterceptor(chain -> chain.proceed(
                chain.request().url().host().equals("data-up.mgame.example")
                        ? chain.request().newBuilder().url(server.url(chain.request().url().encodedPath())).build()
                        : chain.request())).build());
        try {
            AppTestSupport.launchAgreed();
            String form = server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8();
            assertTrue(form, form.startsWith("enc_key="));
            Field keyField = YxmeTouFang.class.getDeclaredField("coding_key");
            keyField.setAccessible(true);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(((String) keyField.get(null)).getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] encrypted = Base64.decode(URLDecoder.decode(form.substring(8), "UTF-8"), Base64.DEFAULT);
            JSONObject json = new JSONObject(new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8));
            assertEquals("sdk_activate", json.getString("sdk_event_id"));
            assertEquals("ta_sjxh_qihoo", json.getString("appid"));
            assertEquals("a1b2c3d4e5f60718", json.getString("android_id"));
            // the server's answer reaches the report's callback
            await(0, () -> logged("YxmeSDK", "YxmeTouFang2(onActivated)=saved"));
            assertTrue(logged("YxmeSDK", "YxmeTouFang2(onActivated)=saved"));
        } finally {
            setClient(client);
            server.shutdown();
        }
    }

    @Test
    public void reportParamsOnlyAfterConsent() throws Exception {
        AppTestSupport.launch();
        assertNull(YxmeSDK.getReportParams());
        assertEquals("必须在点击同意隐私弹框按钮后，才能调用getReportParams()方法", ShadowToast.getTextOfLatestToast());

        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        AppTestSupport.idle();
        HashMap<String, String> params = YxmeSDK.getReportParams();
        assertEquals("com.callerex.sjxh.qihoo", params.get("package_name"));
        assertEquals("a1b2c3d4e5f60718", params.get("android_id"));
        assertEquals("rh_12", params.get("channel"));
    }
}
