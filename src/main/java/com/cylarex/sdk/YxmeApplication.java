/*
 * Forwards application lifecycle callbacks to the YxmeSDK singleton. On attach and create it also
 * calls the methods of the same purpose on YxmeFirstClass by reflection through
 * SDKTools.invokeMethod, passing this Application.
 */
package com.cylarex.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public class YxmeApplication extends Application {
    @Override
    public void attachBaseContext(Context base) {
        // super runs first so the base context is attached before the SDK uses this Application.
        super.attachBaseContext(base);
        YxmeSDK.getInstance().onAppAttachBaseContext(this, base);
        SDKTools.invokeMethod("com.cylarex.sdk.YxmeFirstClass","attachAppBaseContext",new Class[]{Application.class},this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        YxmeSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        YxmeSDK.getInstance().onAppCreate(this);
        SDKTools.invokeMethod("com.cylarex.sdk.YxmeFirstClass","onAppCreate",new Class[]{Application.class},this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android does not call onTerminate on production devices, so this cannot be relied on for
        // cleanup.
        YxmeSDK.getInstance().onTerminate();
    }
}
