/*
 * A base user plugin that implements every IUser method as a no-op, so a subclass overrides only
 * the calls its channel handles.
 */
package com.cylarex.sdk.plugin;

import com.cylarex.sdk.GameRoleInfo;
import com.cylarex.sdk.UserExtraData;

/**
 * IUser whose methods all do nothing, so a channel's user plugin overrides only what it supports.
 */
public abstract class YxmeUserAdapter implements IUser {

    @Override
    public boolean isSupportMethod(String methodName) {
        // Defaults to unsupported, so callers that check this treat a method that has not been
        // overridden as absent.
        return false;
    }

    @Override
    public void login() {
    }

    @Override
    public void loginCustom(String loginType) {
    }

    @Override
    public void switchLogin() {
    }

    @Override
    public void logout() {
    }

    @Override
    public void exit() {
    }

    @Override
    public void postGiftCode(String giftcode) {
    }

    @Override
    public void setGameRoleInfo(int type, GameRoleInfo roleInfo) {
    }

    @Override
    public boolean showAccountCenter() {
        // Returns false unless a subclass overrides it.
        return false;
    }

    @Override
    public void queryAntiAddiction() {
    }

    @Override
    public void realNameRegister() {
    }

    @Override
    public void submitExtraData(UserExtraData extraData) {
    }
}
