package com.ant.phone.slam.stat;

/**
 * One SLAM tracking session's figures, which Statistics.logTrackStat sends as the UC-MM-C57
 * event: the status, the frame's width and height, the start and run times (st, rt, whose sum is
 * the event's third param) and the frame counters fdp, ftp, tmp and tkf.
 */
public class SlamTrackStat {
    public int status;
    public int w;
    public int h;
    public long st;
    public long rt;
    public int fdp;
    public int ftp;
    public int tmp;
    public int tkf;
}
