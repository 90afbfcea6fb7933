package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

/** A compressed gif: whether it worked, its id and path, and its size in bytes. */
public class APGifInfo {
    public boolean mSuccess;
    public String mId;
    public String mPath;
    public long mSize;
}
