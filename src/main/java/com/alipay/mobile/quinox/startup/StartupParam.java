package com.alipay.mobile.quinox.startup;

/**
 * What the launcher activity found about this start: cold or warm, the first start of this
 * version or not, and when it began. The start-up reports read it back.
 */
public class StartupParam {

    private static final StartupParam sInstance = new StartupParam();

    private volatile boolean mIsCold;
    private volatile boolean mIsFirst;
    private volatile long mTimeStamp;

    public static StartupParam getInstance() {
        return sInstance;
    }

    public boolean isCold() {
        return mIsCold;
    }

    public void setIsCold(boolean isCold) {
        mIsCold = isCold;
    }

    public boolean isFirst() {
        return mIsFirst;
    }

    public void setIsFirst(boolean isFirst) {
        mIsFirst = isFirst;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        mTimeStamp = timeStamp;
    }
}
