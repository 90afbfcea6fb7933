package com.alipay.mobile.security.faceauth.util;

/** The times of the face capture's stages (ms), one record for the process. */
public class TimeRecord {

    private static final TimeRecord INSTANCE = new TimeRecord();

    private long livebodyStartTime;
    private long uploadStartTime;

    public static TimeRecord getInstance() {
        return INSTANCE;
    }

    public long getLivebodyStartTime() {
        return livebodyStartTime;
    }

    public void setLivebodyStartTime(long livebodyStartTime) {
        this.livebodyStartTime = livebodyStartTime;
    }

    public long getUploadStartTime() {
        return uploadStartTime;
    }

    public void setUploadStartTime(long uploadStartTime) {
        this.uploadStartTime = uploadStartTime;
    }
}
