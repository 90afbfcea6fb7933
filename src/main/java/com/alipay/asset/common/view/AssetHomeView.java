/*
 * Builds the wealth home screen: a white-style title bar whose right button starts app "20000725"
 * from "20000004", and a pull-to-refresh list with an AccountInfoView header and rows from an
 * AssetWidgetAdapter fed with WealthHomeSection items. It also registers a smoothness request
 * under the widget group class and scores user scrolls with it. The host drives the view after
 * construction: setData replaces the sections, refreshOnResume reloads user data, the ad space
 * code and the user id, and finishRefresh and onRefreshUpdateTime close out a pull refresh. The
 * other methods forward to the header or the adapter.
 */
package com.alipay.asset.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.android.phone.wealth.home.R;
import com.alipay.android.widgets.asset.AssetWidgetGroup;
import com.alipay.android.widgets.asset.adapter.AssetWidgetAdapter;
import com.alipay.android.widgets.asset.model.WealthHomeSection;
import com.alipay.android.widgets.asset.utils.AssetLogger;
import com.alipay.android.widgets.asset.utils.LogAgentUtil;
import com.alipay.android.widgets.asset.utils.UserInfoCacher;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.beehive.template.view.BosomPullRefreshListView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.monitor.smoothness.SmoothnessMonitor;
import com.alipay.mobile.monitor.smoothness.SmoothnessRequest;
import com.alipay.mobile.monitor.smoothness.SmoothnessScrollListener;

import java.util.List;

public class AssetHomeView extends AULinearLayout {

    private AUTitleBar titleBar;

    private BosomPullRefreshListView listView;

    private AssetWidgetAdapter adapter;

    private AccountInfoView accountInfoView;

    private APAdvertisementView adBannerView;

    private int titleBarColor;
    /**
     * One request per view. The scroll listener reads mCanWork and mDone to decide whether to
     * start, stop or invalidate it.
     */
    private final SmoothnessRequest smoothnessRequest  = new SmoothnessRequest();
    /**
     * Key used for SmoothnessMonitor registration, start and stop, and for looking up the
     * full-link id that the score is logged under.
     */
    private Class<? extends AssetWidgetGroup> widgetGroupClass;

