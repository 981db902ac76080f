// Stand-in for the SDK's own servers (sign-in /verify and update /upgrade, /apk), which cannot be had here.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * One loopback HTTP server: POST /verify gives a token computed from the posted login, GET /upgrade
 * answers from the newer version it was started with, GET /apk serves that file.
 */
public class SdkStubServer {

    private final HttpServer mServer;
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
        mServer.start();
    }

    /** port 0 takes any free port; newVersionCode 0 or apk null means there is no newer version. */
    public static SdkStubServer start(int port, int newVersionCode, File apk) throws IOException {
        return new SdkStubServer(port, newVersionCode, apk);
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** args: port [newVersionCode apkFile] */
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        int newVersionCode = args.length > 2 ? Integer.parseInt(args[1]) : 0;
        File apk = args.length > 2 ? new File(args[2]) : null;
        SdkStubServer server = start(port, newVersionCode, apk);
        System.out.println("SdkStubServer on http://127.0.0.1:" + server.port()
                + (apk != null ? " offering version " + newVersionCode + " " + apk : ""));
    }

    // form fields login_result, app_id, channel (as YxmeHttpUtils posts them)
    private void verify(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        Map<String, String> login = parseFlatJson(form.get("login_result"));
        String sid = login == null ? null : login.get("sid");
        String token = login == null ? null : login.get("token");
        if (sid == null || sid.isEmpty() || token == null || token.isEmpty()) {
            send(exchange, 200, "{\"state\":0,\"msg\":\"bad login result\"}");
            return;
        }
        String appID = form.get("app_id") == null ? "" : form.get("app_id");
        int userID = (sid.hashCode() & 0x7fffffff) % 900000 + 100000;
        String answer = "{\"state\":1,\"data\":{"
                + "\"userID\":" + userID
                + ",\"sdkUserID\":" + quote(sid)
                + ",\"username\":" + quote("yx_" + sid)
                + ",\"sdkUsername\":" + quote(sid)
                + ",\"token\":" + quote(sha256Hex(sid + ":" + token + ":" + appID))
                + ",\"extension\":" + quote("channel=" + form.get("channel"))
                + "}}";
        send(exchange, 200, answer);
    }

    private void upgrade(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        int versionCode;
        try {
            versionCode = Integer.parseInt(query.get("version_code"));
        } catch (NumberFormatException e) {
            versionCode = 0;
        }
        if (mApk == null || mNewVersionCode <= versionCode) {
            send(exchange, 200, "{\"update\":false}");
            return;
        }
        send(exchange, 200, "{\"update\":true"
                + ",\"version_code\":" + mNewVersionCode
                + ",\"version_name\":" + quote(versionName(mNewVersionCode))
                + ",\"url\":" + quote("http://127.0.0.1:" + port() + "/apk")
                + ",\"desc\":" + quote("version " + versionName(mNewVersionCode))
                + "}");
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
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /**
     * Reads a flat JSON object whose values are strings, numbers, booleans or null, as text; gives
     * null for anything else (the JDK has no JSON parser).
     */
    private static Map<String, String> parseFlatJson(String text) {
        if (text == null) {
            return null;
        }
        int[] pos = {0};
        Map<String, String> map = new HashMap<>();
        try {
            skipSpace(text, pos);
            expect(text, pos, '{');
            skipSpace(text, pos);
            if (text.charAt(pos[0]) == '}') {
                return map;
            }
            while (true) {
                skipSpace(text, pos);
                String key = readString(text, pos);
                skipSpace(text, pos);
                expect(text, pos, ':');
                skipSpace(text, pos);
                String value;
                if (text.charAt(pos[0]) == '"') {
                    value = readString(text, pos);
                } else {
                    int start = pos[0];
                    while (pos[0] < text.length() && ",} \t\r\n".indexOf(text.charAt(pos[0])) < 0) {
                        pos[0]++;
                    }
                    value = text.substring(start, pos[0]);
                    if (value.isEmpty() || value.startsWith("{") || value.startsWith("[")) {
                        return null;
                    }
                }
                map.put(key, value);
                skipSpace(text, pos);
                char c = text.charAt(pos[0]++);
                if (c == '}') {
                    return map;
                }
                if (c != ',') {
                    return null;
                }
            }
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void skipSpace(String text, int[] pos) {
        while (pos[0] < text.length() && Character.isWhitespace(text.charAt(pos[0]))) {
            pos[0]++;
        }
    }

    private static void expect(String text, int[] pos, char c) {
        if (text.charAt(pos[0]++) != c) {
            throw new IllegalArgumentException("expected " + c);
        }
    }

    private static String readString(String text, int[] pos) {
        expect(text, pos, '"');
        StringBuilder out = new StringBuilder();
        while (true) {
            char c = text.charAt(pos[0]++);
            if (c == '"') {
                return out.toString();
            }
            if (c != '\\') {
                out.append(c);
                continue;
            }
            char e = text.charAt(pos[0]++);
            switch (e) {
                case 'n': out.append('\n'); break;
                case 't': out.append('\t'); break;
                case 'r': out.append('\r'); break;
                case 'b': out.append('\b'); break;
                case 'f': out.append('\f'); break;
                case 'u':
                    out.append((char) Integer.parseInt(text.substring(pos[0], pos[0] + 4), 16));
                    pos[0] += 4;
                    break;
                default: out.append(e); break;
            }
        }
    }

    private static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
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
