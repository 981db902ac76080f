/*
 * Turns SDK lifecycle callbacks into encrypted report posts. init reads an optional report URL
 * override and initialises the ITouFang plugin from PluginFactory if one loads. It then installs
 * an ITouFang2 callback on YxmeSDK, whatever the plugin outcome. Each callback fills an EventBean,
 * getJson merges it with device, app and user fields, and the JSON string is AES-encrypted and
 * posted as the single enc_key form field, with the response only logged. Role and server ids come
 * from the role info last stored in YxmeUser.
 */
package com.cylarex.sdk.plugin;

import android.text.TextUtils;
import android.util.Log;

import com.cylarex.sdk.OaidUtils;
import com.cylarex.sdk.PayParams;
import com.cylarex.sdk.SDKParams;
import com.cylarex.sdk.YxmeSDK;
import com.cylarex.sdk.http.OkHttp3Utils;
import com.cylarex.sdk.utils.AESEncrypt;
import com.cylarex.sdk.utils.GUtils;
import com.cylarex.sdk.verify.UToken;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Forwards init to plugin 7 when it exists. It also reports activation, login and recharge events
 * to REPORT_URL (games.xml YX_REPORT_URL when set) as AES-encrypted JSON.
 */
public class YxmeTouFang implements ITouFang {

  private static YxmeTouFang instance = null;

  /**
   * Null when PluginFactory returns no plugin; used only inside init.
   */
  private ITouFang touPlugin;

  private String REPORT_URL = "https://data-up.mgame.example/v1/up";
  private static final String coding_key = "AES_KEY_16_BYTES";

  public static YxmeTouFang getInstance() {
    if (instance == null) {
      instance = new YxmeTouFang();
    }
    return instance;
  }

  public YxmeTouFang() {}

