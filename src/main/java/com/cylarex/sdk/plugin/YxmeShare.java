/*
 * Builds share requests for the WX open SDK and sends them through one static IWXAPI handle. init
 * must run first: it reads wx_app_id from the SDK params, creates and registers the handle, and
 * registers it again whenever the refresh broadcast arrives. Each share method then runs
 * check_wx_valid and checks its own inputs, showing a toast and returning early on the first
 * failure. Otherwise it wraps the content in a media message, adds a 150-pixel square thumbnail
 * where one applies, and sends a SendMessageToWX request whose scene is the caller's share_type.
 */
package com.cylarex.sdk.plugin;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cylarex.sdk.SDKParams;
import com.cylarex.sdk.YxmeSDK;
import com.cylarex.sdk.utils.WxUtils;

public class YxmeShare {

  private static YxmeShare instance = null;

  /**
   * Static and set only in init, and only after WX_APP_ID has proved non-empty; this is why the
   * app id test in check_wx_valid also keeps share calls away from a null handle.
   */
  private static IWXAPI api;
  /**
   * Stays null until init finds a non-empty wx_app_id entry in the SDK params.
   */
  private static String WX_APP_ID;

  /**
   * Edge length in pixels of every square thumbnail. Scaling ignores the aspect ratio, so a
   * 300x150 source becomes 150x150.
   */
  private static final int THUMB_SIZE = 150;

  public static YxmeShare getInstance() {
    if (instance == null) {
      instance = new YxmeShare();
    }
    return instance;
  }

  private YxmeShare() {
  }

