/*
 * Value object for a sign-in result. The full constructor marks it a success and fills every
 * field; the no-arg one leaves suc false, with zero and null fields. There are getters only, so a
 * token does not change after it is built.
 */
package com.cylarex.sdk.verify;

/**
 * The sign-in server's answer for a channel login. The no-arg constructor gives a failed token.
 */
public class UToken {

    /**
     * True only when the full constructor built the token; check it before relying on the other
     * fields.
     */
    private boolean suc;
    /**
     * YxmeHttpUtils builds success tokens only for state 1, so a successful token holds 1 here.
     */
    private int state;
    private int userID;
    private String sdkUserID;
    private String username;
    private String sdkUsername;
    private String token;
    private String extension;

    public UToken() {
        this.suc = false;
    }

    public UToken(int state, int userID, String sdkUserID, String username, String sdkUsername,
                  String token, String extension) {
        this.suc = true;
        this.state = state;
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.username = username;
        this.sdkUsername = sdkUsername;
        this.token = token;
        this.extension = extension;
    }

    public boolean isSuc() {
        return suc;
    }

    public int getState() {
        return state;
    }

    public int getUserID() {
        return userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public String getUsername() {
        return username;
    }

    public String getSdkUsername() {
        return sdkUsername;
    }

    public String getToken() {
        return token;
    }

    public String getExtension() {
        return extension;
    }
}
