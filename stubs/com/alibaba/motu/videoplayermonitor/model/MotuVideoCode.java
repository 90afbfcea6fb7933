package com.alibaba.motu.videoplayermonitor.model;

/**
 * Stand-in for the video player monitor SDK's video codec; {@code g} is the name reported as the
 * "videoCode" tag.
 */
public enum MotuVideoCode {
    H264("H264"),
    HEVC("HEVC");

    public final String g;

    MotuVideoCode(String name) {
        this.g = name;
    }
}
