/*
 * Hosts one launcher tab: it builds the tab indicator and badge, creates a KBMainView lazily on
 * the first getView, and drives that view through the host's lifecycle callbacks (resume, return,
 * pause, refresh, destroy). On each resume or return, the stored userId, the needFrameworkInit
 * flag and refreshReceiverWrapper together pick one action for the main view: a full re-init, a
 * pull refresh, or a came-back-from-background notice. A background-delay receiver, registered on
 * the first pause, marks the page for re-init after a long absence. lorrezoCallback is handed to
 * the presenter, main view and sync processor so they can query tab visibility and push badge
 * updates back.
 */
package com.alipay.android.phone.discovery.o2ohome;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.launcher.core.IBaseWidgetGroup;
import com.alipay.android.launcher.core.IWidget;
import com.alipay.android.phone.discovery.o2ohome.Marketing.O2oMarketingPresenter;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.adapter.MainFragmentAdapter;
import com.alipay.android.phone.discovery.o2ohome.koubei.fragment.KBMainView;
import com.alipay.android.phone.discovery.o2ohome.koubei.invoke.IKoubeiCallback;
import com.alipay.android.phone.discovery.o2ohome.koubei.statusbar.StatusBarCompat;
import com.alipay.android.phone.discovery.o2ohome.koubei.sync.ServiceCardSyncProcessor;
import com.alipay.android.phone.discovery.o2ohome.mvp.contract.TabBadgeContract;
import com.alipay.android.phone.discovery.o2ohome.mvp.contract.TabNameContract;
import com.alipay.android.phone.discovery.o2ohome.mvp.view.TabBadgeViewDelegate;
import com.alipay.android.phone.discovery.o2ohome.mvp.view.TabNameViewDelegate;
import com.alipay.android.phone.discovery.o2ohome.personal.MineMsgSyncProcessor;
import com.alipay.android.phone.discovery.o2ohome.personal.MineMsgUtils;
import com.alipay.android.phone.discovery.o2ohome.utils.BusinessHelper;
import com.alipay.android.phone.discovery.o2ohome.utils.RefreshReceiverWrapper;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseWidgetGroup;
import com.alipay.android.phone.o2o.o2ocommon.util.GlobalConfigHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.mobile.quinox.utils.AppState;
import com.alipay.mobile.quinox.utils.Callback;
import com.lorrezo.android.o2ohome.util.MayLikeLiftManager;
import com.lorrezo.android.o2ohome.view.LbsSwitchGuide;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class O2oWidgetGroup extends O2oBaseWidgetGroup {

    /**
     * Sent through LocalBroadcastManager at the end of onPause, with the extra CURRENT_LORREZO_TAB
     * saying whether the tab is still showing.
     */
    public final static String ACTION_PAUSE = "com.alipay.android.phone.discovery.o2ohome.O2oWidgetGroup.onPause";
    /**
     * Sent at the end of both onResume and onReturn.
     */
    public final static String ACTION_RESUME = "com.alipay.android.phone.discovery.o2ohome.O2oWidgetGroup.onResume";
    private final String tag = O2oWidgetGroup.class.getSimpleName();
    /**
     * Static, so setId on any instance changes it for all of them; isCurrentTab compares the
     * TabHost's current tag against this value through getId.
     */
    public static String mId = "20000238";
    private Activity activity;
    private KBMainView mainView;
    private O2oMarketingPresenter marketingPresenter;
    private ServiceCardSyncProcessor serviceCardSyncProcessor;
    /**
     * Taken from the launch bundle's "chInfo" in updatePageParams, reported once in onPause, then
     * cleared.
     */
    private String channelInfo;

    // IndicatorParam
    private TextView tabDescriptionView;
    /**
     * These four values go into TabNameViewDelegate, and showLifter treats all of them being null
     * as the default tab look that allows the lifter.
     */
    private Drawable tabDrawable;
    private String tabName;
    private ColorStateList tabTextColors;
    private BadgeView tabFlagView;
    private TabNameContract.View tabNameView;
    private TabBadgeContract.View tabBadgeView;
    private BadgeView.StyleDelegate badgeStyleDelegate;

    /**
     * The lifter container and its two alternating children; every delegate method returns early
     * while lifterView is null.
     */
    private View lifterView, lifterTopView, lifterBottomView;
    /**
     * Shows or hides the lifter and cross-animates its top and bottom views; KBMainView calls it
     * through setTabIndicatorLifterDelegate, and onPause calls showLifter(false).
     */
    private KBMainView.TabIndicatorLifterDelegate tabIndicatorLifterDelegate = new KBMainView.TabIndicatorLifterDelegate() {

        // Null until the first switch, then the last requested direction; the animation end
        // listeners read it so that a stale end callback does not hide the view a later switch
        // made visible.
        private Boolean lifterOnTop;

        @Override
        public void showLifter(boolean show) {
            if (lifterView == null) {
                return;
            }

            // The lifter may show only when no custom tab drawable, name, text colors or badge
            // style is set.
            boolean allDefault = (tabDrawable == null && tabName == null
                    && tabTextColors == null && badgeStyleDelegate == null);
            if (show && allDefault) {
                SpmMonitorWrap.behaviorExpose(mainView.getContext(), "a13.b42.c20619", null);
                lifterView.setVisibility(View.VISIBLE);
                // Posted so the layout manager reports positions after the pending layout pass,
                // not stale ones.
                mainView.post(new Runnable() {
                    
                    @Override
                    public void run() {
                        MainFragmentAdapter adapter = mainView.getAdapter();
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mainView.getMainRecyclerView().getLayoutManager();
                        int firstBpreasPosition = adapter.getPageTitlePositionForLorrezo();
                        int end = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                        // With no title item (position -1), or the first item fully visible, or
                        // the title below the last fully visible item (e.g. title 5, last visible
                        // 3), the top view is chosen; otherwise (e.g. title 2, first visible 1,
                        // last visible 6) the bottom view is.
                        boolean onTop = firstBpreasPosition < 0 || (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) || end < firstBpreasPosition;
                        switchLifter(onTop);
                        MayLikeLiftManager.getInstance().showLifterTips();
                    }
                });
            } else {
                lifterView.setVisibility(View.GONE);
                MayLikeLiftManager liftManager = MayLikeLiftManager.getInstance();
                // The tip is dismissed only when the manager has a lifter state recorded.
                if (liftManager.getIsLifterOnTop() != null) {
                    liftManager.dismiss(true);
                }
            }
        }

        @Override
        public void switchLifter(boolean onTop) {
            if (lifterView == null) {
                return;
            }
            if (onTop) {
                // No-op if the target view is already shown or being shown, so repeated calls
                // neither restart the animation nor log another click.
                if (lifterTopView.getVisibility() != View.VISIBLE
                        || (lifterBottomView.getVisibility() == View.VISIBLE && !Boolean.TRUE.equals(lifterOnTop))) {
                    // Set before the animations start so the end listener compares against this
                    // new direction.
                    lifterOnTop = true;
                    AnimationSet animationIn = new AnimationSet(true);
                    // The top view slides down from one own-height above while fading in over 300
                    // ms; the bottom view below slides down one own-height while fading out.
                    animationIn.addAnimation(new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                            TranslateAnimation.RELATIVE_TO_SELF, 0f,
                            TranslateAnimation.RELATIVE_TO_SELF, -1f,
                            TranslateAnimation.RELATIVE_TO_SELF, 0f));
                    animationIn.addAnimation(new AlphaAnimation(0.0f, 1.0f));
                    animationIn.setDuration(300);
                    
                    AnimationSet animationOut = new AnimationSet(true);
                    animationOut.addAnimation(new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                            TranslateAnimation.RELATIVE_TO_SELF, 0f,
                            TranslateAnimation.RELATIVE_TO_SELF, 0f,
                            TranslateAnimation.RELATIVE_TO_SELF, 1f));
                    animationOut.addAnimation(new AlphaAnimation(1.0f, 0.0f));
                    animationOut.setDuration(300);
                    animationOut.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }
                        
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // If a switch back to the bottom happened before this animation ended,
                            // the bottom view stays visible.
                            if (Boolean.TRUE.equals(lifterOnTop)) {
                                lifterBottomView.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    // Both views stay visible during the 300 ms cross-animation; only the end
                    // listener hides the outgoing one.
                    lifterTopView.setVisibility(View.VISIBLE);
                    lifterTopView.startAnimation(animationIn);
                    lifterBottomView.setVisibility(View.VISIBLE);
                    lifterBottomView.startAnimation(animationOut);

                    SpmMonitorWrap.behaviorClick(mainView.getContext(), "a13.b42.c20619.d37554");
                }
            } else {
                if (lifterBottomView.getVisibility() != View.VISIBLE
                        || (lifterTopView.getVisibility() == View.VISIBLE && !Boolean.FALSE.equals(lifterOnTop))) {
                    // Mirror of the top case: the bottom view rises in from one own-height below
                    // and the top view slides up and fades out.
                    lifterOnTop = false;
                    AnimationSet animationIn = new AnimationSet(true);
                    animationIn.addAnimation(new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                            TranslateAnimation.RELATIVE_TO_SELF, 0f,
                            TranslateAnimation.RELATIVE_TO_SELF, 1f,
                            TranslateAnimation.RELATIVE_TO_SELF, 0f));
                    animationIn.addAnimation(new AlphaAnimation(0.0f, 1.0f));
                    animationIn.setDuration(300);
                    
                    AnimationSet animationOut = new AnimationSet(true);
                    animationOut.addAnimation(new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                            TranslateAnimation.RELATIVE_TO_SELF, 0f,
                            TranslateAnimation.RELATIVE_TO_SELF, 0f,
                            TranslateAnimation.RELATIVE_TO_SELF, -1f));
                    animationOut.addAnimation(new AlphaAnimation(1.0f, 0.0f));
                    animationOut.setDuration(300);
                    animationOut.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Skipped when a later switch back to the top made the top view the
                            // wanted one.
                            if (Boolean.FALSE.equals(lifterOnTop)) {
                                lifterTopView.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    lifterBottomView.setVisibility(View.VISIBLE);
                    lifterBottomView.startAnimation(animationIn);
                    lifterTopView.setVisibility(View.VISIBLE);
                    lifterTopView.startAnimation(animationOut);
                    
                    SpmMonitorWrap.behaviorClick(mainView.getContext(), "a13.b42.c20619.d37553");
                }
            }
        }
    };

    /**
     * Set by the background-delay receiver or by a "cityCode" launch param; checkRefreshState
     * consumes it to run a full onFrameworkInit(false). Cleared when the view is created or the
     * user changes, since both already run an init.
     */
    private boolean needFrameworkInit = false;
    /**
     * The user seen at the last getView or user switch; onResume and onReturn compare the current
     * user against it.
     */
    private String userId;

    // Broadcast
    private long createTime = System.currentTimeMillis();
    /**
     * Guards against registering backgroundDelayReceiver twice; set on the first pause and cleared
     * in destroy.
     */
    private boolean receiverRegistered = false;
    /**
     * Acts only while the app runs in the background, the intent's "level" extra is 3 (missing
     * means 0) and this tab is not showing, so visible content is never cleared.
     */
    private BroadcastReceiver backgroundDelayReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogCatUtil.debug(tag, "receiver BACKGROUND_DELAY_EVENT.");
            if (ActivityHelper.isBackgroundRunning()) {
                Intent i = intent;
                int level = i.getIntExtra("level", 0);
                if (3 == level && !isCurrentActivityShow() && mainView != null) {
                    // Posted to the view's UI thread; mainView is checked again inside because
                    // destroy may null it before the runnable runs.
                    mainView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Set so the next resume or return rebuilds the cleared page through
                            // checkRefreshState.
                            needFrameworkInit = true;
                            LogCatUtil.debug(tag, "long time leave lorrezo.start clear memory...");
                            if (mainView != null) {
                                mainView.onLongTimeLeaveLorrezo();
                            }
                        }
                    });
                }
            }
        }
    };

    private final RefreshReceiverWrapper refreshReceiverWrapper = new RefreshReceiverWrapper();

    /**
     * Runs at most one action, by priority: a pending full init, else a pull refresh if
     * refreshReceiverWrapper wants an update, else a back-from-background notice. E.g. with
     * needFrameworkInit true and an update pending, only onFrameworkInit(false) runs, and
     * setHasRefreshed also clears the pending update.
     */
    private void checkRefreshState() {
        if (needFrameworkInit) {
            needFrameworkInit = false;
            refreshReceiverWrapper.setHasRefreshed();
            if (mainView != null) {
                mainView.onFrameworkInit(false);
            }
        } else if (refreshReceiverWrapper.needUpdate()) {
            refreshReceiverWrapper.setHasRefreshed();
            if (mainView != null) {
                mainView.pullRefreshRequest();
            }
        } else if (refreshReceiverWrapper.isFromBack){
            refreshReceiverWrapper.isFromBack = false;
            if (mainView != null) {
                mainView.needUpdateFromBack();
            }
        }
    }

    @Override
    public void setContext(MicroApplicationContext microApplicationContext) {

    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void setId(String s) {
        // Writes the static mId, so it affects every instance.
        mId = s;
    }

    @Override
    public void setContext(Activity activity) {
        this.activity = activity;
    }

    @Override
    public List<IWidget> getAllWidgets() {
        return null;
    }

    @Override
    public String getId() {
        return mId;
    }

    /**
     * Inflates the tab bar view and wires the badge and name delegates; on an exception or null
     * inflate, an empty RelativeLayout is returned so the host always gets a view. The marketing
     * presenter is created here, so presenter calls in onResume, onReturn and onPause do nothing
     * until this has run.
     */
    @Override
    public View getIndicator() {
        View indicator = null;
        try {
            indicator = LayoutInflater.from(activity).inflate(R.layout.o2o_tab_bar_view, null);
            if (indicator != null) {
                tabDescriptionView = (TextView) indicator.findViewById(R.id.tab_description);
                tabFlagView = (BadgeView) indicator.findViewById(R.id.tab_flag);
                // The badge delegate is built first because the name delegate takes it as an
                // argument.
                tabBadgeView = new TabBadgeViewDelegate(tabFlagView);
                tabNameView = new TabNameViewDelegate(tabDescriptionView, tabName, tabDrawable, tabTextColors, tabBadgeView);
                tabNameView.onTabLauncher();
                tabNameView.onLorrezoInit();
            } else {
                LogCatUtil.error(tag, "R.layout.o2o_tab_bar_view inflate fail");
            }
        } catch (Exception e) {
            LogCatUtil.error(tag, e);
        }
        
        if (indicator == null) {
            indicator = new RelativeLayout(activity);
        }
        
        marketingPresenter = new O2oMarketingPresenter(activity, lorrezoCallback);
        marketingPresenter.initIndicatorBiz();
        LogCatUtil.info(tag, "getIndicator end");
        return indicator;
    }

    @Override
    public View getBadgeView() {
        // Applies any stored badge style before handing out the view; returns null if the
        // indicator layout never inflated.
        if (badgeStyleDelegate != null && tabBadgeView != null && tabBadgeView.getBadgeView() != null) {
            tabBadgeView.getBadgeView().setStyleDelegate(badgeStyleDelegate);
        }
        return tabBadgeView != null ? tabBadgeView.getBadgeView() : null;
    }

    @Override
    public String getPageSpmId() {
        return "a13.b42";
    }

    @Override
    public HashMap<String, String> getExtParam() {
        // Main view monitor params go in first and the badge's params second, so the badge's
        // values win on any shared key.
        HashMap<String, String> result = new HashMap<String, String>();
        if(mainView != null) {
            result.putAll(mainView.getMonitorParam());
        }
        if (tabBadgeView != null) {
            Map<String, String> cdpSpm = tabBadgeView.getCdpSpm();
            if (cdpSpm != null && !cdpSpm.isEmpty()) {
                result.putAll(cdpSpm);
            }
        }
        return result;
    }

    @Override
    public boolean isTrackPage() {
        return true;
    }

    /**
     * Reads the user id and consumes launch params on every call, but builds the main view only
     * once; later calls return the existing instance.
     */
    @Override
    public View getView() {
        userId = GlobalConfigHelper.getCurUserId();
        updatePageParams();
        LogCatUtil.info(tag, "getView, curLoginId: " + userId);

        if (mainView != null) {
            LogCatUtil.info(tag, "getView, mLorrezoPageView already exists");
            return mainView;
        }

        mainView = new KBMainView(activity, this);
        // The lifter delegate and callback are attached before onFrameworkInit so the init can
        // already use them.
        mainView.setTabIndicatorLifterDelegate(tabIndicatorLifterDelegate);
        mainView.setLorrezoCallback(lorrezoCallback);
        // Cleared because the init runs right below; otherwise a "cityCode" param just read by
        // updatePageParams would cause a second init on the next resume.
        needFrameworkInit = false;
        mainView.onFrameworkInit(false);
        // Registers the refresh receiver whose state checkRefreshState reads.
        refreshReceiverWrapper.registerBroadcast(activity);
        MineMsgSyncProcessor.asyncRegisterSyncProcessor();
        BusinessHelper.preLoadBundles(1L);
        BusinessHelper.registerMultimedia();
        // Called last, after the main view exists.
        super.getView();
        return mainView;
    }

    /**
     * Forwards the host's refresh to the second-floor check, the tab name view and the main view,
     * in that order; each step is skipped if its view is absent.
     */
    @Override
    public void onRefresh() {
        LogCatUtil.info(tag, "onRefresh");
        if (mainView != null) {
            mainView.checkSecondFloorRefreshing();
        }
        if (tabNameView != null) {
            tabNameView.onRefresh();
        }
        if (mainView != null) {
            mainView.onFrameworkRefresh();
        }
    }

    /**
     * On the same user, the main view is resumed and checkRefreshState picks one refresh action.
     * On a changed user (e.g. stored "A", current "B") the page is fully re-initialized with
     * onFrameworkInit(true), any pending needFrameworkInit is dropped, and the message count is
     * requested again.
     */
    @Override
    public void onResume() {
        LogCatUtil.info(tag, "onResume");
        if (mainView != null) {
            mainView.checkSecondFloorRefreshing();
        }
        // Runs before the user check so a "cityCode" param can set needFrameworkInit in time for
        // checkRefreshState.
        updatePageParams();
        if (marketingPresenter != null) {
            marketingPresenter.onResume();
        }

        /**
         * 用户是否切换
         */
        String curUserId = GlobalConfigHelper.getCurUserId();
        // TextUtils.equals treats two nulls as equal, so staying logged out counts as the same
        // user.
        if (TextUtils.equals(curUserId, userId)) {
            if (mainView != null) {
                mainView.onFrameworkResume();
            }
            checkRefreshState();
        } else {
            needFrameworkInit = false;
            if (mainView != null) {
                mainView.onFrameworkInit(true);
            }
            LogCatUtil.info(tag, "onResume, switch new user: " + curUserId);
            userId = curUserId;
            MineMsgUtils.requestMessageCount();
        }

        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(ACTION_RESUME));
    }

    /**
     * Same flow as onResume, but the main view gets onFrameworkReturn, and the tab name refreshes
     * only when both tab delegates exist.
     */
    @Override
    public void onReturn() {
        LogCatUtil.info(tag, "onReturn");
        if (mainView != null) {
            mainView.checkSecondFloorRefreshing();
        }
        updatePageParams();
        if (tabNameView != null && tabBadgeView != null) {
            tabNameView.onRefresh();
        }
        if (marketingPresenter != null) {
            marketingPresenter.onReturn();
        }

        /**
         * 用户是否切换
         */
        String curUserId = GlobalConfigHelper.getCurUserId();
        if (TextUtils.equals(curUserId, userId)) {
            if (mainView != null) {
                mainView.onFrameworkReturn();
            }
            checkRefreshState();
        } else {
            needFrameworkInit = false;
            if (mainView != null) {
                mainView.onFrameworkInit(true);
            }
            LogCatUtil.info(tag, "onResume, switch new user: " + curUserId);
            userId = curUserId;
            MineMsgUtils.requestMessageCount();
        }

        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(ACTION_RESUME));
    }

    /**
     * getAndClearBundle consumes the launch params, so each bundle is applied once. A blank
     * "chInfo" keeps the earlier channel value, and a non-empty "cityCode" schedules a full init.
     * Page tracking errors are only logged so they cannot break the lifecycle call.
     */
    private void updatePageParams() {
        Bundle params = IBaseWidgetGroup.getTabLauncherController().getAndClearBundle("20000238");
        if (params != null) {
            String chInfo = params.getString("chInfo");
            if (StringUtils.isNotEmpty(chInfo)) {
                channelInfo = chInfo;
            }
            if (marketingPresenter != null) {
                marketingPresenter.setMaskSpaceCode(params);
            }
            if (StringUtils.isNotEmpty(params.getString("cityCode"))) {
                needFrameworkInit = true;
                LogCatUtil.debug(tag, params.toString());
            }
        }
        try {
            SpmMonitorWrap.pageOnResume(activity, getPageSpmId());
        } catch (Throwable e) {
            LogCatUtil.warn(tag, e.getMessage());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return false;
    }

    /**
     * Reports the page with its ext params and channel before the presenter and main view pause,
     * so the report sees their current state.
     */
    @Override
    public void onPause() {
        super.onPause();
        LogCatUtil.info(tag, "onPause");
        try {
            SpmMonitorWrap.pageOnPause(activity, getPageSpmId(), getExtParam(), channelInfo);
        } catch (Throwable e) {
            LogCatUtil.warn(tag, e.getMessage());
        }
        // Cleared after reporting so the channel is tied to one visit only.
        if (StringUtils.isNotEmpty(channelInfo)) {
            channelInfo = null;
        }
        
        if (marketingPresenter != null) {
            marketingPresenter.onPause();
        }
        if (mainView != null) {
            mainView.onFrameworkPause();
        }

        // Registered lazily on the first pause, the first moment the tab can go to the background.
        if (!receiverRegistered) {
            receiverRegistered = true;
            activity.registerReceiver(backgroundDelayReceiver,
                    new IntentFilter(activity.getPackageName() + ".monitor.action.BACKGROUND_DELAY_EVENT"));
        }

        // Computed at pause time, so listeners learn whether the tab or its marketing overlay is
        // still showing.
        boolean isLorrezoStay = isCurrentActivityShow();
        Intent i = new Intent(ACTION_PAUSE);
        i.putExtra("CURRENT_LORREZO_TAB", isLorrezoStay);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(i);

        // Hides the lifter and dismisses its tip whenever the tab pauses.
        tabIndicatorLifterDelegate.showLifter(false);
    }

    /**
     * Makes the launcher status bar view visible again; onPreResume hides it while this tab is
     * shown.
     */
    @Override
    public void onPostPause(Fragment target) {
        LogCatUtil.info(tag, "onPostPause.");
        if (StatusBarCompat.isCompatible()) {
            IBaseWidgetGroup.getTabLauncherViewGetter().getILauncherStatusBarConfig().setStatusBarViewVisibility(View.VISIBLE);
        }
    }

    /**
     * Class.forName loads the log class ahead of use and ignores any failure. The bundle preload
     * runs again here, this time with 10L instead of the 1L used in getView.
     */
    @Override
    public void onLaunchFinish() {
        LogCatUtil.info(tag, "onLaunchFinish");
        try {
            Class.forName("com.lorrezo.android.o2oadapter.api.log.O2OLog");
        } catch (Throwable t) {}
        BusinessHelper.preLoadBundles(10L);
        super.onLaunchFinish();
        if (mainView != null) {
            mainView.onLaunchFinish();
        }
    }

    /**
     * The receiver is unregistered only if it was registered, since unregistering an unknown
     * receiver throws IllegalArgumentException. The presenter and main view are nulled after
     * destroy so later lifecycle calls skip them, and the tab delegates are torn down only when
     * both exist.
     */
    @Override
    public void destroy() {
        LogCatUtil.info(tag, "onDestroy~");
        if(StatusBarCompat.isCompatible()) {
            LogCatUtil.info(tag, "destroy onPause.");
            IBaseWidgetGroup.getTabLauncherViewGetter().getILauncherStatusBarConfig().setStatusBarViewVisibility(View.VISIBLE);
        }
        if (receiverRegistered) {
            receiverRegistered = false;
            activity.unregisterReceiver(backgroundDelayReceiver);
        }
        if (marketingPresenter != null) {
            marketingPresenter.onDestroy();
            marketingPresenter = null;
        }
        if (mainView != null) {
            mainView.onFrameworkDestroy();
            mainView = null;
        }
        if (tabNameView != null && tabBadgeView != null) {
            tabNameView.onDestroy();
            tabNameView = null;
            tabBadgeView.onDestroy();
            tabBadgeView = null;
        }
        if (refreshReceiverWrapper != null) {
            refreshReceiverWrapper.unregisterBroadcast(activity);
        }
        if (serviceCardSyncProcessor != null) {
            serviceCardSyncProcessor.destroy();
        }
    }

    /**
     * While a background preload activity is running, creating the sync processor is deferred to
     * the preload-finished callback; otherwise it is created at once.
     */
    @Override
    public void onPreLoad(Activity activity) {
        super.onPreLoad(activity);

        if (AppState.isPreloadingActivity()) {
            LogCatUtil.info(tag, "bg preloading activity, crate mServiceCardSyncProcessor later.");
            AppState.addPreloadActivityFinishCallback(new Callback<Void>(){

                @Override
                public void onCallback(Void object) {
                    serviceCardSyncProcessor = new ServiceCardSyncProcessor(lorrezoCallback);
                    LogCatUtil.info(tag, "preload activity finish, crate mServiceCardSyncProcessor.");
                }
            });
        } else {
            serviceCardSyncProcessor = new ServiceCardSyncProcessor(lorrezoCallback);
        }
        LogCatUtil.info(tag, "onPreLoad");
    }

    @Override
    public void onPreResume(Fragment target) {
        LogCatUtil.info(tag, "onPreResume.");
        if (StatusBarCompat.isCompatible()) {
            IBaseWidgetGroup.getTabLauncherViewGetter().getILauncherStatusBarConfig().setStatusBarViewVisibility(View.GONE);
        }
    }

    @Override
    public void onRefreshIndicator() {
        super.onRefreshIndicator();
        if (tabNameView != null) {
            tabNameView.onTabLauncher();
        }
        LogCatUtil.info(tag, "refreshIndicator end");
    }

    /**
     * True when the marketing overlay is visible; otherwise the answer comes from isCurrentTab.
     */
    public boolean isCurrentActivityShow() {
        boolean ret = marketingPresenter != null && marketingPresenter.isMarketingVisible();
        return ret ? ret : isCurrentTab();
    }
    
    /**
     * True only when the host activity is the framework's top activity and its TabHost's current
     * tab tag equals this group's id; a missing activity, TabHost or top activity gives false.
     */
    private boolean isCurrentTab() {
        if (activity == null) return false;
        WeakReference<Activity> topActivity = AlipayApplication.getInstance()
                .getMicroApplicationContext().getTopActivity();
        if (topActivity == null || topActivity.get() != activity) {
            return false;
        }

        TabHost tabHost = (TabHost) activity.findViewById(android.R.id.tabhost);
        if (tabHost != null) {
            String curTab = tabHost.getCurrentTabTag();
            if (getId().equals(curTab)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Bridge handed to the marketing presenter, the main view and the sync processor, so they can
     * ask about tab visibility and push badge and refresh requests back into this group.
     */
    private IKoubeiCallback lorrezoCallback = new IKoubeiCallback() {

        @Override
        public boolean isLorrezoTabTop() {
            return isCurrentTab();
        }

        @Override
        public boolean isLorrezoTabVisible() {
            return isCurrentActivityShow();
        }

        @Override
        public boolean isMarketingVisible() {
            return marketingPresenter != null && marketingPresenter.isMarketingVisible();
        }

        @Override
        public boolean isTabHasContent() {
            // 首页有内容，未报错、guide未展现
            return mainView != null && mainView.isHomePageHasContent()
                    && (!mainView.isErrorViewShow())
                    && !(LbsSwitchGuide.getInstance().isShowing());
        }

        @Override
        public void setTabBadgeStyle(BadgeStyle style, JSONObject jsonObject) {
            // Skipped once the activity is finishing, so no badge style is applied to a dying
            // view.
            if (tabNameView != null && activity != null && !activity.isFinishing()) {
                tabNameView.setBadgeStyle(style, jsonObject);
            }
        }

        @Override
        public void needRefreshPage() {
            // Only marks the wrapper; the pull refresh happens on the next resume or return
            // through checkRefreshState.
            refreshReceiverWrapper.openUpdateTag();

        }

        @Override
        public Map<String, String> getTabBadgeSpm() {
            // Null until getIndicator has created the badge delegate, and again after destroy.
            if (tabBadgeView != null) {
                return tabBadgeView.getCdpSpm();
            }
            return null;
        }

        @Override
        public void updateMsgBoxBadge(BadgeStyle style, int number) {
            if (mainView != null) {
                mainView.updateMsgBoxBadge(style, number);
            }
        }
    };
}
