/*
 * Tracks whether one view, found through its listener by key, is on screen, and calls the
 * listener's onExposure each time the view goes from out of view to in view. checkExposure
 * measures the view and feeds the result to updateVisibility, which subclasses extend, while
 * setInView holds the transition logic. The group field links it to its parent ExposureGroup.
 * reset clears all state so that the object can be pooled and reused.
 */
package com.alipay.android.render.engine.log.exposure;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.alipay.android.render.engine.log.exposure.itf.ExposureListener;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * 元素级别抽象
 */
public class Exposure {
    private boolean inView;
    /**
     * True only after the setInView call that moved inView from false to true; any other call
     * clears it.
     */
    protected boolean exposed;

    private ExposureListener listener;
    private String key;
    /** The group it was last added to, so that unbinding takes it out again. */
    ExposureGroup group;

    /**
     * Reused for every measurement, so checks create no new Rect.
     */
    private Rect mVisibleRect = new Rect();

    private android.view.View.OnLayoutChangeListener mLayoutChangeListener;


    private int exposureDelay = 400;

    public Exposure() {
        this(null, null);
    }

    public Exposure(ExposureListener listener, String key) {
        this.listener = listener;
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setListener(ExposureListener listener) {
        this.listener = listener;
    }

    /**
     * 业务方给元素打好唯一标识，用于给Listener区分元素
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * 主动设置元素可见状态
     */
    public void setInView(boolean inView) {
        // Fires only on a change from false to true: a second setInView(true) right after the
        // first gives no event and sets exposed back to false.
        if(!this.inView && inView){
            this.exposed = true;
            if(listener != null){
                this.listener.onExposure(this.key);
            }
        }else{
            this.exposed = false;
        }
        this.inView = inView;
    }

    /**
     * 判断元素可见性，子类可复写具体实现细节
     */
    public void updateVisibility(boolean isLocalVisible) {
        setInView(isLocalVisible);
    }

    public boolean isInView() {
        return inView;
    }

    /**
     * 判断View是否在可见区域内，1像素也算
     * */
    protected boolean isInExposureArea() {
        boolean result = false;

        // isViewVisible returns false when the listener is null, so the listener is not null past
        // this check.
        if(isViewVisible()){
            View view = listener.getView(key);
            try {
                // True when any part of the view lies inside the visible area of its window; an
                // exception counts as not visible.
                result = view.getGlobalVisibleRect(mVisibleRect);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().warn("Exposure", "isInExposureArea, mKey = " + key + ",Exception = " + e);
            }
        }
        return result;
    }



    public boolean isViewVisible() {
        boolean result = false;
        if (listener == null ) {
            return result;
        }
        View view = listener.getView(key);

        // A view counts only if it is shown, has nonzero height, has a parent and is attached to a
        // window.
        if (view != null && view.getVisibility() == View.VISIBLE && view.getHeight()!=0 && view.getParent() != null && ViewCompat.isAttachedToWindow(view)){
            Context context = view.getContext();
            // 只有位于顶层Activity中的View才算可见
            result = (context == LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get());
        }

        return result;
    }

    /**
     * 检查曝光条件
     */
    public void checkExposure() {
        updateVisibility(isInExposureArea());
    }

    /**
     * 重置inView状态以便重新曝光
     */
    public void resetInView() {
        // exposed is left as it is; the next true visibility then fires onExposure again.
        inView = false;
    }

    /**
     * Returns the object to its newly built state, clearing listener, key, group and rect, so a
     * pooled instance carries nothing from its last use.
     */
    public Exposure reset(){
        this.exposed = false;
        this.inView = false;
        this.listener = null;
        mVisibleRect.left = 0;
        mVisibleRect.right = 0;
        mVisibleRect.top = 0;
        mVisibleRect.bottom = 0;
        key = null;
        group = null;
        mLayoutChangeListener = null;
        exposureDelay = 400;
        return this;
    }


}
