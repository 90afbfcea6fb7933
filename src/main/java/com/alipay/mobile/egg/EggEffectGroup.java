/*
 * Describes one egg animation group: an ordered list of effects plus a group duration, a gap
 * between effects and an optional start and end time. EggMgr builds one group per config with a
 * single effect, a 2 s gap and a 5000 ms duration, and readers fetch effects by index against
 * getEffectsCount.
 */
package com.alipay.mobile.egg;

import com.alipay.mobilechat.biz.outservice.rpc.pb.EggConfigPB;

import java.util.ArrayList;
import java.util.Date;

/**
 * egg动画组<br>
 * 默认两组动画之间间隔3s<br>
 * 默认有1组动画，独占5s<br>
 */
public class EggEffectGroup {
    /* 这一组动画的id */
    private int                   id;
    /* 这一组动画持续时长 */
    private long                  mEffectGroupDuration = DEFAULT_DURATION;

    /**
     * Null until setStartTime and setEndTime are called.
     */
    private Date                  mStartTime           = null;
    private Date                  mEndTime             = null;
    private int                   effectGap            = 3;

    /**
     * Kept equal to effects.size() because addEggEffect increments it only when an effect is
     * actually added, and getEggEffectByIndex bounds-checks against it.
     */
    private int                   count                = 0;
                                                        
    private ArrayList<EggEffect>  effects;

    /**
     * 默认的持续时长，單位毫秒
     */
    public static final int       DEFAULT_DURATION     = 5000;

    public EggConfigPB eggDataModel;

    public String                 type;
    public String                 url;

    public EggEffectGroup(int id) {
        this.id = id;
        this.effects = new ArrayList<EggEffect>();
    }

    public void addEggEffect(EggEffect viewEffect) {
        // Null effects are dropped, so count and the list stay in step.
        if (viewEffect != null) {
            effects.add(viewEffect);
            count++;
        }
    }

    public long getEffectDuration() {
        return mEffectGroupDuration;
    }

    /**
     * 组内效果之间的间距，默认间隔3s，单位秒
     * 
     * @return 组内效果之间的间距，单位秒
     */
    public int getEffectGap() {
        return effectGap;
    }

    public int getEffectsCount() {
        return count;
    }

    public EggEffect getEggEffectByIndex(int position) {
        // Out-of-range positions, including negatives, return null rather than letting ArrayList
        // throw; with two effects, index 2 gives null.
        if (position >= 0 && position < count) {
            EggEffect effect = this.effects.get(position);
            return effect;
        } else {
            return null;
        }
    }

    /**
     * 返回动画组的结束时间
     * 
     * @return 动画组的结束时间
     */
    public Date getEndTime() {
        return mEndTime;
    }

    public int getId() {
        return id;
    }

    /**
     * 返回动画组的开始时间
     * 
     * @return 动画组的开始时间
     */
    public Date getStartTime() {
        return mStartTime;
    }

    public void setEffectDuration(long duration) {
        this.mEffectGroupDuration = duration;
    }

    public void setEffectGap(int effectGap) {
        this.effectGap = effectGap;
    }

    /**
     * 设置动画组的结束时间
     * 
     * @param endTime
     *            动画组的结束时间
     */
    public void setEndTime(Date endTime) {
        this.mEndTime = endTime;
    }

    /**
     * 设置动画组的开始时间
     * 
     * @param time
     *            动画组的开始时间
     */
    public void setStartTime(Date time) {
        this.mStartTime = time;
    }
}
