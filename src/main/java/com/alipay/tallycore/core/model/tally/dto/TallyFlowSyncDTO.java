package com.alipay.tallycore.core.model.tally.dto;

import com.alipay.tallycore.core.model.tally.domain.infos.TallyImageInfo;
import com.alipay.tallycore.core.model.tally.domain.infos.TallyLBSInfo;

import java.io.Serializable;
import java.util.List;

/** One tally entry as it is synced: its amount, category, accounts, dates, remark, images and place. */
public class TallyFlowSyncDTO implements Serializable {
    private String uuid;
    private String userId;
    private String amount;
    private String categoryUuid;
    private String outAccountUuid;
    private String inAccountUuid;
    private long gmtDate;
    private long gmtCreate;
    private long gmtModified;
    private String remark;
    private String source;
    private String tallyClass;
    public List<TallyImageInfo> tallyImageInfoList;
    public TallyLBSInfo tallyLBSInfo;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCategoryUuid() {
        return categoryUuid;
    }

    public void setCategoryUuid(String categoryUuid) {
        this.categoryUuid = categoryUuid;
    }

    public String getOutAccountUuid() {
        return outAccountUuid;
    }

    public void setOutAccountUuid(String outAccountUuid) {
        this.outAccountUuid = outAccountUuid;
    }

    public String getInAccountUuid() {
        return inAccountUuid;
    }

    public void setInAccountUuid(String inAccountUuid) {
        this.inAccountUuid = inAccountUuid;
    }

    public long getGmtDate() {
        return gmtDate;
    }

    public void setGmtDate(long gmtDate) {
        this.gmtDate = gmtDate;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public long getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTallyClass() {
        return tallyClass;
    }

    public void setTallyClass(String tallyClass) {
        this.tallyClass = tallyClass;
    }
}
