// Stand-in for the 360 device-id service's DeviceIdCallback (not served by any registry).
package com.qihoo360.ld.sdk;

public interface DeviceIdCallback {
    void onValue(DeviceIdInfo deviceIdInfo);
}
