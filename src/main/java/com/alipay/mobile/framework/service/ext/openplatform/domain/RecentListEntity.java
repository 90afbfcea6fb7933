package com.alipay.mobile.framework.service.ext.openplatform.domain;

import com.j256.ormlite.field.DatabaseField;

/** One user's recently used apps: their ids as a JSON list. */
public class RecentListEntity {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(index = true)
    private String userId;

    @DatabaseField
    private String recentList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRecentList() {
        return recentList;
    }

    public void setRecentList(String recentList) {
        this.recentList = recentList;
    }
}
