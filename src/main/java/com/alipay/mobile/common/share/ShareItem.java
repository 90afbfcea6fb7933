package com.alipay.mobile.common.share;

import java.io.Serializable;

/** One channel of the share menu: its share type, its name, its icon and whether it alerts. */
public class ShareItem implements Serializable {
    private int shareType;
    private String name;
    private int resId;
    private boolean alert;

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public boolean isAlert() {
        return alert;
    }

    public void setAlert(boolean alert) {
        this.alert = alert;
    }
}
