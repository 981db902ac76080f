/*
 * Checks an update server for a newer build of the running package and, when one is offered,
 * downloads it and starts the system installer. start queries YX_UPDATE_URL with the package name
 * and current versionCode, and an accepted answer moves to the main thread to show the dialog and
 * then begin download. The APK is streamed on an OkHttp thread, and each progress step is posted
 * to the caller's DownloadCallback, which may call setDownloadProgress and
 * setDownloadProgressText. mCall and mStopped are shared between the main thread and OkHttp
 * threads, so onDestroy can cancel the running request and later steps see the stop.
 */
package com.cylarex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import com.cylarex.sdk.http.OkHttp3Utils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Asks the update server (games.xml YX_UPDATE_URL) about this package's versionCode. A newer
 * version is downloaded into the cache's apk/ folder under a progress dialog and then handed to the
 * installer through the app's FileProvider.
 */
public class DownloadTask {

    private static final String TAG = "YxmeSDK";

    private final Activity mActivity;
    private DownloadDialog mDialog;
    /**
     * Holds the request now in flight, first the version check and then the download, so onDestroy
     * cancels whichever is running.
     */
    private volatile Call mCall;
    /**
     * Written on the main thread by onDestroy and read on OkHttp threads inside the download loop,
     * hence volatile.
     */
    private volatile boolean mStopped;

    public interface DownloadCallback {
        /**
         * Called on the main thread through progressOnMain; fileTotalSize is -1 when the server
         * sends no length, and percent is then 0 until the final 100.
         */
        void onProgress(long downSize, long fileTotalSize, float percent);
    }

    public DownloadTask(Activity activity) {
        mActivity = activity;
    }

    /**
     * 1536 with 2 decimals gives "1.50KB"; below 1024 the unit is B, e.g. "500.00B".
     */
    public static String format1024(long bytes, int decimals) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = bytes;
        int unit = 0;
        // Stops at GB, so 2^40 bytes gives 1024.00GB rather than a larger unit.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%." + decimals + "f%s", value, units[unit]);
    }

    public void start(final DownloadCallback callback) {
        SDKParams params = YxmeSDK.getInstance().getSDKParams();
        // No SDK params or an empty URL turns the whole update check off.
        String updateUrl = params == null ? null : params.getString("YX_UPDATE_URL");
        if (TextUtils.isEmpty(updateUrl)) {
            Log.d(TAG, "upgrade: no YX_UPDATE_URL, check skipped");
            return;
        }
        final int versionCode;
        try {
            versionCode = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "upgrade: " + e);
            return;
        }
        // Reset so a task stopped by onDestroy can be started again.
        mStopped = false;
        Request request = new Request.Builder()
                .url(updateUrl + "?package=" + mActivity.getPackageName() + "&version_code=" + versionCode)
                .build();
        mCall = OkHttp3Utils.getClient().newCall(request);
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only logs, because no dialog exists yet; a cancelled check also ends here.
                Log.e(TAG, "upgrade check failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    Log.d(TAG, "upgrade check: " + body);
                    if (!response.isSuccessful()) {
                        return;
                    }
                    JSONObject json = new JSONObject(body);
                    // Needs update true and a strictly higher version_code: installed 12 with 12
                    // offered stops here, 13 goes on; a missing version_code reads as 0 and also
                    // stops.
                    if (!json.optBoolean("update") || json.optInt("version_code") <= versionCode) {
                        Log.d(TAG, "upgrade: no newer version");
                        return;
                    }
                    final String versionName = json.optString("version_name");
                    // getString throws when url is absent, and the catch below logs it, so no
                    // dialog appears.
                    final String apkUrl = json.getString("url");
                    // The dialog is built on the main thread, before download starts, so mDialog
                    // is set before the first progress update arrives.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showDialog(versionName);
                            download(apkUrl, callback);
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, "upgrade check bad answer: " + e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void showDialog(String versionName) {
        // onDestroy may have run between the check response and this runnable.
        if (mStopped) {
            return;
        }
        mDialog = new DownloadDialog(mActivity).build(DownloadDialog.TYPE_PROGRESS);
        mDialog.setMessage("发现新版本 " + versionName + "，正在下载…");
        mDialog.setLeftButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDestroy();
            }
        });
        // The download goes on without the dialog.
        mDialog.setRightButton("后台下载", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    private void download(String apkUrl, final DownloadCallback callback) {
        if (mStopped) {
            return;
        }
        // Replacing mCall lets onDestroy cancel the download instead of the finished check.
        mCall = OkHttp3Utils.getClient().newCall(new Request.Builder().url(apkUrl).build());
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "upgrade download failed: " + e);
                dismissOnMain();
            }

            @Override
            public void onResponse(Call call, Response response) {
                File dir = new File(mActivity.getCacheDir(), "apk");
                // A fixed name, so each download overwrites the previous update.apk.
                final File file = new File(dir, "update.apk");
                try {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful()) {
                        Log.e(TAG, "upgrade download refused: " + response.code());
                        dismissOnMain();
                        return;
                    }
                    // Its result is ignored; if the folder cannot be made, opening the stream
                    // throws and the catch below deletes the file and closes the dialog.
                    dir.mkdirs();
                    final long total = body.contentLength();
                    long downSize = 0;
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        // mStopped is checked before each 8 KB read, so a stop takes effect within
                        // one buffer; the cancel from onDestroy may instead make read throw, which
                        // the catch handles.
                        while (!mStopped && (n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            downSize += n;
                            // For example, 4 MB read out of 8 MB gives 50.0; with an unknown
                            // length it stays 0.
                            float percent = total > 0 ? downSize * 100f / total : 0f;
                            progressOnMain(callback, downSize, total, percent);
                        }
                    } finally {
                        out.close();
                    }
                    // A stopped download leaves no partial file behind.
                    if (mStopped) {
                        file.delete();
                        Log.d(TAG, "upgrade download stopped");
                        return;
                    }
                    // Sends 100 even when the length was unknown, so the caller always sees
                    // completion.
                    progressOnMain(callback, downSize, total, 100f);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                            install(file);
                        }
                    });
                } catch (IOException e) {
                    Log.e(TAG, "upgrade download failed: " + e);
                    // Removes a partial file after any read or write error.
                    file.delete();
                    dismissOnMain();
                } finally {
                    response.close();
                }
            }
        });
    }

    private void progressOnMain(final DownloadCallback callback, final long downSize, final long total,
                                final float percent) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(downSize, total, percent);
            }
        });
    }

    private void install(File file) {
        try {
            // The authority is the package name plus .fileprovider, which the manifest provider
            // must declare with a path covering cache/apk; otherwise getUriForFile throws and the
            // catch only logs.
            Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // The read grant lets the installer open the content URI; NEW_TASK starts it in its
            // own task.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "upgrade install failed: " + e);
        }
    }

    /**
     * Called on the main thread, from the DownloadCallback.
     */
    public void setDownloadProgressText(String text) {
        // Null until a newer version is found and the dialog is built, so calls made before then
        // do nothing.
        if (mDialog != null) {
            mDialog.setMessage(text);
        }
    }

    public void setDownloadProgress(float percent) {
        if (mDialog != null) {
            mDialog.setProgress(percent);
        }
    }

    private void dismissOnMain() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    private void dismiss() {
        // The isShowing check makes repeated dismiss calls do nothing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Stops the check or the download and closes the dialog.
     */
    public void onDestroy() {
        // Set first, so the read loop and the queued main-thread steps see the stop.
        mStopped = true;
        if (mCall != null) {
            mCall.cancel();
        }
        dismiss();
    }
}
