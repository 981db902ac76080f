// Stand-in for the 360 device-id service's LDConfig (not served by any registry): holds the app key.
package com.qihoo360.ld.sdk;

public class LDConfig {
    private String appkey;

    public LDConfig setAppkey(String appkey) {
        this.appkey = appkey;
        return this;
    }

    public String getAppkey() {
        return appkey;
    }
}
