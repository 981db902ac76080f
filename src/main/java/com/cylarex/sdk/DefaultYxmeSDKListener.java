/*
 * Gives each listener callback an empty body, so a caller can subclass it and override only the
 * results it handles; every callback it does not override is silently ignored.
 */
package com.cylarex.sdk;

import com.cylarex.sdk.verify.UToken;

public class DefaultYxmeSDKListener implements IYxmeSDKListener {

    @Override
    public void onInitResult(InitResult result) {

    }

    @Override
    public void onLoginResult(String result) {

    }

    @Override
    public void onVerifiedPlayer(String result) {

    }

    @Override
    public void onPayResult(PayResult result) {

    }

    @Override
    @Deprecated
    public void onSwitchAccount() {

    }

    @Override
    @Deprecated
    public void onSwitchAccount(String s) {

    }

    @Override
    public void onAuthResult(UToken token) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onResult(int code, String msg) {

    }
}
