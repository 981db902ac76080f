/*
 * Push plugin contract, type 3. YxmePush implements every method here as an empty no-op.
 */
package com.cylarex.sdk.plugin;

/**
 * 推送接口.
 */
public interface IPush extends IPlugin {

    /**
     * 推送插件类型
     */
    int PLUGIN_TYPE = 3;

    /**
     * 开启推送。
     */
    void startPush();
    void stopPush();


    void addTags(String... tags);
    void removeTags(String... tags);

    void addAlias(String alias);
    void removeAlias(String alias);

    void scheduleNotification(String params);

}
