package com.alibaba.motu.videoplayermonitor.model;

/**
 * Stand-in for the video player monitor SDK's media type (on-demand or live); {@code c} is the
 * code reported as the "mediaType" tag.
 */
public enum MotuMediaType {
    VOD(1),
    LIVE(2);

    public final int c;

    MotuMediaType(int code) {
        this.c = code;
    }
}
