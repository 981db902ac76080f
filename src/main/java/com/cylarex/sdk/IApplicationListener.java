package com.cylarex.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Application proxy named in the meta-data YX_APPLICATION_PROXY_NAME; YxmeApplication calls it.
 */
public interface IApplicationListener {

    void onProxyAttachBaseContext(Context context);

    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration newConfig);

    void onTerminate();
}
