/*
 * Front door for payments: a singleton that, after init, holds the configured pay plugin or falls
 * back to SimpleDefaultPay. pay validates the order fields and ignores repeated taps through a
 * single-click guard. It can then convert a cent price to whole units or to a discount price2, and
 * finally hands the params to the plugin. Each validation or unit rejection goes through
 * setPayEvent, which shows a toast, logs and tracks the reason; pay then returns without calling
 * the plugin.
 */
package com.cylarex.sdk.plugin;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cylarex.sdk.PayParams;
import com.cylarex.sdk.TaTaSdk;
import com.cylarex.sdk.YxmeSDK;
import com.cylarex.sdk.impl.SimpleDefaultPay;
import com.cylarex.sdk.utils.GUtils;
import com.cylarex.sdk.utils.SingleClickUtils;

import java.util.HashMap;

/**
 * 支付接口。
 */
public class YxmePay {

    private static YxmePay instance;

    public static YxmePay getInstance() {
        if (instance == null) {
            instance = new YxmePay();
        }
        return instance;
    }

    private IPay payPlugin;

    private YxmePay() {
    }

    public void init() {
        // After this payPlugin is never null, so isSupport returning false and pay doing nothing
        // happen only before init.
        payPlugin = (IPay) PluginFactory.getInstance().initPlugin(IPay.PLUGIN_TYPE);
        if (payPlugin == null) {
            payPlugin = new SimpleDefaultPay();
        }
    }

    public boolean isSupport(String methodName) {
        return payPlugin != null && payPlugin.isSupportMethod(methodName);
    }

    /**
     * 发起请求进行支付。
     *
     * @param params
     * @see PayParams
     */
    public void pay(PayParams params) {
        // Before init there is no plugin, and the call is dropped silently, with no toast or
        // event.
        if (payPlugin == null) {
            return;
        }

        if (!checkPayParams(params)) {
            return;
        }

        //1.防止重复点击
        if (SingleClickUtils.singleClick("pay")) {
            //2.游戏传入的价格以【分】为单位
            if (GUtils.isPayCentFromGame29()) {
                // Discount mode moves the cent price into price2 as yuan and zeroes price, e.g.
                // 199 becomes 1.99. The earlier check accepts a price in either field; a price given
                // only in price2 is kept.
                if(GUtils.isDcDiscount()){
                    if (params.getPrice() > 0) params.price2 = params.getPrice()/100.0;
                    params.setPrice(0);
                }else if((params.getPrice()/(float)100 >= 1) && (params.getPrice()%100 == 0)){
                    //单位是分
                    params.setPrice(params.getPrice()/100);
                }else{
                    // Reached for prices below 100 or not whole hundreds: 600 would have become 6,
                    // but 150 and 50 land here. A price given only in price2 also lands here,
                    // since 0/100 is below 1.
                    setPayEvent("支付单位必须是分，且是>=100的整数倍数");
                    return;
                }

            }

            // Reached only when the single-click guard lets the tap through. params may have been
            // changed in place above, so the plugin sees the converted price.
            payPlugin.pay(params);

        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, so one call reports only
     * one error. params must be non-null.
     */
    private boolean checkPayParams(PayParams params) {
        Log.v("YxmeSDK", "---invoked pay()---params:" + params);
        if (TextUtils.isEmpty(params.getOrderID())) {
            setPayEvent("orderID is null");
            return false;
        }
        if (TextUtils.isEmpty(params.getProductId())) {
            setPayEvent("productId is null");
            return false;
        }
        if (TextUtils.isEmpty(params.getProductName())) {
            setPayEvent("productName is null");
            return false;
        }
        // Either field may carry the price, and the check fails only when both are zero or
        // negative. For example, price 0 with price2 6.0 passes.
        if (params.getPrice() <= 0 && params.price2 <= 0) {
            setPayEvent("price is null");
            return false;
        }
        if (params.getBuyNum() <= 0) {
            setPayEvent("buyNum is null");
            return false;
        }
        if (TextUtils.isEmpty(params.getRoleId())) {
            setPayEvent("roleID is null");
            return false;
        }
        if (TextUtils.isEmpty(params.getRoleName())) {
            setPayEvent("roleName is null");
            return false;
        }
        if (TextUtils.isEmpty(params.getServerId())) {
            setPayEvent("serverId is null");
            return false;
        }
        return true;
    }

    private void setPayEvent(String error) {
        Toast.makeText(YxmeSDK.getInstance().getApplication(), error, Toast.LENGTH_LONG).show();
        Log.e("YxmeSDK", "pay error:" + error);
        HashMap<String, String> eventStringMap = new HashMap<String, String>();
        eventStringMap.put("error", error);
        // The event name is fixed; the reason travels under the error key.
        TaTaSdk.track("pay_params_check", eventStringMap);
    }

}
