/*
 * Hosts an H5 overview page in a fragment that also has a title bar, banner, loading view and
 * error view. The page is created asynchronously through H5Service, and only while the fragment is
 * visible: onCreateView loads it if the visible hint is already set, and setUserVisibleHint loads
 * it once a view exists. The loading flag and contentView stop a second creation from starting.
 * setViewState switches among the error, loading and content views, and notifyPageResumed logs an
 * exposure and, on each visible resume after the first, sends a resume event to the page's bridge.
 */
package com.alipay.mobile.bill.list.ui.widget;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.antui.basic.AULoadingView;
import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.bill.list.utils.BillListUtils;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;

import java.util.Map;

public class BillOverviewFragment extends Fragment {

    private static final int layoutId = R.layout.bill_main_overview_fragment;
    H5Page h5Page;
    FrameLayout containerView;
    /**
     * True while a page creation is pending; in this class it is cleared only when createPageAsync
     * throws.
     */
    boolean loading = false;
    /**
     * Null until the page's view is available; once it is set, loadOverviewPage returns at once.
     */
    View contentView;
    Activity activity;
    private AUTitleBar titleBar;
    private AULoadingView loadingView;
    private AUNetErrorView errorView;
    private APAdvertisementView bannerView;
    private boolean firstResume = true;

    /**
     *  加载overview内容
     */
    final void loadOverviewPage() {
        // Returns if the page exists or a creation is pending, so repeated visibility changes
        // start at most one load.
        if (contentView != null || loading) {
            return;
        }
        loading = true;
        // 2: loading state
        setViewState(2);
        H5Service h5Service = (H5Service)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
        H5Bundle h5Bundle = new H5Bundle();
        h5Bundle.setParams(buildPageParams());
        // With no H5Service found, the loading view stays up and loading stays true, so later
        // calls also return early.
        if (h5Service != null){
            try {
                h5Service.createPageAsync(activity, h5Bundle, new AgreementClickListener(this));
            } catch (Exception e) {
                // A synchronous failure clears the flag so a later call can retry, then shows the
                // error view.
                loading = false;
                // 1: error state
                setViewState(1);
                LogCatUtil.error("billapp", e);
            }
        }
    }

    @NonNull
    private static Bundle buildPageParams() {
        Bundle params = new Bundle();
        params.putString("appId", "66666798");
        params.putString("url", "/www/overview/index.html");
        params.putString("appClearTop", "false");

        try {
            Bundle newParams = new Bundle();
            String overviewAppInfo = BillListUtils.getConfigValue("BILL_OVERVIEW_APP_INFO");
            if (!StringUtils.isEmpty(overviewAppInfo)) {
                JSONObject config = JSONObject.parseObject(overviewAppInfo);
                if (config.containsKey("appId")) {
                    newParams.putString("appId", config.getString("appId"));

                    for(Map.Entry<String,Object> entry: config.getJSONObject("params").entrySet()) {
                        if (entry.getValue() instanceof String) {
                            newParams.putString(entry.getKey(), (String)entry.getValue());
                        }
                    }

                    return newParams;
                }
            }
        } catch (Exception e) {

        }
        // Reached when the config is empty, has no appId, or throws while being parsed or read,
        // for example when the params object is absent.
        return params;
    }

    // notify h5 fragment will appear
    private void notifyPageResumed() {
        // The exposure is logged on every call, including the first.
        SpmTracker.expose(this, "a113.b7166.c17247", "BILL");
        // The first call only clears firstResume, so the initial appearance sends no resume event.
        if (!firstResume) {
            if(h5Page != null && h5Page.getBridge() != null && getUserVisibleHint()) {
                LogCatUtil.debug("billapp", "overview fragment did resume.");
                h5Page.getBridge().sendToWeb("resume", null, null);
            }
        }else {
            firstResume = false;
        }
    }

    /**
     * * 设置界面状态
     * @param state
     */
    final void setViewState(int state) {
        // Views are reset only once contentView exists; before that, showing one state does not
        // hide the other.
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
        }

        // 1 shows the error view, 2 the loading view, and any other value the content view if it
        // exists.
        if (state == 1) {
            errorView.setVisibility(View.VISIBLE);
        } else if (state == 2) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            if (contentView != null) {
                contentView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        View view = inflater.inflate(layoutId, container, false);
        if (activity != null) {
            if ( view != null) {
                titleBar = (AUTitleBar)view.findViewById(R.id.title_bar);
                // getArguments must be non-null here, and it supplies the title through
                // overviewText.
                titleBar.setTitleText(getArguments().getString("overviewText"));
                titleBar.getRightButton().setContentDescription(activity.getString(R.string.setting));
                if(activity != null){
                    titleBar.setRightButtonIcon(activity.getResources().getString(com.alipay.mobile.antui.R.string.iconfont_list));
                }

                titleBar.getRightButton().setOnClickListener(new TemplateCardDisplayer(this));
                containerView = (FrameLayout)view.findViewById(R.id.containerView);
                loadingView = (AULoadingView)view.findViewById(R.id.loadingView);
                bannerView = (APAdvertisementView)view.findViewById(R.id.yellowBannerview);
                errorView = (AUNetErrorView)view.findViewById(R.id.errorView);
                errorView.setTips(activity.getString(R.string.bill_system_error_tip));
                errorView.setAction(activity.getString(R.string.reload), new ReturnTipClickListener(this));
                // Cleared on each view creation, so loadOverviewPage creates a new page for the
                // new view.
                contentView = null;
            }
            // Loads only if the fragment is already visible; otherwise the load waits for
            // setUserVisibleHint(true).
            if(getUserVisibleHint()) {
                loadOverviewPage();
            }
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // Exits the page, if one was assigned, before the fragment is destroyed.
        if (h5Page != null ) {
            h5Page.exitPage();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerView != null) {
            // Updates the banner with its space code on every resume.
            bannerView.updateSpaceCode("BILL_OVERVIEW_NOTICE");
        }

        if (getUserVisibleHint()) {
            notifyPageResumed();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView is null before onCreateView returns, so an early hint is left to onCreateView,
        // which checks the hint itself.
        if (isVisibleToUser && getView() != null) {
            loadOverviewPage();
            notifyPageResumed();
        }
    }
}
