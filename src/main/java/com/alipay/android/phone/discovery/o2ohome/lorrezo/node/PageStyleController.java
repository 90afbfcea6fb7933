/*
 * Drives a floating switch button that toggles the home page between two styles, indexed by
 * pageStyle. renderFloatingActionButton decides from page data whether the button appears, caches
 * the location type for fresh data and sets pageStyle through initParam. A click shows a progress
 * bar and posts a route message asking for the style change; onFailed restores the label. Scroll
 * callers use moveInAnimation and moveOutAnimation, which post delayed main-thread messages;
 * handleMessage starts a slide, the animation listener sets the final visibility, and isAnimating
 * stretches the delays while a slide is running.
 */
package com.alipay.android.phone.discovery.o2ohome.lorrezo.node;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alipay.android.phone.discovery.o2ohome.R;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.RouteMsgPageNameData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.util.PageNameCacheHelper;
import com.alipay.android.phone.discovery.o2ohome.dynamic.rpc.MainPageData;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页标准版旅游版切换
 * <p/>
 * 首页数据加载成功和无数据时进行相应处理
 * 首页滑动时显示和隐藏按钮
 *
 */
public class PageStyleController implements Handler.Callback, View.OnClickListener, Animation.AnimationListener {

    public static final String COMMON = "标\n准\n版";
    public static final String TRAVEL = "旅\n游\n版";
    /**
     * Indexed by pageStyle, so the label names the other style: style 0 shows the TRAVEL text and
     * style 1 the COMMON text.
     */
    public static final String[] CHANGE_TO_ARRAY = {TRAVEL, COMMON};
    // 0: 标准版, 1: 旅游版
    private int pageStyle = 1;
    /**
     * Set only when page data allows the button; while false, move calls and toggleTravelButton do
     * nothing.
     */
    private Boolean switchButtonShown = false;
    /**
     * Set by toggleTravelButton; while true, move calls are ignored, so scrolling cannot bring the
     * button back.
     */
    private Boolean travelButtonHidden = false;
    private View rootView;
    private Context context;
    private ProgressBar progressBar;
    private TextView switchText;
    private Drawable travelUpIcon, travelDownIcon;
    private String cityId;
    private Handler handler;
    private Animation slideInAnimation, slideOutAnimation;
    /**
     * True between onAnimationStart and onAnimationEnd of either slide.
     */
    private boolean isAnimating = false;

    public PageStyleController(View rootView, Context context) {
        this.context = context;
        this.rootView = rootView;
        this.rootView.setOnClickListener(this);
        // Bound to the main looper so delayed slide messages run on the UI thread whichever thread
        // posts them.
        this.handler = new Handler(Looper.getMainLooper(), this);

        travelUpIcon = this.context.getResources().getDrawable(R.drawable.travel_switch_up);
        // setCompoundDrawables uses the drawable's bounds as they are, so they are set here to its
        // minimum size.
        travelUpIcon.setBounds(0, 0, travelUpIcon.getMinimumWidth(), travelUpIcon.getMinimumHeight());

        travelDownIcon = this.context.getResources().getDrawable(R.drawable.travel_switch_down);
        travelDownIcon.setBounds(0, 0, travelDownIcon.getMinimumWidth(), travelDownIcon.getMinimumHeight());

        progressBar = (ProgressBar) this.rootView.findViewById(R.id.page_style_switch_progressbar);
        switchText = (TextView) this.rootView.findViewById(R.id.page_style_switch_tv);

        slideInAnimation = AnimationUtils.loadAnimation(this.context, R.anim.slide_in_right);
        slideInAnimation.setAnimationListener(this);
        slideOutAnimation = AnimationUtils.loadAnimation(this.context, R.anim.slide_out_right);
        slideOutAnimation.setAnimationListener(this);
    }

    /**
     * Makes the button visible with the label and arrow icon for the current style, logs an
     * exposure event, and swaps the progress bar back to the text, which also undoes onClick's
     * loading state.
     */
    private void updateSwitchView() {
        rootView.setVisibility(View.VISIBLE);
        switchText.setText(CHANGE_TO_ARRAY[pageStyle]);
        if (pageStyle == 0) {
            switchText.setCompoundDrawablePadding(CommonUtils.dp2Px(1.0f));
            switchText.setCompoundDrawables(null, null, null, travelUpIcon);
        } else if (pageStyle == 1) {
            switchText.setCompoundDrawablePadding(CommonUtils.dp2Px(1.0f));
            switchText.setCompoundDrawables(null, null, null, travelDownIcon);
        }

        // The reported value names the target style, as the label does: pageStyle 0 reports 旅游版.
        String exposureInfo = pageStyle == 0 ? "旅游版" : "标准版";
        Map<String, String> args = new HashMap<>();
        args.put("exinfo", exposureInfo);
        SpmMonitorWrap.behaviorExpose(context, "a13.b42.c146.d986", args);

        progressBar.setVisibility(View.INVISIBLE);
        switchText.setVisibility(View.VISIBLE);
    }

