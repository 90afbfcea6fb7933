/*
 * Header view of a pull-to-refresh list that shows a tip line and a logo loading animation.
 * onFinishInflate must run first, because it binds the tip and loading views that all the state
 * callbacks use. The pull callbacks drive the display: onPullto and onOver change the tip,
 * setPercent maps pull distance to animation progress, and onLoad, onFinish and notifyDone start,
 * stop and complete the animation. setTime, setTimeSuffix and dismissTime keep the time text that
 * getTime appends to the tip.
 */
package com.belrovia.wealth.uiwidget.wealthui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APOverView;
import com.belrovia.wealth.stockcommon.R;
import com.belrovia.wealth.uiwidget.OverViewInterface;
import com.belrovia.wealth.uiwidget.theme.ThemeManager;
import com.belrovia.wealth.uiwidget.util.MobileUtil;

public class AFDefaultPullRefreshOverView extends APOverView implements OverViewInterface {

    private static final String TAG = "AFDefaultPullRefreshOverView";
    /**
     * Basic Class
     */
    protected FrameLayout mInnerLayout;

    /**
     * Variables
     */
    private int mHeight = -1;
    /**
     * Shown after the tip only while isLoadingTextVisible is true.
     */
    private String mTime;                    // 最后一次更新时间
    private String mTimeSuffix;              // 时间后缀
    private Context mContext;
    /**
     * True between onLoad and onFinish.
     */
    private boolean isLoading = false;
    /**
     * View
     */
    protected TextView mTip;
    protected AFLogoLoadingView loadingLayout;
    /**
     * Cleared by dismissTime and set again by each setTime.
     */
    private boolean isLoadingTextVisible = true;

    public AFDefaultPullRefreshOverView(Context context) {
        super(context);
        this.mContext = context;
    }

    public AFDefaultPullRefreshOverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public AFDefaultPullRefreshOverView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    /**
     * With time "10:30" and suffix "s" this gives " 10:30 s". When the time is hidden or empty,
     * the suffix is dropped too and the result is a single space.
     */
    private String getTime() {
        String time = !isLoadingTextVisible || TextUtils.isEmpty(mTime) ? "" : (" " + mTime);
        String time2 = TextUtils.isEmpty(time) || TextUtils.isEmpty(
                mTimeSuffix) ? "" : mTimeSuffix;
        time = time + " " + time2;
        return time;
    }

    /**
     * Needs mTip bound, so it is first called at the end of onFinishInflate.
     */
    @Override
    public void changeThemeColor() {
        if (ThemeManager.getInstance().isNightTheme()) {
            mTip.setTextColor(Color.parseColor("#899198"));
        } else {
            mTip.setTextColor(Color.parseColor("#808080"));
        }
    }

    @Override
    public void dismissTime() {
        isLoadingTextVisible = false;
        LoggerFactory.getTraceLogger().info(TAG, "isLoadingTextVisible" + isLoadingTextVisible);
    }

    @Override
    public ImageView getLoadingLogo() {
        return super.getLoadingLogo();
    }

    @Override
    public View getLoadingShadowView() {
        return super.getLoadingShadowView();
    }

    @Override
    public ImageView getNormalLogo() {
        return super.getNormalLogo();
    }

    @Override
    public View getNormalShadowView() {
        return super.getNormalShadowView();
    }

    /**
     * Measures once with unspecified specs and caches the height. A -1 or 0 result is measured
     * again on the next call.
     */
    @Override
    public int getOverViewHeight() {
        if (mHeight <= 0) {
            measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(
                    0, MeasureSpec.UNSPECIFIED));
            mHeight = getMeasuredHeight();
        }
        LoggerFactory.getTraceLogger().debug(TAG, "height = " + mHeight);
        LoggerFactory.getTraceLogger().debug(TAG, "79dp == " + MobileUtil.dpToPx(mContext, 79) + "px");
        return mHeight;
    }

    @Override
    public void init() {

    }

    /**
     * 判断是在加载状态
     * @return isLoading
     */
    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Sets the last-updated tip, then hands the listener to the loading view. A null loadingLayout
     * fails the instanceof test and is skipped.
     */
    @Override
    public void notifyDone(AFLogoLoadingView.AnimDoneListener listener) {
        mTip.setText("最后更新"  + getTime());
        if (loadingLayout instanceof AFLogoLoadingView) {
            AFLogoLoadingView fooView = loadingLayout;
            fooView.notifyDone(listener);
        }
    }

    @Override
    public void onFinish() {
        LoggerFactory.getTraceLogger().debug(TAG, "onFinish called");
        isLoading = false;
        loadingLayout.stopAnimation();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The view must carry an id; inflating it without one throws.
        if (this.getId() == View.NO_ID) {
            throw new RuntimeException("must set id");
        }
        mInnerLayout = (FrameLayout)findViewById(R.id.fl_inner);
        loadingLayout = ((AFLogoLoadingView)findViewById(R.id.wealth_loading));
        mTip = (TextView)findViewById(R.id.tv_loading_tip);
        // Passes false to the loading view's setFooter before the theme colour is applied.
        loadingLayout.setFooter(false);
        changeThemeColor();
    }

    /**
     * Switches the tip to the updating text and starts the logo animation until onFinish stops it.
     */
    @Override
    public void onLoad() {
        LoggerFactory.getTraceLogger().debug(TAG, "onLoad called");
        isLoading = true;
        mTip.setText("更新中");
        loadingLayout.startAnimation();
    }

    /**
     * 方法不实现
     */
    @Override
    public void onOpen() {

    }

    @Override
    public void onOver() {
        LoggerFactory.getTraceLogger().debug(TAG, "onOver called");
        mTip.setText("释放刷新"  + getTime());
    }

    @Override
    public void onPullto(double pullPercent, byte state) {
        super.onPullto(pullPercent, state);
        LoggerFactory.getTraceLogger().debug(TAG, "onPullto called");
        // The time tip is refreshed only for state 0; other states keep their current text.
        if (state == 0) {
            mTip.setText("最后更新"  + getTime());
        }
    }

    /**
     * The first half of the pull gives 0, and the second half is scaled to 0..1 and capped: 0.8
     * gives (0.8 - 0.5) * 2 = 0.6, and 1.2 gives 1.
     */
    public void setPercent(float percent) {
        float pct;
        percent = percent - 0.5F;
        if (percent < 0.0f)
            pct = 0.0f;
        else
            pct = percent * 2.0f;

        if (pct >= 1.0F) {
            loadingLayout.setPercent(1.0f);
        }
        else {
            loadingLayout.setPercent(pct);
        }
    }

    /**
     * A new time also makes it visible again after an earlier dismissTime.
     */
    @Override
    public void setTime(String time) {
        this.mTime = time;
        this.isLoadingTextVisible = true;
    }

    @Override
    public void setTimeSuffix(String time) {
        this.mTimeSuffix = time;
    }

}
