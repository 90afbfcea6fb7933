package com.alipay.android.phone.mobilecommon.multimedia.video.data;

/** A video of the album after compression: whether it worked, and its path. */
public class APAlbumVideoInfo {
    public boolean mSuccess;
    public String mPath;
    public long mDuration;
}
