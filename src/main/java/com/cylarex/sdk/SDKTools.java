/*
 * Static helpers used across the SDK: dip-to-pixel conversion, a connectivity check, an
 * empty-string test, lookup of the package's launcher activity, and reflective calls to optional
 * static methods.
 */
package com.cylarex.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.List;

public class SDKTools {

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dip at
        // density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dipValue * scale + 0.5f);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service, no network is reported.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNullOrEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * The MAIN/LAUNCHER activity of this package, or null when it has none.
     */
    public static String getLauncherMainActivityName(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        if (list == null || list.isEmpty()) {
            return null;
        }
        // When several activities match, the first one the package manager returns is used.
        return list.get(0).activityInfo.name;
    }

    /**
     * Calls the static method when the class exists; a class or method that is not there is
     * passed over quietly.
     */
    public static Object invokeMethod(String className, String methodName, Class<?>[] types, Object... args) {
        try {
            Class<?> cls = Class.forName(className);
            Method method = cls.getMethod(methodName, types);
            // The null receiver means the method must be static; a void method also yields null,
            // just as a failure does.
            return method.invoke(null, args);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            Log.v("YxmeSDK", "invokeMethod skipped: " + className + "." + methodName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
