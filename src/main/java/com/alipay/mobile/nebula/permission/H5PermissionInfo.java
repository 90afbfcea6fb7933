package com.alipay.mobile.nebula.permission;

import java.util.List;

/** The permission entry of one JS API: its level and the domains allowed to call it. */
public class H5PermissionInfo {

    private String level;

    private List<String> whiteList;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public List<String> getWhiteList() {
        return whiteList;
    }

    public void setWhiteList(List<String> whiteList) {
        this.whiteList = whiteList;
    }
}
