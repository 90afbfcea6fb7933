package com.alipay.mobile.contactsapp.utils;

import android.text.TextUtils;

import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;

/**
 * Whether the signed-in user is the master of a group, as the group's stored info names it.
 */
public class GroupMasterCheck {
    public boolean groupMaster;
    public GroupMasterCheck(String groupId) {
        GroupInfo group = UserIndependentCache.getCacheObj(GroupInfoDaoOp.class).queryGroupById(groupId);
        groupMaster = group != null && TextUtils.equals(group.masterUserId, BaseHelperUtil.obtainUserId());
    }
    public GroupMasterCheck() {
    }
    public boolean isGroupMaster() {
        return groupMaster;
    }
}
