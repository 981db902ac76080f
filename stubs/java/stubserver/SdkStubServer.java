// Stand-in for the SDK's own servers (sign-in /verify, update /upgrade and /apk, reports /report and the
// report socket), which cannot be had here.
package stubserver;

import com.cylarex.sdk.socket.protobuf.ProtoReport;
import com.google.protobuf.InvalidProtocolBufferException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One loopback HTTP server: POST /verify gives a token computed from the posted login, GET /upgrade
 * answers from the newer version it was started with, GET /apk serves that file, POST /report decrypts
 * and keeps a report event. The report socket (ws://127.0.0.1:port+1/report, on okhttp's mockwebserver)
 * decodes and keeps each ReportRequestBody and answers a ReportResponseBody with ok 1.
 */
public class SdkStubServer {

    // The key the SDK (YxmeTouFang) shares with its report server.
    private static final String REPORT_KEY = "AES_KEY_16_BYTES";

    /** The decrypted report events, in order of arrival. */
    public final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    /** The report socket's frames, in order of arrival. */
    public final List<ProtoReport.ReportRequestBody> frames = new CopyOnWriteArrayList<>();

    private final HttpServer mServer;
    private final MockWebServer mSocketServer = new MockWebServer();
    private final int mNewVersionCode;
    private final File mApk;

    private SdkStubServer(int port, int newVersionCode, File apk) throws IOException {
        mNewVersionCode = newVersionCode;
        mApk = apk;
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/verify", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                verify(exchange);
            }
        });
        mServer.createContext("/upgrade", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                upgrade(exchange);
            }
        });
        mServer.createContext("/apk", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                apk(exchange);
            }
        });
        mServer.createContext("/report", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                report(exchange);
            }
        });
        mServer.start();
        mSocketServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!"/report".equals(request.getPath())) {
                    return new MockResponse().setResponseCode(404);
                }
                return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket webSocket, ByteString bytes) {
                        frame(webSocket, bytes);
                    }

                    @Override
                    public void onClosing(WebSocket webSocket, int code, String reason) {
                        webSocket.close(1000, null);
                    }
                });
            }
        });
        // With port 0 the socket server also takes any free port, so it is then not necessarily at
        // port() + 1. Otherwise it listens on port + 1.
        mSocketServer.start(InetAddress.getByName("127.0.0.1"), port == 0 ? 0 : port + 1);
    }

    /**
     * port 0 takes any free port (for both servers); newVersionCode 0 or apk null means there is no
     * newer version.
     */
    public static SdkStubServer start(int port, int newVersionCode, File apk) throws IOException {
        return new SdkStubServer(port, newVersionCode, apk);
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
        try {
            mSocketServer.shutdown();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // form fields login_result, app_id, channel (as YxmeHttpUtils posts them)
    private void verify(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        JSONObject login = new JSONObject();
        try {
            login = new JSONObject(String.valueOf(form.get("login_result")));
        } catch (JSONException e) {
            // not a login result: refused below
        }
        String sid = login.optString("sid");
        String token = login.optString("token");
        // Any login JSON with a non-empty sid and token is accepted; nothing is checked against an
        // account.
        if (sid.isEmpty() || token.isEmpty()) {
            send(exchange, 200, "{\"state\":0,\"msg\":\"bad login result\"}");
            return;
        }
        try {
            // userID is the sid's hash made non-negative, taken mod 900000 and raised by 100000,
            // so it always has six digits (100000 to 999999) and stays the same for the same sid.
            JSONObject data = new JSONObject()
                    .put("userID", (sid.hashCode() & 0x7fffffff) % 900000 + 100000)
                    .put("sdkUserID", sid)
                    .put("username", "yx_" + sid)
                    .put("sdkUsername", sid)
                    .put("token", sha256Hex(sid + ":" + token + ":" + form.get("app_id")))
                    .put("extension", "channel=" + form.get("channel"));
            send(exchange, 200, new JSONObject().put("state", 1).put("data", data).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void upgrade(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        int versionCode;
        try {
            // A missing or non-numeric version_code counts as 0, because parseInt throws
            // NumberFormatException on null too. A positive newVersionCode with an apk is then
            // offered.
            versionCode = Integer.parseInt(query.get("version_code"));
        } catch (NumberFormatException e) {
            versionCode = 0;
        }
        if (mApk == null || mNewVersionCode <= versionCode) {
            send(exchange, 200, "{\"update\":false}");
            return;
        }
        try {
            send(exchange, 200, new JSONObject()
                    .put("update", true)
                    .put("version_code", mNewVersionCode)
                    .put("version_name", versionName(mNewVersionCode))
                    .put("url", "http://127.0.0.1:" + port() + "/apk")
                    .put("desc", "version " + versionName(mNewVersionCode))
                    .toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void apk(HttpExchange exchange) throws IOException {
        if (mApk == null || !mApk.isFile()) {
            send(exchange, 404, "no apk");
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, mApk.length());
        OutputStream out = exchange.getResponseBody();
        Files.copy(mApk.toPath(), out);
        out.close();
    }

    // form field enc_key: the event JSON, AES/ECB/PKCS5Padding with REPORT_KEY, Base64 (as YxmeTouFang posts it)
    private void report(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        JSONObject event;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(REPORT_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            // The MIME decoder skips line breaks in the Base64 text. A decoding, key, padding or
            // JSON failure all end in the 400 below.
            byte[] json = cipher.doFinal(Base64.getMimeDecoder().decode(String.valueOf(form.get("enc_key"))));
            event = new JSONObject(new String(json, StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 400, "{\"state\":0,\"msg\":\"bad enc_key\"}");
            return;
        }
        reports.add(event);
        System.out.println("report: " + event);
        try {
            send(exchange, 200, new JSONObject().put("state", 1).put("sdk_event_id", event.optString("sdk_event_id")).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void frame(WebSocket webSocket, ByteString bytes) {
        int ok = 0;
        try {
            ProtoReport.ReportRequestBody body = ProtoReport.ReportRequestBody.parseFrom(bytes.toByteArray());
            frames.add(body);
            System.out.println("report socket: " + body.getType() + " " + body.getProduct() + " " + new TreeMap<>(body.getPayloadMap()));
            ok = 1;
        } catch (InvalidProtocolBufferException e) {
            System.out.println("report socket: bad frame " + e);
        }
        // A frame that fails to parse is not kept but still gets an answer, with ok 0.
        webSocket.send(ByteString.of(ProtoReport.ReportResponseBody.newBuilder().setOk(ok).build().toByteArray()));
    }

    // 66 -> "0.6.6", 123 -> "1.2.3": the digits joined by dots, at least three of them
    private static String versionName(int code) {
        String digits = String.valueOf(code);
        while (digits.length() < 3) {
            digits = "0" + digits;
        }
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0) {
                name.append('.');
            }
            name.append(digits.charAt(i));
        }
        return name.toString();
    }

    private static void send(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            // A key repeated in the form keeps its last value, and a pair without '=' maps to an
            // empty value.
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String sha256Hex(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
