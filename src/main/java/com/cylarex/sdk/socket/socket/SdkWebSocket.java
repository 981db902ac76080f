/*
 * Collects device, app and user fields into string maps and reports SDK events over the report
 * WebSocket. initWebSocket picks the server address, connects through SocketReportInstance,
 * reports the init event once per connection and starts the play-time ticker, whose 10-second
 * callback feeds setWebSocketHeartbeat. report and reportWebsocket map the event name to a
 * protobuf type, merge the base fields over the caller's fields, turn nulls into empty strings and
 * encode the message. Heartbeat messages are built but not passed to send, while every other known
 * event is.
 */
package com.cylarex.sdk.socket.socket;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.cylarex.sdk.OaidUtils;
import com.cylarex.sdk.SDKParams;
import com.cylarex.sdk.YxmeSDK;
import com.cylarex.sdk.socket.ReportSdkApkPlayTimeUtils;
import com.cylarex.sdk.socket.protobuf.ProtoReport;
import com.cylarex.sdk.socket.protobuf.ProtobufUtils;
import com.cylarex.sdk.utils.GetM2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Response;
import okhttp3.WebSocket;

/**
 * 一般sdk数据上报模块类
 */
public class SdkWebSocket {
    public static final String SDK_REPORT_INIT          = "init";
    public static final String SDK_REPORT_LOGIN_START   = "login_start";
    public static final String SDK_REPORT_LOGIN_END     = "login_end";
    public static final String SDK_REPORT_PAY_START     = "pay_start";
    public static final String SDK_REPORT_PAY_SUCCESS   = "pay_success";

    public static final String SDK_HEARTBEAT     = "sdk_heartbeat";                     //心跳数据
    public static final String SDK_REPORT_PAY_SUBMIT     = "pay_submit";
    public static final String TAG = "UsePluginWebSocket";
    /**
     * mVerName and mVerCode cache the package version once read, so PackageManager is queried only
     * until a lookup succeeds.
     */
    private static String mVerName;      //游戏客户端version-name
    private static String mVerCode;      //游戏客户端version-code
    /**
     * 外部设置的额外上报参数
     */
    private static Map<String, String> mExtraParams;


