/*
 * Receives the callbacks of the bill-list query RPC for a BillListActivity and writes each outcome
 * into the activity's shared state. That state includes the paging cursor and page type on
 * queryReq, hasMorePages, consumeVersion, lastQuery with the title bar's month button, the
 * statistic line and the adapter's items. Cached and live results both go through
 * activity.onListLoaded, with a flag telling them apart. The failure paths choose how listRunner
 * shows its next load: the title-bar loading indicator only while the first page is still empty,
 * silent otherwise. onFinishEnd stops all progress indicators unless the activity is finishing.
 */
package com.alipay.mobile.bill.list.ui;

import android.view.View;

import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobilebill.common.service.model.pb.QueryListRes;
import com.alipay.mobilebill.common.service.model.pb.SingleListItem;

import java.util.List;

final class BillListQuerySubscriber extends RpcSubscriber {
	final BillListActivity activity;
	/**
	 * True when an already shown list is being reloaded; onFinishStart then keeps the current
	 * items, and onSuccess refreshes the month button.
	 */
	final boolean isRefresh;

	BillListQuerySubscriber(BillListActivity activity, ActivityResponsable act, boolean isRefresh) {
		super(act);
		this.activity = activity;
		this.isRefresh = isRefresh;
	}

	@Override
	protected final void onCacheSuccess(Object result) {
		// The cached payload is cast to QueryListRes; a null cache skips every UI update below.
		QueryListRes cacheResult = (QueryListRes) result;
		super.onCacheSuccess(cacheResult);
		if (cacheResult != null) {
			List<SingleListItem> items = cacheResult.billListItems;
			if (StringUtils.isNotEmpty(cacheResult.billByMonthJumpUrl)) {
				// A non-empty month-bill URL is stored as lastQuery and shows the title bar's left
				// button with the month icon; an empty URL leaves the button as it was.
				activity.lastQuery = cacheResult.billByMonthJumpUrl;
				if (StringUtils.isNotEmpty(activity.lastQuery)) {
					activity.titleBar.setLeftButtonIcon(activity.getResources().getDrawable(R.drawable.icon_month_bill));
					activity.titleBar.getLeftButton().setVisibility(View.VISIBLE);
				} else {
					activity.titleBar.getLeftButton().setVisibility(View.GONE);
				}
			}
			
			// true marks the items as cached data; the title-bar progress bar started next keeps
			// spinning until onFinishEnd stops it.
			activity.onListLoaded(cacheResult, true);
			if (activity.titleBar != null) {
				activity.titleBar.startProgressBar();
			}
		}
	}

	@Override
	protected final void onException(Exception ex, RpcTask task) {
		super.onException(ex, task);

		// For a later page, load-more is turned off after an exception; onSuccess turns it back on
		// when a later page arrives.
		if (!activity.isFirstPage) {
			activity.adapter.setLoadMoreEnabled(false);
		}

		// Loading Mode
		if (activity.isFirstPage && activity.adapter != null && activity.adapter.getCount() == 0) {
			// The mode is chosen for the next run of listRunner, e.g. a first page with 0 items
			// gives TITLEBAR_LOADING, while a first page with 5 items, or any later page, gives
			// SILENT.
			activity.listRunner.getRpcRunConfig().loadingMode = LoadingMode.TITLEBAR_LOADING;
		} else {
			activity.listRunner.getRpcRunConfig().loadingMode = LoadingMode.SILENT;
		}
	}

	@Override
	protected final void onFail(Object result) {
		QueryListRes queryResult = (QueryListRes) result;

		if (activity.isFirstPage && queryResult != null) {
			// A failed first-page response still carries consumeVersion; when isAdvancedConsume
			// then holds, the loading state is set back to false.
			activity.consumeVersion = queryResult.consumeVersion;
			if (activity.isAdvancedConsume()) {
				activity.onLoadingChanged(false);
			}
		}

		// The follow action takes precedence: when handleFollowAction deals with the response, no
		// warning is shown here.
		if (RpcUtil.handleFollowAction(this, queryResult)) {
			LogCatUtil.info("billapp", "bill list handle follow action");
		} else {
			if (queryResult == null) {
				// A null result falls back to the default RpcSubscriber failure handling; a
				// non-null one only warns while the list is empty, using desc or the generic error
				// string, so a failure over shown items stays silent.
				super.onFail(queryResult);
			} else if (activity.adapter.getCount() == 0) {
				String msg = queryResult.desc;
				if (StringUtils.isEmpty(msg)) {
					msg = activity.getResources().getString(R.string.bill_system_error_tip);
				}

				this.getRpcUiProcessor().showWarn(msg, null);
			}
		}

		// After a failure, load-more and the loading mode follow the same rules as in onException.
		if (!activity.isFirstPage) {
			activity.adapter.setLoadMoreEnabled(false);
		}

		// Loading Mode
		if (activity.isFirstPage && activity.adapter != null && activity.adapter.getCount() == 0) {
			activity.listRunner.getRpcRunConfig().loadingMode = LoadingMode.TITLEBAR_LOADING;
		} else {
			activity.listRunner.getRpcRunConfig().loadingMode = LoadingMode.SILENT;
		}
	}

