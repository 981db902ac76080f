/*
 * Counts play time and drives a repeating 10-second tick on the main thread's Handler.
 * startPlayTime resets the counter and flags, clears pending Handler messages and runs the first
 * tick at once. Each tick adds 10 seconds only while SdkActivityLife reports the game in front,
 * passes that state to the registered listener, and schedules the next tick. The chain ends when
 * SdkActivityLife.isStop turns true, which stopPlay or destruction of the main activity sets.
 */
package com.cylarex.sdk.socket;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * 上报游戏时长类
 */
public class ReportSdkApkPlayTimeUtils  {
    private static final String TAG = "rh_ApkPlayTimeUtils";

    /**
     * The argument is SdkActivityLife.isPlaying at the moment of the tick: true in front, false in
     * background.
     */
    public interface OnGameResumeListener{
        void onResume(final boolean over);
    }

    private static OnGameResumeListener mResumeListener;       //游戏进入前后台监听
    private static final Handler msPlayHandler = new Handler(Looper.getMainLooper());   //运行间隔服务的主线程
    private static final int INTERVAL_SECONDS = 1000*10;                     //默认间隔10秒
    /**
     * Starting at -10 means the first tick in front yields 0, the second 10, the third 20.
     */
    private static long msPlaySeconds = -10;                      //累计时长，默认为-10秒，首次累加后从0开始计算上报

    /**
     * 每隔10秒累计一次游戏时长，并回调前后台状态
     */
    private static void addPlayGameTime(final Activity activity){
        //1.游戏本次已结束，就不再启动间隔服务，
        //2.只有在游戏在前台运行才进行游戏时长的累加
        if (activity!=null  && !SdkActivityLife.getInstance().isStop){
            try {
               if (SdkActivityLife.getInstance().isPlaying){
                   msPlaySeconds += INTERVAL_SECONDS/1000;    //每次累加10秒
                   Log.d(TAG,"本次游戏累计时长："+msPlaySeconds+"s");
               }else {
                   Log.d(TAG,"游戏没有被激活，本次游戏累计时长："+msPlaySeconds+"s");
               }
                // The listener is called on every tick, in front or not, so it also hears the
                // background state.
                onResume();
               msPlayHandler.postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       // Checked again when the delay ends, so a stop during the 10-second wait
                       // ends the chain without another tick.
                       if (!SdkActivityLife.getInstance().isStop){
                           addPlayGameTime(activity);
                       }
                   }
               },INTERVAL_SECONDS);
           }catch (Exception ignore){
           }
        }
    }

    private static void onResume() {
        boolean isResume = SdkActivityLife.getInstance().isPlaying;
        if (isResume){
            Log.v(TAG, "onResume is true：正在玩儿游戏，游戏被激活");
        }else {
            Log.v(TAG, "onResume is false：游戏没有被激活，可能在后台");
        }
        if (mResumeListener!=null)  mResumeListener.onResume(isResume);
    }

    public static void startPlayTime(Activity activity,OnGameResumeListener listener){
        if (activity==null) return;
        try {
            mResumeListener = listener;
            SdkActivityLife.getInstance().isStop = false;
            SdkActivityLife.getInstance().isPlaying = true;
            msPlaySeconds = -10;
            msPlayHandler.removeCallbacksAndMessages(null);     //只留一条计时链
            addPlayGameTime(activity);
        }catch (Exception ignore){
        }
    }

    public static void stopPlay(){
        SdkActivityLife.getInstance().isStop = true;
        SdkActivityLife.getInstance().isPlaying = false;
        // Runs after isPlaying is cleared, so the listener's last call receives false; the
        // listener is dropped only afterwards.
        onResume();
        mResumeListener = null;
        Log.i(TAG, "游戏结束，本次游戏累计时长："+msPlaySeconds+"s");
    }
}
