/*
 * A mutable value object for one binding record with public fields, so callers can bypass the
 * accessors. Only showedId, sign, userId and userName have getters and setters.
 */
package com.alipay.mobileprod.biz.transfer.vo;

public class MobileBindInfoVO {
    /**
     * Starts as false, while the eight String fields start as null until they are set.
     */
    public boolean active;
    public String headUrl;
    public String limitAmount;
    public String receiveFlag;
    public String receiveMemo;
    public String showedId;
    public String sign;
    public String userId;
    public String userName;

    public String getShowedId() {
        return this.showedId;
    }

    public String getSign() {
        return this.sign;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setShowedId(String showedId) {
        this.showedId = showedId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
