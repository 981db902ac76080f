package com.cylarex.sdk.impl;

import android.widget.Toast;

import com.cylarex.sdk.YxmeSDK;
import com.cylarex.sdk.plugin.YxmeUserAdapter;

/**
 * Fallback user plugin used when no user plugin loads; each call only shows a toast, and it claims
 * support for every method.
 */
public class SimpleDefaultUser extends YxmeUserAdapter {
    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

    @Override
    public void login() {
        show("登录");
    }

    @Override
    public void switchLogin() {
        show("切换账号");
    }

    @Override
    public void logout() {
        show("登出");
    }

    @Override
    public void exit() {
        show("退出");
    }

    private void show(String name) {
        Toast.makeText(YxmeSDK.getInstance().getContext(), "调用[" + name + "接口]接口成功，还需要经过打包工具来打出最终的渠道包",
                Toast.LENGTH_LONG).show();
    }
}
