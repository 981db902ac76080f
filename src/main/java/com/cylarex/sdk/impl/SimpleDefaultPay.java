/*
 * Fallback payment plugin that YxmePay uses when no pay plugin is configured. It claims support
 * for every method name, and its pay only shows a long toast.
 */
package com.cylarex.sdk.impl;

import android.content.Context;
import android.widget.Toast;

import com.cylarex.sdk.PayParams;
import com.cylarex.sdk.YxmeSDK;
import com.cylarex.sdk.plugin.IPay;

public class SimpleDefaultPay implements IPay {
    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

    @Override
    public void pay(PayParams data) {
        Context context = YxmeSDK.getInstance().getContext();
        Toast.makeText(context, "调用[支付接口]接口成功，PayParams中的参数，除了extension，其他的请都赋值，最后还需要经过打包工具来打出最终的渠道包",
                Toast.LENGTH_LONG).show();
    }
}
