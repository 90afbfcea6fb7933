/*
 * Hosts the public-service list screen. onCreate reads a filter type from the intent, installs a
 * PublicListFragment whose arguments are the intent's extras, and chooses a title-bar layout: a
 * life-report button with a badge when the gray check passes, a search icon for filter type 2, or
 * left and right search buttons otherwise. It then builds an empty-list guide, registers a
 * broadcast receiver and binds CleanFollowHelper, and onDestroy releases these. The listener and
 * runnable classes in this package read and change its package-private fields, such as badgeView,
 * titleBar, grayPayload, handler and removeBadgeTask, so those fields are shared state.
 */
package com.alipay.mobile.pubsvc.ui;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.publicplatform.common.api.GrayPayload;
import com.alipay.android.phone.publicplatform.common.api.PublicPlatformService;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.mpass.badge.BadgeManager;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatUtils;
import com.alipay.mobile.publicsvc.ppchat.proguard.adapter2.PPListEmptyGuide;
import com.alipay.mobile.publicsvc.ppchat.proguard.publiclist.PublicListFragment;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.LifeLogUtil;
import com.alipay.mobile.pubsvc.app.util.UserIdUtil;
import com.alipay.mobile.pubsvc.ui.util.CleanFollowHelper;
import com.alipay.mobile.pubsvc.ui.util.ViewUtil2;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PPServiceActivity extends BaseActivity{
    private PublicListFragment listFragment;

    public ViewGroup cleanNotifyView;

    /**
     * Holds public ids tagged with "_rec" that the broadcast receiver has seen added. The receiver
     * checks this list to decide whether a removal needs a background delete. The initial capacity
     * of 3 grows as needed.
     */
    public ArrayList<String> recommendIds = new ArrayList<String>(3);

    APTitleBar titleBar;
    private PPListEmptyGuide presenter;

    BadgeView badgeView;
    /**
     * Holds the gray payload for the "ppreport_dot" key, loaded in onCreate. Its userInfo map
     * carries the "badge", "badgeType" and "url" entries that the listeners read and rewrite.
     */
    public GrayPayload grayPayload;
    /**
     * Read from the intent with a default of 1. It selects the title-bar layout, the guide mode
     * and the page-open log. If reading throws, the field stays 0, which falls to the last branch
     * of each choice.
     */
    int filterType;

    private boolean showLifeReport = false;

    /**
     * Bound to the main looper, so tasks posted to it, such as removeBadgeTask, run on the UI
     * thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LifeLogUtil.reportNewBoxFlagClick("false");
    }

    public void onClickIgnoreCleanBtn(View view) {
        CleanFollowHelper.reset();
        LifeLogUtil.reportHomeTabClick();
    }

    /**
     * Opens CleanActivity through the aspect path and then logs the tab click. launchActivity
     * offers the direct startActivity call for the same kind of intent.
     */
    public void onClickCleanBtn(View view) {
        Intent intent = new Intent(PPServiceActivity.this, CleanActivity.class);
        // startActivity runs through the aspect center
        JoinPoint joinPoint = Factory.makeJP(startActivityPoint, this, this, intent);
        AliAspectCenter aliAspectCenter = AliAspectCenter.aspectOf();
        Object[] args = {this, this, intent, joinPoint};
        aliAspectCenter.doAspect(new PPServiceClosure(args).linkClosureAndJoinPoint(4112));

        LifeLogUtil.reportTabClick();
    }

    /**
     * A null or empty id is only logged. Otherwise the delete runs on BackgroundExecutor, so
     * callers on the main thread do not wait on the service.
     */
    static void backgroundDeleteRecommendFollow(PPServiceActivity activity, String toRemoveId) {
        LogCatUtil.debug("PP_PPServiceActivity", "backgroundDeleteRecommendFollow");
        if (TextUtils.isEmpty(toRemoveId)) {
            LogCatUtil.debug("PP_PPServiceActivity", "backgroundDeleteRecommendFollow, toRemoveIdList is empty");
            return;
        }

        BackgroundExecutor.execute(new RemoveLocalFollowRunnable(activity, toRemoveId));
    }

    /**
     * The filter type appears only in the log, so every caller opens the same search URI.
     */
    static void startSearchActivity(PPServiceActivity activity) {
        LogCatUtil.debug("PPServiceActivity", "startSearchActivityand filterType( = SUBSCRIBE) = " + activity.filterType);
        String url = "alipays://platformapi/startapp?appId=20001003&target=publiclife&closeSuggest=true";
        ChatUtils.processUri(url);
    }

    /**
     * Created together with the activity. It is registered near the end of onCreate and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new PPServiceActivity$2(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.Layout2.activity_public_service);

        if (savedInstanceState != null) {
            listFragment = (PublicListFragment) getFragmentManager().getFragment(savedInstanceState, "PPListFragment_InstanceState");
        }

        // The read is guarded: if getIntExtra throws, the error is logged and filterType keeps its
        // field default of 0.
        try {
            filterType = getIntent().getIntExtra(PublicListFragment.filterTypeKey, 1);
        } catch (Exception e) {
            LogCatUtil.error("publicPlatform", e);
        }

        titleBar = (APTitleBar) findViewById(ResourceIds.Id.titleBar);
        cleanNotifyView = (ViewGroup) findViewById(ResourceIds.Id.clean_notify_view);

        if (badgeView == null) {
            badgeView = new BadgeView(this);
        }
        BadgeManager.getInstance(this).registerBadgeView(badgeView);

        String userId = UserIdUtil.getUserId();
        showLifeReport = getPublicPlatformService().queryGrayResult("ppreport_dot", userId);
        grayPayload = getPublicPlatformService().queryGrayPayload("ppreport_dot", userId);

        // This payload-based check sets the final flag, which decides whether the life-report
        // button and badge are shown.
        showLifeReport = getPublicPlatformService().queryGrayResult(grayPayload);
        LogCatUtil.debug("PP_PPServiceActivity", "needShowLifeReport " + showLifeReport);

        // When the H5 page reports back, ReportGrayH5Callback clears the badge and stores the new
        // payload.
        getPublicPlatformService().registerH5callback("ppreport_dot", new ReportGrayH5Callback(this));

        // The arguments are a copy of all intent extras, including the filter type key, or an
        // empty bundle when the intent carries none.
        listFragment = new PublicListFragment();
        try {
            Bundle bundle = new Bundle();
            if (getIntent() != null) {
                Bundle intentBundle = getIntent().getExtras();
                if (intentBundle != null) {
                    bundle.putAll(intentBundle);
                }
            }
            listFragment.setArguments(bundle);
        } catch (Exception e) {
            LogCatUtil.error("publicPlatform", e);
        }
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(ResourceIds.Id.pplist_fragment, listFragment);
        // commitAllowingStateLoss commits the transaction even if instance state has already been
        // saved.
        ft.commitAllowingStateLoss();

        if (showLifeReport) {
            String title = getString(ResourceIds.StringRes2.life_daily_report);
            Map<String, String> grayConfig = getPublicPlatformService().getGrayConfig("ppreport_dot");
            // A non-empty "title" in the gray config replaces the string resource as the button
            // text.
            if (grayConfig != null && !TextUtils.isEmpty(grayConfig.get("title"))) {
                title = grayConfig.get("title");
            }
            BadgeStyle badgeStyle = BadgeStyle.POINT;

            // A "badge" of "5" gives 5 and "-3" is clamped to 0. A null or non-numeric value
            // throws, and the exception is ignored, leaving 0. A "badgeType" of "num" selects a
            // numeric badge; any other value keeps the point style.
            int badgeCount = 0;
            if (grayPayload != null && grayPayload.userInfo != null) {
                if ("num".equals(grayPayload.userInfo.get("badgeType"))) {
                    badgeStyle = BadgeStyle.NUM;
                }
                try {
                    badgeCount = Integer.parseInt(grayPayload.userInfo.get("badge"));
                    if (badgeCount < 0) {
                        badgeCount = 0;
                    }
                } catch (Exception ignored) {
                }
            }

            badgeView.setStyleAndMsgCount(badgeStyle, badgeCount);

                    titleBar.setSwitchContainerVisiable(false);
                    titleBar.setGenericButtonVisiable(true);
                    titleBar.setGenericButtonText(title);
                    titleBar.attachNewFlagView(badgeView);

                // The listener keeps the chosen style so that a click can reset the count to 0
                // without changing the badge type.
                titleBar.setGenericButtonListener(new LifeReportClickListener(this, badgeStyle));
        } else if (filterType == 2) {
            titleBar.setSwitchContainerVisiable(false);
            titleBar.setGenericButtonVisiable(true);
            titleBar.setGenericButtonIconResource(ResourceIds.Drawable2.public_search_icon);

            titleBar.setGenericButtonListener(new SearchIconClickListener(this));
        } else {

            // In the default layout, the left button goes through startSearchActivity and the
            // right one goes through ChatUtils.startSearchApp.
            titleBar.setSwitchContainerVisiable(true);
            titleBar.setLeftButtonListener(new NewBoxSearchClickListener(this));
            titleBar.setRightButtonListener(new ChannelSearchClickListener(this));
            titleBar.getLeftButton().setContentDescription(
                getString(ResourceIds.StringRes2.pplist_search_text));
            titleBar.getRightButton().setContentDescription(
                getString(ResourceIds.StringRes2.public_search_title_name));
        }

        // Each filter type picks a guide mode, a view stub and a page-open log with its own
        // use-case id. Type 1 gives mode 3, type 2 gives mode 4 with the subscribe stub, and any
        // other value gives mode 1.
        int presenterMode;
        int stubViewId;
        if (filterType == 1) {
            presenterMode = 3;
            stubViewId = ResourceIds.Id.pplist_empty_view_stub;

            Behavor behavor = new Behavor();
            behavor.setUserCaseID("UC-FWC-150923-01");
            behavor.setAppID("20000101");
            behavor.setSeedID("auto_openPage");
            LoggerFactory.getBehavorLogger().openPage(behavor);
        } else if (filterType == 2) {
            presenterMode = 4;
            stubViewId = ResourceIds.Id.pplist_stub_view_subscribe;

            Behavor behavor = new Behavor();
            behavor.setUserCaseID("UC-FWC-151119-01");
            behavor.setAppID("20000101");
            behavor.setSeedID("auto_openPage");
            LoggerFactory.getBehavorLogger().openPage(behavor);
        } else {
            presenterMode = 1;
            stubViewId = ResourceIds.Id.pplist_empty_view_stub;

            Behavor behavor = new Behavor();
            behavor.setUserCaseID("UC-FWC-150923-02");
            behavor.setAppID("20000101");
            behavor.setSeedID("auto_openPage");
            LoggerFactory.getBehavorLogger().openPage(behavor);
        }

        // The guide is attached to the fragment container and refreshed once here. removeBadgeTask
        // refreshes it again after follow broadcasts.
        presenter = new PPListEmptyGuide(this, findViewById(ResourceIds.Id.pplist_fragment),
            stubViewId, presenterMode);
        presenter.refresh();

        // Registration comes after the presenter is built, because the receiver posts
        // removeBadgeTask, which dereferences presenter.
        ViewUtil2.registerReceiver(receiver);

        CleanFollowHelper.bindActivity(this);

        SpmTracker.onPageCreate(this, "a138.b1629");
    }

    // Re-enables the empty-list guide and refreshes it
    Runnable removeBadgeTask = new Runnable() {
        @Override public void run() {
            presenter.enabled = true;
            presenter.refresh();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending removeBadgeTask posts are cancelled so none runs after destroy, and the guide's
        // activity reference is cleared.
        presenter.activity = null;
        handler.removeCallbacks(removeBadgeTask);
        ViewUtil2.unregisterReceiver(receiver);

        CleanFollowHelper.unbindActivity();
        SpmTracker.onPageDestroy(this);
    }

    @Override protected void onPause() {
        super.onPause();

        HashMap<String, String> params = new HashMap<>();
        // "Memo" may be absent from the intent. HashMap accepts the resulting null value.
        params.put("Memo", getIntent().getStringExtra("Memo"));
        params.put("IsNewBox","false");

        SpmTracker.onPagePause(this, "a138.b1629", "Channels", params);
    }

    @Override protected void onResume() {
        super.onResume();
        SpmTracker.onPageResume(this, "a138.b1629");
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the list fragment under the same key that onCreate reads back on recreation.
        getFragmentManager().putFragment(outState, "PPListFragment_InstanceState", listFragment);
    }

    /**
     * Looks the service up through the micro-application context on every call, with no caching.
     */
    static PublicPlatformService getPublicPlatformService() {
        MicroApplicationContext microApplicationContext = AlipayApplication.getInstance()
            .getMicroApplicationContext();
        return (PublicPlatformService) microApplicationContext
            .getExtServiceByInterface(PublicPlatformService.class.getName());
    }

    /**
     * Describes the startActivity call made in onClickCleanBtn. It is built once in the static
     * block below.
     */
    private static final JoinPoint.StaticPart startActivityPoint;

    static {
        Factory factory = new Factory("PPServiceActivity.java", PPServiceActivity.class);
        startActivityPoint = factory.makeSJP("method-call",
            factory.makeMethodSig("1041", "startActivity", "com.alipay.mobile.pubsvc.ui.PPServiceActivity", "android.content.Intent", "arg0", "", "void"), 413);
    }

    /**
     * Calls startActivity on the given activity directly, with no aspect wrapping.
     */
    static final void launchActivity(PPServiceActivity v, Intent intent) {
        v.startActivity(intent);
    }

}
