package com.cylarex.sdk.plugin;

/**
 * 投放插件接口.
 */
public interface ITouFang extends IPlugin {
    /**
     * 投放插件类型
     */
    int PLUGIN_TYPE = 7;

    /**
     * 初始化投放插件
     */
    void init();
}
