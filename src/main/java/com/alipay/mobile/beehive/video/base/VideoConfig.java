package com.alipay.mobile.beehive.video.base;

import java.io.Serializable;

/**
 * What a beehive video player plays and how: the video (id or url), its business, its effect
 * (EFFECT_NORMAL, or EFFECT_TRANSPARENT for a video with an alpha half), sound, looping, screen,
 * rotation and orientation, its thumbnail, the live mode and its cache times in seconds, where
 * playing starts, and the business's extra information.
 */
public class VideoConfig implements Serializable {
    public static final int EFFECT_NORMAL = 0;
    public static final int EFFECT_TRANSPARENT = 1;

    public String videoId;
    public String businessId;
    public int videoEffect = EFFECT_NORMAL;
    public boolean needFullScreen;
    public boolean isMuteWhenPlaying;
    public boolean isLooping;
    public boolean selfLooping;
    /** The part played over and over when selfLooping is set, in milliseconds. */
    public long selfLoopingStart;
    public long selfLoopingEnd;
    /** Whether touches on the video reach the player (false: the view's click listener only). */
    public boolean needTouchEvent = true;
    public String thumbUrl;
    public boolean keepScreenOn = true;
    public boolean needThumbnail = true;
    public int videoRotation;
    /** 0 portrait, 1 landscape. */
    public int playOrientation;
    public String youkuCCode;
    public String playMode;
    public float minCacheTime = 1f;
    public float maxCacheTime = 3f;
    public long startPlayPos;
    public String extraInfo;
}
