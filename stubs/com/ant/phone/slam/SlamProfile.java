package com.ant.phone.slam;

/** Stand-in for the native SLAM library's per-frame profile. */
public class SlamProfile {
    public int result;
    public int width;
    public int height;
    public long startORBTime;
    public long startTime;
    public int fastDectedPoints;
    public int fastTrackPoints;
    public int totalMapPoints;
    public int totalKeyFrames;
}
