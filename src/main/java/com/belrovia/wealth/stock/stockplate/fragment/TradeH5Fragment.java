/*
 * Hosts an embedded H5 trade page and picks which page to show from the user's stock profile. Each
 * query calls the profile RPC through QueryStockBindRunnable and sorts the result into a
 * profileState of 1, 2 or 3. It reloads the H5 page only when that state changes or when
 * forceShowProfile is set. Queries start from parseParams when forceShowProfile is present, from
 * onResume while the tab is selected and not forced, and from switch-tab events naming this tab's
 * id. The fragment registers on the event bus after its view is created and unregisters in
 * onDestroy, which also exits the current page.
 */
package com.belrovia.wealth.stock.stockplate.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.beehive.eventbus.ThreadMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.wealthbffweb.stock.profile.StockProfile;
import com.alipay.wealthbffweb.stock.profile.StockProfileApplyResult;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.base.kiraFragment.KiraFragment;
import com.belrovia.wealth.stock.stocktrade.helper.StockEventHelper;

/**
 * 交易页的fragment，内嵌H5页面
 */
public class TradeH5Fragment extends KiraFragment implements IEventSubscriber {

    /**
     * The parent view of the current H5 page's content view; the old view is removed before each
     * new one is added.
     */
    private APRelativeLayout tradeContainer;
    private H5Page h5Page;
    private APAdvertisementView adBannerView;
    private String tabId;

    /**
     * Starts true so that the first onResume queries before any switch-tab event has arrived.
     */
    private boolean tabSelected = true;
    /**
     * Starts at 0, which matches no branch, so the first successful result always loads a page; a
     * later result with the same state returns early.
     */
    private int profileState;
    /**
     * When true, onResume skips its query and every successful result reloads the profile page
     * whatever the lists hold.
     */
    private boolean forceShowProfile = false;

    @Override
    protected boolean parseParams() {
        // The args may lack either key; tabId then stays null, and no event string will match it
        // in onEvent.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("tabId")) {
                tabId = args.getString("tabId");
            }

            if (args.containsKey("forceShowProfile")) {
                queryStockBind();
                forceShowProfile = args.getBoolean("forceShowProfile");
            }
        }

        return true;
    }

    @Override
    protected void afterViewCreated() {
        super.afterViewCreated();
        // Events are delivered on the UI thread, so onEvent can change views and fields directly;
        // this registration is paired with the unregister in onDestroy.
        EventBusManager.getInstance().register(this, ThreadMode.UI, "stock_event_main_switch_tab");

        tradeContainer = (APRelativeLayout) findViewById(R.id.trade_container);
        adBannerView = (APAdvertisementView) findViewById(R.id.adbannerview_trade);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.trade_h5_fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this, "stock_event_main_switch_tab");
        if (h5Page != null) {
            h5Page.exitPage();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the page hears a "resume" message over its bridge, but
        // only if a page exists and has a bridge.
        if (!hidden && h5Page != null && h5Page.getBridge() != null) {
            h5Page.getBridge().sendToWeb("resume", null, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        adBannerView.updateSpaceCode("QIANBAO_TRADE_NOTIE");
        // A forced-profile fragment refreshes only through parseParams or switch-tab events, not
        // on every resume.
        if (tabSelected && !forceShowProfile) {
            queryStockBind();
        }
    }

    @Override
    public void onEvent(String topic, Object event) {
        if (TextUtils.equals(topic, "stock_event_main_switch_tab") && event instanceof String) {
            // Any other tab's id deselects this one, so later resumes skip the query until this
            // tab is chosen again.
            if (TextUtils.equals((String)event, tabId)) {
                tabSelected = true;
                queryStockBind();
            } else {
                tabSelected = false;
            }
        }
    }

    private void queryStockBind() {
        RpcRunConfig stockBindConfig = new RpcRunConfig();
        stockBindConfig.showNetError = true;
        stockBindConfig.showWarn = true;
        RpcRunner.run(stockBindConfig, new QueryStockBindRunnable(), new RpcSubscriber<StockProfileApplyResult>() {
            @Override
            protected final void onSuccess(StockProfileApplyResult data) {
                super.onSuccess(data);
                // A result missing either list changes nothing: neither the title bar icon nor the
                // page.
                if (null == data.acceptInstList || null == data.sucessInstList) {
                    return;
                }
                String tradeProfileUrl = "/www/tradeprofile.html?iswebview=true";
                if (forceShowProfile) {
                    tradeProfileUrl = "/www/tradeprofile.html?iswebview=true";
                } else {
                    // When forceShowProfile is false, every result with both lists present reaches
                    // exactly one state: any success gives 1; no success and no accepted entry
                    // with no failures gives 2; otherwise the result gives 3.
                    if (data.sucessInstList.size() > 0) {
                        tradeProfileUrl = "/www/tradehome.html";
                        StockEventHelper.postEvent("stock_titlebar_righticon", true);
                        if (profileState == 1)
                            return;
                        profileState = 1;
                    } else if (data.acceptInstList.size() == 0 && data.sucessInstList.size() == 0 && (data.failInstList == null || data.failInstList.size() == 0)) {
                        tradeProfileUrl = "/www/tradeprofile.html?iswebview=true";
                        StockEventHelper.postEvent("stock_titlebar_righticon", false);
                        if (profileState == 2)
                            return;
                        profileState = 2;
                    } else if (data.sucessInstList.size() == 0 && data.acceptInstList.size() > 0 || data.failInstList != null && data.failInstList.size() > 0) {
                        tradeProfileUrl = "/www/tradeprofile.html?iswebview=true";
                        StockEventHelper.postEvent("stock_titlebar_righticon", true);
                        if (profileState == 3)
                            return;
                        profileState = 3;
                    }
                }

                // The URL is always set by this point, so this block runs for every result that
                // did not return early.
                if(!TextUtils.isEmpty(tradeProfileUrl)){
                    Bundle params = new Bundle();
                    H5Bundle bundle = new H5Bundle();
                    params.putString("appId", "66666722");
                    params.putString("url", tradeProfileUrl);
                    bundle.setParams(params);
                    // Each load creates a new page and replaces the previous one in the container.
                    // h5Page keeps the current one, and that is the page onDestroy exits.
                    if (h5Page != null) {
                        tradeContainer.removeView(h5Page.getContentView());
                        h5Page.exitPage();
                    }
                    // The page is created through the H5 service found by interface name, under a
                    // fixed appId, using the hosting activity.
                    h5Page = ((H5Service)H5Utils.findServiceByInterface(H5Service.class.getName())).createPage(getActivity(), bundle);
                    View h5PageView = h5Page.getContentView();
                    // The page content fills the container in both directions.
                    LinearLayout.LayoutParams tradeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    tradeContainer.addView(h5PageView,tradeParams);
                }
            }

            @Override
            protected final void onFail(StockProfileApplyResult data) {
                super.onFail(data);
            }

            @Override
            protected final void onException(Exception exception, RpcTask taskProxy) {
                super.onException(exception, taskProxy);
            }
        });
    }

    /**
     * The RPC runner calls execute; it ignores its args and makes one blocking call to the profile
     * service, which returns the success, accepted and failed lists read in onSuccess.
     */
    public static class QueryStockBindRunnable implements RpcRunnable<StockProfileApplyResult> {

        @Override
        public StockProfileApplyResult execute(Object... args) {
            return RpcUtil.getRpcProxy(StockProfile.class).apply();
        }
    }
}
