/*
 * Counter holder attached to a BehaviorTask through setMine. Its three int counts, for actions,
 * recordings and directions, start at zero and are set with no range check.
 */
package com.alipay.mobile.security.faceauth.behavior;

public class BehaviorMine {
    private int actcnt = 0;//动作次数
    private int vidcnt = 0;//录像次数
    private int dircnt = 0;// 方向次数

    public int getActcnt() {
        return actcnt;
    }

    public void setActcnt(int actcnt) {
        this.actcnt = actcnt;
    }

    public int getVidcnt() {
        return vidcnt;
    }

    public void setVidcnt(int vidcnt) {
        this.vidcnt = vidcnt;
    }

    public int getDircnt() {
        return dircnt;
    }

    public void setDircnt(int dircnt) {
        this.dircnt = dircnt;
    }
}
