package com.cylarex.sdk.plugin;

import com.cylarex.sdk.GameRoleInfo;
import com.cylarex.sdk.UserExtraData;

/**
 * 账号接口.
 */
public interface IUser extends IPlugin {

    /**
     * 账号插件类型
     */
    int PLUGIN_TYPE = 1;

    /**
     * 登录。
     */
    void login();

    /**
     * 自定义登录（即多登录）。
     *
     * @param loginType 登录类型
     * @see #login()
     */
    void loginCustom(String loginType);

    /**
     * 切换账号。
     *
     * @see #login()
     */
    void switchLogin();

    /**
     * 登出当前账号。
     *
     * @see #login()
     */
    void logout();

    /**
     * 退出游戏，不是登出。
     *
     * @see #logout()
     */
    void exit();

    /**
     * 提交礼包码。
     *
     * @param giftcode 游戏礼包码
     */
    void postGiftCode(String giftcode);

    /**
     * 将游戏角色信息传递到SDK中。
     *
     * @param type     角色行为类型
     * @param roleInfo 角色信息
     * @see GameRoleInfo
     */
    void setGameRoleInfo(int type, GameRoleInfo roleInfo);

    /**
     * 显示账号中心。
     *
     * @return 是否显示
     */
    boolean showAccountCenter();

    /**
     * 查询防沉迷接口。
     */
    void queryAntiAddiction();

    /**
     * 实名注册接口
     */
    void realNameRegister();

    /**
     * 上传额外数据
     *
     * @param extraData
     */
    void submitExtraData(UserExtraData extraData);

}