    public AssetHomeView(Context context, List<WealthHomeSection> datas, BosomPullRefreshListView.RefreshListener refreshListener,  Class<? extends AssetWidgetGroup> widgetGroupClass) {
        super(context);
        this.widgetGroupClass = widgetGroupClass;
        // Registered under the same class that the scroll listener later passes to start and stop.
        SmoothnessMonitor.getInstance().addSmoothnessMonitor(widgetGroupClass, smoothnessRequest);
        LayoutInflater.from(context).inflate(R.layout.new_asset_activity, this, true);
        setOrientation(LinearLayout.VERTICAL);

        this.titleBar = (AUTitleBar) findViewById(R.id.asset_titlebar);
        this.adBannerView = (APAdvertisementView) findViewById(R.id.adbannerview);
        this.listView = (BosomPullRefreshListView) findViewById(R.id.list);

        // The same color is used for the title bar background and the list's loading view, so the
        // pull header matches the bar.
        titleBarColor = getResources().getColor(com.alipay.mobile.antui.R.color.AU_COLOR_HOME_PAGE_TITLEBAR_BG);
        titleBar.setBackButtonGone();
        titleBar.getRightButton().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AlipayApplication.getInstance().getMicroApplicationContext().startApp("20000004", "20000725", null);
                LogAgentUtil.logTabClick();
            }
        });
        titleBar.getRightButton().setContentDescription(context.getResources().getString(R.string.setting));
        titleBar.setColorWhiteStyle();
        titleBar.setBackgroundColor(titleBarColor);
        accountInfoView = new AccountInfoView(context);
        // Starts the header with an empty member grade until setMemberStatus supplies one.
        accountInfoView.resetMemberStatus();
        this.listView.addHeaderView(accountInfoView);
        this.listView.setRefreshListener(refreshListener);
        // "_WHITE" is passed as-is to the list's loading view together with the bar color.
        this.listView.setLoadingView(titleBarColor, "_WHITE");
        adapter = new AssetWidgetAdapter(context);
        this.listView.setAdapter(adapter);
        this.listView.setOnScrollListener(new SmoothnessScrollListener() {
            @Override
            public void onScroll(AbsListView view, int first, int last, int visible, int total) {}
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState, final int scrollY) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (smoothnessRequest != null && smoothnessRequest.mCanWork && !smoothnessRequest.mDone) {
                            if (scrollY >= 100) {
                                SmoothnessMonitor.getInstance().stop(widgetGroupClass);
                                String linkId = FullLinkSdk.getDriverApi().getLinkIdByObject(widgetGroupClass);
                                FullLinkSdk.getApi().logCost("smoothnessScore", smoothnessRequest.getScore(), null, linkId);
                            } else {
                                smoothnessRequest.invalidate();
                            }
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        if (smoothnessRequest != null && smoothnessRequest.mCanWork && !smoothnessRequest.mDone) {
                            SmoothnessMonitor.getInstance().start(widgetGroupClass);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // A null or empty list is ignored, so the adapter can start out with no rows.
        setData(datas);
    }

    public void finishRefresh() {
        if (this.listView != null) {
            AssetLogger.logDebug("AssetHomeView", "homeListView finishRefresh");
            this.listView.finishRefresh();
        } else {
            AssetLogger.logErrorMessage("AssetHomeView", "finishRefresh homeListView is null");
        }
    }

    /**
     * The loading text becomes the pull_refresh_time string, a space, then dateString. On an
     * exception the old text stays, and an empty date is ignored.
     */
    public void onRefreshUpdateTime(String dateString) {
        if(!TextUtils.isEmpty(dateString)) {
            try {
                String temp = getResources().getString(R.string.pull_refresh_time);
                temp += " " + dateString;
                AssetLogger.logDebug("AssetHomeView", "refresh time : " + temp);
                listView.setLoadingText(temp);
            } catch (Exception e) {
                AssetLogger.logWarn("AssetHomeView", "set dateString error");
            }
        }
    }

    public void refreshOnBadgeUpdate() {
        if (accountInfoView != null) {
            accountInfoView.refreshOnBadgeUpdate();
        }
    }

    /**
     * Reloads the header from the cached UserInfo, re-applies the announcement space code to the
     * banner, and passes the current user id to the list.
     */
    public void refreshOnResume() {
        if (accountInfoView != null) {
            accountInfoView.refreshUserData();
        }
        if (adBannerView != null) {
            adBannerView.updateSpaceCode(getResources().getString(R.string.announcement_space_code));
        }
        if (listView != null) {
            listView.setUserId(UserInfoCacher.getInstance().getUserId());
        }
    }

    public void refreshTextSize() {
        if (accountInfoView != null) {
            accountInfoView.refreshTextSize();
        }
    }

    public void setData(List<WealthHomeSection> widgets) {
        // A null or empty list leaves the current rows in place; otherwise the old rows are
        // cleared and replaced, not appended to.
        if (widgets != null && widgets.size() > 0) {
            if (adapter.dataList != null) {
                adapter.dataList.clear();
            }
            adapter.dataList.addAll(widgets);
            adapter.notifyDataSetChanged();
        }
    }

    public void setMemberStatus(String status) {
        if (accountInfoView != null) {
            accountInfoView.setMemberGrade(status);
        }
    }

    public void updateAccountSubtitle(String value) {
        if (accountInfoView != null) {
            accountInfoView.setAccountContent(value);
        }
    }

    /**
     * Re-binds every visible row so that adapter views can pick up changed subtitles.
     */
    public void updateWidgetSubtitle() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
