package com.ant.phone.slam;

/** Stand-in for the native SLAM library's result of one frame: the pose matrix and the profile. */
public class SlamData {
    public float[] data;
    public float[] matrix;
    public SlamProfile profile;
}
