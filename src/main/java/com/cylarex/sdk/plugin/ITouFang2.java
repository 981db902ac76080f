package com.cylarex.sdk.plugin;

import com.cylarex.sdk.PayParams;
import com.cylarex.sdk.verify.UToken;

/**
 * 投放事件回调接口.
 */
public interface ITouFang2 {

    /**
     * 激活时调用
     */
    void onActivated();

    /**
     * 上传支付信息
     */
    void onPaySuccess(PayParams params);

    /**
     * 上传登录信息
     */
    void onLoginSuccess(UToken uToken);

}
