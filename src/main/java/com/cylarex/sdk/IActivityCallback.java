package com.cylarex.sdk;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Activity lifecycle calls passed on by YxmeSDK to the callbacks registered with setActivityCallback.
 */
public interface IActivityCallback {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onCreate();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onPause();

    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart();

    void onResume();

    void onStart();

    void onStop();
}
