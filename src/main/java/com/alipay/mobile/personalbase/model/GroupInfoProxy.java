/*
 * Plain holder for a group's names, avatar, member ids, id and member limit, with two derived
 * reads. getDisplayName picks the group name or its alias, and getCorrectedMemberCount caps the
 * member list size at the limit. Both derived methods first defer to PatchProxy and return its
 * result when the call is supported. The setters store values as given, without checks.
 */
package com.alipay.mobile.personalbase.model;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import java.util.List;

/**
 * 圈子详情的逻辑bean
 */
public class GroupInfoProxy {

    public static ChangeQuickRedirect changeQuickRedirect;

    private String groupName; //圈子名称

    private String groupImg; //圈子头像图片
    private String aliasGroupName;//圈子alias 名字
    private String nickInGroup; //我在这个圈子里面的昵称


    /**
     * setGroupMemberIds keeps the list reference as passed, so later changes the caller makes
     * through it show up in getCorrectedMemberCount.
     */
    private List<String> groupMemberIds; //圈子成员列表
    private String groupId; //圈子Id
    // 圈成员人数上限值
    private int threshold;






    public String getDisplayName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getDisplayName()",
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to aliasGroupName,
        // which may itself be null.
        return TextUtils.isEmpty(groupName) ? aliasGroupName : groupName;


    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupImg() {
        return groupImg;
    }

    public List<String> getGroupMemberIds() {
        return groupMemberIds;
    }

    public String getNickInGroup() {
        return nickInGroup;
    }

    public int getThreshold() {
        return threshold;
    }



    public void setAliasGroupName(String aliasGroupName) {
        this.aliasGroupName = aliasGroupName;

    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;

    }

    public void setGroupImg(String groupImg) {
        this.groupImg = groupImg;

    }

    public void setGroupMemberIds(List<String> groupMemberIds) {
        this.groupMemberIds = groupMemberIds;

    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;

    }

    public void setNickInGroup(String nickInGroup) {
        this.nickInGroup = nickInGroup;

    }

    public void setThreshold(int paramInt) {
        this.threshold = paramInt;

    }


    public int getCorrectedMemberCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "getCorrectedMemberCount()", new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int memberCount = 0;

        // A null or empty list gives 0; otherwise the size is clamped to threshold. For example,
        // 120 ids with threshold 100 give 100, and 30 ids give 30. If threshold is left at its
        // default of 0, any non-empty list yields 0.
        if (groupMemberIds != null && !groupMemberIds.isEmpty()) {
            if (groupMemberIds.size() > threshold) {
                memberCount = threshold;
            } else {
                memberCount = groupMemberIds.size();
            }
        }
        return memberCount;
    }
}
