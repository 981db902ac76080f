/*
 * User plugin that runs MiSDK.initSDK with YxmeSDK's params as soon as it is constructed. It
 * forwards login and exit to MiSDK, while logout only notifies YxmeSDK. isSupportMethod matches
 * the given name against login, logout and exit.
 */
package com.cylarex.sdk;

import android.app.Activity;

import com.cylarex.sdk.plugin.YxmeUserAdapter;
import com.cylarex.sdk.utils.Arrays;

public class MiUser extends YxmeUserAdapter {

    private Activity context;

    public MiUser(Activity context) {
        this.context = context;

        MiSDK.getInstance().initSDK(context, YxmeSDK.getInstance().getSDKParams());
    }


    @Override
    public void login() {
        MiSDK.getInstance().login();
    }

    @Override
    public void logout() {
        YxmeSDK.getInstance().onLogout();
    }

    @Override
    public void exit() {
        MiSDK.getInstance().exit(context);
    }


    private String []supportedMethods = new String[]{"login", "logout", "exit"};
    @Override
    public boolean isSupportMethod(String function){
        return Arrays.contain(supportedMethods, function);
    }
}
