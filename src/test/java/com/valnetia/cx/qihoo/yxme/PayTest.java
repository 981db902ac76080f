/*
 * Drives payment end to end. MainActivity.Pay takes an order JSON, YxmePay checks it and hands it
 * to MiCommplatform, and the outcome comes back as UnityPlayer messages, a log line, a Gravity pay
 * event and ThinkingData pay_params_check events. Each test clears the static state it will read
 * before acting. It then waits on the main looper before asserting, since results arrive through
 * posted callbacks. The last test calls YxmePay directly to check cent prices, discounts and the
 * 1000 ms click interval.
 */
package com.valnetia.cx.qihoo.yxme;

import static com.valnetia.cx.qihoo.yxme.AppTestSupport.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cylarex.sdk.PayParams;
import com.cylarex.sdk.SDKParams;
import com.cylarex.sdk.YxmeSDK;
import com.cylarex.sdk.plugin.GEngineSDK;
import com.cylarex.sdk.plugin.ITouFang2;
import com.cylarex.sdk.plugin.YxmePay;
import com.cylarex.sdk.verify.UToken;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import cn.gravity.android.GravityEngineSDK;
import cn.thinkingdata.analytics.TDAnalytics;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * A complete valid order, so a test that blanks one field fails only on that field; price 6
     * here is in whole units and reaches MiCommplatform as amount 6.
     */
    public static JSONObject order() throws Exception {
        return new JSONObject().put("productId", "gem_6").put("productName", "60 gems")
                .put("productDesc", "gems").put("price", 6).put("ratio", 10).put("buyNum", 1)
                .put("coinNum", 60).put("serverId", "s1").put("serverName", "S1").put("roleId", "r1")
                .put("roleName", "Role").put("roleLevel", 3).put("vip", "0").put("orderID", "ord-1")
                .put("extension", "ext");
    }

    /**
     * The price is stored as given, so with pay_cent_from_game_29 on, 600 means 600 cents.
     */
    private static PayParams params(int price) {
        PayParams params = new PayParams();
        params.setOrderID("ord-1");
        params.setProductId("gem_6");
        params.setProductName("60 gems");
        params.setPrice(price);
        params.setBuyNum(1);
        params.setRoleId("r1");
        params.setRoleName("Role");
        params.setServerId("s1");
        return params;
    }

    /** The last pay_params_check event's error, or null. */
    private static String checkEvent() throws Exception {
        String error = null;
        // Iterating a synchronizedList needs its lock held; error is overwritten on each match, so
        // the last matching event wins.
        synchronized (TDAnalytics.events) {
            for (TDAnalytics.Event event : TDAnalytics.events) {
                if (event.name.equals("pay_params_check")) {
                    error = event.properties.getString("error");
                }
            }
        }
        return error;
    }

    @Test
    public void unpaidOrderTellsUnityCancelThenFail() throws Exception {
        MainActivity activity = AppTestSupport.launchAgreed().get();
        MiCommplatform.lastBuyInfo = null;

        activity.Pay(order().toString());
        AppTestSupport.await(() -> !unity("OnPayFail").isEmpty());

        assertEquals("ord-1", MiCommplatform.lastBuyInfo.getCpOrderId());
        assertEquals(6, MiCommplatform.lastBuyInfo.getAmount());
        List<String> heard = new ArrayList<>();
        synchronized (UnityPlayer.messages) {
            for (String[] message : UnityPlayer.messages) {
                // Only OnPay messages are kept, in arrival order, so the list shows both which
                // callbacks came and that cancel came before fail.
                if (message[1].startsWith("OnPay")) {
                    heard.add(message[1]);
                }
            }
        }
        assertEquals(List.of("OnPayCancel", "OnPayFail"), heard);
        assertFalse(AppTestSupport.logged("YxmeSDK", "YxmeTouFang2(onPaySuccess)"));
    }

    @Test
    public void paidOrderReachesUnityReportAndPayEvent() throws Exception {
        MainActivity activity = AppTestSupport.launchAgreed().get();
        GEngineSDK.getInstance();
        // Emptied here so that get(0) below is this order's event.
        GravityEngineSDK.lastInstance.payEvents.clear();

        // Result code 0 makes the next payment come back as paid.
        MiCommplatform.setNextPayResult(0);
        activity.Pay(order().toString());
        AppTestSupport.await(() -> !unity("OnPaySuccess").isEmpty());

        // The success message carries the order fields under snake_case keys.
        JSONObject paid = new JSONObject(unity("OnPaySuccess").get(0));
        assertEquals("ord-1", paid.getString("order_id"));
        assertEquals("gem_6", paid.getString("product_id"));
        assertEquals(6, paid.getInt("price"));
        assertEquals(1, paid.getInt("buy_num"));
        assertTrue(unity("OnPayFail").isEmpty());
        assertTrue(AppTestSupport.logged("YxmeSDK", "YxmeTouFang2(onPaySuccess)"));
        GravityEngineSDK.PayEvent event = GravityEngineSDK.lastInstance.payEvents.get(0);
        assertEquals(6, event.amount);
        assertEquals("ord-1", event.orderId);

        // a payment that names its product hands the name on to the tracking listeners
        List<PayParams> tracked = new ArrayList<>();
        YxmeSDK.getInstance().setToufangCallback(new ITouFang2() {
            public void onActivated() { }
            public void onPaySuccess(PayParams params) { tracked.add(params); }
            public void onLoginSuccess(UToken uToken) { }
        });
        // onResult with code 10 and a JSON body, without any Pay call, reaches the listener with a
        // PayParams whose product name comes from product_name.
        YxmeSDK.getInstance().onResult(10, "{\"order_id\":\"ord-2\",\"product_name\":\"60 gems\",\"price\":6}");
        assertEquals("60 gems", tracked.get(0).getProductName());
    }

    @Test
    public void eachMissingFieldIsToastedAndTracked() throws Exception {
        MainActivity activity = AppTestSupport.launchAgreed().get();
        MiCommplatform.lastBuyInfo = null;
        // Each pair is the field to blank and the exact toast and event text; note that roleId is
        // reported as roleID.
        String[][] cases = {{"orderID", "orderID is null"}, {"productId", "productId is null"},
                {"productName", "productName is null"}, {"price", "price is null"},
                {"buyNum", "buyNum is null"}, {"roleId", "roleID is null"},
                {"roleName", "roleName is null"}, {"serverId", "serverId is null"}};
        for (String[] c : cases) {
            TDAnalytics.events.clear();
            JSONObject order = order();
            // Numbers become 0 and strings become empty. For example, price 6 becomes 0 and gives
            // "price is null", so zero counts as missing.
            order.put(c[0], order.get(c[0]) instanceof Integer ? (Object) 0 : "");
            activity.Pay(order.toString());
            AppTestSupport.idle();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertEquals(c[1], checkEvent());
        }
        // None of the eight incomplete orders reached MiCommplatform.
        assertNull(MiCommplatform.lastBuyInfo);
    }

    @Test
    public void centPricesAndClickInterval() throws Exception {
        AppTestSupport.launchAgreed();
        SDKParams sdk = YxmeSDK.getInstance().getSDKParams();
        // Prices now come in cents and are divided by 100: 600 becomes 6, which is written back
        // into the same PayParams and sent as amount 6.
        sdk.put("pay_cent_from_game_29", "true");

        PayParams whole = params(600);
        YxmePay.getInstance().pay(whole);
        assertEquals(6, whole.getPrice());
        assertEquals(6, MiCommplatform.lastBuyInfo.getAmount());

        // a second pay within the click interval is ignored; at 1000 ms it goes through
        MiCommplatform.lastBuyInfo = null;
        // The paused main looper's clock puts this pay 999 ms after the first one, so it is
        // dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        YxmePay.getInstance().pay(params(600));
        assertNull(MiCommplatform.lastBuyInfo);
        // This brings the clock to exactly 1000 ms after the first pay, so the next pay is checked
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));

        TDAnalytics.events.clear();
        // 650 is not a multiple of 100, so it is refused with a toast and an event carrying the
        // same text.
        YxmePay.getInstance().pay(params(650));
        assertNull(MiCommplatform.lastBuyInfo);
        assertEquals("支付单位必须是分，且是>=100的整数倍数", ShadowToast.getTextOfLatestToast());
        assertEquals("支付单位必须是分，且是>=100的整数倍数", checkEvent());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // With dc_discount on, 199 cents passes despite the multiple-of-100 rule: price2 becomes
        // 199 / 100 = 1.99 while the int price and the amount are 0.
        sdk.put("dc_discount", "true");
        PayParams discounted = params(199);
        YxmePay.getInstance().pay(discounted);
        assertEquals(1.99, discounted.price2, 1e-9);
        assertEquals(0, discounted.getPrice());
        assertEquals(0, MiCommplatform.lastBuyInfo.getAmount());

        // a price given only in price2 is kept
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        PayParams second = params(0);
        second.price2 = 1.99;
        // A price2 already set to 1.99 is not recomputed from the zero price.
        YxmePay.getInstance().pay(second);
        assertEquals(1.99, second.price2, 1e-9);
    }
}
