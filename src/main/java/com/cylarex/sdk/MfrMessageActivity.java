/*
 * Routes a clicked push notification. The intent goes to a UmengNotifyClick handler, whose
 * onMessage callback reads the message action and then opens a URL, launches the app, or starts a
 * named activity in this package, and finally finishes this activity. Both onCreate and
 * onNewIntent feed that same handler. The url and activity actions expect the raw message to hold
 * a "body" field whose string value is itself JSON carrying "url" or "activity".
 */
package com.cylarex.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.umeng.message.UmengNotifyClick;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class MfrMessageActivity extends Activity {

    private final static String TAG = "YxmeSDK";


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(new View(this));
        // The field initializer for mNotificationClick runs at construction, so the field is
        // already set here even though it is declared below.
        mNotificationClick.onCreate(this, getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mNotificationClick.onNewIntent(intent);
    }

    private final UmengNotifyClick mNotificationClick = new UmengNotifyClick() {
        public void onMessage(final UMessage msg) {
            final String body = msg.getRaw().toString();
            Log.v(TAG, "msg.getAction(): " + msg.getAction() + " body: " + body);

            // runOnUiThread runs the routing at once when already on the UI thread and posts it
            // otherwise; an action other than the three below goes straight to finish.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (msg.getAction().equals("go_url")) {
                        MfrMessageActivity.this.go_url(msg);
                    } else if (msg.getAction().equals("go_app")) {
                        MfrMessageActivity.this.go_app(msg);
                    } else if (msg.getAction().equals("go_activity")) {
                        MfrMessageActivity.this.go_activity(msg);
                    }
                    // Finishes in every case, including an unknown action or a failed launch.
                    MfrMessageActivity.this.finish();
                }
            });

        }
    };

    private void go_activity(UMessage msg) {
        String activity = null;
        try {
            String body = msg.getRaw().toString();
            JSONObject json = new JSONObject(body);
            body = json.optString("body");
            // Example: raw {"body":"{\"activity\":\"com.example.Main\"}"} gives com.example.Main;
            // a missing body yields "", whose parse throws, so activity stays null and the method
            // returns at the check below.
            json = new JSONObject(body);
            activity = json.optString("activity");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(activity)) return;
        openActivityByName(activity);
    }

    private void go_app(UMessage msg) {
        if (TextUtils.isEmpty(msg.getRaw().toString())) {
            return;
        }
        try {
            Intent intent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
            // If no launch intent exists, addFlags throws on null, and the catch falls back to the
            // launcher activity name from SDKTools.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
        }catch (Throwable t) {
            String activity = SDKTools.getLauncherMainActivityName(this);
            if (!TextUtils.isEmpty(activity)) {
                openActivityByName(activity);
            }
        }
    }

    private void go_url(UMessage msg) {
        String url = null;
        try {
            String body = msg.getRaw().toString();
            JSONObject json = new JSONObject(body);
            body = json.optString("body");
            json = new JSONObject(body);
            url = json.optString("url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(url)) return;
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            this.startActivity(intent);
        }catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void openActivityByName(String activity_name) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getPackageName(), activity_name));
            startActivity(intent);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

}