	@Override
	protected final void onFinishEnd() {
		super.onFinishEnd();
		// All UI cleanup is skipped once the activity is finishing.
		if (!activity.isFinishing()) {
			if (activity.titleBar != null) {
				activity.titleBar.stopProgressBar();
			}
			activity.hideProgress();
			activity.pullRefresh.refreshFinished();
			activity.loadingView.setVisibility(View.GONE);
			// onlineLinkEnded makes the LINK_BILL_ONLINE record commit once, on the first finished
			// query, and not again while the flag stays true.
			if (!activity.onlineLinkEnded) {
				activity.onlineLinkEnded = true;
				MainLinkRecorder.getInstance().commitLinkRecord("LINK_BILL_ONLINE");
			}
		}
	}

	@Override
	protected final void onFinishStart() {
		super.onFinishStart();
		// The mode is reset to SILENT here; onException and onFail also assign it.
		activity.listRunner.getRpcRunConfig().loadingMode = LoadingMode.SILENT;
		// A non-refresh load of the first page hides the footer and empties the adapter, so the
		// old rows are cleared.
		if (!isRefresh) {
			if (activity.isFirstPage) {
				activity.footerView.hideFooter();
				activity.adapter.clearItems();
			}
		}
	}

	@Override
	protected final void onStart() {
		super.onStart();
		// On a first page the statistic line is hidden; with a nonzero start and end time,
		// pendingText is cleared and loadStatistic is called, and onSuccess shows pendingText only
		// if it has been filled.
		if (activity.isFirstPage) {
			activity.statisticText.setVisibility(View.GONE);
			if (activity.queryReq.startTime != null && activity.queryReq.startTime != 0L && activity.queryReq.endTime != null
					&& activity.queryReq.endTime != 0L) {
				activity.pendingText = null;
				activity.loadStatistic();
			}
		}
	}

	@Override
	protected final void onSuccess(Object result) {
		QueryListRes queryResult = (QueryListRes) result;
		super.onSuccess(queryResult);

		// The response's paging cursor and next page type go into queryReq for the next request,
		// and hasMore decides whether more pages can be asked for.
		activity.queryReq.paging = queryResult.paging;
		activity.queryReq.pageType = queryResult.nextQueryPageType;
		activity.hasMorePages = queryResult.hasMore;
		// From a live result, only a refresh updates the month button; a cached result does so in
		// onCacheSuccess.
		if (isRefresh) {
			if (StringUtils.isNotEmpty(queryResult.billByMonthJumpUrl)) {
				activity.lastQuery = queryResult.billByMonthJumpUrl;
				if (StringUtils.isNotEmpty(activity.lastQuery)) {
					activity.titleBar.setLeftButtonIcon(activity.getResources().getDrawable(R.drawable.icon_month_bill));
					activity.titleBar.getLeftButton().setVisibility(View.VISIBLE);
				} else {
					activity.titleBar.getLeftButton().setVisibility(View.GONE);
				}
			}
		}

		// false marks the items as live rather than cached.
		activity.onListLoaded(queryResult, false);

		if (!activity.isFirstPage) {
			activity.adapter.setLoadMoreEnabled(true);
		}

		// The statistic line appears only for a first page with a nonzero time range, at least one
		// item and a non-empty pendingText.
		if (StringUtils.isNotEmpty(activity.pendingText) && activity.queryReq.startTime != null
				&& activity.queryReq.startTime != 0L && activity.queryReq.endTime != null && activity.queryReq.endTime != 0L
				&& activity.isFirstPage && queryResult.billListItems.size() > 0) {
			activity.statisticText.setText(activity.pendingText);
			activity.statisticText.setVisibility(View.VISIBLE);
		}
		if (activity.isFirstPage) {
			// As in onFail, the first page records consumeVersion and resets the loading state
			// when isAdvancedConsume is true.
			activity.consumeVersion = queryResult.consumeVersion;
			if (activity.isAdvancedConsume()) {
				activity.onLoadingChanged(false);
			}
		}
	}
}
