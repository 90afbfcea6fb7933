package com.alipay.android.phone.wealth.tally.bean;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A category as the screens show it: a system category or one of the user's own (only the user's
 * own can be edited).
 */
public class TallyCategory implements Serializable, Comparable<TallyCategory> {
    private int id;
    private Timestamp gmtCreate;
    private String iconId;
    private String name;
    private boolean canBeEdit;
    private String status;
    private String tallyClass;
    private String userId;
    private String uuid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Timestamp getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Timestamp gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCanBeEdit() {
        return canBeEdit;
    }

    public void setCanBeEdit(boolean canBeEdit) {
        this.canBeEdit = canBeEdit;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTallyClass() {
        return tallyClass;
    }

    public void setTallyClass(String tallyClass) {
        this.tallyClass = tallyClass;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * The most recently used first (a later gmtCreate sorts earlier); one without a time sorts
     * last.
     */
    @Override
    public int compareTo(TallyCategory other) {
        if (gmtCreate == null || other.gmtCreate == null) {
            return gmtCreate == null ? (other.gmtCreate == null ? 0 : 1) : -1;
        }
        return other.gmtCreate.compareTo(gmtCreate);
    }
}
