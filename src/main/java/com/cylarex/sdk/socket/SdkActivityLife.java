/*
 * Tracks whether the game's main activity is in front, in the background or destroyed, by matching
 * each lifecycle callback's activity class name against MAIN_ACTIVITY_NAME. The play-time ticker
 * reads and writes the shared instance's public isPlaying and isStop flags. Start sets both to
 * playing, stop clears isPlaying, and destroy unregisters the callbacks and sets isStop, which
 * ends the ticker chain.
 */
package com.cylarex.sdk.socket;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

/**
 * 管理游戏前后台
 */
public class SdkActivityLife implements Application.ActivityLifecycleCallbacks {

    private SdkActivityLife() {
    }

    /**
     * @Description 游戏前后台管理标志
     * true 游戏在前台，游戏被激活
     * false 游戏在后台
     */
    public boolean isPlaying = true;
    /**
     * @Description 游戏本次是否结束
     * boolean
     */
    public boolean isStop = false;
    /**
     * Must hold the fully qualified class name before lifecycle events arrive; while it is null no
     * callback matches, so the flags change only through the ticker.
     */
    public static String MAIN_ACTIVITY_NAME;								//游戏主activity-name

    /**
     * @Description 单例模式
     */
    private static final class InstanceHolder {
        /**
         * Created on the first getInstance call, when the holder class is initialized.
         */
        static final SdkActivityLife INSTANCE = new SdkActivityLife();
    }

    public static SdkActivityLife getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity.getClass().getName().equals(SdkActivityLife.MAIN_ACTIVITY_NAME)){
            Log.v("Activity-Lifecycle","游戏在前台");
            isPlaying = true;
            isStop = false;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) { }

    @Override
    public void onActivityPaused(Activity activity) { }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity.getClass().getName().equals(SdkActivityLife.MAIN_ACTIVITY_NAME)){
            Log.d("Activity-Lifecycle","游戏在后台");
            isPlaying = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity.getClass().getName().equals(SdkActivityLife.MAIN_ACTIVITY_NAME)){
            //游戏主activity销毁
            Log.d("Activity-Lifecycle","游戏已结束");
            //取消activity监听
            activity.getApplication().unregisterActivityLifecycleCallbacks(SdkActivityLife.getInstance());    //一定要取消监听
            isStop = true;
        }
    }

}
