/*
 * A FrameLayout that decides for each touch whether its children receive the event, by reading the
 * alpha of its own rendered pixel under the finger against a threshold from 0 to 255. Each
 * successful dispatchDraw marks the drawing cache as out of date. On ACTION_DOWN the cache is
 * rebuilt, either every time or only after such a draw, depending on setUseCacheMark, and the
 * later events of the gesture reuse it. A listener can also be told the new frame after each
 * layout that changed it.
 */
package com.alipay.android.phone.o2o.maya.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.alipay.android.phone.o2o.maya.util.LG;

/**
 * <p>向下穿透的layout</p>
 *
 */
public class PenetrateFrameLayout extends FrameLayout {

    private static final int DEFAULT_PENETRATE_ALPHA = 0;

    /**
     * Threshold in 0..255, kept in range by setPenetrateAlpha. At 0 events are never intercepted,
     * at 255 they always are, and values in between use the pixel test in onInterceptTouchEvent.
     */
    private int mPenetrateAlpha = 0;

    private OnFrameChangeListener mFrameChangedListener;

    /** bitmap Cache是否已经过期 **/
    private boolean mBitmapCacheUpdated;

    /** 是否使用CacheMark标志 **/
    private boolean mUseCacheMark = false;

    public PenetrateFrameLayout(Context context) {
        this(context, null, 0);
    }

    public PenetrateFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PenetrateFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //屏蔽布局动画
        setLayoutTransition(null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try{
            super.dispatchDraw(canvas);
            // Set only after the draw completes, so it means a frame has been drawn since the
            // cache was last built, which is the case updateBitmapCacheIfNeed treats as stale.
            mBitmapCacheUpdated = true;
        }catch (Throwable t) {
            LG.e("o2omaya","", t);
        }
    }

    public int getPenetrateAlpha() {
        return mPenetrateAlpha;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Starts as true, so if anything below throws before a value is assigned, the event is
        // intercepted.
        boolean intercept = true;
        try{
            if (255 == mPenetrateAlpha) {
                intercept = true;
            } else if (0 == mPenetrateAlpha) {
                intercept = false;
            } else {
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                // Touches left of or above the view cannot be sampled, so they are intercepted.
                if (x < 0 || y < 0) {
                    intercept = true;
                } else {
                    if(ev.getAction() == MotionEvent.ACTION_DOWN){
                        // down时，如果缓存过期，尝试刷新一次
                        updateBitmapCacheIfNeed();
                    }
                    Bitmap bitmap = getDrawingCache();
                    // A missing cache, or a point outside the cached bitmap, is treated like an
                    // out-of-range touch and intercepted.
                    if (bitmap == null || x >= bitmap.getWidth() || y >= bitmap.getHeight()) {
                        intercept = true;
                    } else {
                        int pixel = bitmap.getPixel(x, y);
                        // Example: with a threshold of 128, a pixel of alpha 200 lets the children
                        // take the event, while a pixel of alpha 40 is intercepted.
                        if (Color.alpha(pixel) >= mPenetrateAlpha) {
                            intercept = false;
                        } else {
                            intercept = true;
                        }
                    }
                }
            }
        }catch (Throwable throwable) {
            LG.e("o2omaya","", throwable);
        }

        return intercept;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        try{
            super.onLayout(changed, left, top, right, bottom);

            if (null != mFrameChangedListener && changed) {
                // Only a changed frame is reported, and it is given as the left and top edges plus
                // the current width and height, not the right and bottom edges.
                mFrameChangedListener.onFrameChanged(left, top, getWidth(), getHeight());
            }
        }catch (Throwable t) {
            LG.e("o2omaya","", t);
        }
    }

    public void setModalThreshold(float modalThreshold) {
        // Maps a fraction to the alpha scale with rounding: 0.5 gives 255 * 0.5 + 0.5 = 128.
        // Values outside 0..1 are clamped by setPenetrateAlpha, so 1.2 gives 306 and then 255.
        setPenetrateAlpha((int) (255 * modalThreshold + 0.5f));
    }

    public void setOnFrameChangeListener(OnFrameChangeListener mFrameChangeListener) {
        this.mFrameChangedListener = mFrameChangeListener;
    }

    public void setPenetrateAlpha(int penetrateAlpha) {
        this.mPenetrateAlpha = Math.max(0, Math.min(penetrateAlpha, 255));
        LG.i("o2omaya", "PenetrateFrameLayout.setPenetrateAlpha: "+mPenetrateAlpha);
    }

    /**
     * 更新bitmap cache，如果不需要更新则将直接返回
     */
    private void updateBitmapCacheIfNeed(){
        // 判断是否确实需要更新缓存
        if(!mUseCacheMark || mBitmapCacheUpdated){
            // 先清空，再更新
            destroyDrawingCache();
            buildDrawingCache();
            // Rebuilding draws the children again through dispatchDraw, which sets the stale flag,
            // so the flag is cleared only after the build; clearing it first would leave it marked
            // stale at once.
            mBitmapCacheUpdated = false;
        }
    }

    /**
     * 是否使用缓存标记来记录bitmap缓存时机
     * @param useMark true 只在缓存过期时更新缓存， false 每次按下时都更新缓存
     */
    public void setUseCacheMark(boolean useMark){
        mUseCacheMark = useMark;
    }

    /**
     * <p>external view layout frame change listener</p>
     */
    public static interface OnFrameChangeListener {
        public void onFrameChanged(int x, int y, int width, int height);
    }
}
