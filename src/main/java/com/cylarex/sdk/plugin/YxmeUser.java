/*
 * Routes account calls from the game to an IUser plugin held by a singleton. init loads the plugin
 * from PluginFactory and falls back to SimpleDefaultUser, so after init a plugin is always set.
 * Before init, every call returns without effect and isSupport reports false. Login, logout and
 * switch calls pass through SingleClickUtils, each under its own key. The role info stored here is
 * later read by YxmeTouFang when it reports login and payment events.
 */
package com.cylarex.sdk.plugin;

import android.util.Log;

import com.cylarex.sdk.GameRoleInfo;
import com.cylarex.sdk.UserExtraData;
import com.cylarex.sdk.impl.SimpleDefaultUser;
import com.cylarex.sdk.utils.SingleClickUtils;

public class YxmeUser {

  private static YxmeUser instance = null;

  private IUser userPlugin;

  /**
   * Starts as an empty GameRoleInfo, so readers get a default object until setGameRoleInfo stores
   * a non-null one.
   */
  public GameRoleInfo mGameRoleInfo = new GameRoleInfo();

  public static YxmeUser getInstance() {
    if (instance == null) {
      instance = new YxmeUser();
    }
    return instance;
  }

  private YxmeUser() {
  }

  public void exit() {
    if (userPlugin == null) {
      return;
    }
    Log.v("YxmeSDK", "---invoked exit()---");
    userPlugin.exit();
  }

  public void init() {
    userPlugin = (IUser) PluginFactory.getInstance().initPlugin(IUser.PLUGIN_TYPE);
    if(userPlugin == null) {
      userPlugin = new SimpleDefaultUser();
    }
  }

  public boolean isSupport(String method) {
    if (userPlugin == null) {
      return false;
    }
    return userPlugin.isSupportMethod(method);
  }

  public void login() {
    if (userPlugin == null) {
      return;
    }
    Log.v("YxmeSDK", "---invoked login()---");
    // Goes through only when singleClick approves the "login1" key; login(String) uses "login2",
    // so the two are filtered independently.
    if (SingleClickUtils.singleClick("login1")) {
      userPlugin.login();
    }
  }

  public void login(String customData) {
    if (userPlugin == null) {
      return;
    }
    Log.v("YxmeSDK", "---invoked login(String customData)---");
    if (SingleClickUtils.singleClick("login2")) {
      userPlugin.loginCustom(customData);
    }
  }

  public void logout() {
    if (userPlugin == null) {
      return;
    }
    Log.v("YxmeSDK", "---invoked logout()---");
    if (SingleClickUtils.singleClick("logout")) {
      userPlugin.logout();
    }
  }

  /**
   * Ignored when there is no plugin or the info is null. Otherwise the info is stored here before
   * it is forwarded, so YxmeTouFang reports pick it up.
   */
  public void setGameRoleInfo(int role_type,GameRoleInfo gameRoleInfo) {
    if (userPlugin == null || gameRoleInfo == null) {
      return;
    }
    Log.v("YxmeSDK", "---invoked setGameRoleInfo():" + gameRoleInfo);
    this.mGameRoleInfo = gameRoleInfo;
    userPlugin.setGameRoleInfo(role_type,gameRoleInfo);
  }
  @Deprecated
  public void submitExtraData(UserExtraData data) {
    if (userPlugin == null) {
      return;
    }
    Log.e("YxmeSDK", "---invoked submitExtraData():" + data);
    // Also kept in the static UserExtraData.mUserExtraData before being forwarded to the plugin.
    UserExtraData.mUserExtraData = data;
    userPlugin.submitExtraData(data);
  }

  public void switchLogin() {
    if (userPlugin == null) {
      return;
    }
    Log.v("YxmeSDK", "---invoked switchLogin()---");
    if (SingleClickUtils.singleClick("switchLogin")) {
      userPlugin.switchLogin();
    }
  }

  public void showAccountCenter() {
    if (userPlugin == null) {
      return;
    }
    userPlugin.showAccountCenter();
  }

  public void postGiftCode(String giftCode) {
    if (userPlugin == null) {
      return;
    }
    userPlugin.postGiftCode(giftCode);
  }
}
