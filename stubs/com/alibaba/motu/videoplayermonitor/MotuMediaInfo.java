package com.alibaba.motu.videoplayermonitor;

import com.alibaba.motu.videoplayermonitor.model.MotuMediaBase;
import com.alibaba.motu.videoplayermonitor.model.MotuVideoCode;

/**
 * Stand-in for the video player monitor SDK's play record: video width and height ({@code a},
 * {@code b}), codec ({@code c}), screen size ({@code d}), ad type before the video ({@code e}),
 * play type ({@code f}), play way ({@code g}) and video protocol ({@code h}).
 */
public class MotuMediaInfo extends MotuMediaBase {

    public int a;
    public int b;
    public MotuVideoCode c;
    public double d;
    public String e;
    public String f;
    public String g;
    public String h;
}
