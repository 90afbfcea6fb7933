/*
 * Presents one portfolio group's sticky stock list. It listens to the shared data center for the
 * group, copies each query result into the in-memory model, and updates the adapter with a 1500 ms
 * throttle. It tracks which rows are on screen so that only those symbols are registered for live
 * quotes and reported as exposed. Scroll and pull events drive that: moving unregisters, and going
 * idle recomputes the window and registers again. A long press opens a popup toolbar whose actions
 * change the local list first and then sync it to the server. A protect counter skips a few query
 * results while such a change is in flight.
 */
package com.belrovia.wealth.stock.portfolio.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.finscbff.portfolio.operation.GroupKeyInfoPB;
import com.alipay.finscbff.portfolio.operation.PortfolioSyncAndDeleteResultPB;
import com.alipay.finscbff.portfolio.operation.SyncRequestItemPB;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APOverView;
import com.alipay.mobile.commonui.widget.APPullRefreshView;
import com.belrovia.wealth.stock.portfolio.PortfolioEditActivity;
import com.belrovia.wealth.stock.portfolio.R;
import com.belrovia.wealth.stock.portfolio.adapter.PortfolioViewAdapter;
import com.belrovia.wealth.stock.portfolio.component.AddPortfolioComponent;
import com.belrovia.wealth.stock.portfolio.component.PortfolioBaseComponent;
import com.belrovia.wealth.stock.portfolio.constants.ItemToolEnum;
import com.belrovia.wealth.stock.portfolio.data.PortfolioDataCenter;
import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioDataInfo;
import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioDataModel;
import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioState;
import com.belrovia.wealth.stock.portfolio.data.rpc.subscriber.PortfolioEventNotifyRpcSubscriber;
import com.belrovia.wealth.stock.portfolio.listener.PortfolioDataCallback;
import com.belrovia.wealth.stock.portfolio.server.PortfolioServer;
import com.belrovia.wealth.stock.portfolio.stickylistview.StickyListHeadersListView;
import com.belrovia.wealth.stock.portfolio.util.CommonUtils;
import com.belrovia.wealth.stock.portfolio.util.PFSaveUtils;
import com.belrovia.wealth.stock.portfolio.util.SortStateUtils;
import com.belrovia.wealth.stock.portfolio.util.StockCacheHelper;
import com.belrovia.wealth.stock.portfolio.util.StockPriceWarnUtil;
import com.belrovia.wealth.stock.portfolio.widget.ListItemToolbarView;
import com.belrovia.wealth.stock.portfolio.widget.PortfolioOperationView;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.stockcommon.utils.DateUtil;
import com.belrovia.wealth.financechart.QuotationTypeUtil;
import com.belrovia.wealth.uiwidget.OverViewInterface;
import com.belrovia.wealth.uiwidget.PullRefreshInterface;
import com.belrovia.wealth.uiwidget.common.ui.view.AFAlertDialog;
import com.belrovia.wealth.uiwidget.util.MobileUtil;
import com.belrovia.wealth.uiwidget.wealthui.PullListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as three listeners at once: row and sort callbacks from the list components, list query and
 * change results from the data center, and callbacks from the operation view.
 */
