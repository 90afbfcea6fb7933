/*
 * Holds the tracking state for one watched view: its SEEN/UNSEEN state, when its current visible
 * period began, its visible-area ratio at collection and its bound track info. AutoExpoFrameLayout
 * creates one when a tracked view first passes the area threshold. It then advances lastState,
 * asks isSatisfyTimeRequired, and calls commitExpo once before dropping the entry.
 */
package com.alipay.android.phone.o2o.o2ocommon.util.semmonitor.core.exposure;

import android.os.SystemClock;
import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.util.semmonitor.core.RemoraInfo;
import com.alipay.android.phone.o2o.o2ocommon.util.semmonitor.core.autospm.RemoraSpm;
import com.alipay.android.phone.o2o.o2ocommon.util.semmonitor.core.autospm.SpmInfo;
import com.alipay.android.phone.o2o.o2ocommon.util.semmonitor.core.sem.RemoraSem;
import com.alipay.android.phone.o2o.o2ocommon.util.semmonitor.core.sem.SemInfo;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;

public class ExposureView {
    public static final int INITIAL = 0;
    public static final int SEEN = 1;
    public static final int UNSEEN = 2;

    public View view; // 曝光view
    public long beginTime = 0; // 当前view最近一次可见时的起始时间
    public long endTime = 0; // 当前view最后一次不可见时的截止时间
    public long lastCalTime = 0; // 最后一次计算发生时间
    public int lastState = INITIAL; // 最后一次计算的结果，0(初始)、1(可见)、2(不可见)

    public RemoraInfo remoraInfo; // 绑定的埋点信息
    /**
     * Set once when the entry is created and not updated by later scans, so the reported area is
     * the ratio at the first sighting.
     */
    public double area = 0; // 曝光时，控件相对可见区域的面积比例

    public ExposureView(View tv) {
        this.view = tv;
    }

    /***
     * 提交曝光事件
     */
    public void commitExpo() {

        if (remoraInfo == null || view == null) {
            return;
        }

        // The SEM part is copied, so the .auto suffix and the measured stay time and area go into
        // the report without altering the info still bound to the view.
        SemInfo semInfo = remoraInfo.getSemInfo();
        SemInfo copySemInfo = null;
        if (semInfo != null) {
            copySemInfo = new SemInfo();
            copySemInfo.setSemId(semInfo.getSemId());
            copySemInfo.setArea(semInfo.getArea());
            copySemInfo.setStayTime(semInfo.getStayTime());
            copySemInfo.setBizCode(semInfo.getBizCode());
            copySemInfo.setEntityInfo(semInfo.getEntityInfo());
            copySemInfo.setPos(semInfo.getPos());
            copySemInfo.setRpcId(semInfo.getRpcId());
            copySemInfo.setSemType(semInfo.getSemType());
        }
        //1. 区分自动曝光埋点
        if (copySemInfo != null) {
            //自动曝光埋点需要加上标识符（用于区别手动埋点）
            if (copySemInfo.getSemId() != null && !copySemInfo.getSemId().endsWith(".auto")) {
                copySemInfo.setSemId(copySemInfo.getSemId() + ".auto");
            }
            // Stay time is measured from beginTime to the moment of commit, not to endTime.
            copySemInfo.setStayTime(SystemClock.elapsedRealtime() - beginTime);
            copySemInfo.setArea(area);
            RemoraSem.get().semExpo(SpmTracker.getPageId(view.getContext()), copySemInfo);
        }

        //2. spm曝光埋点
        SpmInfo spmInfo = remoraInfo.getSpmInfo();
        // The SPM part is changed in place: the measured values are set on the bound SpmInfo
        // around the exposure call for the view, then reset to 0.
        if (spmInfo != null) {
            spmInfo.setStayTime(SystemClock.elapsedRealtime() - beginTime);
            spmInfo.setArea(area);
            RemoraSpm.get().exposure(view);
            spmInfo.setStayTime(0);
            spmInfo.setArea(0.0);
        }
    }

    /**
     * 依据当前时间，判断曝光view是否满足曝光时间条件
     */
    protected boolean isSatisfyTimeRequired() {
        long curTime = SystemClock.elapsedRealtime();
        // Strictly greater: with a 500 ms threshold and beginTime 1000, it is false at 1500 and
        // true at 1501. A zero threshold is met after any elapsed millisecond.
        return ((curTime - beginTime) > ConfigMgr.INSTANCE.getTimeThreshold());
    }

    @Override
    public boolean equals(Object obj) {

        if (!(obj instanceof ExposureView)) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        ExposureView other = (ExposureView) obj;

        // Equality depends only on the track info, not on the view or the timing fields; two
        // entries with null info are equal.
        if (remoraInfo != null) {
            return remoraInfo.equals(other.remoraInfo);
        } else if (other.remoraInfo != null) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(view.getClass().getSimpleName()).append(":");
        sb.append(lastState == SEEN ? "可见" : lastState == UNSEEN ? "不可见" : "初始值");
        return sb.toString();
    }
}