  /**
   * qid and rh_id come from the current UToken rather than from the bean, and rh_id appears only
   * for a positive user id. Optional bean fields are added only when non-empty, and orderamount
   * only when it is zero or more. An exception while filling leaves the later fields out, but the
   * JSON built so far is still returned.
   */
  private static String getJson(EventBean event_bean) {
    JSONObject json_object = new JSONObject();
    try {
      json_object.put("oaid", OaidUtils.getOAID());
      json_object.put("android_id", GUtils.getAndroidId(YxmeSDK.getInstance().getContext()));
      long cur_ms = System.currentTimeMillis();
      // One timestamp feeds both msec (milliseconds as a string) and the formatted dtime, so both
      // fields describe the same instant.
      json_object.put("msec", cur_ms + "");
      json_object.put("dtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(cur_ms));
      json_object.put("appid", YxmeSDK.getInstance().getTaAppId());
      json_object.put("gamechannel", YxmeSDK.getInstance().getGameChannel());
      if (null != YxmeSDK.getInstance().getUToken()) {
        json_object.put("qid", YxmeSDK.getInstance().getUToken().getSdkUserID());
        if (YxmeSDK.getInstance().getUToken().getUserID() > 0) {
          json_object.put("rh_id", YxmeSDK.getInstance().getUToken().getUserID() + "");
        }
      }
      json_object.put("os", "android");
      json_object.put("test", "0");
      json_object.put("sdk_event_id", event_bean.sdk_event_id);
      if (!TextUtils.isEmpty(event_bean.role_id)) {
        json_object.put("role_id", event_bean.role_id);
      }
      if (!TextUtils.isEmpty(event_bean.server_id)) {
        json_object.put("server_id", event_bean.server_id);
      }
      if (event_bean.orderamount >= 0) {
        json_object.put("orderamount", event_bean.orderamount + "");
      }
      if (!TextUtils.isEmpty(event_bean.sn)) {
        json_object.put("sn", event_bean.sn);
      }
      if (!TextUtils.isEmpty(event_bean.payid)) {
        json_object.put("payid", event_bean.payid);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    String json_str = json_object.toString();
    Log.d("YxmeSDK", "YxmeTouFang2-json="+json_str);
    return json_str;
  }

  @Override
  public void init() {
    SDKParams sdkParams = YxmeSDK.getInstance().getSDKParams();
    // A null SDKParams is tolerated, and without the key the default REPORT_URL stays.
    if (sdkParams != null && sdkParams.contains("YX_REPORT_URL")) {
      REPORT_URL = sdkParams.getString("YX_REPORT_URL");
    }
    touPlugin = (ITouFang) PluginFactory.getInstance().initPlugin(ITouFang.PLUGIN_TYPE);
    if (touPlugin == null) {
      Log.e("YxmeSDK", "ITouFang initPlugin failed");
    } else {
      touPlugin.init();
    }

    // Installed even when plugin init failed, so event reporting does not depend on the plugin
    // loading.
    YxmeSDK.getInstance().setToufangCallback(new ITouFang2() {
      @Override
      public void onActivated() {
        Log.v("YxmeSDK", "YxmeTouFang2(onActivated)");
        EventBean event_bean = new EventBean();
        event_bean.sdk_event_id = "sdk_activate";

        HashMap<String,Object> bodyParams = new HashMap<>();
        // The whole JSON is encrypted with coding_key and sent as one field, so the body carries
        // no plain event fields.
        bodyParams.put("enc_key", AESEncrypt.encrypt(coding_key,getJson(event_bean)));
        OkHttp3Utils.post(YxmeSDK.getInstance().getApplication(), REPORT_URL, bodyParams,
                null, new OkHttp3Utils.HttpCallback() {
                  @Override
                  public void onResponse(boolean is_succ,String resp) {
                    Log.v("YxmeSDK", "YxmeTouFang2(onActivated)="+resp);
                  }
                });
      }

      @Override
      public void onLoginSuccess(UToken ut) {
        Log.v("YxmeSDK", "YxmeTouFang2(onLoginSuccess)");
        EventBean event_bean = new EventBean();
        event_bean.sdk_event_id = "sdk_login";
        event_bean.qid = ut.getSdkUserID();
        // Read from YxmeUser.mGameRoleInfo; until setGameRoleInfo stores real info, these come
        // from the empty GameRoleInfo created there, and getJson drops them if they are empty.
        event_bean.role_id = YxmeUser.getInstance().mGameRoleInfo.getGameRoleID();
        event_bean.server_id = YxmeUser.getInstance().mGameRoleInfo.getServerID();

        HashMap<String,Object> bodyParams = new HashMap<>();
        bodyParams.put("enc_key", AESEncrypt.encrypt(coding_key,getJson(event_bean)));
        OkHttp3Utils.post(YxmeSDK.getInstance().getApplication(), REPORT_URL, bodyParams,
                null, new OkHttp3Utils.HttpCallback() {
                  @Override
                  public void onResponse(boolean is_succ,String resp) {
                    Log.v("YxmeSDK", "YxmeTouFang2(onLogin)="+resp);
                  }
                });
      }

      @Override
      public void onPaySuccess(PayParams pp) {
        Log.v("YxmeSDK", "YxmeTouFang2(onPaySuccess)");
        EventBean event_bean = new EventBean();
        event_bean.sdk_event_id = "sdk_recharge";
        event_bean.sn = pp.getOrderID();
        event_bean.payid = pp.getProductId();
        event_bean.role_id = YxmeUser.getInstance().mGameRoleInfo.getGameRoleID();
        event_bean.server_id = YxmeUser.getInstance().mGameRoleInfo.getServerID();
        // Unless isPayCentFromGame29 returns true, the price is multiplied by 100 before sending,
        // so a price of 6 is reported as 600. When it returns true, the price is sent unchanged.
        event_bean.orderamount = pp.getPrice();
        if(!GUtils.isPayCentFromGame29()) {
          event_bean.orderamount = pp.getPrice() * 100;
        }

        HashMap<String,Object> bodyParams = new HashMap<>();
        bodyParams.put("enc_key", AESEncrypt.encrypt(coding_key,getJson(event_bean)));
        OkHttp3Utils.post(YxmeSDK.getInstance().getApplication(), REPORT_URL, bodyParams,
                null, new OkHttp3Utils.HttpCallback() {
                  @Override
                  public void onResponse(boolean is_succ,String resp) {
                    Log.v("YxmeSDK", "YxmeTouFang2(onPaySuccess)="+resp);
                  }
                });
      }
    });
  }

  @Override
  public boolean isSupportMethod(String method) {
    return true;
  }
}
