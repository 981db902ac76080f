/*
 * Carries one order's product, price, quantity and role fields from the game to the payment code,
 * with setters storing values unchecked. Int fields are 0 and String fields null until set.
 */
package com.cylarex.sdk;

/**
 * One order as the game passes it to YxmePay.
 */
public class PayParams {
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * An int with no unit conversion here; in the cents the price2 comment gives, 600 would be 6
     * yuan.
     */
    private int price;
    private int ratio;
    /**
     * Kept apart from price; nothing here multiplies price by buyNum or relates coinNum to ratio.
     */
    private int buyNum;
    private int coinNum;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String vip;
    private String orderID;
    /**
     * Free-form text passed through untouched; toString does not print it.
     */
    private String extension;
    /**
     * The price in yuan when the game's cent price is moved here by YxmePay's discount mode.
     */
    public double price2;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public String toString() {
        // price2 is printed beside price, so a log shows both forms; an unset price2 prints as
        // 0.0.
        return "PayParams{productId='" + productId + '\'' + ", productName='" + productName + '\''
                + ", productDesc='" + productDesc + '\'' + ", price=" + price + ", price2=" + price2
                + ", ratio=" + ratio + ", buyNum=" + buyNum + ", coinNum=" + coinNum
                + ", serverId='" + serverId + '\'' + ", serverName='" + serverName + '\''
                + ", roleId='" + roleId + '\'' + ", roleName='" + roleName + '\'' + ", roleLevel=" + roleLevel
                + ", vip='" + vip + '\'' + ", orderID='" + orderID + '\'' + '}';
    }
}
