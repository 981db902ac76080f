/*
 * Coordinates the SDK as one singleton. The host application forwards its attach, create,
 * configuration and terminate calls here, the main activity forwards its lifecycle and result
 * calls, and the plugin modules report init, login, pay and other results back through it.
 * onAppAttachBaseContext must run first: it loads the configuration parameters and metadata that
 * the getters and init_2 read, and it builds the application proxy listeners. init then checks
 * privacy consent, showing a dialog when needed, and only after consent runs init_2. init_2 starts
 * the YxmeUser, YxmePay and YxmeTouFang modules, optional share and push, the OAID lookup, the web
 * socket and the upgrade check. Results fan out to registered IYxmeSDKListener objects, and login
 * and payment success also go to ITouFang2 callbacks.
 */
package com.cylarex.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.cylarex.sdk.channel.ChannelReaderUtil;
import com.cylarex.sdk.http.OkHttp3Utils;
import com.cylarex.sdk.plugin.GEngineSDK;
import com.cylarex.sdk.plugin.ITouFang2;
import com.cylarex.sdk.plugin.PluginFactory;
import com.cylarex.sdk.plugin.YxmePay;
import com.cylarex.sdk.plugin.YxmePush;
import com.cylarex.sdk.plugin.YxmeShare;
import com.cylarex.sdk.plugin.YxmeTouFang;
import com.cylarex.sdk.plugin.YxmeUser;
import com.cylarex.sdk.socket.SdkActivityLife;
import com.cylarex.sdk.socket.socket.SdkWebSocket;
import com.cylarex.sdk.socket.socket.SocketReportInstance;
import com.cylarex.sdk.utils.GUtils;
import com.cylarex.sdk.utils.OnFinishedListener;
import com.cylarex.sdk.utils.PreferAppSettings;
import com.cylarex.sdk.utils.YxmeHttpUtils;
import com.cylarex.sdk.utils.YxmeSdkHelper;
import com.cylarex.sdk.verify.UToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class YxmeSDK {

	/**
	 * Metadata key whose value is a comma-separated list of IApplicationListener class names, read
	 * in onAppAttachBaseContext.
	 */
	private static final String APP_PROXY_NAME = "YX_APPLICATION_PROXY_NAME";

	public static final int SDK_VERSION = 364;
	public static final String SDK_VERSION_NAME = "3.6.4";

	/**
	 * Created eagerly when the class loads, so getInstance never returns null and needs no
	 * locking.
	 */
	private static final YxmeSDK INSTANCE = new YxmeSDK();
	private static final String DEFAULT_PKG_NAME = "com.cylarex.sdk";
	/**
	 * The three listener lists and mTfListeners are filled only through the set methods, which
	 * reject null and duplicates; callbacks run in registration order.
	 */
	private final List<IYxmeSDKListener> mYxmeListener = new ArrayList<>();
	private final List<IActivityCallback> mActivityCallbacks = new ArrayList<>();
	private final List<IApplicationListener> mApplicationListeners = new ArrayList<>();

	private final List<ITouFang2> mTfListeners = new ArrayList<>();
	/**
	 * Both this field and mTokenData are written only by onAuthResult, so they stay null until the
	 * first token request finishes.
	 */
	private String mSdkUserID = null;
	private UToken mTokenData = null;

	/**
	 * 检测升级，并实时显示下载进度
	 */
	private void checkUpgrade(){
		// Created once and reused; it needs context, so this must run after init has stored the
		// activity.
		if (mDownloadTask == null)
			mDownloadTask = new DownloadTask(context);

		mDownloadTask.start(new DownloadTask.DownloadCallback() {
			@Override
			public void  onProgress(long downSize, long fileTotalSize, float percent) {
				String totalDesc = DownloadTask.format1024(fileTotalSize, 2);
				String progress;
				// A zero or negative total means the size is not known yet, so placeholder text is
				// shown instead of a downloaded/total pair.
				if (fileTotalSize <= 0) progress = "总大小：计算中…";
				else progress = DownloadTask.format1024(downSize, 2) + "/" + totalDesc;
				mDownloadTask.setDownloadProgressText(progress);
				mDownloadTask.setDownloadProgress(percent);

			}
		});
	}
	private DownloadTask mDownloadTask;

	/**
	 * 获取单例
	 * 
	 * @return YxmeSDK 单例
	 */
	public static YxmeSDK getInstance() {
		return INSTANCE;
	}

	public static HashMap<String, String> getReportParams() {
		// Before consent this shows a toast and returns null, so callers must handle a null map.
		if (!getInstance().isAgreePrivacyClause()) {
			Toast.makeText(getInstance().getContext(), "必须在点击同意隐私弹框按钮后，才能调用getReportParams()方法", Toast.LENGTH_LONG).show();
			return null;
		}
		return SdkWebSocket.getBaseParams();
	}

	private void getToken(final String login_result) {
		// The token request runs asynchronously, so onAuthResult fires after onLoginResult has
		// already returned.
		YxmeHttpUtils.getToken(login_result, new OnFinishedListener<Boolean, UToken>() {
			@Override
			public void onFinished(Boolean isSuccessful, UToken uToken) {
				if (isSuccessful) {
					Log.d("YxmeSDK", "onAuthResult()=" + login_result);
					onAuthResult(uToken);
					TaHelper.setLoginId("" + uToken.getUserID());
					GEngineSDK.getInstance().init();
				} else {
					// On failure listeners still get onAuthResult, with an empty UToken, so they
					// are always told the outcome; the login id and GEngineSDK init are skipped.
					onAuthResult(new UToken());
					Log.e("YxmeSDK", "YxmeHttpUtils.getToken() failed");
				}
			}
		});
	}

	private void init_2() {
		// These calls share one try block, so if one throws, the ones after it are skipped while
		// the rest of init_2 still runs.
		try {
			OaidUtils.initOAID();
			TaHelper.init(getContext());
			YxmeUser.getInstance().init();
			YxmePay.getInstance().init();
			YxmeTouFang.getInstance().init();
		} catch (Throwable throwable) {
			throwable.printStackTrace();
			Log.e("YxmeSDK", "init_2() error: " + throwable);
		}

		SDKParams sdkParams = getSDKParams();
		// Share starts only when a wx_app_id is configured, and push only when push_sdk_switch is
		// true.
		if (!TextUtils.isEmpty(sdkParams.getString("wx_app_id"))) {
			YxmeShare.getInstance().init();
		}

		if (sdkParams.getBoolean("push_sdk_switch")) {
			YxmePush.getInstance().init();
		}

		OaidUtils.asyncGetOAID(new OnFinishedListener<Boolean, String>() {
			@Override
			public void onFinished(Boolean suc, String oaid) {
				// The activated flag is persisted, so ITouFang2 onActivated fires once per
				// install, reaching only the callbacks registered when the OAID result arrives,
				// whether or not the lookup succeeded.
				if (!PreferAppSettings.getActivated()) {
					PreferAppSettings.setActivated(true);
					for (ITouFang2 fang : mTfListeners) {
						fang.onActivated();
					}
				}
			}
		});

		// The socket needs both a configured app key and the OkHttp web socket classes; onDestroy
		// checks the same condition before disconnecting.
		if (!TextUtils.isEmpty(getAppKey()) && GUtils.isOkhttpWebScoketClassExist()) {
			SdkActivityLife.MAIN_ACTIVITY_NAME = context.getClass().getName();
			application.registerActivityLifecycleCallbacks(SdkActivityLife.getInstance());
			// The current activity started before the lifecycle callbacks were registered, so its
			// start is reported by hand to keep SdkActivityLife in step.
			SdkActivityLife.getInstance().onActivityStarted(context);
			try {
				SdkWebSocket.initWebSocket(YxmeSDK.getInstance().getContext());
			} catch (Throwable throwable) {
				throwable.printStackTrace();
				Log.d("YxmeSDK", "websocket init error:" + throwable);
			}
		}
		//隐私协议已同意
		PreferAppSettings.setPrivacyClauseAgree(true);
		// Consent is stored only here, at the end of init_2, so later launches pass
		// isAgreePrivacyClause and init skips the dialog.
		Log.d("YxmeSDK", "agreed privacy clause");
		checkUpgrade();
	}

	private IApplicationListener newApplicationInstance(Application application, String application_proxy_name) {
		if (application_proxy_name == null || SDKTools.isNullOrEmpty(application_proxy_name)) {
			return null;
		}
		try {
			String pkg = application_proxy_name;
			// A leading dot makes the name relative to DEFAULT_PKG_NAME, e.g. ".MyApp" loads
			// "com.cylarex.sdk.MyApp". A class that cannot be loaded or created gives null, so later
			// entries still load.
			if (pkg.startsWith(".")) {
				pkg = YxmeSDK.DEFAULT_PKG_NAME + pkg;// 不写包名，则默认取当前文件所在的包
			}
			Class<?> cls = Class.forName(pkg);
			// The class needs a no-arg constructor; a class that is not an IApplicationListener
			// throws ClassCastException, which is not caught here and ends the loading loop in
			// onAppAttachBaseContext.
			return (IApplicationListener) cls.newInstance();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	private void onAuthResult(UToken token) {
		mTokenData = token;
		mSdkUserID = token.getSdkUserID();
		for (IYxmeSDKListener listener : mYxmeListener) {
			listener.onAuthResult(token);
		}
		// Listeners always get the token, but ITouFang2 callbacks get onLoginSuccess only when it
		// reports success and carries a non-empty SDK user id.
		if (token.isSuc() && !TextUtils.isEmpty(token.getSdkUserID())) {
			for (ITouFang2 fang : mTfListeners) {
				fang.onLoginSuccess(token);
			}
		}
	}

	private void showPrivacyDialog(final View.OnClickListener listener) {
		final PrivacyNewDialog dialog = new PrivacyNewDialog(YxmeSDK.getInstance().getContext());
		String url_agreement = YxmeSDK.Constants.URL_AGREEMENT;
		// When the host has not set Constants.URL_AGREEMENT, a built-in default page is used; the
		// privacy URL comes from YxmeSdkHelper instead.
		if (TextUtils.isEmpty(url_agreement)) {
			url_agreement = "https://sdk.example/agreement.html";
		}
		String url_privacy = YxmeSdkHelper.getPrivacyUrl(getContext());
		Log.v("YxmeSDK", "getPrivacyUrl()=" + url_privacy);
		dialog.setUrl1(url_agreement);
		dialog.setUrl2(url_privacy);
		dialog.build().show();
		dialog.setLeftButton("退出", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				view.setTag(false);
				dialog.dismiss();
				// Declining ends the whole process, so the consent listener is never called and
				// init never continues.
				Process.killProcess(Process.myPid());
			}
		});
		dialog.setRightButton("同意", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The view tag records the choice, true here and false for the exit button, before
				// the consent listener runs init_2.
				view.setTag(true);
				dialog.dismiss();
				listener.onClick(view);
			}
		});
	}

	/**
	 * The activity passed to init; it is null before init, and checkUpgrade, runOnMainThread and
	 * the socket setup all rely on it.
	 */
	private Activity context;
	private Application application;
	/**
	 * Filled by onAppAttachBaseContext; until then it is null and each getter below falls back to
	 * its default (0, empty string, null or false).
	 */
	private SDKParams developInfo;
	private Bundle metaData;

	private YxmeSDK() {
	}

	/**
	 * 获取设置的appid
	 * 如果没有对应的产品密钥，返回0
	 * */
	public int getAppID(){
		int appId;
		if (developInfo != null &&  developInfo.contains("YX_APPID")){
			appId = developInfo.getInt("YX_APPID");
		}else {
			appId = 0;
		}
		return appId;
	}
	/**
	 * 获取设置的AppKey
	 * 
	 * @return string
	 */
	public String getAppKey() {
		String app_key;
		// When YX_APPKEY is absent this returns "", which also turns off the web socket in init_2
		// and onDestroy.
		if (developInfo != null &&  developInfo.contains("YX_APPKEY")){
			app_key = developInfo.getString("YX_APPKEY");
		}else {
			app_key = "";
		}
		return app_key;
	}

	public Application getApplication() {
		return application;
	}

	/**
	 * 获取配置的校验地址
	 * 
	 * @return 校验地址
	 */
	public String getAuthURL() {
		String ret;
		if (developInfo != null &&  developInfo.contains("YX_AUTH_URL")){
			ret = YxmeHttpUtils.replace(developInfo.getString("YX_AUTH_URL"));
		}else {
			ret = null;
		}
		return ret;
	}

	/**
	 * 获取当前Activity
	 * 
	 * @return 当前Activity
	 */
	public Activity getContext() {
		return context;
	}

	/**
	 * 获取渠道号
	 * 
	 * @return 渠道号
	 */
	public int getCurrChannel() {
		int channel_id;
		if (developInfo != null &&  developInfo.contains("YX_Channel")){
			channel_id = developInfo.getInt("YX_Channel");
		}else {
			channel_id = 0;
		}
		return channel_id;
	}

	/**
	 * 获取当前的环境
	 * 
	 * @return 环境代码，未配置时为空字符串
	 */
	public String getEnvironmentCode() {
		String is_test;
		if (developInfo != null &&  developInfo.contains("IS_TEST")){
			is_test = developInfo.getString("IS_TEST");
		}else {
			is_test = "";
		}
		return is_test;
	}

	/**
	 * 获取出包的渠道号
	 * @return 出包的渠道号
	 */
	public String getGameChannel() {
		try {
			String ch = ChannelReaderUtil.getChannel(application);
			// Only a packaged channel starting with "rh_" or "np_rh_" is accepted; anything else,
			// or a read error, falls back to the configured channel, so YX_Channel 12 gives
			// "rh_12", and no config gives "rh_0".
			if (!TextUtils.isEmpty(ch) && (ch.startsWith("rh_") || ch.startsWith("np_rh_"))) {
				return ch;
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return "rh_" + getCurrChannel();
	}

	/**
	 * 获取原始的元数据
	 * 
	 * @return Bundle
	 */
	public Bundle getMetaData() {
		return metaData;
	}

	/**
	 * 获取sdk配置参数
	 * 
	 * @return dict
	 */
	public SDKParams getSDKParams() {
		return developInfo;
	}

	/**
	 * 获取用户ID
	 * 
	 * @return user_id
	 */
	public String getSDKUserID() {
		return mSdkUserID;
	}

	/**
	 * 获取SDK的版本号
	 * 
	 * @return string
	 */
	public String getSDKVersionCode() {
		String sdk_version_code;
		if (developInfo != null &&  developInfo.contains("YX_SDK_VERSION_CODE")){
			sdk_version_code = developInfo.getString("YX_SDK_VERSION_CODE");
		}else {
			sdk_version_code = "";
		}
		return sdk_version_code;
	}

	/*
	* 获取TA的AppId
	* */
	public String getTaAppId(){
		String appID;
		if(developInfo!=null && developInfo.contains("TA_APP_ID")){
			appID = developInfo.getString("TA_APP_ID");
		} else {
			appID = "";
		}
		return appID;
	}

	/**
	 * 获取用户token(校验参数)
	 * 
	 * @return userToken 对象
	 */
	public UToken getUToken() {
		return mTokenData;
	}

	/**
	 * 初始化SDK
	 */
	public void init(final Activity activity, final IPrivacyClauseListener listener) {
		// application must already be set by onAppAttachBaseContext or onAppCreate, because it is
		// logged here and used by init_2.
		this.context = activity;
		Log.d("YxmeSDK", "the application is " + this.application.toString());
		// Off the UI thread init only shows a toast and returns, so the privacy listener is never
		// called and nothing starts.
		if (!GUtils.isUiThread()) {
			Log.e("YxmeSDK", "请在UI线程初始化SDK");
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, "请在UI线程初始化SDK", Toast.LENGTH_LONG).show();
				}
			});
			return;
		}
		if (isAgreePrivacyClause()) {
			init_2();
			listener.onAgreed(true);
		} else {
			// The dialog's agree button leads here, so init_2 and onAgreed run only after the user
			// accepts.
			showPrivacyDialog(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					init_2();
					listener.onAgreed(true);
				}
			});
		}
	}

	/**
	 * 是否已经同意
	 * 
	 * @return boolean
	 */
	public boolean isAgreePrivacyClause() {
		boolean agreed = PreferAppSettings.getPrivacyClauseAgree();

		// Consent counts as given when the close_privacy metadata equals 1, when
		// Constants.isClosePrivacy is set, or when agreement was stored earlier.
		boolean closedByMetaData = GUtils.getIntMetaData(YxmeSDK.getInstance().getApplication(), "close_privacy") == 1;
		if (closedByMetaData || com.cylarex.sdk.Constants.isClosePrivacy || agreed) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 是否显示闪屏页,默认不显示
	 * 
	 * @return 是否显示闪屏页
	 */
	public boolean isSDKShowSplash() {
		boolean ret;
		if (developInfo != null &&  developInfo.contains("YX_SDK_SHOW_SPLASH")){
			// Only the text "true" in any letter case turns the splash on, so "TRUE" does and "1"
			// does not.
			ret = "true".equalsIgnoreCase(developInfo.getString("YX_SDK_SHOW_SPLASH"));
		}else {
			ret = false;
		}
		return ret;
	}

	/**
	 * Activity onActivityResult
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (IActivityCallback callback : mActivityCallbacks) {
			callback.onActivityResult(requestCode, resultCode, data);
		}
	}

	/***
	 * 初始化代理Applicaiton
	 */
	public void onAppAttachBaseContext(Application application, Context context) {
		this.application = application;

		Log.d("YxmeSDK", "the application is " + this.application.toString());
		try {
			// Clearing first keeps a repeated attach call from adding the same proxy listeners
			// twice.
			mApplicationListeners.clear();
			PluginFactory.getInstance().loadPluginInfo(context);
			developInfo = PluginFactory.getInstance().getSDKParams(context);
			metaData = PluginFactory.getInstance().getMetaData(context);
			if (metaData.containsKey(APP_PROXY_NAME)) {
				String application_proxy_names = metaData.getString(APP_PROXY_NAME);
				// Empty entries are skipped, so a value such as ".A,,.B" loads two classes; a name
				// that fails to load is dropped and the rest still load.
				for (String name : application_proxy_names.split(",")) {
					if(!TextUtils.isEmpty(name)) {
						Log.d("YxmeSDK", "add a new application listener:" + name);
						IApplicationListener application_listener = YxmeSDK.this.newApplicationInstance(application, name);
						if (application_listener != null) {
							mApplicationListeners.add(application_listener);
						}
					}
				}
			}
			// Each proxy listener is told about attach only after all of them are built.
			for (IApplicationListener listener : mApplicationListeners) {
				listener.onProxyAttachBaseContext(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onAppConfigurationChanged(Application application, Configuration configuration) {
		for (IApplicationListener listener : mApplicationListeners) {
			listener.onProxyConfigurationChanged(configuration);
		}
	}

	public void onAppCreate(Application application) {
		try {
			Log.d("YxmeSDK", "application create,it is " + this.application);
			// The application is stored again, so onAppCreate alone also sets it if attach was
			// skipped.
			this.application = application;
			for (IApplicationListener listener : mApplicationListeners) {
				listener.onProxyCreate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		for (IActivityCallback callback : mActivityCallbacks) {
			callback.onConfigurationChanged(newConfig);
		}
	}

	public void onCreate() {
		// Before the registered callbacks, this hands the current activity to an
		// onCreate(Activity) method of the named class through SDKTools.
		SDKTools.invokeMethod("com.cylarex.sdk.YxmeFirstClass", "onCreate", new Class[] { Activity.class }, context);
		for (IActivityCallback callback : mActivityCallbacks) {
			callback.onCreate();
		}
	}

	public void onDestroy() {
		for (IActivityCallback callback : mActivityCallbacks) {
			callback.onDestroy();
		}
		// The download task exists only if checkUpgrade ran, which needs consent, so it may still
		// be null here.
		if (mDownloadTask != null)
			mDownloadTask.onDestroy();
		if (!TextUtils.isEmpty(getAppKey()) && GUtils.isOkhttpWebScoketClassExist()) {
			try {
				SocketReportInstance.disconnect();
			} catch (Throwable throwable) {
				throwable.printStackTrace();
				Log.d("YxmeSDK", "websocket disconnect error:" + throwable.toString());
			}
		}
	}

	/**
	 * 初始化结果回调
	 */
	public void onInitResult(InitResult initResult) {
		for (IYxmeSDKListener listener : mYxmeListener) {
			listener.onInitResult(initResult);
		}
	}

	/**
	 * 登录结果回调
	 */
	public void onLoginResult(String result) {
		for (IYxmeSDKListener listener : mYxmeListener) {
			listener.onLoginResult(result);
		}
		// Listeners see the raw login result first; the token request then drives onAuthResult
		// later.
		getToken(result);
	}

	/**
	 * 登出回调
	 */
	public void onLogout() {
		for (IYxmeSDKListener listener : mYxmeListener) {
			listener.onLogout();
		}
		TaHelper.setLogoutId();
	}

	/**
	 * Activity onNewIntent
	 */
	public void onNewIntent(Intent intent) {
		for (IActivityCallback callback : mActivityCallbacks) {
			callback.onNewIntent(intent);
		}
	}

	/**
	 * Activity onPause
	 */
	public void onPause() {
		for (IActivityCallback callback : mActivityCallbacks) {
			callback.onPause();
		}
	}

	/**
	 * 支付结果回调
	 */
	public void onPayResult(PayResult payResult) {
		for (IYxmeSDKListener listener : mYxmeListener) {
			listener.onPayResult(payResult);
		}
	}

	/**
	 * 申请权限的回调
	 */
	public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
		for (IActivityCallback callback : mActivityCallbacks) {
			callback.onRequestPermissionResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Activity onRestart
	 */
	public void onRestart() {
		for (IActivityCallback callback : mActivityCallbacks) {
			callback.onRestart();
		}
	}

	/**
	 * 全局异步回调接口
	 */
	public void onResult(int code, String msg) {
		for (IYxmeSDKListener listener : mYxmeListener) {
			listener.onResult(code, msg);
		}

		// Code 1 is only logged; code 10 is treated as a payment success whose message is a JSON
		// string.
		if (code == 1) {
			Log.d("YxmeSDK", "YxmeCode.CODE_INIT_SUCCESS");
		} else if (code == 10) {
			Log.d("YxmeSDK", "YxmeCode.CODE_PAY_SUCCESS=" + msg);
			try {
				// Missing keys become 0 or "": {"price":600,"order_id":"A1"} reports PayEvent(600,
				// "A1") and a PayParams with empty product id and name and buy number 0. A message
				// that is not JSON is caught, so no payment is reported.
				JSONObject jo = new JSONObject(msg);
				GEngineSDK.getInstance().PayEvent(jo.optInt("price"), jo.optString("order_id"));
				PayParams payParams = new PayParams();
				payParams.setOrderID(jo.optString("order_id"));
				payParams.setProductId(jo.optString("product_id"));
				payParams.setProductName(jo.optString("product_name"));
				jo.put("product_name", payParams.getProductName());
				payParams.setPrice(jo.optInt("price"));
				payParams.setBuyNum(jo.optInt("buy_num"));
				for (ITouFang2 callback : mTfListeners) {
					callback.onPaySuccess(payParams);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Activity onResume
	 */
	public void onResume() {
		for (IActivityCallback callback : mActivityCallbacks) {
			callback.onResume();
		}
	}

	/**
	 * Activity onStart
	 */
	public void onStart() {
		if (mActivityCallbacks != null) {
			for (IActivityCallback callback : mActivityCallbacks) {
				callback.onStart();
			}
		}
	}

	/**
	 * Activity onStop
	 */
	public void onStop() {
		for (IActivityCallback callback : mActivityCallbacks) {
			callback.onStop();
		}
	}

	/**
	 * 切换账号
	 */
	@Deprecated
	public void onSwitchAccount() {
		for (IYxmeSDKListener listener : mYxmeListener) {
			listener.onSwitchAccount();
		}
	}

	/**
	 * Application onTerminate
	 */
	public void onTerminate() {
		for (IApplicationListener listener : mApplicationListeners) {
			listener.onTerminate();
		}
	}

	/**
	 * 防沉迷回调
	 */
	public void onVerifiedPlayer(String jsonData) {
		for (IYxmeSDKListener listener : mYxmeListener) {
			listener.onVerifiedPlayer(jsonData);
		}
	}

	public void runOnMainThread(Runnable runnable) {
		Handler main_thread_handler = OkHttp3Utils.getHandler();
		// The OkHttp3Utils handler is preferred; without it the activity is used, and if both are
		// missing the runnable is silently dropped.
		if (main_thread_handler != null) {
			main_thread_handler.post(runnable);
		} else if (context != null) {
			context.runOnUiThread(runnable);
		}
	}

	public void setActivityCallback(IActivityCallback callback) {
		// Null and already-registered callbacks are ignored, so each object is called at most once
		// per event.
		if (mActivityCallbacks.contains(callback) || callback == null) {
			return;
		}
		mActivityCallbacks.add(callback);
	}

	/**
	 * 设置SDK回调
	 */
	public void setSDKListener(IYxmeSDKListener callback) {
		if (mYxmeListener.contains(callback) || callback == null) {
			return;
		}
		mYxmeListener.add(callback);
	}

	public void setToufangCallback(ITouFang2 callback) {
		if (mTfListeners.contains(callback) || callback == null) {
			return;
		}
		mTfListeners.add(callback);
	}

	/**
	 * Host-set URLs for the privacy dialog; when URL_AGREEMENT is null or empty a default
	 * agreement page is shown.
	 */
	public static class Constants {
		public static String URL_AGREEMENT;// 用户协议的url
		public static String URL_PRIVACY;// 隐私协议的url
	}
}
