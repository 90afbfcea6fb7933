/*
 * A ListView whose header holds an image that stretches as the user drags down at the top of the
 * list, with a progress bar that appears once the image passes a refresh height. Touch events
 * first go to an inner handler, which resizes the image's layout height during a pull and decides
 * on release whether to refresh or shrink back. Each layout pass measures the image's resting
 * height once and derives the maximum and refresh heights from it. The image matrix is rebuilt on
 * every layout to crop the drawable, or to enlarge it in zoom mode. Callers set the header view
 * and stretch image, call startRefresh or wait for onRefresh, then call finishRefresh.
 */
package com.alipay.mobile.beehive.template.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alipay.mobile.beehive.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APProgressBar;

/**
 * Also registers itself as a scroll listener type, but both scroll callbacks below are empty.
 */
public class HeaderStretchRefreshListView extends APListView implements AbsListView.OnScrollListener {
    private static final String TAG = "HeaderStretchRefreshListView";
    public static final int MODE_ZOOM = 0;
    public static final int MODE_STRETCH = 1;
    /**
     * 图片显示保持原样，不放大也不缩小
     */
    public static final double NO_ZOOM = 1;
    /**
     * Fallback cap used during a drag when the stored maximum height is not above the resting
     * height.
     */
    public static final double MAX_ZOOM_RATIO = 2.3;
    public static final double REFRESH_ZOOM_RATIO = 1.2;
    /**下拉刷新触发高度，为图片显示原高度的倍数*/
    private double refreshZoomRatio = REFRESH_ZOOM_RATIO;
    /**
     * -1 means no gesture start is recorded yet; reset() restores this.
     */
    private float firstMotionY = -1;
    private APFrameLayout headerContainer;
    protected ImageView headerImageView;
    /**正在进行刷新、拉伸等操作标志*/
    private boolean isRefreshing = false;
    private boolean isStretching = false;
    /**
     * MODE_ZOOM scales the drawable with the stretch; MODE_STRETCH only re-crops it at its fitted
     * size.
     */
    private int mode = MODE_ZOOM;
    /**
     * Set by startRefresh when the resting height is not yet known; onLayout applies the refresh
     * height once it is.
     */
    private boolean needRefresh = false;
    private RefreshListener refreshListener;
    private TouchHandler touchListener;
    private APProgressBar progressView;
    /**图片设置缩放的Matrix*/
    private Matrix matrix;
    /**
     * Pointer whose Y drives the drag; -1 until a DOWN or the first MOVE records one.
     */
    private int activePointerId = -1;
    /**
     * Both heights stay -1 until initViewsBounds sees a measured image height.
     */
    private int mDrawableMaxHeight = -1;
    private int mDrawableRefreshHeight = -1;
    /**图片原高度*/
    private int mImageViewHeight = -1;
    /**图片缩放上限*/
    private double mZoomRatio = MAX_ZOOM_RATIO;
    /**进度条与图片顶边的距离*/
    private int mDefaultMarginTop;
    /**图片原有的drawable，当图片有变更时可以通过这个drawable是否发生变化来先判断图片是否替换*/
    private Drawable headerDrawable;

    public HeaderStretchRefreshListView(Context context) {
        super(context);
        this.touchListener = new HeaderStrectchRefreshListView();
        init(context);
    }

