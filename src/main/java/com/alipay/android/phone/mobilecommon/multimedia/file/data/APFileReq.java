package com.alipay.android.phone.mobilecommon.multimedia.file.data;

import android.os.Bundle;

/**
 * A file to download (by cloud id or url, to a save path) or to upload (a path or data): its
 * type, md5, the business it is counted under, and how it is fetched.
 */
public class APFileReq {
    public String businessId;
    private String cloudId;
    private String savePath;
    private String type;
    private String md5;
    private String bizType;
    private String aliasFileName;
    private byte[] uploadData;
    private Bundle bundle;
    private int priority = 5;
    private long expiredTime;
    private boolean sync;
    private boolean isNeedCache = true;
    private boolean https;
    private boolean encrypt;

    public String getCloudId() {
        return cloudId;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getAliasFileName() {
        return aliasFileName;
    }

    public void setAliasFileName(String aliasFileName) {
        this.aliasFileName = aliasFileName;
    }

    public byte[] getUploadData() {
        return uploadData;
    }

    public void setUploadData(byte[] uploadData) {
        this.uploadData = uploadData;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public boolean isSync() {
        return sync;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public boolean isNeedCache() {
        return isNeedCache;
    }

    public void setIsNeedCache(boolean isNeedCache) {
        this.isNeedCache = isNeedCache;
    }

    public boolean isHttps() {
        return https;
    }

    public void setHttps(boolean https) {
        this.https = https;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }
}