public final class PortfolioPresenter implements PortfolioBaseComponent.IStockPortfolioComponentListener,
		PortfolioDataCenter.IPortfolioListDataCenter, PortfolioOperationView.IPortfolioOperationListener {
	private static final String TAG = PortfolioPresenter.class.getSimpleName();
	/**
	 * The context is also cast to Activity when the toolbar is placed, so it must be an activity.
	 */
	private Context mContext;
	private Activity mActivity;
	/**
	 * Shared group state: groupId keys listener registration and server sync, isVisible gates
	 * symbol registration, and the sort fields are read and rewritten by the sort switch.
	 */
	private PortfolioState groupState;
	private PortfolioUIController mPortfolioUIController;
	private PortfolioViewAdapter mViewAdpter;
	/**
	 * In-memory model whose current list backs the adapter through the UI controller; every row
	 * position used here indexes into that list.
	 */
	private PortfolioDataModel mListData;
	private ListItemToolbarView mListItemToolbarView;
	private StickyListHeadersListView mListView;
	private APPullRefreshView mRefreshView;
	private APOverView mOverView;
	/**
	 * Set after the delete action; the next list change result uses it to pick a success or
	 * failure toast and clears it, and cancelling the dialog clears it too.
	 */
	private boolean isDeleteStock = false;
	/**
	 * Set by the owner before a pull refresh, and cleared once updateViewSuccess or updateViewFail
	 * finishes the refresh view.
	 */
	private boolean isRefreshingView = false;
	private boolean isListViewScrollTop = true;
	/**
	 * When true on a success, the overview gets a fresh time stamp.
	 */
	private boolean isRefreshing;
	private AddPortfolioComponent mAddPortfolioComponent;
	/**
	 * The filtered part of the visible window: for HK rows only index types, for other markets
	 * every row whose dataType isn't FUND. While non-empty, unregistering actually calls the data
	 * center.
	 */
	private List<String> mSymbolList = new ArrayList<String>();//放最终要注册的
	/**
	 * Every visible symbol with no filter; it's what gets sent with the notify event request.
	 */
	private List<String> mAllSymbolList = new ArrayList<String>();//放临时算曝光和请求的（请求只有股票和指数，曝光有全部）
	private PortfolioEventNotifyRpcSubscriber eventResult;
	/**
	 * Zero means nothing has been shown yet, which forces a full adapter refresh on the first
	 * success; otherwise it is the base for the 1500 ms throttle.
	 */
	private long lastUpdateTime = 0; // 最后一次刷新的时间
	/**
	 * Set by a sort change, so the next success refreshes the adapter and rebuilds the registered
	 * window.
	 */
	private boolean isOperationStock = false;
	/**
	 * While true, updateViewSuccess drops incoming query results so they don't replace a locally
	 * moved or deleted row. It ends after three dropped results or on the next list change result.
	 */
	private boolean isChangingStockState = false;
	private int mSafeProetctCount = 0;
	/**
	 * Row index (header views already subtracted) of the row the toolbar was last shown for; the
	 * toolbar actions act on this index.
	 */
	private int mPreviousClickPosition;
	/**
	 * Last touch x reported by onItemTouch, used to center the toolbar under the finger.
	 */
	private float mXTouch;
	/**
	 * Maps a row position to its "symbol.market" string for the current visible window;
	 * configStockList rebuilds it.
	 */
	private Map<Integer, String> mExposeList = new HashMap<Integer, String>();
	private boolean mAddViewHasExpose = false;
	private boolean mAgreementHasExpose = false;
	/**
	 * A position is exposed once until this list is cleared, which happens at each
	 * startStockUpdate and on operation or forced refreshes.
	 */
	private List<Integer> mExposedList = new ArrayList<Integer>();// 已曝光的列表


	/**
	 * The list view must be non-null because initData sets the adapter on it right away. The
	 * subscriber is bound to this group's state and is passed with every notify event request.
	 */
	public PortfolioPresenter(Context context, Activity activity, PortfolioState groupState,
			StickyListHeadersListView listView, APPullRefreshView refreshView) {
		mContext = context;
		mActivity = activity;
		this.groupState = groupState;
		mListView = listView;
		mRefreshView = refreshView;
		eventResult = new PortfolioEventNotifyRpcSubscriber(this.groupState);
		initData();
	}

	/**
	 * Returns {x, y}. x is passed through unchanged. y is the anchor's top on screen minus
	 * paddingY and heightOffset, which puts the popup above the row. Example: anchor top 800,
	 * paddingY 90 and heightOffset 30 give y = 680.
	 */
	private int[] calculatePopWindowPos(View anchorView, int paddingY, int paddingX, int heightOffset,
			ListItemToolbarView mListItemToolbarView, boolean isFirstItem) {
		LoggerFactory.getTraceLogger().debug("calculatePopWindowPos", String.valueOf(isFirstItem));
		int windowPos[] = new int[2];
		int anchorLoc[] = new int[2];
		anchorView.getLocationOnScreen(anchorLoc);
		windowPos[0] = paddingX;
		windowPos[1] = anchorLoc[1] - paddingY - heightOffset;
		if (mListItemToolbarView != null) {
			mListItemToolbarView.showUPIndicator(false);
		}
		return windowPos;
	}

	/**
	 * Rebuilds the three window collections from the list view's visible range. If the model is
	 * empty, the method returns before clearing, so the previous window is kept. Example: first
	 * visible 2 and last visible 6 give an end of 7; with 5 rows the end is clamped to 5, so rows
	 * 2 to 4 are read.
	 */
	private void configStockList() {
		if (mListData == null || mListData.getCurrentPortfolioListData() == null
				|| mListData.getCurrentPortfolioListData().size() == 0) {
			LoggerFactory.getTraceLogger().debug(TAG, "....mCurrentPortfolioList is null or size is 0");
			return;
		}
		mExposeList.clear();
		mSymbolList.clear();
		mAllSymbolList.clear();
		List<PortfolioDataInfo> mCurrentPortfolioList = new ArrayList<PortfolioDataInfo>();
		mCurrentPortfolioList.addAll(mListData.getCurrentPortfolioListData());//为了防止循环中数组的长度变化而出现数组下标越界
		int firstVisibleItem = mListView.getFirstVisiblePosition();//得到当前可视范围的第一个索引值
		// This is one past the last visible index, not a count. The loop below stops before it,
		// and it is clamped to the list size.
		int visibleItemCount = mListView.getLastVisiblePosition() + 1;
		// These bounds are kept only for the log written when scrolling stops.
		mStartIndex = firstVisibleItem;
		mEndIndex = visibleItemCount;
		LoggerFactory.getTraceLogger().info(TAG,
				"firstVisibleItem：" + firstVisibleItem + ",visibleItemCount:" + visibleItemCount);
		// Here the collections are already cleared, so an empty range leaves nothing to register
		// or expose.
		if (firstVisibleItem >= visibleItemCount || visibleItemCount == 0) {
			return;
		} else {
			if (visibleItemCount > mCurrentPortfolioList.size()) {
				visibleItemCount = mCurrentPortfolioList.size();
				mEndIndex = visibleItemCount;
			}
			// An exception stops the loop but keeps whatever was collected before it.
			try {
				for (int i = firstVisibleItem; i < visibleItemCount; i++) {
					PortfolioDataInfo info = mCurrentPortfolioList.get(i);
					if (info != null && !TextUtils.isEmpty(info.stockSymbol)) {
						String symbol = info.stockSymbol + "." + info.market;
						mExposeList.put(i, symbol);
						mAllSymbolList.add(symbol);
						// HK rows qualify only when their stockType is an index; rows from other
						// markets qualify unless their dataType is FUND.
						if (QuotationTypeUtil.isHK(info.market) ? QuotationTypeUtil.isIndex(info.stockType)
								: !TextUtils.equals(info.dataType, "FUND")) {
							mSymbolList.add(symbol);
						}
					}
				}
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().warn(TAG, "configStockList error");
			}
			LoggerFactory.getTraceLogger().info(TAG, "计算刷新list的股票为：" + mSymbolList.toString());
		}
	}

	/**
	 * The key is stockID for STOCK rows (compared ignoring case) and productId otherwise, and it
	 * maps to the dataType. It is sent as a delete map with no sync request. On success, the
	 * current list, from which the caller has already removed the row, is written to local
	 * storage.
	 */
	private void deleStockItem(final PortfolioDataInfo item) {
		Map<String, String> items = new HashMap<String, String>();
		String code = "STOCK".equalsIgnoreCase(item.dataType) ? item.stockID : item.productId;
		items.put(code, item.dataType);
		PortfolioServer.getInstance().syncAndDeletePortfolioList(items, groupState.groupId, null, false,
				new PortfolioDataCallback<PortfolioSyncAndDeleteResultPB>() {
					@Override
					public void onManagerPortfolioListException(Exception e, String errorMsg) {
						Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG).show();
					}

					@Override
					public void onManagerPortfolioListFail(PortfolioSyncAndDeleteResultPB t, String errorMsg) {
						Toast.makeText(mContext, "删除股票失败，请稍后再试", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onManagerPortfolioListSuccess(PortfolioSyncAndDeleteResultPB result, String msg) {
						PFSaveUtils.syncNativeGroupData(mListData.getCurrentPortfolioListData(), groupState.groupId);
					}
				});
		LoggerFactory.getTraceLogger().info(TAG, "[Stock:Stock:portfolio]Editing :  removing item : " + code);
	}

	/**
	 * 从表中删除当前选中的item
	 */
	private void deleteItemFromList() {
		int groupSize = mListData.getCurrentPortfolioListData().size();
		if (mPreviousClickPosition < groupSize) {
			final PortfolioDataInfo item = mListData.getCurrentPortfolioListData().get(mPreviousClickPosition);
			AFAlertDialog aFAlertDialog = new AFAlertDialog(mContext);
			aFAlertDialog.setMessage("确认删除" + item.name + "？").setPositiveButton(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					deleStockItem(item);
					mListData.getCurrentPortfolioListData().remove(item);
					mViewAdpter.notifyDataSetChanged();
					List<PortfolioDataInfo> data = new ArrayList<PortfolioDataInfo>();
					data.add(item);
					PFSaveUtils.syncDeleteNativeGroupData(data);
				}
			}).setNegativeButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isDeleteStock = false;
				}
			}).show();
			LoggerFactory.getTraceLogger().info(TAG,
					"[Stock:Stock:portfolio]Editing :  will remove item : " + item.toString());
		}
	}

	/**
	 * Sends one expose event for each window position not yet exposed; the event id ends with the
	 * one-based position, so position 0 ends in "1".
	 */
	private void exposePortfolio() {
		if (mExposeList != null) {
			for (Integer item : mExposeList.keySet()) {
				if (!mExposedList.contains(item)) {
					String code = mExposeList.get(item);
					Map<String, String> measure = new HashMap<String, String>();
					measure.put("ob_type", "stock");
					measure.put("ob_id", code);
					SpmTracker
							.expose(this, "SJS64.b1896.c3848." + (item + 1), Constants.MONITOR_BIZ_CODE, measure);
					mExposedList.add(item);
				}
			}
		}
	}

	/**
	 * Attached as a tag to the toolbar content for rows that have a stockID; an action clears it.
	 */
	private class ToolbarData {
		public int postion;
		public String id;
	}

	/**
	 * Builds the full ordered key list of the current rows, so the server receives the whole new
	 * order.
	 */
	private SyncRequestItemPB getSyncList() {
		SyncRequestItemPB request = new SyncRequestItemPB();
		request.groupId = groupState.groupId;
		List<GroupKeyInfoPB> infos = CommonUtils.convertDataInfoToGroupKeyInfo(mListData
				.getCurrentPortfolioListData());
		request.watchlistKeys = infos;
		return request;
	}

	/**
	 * Moves the chosen row to the front and syncs the new order. Example: [A, B, C] with position
	 * 2 becomes [C, A, B]. On any failure, saveSyncFailed(false) marks the group for a later sync
	 * and saves the local order.
	 */
	private void goToTopPosition() {
		final int groupSize = mListData.getCurrentPortfolioListData().size();
		if (mPreviousClickPosition < groupSize) {
			PortfolioDataInfo temp = mListData.getCurrentPortfolioListData().get(mPreviousClickPosition);
			mListData.getCurrentPortfolioListData().remove(temp);
			mListData.getCurrentPortfolioListData().add(0, temp);
			mViewAdpter.notifyDataSetChanged();
			PortfolioServer.getInstance().syncAndDeletePortfolioList(null, groupState.groupId, getSyncList(), false,
					new PortfolioDataCallback<PortfolioSyncAndDeleteResultPB>() {

						@Override
						public void onManagerPortfolioListException(Exception e, String errorMsg) {
							saveSyncFailed(false);
							Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG).show();
						}

						@Override
						public void onManagerPortfolioListFail(PortfolioSyncAndDeleteResultPB t, String errorCode) {
							saveSyncFailed(false);
							Toast.makeText(mContext, "置顶股票失败，请稍后再试", Toast.LENGTH_LONG).show();
						}

						@Override
						public void onManagerPortfolioListSuccess(PortfolioSyncAndDeleteResultPB result, String msg) {
							PFSaveUtils.syncNativeGroupData(mListData.getCurrentPortfolioListData(),
									groupState.groupId);
						}
					});
			LoggerFactory.getTraceLogger().info(TAG,
					"[Stock:Stock:portfolio]Editing :  stick item :  " + temp.toString());
		}
	}

	/**
	 * The controller must exist before the adapter because the adapter is built from it. The data
	 * center listener is keyed by groupId, and onPause and onResume remove and re-add it.
	 */
	private void initData() {
		mListData = new PortfolioDataModel();
		mPortfolioUIController = new PortfolioUIController(mContext, mListView, groupState);
		mPortfolioUIController.setStockPortfolioComponentListener(this);
		mPortfolioUIController.getPortfolioOperationView().setStockPortfolioComponentListener(this);
		mPortfolioUIController.getPortfolioOperationView().setPortfolioOperationListener(this);
		if (mViewAdpter == null) {
			mViewAdpter = new PortfolioViewAdapter(mContext, mPortfolioUIController);
			mListView.setAdapter(mViewAdpter);
		} else {
			mViewAdpter.notifyDataSetChanged();
		}
		PortfolioDataCenter.getInstence().addPortfolioListDataListener(groupState.groupId, this);
		initListViewScrollListener();
		initPullListener();
	}

	private void initListViewScrollListener() {
		if (mListView != null) {
			mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// The list counts as at the top only when position 0 is first and its view's
					// top is exactly 0; a partly scrolled first row counts as not at the top.
					if (mListView.getFirstVisiblePosition() == 0) {
						View firstView = mListView.getWrappedList().getChildAt(0);
						if (firstView != null && firstView.getTop() == 0) {
							isListViewScrollTop = true;
						} else {
							isListViewScrollTop = false;
						}
					} else {
						isListViewScrollTop = false;
					}
				}

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// Touch and fling drop the quote registration while rows move. Idle
					// unregisters, checks the footer exposure, then registers and exposes the new
					// window.
					switch (scrollState) {
						case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
							LoggerFactory.getTraceLogger().debug(TAG,
									"滚动停止或者下拉刷新了，准备注册：" + (mEndIndex - mStartIndex) + "条股票");
							unregisterAllSymbolList();
							exposeFooterView();
							startStockUpdate();
							break;
						case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
							unregisterAllSymbolList();
							break;
						case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
							unregisterAllSymbolList();
							break;
						default:
							break;
					}
				}

			});
		}
	}

	private int mStartIndex = 0;
	private int mEndIndex = 0;

	private void initPullListener() {
		// Only refresh views that implement the pull interface get this; the end of a pull drops
		// registration, which comes back at the next idle scroll or forced refresh.
		if (mRefreshView instanceof PullRefreshInterface) {
			((PullRefreshInterface) mRefreshView).setPullListener(new PullListener() {
				@Override
				public void onScroll() {
				}

				@Override
				public void onPullEnd() {
					unregisterAllSymbolList();
				}
			});
		}
	}

	/**
	 * Index 0 moves the row to the top, 1 opens the edit page for the group, 2 opens the price
	 * alert page, and 3 asks to delete. The state flag and protect counter are set after the
	 * action call. Each action closes the toolbar and clears its tag.
	 */
	private ListItemToolbarView.SubViewOnClickListener mSubViewOnClickListener = new ListItemToolbarView.SubViewOnClickListener() {

		@Override
		public void onClick(View v, int index) {
			if (index == 0) {
				goToTopPosition();
				isChangingStockState = true;
				mSafeProetctCount = 0;
			} else if (index == 1) {
				Intent intent = new Intent(mContext, PortfolioEditActivity.class);
				intent.putExtra("GROUP_NAME", groupState.groupId);
				intent.putExtra("GROUP_FROM", "STOCK");
				mContext.startActivity(intent);
			} else if (index == 2) {
				startStockNotificationSettingPage();
			} else if (index == 3) {
				deleteItemFromList();
				isDeleteStock = true;
				isChangingStockState = true;
				mSafeProetctCount = 0;
			}

			if (mListItemToolbarView != null) {
				mListItemToolbarView.dismiss();
				mListItemToolbarView.getMainView().setTag(null);
			}
		}
	};
	/**
	 * Filled once from the enum names in declaration order when the toolbar is first built.
	 */
	private List<String> mToolbarList = new ArrayList<String>();

	/**
	 * Builds the popup once. If it is already showing, it is closed; a long press on the same row
	 * stops there, acting as a toggle, and a press on another row reopens it there.
	 */
	private void initToolbar(View anchorView, int position) {
		if (mListItemToolbarView == null) {
			mListItemToolbarView = new ListItemToolbarView(mContext, ViewGroup.LayoutParams.WRAP_CONTENT, mContext
					.getResources().getDimensionPixelOffset(R.dimen.stock_portfolio_popup_toolbar_height));
			mListItemToolbarView.setTouchable(true);
			mListItemToolbarView.setOutsideTouchable(true);
			mListItemToolbarView.setBackgroundDrawable(new ColorDrawable());
			ItemToolEnum[] itemToolEnums = ItemToolEnum.values();
			for (ItemToolEnum iteEnum : itemToolEnums) {
				mToolbarList.add(iteEnum.name);
			}
			mListItemToolbarView.setData(mToolbarList);
			mListItemToolbarView.setSubviewOnClickListener(mSubViewOnClickListener);
			mListItemToolbarView.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
				}
			});
		}
		if (mListItemToolbarView != null && mListItemToolbarView.isShowing()) {
			mListItemToolbarView.dismiss();
			if (mPreviousClickPosition == position) {
				return;
			}
		}

		showToolbarPopupWindow(anchorView, position);
	}

	private boolean isNotifySet(PortfolioDataInfo item) {
		// Only a remindState of exactly "1" counts as a reminder being set.
		return TextUtils.equals(item.remindState, "1") ? true : false;
	}

	/**
	 * True for listStatus "1" or "3", ETF, LOF or FUND rows; for these rows the alert action is
	 * hidden.
	 */
	private boolean isLatest(PortfolioDataInfo item) {
		String status = item.listStatus;
		if ("1".equals(status) || "3".equals(status) || QuotationTypeUtil.isETF(item.stockType)
				|| QuotationTypeUtil.isLOF(item.stockType) || TextUtils.equals(item.dataType, "FUND")) {
			return true;
		}
		return false;
	}

	private void registerSymbolList() {
		// Registers only a non-empty window and only while the group is visible.
		if (mSymbolList != null && mSymbolList.size() > 0 && groupState.isVisible) {
			PortfolioDataCenter.getInstence().registerSymbolList(mSymbolList);
			LoggerFactory.getTraceLogger().debug(TAG, "注册当前list");
		}
	}

	/**
	 * 保存所需信息等待同步
	 */
	private void saveSyncFailed(boolean isDeleteItem) {
		List<GroupKeyInfoPB> similarItems = new ArrayList<GroupKeyInfoPB>();
		if (isDeleteItem) {
			PortfolioDataInfo item = mListData.getCurrentPortfolioListData().get(mPreviousClickPosition);
			GroupKeyInfoPB similarItem = new GroupKeyInfoPB();
			similarItem.dataType = item.dataType;
			similarItem.assetId = "STOCK".equalsIgnoreCase(item.dataType) ? item.stockID : item.productId;
			similarItems.add(similarItem);
		}
		PFSaveUtils.signSyncGroupList(similarItems, groupState.groupId);
		PFSaveUtils.syncNativeGroupData(mListData.getCurrentPortfolioListData(), groupState.groupId);
	}

	/**
	 * Chooses the visible actions for the row, then places the popup. The top action is hidden for
	 * row 0 or whenever any sort is active. The alert action is hidden for isLatest or HK rows;
	 * otherwise its label depends on the reminder state.
	 */
	private void showToolbarPopupWindow(View anchorView, int position) {
		boolean isTop = false;
		View mainView = mListItemToolbarView.getContentView();
		if (position >= 0 && position < mListData.getCurrentPortfolioListData().size()) {
			PortfolioDataInfo item = mListData.getCurrentPortfolioListData().get(position);
			if (item != null) {
				if (!TextUtils.isEmpty(item.stockID)) {////代表是股票
					ToolbarData tag = new ToolbarData();
					tag.id = item.stockID;
					tag.postion = position;
					mainView.setTag(tag);
				}

				if (position == 0 || groupState.mSortType != 0) {//第一项或已排序时不显示置顶
					mListItemToolbarView.goneSubView(ItemToolEnum.STOCK_PORTFOLIO_TOOL_TOP.id);
				} else {
					mListItemToolbarView.visibleSubView(ItemToolEnum.STOCK_PORTFOLIO_TOOL_TOP.id);
				}

				if (isLatest(item) || QuotationTypeUtil.isHK(item.market)) {
					mListItemToolbarView.goneSubView(2);
					mListItemToolbarView.goneSubView(ItemToolEnum.STOCK_PORTFOLIO_TOOL_NOTIFY.id);
				} else {
					String notifyString = isNotifySet(item) ? "修改提醒" : "提醒";
					mListItemToolbarView.update(ItemToolEnum.STOCK_PORTFOLIO_TOOL_NOTIFY.id, notifyString);
					mListItemToolbarView.visibleSubView(ItemToolEnum.STOCK_PORTFOLIO_TOOL_NOTIFY.id);
				}
				int px = MobileUtil.dpToPx(mContext, 1);
				if (mListItemToolbarView != null) {
					// 首先计算在x轴的偏移
					float x = 30 * px;
					if (mListItemToolbarView.getContentView() != null) {
						// The measure pass with UNSPECIFIED specs refreshes the content's measured
						// size before its width is read.
						mListItemToolbarView.getContentView().measure(
								View.MeasureSpec.makeMeasureSpec(
										mListItemToolbarView.getContentView().getMeasuredWidth(),
										View.MeasureSpec.UNSPECIFIED),
								View.MeasureSpec.makeMeasureSpec(
										mListItemToolbarView.getContentView().getMeasuredHeight(),
										View.MeasureSpec.UNSPECIFIED));
						int cWidth = mainView.getMeasuredWidth();
						// 点击坐标点偏移
						float px15 = px * 15;
						//第一步看点击坐标点加上菜单的宽度是不是可以完全显示出来
						int screenWidth = MobileUtil.getScreenWidth((Activity) mContext);
						// With 1 dp = 3 px, a screen width of 1080 and a menu width of 300: a
						// touch at 200 gives left 5 and right 685, so x = 50 (centered). A touch
						// at 1000 gives right -115, so x = 735. A touch at 100 gives left -95, so
						// x = 45.
						float marginTouchRight = screenWidth - mXTouch - cWidth / 2 - px15;
						float marginTouchLeft = mXTouch - cWidth / 2 - px15;
						if (marginTouchLeft >= 0) {
							if (marginTouchRight >= 0) {
								x = mXTouch - cWidth / 2;
							} else {
								x = screenWidth - px15 - cWidth;
							}
						} else {
							x = px15;
						}
					}

					boolean isFirstItem = false;
					if (position == 0) {
						isTop = !isTop;
						isFirstItem = true;
					}

					// The popup is raised 30 dp plus 10 dp above the row's top.
					int[] pos = calculatePopWindowPos(anchorView, 30 * px, Float.valueOf(x).intValue(), 10 * px,
							mListItemToolbarView, isFirstItem);
					mListItemToolbarView.getMainView().setBackgroundResource(
							R.drawable.stock_portfolio_popup_toolbar_bg);
					// The alpha of 200 out of 255 makes the toolbar background slightly
					// translucent.
					mListItemToolbarView.getMainView().getBackground().setAlpha(200);
					try {
						mListItemToolbarView.showAtLocation(anchorView, Gravity.START | Gravity.TOP, pos[0], pos[1]);
					} catch (Exception e) {

					}
				}
				// The position is recorded even if showing failed, so the actions and the toggle
				// check use it.
				mPreviousClickPosition = position;
			}
		} else {
			LoggerFactory.getTraceLogger().debug(
					TAG,
					"position is " + position + "but mListData.getCurrentPortfolioListData().size() = "
							+ mListData.getCurrentPortfolioListData().size());
		}
	}

	private void startStockNotificationSettingPage() {
		int groupSize = mListData.getCurrentPortfolioListData().size();
		if (mPreviousClickPosition < groupSize) {
			PortfolioDataInfo item = mListData.getCurrentPortfolioListData().get(mPreviousClickPosition);
			StockPriceWarnUtil.goToStockPricePage(mContext, item.stockID, item.name);
			LoggerFactory.getTraceLogger().info(TAG,
					"[Stock:Stock:portfolio]Editing :  remind item :   " + item.toString());
		}
	}

	/**
	 * Only calls the data center when something is registered, and clears the list so repeated
	 * calls do nothing until the next registration.
	 */
	private void unregisterAllSymbolList() {
		if (mSymbolList != null && mSymbolList.size() > 0) {
			PortfolioDataCenter.getInstence().unRegisterOldSymbolList();
			mSymbolList.clear();
		}
	}

	/**
	 * Finishes the refresh view only when it is on screen, and resets both refresh flags.
	 */
	private void updateViewFail() {
		if (mRefreshView == null || !mRefreshView.isShown()) {
			return;
		} else {
			mRefreshView.refreshFinished();
			isRefreshing = false;
			isRefreshingView = false;
		}
	}

	/**
	 * Applies the group's latest data. The refresh view is finished first, then any protect window
	 * can drop the result, and then the model and controller are updated before the adapter
	 * refresh is chosen.
	 */
	private void updateViewSuccess(boolean forceUpdate, boolean needControlTime) {
		List<PortfolioDataInfo> newData = PortfolioDataCenter.getInstence().getGroupData(groupState);//返回当前分组的portfolio
		boolean isValueChanged = false;
		String time = null;
		if (mOverView != null && isRefreshing && mOverView instanceof OverViewInterface) {
			time = DateUtil.DateToString(new Date(), "MM-dd HH:mm:ss", Locale.CHINA);
			((OverViewInterface) mOverView).setTime(time);
		}

		if (mRefreshView != null && isRefreshingView) {
			LoggerFactory.getTraceLogger().debug(TAG, "onQueryPortfolioListSuccess:::mRefreshView.refreshFinished()");
			mRefreshView.refreshFinished();
			isRefreshing = false;
			isRefreshingView = false;
		}

		// The counter goes 1, 2, 3, and the third call resets it but still returns, so three
		// results in a row are dropped.
		if (isChangingStockState) {
			mSafeProetctCount++;
			if (mSafeProetctCount >= 3) {
				mSafeProetctCount = 0;
				isChangingStockState = false;
			}
			LoggerFactory.getTraceLogger().debug(TAG, "onQueryPortfolioListSuccess:::return");
			return;
		}

		StockCacheHelper.setString("stock_component_type_tag", groupState.groupId + "");
		// A change in row count forces an adapter refresh even within the throttle window.
		if (newData != null && mListData != null && mListData.getCurrentPortfolioListData() != null
				&& newData.size() != mListData.getCurrentPortfolioListData().size()) {
			isValueChanged = true;
		}

		mListData.addPortfolioListData(newData);
		if (mPortfolioUIController != null && mViewAdpter != null) {
			mPortfolioUIController.setComponentData(mListData);
		} else {
			LoggerFactory.getTraceLogger().debug(TAG, "onQueryPortfolioListSuccess:::界面刷新出错了");
			return;
		}

		// The full path runs on the first show, after a sort change, after a row count change, or
		// on force. An operation or force on a visible group also rebuilds the quote window.
		if (lastUpdateTime == 0 || isOperationStock || isValueChanged || forceUpdate) {
			mViewAdpter.notifyDataSetChanged();// 下拉刷新，进入界面，筛选之后刷新界面
			lastUpdateTime = System.currentTimeMillis();
			if ((isOperationStock || forceUpdate) && groupState.isVisible) {
				isOperationStock = false;
				mExposedList.clear();
				unregisterAllSymbolList();
				// Posting to the main looper runs the window rebuild after the current message,
				// once the adapter refresh has been handled.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						configStockList();
						PortfolioDataCenter.getInstence().requestPortfolioNotifyEvent(mAllSymbolList,
								eventResult.getEventNotifySubscriber());
						registerSymbolList();
					}
				});
			}
			LoggerFactory.getTraceLogger().debug(TAG,
					"onQueryPortfolioListSuccess:::初始化界面刷新了 || 操作界面刷新了");
		} else if (needControlTime && System.currentTimeMillis() - lastUpdateTime <= 1500) {
			LoggerFactory.getTraceLogger().debug(TAG, "onQueryPortfolioListSuccess:::超过了1500ms，不刷新了");
			return;
		} else {
			mViewAdpter.notifyDataSetChanged();
			lastUpdateTime = System.currentTimeMillis();
			LoggerFactory.getTraceLogger().debug(TAG, "onQueryPortfolioListSuccess:::界面刷新了");
		}
	}

	@Override
	public void OnItemClick(int position) {
	}

	@Override
	public void OnItemQchangeCellClick() {// 切换
		// When the current sort biz type is 257, the sort type is reset to 0 before switching. The
		// next type is derived from showBizType, and both fields take it.
		if (groupState.mSortBizType == 257) {
			groupState.mSortType = 0;
		}
		groupState.mSortBizType = SortStateUtils.getChangedBizType(groupState.showBizType);
		groupState.showBizType = groupState.mSortBizType;
		// spm切换上埋
		Map<String, String> paramMap = new HashMap<String, String>();
		switch (groupState.showBizType) {
			case 258:
				paramMap.put("state", "Chg");
				break;
			case 259:
				paramMap.put("state", "change");
				break;
			case 260:
				paramMap.put("state", "turnover");
				break;
			default:
				paramMap.put("state", "defalut");
				break;
		}
		SpmTracker.click(this, "SJS64.b1896.c3848.d6082", Constants.MONITOR_BIZ_CODE, paramMap);
		SpmTracker.expose(this, "SJS64.b1896.c3848.d6082", Constants.MONITOR_BIZ_CODE, paramMap);
		mViewAdpter.notifyDataSetChanged();
	}

	@Override
	public void onItemLongClick(View view, int position) {
		// Header rows are subtracted so the position indexes the data. Example: with one header,
		// list position 3 is row 2.
		position = position - mListView.getHeaderViewsCount();
		if (mViewAdpter != null && position >= 0 && position < mViewAdpter.getCount()) {
			initToolbar(view, position);
		}
	}

	@Override
	public void onItemTouch(float x, float y) {
		mXTouch = x;
	}

	@Override
	public void OnSortedChanged() {// 修改排序
		// The flag must be set before the data center is notified, so the next updateViewSuccess
		// takes the full refresh path.
		isOperationStock = true;
		PortfolioDataCenter.getInstence().sendPortfolioListDataMassageSuccess(false, true, false);
		LoggerFactory.getTraceLogger().debug(TAG, "OnSortedChanged");
	}

	@Override
	public void onItemTouchUp() {
	}

	/**
	 * Stops this group from receiving data center results until onResume adds it back.
	 */
	public void onPause() {
		PortfolioDataCenter.getInstence().removePortfolioListDataListenerByKey(groupState.groupId);
	}

	@Override
	public void onPortfolioListChangedFail() {
		// A failed change ends the protect window at once.
		if (isChangingStockState) {
			isChangingStockState = false;
			mSafeProetctCount = 0;
		}

		if (isDeleteStock) {
			Toast.makeText(mContext, "删除自选失败", Toast.LENGTH_SHORT).show();
			isDeleteStock = false;
		}
	}

	/**
	 * Needs setmAddPortfolioComponent to have been called first. The model is updated on the
	 * calling thread, and the UI is updated on the UI thread only when the list is non-empty.
	 */
	@Override
	public void onPortfolioListChangedSuccess() {
		List<PortfolioDataInfo> newData = PortfolioDataCenter.getInstence().getGroupData(groupState);
		mAddPortfolioComponent.refreshRecommendView(newData);
		if (isChangingStockState) {
			isChangingStockState = false;
			mSafeProetctCount = 0;
		}
		if (isDeleteStock) {
			Toast.makeText(mContext, mContext.getResources().getString(R.string.stock_portfolio_delete_success),
					Toast.LENGTH_SHORT).show();
			isDeleteStock = false;
		}
		mListData.addPortfolioListData(newData);
		if (mPortfolioUIController != null && mViewAdpter != null && mListData.getCurrentPortfolioListData().size() > 0) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mPortfolioUIController.setComponentData(mListData);
					mViewAdpter.notifyDataSetChanged();
				}
			});
		}
	}

	@Override
	public void onQueryPortfolioListFail() {
		updateViewFail();
	}

	/**
	 * Data is read on the calling thread and applied on the UI thread. The result is dropped if
	 * the activity is finishing. Recommendation data is refreshed only for network results, which
	 * needs the add component to be set.
	 */
	@Override
	public void onQueryPortfolioListSuccess(final boolean forceUpdate, final boolean needControlTime,
			final boolean isNetworkRPC) {
		final List<PortfolioDataInfo> data = PortfolioDataCenter.getInstence().getGroupData(groupState);
		if (mActivity != null && !mActivity.isFinishing()) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isNetworkRPC) {
						mAddPortfolioComponent.refreshRecommendData(data);
					}
					updateViewSuccess(forceUpdate, needControlTime);
				}
			});
		} else {
			LoggerFactory.getTraceLogger().debug(TAG, "mActivity is null casue loadingiew not set show");
		}
	}

	public void onResume() {
		PortfolioDataCenter.getInstence().addPortfolioListDataListener(groupState.groupId, this);
	}

	/**
	 * Set before a pull refresh so the next success stamps the overview time.
	 */
	public void setIsRefreshing(boolean isRefreshing) {
		this.isRefreshing = isRefreshing;
	}

	public void setRefreshingView(boolean isRefreshingView) {
		this.isRefreshingView = isRefreshingView;
	}

	public void setmAddPortfolioComponent(AddPortfolioComponent mAddPortfolioComponent) {
		this.mAddPortfolioComponent = mAddPortfolioComponent;
	}

	public void setmAddViewHasExpose(boolean mAddViewHasExpose) {
		this.mAddViewHasExpose = mAddViewHasExpose;
	}

	public void setmAgreementHasExpose(boolean mAgreementHasExpose) {
		this.mAgreementHasExpose = mAgreementHasExpose;
	}

	/**
	 * Reflects the last scroll callback, as computed in initListViewScrollListener.
	 */
	public boolean hasListViewScrollTop() {
		return isListViewScrollTop;
	}

	public void setmOverView(APOverView mOverView) {
		this.mOverView = mOverView;
	}

	/**
	 * A visible rect top above 0 counts as shown. The agreement counts only when its top is below
	 * the component's top. Each event fires once unless the flags are reset through the setters.
	 */
	public void exposeFooterView() {
		if (mAddPortfolioComponent == null) {
			LoggerFactory.getTraceLogger().debug(TAG, "exposeFooterView but mAddPortfolioComponent null");
			return;
		}

		Rect selfRect = new Rect();
		mAddPortfolioComponent.getGlobalVisibleRect(selfRect);
		Rect agreementRect = new Rect();
		mAddPortfolioComponent.getAgreementContentView().getGlobalVisibleRect(agreementRect);

		if (!mAddViewHasExpose && selfRect.top > 0) {
			LoggerFactory.getTraceLogger().debug(TAG, "mAddPortfolioComponent shows");
			SpmTracker.expose(this, "SJS64.b1896.c3848.d5861", Constants.MONITOR_BIZ_CODE);
			setmAddViewHasExpose(true);
		}

		if (!mAgreementHasExpose && selfRect.top > 0 && agreementRect.top > selfRect.top) {
			LoggerFactory.getTraceLogger().debug(TAG, "agreementRect shows");
			SpmTracker.expose(this, "SJS64.b1896.c3848.d5862", Constants.MONITOR_BIZ_CODE);
			setmAgreementHasExpose(true);
		}
	}

	public void startStockUpdate() {
		// Does nothing while the group is hidden. The order is: clear exposures, rebuild the
		// window, request notify events for all visible symbols, register the filtered ones, then
		// expose. The controller restarts even when the list is empty.
		if (groupState.isVisible) {
			if (mListData.getCurrentPortfolioListData() != null && mListData.getCurrentPortfolioListData().size() > 0) {
				mExposedList.clear();
				configStockList();
				PortfolioDataCenter.getInstence().requestPortfolioNotifyEvent(mAllSymbolList,
						eventResult.getEventNotifySubscriber());
				registerSymbolList();
				exposePortfolio();
			}
			if (mPortfolioUIController != null) {
				mPortfolioUIController.restartStockUpdate();
			}
		}
	}

	/**
	 * Drops this presenter's quote registration before stopping the controller's own updates.
	 */
	public void stopStockUpdate() {
		unregisterAllSymbolList();
		if (mPortfolioUIController != null) {
			mPortfolioUIController.stopStockUpdate();
		}
	}
}
