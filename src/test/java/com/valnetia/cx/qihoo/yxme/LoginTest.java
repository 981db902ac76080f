/*
 * Drives Login and Logout against local HTTP servers and checks what reaches Unity, the analytics
 * engines and the SDK listener. A successful login is checked through the JSON sent to
 * OnAuthResultOnUnitySide, against the channel account and the kept UToken. A refusing server, a
 * closed port and an offline device must each send nothing to Unity. Before each Login or Logout
 * call, the click times SingleClickUtils keeps are cleared, so earlier calls leave no recorded
 * click.
 */
package com.valnetia.cx.qihoo.yxme;

import static com.valnetia.cx.qihoo.yxme.AppTestSupport.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.provider.Settings;

import com.cylarex.sdk.DefaultYxmeSDKListener;
import com.cylarex.sdk.YxmeSDK;
import com.cylarex.sdk.verify.UToken;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import cn.gravity.android.GravityEngineSDK;
import cn.thinkingdata.analytics.TDAnalytics;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import stubserver.SdkStubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void loginGetsTokenAndTellsUnity() throws Exception {
        // Port 0 lets the server take a free port; YX_AUTH_URL is then pointed at its /verify
        // path.
        SdkStubServer server = SdkStubServer.start(0, 0, null);
        try {
            MainActivity activity = AppTestSupport.launchAgreed().get();
            AppTestSupport.forgetClicks();
            // a device no earlier test has signed in from
            String androidId = "login" + System.nanoTime();
            Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
            YxmeSDK.getInstance().getSDKParams().put("YX_AUTH_URL", "http://127.0.0.1:" + server.port() + "/verify");

            activity.Login();
            // The first message for this method carries the auth result, which is read below.
            AppTestSupport.await(() -> !unity("OnAuthResultOnUnitySide").isEmpty());

            String uid = MiCommplatform.lastAccount.getUid();
            JSONObject json = new JSONObject(unity("OnAuthResultOnUnitySide").get(0));
            UToken token = YxmeSDK.getInstance().getUToken();
            assertTrue(json.getBoolean("success"));
            assertEquals(1, json.getInt("state"));
            assertEquals(token.getToken(), json.getString("token"));
            assertEquals(64, json.getString("token").length());
            assertTrue(json.getInt("userID") > 0);
            assertEquals(uid, json.getString("sdkUserID"));
            assertEquals(uid, json.getString("sdkUsername"));
            // username is the channel uid prefixed with yx_, so uid 123 gives yx_123. extension
            // must read channel=12.
            assertEquals("yx_" + uid, json.getString("username"));
            assertEquals("channel=12", json.getString("extension"));
            // One analytics login uses the numeric userID as text, and the other engine's distinct
            // id is the channel uid. android_id arrives later, so it is awaited separately.
            assertEquals(String.valueOf(json.getInt("userID")), TDAnalytics.loginId);
            assertEquals(uid, GravityEngineSDK.lastInstance.getDistinctId());
            AppTestSupport.await(() -> androidId.equals(GravityEngineSDK.lastInstance.userProperties.optString("android_id")));
            assertEquals(androidId, GravityEngineSDK.lastInstance.userProperties.optString("android_id"));
            assertTrue(AppTestSupport.logged("YxmeSDK", "YxmeTouFang2(onLoginSuccess)"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void logoutTellsUnity() throws Exception {
        MainActivity activity = AppTestSupport.launchAgreed().get();
        AppTestSupport.forgetClicks();
        // A login ID is set first so the test can see Logout clear it to null.
        TDAnalytics.login("42");

        assertTrue(activity.SupportLogout());
        assertTrue(activity.Logout());
        AppTestSupport.await(() -> !unity("OnLogout").isEmpty());

        assertEquals(1, unity("OnLogout").size());
        assertNull(TDAnalytics.loginId);
    }

    @Test
    public void refusedUnreachableOrOfflineLoginSendsNothingToUnity() throws Exception {
        MainActivity activity = AppTestSupport.launchAgreed().get();
        // refusing answers its one queued request with state 0. gone is started only to learn a
        // free port and is then shut down, so a request to its URL cannot connect.
        MockWebServer refusing = new MockWebServer();
        refusing.enqueue(new MockResponse().setBody("{\"state\":0,\"msg\":\"refused\"}"));
        refusing.start(InetAddress.getByName("127.0.0.1"), 0);
        MockWebServer gone = new MockWebServer();
        gone.start(InetAddress.getByName("127.0.0.1"), 0);
        String goneUrl = gone.url("/verify").toString();
        gone.shutdown();

        // Each URL must end in the 获取Token失败 toast and an unsuccessful UToken. ShadowToast.reset
        // keeps the first case's toast from satisfying the second.
        for (String url : new String[]{refusing.url("/verify").toString(), goneUrl}) {
            AppTestSupport.forgetClicks();
            ShadowToast.reset();
            YxmeSDK.getInstance().getSDKParams().put("YX_AUTH_URL", url);
            activity.Login();
            AppTestSupport.await(() -> ShadowToast.showedToast("获取Token失败"));
            assertTrue(url, ShadowToast.showedToast("获取Token失败"));
            assertFalse(YxmeSDK.getInstance().getUToken().isSuc());
        }
        // The refused login made exactly one request to that server.
        assertEquals(1, refusing.getRequestCount());
        refusing.shutdown();
        assertTrue(unity("OnAuthResultOnUnitySide").isEmpty());
        assertFalse(AppTestSupport.logged("YxmeSDK", "YxmeTouFang2(onLoginSuccess)"));

        // offline: code 0, and the channel is never asked
        AppTestSupport.forgetClicks();
        List<Integer> codes = new ArrayList<>();
        YxmeSDK.getInstance().setSDKListener(new DefaultYxmeSDKListener() {
            @Override
            public void onResult(int code, String msg) {
                codes.add(code);
            }
        });
        // A null active NetworkInfo makes the device appear offline. lastAccount is cleared so
        // that any channel login would leave it non-null.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MiCommplatform.lastAccount = null;
        activity.Login();
        AppTestSupport.await(() -> !codes.isEmpty());
        assertEquals(List.of(0), codes);
        assertNull(MiCommplatform.lastAccount);
    }
}
