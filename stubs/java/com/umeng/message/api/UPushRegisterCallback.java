// Stand-in for the Umeng push SDK's registration callback (a push server's client, not served).
package com.umeng.message.api;

public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
