/*
 * Helpers for building a share request: a time-stamped transaction label, the PNG bytes of a
 * bitmap, the app's icon as a bitmap, and a check of whether a package is installed.
 */
package com.cylarex.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

public class WxUtils {

    public static String buildTransaction(String type) {
        // Appends the current time in milliseconds to the type: type "img" at time 1234 gives
        // "img1234". Two calls within the same millisecond give the same label.
        return type + System.currentTimeMillis();
    }

    /**
     * PNG bytes of the bitmap, which is recycled afterwards when asked.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect for this format.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling comes after compress because compressing needs the pixels; the caller must
            // not use bmp afterwards.
            bmp.recycle();
        }
        return output.toByteArray();
    }

    public static Bitmap getAppIcon(Context context) {
        Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
        // A bitmap-backed icon's own bitmap is returned directly; other drawables are drawn into a
        // new bitmap below.
        if (icon instanceof BitmapDrawable && ((BitmapDrawable) icon).getBitmap() != null) {
            return ((BitmapDrawable) icon).getBitmap();
        }
        // Drawables with no intrinsic size report -1; clamping to 1 keeps createBitmap from
        // throwing on a zero or negative size.
        int width = Math.max(icon.getIntrinsicWidth(), 1);
        int height = Math.max(icon.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, width, height);
        icon.draw(canvas);
        return bitmap;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // An absent package throws NameNotFoundException, which becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
