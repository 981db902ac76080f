/*
 * Exercises the MainActivity methods a game calls, each after a fresh launch. It covers role info
 * reaching the user plugin, the logout and switch-account queries with exit, event tracking gated
 * by consent, and device and channel queries including login. It also checks opening the
 * game-centre window. Some tests overwrite singleton or static fields, because that state outlives
 * each launch. The role test puts back the plugin it replaced, and the game-centre test clears the
 * static it checks before calling ShowGM.
 */
package com.valnetia.cx.qihoo.yxme;

import static com.valnetia.cx.qihoo.yxme.AppTestSupport.app;
import static com.valnetia.cx.qihoo.yxme.AppTestSupport.findText;
import static com.valnetia.cx.qihoo.yxme.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Process;
import android.view.ViewGroup;

import com.cylarex.sdk.GameRoleInfo;
import com.cylarex.sdk.TaHelper;
import com.cylarex.sdk.YxmeSDK;
import com.cylarex.sdk.plugin.YxmeUser;
import com.cylarex.sdk.plugin.YxmeUserAdapter;
import com.cylarex.sdk.utils.AndroidIdSettings;
import com.cylarex.sdk.utils.MD5Util;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import cn.thinkingdata.analytics.TDAnalytics;
import stubserver.SdkStubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class EntryPointsTest {

    /**
     * Sixteen role keys. The role test fills each with its own name plus "1", so serverID holds
     * serverID1.
     */
    public static final String[] ROLE_KEYS = {"serverID", "serverName", "gameRoleName", "gameRoleID",
            "gameRoleBalance", "vipLevel", "gameRoleLevel", "partyName", "roleCreateTime", "partyId",
            "gameRoleGender", "gameRolePower", "partyRoleId", "partyRoleName", "professionId", "profession"};

    /**
     * Returns the declared field made accessible, so private fields of the SDK classes can be read
     * and replaced.
     */
    private static Field field(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @Test
    public void roleInfoReachesUserPluginAsTypeCode() throws Exception {
        MainActivity activity = AppTestSupport.launchAgreed().get();
        final List<Integer> types = new ArrayList<>();
        // Saves the current plugin and swaps in an adapter that only records the type code it
        // receives. The finally block restores the saved plugin so later tests use it.
        Field plugin = field(YxmeUser.class, "userPlugin");
        Object mi = plugin.get(YxmeUser.getInstance());
        plugin.set(YxmeUser.getInstance(), new YxmeUserAdapter() {
            @Override
            public void setGameRoleInfo(int type, GameRoleInfo roleInfo) {
                types.add(type);
            }
        });
        try {
            JSONObject role = new JSONObject();
            for (String key : ROLE_KEYS) {
                role.put(key, key + "1");
            }
            // Four calls go out with the same complete role, yet only three codes (100, 200, 300)
            // are expected in total. So one of these calls, and the later incomplete one, must not
            // reach the plugin.
            for (int type = 1; type <= 4; type++) {
                activity.SetGameRoleInfo(type, role.toString());
            }
            GameRoleInfo kept = YxmeUser.getInstance().mGameRoleInfo;
            assertEquals("gameRoleID1", kept.getGameRoleID());
            assertEquals("serverID1", kept.getServerID());

            // Without profession the role is incomplete. The call must not replace the kept
            // GameRoleInfo, even though gameRoleID now differs.
            role.remove("profession");
            role.put("gameRoleID", "other");
            activity.SetGameRoleInfo(1, role.toString());
            assertSame(kept, YxmeUser.getInstance().mGameRoleInfo);
            assertEquals(java.util.Arrays.asList(100, 200, 300), types);
        } finally {
            plugin.set(YxmeUser.getInstance(), mi);
        }
    }

    /**
     * SupportSwitchAccount is false, so SwitchAccount is expected only to show a toast. TryExit
     * returns true, but the kill is seen only after the looper runs, hence idle before the second
     * wasKilled check.
     */
    @Test
    public void exitEndsProcessThroughChannelAndAccountQueries() throws Exception {
        MainActivity activity = AppTestSupport.launchAgreed().get();
        assertTrue(activity.SupportLogout());
        assertFalse(activity.SupportSwitchAccount());
        activity.SwitchAccount();
        assertEquals("当前渠道不支持切换账号", ShadowToast.getTextOfLatestToast());

        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(activity.TryExit());
        idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void trackRecordsEventWithBaseParamsOnlyAfterConsent() throws Exception {
        // The flag is static and survives earlier tests. Clearing it makes tracking depend only on
        // this launch's consent.
        TaHelper.isInit = false; // as in a new process
        MainActivity activity = AppTestSupport.launch().get();
        TDAnalytics.events.clear();
        activity.Track("level_up", "{\"level\":5}");
        assertTrue(TDAnalytics.events.isEmpty());

        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        idle();
        // Events logged while consent started the SDK are cleared, so only the Track call counts.
        // Its properties must carry the game's level plus the base params sdk_platform, m2,
        // channel and appkey.
        TDAnalytics.events.clear();
        activity.Track("level_up", "{\"level\":5}");
        assertEquals(1, TDAnalytics.events.size());
        TDAnalytics.Event event = TDAnalytics.events.get(0);
        assertEquals("level_up", event.name);
        assertEquals("5", event.properties.getString("level"));
        assertEquals("china_rh", event.properties.getString("sdk_platform"));
        assertEquals(activity.GetM2(), event.properties.getString("m2"));
        assertEquals("rh_12", event.properties.getString("channel"));
        assertEquals("sjxh_qihoo_appkey", event.properties.getString("appkey"));
    }

    /**
     * The qualifiers give a 360x640 dp screen at xhdpi, twice the baseline density, so the
     * expected pixel size is 720x1280.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void deviceQueriesComputeOnDevice() throws Exception {
        MainActivity activity = AppTestSupport.launchAgreed().get();
        String androidId = "a1b2c3d4e5f60718";
        assertEquals(androidId, activity.GetAndroidID());
        // m2 is the lower-case MD5 of the Android ID that launch set. GetIMEI returns the same
        // value, and the device ID is in turn the MD5 of m2.
        assertEquals(MD5Util.md5LowerCase(androidId), activity.GetM2());
        assertEquals(activity.GetM2(), activity.GetIMEI());
        assertEquals(MD5Util.md5LowerCase(activity.GetM2()), activity.GetDeviceID());
        // The expected OAID is a name-based UUID built from the Android ID followed by the package
        // name.
        String oaid = UUID.nameUUIDFromBytes((androidId + app().getPackageName()).getBytes(StandardCharsets.UTF_8)).toString();
        assertEquals(oaid, activity.GetOAid());
        assertEquals(oaid, AndroidIdSettings.getOAID());
        String ip = activity.GetIPAddress();
        // The address may be empty; otherwise it must be dotted IPv4 and not a loopback address.
        assertTrue(ip, ip.isEmpty() || ip.matches("\\d+(\\.\\d+){3}") && !ip.startsWith("127."));
        assertEquals("rh_12", activity.GetGameChannel());
        assertEquals("https://sdk.example/privacy.html", activity.GetPrivacyUrl());
        assertEquals(720, activity.GetScreenWidth());
        assertEquals(1280, activity.GetScreenHeight());
        activity.SetScreenView();
        ViewGroup.LayoutParams params = activity.mUnityPlayer.getLayoutParams();
        assertEquals(720, params.width);
        assertEquals(1280, params.height);
        assertFalse(activity.isMiui());

        // Before login the combined UID is empty and the channel UID is null. Login against a
        // local server fills both, and await polls until GetUID is set.
        assertEquals("", activity.GetRhUID());
        assertNull(activity.GetUID());
        SdkStubServer server = SdkStubServer.start(0, 0, null);
        try {
            YxmeSDK.getInstance().getSDKParams().put("YX_AUTH_URL", "http://127.0.0.1:" + server.port() + "/verify");
            activity.Login();
            AppTestSupport.await(() -> activity.GetUID() != null);
        } finally {
            server.stop();
        }
        assertEquals(MiCommplatform.lastAccount.getUid(), activity.GetUID());
        // GetRhUID must be six digits without a leading zero, that is from 100000 to 999999.
        assertTrue(activity.GetRhUID(), activity.GetRhUID().matches("[1-9]\\d{5}"));
    }

    @Test
    public void showGmOpensGameCentreWindow() throws Exception {
        MainActivity activity = AppTestSupport.launchAgreed().get();
        // Cleared first so that assertSame shows ShowGM itself stored this activity.
        Matrix.floatWindowActivity = null;
        activity.ShowGM();
        assertSame(activity, Matrix.floatWindowActivity);
    }
}
