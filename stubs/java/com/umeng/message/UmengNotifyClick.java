// Stand-in for the Umeng push SDK's UmengNotifyClick (a push server's client, not served): turns a
// notification-click intent carrying the message JSON in the "body" extra into onMessage.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UmengNotifyClick {
    private static final String TAG = "UmengNotifyClick";
    /** Intent extra holding the raw message JSON text. */
    public static final String EXTRA_MESSAGE = "body";

    public void onCreate(Activity activity, Intent intent) {
        handle(intent);
    }

    public void onNewIntent(Intent intent) {
        handle(intent);
    }

    public abstract void onMessage(UMessage msg);

    private void handle(Intent intent) {
        String text = intent == null ? null : intent.getStringExtra(EXTRA_MESSAGE);
        if (TextUtils.isEmpty(text)) {
            Log.d(TAG, "no message in " + intent);
            return;
        }
        JSONObject raw;
        try {
            raw = new JSONObject(text);
        } catch (JSONException e) {
            Log.w(TAG, "bad message: " + text, e);
            return;
        }
        Log.d(TAG, "message " + raw);
        onMessage(new UMessage(raw));
    }
}
