/*
 * Payment plugin that forwards each pay request to the MiSDK singleton and reports every method
 * name as supported.
 */
package com.cylarex.sdk;

import android.app.Activity;

import com.cylarex.sdk.plugin.IPay;

public class MiPay implements IPay {

    public MiPay(Activity activity){

    }

    @Override
    public void pay(PayParams params) {
        MiSDK.getInstance().pay(params);
    }

    @Override
    public boolean isSupportMethod(String method) {
        return true;
    }
}
