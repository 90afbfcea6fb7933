package com.alipay.mobile.contactsapp.utils;

public class GroupMasterCheck {
    public boolean groupMaster;
    public GroupMasterCheck(String s0) {
    }
    public GroupMasterCheck() {
    }
    public boolean isGroupMaster() {
        return groupMaster;
    }
}
