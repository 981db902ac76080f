/*
 * Callback interface for SDK results; an implementer must supply every method, including both
 * deprecated onSwitchAccount overloads, because none has a default body.
 */
package com.cylarex.sdk;

import com.cylarex.sdk.verify.UToken;

/**
 * SDK callbacks, registered with YxmeSDK.setSDKListener.
 */
public interface IYxmeSDKListener {

    void onInitResult(InitResult result);

    void onLoginResult(String result);

    void onVerifiedPlayer(String result);

    void onPayResult(PayResult result);

    @Deprecated
    void onSwitchAccount();

    @Deprecated
    void onSwitchAccount(String token);

    void onAuthResult(UToken token);

    void onLogout();

    void onResult(int code, String msg);
}