    public HeaderStretchRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchListener = new HeaderStrectchRefreshListView();
        init(context);
    }

    public HeaderStretchRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.touchListener = new HeaderStrectchRefreshListView();
        init(context);
    }

    private void init(Context context) {
        // Overscroll is disabled, so pulling at the top changes only the image height.
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        matrix = new Matrix();
        headerContainer = new APFrameLayout(context);
        ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
        // A freshly created view normally has no layout params, so full-width, wrap-content list
        // params are supplied.
        if(lp == null){
            lp = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT);
        }

        headerContainer.setLayoutParams(lp);

        progressView = new APProgressBar(getContext());
        // Hidden until a pull reaches the refresh height or a refresh is running.
        progressView.setVisibility(INVISIBLE);
        mDefaultMarginTop = getResources().getDimensionPixelSize(R.dimen.header_stretch_refresh_icon_top_margin);
    }

    /**
     * initViews必须在图片显示之后调用
     */
    private void initViewsBounds(double zoom) {
        // Runs only while the resting height is unknown, so the first positive measured height is
        // kept and later stretching never changes it. For example, height 300 with zoom 2.3 and
        // refresh ratio 1.2 gives a maximum of 690 and a refresh height of 360. A zoom below 1 is
        // raised to 1, so 0.5 gives a maximum of 300.
        if (mImageViewHeight <= 0 && headerImageView != null) {
            mImageViewHeight = headerImageView.getHeight();
            if (mImageViewHeight > 0) {
                double maxzoom = zoom > NO_ZOOM ? zoom : NO_ZOOM;
                mDrawableMaxHeight = (int) (mImageViewHeight * maxzoom);
                mDrawableRefreshHeight = (int) (mImageViewHeight * refreshZoomRatio);
            }
        }
    }

    /**
     * Reports whether the list is scrolled to its very top, which is the only time a drag may
     * stretch the image.
     */
    private boolean isFirstItemVisible() {
        boolean result = true;
        final Adapter adapter = getAdapter();
        if (null == adapter || adapter.isEmpty()) {
            if (getChildCount() > 0) {
                // With no adapter data, this is the top only when the formula is zero, for example
                // at position 0 with the first child's top at 0.
                result = getFirstVisiblePosition() * getChildAt(0).getHeight() - getChildAt(0).getTop() == 0;
            }
        } else {
            // Positions 0 and 1 both count as the top, provided the first child is not above the
            // list's top padding.
            if (getFirstVisiblePosition() <= 1) {
                final View firstVisibleChild = getChildAt(0);
                if (firstVisibleChild != null) {
                    result = firstVisibleChild.getTop() >= getPaddingTop();
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Clears the gesture tracking, so the next MOVE records a new pointer and start Y.
     */
    private void reset() {
        activePointerId = -1;
        firstMotionY = -1;
    }

    /**
     * Ends a refresh: hides the progress bar, clears both flags and, if the image is still taller
     * than its resting height, animates it back over 300 ms.
     */
    public void finishRefresh() {
        LoggerFactory.getTraceLogger().debug(TAG, "call finishRefresh, isRefreshing:"+isRefreshing);
        if(progressView != null) {
            progressView.setVisibility(GONE);
        }
        isRefreshing = false;
        isStretching = false;
        progressView.setVisibility(GONE);
        if (headerImageView == null) {
            return;
        }
        // An image already at or below its resting height has nothing to animate, so only a
        // warning is logged.
        if (headerImageView.getHeight() <= mImageViewHeight) {
            LoggerFactory.getTraceLogger().warn(TAG, "leave finishRefresh, header height:"+headerImageView.getHeight()+",target height:"+mImageViewHeight);
        }else {
            LoggerFactory.getTraceLogger().debug(TAG, "start finishRefresh, current height:"+headerImageView.getHeight()+",target height:"+mImageViewHeight);
            final ResetAnimation anim = new ResetAnimation(headerImageView, mImageViewHeight);
            anim.setDuration(300);
            // The animation is started from the image view's message queue rather than directly in
            // this call.
            headerImageView.post(new Runnable() {
                public void run() {
                    headerImageView.startAnimation(anim);
                }
            });
        }
    }

    public ImageView getStretchImageView() {
        return headerImageView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The baseline is fixed here because the image has a height only after layout.
        initViewsBounds(mZoomRatio);
        if (headerImageView != null) {
            //update Matrix when changed
            if (headerImageView.getDrawable() != null) {
                // Caches the current drawable so a replaced image is picked up on the next layout.
                if (headerDrawable != headerImageView.getDrawable()) {
                    headerDrawable = headerImageView.getDrawable();
                }
            }

            if (headerDrawable != null && mImageViewHeight > 0) {
                boolean translate = false;
                float scale;
                float dx = 0, dy = 0;

                // Stretch factor relative to the resting height, e.g. 450 / 300 = 1.5.
                float curheightratio = ((float) headerImageView.getHeight()) / mImageViewHeight;
                float calratio = curheightratio;
                if (mode == MODE_STRETCH) {
                    calratio = (float) NO_ZOOM;
                }

                int dwidth = headerDrawable.getIntrinsicWidth();
                int dheight = headerDrawable.getIntrinsicHeight();

                int vwidth = headerImageView.getWidth();
                int vheight = headerImageView.getHeight();

                //模拟MATRIX的ScaleToCrop模式
                {
                    translate = true;
                    // Compares aspect ratios by cross-multiplying, then scales by the dimension
                    // that makes the drawable cover the view. Example: drawable 1000x500 in a
                    // 1080x450 view at ratio 1.5 in zoom mode: 450000 is not greater than 540000,
                    // so the scale is 1.08 × 1.5 = 1.62, dx = (1080 − 1620) / 2 = −270 and dy =
                    // (450 − 810) / 2 = −180.
                    if (dwidth * vheight > vwidth * dheight) {
                        scale = (float) vheight / (float) dheight * calratio;
                        dx = (vwidth - dwidth * scale) * 0.5f;
                        dy = (vheight - dheight * scale) * 0.5f;
                    } else {
                        scale = (float) vwidth / (float) dwidth * calratio;
                        dx = (vwidth - dwidth * scale) * 0.5f;
                        dy = (vheight - dheight * scale) * 0.5f;
                    }
                }

                matrix.setScale(scale, scale);
                if (translate) {
                    // Adds 0.5 and then truncates, so for example −270 becomes −269.
                    matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
                }
                headerImageView.setImageMatrix(matrix);
            }

            // Handles a startRefresh that arrived before the baseline existed. The flag is cleared
            // first, so the refresh height is applied only once, in a posted runnable outside this
            // layout pass.
            if (needRefresh) {
                if (headerImageView.getLayoutParams() != null && mImageViewHeight > 0) {
                    needRefresh = false;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup.LayoutParams lp = headerImageView.getLayoutParams();
                            lp.height = mDrawableRefreshHeight;
                            headerImageView.requestLayout();
                        }
                    });
                }
            }

            // Keeps the progress bar visible for the whole refresh, including one started by
            // startRefresh.
            if (isRefreshing && progressView != null && !progressView.isShown()) {
                progressView.setVisibility(VISIBLE);
            }
        }
    }

    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (isRefreshing) {

        }
    }

    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {

        // The handler returns true only for a MOVE that stretched the image; the list then does
        // not scroll. Every other event also reaches normal list handling.
        boolean handled = touchListener.handleTouch(evt);
        if (handled) {
            return true;
        }

        return super.onTouchEvent(evt);
    }

    public void resetStretchImageView(ImageView imageView) {
        // A zero baseline makes the next layout re-measure the image and re-derive the maximum and
        // refresh heights. setStretchImageView alone keeps the old baseline.
        mImageViewHeight = 0;
        setStretchImageView(imageView);
    }

    /**
     * Adds the optional view and then the progress bar to the header container, and adds the
     * container as a list header. The progress bar can have only one parent, so this is called
     * once per instance.
     */
    public void setHeaderView(View v) {
        if (null != v) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            headerContainer.addView(v, lp);
        }
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.header_stretch_refresh_icon_size),
                getResources().getDimensionPixelSize(R.dimen.header_stretch_refresh_icon_size));
        // The progress bar is overlaid on the header, centred horizontally, at a fixed distance
        // from the top.
        fl.topMargin = mDefaultMarginTop;
        fl.gravity = Gravity.CENTER_HORIZONTAL;
        headerContainer.addView(progressView, fl);

        addHeaderView(headerContainer);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setProgressBarMargin(int topMargin) {
        // Relies on setHeaderView having run, because the FrameLayout params come from there. The
        // argument is added to the default margin rather than replacing it.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) progressView.getLayoutParams();
        params.topMargin = mDefaultMarginTop+topMargin;
        progressView.setLayoutParams(params);
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Read only when the baseline is derived, so it takes effect before the first layout or after
     * resetStretchImageView.
     */
    public void setRefreshZoomRatio(double refreshZoomRatio) {
        this.refreshZoomRatio = refreshZoomRatio;
    }

    public void setStretchImageView(ImageView header) {
        this.headerImageView = header;
        // The matrix scale type lets the matrix built in onLayout control how the drawable is
        // drawn; the argument must not be null.
        this.headerImageView.setScaleType(ImageView.ScaleType.MATRIX);
        this.headerImageView.setImageMatrix(matrix);
    }

    /**
     * Like the refresh ratio, this is read only when the baseline is derived.
     */
    public void setZoomRatio(double ratio) {
        this.mZoomRatio = ratio;
    }

    /**
     * 开始刷新，即开始出现进度条并拉伸的动作
     */
    public void startRefresh() {
        if (!isRefreshing) {
            // Once measured, the image jumps straight to the refresh height without animation;
            // otherwise onLayout applies it later. Calls made while already refreshing are
            // ignored. The progress bar is shown by onLayout.
            if (headerImageView.getLayoutParams() != null && mImageViewHeight > 0) {
                ViewGroup.LayoutParams lp = headerImageView.getLayoutParams();
                lp.height = mDrawableRefreshHeight;
                headerImageView.requestLayout();
            } else {
                needRefresh = true;
            }
            isRefreshing = true;
            if (refreshListener != null) {
                final Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        LoggerFactory.getTraceLogger().debug(TAG, "startRefresh onRefresh");
                        refreshListener.onRefresh();
                    }
                };
                // onRefresh fires 300 ms later, the same delay used after a release past the
                // refresh height.
                postDelayed(r, 300);
            }
        }
    }

    /**
     * onStartStretch fires once per gesture, on the first stretching MOVE. onRefresh fires 300 ms
     * after a release past the refresh height or after startRefresh. onCancel fires 300 ms after a
     * stretch is released or cancelled below that height.
     */
    public static interface RefreshListener {
        public void onCancel();

        /**开始进入刷新模式，图片拉伸，这时进度条还没有显示，视觉上不易察觉*/
        public void onStartStretch();

        public void onRefresh();
    }

    private interface TouchHandler {
        public boolean handleTouch(MotionEvent event);
    }

    private class HeaderStrectchRefreshListView implements TouchHandler {

        @Override
        public boolean handleTouch(MotionEvent event) {
            // While refreshing, every event returns false, so the list scrolls normally.
            if (isRefreshing) return false;
            if (headerImageView == null) return false;

            if (event.getAction() == MotionEvent.ACTION_UP) {
                reset();

                // With baseline 300 and refresh height 360, a release at 420 animates to 360 and
                // starts a refresh, while a release at 340 animates back to 300 and reports
                // onCancel.
                if (mImageViewHeight < headerImageView.getHeight()) {
                    if (headerImageView.getHeight() >= mDrawableRefreshHeight && isStretching) {
                        final ResetAnimation anim = new ResetAnimation(headerImageView, mDrawableRefreshHeight);
                        anim.setDuration(300);

                        // The image settles at the refresh height, not the baseline, and stays
                        // there until finishRefresh.
                        headerImageView.startAnimation(anim);
                        isRefreshing = true;
                        if (refreshListener != null) {
                            final Runnable r = new Runnable() {
                                @Override
                                public void run() {
                                    LoggerFactory.getTraceLogger().debug(TAG, "onRefresh");
                                    refreshListener.onRefresh();
                                }
                            };
                            postDelayed(r, 300);
                        }
                    } else if (headerImageView.getHeight() > mImageViewHeight) {
                        final ResetAnimation anim = new ResetAnimation(headerImageView, mImageViewHeight);
                        anim.setDuration(300);
                        headerImageView.startAnimation(anim);

                        if (refreshListener != null) {
                            final Runnable r = new Runnable() {
                                @Override
                                public void run() {
                                    refreshListener.onCancel();
                                }
                            };
                            postDelayed(r, 300);
                        }
                    }
                } else {
                    // An image not taller than its baseline is simply set back to it.
                    ViewGroup.LayoutParams lp = headerImageView.getLayoutParams();
                    lp.height = mImageViewHeight;
                    headerImageView.requestLayout();
                }
                isStretching = false;
                // Returning false lets the list also process the release.
                return false;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // A MOVE arriving without a preceding DOWN still gets a pointer and start Y
                // recorded here.
                if (activePointerId == -1) {
                    activePointerId = event.getPointerId(0);
                }
                final int activePointerIndex = event.findPointerIndex(activePointerId);
                if (activePointerIndex == -1) {
                    LoggerFactory.getTraceLogger().warn(TAG, "Invalid pointerId=" + activePointerId + " in onTouchEvent");
                    return false;
                }
                if (firstMotionY == -1) {
                    firstMotionY = event.getY(activePointerIndex);
                }

                //当前列表中的第一项(如果不是footerview或者headerview)是否是第一个item
                if (isFirstItemVisible()) {
                    //计算下拉的高度
                    int moveh = (int) ((event.getY(activePointerIndex) - firstMotionY) / 2.0f + mImageViewHeight);
                    if (moveh <= mImageViewHeight) return false;
                    // A maximum of −1, or one equal to the baseline (zoom ratio ≤ 1), is replaced
                    // by 2.3 times the baseline, e.g. 690 for 300.
                    if (mDrawableMaxHeight <= mImageViewHeight)
                        mDrawableMaxHeight = (int) (mImageViewHeight * MAX_ZOOM_RATIO);
                    if (moveh >= mDrawableMaxHeight) {
                        moveh = mDrawableMaxHeight;
                    }

                    ViewGroup.LayoutParams lp = headerImageView.getLayoutParams();
                    lp.height = moveh;
                    headerImageView.requestLayout();

                    if (!isStretching && refreshListener != null) {
                        refreshListener.onStartStretch();
                    }
                    isStretching = true;

                    // Uses the height from the last layout, not the height just requested, so the
                    // progress bar follows the drag one layout behind.
                    if (headerImageView.getHeight() >= mDrawableRefreshHeight && (isStretching || isRefreshing) && !progressView.isShown()) {
                        LoggerFactory.getTraceLogger().debug(TAG, "show progress, current height:"+headerImageView.getHeight()+",refreshHeight:"+mDrawableRefreshHeight);
                        progressView.setVisibility(VISIBLE);

                    }else if (headerImageView.getHeight() < mDrawableRefreshHeight && progressView.isShown()) {
                        progressView.setVisibility(GONE);
                    }
                    // Consuming the MOVE stops the list from scrolling while the image stretches.
                    return true;
                }
            } else if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == 4) {
                // Records the start of a new gesture.
                firstMotionY = event.getY();
                activePointerId = event.getPointerId(0);
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                // A cancelled gesture never refreshes; a stretched header shrinks back and
                // onCancel fires.
                if (isStretching && mImageViewHeight < headerImageView.getHeight()) {
                    progressView.setVisibility(GONE);
                    final ResetAnimation anim = new ResetAnimation(headerImageView, mImageViewHeight);
                    anim.setDuration(300);
                    headerImageView.startAnimation(anim);
                    if (refreshListener != null) {
                        final Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                refreshListener.onCancel();
                            }
                        };
                        postDelayed(r, 300);
                    }
                }
                isStretching = false;
                // Reseeds the start Y and pointer from the event's action pointer.
                int index = event.getActionIndex();
                if (index >= 0) {
                    firstMotionY = event.getY(index);
                    activePointerId = event.getPointerId(index);
                }
            }

            return false;
        }
    }

    /**
     * Interpolates the view's layout height from its height at construction to the target. Each
     * frame requests layout, so onLayout also rescales the image matrix each frame.
     */
    public class ResetAnimation extends Animation {
        View mView;
        int targetHeight;
        int originalHeight;
        int extraHeight;

        protected ResetAnimation(View v, int finalHeight) {
            mView = v;
            targetHeight = finalHeight;
            originalHeight = v.getHeight();
            // Negative when shrinking: 450 to 300 gives −150.
            extraHeight = targetHeight - originalHeight;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // With original 450, target 300 and extra −150, the midpoint 0.5 gives 300 + 75 = 375.
            int newHeight = (int) (targetHeight - extraHeight * (1 - interpolatedTime));
            mView.getLayoutParams().height = newHeight;
            mView.requestLayout();
        }
    }
}
