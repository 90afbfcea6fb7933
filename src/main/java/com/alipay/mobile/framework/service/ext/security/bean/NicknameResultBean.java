package com.alipay.mobile.framework.service.ext.security.bean;

/**
 * The user's nickname and whether it is shown to others.
 */
public class NicknameResultBean extends ResultBean {

    private String nickname;
    private boolean isOpen;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
