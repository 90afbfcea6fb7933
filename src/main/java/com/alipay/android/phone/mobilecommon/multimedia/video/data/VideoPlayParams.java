package com.alipay.android.phone.mobilecommon.multimedia.video.data;

/**
 * What a video view plays: the video (a cloud id, or a url with TYPE_URL), its business, whether
 * it plays sound and may be cached, the effect it is drawn with, and how often it reports progress.
 */
public class VideoPlayParams {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_URL = 1;
    public static final int TYPE_LAZY = 2;

    public String mVideoId;
    public String mBizId;
    public int mType = TYPE_NORMAL;
    public String key;
    public boolean mEnableAudio = true;
    public boolean mEnableCache = true;
    public int mEffect;
    public long mProgressInterval = 1000;
    public String alg;
}
