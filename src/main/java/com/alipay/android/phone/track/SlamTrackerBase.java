/*
 * Defines the default tracker behaviour: it stores the GameProcessor and the RenderProcessor
 * camera host for subclasses and gives every callback an empty body, so a subclass overrides only
 * the events it handles.
 */
package com.alipay.android.phone.track;

import android.view.MotionEvent;
import android.view.View;

import com.alipay.android.phone.alice.GameProcessor;
import com.alipay.android.phone.renderer.RenderProcessor;
import com.alipay.android.phone.video.model.HitResult;

import java.util.List;

/**
 * Slam实现.
 *
 */
 public abstract class SlamTrackerBase implements TrackCallback {

    /**
     * Receives hit tests, plane setup and pose updates from subclasses.
     */
    protected GameProcessor gameProcessor;

    /**
     * 摄像头处理.
     */
    protected RenderProcessor cameraHost;

    /**
     * Package-private, so trackers are built only within this package.
     */
    SlamTrackerBase(GameProcessor gameProcessor, RenderProcessor host) {
        this.gameProcessor = gameProcessor;
        this.cameraHost = host;
    }

    public void onCreate() {
        // do nothing..
    }

    /**
     * 处理屏幕点击事件.
     */
    @Override
    public void processScreenClick(float x, float y) {
        // do nothing..
    }

    /**
     * 设置真实平面参数.
     */
    public void setRealPlaneParams(float x, float[] params) {
        // do nothing..
    }

    /**
     * 通知帧率消耗
     *
     * @param startTime  renderer耗时统计开始时间
     * @param endTime   renderer耗时统计结束时间
     */
    @Override
    public void onRenderTimeCoast(long startTime, long endTime) {
        // do nothing..
    }

    /**
     * No subclass shown here overrides this; ARSlamTracker handles frames in onModeProcessYUV
     * instead.
     */
    @Override
    public void onModeProcessFrame(byte[] data, int w, int h, boolean unused) {
        // do nothing..
    }

    /**
     * alice 触摸点击测试
     */
    public void onTestTouch(View v, MotionEvent event) {
        // do nothing..
    }

    @Override
    public void onModeProcessYUV(byte[] data, int fmt, int w, boolean unused) {
        // do nothing..
    }

    /**
     * 根据x,y当前的点击坐标获取命中点的x,y,z
     */
    public List<HitResult> processPlaneHit(float x, float y) {
        // Null means no hit; ARSlamTracker returns a one-element list on success.
        return null;
    }

    /**
     * 开始跟踪.
     */
    public void start() {
        // do nothing..
    }

    /**
     * 当页面销毁的时候处理.
     */
    public void onDestroy() {
        // do nothing..
    }

}
