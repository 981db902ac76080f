/*
 * Robolectric tests of config reading and small utilities: PluginFactory reading the test app's
 * games.xml and manifest meta-data, SingleClickUtils' one-second gate, and SDKParams' numeric
 * getters on missing, empty and malformed values.
 */
package com.cylarex.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.cylarex.sdk.MiPay;
import com.cylarex.sdk.MiUser;
import com.cylarex.sdk.SDKParams;
import com.cylarex.sdk.utils.GUtils;
import com.cylarex.sdk.utils.SingleClickUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PluginFactoryTest {

    @Test
    public void readsGamesXmlAndMetaData() {
        Context app = RuntimeEnvironment.getApplication();
        PluginFactory factory = PluginFactory.getInstance();
        // Loads this app's plugin info before the reads below.
        factory.loadPluginInfo(app);
        SDKParams params = factory.getSDKParams(app);
        assertEquals(6501, params.getInt("YX_APPID"));
        assertEquals("http://127.0.0.1:18650/verify", params.getString("YX_AUTH_URL"));
        assertTrue(params.getBoolean("push_sdk_switch"));
        // Plugin type 1 gives the user plugin and 2 the pay plugin; type 3 gives null.
        assertTrue(factory.initPlugin(1) instanceof MiUser);
        assertTrue(factory.initPlugin(2) instanceof MiPay);
        assertNull(factory.initPlugin(3));
        assertEquals(".MiProxyApplication", factory.getMetaData(app).getString("YX_APPLICATION_PROXY_NAME"));
        // close_privacy reads 0, which is also what GUtils gives for an absent key.
        assertEquals(0, GUtils.getIntMetaData(app, "close_privacy"));
    }

    @Test
    public void singleClickAcceptsOncePerSecond() {
        // A fresh key on each run keeps entries that earlier calls left in SingleClickUtils'
        // static map from affecting this test.
        String key = "h9-" + System.nanoTime();
        assertTrue(SingleClickUtils.singleClick(key));
        assertFalse(SingleClickUtils.singleClick(key));
        // Keys are gated separately, so a different key passes at once.
        assertTrue(SingleClickUtils.singleClick(key + "-other"));
        // Idling the main looper advances the clock that SystemClock.elapsedRealtime reads. After
        // 999 ms, now - last = 999 is still below 1000, so the call is refused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertFalse(SingleClickUtils.singleClick(key));
        // Now now - last = 1000, which is not below INTERVAL, so the next call passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(SingleClickUtils.singleClick(key));
        // An accepted call restarts the window from its own time, so an immediate repeat is
        // refused.
        assertFalse(SingleClickUtils.singleClick(key));
    }

    @Test
    public void sdkParamsParseNumbers() {
        Map<String, String> map = new HashMap<>();
        map.put("n", "42");
        map.put("empty", "");
        map.put("bad", "x1");
        map.put("d", "1.5");
        final SDKParams params = new SDKParams(map);
        assertEquals(42, params.getInt("n"));
        assertEquals(0, params.getInt("empty"));
        assertEquals(0, params.getInt("missing"));
        // Empty and missing values read as 0 through getInt, but malformed text such as "x1"
        // throws.
        assertThrows(NumberFormatException.class, () -> params.getInt("bad"));
        assertEquals(Long.valueOf(42), params.getLong("n"));
        assertEquals(Short.valueOf((short) 0), params.getShort("empty"));
        assertEquals(1.5, params.getDouble("d"), 0);
        assertEquals(0f, params.getFloat("missing"), 0);
        assertEquals(Byte.valueOf((byte) 42), params.getByte("n"));
        // getByte behaves differently: a missing key gives null and an empty value throws, unlike
        // getInt and getShort.
        assertNull(params.getByte("missing"));
        assertThrows(NumberFormatException.class, () -> params.getByte("empty"));
    }
}
