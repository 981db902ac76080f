/*
 * Checks the WeChat sharing calls that MainActivity exposes to the game: text, picture, picture
 * with goods sent as a video, and web page. start launches the app, optionally installs a WeChat
 * package, and swaps YxmeShare's static api for a proxy. Every SendMessageToWX.Req then lands in
 * sent instead of reaching WeChat. only then checks that there was exactly one request with the
 * expected scene, transaction and message. The last test feeds bad input and expects a toast and
 * no request.
 */
package com.valnetia.cx.qihoo.yxme;

import static com.valnetia.cx.qihoo.yxme.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cylarex.sdk.plugin.YxmeShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Real graphics, so bitmaps decode and scale as on a device (an undecodable picture gives null). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** Requests YxmeShare handed to the WeChat API. */
    private final List<SendMessageToWX.Req> sent = new ArrayList<>();

    /**
     * Starts the app (init_2 creates the real WeChat API) and, when asked, puts a WeChat package on
     * the device; the API is then swapped for one that keeps what sendReq is given.
     */
    private MainActivity start(boolean wechat) throws Exception {
        MainActivity activity = AppTestSupport.launchAgreed().get();
        if (wechat) {
            installWeChat();
        }
        // The private static field is reached by reflection; the assertion proves launch already
        // created the real API, so the set below replaces it rather than filling an empty field.
        Field api = YxmeShare.class.getDeclaredField("api");
        api.setAccessible(true);
        assertTrue(api.get(null) instanceof IWXAPI);
        api.set(null, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((SendMessageToWX.Req) args[0]);
                    }
                    // Boolean methods such as sendReq answer true and all others answer null; only
                    // sendReq's argument is kept.
                    return method.getReturnType() == boolean.class ? true : null;
                }));
        return activity;
    }

    private static void installWeChat() {
        // Registering a PackageInfo for com.tencent.mm is enough for IsInstallWX to report WeChat
        // as installed, as badInputGivesToastAndNoRequest shows.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank ARGB_8888 bitmap encoded as PNG at quality 100, so the share code gets real
        // bytes it can decode.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private WXMediaMessage only(int scene, String transactionType) {
        assertEquals(1, sent.size());
        SendMessageToWX.Req req = sent.get(0);
        assertEquals(scene, req.scene);
        // The transaction must be the type prefix followed by exactly 13 digits, such as img plus
        // 13 digits; the transaction itself is the failure message.
        assertTrue(req.transaction, req.transaction.matches(transactionType + "\\d{13}"));
        return req.message;
    }

    /**
     * Each thumbnail checked here must decode to 150 by 150: a 300 x 200 picture and a 64 x 48 one
     * both come out square at that size, so pictures are scaled up as well as down.
     */
    private static void assertThumb150(WXMediaMessage message) {
        Bitmap thumb = BitmapFactory.decodeByteArray(message.thumbData, 0, message.thumbData.length);
        assertEquals(150, thumb.getWidth());
        assertEquals(150, thumb.getHeight());
    }

    @Test
    public void shareTextSendsTextRequest() throws Exception {
        start(true).ShareTextToWx(1, "来玩吧");
        WXMediaMessage message = only(1, "text");
        assertEquals("来玩吧", ((WXTextObject) message.mediaObject).text);
        assertEquals("来玩吧", message.description);
    }

    @Test
    public void sharePictureSendsImageWithThumb() throws Exception {
        start(true).SharePictureToWx(2, png(300, 200));
        WXMediaMessage message = only(2, "img");
        assertTrue(((WXImageObject) message.mediaObject).imageData.length > 0);
        assertThumb150(message);
    }

    @Test
    public void sharePictureWithGoodsSendsVideoToSession() throws Exception {
        start(true).SharePictureToWx(1, "https://v.example/clip", "礼包", "6元", png(64, 48));
        // The call passes scene 1, yet the request is expected in WXSceneSession, so this path
        // does not send to the scene it is given.
        WXMediaMessage message = only(SendMessageToWX.Req.WXSceneSession, "video");
        assertEquals("https://v.example/clip", ((WXVideoObject) message.mediaObject).videoUrl);
        assertEquals("礼包", message.title);
        assertEquals("6元", message.description);
        assertThumb150(message);
    }

    @Test
    public void shareUrlSendsWebpageInDeclaredOrder() throws Exception {
        // Arguments go as scene, title, description, url; a 150 thumbnail is still expected even
        // though no picture is passed.
        start(true).ShareUrlToWx(0, "标题", "描述", "https://game.example/invite");
        WXMediaMessage message = only(0, "webpage");
        assertEquals("https://game.example/invite", ((WXWebpageObject) message.mediaObject).webpageUrl);
        assertEquals("标题", message.title);
        assertEquals("描述", message.description);
        assertThumb150(message);
    }

    @Test
    public void badInputGivesToastAndNoRequest() throws Exception {
        // Without WeChat installed, the share stops at the install toast. IsInstallWX reports
        // false even though the proxy answers true to boolean calls, so it does not rely on the
        // swapped API.
        MainActivity activity = start(false);
        activity.ShareUrlToWx(0, "t", "d", "https://game.example");
        assertEquals("请安装微信后进行分享", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.IsInstallWX());
        assertEquals(2, ShadowToast.shownToastCount());

        installWeChat();
        assertTrue(activity.IsInstallWX());
        activity.ShareTextToWx(0, "");
        assertEquals("分享的文本不能为空", ShadowToast.getTextOfLatestToast());
        activity.ShareUrlToWx(0, "t", "d", "");
        assertEquals("分享的url不能为空", ShadowToast.getTextOfLatestToast());
        activity.ShareUrlToWx(0, "", "d", "https://game.example");
        assertEquals("分享的标题不能为空", ShadowToast.getTextOfLatestToast());
        activity.ShareUrlToWx(0, "t", "", "https://game.example");
        assertEquals("分享的描述不能为空", ShadowToast.getTextOfLatestToast());
        // Three bytes that decode to no bitmap count as an empty picture.
        activity.SharePictureToWx(0, new byte[]{1, 2, 3});
        assertEquals("分享的图片不能为空", ShadowToast.getTextOfLatestToast());
        // The scenes used above are 0 to 2; both -1 and 3 get the type-error toast.
        activity.ShareTextToWx(-1, "x");
        assertEquals("分享的类型错误", ShadowToast.getTextOfLatestToast());
        activity.ShareTextToWx(3, "x");
        assertEquals("分享的类型错误", ShadowToast.getTextOfLatestToast());
        // Every bad call stopped before sendReq.
        assertTrue(sent.isEmpty());
    }
}
