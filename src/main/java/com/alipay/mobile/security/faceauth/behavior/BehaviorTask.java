/*
 * One entry in a Behavior task list: its sequence index, duration, black-sample flag and name,
 * plus an optional BehaviorMine of counters and a float quality score. Fields default to 0, false,
 * an empty name, a null mine and 0.0 quality, and each setter stores its argument as given.
 */
package com.alipay.mobile.security.faceauth.behavior;

public class BehaviorTask {
    private int idx = 0;//动作序列
    private int dur = 0;//耗时
    private boolean dscore = false;//黑样本判定
    private String name = "";// 动作名称
    /**
     * Stays null until setMine is called, so callers of getMine must handle null.
     */
    private BehaviorMine mine;
    private float quality;

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public int getDur() {
        return dur;
    }

    public void setDur(int dur) {
        this.dur = dur;
    }

    public boolean isDscore() {
        return dscore;
    }

    public void setDscore(boolean dscore) {
        this.dscore = dscore;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BehaviorMine getMine() {
        return mine;
    }

    public void setMine(BehaviorMine mine) {
        this.mine = mine;
    }

    public float getQuality() {
        return quality;
    }

    public void setQuality(float quality) {
        this.quality = quality;
    }

}
