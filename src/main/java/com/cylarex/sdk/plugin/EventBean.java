/*
 * Plain data holder for one tracked SDK event. Its public fields carry app, user, device, role,
 * order and channel identifiers. The numeric orderamount starts at -1 to mean unset.
 */
package com.cylarex.sdk.plugin;

public class EventBean {
    public String appid;
    public String qid;
    public String sn;
    public String dtime;
    public String sdk_event_id;
    public long msec;

    public String android_id;
    private String idfv;
    private String idfa;
    public String role_id;
    public String rh_id;
    public String payid;
    public int orderamount = -1;  // 数值类型给个无效值
    private String caid;
    public String server_id;
    public String os;
    public String oaid;

    /*
      测试标记 1测试，0否
     */
    public int test;
    public String gamechannel;
}
