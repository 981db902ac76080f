// Stand-in for the 360 device-id service's DeviceIdInfo (not served by any registry).
package com.qihoo360.ld.sdk;

public class DeviceIdInfo {
    private final String oaid;

    public DeviceIdInfo(String oaid) {
        this.oaid = oaid;
    }

    public String getOAID() {
        return oaid;
    }
}
