package com.cylarex.sdk;

/**
 * 说明：用来区分插件类别
 */
public class Constants {
    //为是否关闭隐私协议
    public static boolean isClosePrivacy = false;
    //用户
    public static final int PLUGIN_TYPE_USER = 1;
    //支付
    public static final int PLUGIN_TYPE_PAY = 2;
    //推送
    public static final int PLUGIN_TYPE_PUSH = 3;
    //分享
    public static final int PLUGIN_TYPE_SHARE = 4;
    //数数
    public static final int PLUGIN_TYPE_ANALYTICS = 5;
    //渠道升级
    public static final int PLUGIN_TYPE_DOWNLOAD = 6;
    //投放监测
    public static final int PLUGIN_TYPE_TOUFANG = 7;

}
