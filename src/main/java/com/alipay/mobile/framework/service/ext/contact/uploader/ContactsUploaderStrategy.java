/*
 * Holds three mutable settings for one contacts upload, exposed through plain getters and setters,
 * with defaults of not running on a background thread, a zero full-upload interval and incremental
 * upload on.
 */
package com.alipay.mobile.framework.service.ext.contact.uploader;

import com.alipay.instantrun.ChangeQuickRedirect;

public class ContactsUploaderStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean runOnBg = false; // 是否在后台线程运行
    private int uploadAllTimeInterval = 0; // 全量上传间隔时间
    private boolean append = true; // 本次是否增量上传

    public int getUploadAllTimeInterval() {
        return uploadAllTimeInterval;
    }

    public boolean isAppend() {
        return append;
    }

    public boolean isRunOnBg() {
        return runOnBg;
    }

    public void setAppend(boolean append) {
        this.append = append;
    }

    public void setRunOnBg(boolean runOnBg) {
        this.runOnBg = runOnBg;
    }

    /**
     * No range check is made, so zero or negative values are stored exactly as given.
     */
    public void setUploadAllTimeInterval(int uploadAllTimeInterval) {
        this.uploadAllTimeInterval = uploadAllTimeInterval;
    }

}
