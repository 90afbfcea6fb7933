/*
 * Shows one portfolio group's stock list in a sticky-header list inside a pull-to-refresh view,
 * with a footer component for adding stocks and showing a market-data notice. Lifecycle callbacks,
 * setUserVisibleHint and selectPortfolioTab all lead to onVisible or onInvisible. These start or
 * stop the presenter's stock updates and register or unregister event-bus subscriptions. The
 * inherited groupState carries the group id, visibility and sort type. The inherited isPrepared
 * flag is set once the view exists, and visibility changes are ignored until then. The handler
 * given to the footer component turns MSG_REFRESH_LIST messages into a new list request and an
 * update restart.
 */
package com.belrovia.wealth.stock.portfolio;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.beehive.eventbus.ThreadMode;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APOverView;
import com.alipay.mobile.commonui.widget.APPullRefreshView;
import com.belrovia.wealth.stock.portfolio.component.AddPortfolioComponent;
import com.belrovia.wealth.stock.portfolio.data.PortfolioDataBean;
import com.belrovia.wealth.stock.portfolio.data.PortfolioDataCenter;
import com.belrovia.wealth.stock.portfolio.data.bean.OptionalStockHint;
import com.belrovia.wealth.stock.portfolio.stickylistview.StickyListHeadersListView;
import com.belrovia.wealth.stock.portfolio.ui.PortfolioPresenter;
import com.belrovia.wealth.stock.portfolio.util.StockCacheHelper;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.stockcommon.utils.DateUtil;
import com.belrovia.wealth.stockcommon.utils.StockCompat;
import com.belrovia.wealth.uiwidget.OverViewInterface;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PortfolioItemFragment extends PortfolioBaseFragment implements IEventSubscriber {

    private static final String TAG = PortfolioItemFragment.class.getSimpleName();

    /**
     * Message code handled by the handler below; any other code is ignored.
     */
    public static final int MSG_REFRESH_LIST = 1;

    /**
     * Inflated once and kept, so a recreated view hierarchy reuses the same list, presenter and
     * listeners.
     */
    private View portfolioView;

    private StickyListHeadersListView mListView;

    private APPullRefreshView mAPPullRefreshView;

    private APOverView mOverView;

    private AddPortfolioComponent mAddPortfolioComponent;

    private PortfolioPresenter mPortfolioPresenter;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment.
     * onInvisible drops every pending message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH_LIST:
                    refreshList();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, groupId keeps whatever value groupState already holds.
            groupState.groupId = bundle.getString("GROUP_NAME");
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing only stops work while the shared bean says the portfolio tab is current.
        if (PortfolioDataBean.getInstance().isOnPortfolioTab) {
            LoggerFactory.getTraceLogger().info(TAG, "PortfolioItemFragment...onPause");
            if (mPortfolioPresenter != null) {
                mPortfolioPresenter.onPause();
            }
            onInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (PortfolioDataBean.getInstance().isOnPortfolioTab) {
            // Returning from the edit screen skips the reload once; the else branch clears that
            // flag. It also clears it when the app is not Alipay or the group is hidden.
            if (StockCompat.isAlipay() && groupState.isVisible && !PortfolioEditActivity.backFromEditActivity) {
                // The list is requested both fresh and from cache, and then onVisible restarts the
                // updates.
                PortfolioDataCenter.getInstence().requestPortfolioListData();
                PortfolioDataCenter.getInstence().requestPortfolioListCacheData();

                onVisible();
            } else {
                PortfolioEditActivity.backFromEditActivity = false;
            }

            if (mPortfolioPresenter != null) {
                mPortfolioPresenter.onResume();
            }

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LoggerFactory.getTraceLogger().debug(TAG, "PortfolioItemFragment.......onStop");
        // Runs on every stop, whether or not the portfolio tab is current.
        PortfolioDataCenter.getInstence().forceSaveAll(true);
        LoggerFactory.getTraceLogger().debug(TAG, ".......PortfolioFragment onStop finish");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // isPrepared is set only after the list, pull view and presenter exist, which lets the
        // visibility methods act.
        if (portfolioView == null) {
            portfolioView = inflater.inflate(R.layout.stock_portfolio_main_item_view, null);
            initListView();
            // initListView must run first, because the presenter takes the list and pull view it
            // fills in. mOverView is assigned only inside getOverView, so it may still be null
            // when passed here.
            mPortfolioPresenter = new PortfolioPresenter(getContext(), getActivity(),
                groupState, mListView, mAPPullRefreshView);
            mPortfolioPresenter.setmOverView(mOverView);
            mPortfolioPresenter.setmAddPortfolioComponent(mAddPortfolioComponent);
            isPrepared = true;
        }
        // The background is cleared each time the view is handed back, not only on first
        // inflation.
        portfolioView.setBackgroundResource(0);
        return portfolioView;
    }

    private void initListView() {

        mAPPullRefreshView = (APPullRefreshView) portfolioView.findViewById(R.id.stock_portfolio_pullrefreshview);
        mAPPullRefreshView.setBackgroundResource(0);
        mAPPullRefreshView.setVisibility(View.VISIBLE);
        mAPPullRefreshView.setEnablePull(true);
        mAPPullRefreshView.setRefreshListener(new APPullRefreshView.RefreshListener() {
            @Override
            public boolean canRefresh() {
                // A pull is allowed only when a presenter exists and the list is scrolled to the
                // top.
                return mPortfolioPresenter != null && mPortfolioPresenter.hasListViewScrollTop();
            }

            @Override
            public APOverView getOverView() {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                int refreshId = StockCompat.isAlipay() ? com.belrovia.wealth.stockcommon.R.layout.pull_to_refresh_header_vertical_local_alipay : com.belrovia.wealth.stockcommon.R.layout.pull_to_refresh_header_vertical_local_wealth;
                // The header is kept in mOverView so onVisible can stamp the current time on it.
                mOverView = (APOverView) inflater.inflate(refreshId, null);
                return mOverView;

            }

            @Override
            public void onRefresh() {
                // A pull asks only for fresh list data, then switches the presenter into its
                // refreshing state.
                PortfolioDataCenter.getInstence().requestPortfolioListData();
                if (null != mPortfolioPresenter) {
                    mPortfolioPresenter.setIsRefreshing(true);
                    mPortfolioPresenter.setRefreshingView(true);
                }

            }
        });

        mListView = (StickyListHeadersListView) portfolioView.findViewById(R.id.stock_portfolio_list_view);
        mListView.setDividerHeight(0);
        mListView.setAreHeadersSticky(true);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The footer component is built once and gets this fragment's handler.
        if (mAddPortfolioComponent == null) {
            mAddPortfolioComponent = new AddPortfolioComponent(getContext(), groupState);
            mAddPortfolioComponent.setHandler(handler);
        }
        mListView.addFooterView(mAddPortfolioComponent);

        initAgreementView();
    }

    private void initAgreementView() {
        // The hint comes from cache and may be null; handleAgreementVew then leaves the footer
        // unchanged.
        OptionalStockHint hint = (OptionalStockHint) StockCacheHelper.getObject("cache_optional_tip_info", OptionalStockHint.class);
        handleAgreementVew(hint);
    }

    private void onInvisible() {
        if (StockCompat.isAlipay()) {
            // Clears pending MSG_REFRESH_LIST messages so no refresh restarts updates after the
            // page is hidden.
            handler.removeCallbacksAndMessages(null);
            LoggerFactory.getTraceLogger().info(TAG, "PortfolioItemFragment...ALIPAY_onPause");
            if (mPortfolioPresenter != null) {
                mPortfolioPresenter.stopStockUpdate();
                LoggerFactory.getTraceLogger().debug(TAG, "PortfolioItemFragment onPause->stopStockUpdate");
            }

            EventBusManager.getInstance().unregister(this, "post_optional_tip_info");
            // Only group "-1" subscribes to the red-dot event, matching registerEvent, so only
            // that group unregisters it.
            if ("-1".equalsIgnoreCase(groupState.groupId)) {
                EventBusManager.getInstance().unregister(this, "add_optional_red_show_tag");
            }
        }
    }

    private void onVisible() {
        // All three conditions must hold, so a call before the view exists or while the group is
        // hidden does nothing.
        if (StockCompat.isAlipay() && groupState.isVisible && this.isPrepared) {

            initAgreementView();

            registerEvent();

            LoggerFactory.getTraceLogger().debug(TAG, ".......PortfolioItemFragment...onVisible");
            // The header time is set only when the header implements OverViewInterface.
            if (mOverView instanceof OverViewInterface) {
                ((OverViewInterface) mOverView).setTime(DateUtil.DateToString(new Date(), "MM-dd HH:mm:ss", Locale.CHINA));
            }
            if (mPortfolioPresenter != null) {
                mPortfolioPresenter.startStockUpdate();
                LoggerFactory.getTraceLogger().debug(TAG, ".......PortfolioItemFragment...onVisible->startStockUpdate");
            }
        }
    }

    /**
     * Runs on the handler's thread: it requests fresh data and restarts updates without checking
     * visibility.
     */
    private void refreshList() {
        LoggerFactory.getTraceLogger().info(TAG, "#refreshList");

        PortfolioDataCenter.getInstence().requestPortfolioListData();

        if (mPortfolioPresenter != null) {
            LoggerFactory.getTraceLogger().info(TAG, "presenter#startStockUpdate");
            mPortfolioPresenter.startStockUpdate();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility hints that arrive before onCreateView has finished are dropped.
        if (this.isPrepared) {
            if (isVisibleToUser) {
                onPageResume();
                onVisible();
            } else {
                onInvisible();
            }
        }
    }

    /**
     * Same visibility handling as setUserVisibleHint, for callers that switch the portfolio tab
     * directly.
     */
    public void selectPortfolioTab(boolean isVisible) {
        if (this.isPrepared) {
            if (isVisible) {
                onPageResume();
                onVisible();
            } else {
                onInvisible();
            }
        }
    }

    public void onPageResume() {
        // The exposure event fires only when the group has at least one item and a presenter
        // exists. The sort type picks the "state" value: 258 gives "Chg", 259 "change", 260
        // "turnover", and anything else the default text.
        if (PortfolioDataCenter.getInstence().getGroupData(groupState).size() > 0) {
            Map<String, String> map = new HashMap<>();
            if(null != mPortfolioPresenter) {
                switch (groupState.mSortBizType) {
                    case 258:
                        map.put("state", "Chg");
                        break;
                    case 259:
                        map.put("state", "change");
                        break;
                    case 260:
                        map.put("state", "turnover");
                        break;
                    default:
                        map.put("state", "defalut");
                        break;
                }
                SpmTracker.expose(PortfolioItemFragment.this, "SJS64.b1896.c3848.d6082", Constants.MONITOR_BIZ_CODE, map);
            }

        }

        if(null != mPortfolioPresenter) {
            // Both exposure flags are reset so the footer exposure can be reported again on each
            // page resume.
            mPortfolioPresenter.setmAddViewHasExpose(false);
            mPortfolioPresenter.setmAgreementHasExpose(false);
            if(null != mPortfolioPresenter) {
                mPortfolioPresenter.exposeFooterView();
            }
        }
    }

    private void registerEvent() {

        // Events are delivered on the UI thread because onEvent touches footer views.
        EventBusManager.getInstance().register(this, ThreadMode.UI, "post_optional_tip_info");
        if ("-1".equalsIgnoreCase(groupState.groupId)) {
            EventBusManager.getInstance().register(this, ThreadMode.UI, "add_optional_red_show_tag");
        }

    }

    public void handleAgreementVew(OptionalStockHint hint) {
        // A null hint, or group "-4", leaves the notice untouched.
        if (null != hint && !TextUtils.equals(groupState.groupId, "-4")) {
            // A group whose data has hasDelayState uses delayString; a group with no entry in the
            // map counts as not delayed.
            String tips = null != PortfolioDataBean.getInstance().mAllPortfolioDataMap.get(groupState.groupId) && PortfolioDataBean.getInstance().mAllPortfolioDataMap.get(groupState.groupId).hasDelayState ? hint.delayString : hint.noDelayString;
            String noTip = null != PortfolioDataBean.getInstance().mAllPortfolioDataMap.get(groupState.groupId) && PortfolioDataBean.getInstance().mAllPortfolioDataMap.get(groupState.groupId).hasDelayState ? "点击查看《行情使用声明》,\"延\"表示延时15分钟" : "点击查看《行情使用声明》";
            // With non-empty tips and a URL, tips is shown. With empty tips and a URL, the
            // built-in noTip text is shown, including the delay note for delayed groups. Without a
            // URL, the notice is hidden.
            if (!TextUtils.isEmpty(tips) && !TextUtils.isEmpty(hint.stockHintUrl)) {
                mAddPortfolioComponent.showAgreementView(tips, hint.stockHintUrl);
            } else if (TextUtils.isEmpty(tips) && !TextUtils.isEmpty(hint.stockHintUrl)) {
                mAddPortfolioComponent.showAgreementView(noTip, hint.stockHintUrl);
            } else {
                mAddPortfolioComponent.hideAgreementView();

            }
        }
    }

    @Override
    public void onEvent(String key, Object data) {
        LoggerFactory.getTraceLogger().debug(TAG, "onEvent.......data" + data);
        // A tip event whose payload is not an OptionalStockHint is ignored.
        if (TextUtils.equals(key, "post_optional_tip_info")) {
            if (data instanceof OptionalStockHint) {
                handleAgreementVew((OptionalStockHint) data);
            }
        } else if (TextUtils.equals(key, "add_optional_red_show_tag")) {
            // The red dot changes only for group "-1" and only for a Boolean payload.
            if (data instanceof Boolean && null != mAddPortfolioComponent
                && "-1".equalsIgnoreCase(groupState.groupId)) {
                mAddPortfolioComponent.setRedPointShow((Boolean) data);
            }
        }
    }
}