  public void init() {
    SDKParams sdkParams = YxmeSDK.getInstance().getSDKParams();
    Application app = YxmeSDK.getInstance().getApplication();

    // If the key is missing, WX_APP_ID keeps its earlier value (null on a first call), and the
    // empty check below returns before api is created.
    if (sdkParams.contains("wx_app_id")) {
      WX_APP_ID = sdkParams.getString("wx_app_id");
    }
    if (TextUtils.isEmpty(WX_APP_ID)) {
      Log.w("YxmeSDK", "wx_app_id is null");
      return;
    }

    //注册api到微信
    api = WXAPIFactory.createWXAPI(app, WX_APP_ID, true);
    api.registerApp(WX_APP_ID);

    //注册刷新状态的广播
    app.registerReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        api.registerApp(WX_APP_ID);
      }
    }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
  }

  /**
   * share_type becomes the request scene unchanged, and the text serves as both the message body
   * and its description.
   */
  public void shareTextToWx(final int share_type,final String text) {
    Application app = YxmeSDK.getInstance().getApplication();
    if (!check_wx_valid(share_type)) {
      return;
    }
    if (TextUtils.isEmpty(text)) {
      Toast.makeText(app,"分享的文本不能为空",Toast.LENGTH_SHORT).show();
      return;
    }
    //创建文本对象
    WXTextObject textObject = new WXTextObject();
    textObject.text = text;

    WXMediaMessage mediaMessage = new WXMediaMessage();
    mediaMessage.mediaObject = textObject;
    mediaMessage.description = text;

    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = WxUtils.buildTransaction("text");
    req.message = mediaMessage;
    req.scene = share_type;

    api.sendReq(req);
  }

  /**
   * The passed bitmap is recycled once the thumbnail has been scaled from it, so the caller must
   * not draw or reuse it after this call.
   */
  public void sharePictureToWx(final int share_type,final Bitmap bmp) {
    Application app = YxmeSDK.getInstance().getApplication();
    if (!check_wx_valid(share_type)) {
      return;
    }
    if (null == bmp) {
      Toast.makeText(app,"分享的图片不能为空",Toast.LENGTH_SHORT).show();
      return;
    }
    //创建图片对象
    WXImageObject imageObject = new WXImageObject(bmp);

    WXMediaMessage mediaMessage = new WXMediaMessage();
    mediaMessage.mediaObject = imageObject;
    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp,THUMB_SIZE,THUMB_SIZE,true);
    bmp.recycle();
    // The scaled thumbnail is turned into bytes by bmpToByteArray, with the true flag passed
    // through to that helper.
    mediaMessage.thumbData = WxUtils.bmpToByteArray(thumbBmp,true);

    //构造一个图片的Req
    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = WxUtils.buildTransaction("img");
    req.message = mediaMessage;
    req.scene = share_type;

    api.sendReq(req);
  }

  /**
   * Unlike the picture and video shares, the thumbnail comes from the app icon rather than the
   * caller. Only url, title and desc must be non-empty, and they are checked in that order.
   */
  public void shareUrlToWx(final int share_type,
                           final String url, final String share_title,final String share_desc) {
    Log.w("YxmeSDK", "11111--share start:WX_APP_ID="+WX_APP_ID);
    Application app = YxmeSDK.getInstance().getApplication();
    if (!check_wx_valid(share_type)) {
      return;
    }
    if (TextUtils.isEmpty(url)) {
      Toast.makeText(app,"分享的url不能为空",Toast.LENGTH_SHORT).show();
      return;
    }
    if (TextUtils.isEmpty(share_title)) {
      Toast.makeText(app,"分享的标题不能为空",Toast.LENGTH_SHORT).show();
      return;
    }
    if (TextUtils.isEmpty(share_desc)) {
      Toast.makeText(app,"分享的描述不能为空",Toast.LENGTH_SHORT).show();
      return;
    }

    Bitmap thumb = Bitmap.createScaledBitmap(WxUtils.getAppIcon(app),THUMB_SIZE,THUMB_SIZE,true);

    WXWebpageObject webpage = new WXWebpageObject();
    webpage.webpageUrl = url;

    WXMediaMessage msg = new WXMediaMessage(webpage);
    msg.title = share_title;
    msg.description = share_desc;
    msg.thumbData = WxUtils.bmpToByteArray(thumb,true);

    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = WxUtils.buildTransaction("webpage");
    req.message = msg;
    req.scene = share_type;

    api.sendReq(req);
    Log.w("YxmeSDK", "11111--share end");
  }

  /**
   * Checks url, cover, title and desc in that order, and the first missing one produces its own
   * toast with nothing sent. As with picture sharing, video_bmp is recycled once it has been
   * scaled, so the caller loses it.
   */
  public void shareVideoToWx(final int share_type,
                             final String video_url,final Bitmap video_bmp,
                             final String video_title,final String video_desc) {

    Application app = YxmeSDK.getInstance().getApplication();
    if(!check_wx_valid(share_type)) {
      return;
    }
    if (TextUtils.isEmpty(video_url)) {
      Toast.makeText(app,"分享的视频链接不能为空",Toast.LENGTH_SHORT).show();
      return;
    }
    if (null == video_bmp) {
      Toast.makeText(app,"分享的视频封面不能为空",Toast.LENGTH_SHORT).show();
      return;
    }
    if (TextUtils.isEmpty(video_title)) {
      Toast.makeText(app,"分享的视频标题不能为空",Toast.LENGTH_SHORT).show();
      return;
    }
    if (TextUtils.isEmpty(video_desc)) {
      Toast.makeText(app,"分享的视频描述不能为空",Toast.LENGTH_SHORT).show();
      return;
    }

    //创建视频对象
    WXVideoObject video = new WXVideoObject();
    video.videoUrl = video_url;

    WXMediaMessage msg = new WXMediaMessage(video);
    msg.title = video_title;
    msg.description = video_desc;

    Bitmap thumb = Bitmap.createScaledBitmap(video_bmp,THUMB_SIZE,THUMB_SIZE,true);
    video_bmp.recycle();
    msg.thumbData = WxUtils.bmpToByteArray(thumb,true);

    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = WxUtils.buildTransaction("video");
    req.message = msg;
    req.scene = share_type;
    api.sendReq(req);
  }

  /**
   * Checks run in order: WX app installed (by package name), app id configured, then scene range.
   * The first failure shows a toast and returns false. Since init creates api only when WX_APP_ID
   * is non-empty, passing the second check also means the handle exists.
   */
  private boolean check_wx_valid(final int share_type) {
    Application app = YxmeSDK.getInstance().getApplication();
    if (!WxUtils.isAppInstalled(app,"com.tencent.mm")) {
      Toast.makeText(app,"请安装微信后进行分享",Toast.LENGTH_SHORT).show();
      return false;
    }
    if (TextUtils.isEmpty(WX_APP_ID)) {
      Log.w("YxmeSDK", "wx_app_id is null");
      Toast.makeText(app,"wx_app_id不能为空",Toast.LENGTH_SHORT).show();
      return false;
    }
    // Accepts the scene constants from WXSceneSession up to WXSceneFavorite inclusive; any value
    // outside that span, such as a negative one, is rejected.
    if (share_type < SendMessageToWX.Req.WXSceneSession ||
            share_type > SendMessageToWX.Req.WXSceneFavorite) {
      Toast.makeText(app,"分享的类型错误",Toast.LENGTH_SHORT).show();
      return false;
    }
    return true;
  }
}
