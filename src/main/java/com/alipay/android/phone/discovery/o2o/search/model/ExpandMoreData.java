/*
 * Holds the tip text and group id of an expand row. The type key embeds the group id, so groupId
 * "a" gives "expand_a" and each group gets its own type.
 */
package com.alipay.android.phone.discovery.o2o.search.model;

public class ExpandMoreData extends SearchBaseModel {
    private String expandTips = "";
    private String groupId = "";
    public int position;

    public ExpandMoreData(String expandTips, String groupId) {
        this.expandTips = expandTips;
        this.groupId = groupId;
    }

    public String getExpandTips() {
        return expandTips;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * 获取数据类型标识
     */
    @Override
    public String getType() {
        return "expand_"+groupId;
    }

    public void setExpandTips(String expandTips) {
        this.expandTips = expandTips;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
