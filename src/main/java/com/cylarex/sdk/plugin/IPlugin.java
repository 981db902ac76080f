package com.cylarex.sdk.plugin;

/**
 * Base of the plugin interfaces. Callers such as YxmePay.isSupport ask this before relying on an
 * optional method.
 */
public interface IPlugin {

    /**
     * 插件是否支持指定的方法。
     *
     * @param methodName 方法名
     * @return 是否支持
     */
    boolean isSupportMethod(String methodName);
}
