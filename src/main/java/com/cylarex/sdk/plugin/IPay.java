package com.cylarex.sdk.plugin;

import com.cylarex.sdk.PayParams;

/**
 * 支付接口
 */
public interface IPay extends IPlugin{

    /**
     * 支付插件类型
     */
    int PLUGIN_TYPE = 2;

    /**
     * 发起支付请求。
     *
     * @param params
     * @see PayParams
     */
    void pay(PayParams params);


}