    /**
     * 获取上报参数
     *  @return HashMap<String, String> 上报参数
     */
    public static HashMap<String, String> getBaseParams() {
        // A fresh map on every call, so callers may change it freely.
        HashMap<String, String> baseParams = new HashMap<>();
        // If any lookup throws, the fields put before it stay and the rest are missing; the catch
        // logs and the merge below still runs.
        try {
            baseParams.put("m1", GetM2.getAndroidId(YxmeSDK.getInstance().getContext()));
            baseParams.put("m2", GetM2.getM2(YxmeSDK.getInstance().getContext()));
            baseParams.put("android_id", GetM2.getAndroidId(YxmeSDK.getInstance().getContext()));
            baseParams.put("package_name", YxmeSDK.getInstance().getContext().getPackageName());
            baseParams.put("appkey", YxmeSDK.getInstance().getAppKey());
            baseParams.put("sdk_uid", getSdkUserID());
            baseParams.put("rh_uid", getUserID());
            baseParams.put("oaid", OaidUtils.getOAID());
            baseParams.put("app_version", getVerName());
            baseParams.put("app_code", getVerCode());
            //用户使用手机系统版本号
            baseParams.put("os_version", "Android" + Build.VERSION.RELEASE);
            //用户设备型号
            baseParams.put("model", Build.MODEL);
            //获取当前手机品牌
            baseParams.put("brand", Build.BRAND);

            // 设备地区：国家代码，取自系统默认Locale，如 CN、KR、JP、US
            baseParams.put("region", getLocalCountry());
            //游戏channel
            baseParams.put("channel", YxmeSDK.getInstance().getGameChannel());

        } catch (Throwable e) {
            Log.e(TAG, e.toString());
        }

        //增加外部设定的附加参数 mExtraParams (覆盖同名参数)
        if (mExtraParams!=null && mExtraParams.size()>0){
            // Runs after the try block, so extra fields win over base fields of the same name,
            // e.g. an extra channel replaces the SDK's game channel.
            baseParams.putAll(mExtraParams);
        }

        try {
            //null 值替换为空字符串
            for (Map.Entry<String, String> entry : baseParams.entrySet()) {
                // Replacing the value of a key already in the map is not a structural change, so
                // putting during the iteration is allowed.
                if (entry.getValue()==null  ){
                    baseParams.put(entry.getKey(),"");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.v("UsePluginWebSocket", "baseParams:"+baseParams.toString() );
        return baseParams;
    }


    /**
     * 获取设备所在国家
     * @return 系统默认Locale的国家代码，比如 CN、US
     */
    public static String getLocalCountry() {
        // Comes from the device's default locale, not from its network location, and can be empty
        // when that locale has no country.
        return Locale.getDefault().getCountry();
    }

    /**
     * 获取SDK内部用户ID，失败返回空字符串
     */
    private static String getSdkUserID() {
        if (YxmeSDK.getInstance().getUToken() == null || TextUtils.isEmpty(YxmeSDK.getInstance().getUToken().getSdkUserID())) {
            return "";
        }
        return YxmeSDK.getInstance().getUToken().getSdkUserID();
    }


    /**
     * 获取用户ID，失败返回空字符串
     */
    private static String getUserID() {
        // A user ID of 0 or below counts as not logged in; an ID of 42 becomes the text 42.
        if (YxmeSDK.getInstance().getUToken() == null || YxmeSDK.getInstance().getUToken().getUserID() <= 0) {
            return "";
        }
        return YxmeSDK.getInstance().getUToken().getUserID()+"";
    }


    /**
     * 获取手机应用的版本号，失败时会使用之前已获取过的值。
     */
    public static String getVerCode() {
        // Empty means not read yet or every lookup so far failed; a version code of 7 is stored as
        // the text 7.
        if (TextUtils.isEmpty(mVerCode)) {
            try {
                mVerCode = YxmeSDK.getInstance().getContext().getPackageManager().getPackageInfo(YxmeSDK.getInstance().getContext().getPackageName(), 0).versionCode+"";
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return mVerCode;
    }

    /**
     * 获取手机应用的版本名字，失败时会使用之前已获取过的值。
     */
    private static String getVerName() {
        if (TextUtils.isEmpty(mVerName)) {
            try {
                mVerName = YxmeSDK.getInstance().getContext().getPackageManager().getPackageInfo(YxmeSDK.getInstance().getContext().getPackageName(), 0).versionName+"";
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return mVerName;
    }

    /**
     * 根据事件名称 转换为对应的服务器参数
     * @param reportKey 事件名称
     * @return 对应的上报类型，未知事件返回 null
     */
    private static ProtoReport.Type getReportKey(String reportKey) {
        // Only the seven names declared above map to a type, e.g. login_end to LOGIN_SUCC and init
        // to GAME_START; any other name yields null and the report is dropped.
        if (TextUtils.isEmpty(reportKey)) {
            return null;
        }

        if(reportKey.equals(SDK_REPORT_INIT)){
            return ProtoReport.Type.GAME_START;
        }else if(reportKey.equals(SDK_REPORT_LOGIN_END)){
            return ProtoReport.Type.LOGIN_SUCC;
        }else if(reportKey.equals(SDK_REPORT_LOGIN_START)){
            return ProtoReport.Type.LOGIN_INIT;
        }else if(reportKey.equals(SDK_REPORT_PAY_START)){
            return ProtoReport.Type.PAY_INIT;
        }else if(reportKey.equals(SDK_REPORT_PAY_SUCCESS)){
            return ProtoReport.Type.PAY_SUCC;
        }else if(reportKey.equals(SDK_HEARTBEAT)){
            return ProtoReport.Type.HEARTBEAT;
        }else if(reportKey.equals(SDK_REPORT_PAY_SUBMIT)){
            return ProtoReport.Type.PAY_SUBMIT;
        }else{
            return null;
        }
    }


    /**
     * 初始化socket
     * @param context  当前游戏的上下文
     */
    public static void initWebSocket(Activity context) {
        String socketIP = "report-server.example";      //默认地址；games.xml 设置 YX_REPORT_SOCKET_URL 时改用该地址
        String socketRoot = "wss://"+socketIP+":443/report";
        SDKParams sdkParams = YxmeSDK.getInstance().getSDKParams();
        // When SDKParams has YX_REPORT_SOCKET_URL, its value replaces the whole URL, including
        // scheme, port and path.
        if (sdkParams != null && sdkParams.contains("YX_REPORT_SOCKET_URL")) {
            socketRoot = sdkParams.getString("YX_REPORT_SOCKET_URL");
        }

        String [] socketIPS = new String[]{socketRoot};

        // Passed to SocketReportInstance, which applies it to the executor before connecting.
        WebSocketExecutor.ConfigBuilder builder = new WebSocketExecutor.ConfigBuilder();
        builder.setReconnectCount(10);
        builder.setReconnectIntervalSeconds(5);

        ArrayList<String> socketIpArr = new ArrayList<>();
        if (socketIPS != null && socketIPS.length > 0) {
            for (int index = 0; index < socketIPS.length; index++) {
                String ip = socketIPS[index];
                socketIpArr.add(ip);
            }
        }
        SocketReportInstance.initConnect(socketIpArr, builder, new SocketReportInstance.onSocketOpenListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                // initConnect and disconnect reset isReportInit, so init goes out on the first
                // open after a connect call and not again on later opens of the same cycle.
                if (!SocketReportInstance.isReportInit) {
                    //发送上报数据：sdk_init
                    report(SdkWebSocket.SDK_REPORT_INIT,null);
                    SocketReportInstance.isReportInit = true;
                    Log.d("web_socket", "WebSocket连接成功，sdk_init事件只上报一次");
                }
            }
        });
        //游戏心跳数据，10秒间隔
        ReportSdkApkPlayTimeUtils.startPlayTime(context, new ReportSdkApkPlayTimeUtils.OnGameResumeListener() {
            @Override
            public void onResume(final boolean over) {
                // over carries SdkActivityLife.isPlaying; the first tick runs at once inside
                // startPlayTime, then one follows every 10 seconds.
                setWebSocketHeartbeat(over);
            }
        });
    }


    /**
     * 数据上报参数补全
     * @param reportKey 当前上报事件名称
     * @param reportParams 上报事件参数，null 时使用空参数
     */
    public static void report(String reportKey, HashMap<String, String> reportParams){
        if(TextUtils.isEmpty(reportKey)) return;
        // Null parameters become an empty map so reportWebsocket can merge into it.
        if (reportParams == null) {
            reportParams = new HashMap<>();
        }
        reportWebsocket( reportKey, reportParams);
    }


    private static void reportWebsocket(String reportKey, HashMap<String, String> reportParams) {
        ProtoReport.Type reportType = getReportKey(reportKey);
        // Unknown event names stop here, before any base fields are gathered.
        if (reportType==null) return;

        HashMap<String, String> baseParams = getBaseParams();
        // The caller's map is changed in place, and base fields (extras included) overwrite caller
        // fields with the same key, e.g. a caller's model is replaced by Build.MODEL.
        reportParams.putAll(baseParams);

        try {
            //null 值替换为空字符串
            for (Map.Entry<String, String> entry : reportParams.entrySet()) {
                // Needed again because getBaseParams did not check the caller-supplied values.
                if (entry.getValue()==null  ){
                    reportParams.put(entry.getKey(),"");
                }
            }
        } catch (Exception e) {
        }

        // encode may return null, and send then passes that null on to the executor.
        ProtoReport.ReportRequestBody reportRequestBody = ProtobufUtils.createReportRequestBody(reportType, reportParams);

        //心跳数据不通过 socket 发送
        if (!TextUtils.equals(reportKey, SDK_HEARTBEAT)) {
            // encode protobuf ByteString and send
            SocketReportInstance.send(ProtobufUtils.encode(reportRequestBody));
        }
    }

    /**
     * 外部调用设置附加参数
     * @param mExtraParams 外部定义的附加参数
     */
    public static void setExtraParams(Map<String,String> mExtraParams){
        // Stores the given map itself, so later changes to it show up in the next report; null or
        // an empty map turns the extras off.
        SdkWebSocket.mExtraParams = mExtraParams;
    }

    //////////////////////////////////////////////////////// WebSocket heartbeat  ////////////////////////////////////////////////////////////////

    /**
     * sdk 心跳
     * @param isResume 判断游戏在前后台
     */
    private static void setWebSocketHeartbeat(final boolean isResume) {
        // Only game_status is set here; reportWebsocket adds the base fields.
        HashMap<String, String> reportParams = new HashMap<>();
        if (isResume) {//游戏在前台
            reportParams.put("game_status", "0");//游戏状态,0:前台1:后台
            Log.d("socket", "WebSocket心跳上报游戏时长--在前台");
        } else { //游戏在后台
            reportParams.put("game_status", "1");//游戏状态,0:前台1:后台

            Log.d("socket", "WebSocket心跳上报游戏时长--在后台");
        }
        report(SdkWebSocket.SDK_HEARTBEAT, reportParams);//心跳上报,0:游戏在前台，1:游戏在后台

    }

}
