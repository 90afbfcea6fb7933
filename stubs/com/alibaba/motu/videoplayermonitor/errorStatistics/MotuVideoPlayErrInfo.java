package com.alibaba.motu.videoplayermonitor.errorStatistics;

import com.alibaba.motu.videoplayermonitor.model.MotuMediaBase;

/**
 * Stand-in for the video player monitor SDK's play error record: business type ({@code a}), play
 * way ({@code b}), video play type ({@code c}), CDN address ({@code d}), play stage ({@code e}),
 * error code ({@code f}) and message ({@code g}), and whether it counts as success ({@code h}).
 */
public class MotuVideoPlayErrInfo extends MotuMediaBase {

    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
    public Boolean h;
}