    public void cachePageName(String locationType) {
        PageNameCacheHelper.getInstance().updateCache(cityId, locationType);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // what 0 slides in and what 1 slides out; pending copies of the same message are dropped
        // first, and no slide starts when the view already has the target visibility.
        switch (msg.what) {
            case 0:
                handler.removeMessages(0);
                if (rootView.getVisibility() != View.VISIBLE) {
                    rootView.startAnimation(slideInAnimation);
                }
                break;
            case 1:
                handler.removeMessages(1);
                if (rootView.getVisibility() != View.GONE) {
                    rootView.startAnimation(slideOutAnimation);
                }
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * locationType must not be null; any value other than the two known page types hides the
     * button.
     */
    public void initParam(String locationType) {
        if (locationType.equals(PageNameCacheHelper.pageTypeArray[0])) {
            pageStyle = 0;
            updateSwitchView();
        } else if (locationType.equals(PageNameCacheHelper.pageTypeArray[1])) {
            pageStyle = 1;
            updateSwitchView();
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    public boolean isTravelVersion() {
        // True only when the button is visible and the style is 1.
        return (rootView.getVisibility() == View.VISIBLE && pageStyle == 1);
    }

    public void moveInAnimation() {
        O2OLog.getInstance().debug("PageStyleController", "moveInAnimation " + travelButtonHidden);
        if (!switchButtonShown || travelButtonHidden) {
            return;
        }
        // While a slide runs, the pending slide-in is replaced by one 900 ms away; otherwise it
        // waits 400 ms.
        if (isAnimating) {
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 900);
        } else {
            handler.sendEmptyMessageDelayed(0, 400);
        }
    }

    public void moveOutAnimation() {
        O2OLog.getInstance().debug("PageStyleController", "moveOutAnimation " + travelButtonHidden);
        if (!switchButtonShown || travelButtonHidden) {
            return;
        }
        // Slide-out is immediate unless a slide is running, in which case it is rescheduled 500 ms
        // later.
        if (isAnimating) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 500);
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        isAnimating = false;
        if (animation == slideInAnimation) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        isAnimating = true;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are ignored.
        if (CommonUtils.isFastClick()) {
            return;
        }

        // The progress bar stays up until updateSwitchView runs again, through onFailed or a new
        // render.
        progressBar.setVisibility(View.VISIBLE);
        switchText.setVisibility(View.INVISIBLE);

        String exposureInfo = pageStyle == 0 ? "旅游版" : "标准版";
        Map<String, String> args = new HashMap<>();
        args.put("exinfo", exposureInfo);
        SpmMonitorWrap.behaviorClick(context, "a13.b42.c146.d986", args);

        // The style change itself happens wherever this route message is handled; only the current
        // cityId goes with it.
        RouteMsgPageNameData routeMsgPageNameData = new RouteMsgPageNameData();
        routeMsgPageNameData.changeTravelStyle = true;
        routeMsgPageNameData.cityId = cityId;
        RouteManager.getInstance().post(routeMsgPageNameData);
    }

    public void onFailed() {
        // Restores the label only if the button is still on screen.
        if (rootView.getVisibility() == View.VISIBLE) {
            updateSwitchView();
        }
    }

    public void renderFloatingActionButton(boolean isFromCache, MainPageData mainPageData, RecyclerView recyclerView) {
        O2OLog.getInstance().debug("PageStyleController", "renderFloatingActionButton ");

        // Reset first so the button stays inert unless this render shows it.
        switchButtonShown = false;
        String locationType = mainPageData.travelType;
        //浮动按钮的显示控制
        boolean showEntry = showEntry(locationType, mainPageData);
        // showEntry also stores the city id from the data when it returns true.
        if (showEntry) {
            // Data that came from the cache is not written back to it.
            if (!isFromCache) {
                //数据正常加载 更新定位类型到缓存
                cachePageName(locationType);
            }

            SpmMonitorWrap.setViewSpmTag("a13.b42.c146.d986", rootView);

            //相应的参数初始化
            initParam(locationType);

            // initParam has already made the view visible; this flag sets the final visibility and
            // whether move calls act.
            if (mainPageData.showSwitchButton) {
                setVisible(View.VISIBLE);
                switchButtonShown = true;
            } else {
                setVisible(View.GONE);
                switchButtonShown = false;
            }
        } else {
            setVisible(View.GONE);
        }
    }

    public void setCityId(String cityId) {
        // Empty ids are ignored, so a known city id is kept.
        if (!TextUtils.isEmpty(cityId)) {
            this.cityId = cityId;
        }
    }

    public void setVisible(int visible) {
        rootView.setVisibility(visible);
    }

    /**
     * True only for one of the two known page types with city data present, the city open and a
     * non-empty city id; when true, cityId is overwritten as a side effect.
     */
    public boolean showEntry(String locationType, MainPageData mainPageData) {
        boolean showEntry = false;
        if (PageNameCacheHelper.pageTypeArray[0].equals(locationType) || PageNameCacheHelper.pageTypeArray[1].equals(locationType)) {
            // 城市开关
            // 城市id不为空
            if (mainPageData != null && mainPageData.cityInfo != null) {
                if (mainPageData.cityOpen && !TextUtils.isEmpty(mainPageData.cityInfo.cityId)) {
                    cityId = mainPageData.cityInfo.cityId;
                    showEntry = true;
                }
            }
        }

        return showEntry;
    }

    /**
     * Has no effect until a render shows the button. Hiding sets the flag that blocks move calls,
     * and hideDirectly also removes the button at once; showing clears the flag but does not
     * change visibility.
     */
    public void toggleTravelButton(boolean show, boolean hideDirectly) {
        if (switchButtonShown) {
            if (show) {
                //内容区域旅游版按钮展示
                travelButtonHidden = false;
            } else {
                //内容区域旅游版按钮隐藏
                if (hideDirectly) {
                    setVisible(View.GONE);
                }
                travelButtonHidden = true;
            }
        }
    }
}
