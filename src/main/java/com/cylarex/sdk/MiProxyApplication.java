/*
 * Application lifecycle listener whose attach, create, configuration-change and terminate hooks
 * all have empty bodies, so each of these events passes through with no work done.
 */
package com.cylarex.sdk;

import android.content.Context;
import android.content.res.Configuration;

public class MiProxyApplication implements IApplicationListener {
    @Override
    public void onProxyAttachBaseContext(Context context) {

    }

    @Override
    public void onProxyCreate() {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onTerminate() {

    }
}
