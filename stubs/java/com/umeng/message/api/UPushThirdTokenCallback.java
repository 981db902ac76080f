// Stand-in for the Umeng push SDK's vendor-channel token callback (a push server's client, not served).
package com.umeng.message.api;

public interface UPushThirdTokenCallback {
    void onToken(String type, String token);
}
