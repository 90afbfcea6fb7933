/*
 * Shows a paged list of followed shops and lets the user unfollow one. A refresh first asks the
 * location wrapper for a fix and stores longitude, latitude and a district code, then sends a
 * first-page list request. Later pages send the adapter's last object id instead. Unfollowing
 * starts from a one-item dialog, opened directly or through the ACTION_UNFOLLOW_SHOP broadcast,
 * and runs on its own executor. Each callback tells the two requests apart by comparing the
 * executor with listRpc or cancelRpc, and isRefreshList, set before each list request, decides
 * whether a result replaces the list or appends to it.
 */
package com.alipay.android.phone.discovery.o2o.collectlist.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.collectlist.adapter.BaseCollectListAdapter;
import com.alipay.android.phone.discovery.o2o.collectlist.adapter.CollectListAdapter;
import com.alipay.android.phone.discovery.o2o.collectlist.model.CancelCollectShopModel;
import com.alipay.android.phone.discovery.o2o.collectlist.model.CollectListModel;
import com.alipay.android.phone.discovery.o2o.search.utils.CommonUtil;
import com.alipay.android.phone.o2o.o2ocommon.model.O2OBizErrorCodeEnum;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.ui.CityHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSWrapListener;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorBizLogHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.O2OJumpConstants;
import com.alipay.android.phone.o2o.o2ocommon.util.O2OPageIds;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobilecsa.common.service.rpc.response.merchant.CollectShopPageResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CollectListFragment extends BaseFavoriteListFragment {
	/**
	 * Extra read by handleBroadcast to find the shop to unfollow.
	 */
	public static final String EXTRA_SHOP_ID = "shopId";
	/**
	 * Action returned by getExtraActions; a broadcast with it and a non-empty shopId extra opens
	 * the unfollow dialog.
	 */
	public static final String ACTION_UNFOLLOW_SHOP = "com.alipay.android.phone.discovery.o2o.collectlist.fragment.CollectListFragment.ACTION_UNFOLLOW_SHOP";

	/**
	 * Shop of the latest unfollow request; onSuccess removes it from the adapter and both failure
	 * callbacks put it in the monitor log.
	 */
	private String cancelShopId;
	/**
	 * -360 lies outside the range of both longitude and latitude; these values are sent unchanged
	 * when no fix has ever arrived.
	 */
	private double longitude = -360d, latitude = -360d;
	/**
	 * Filled by requestLocation from the cached home district, or else from the location's ad
	 * code.
	 */
	private String districtCode = null;

	/**
	 * Current list request; callbacks act only when the executor passed to them is this exact
	 * instance.
	 */
	private RpcExecutor listRpc;
	private CollectListModel listModel;


	/**
	 * Current unfollow request; a newer one replaces the reference to an older one.
	 */
	private RpcExecutor cancelRpc;


	/**
	 * Kept so onDestroyView can destroy the same task.
	 */
	private LBSLocationWrap.LocationTask locationTask;


	/**
	 * The callback calls refreshListRpc whether or not the fix succeeded, so the list still loads
	 * with the previous coordinates when location fails.
	 */
	private void requestLocation() {
		mErrorViewWrapper.setVisibility(View.GONE);
		// 获取本地缓存的districtCode，没有districtCode，使用alipay的cgi获取
		districtCode = CityHelper.getHomeDistrictCode();
		locationTask = new LBSLocationWrap.LocationTask();
		locationTask.logSource = "o2oCollectList";
		// Reverse lookup is asked for only when no cached district code exists.
		locationTask.useAlipayReverse = TextUtils.isEmpty(districtCode);
		locationTask.callback = new LBSWrapListener() {
			@Override
			public void onLocationResult(boolean success, LBSLocation location) {
				// A null location keeps the old values, e.g. a first failure sends -360, -360.
				if (null != location) {
					longitude = location.getLongitude();
					latitude = location.getLatitude();
					// A cached district code wins over the location's ad code.
					if (TextUtils.isEmpty(districtCode)) {
						districtCode = location.getAdCode();
					}
				}

				refreshListRpc();
			}
		};
		LBSLocationWrap.getInstance().startLocationTaskLazy(locationTask);
	}

	/**
	 * The retry button calls onRefresh, so a retry fetches the location again before reloading the
	 * list.
	 */
	private void showError(int netErrorType, String tips) {
		mErrorView.resetNetErrorType(netErrorType);
		mErrorView.setTips(tips);
		mErrorView.setAction(mErrorView.getContext().getResources().getString(R.string.try_once_again), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRefresh();
			}
		});

		mErrorViewWrapper.setVisibility(View.VISIBLE);
		mErrorView.setVisibility(View.VISIBLE);
	}

	/**
	 * Cancels and detaches both executors so their results no longer reach this fragment;
	 * refreshListRpc calls it before each first-page load.
	 */
	protected void cleanRPC() {
		if (listRpc != null) {
			listRpc.cancelRpc();
			listRpc.clearListener();
		}
		
		if (cancelRpc != null) {
			cancelRpc.cancelRpc();
			cancelRpc.clearListener();
		}
	}
	
	@Override
	protected BaseCollectListAdapter createListAdapter() {
		return new CollectListAdapter(getActivity());
	}

	@Override
	protected int getEmptyImageRes() {
		return 0;
	}

	@Override
	protected String getEmptyTips(String tips) {
		// Null or empty tips fall back to the default empty-list text.
		return TextUtils.isEmpty(tips) ? getString(R.string.kb_collectlist_empty) : tips;
	}

	@Override
	protected String[] getExtraActions() {
		return new String[] { ACTION_UNFOLLOW_SHOP };
	}

	@Override
	protected boolean handleBroadcast(Context context, Intent intent) {
		// The base class gets the first chance; true is returned only when one of the two handled
		// it, and an unfollow action with an empty shopId returns false.
		if (!super.handleBroadcast(context, intent)) {
			if (ACTION_UNFOLLOW_SHOP.equals(intent.getAction())) {
				String shopId = intent.getStringExtra(EXTRA_SHOP_ID);
				if (!TextUtils.isEmpty(shopId)) {
					showCancelCollectShop(shopId);
					return true;
				}
			}
		}
		return false;
	}

	@Override
	protected void listNextPageRpc() {
		// Only the list request is aborted; a pending unfollow request keeps running.
		if (listRpc != null) {
			listRpc.cancelRpc();
			listRpc.clearListener();
		}
		mAdapter.changeLoadMoreItem();
		// False makes onSuccess append the page and makes failures go to the adapter instead of
		// the error view.
		isRefreshList = false;

		// In the personal tab the model's run config is overridden to LoadingMode.UNAWARE;
		// elsewhere the default config is used.
		if (mInPersonalTab) {
			listModel = new CollectListModel() {
				@Override
				public RpcRunConfig getRpcRunConfig() {
					RpcRunConfig config = super.getRpcRunConfig();
					config.loadingMode = LoadingMode.UNAWARE;
					return config;
				}
			};
		} else {
			listModel = new CollectListModel();
		}
		// The adapter's last object id is the page cursor; refreshListRpc passes null and true
		// instead.
		listModel.setRequestParams(longitude, latitude, districtCode, mAdapter.getLastObjectId(), false);
		listRpc = new RpcExecutor<CollectShopPageResponse>(listModel, this);
		listRpc.setListener(this);
		listRpc.run();
	}

	@Override
	public void onDataSuccessAtBg(RpcExecutor executor, Object response) {
		// Only list pages get this extra adapter step; unfollow responses are ignored here.
		if (executor == listRpc && response instanceof CollectShopPageResponse)
			mAdapter.doProcessInWorker(response);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The location task is destroyed only when the activity is gone or finishing, so a view
		// rebuilt on the same activity keeps its task.
		if (getActivity() == null || getActivity().isFinishing()) {
			LBSLocationWrap.getInstance().destroyLocationTask(locationTask);
		}
	}

	@Override
	public void onFailed(RpcExecutor executor, String errorCode, String errorMessage, boolean logicSuccess) {
		super.onFailed(executor, errorCode, errorMessage, logicSuccess);
		// A failed first page shows retry in the personal tab or the error view elsewhere; a
		// failed later page is reported to the adapter. Both cases are logged.
		if (executor == listRpc) {
			if (isRefreshList) {
				if (mInPersonalTab) {
					showRetry(CommonUtil.getAUNetErrorType(errorCode), errorMessage);
				} else {
					showError(17, getEmptyTips(errorMessage));
				}
			} else {
				mAdapter.onNextPageFailed();
			}
			Map<String, String> map = new HashMap<String, String>();
			map.put("REASON_CODE", String.valueOf(errorCode));
			map.put("REASON_MSG", errorMessage);
			MonitorBizLogHelper.bizLogMonitor("BIZ_O2O_COLLECTLIST_LIST_FAILED",
					O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_COLLECTLIST_LIST_FAILED.value, map);
		} else if (executor == cancelRpc) {
			// Unlike onGwException, this toast is shown on every tab.
			toast(getString(R.string.kb_collectlist_del_fail), Toast.LENGTH_SHORT);
			Map<String, String> map = new HashMap<String, String>();
			map.put("REASON_CODE", String.valueOf(errorCode));
			map.put("REASON_MSG", errorMessage);
			map.put("shopId", cancelShopId);
			MonitorBizLogHelper.bizLogMonitor("BIZ_O2O_COLLECTLIST_CANCEL_FAILED",
					O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_COLLECTLIST_CANCEL_FAILED.value, map);
		}
	}

	@Override
	public void onGwException(RpcExecutor executor, int exception, String errorMessage) {
		super.onGwException(executor, exception, errorMessage);
		if (executor == listRpc) {

			if (isRefreshList) {
				if (mInPersonalTab) {
					// The personal tab maps the exception code through CommonUtil; other tabs pick
					// the error type from the network, overflow or other case.
					showRetry(CommonUtil.getAUNetErrorType(exception), errorMessage);
				} else {
					if (RpcExecutor.isNetworkException(exception))
						showError(16, errorMessage);
					else if (RpcExecutor.isOverflowException(exception)) {
						showError(19, errorMessage);
					} else {
						showError(17, errorMessage);
					}
				}
			} else {
				mAdapter.onNextPageFailed();
			}

			Map<String, String> map = new HashMap<String, String>();
			map.put("REASON_CODE", String.valueOf(exception));
			map.put("REASON_MSG", errorMessage);
			MonitorBizLogHelper.bizLogMonitor("BIZ_O2O_COLLECTLIST_LIST_FAILED",
					O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_COLLECTLIST_LIST_FAILED.value, map);
		} else if (executor == cancelRpc) {
			// A gateway failure of an unfollow request shows a toast only in the personal tab, but
			// it is always logged.
			if (mInPersonalTab)
				toast(getString(R.string.kb_collectlist_del_fail), Toast.LENGTH_SHORT);
			Map<String, String> map = new HashMap<String, String>();
			map.put("REASON_CODE", String.valueOf(exception));
			map.put("REASON_MSG", errorMessage);
			map.put("shopId", cancelShopId);
			MonitorBizLogHelper.bizLogMonitor("BIZ_O2O_COLLECTLIST_CANCEL_FAILED",
					O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_COLLECTLIST_CANCEL_FAILED.value, map);
		}
	}

	@Override
	public void onRefresh() {
		// A refresh always passes through a location fetch before the list request.
		requestLocation();
	}

	@Override
	public void onSuccess(RpcExecutor executor, Object response, boolean logicSuccess) {
		super.onSuccess(executor, response, logicSuccess);
		if (executor == listRpc) {
			if (isRefreshList) {
				// Starts true, so a null response or one without blocks counts as empty.
				boolean isEmpty = true;
				if (validResponse((com.alipay.mobilecsa.common.service.rpc.response.merchant.CollectShopPageResponse) response)) {
					isEmpty = false;
					// Only the first block is read, for the title bar link; validResponse has
					// already ensured it exists.
					com.alipay.mobilecsa.common.service.facade.model.Block block = ((com.alipay.mobilecsa.common.service.rpc.response.merchant.CollectShopPageResponse) response).blockList.get(0);

					if (mTitleBar != null && (null != block && null != block.data && block.data instanceof JSONObject)) {
						JSONObject data = (JSONObject) block.data;
						// The title bar button is set only when the first block's data is a JSON
						// object with a non-empty url; otherwise it is left as an earlier refresh
						// set it.
						if (data.containsKey("url") && !TextUtils.isEmpty(data.getString("url"))) {
							final String url = data.getString("url");
							mTitleBar.setGenericButtonVisiable(true);
							APButton button = mTitleBar.getGenericButton();
							button.setText(getString(R.string.kb_collectlist_right_button));
							button.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (!TextUtils.isEmpty(url)) {
										O2OJumpConstants.jump(getActivity(), url);
										Map<String, String> map = new HashMap<String, String>();
										map.put("resourceName", "更多好店按钮");
										map.put("targetURL", url);
										SpmMonitorWrap.behaviorClick(getActivity(), O2OPageIds.page_c1301_collect, "b530", "more", map);
									}
								}
							});
						}
					}
					mAdapter.setAdapterData();
					// Emptiness is checked after the adapter takes the data, so a valid response
					// with no items still shows the empty state.
					isEmpty = mAdapter.getItemCount() == 0;
				}
				if (isEmpty) {
					if (mInPersonalTab) {
						showEmpty();
					} else {
						showError(17, getEmptyTips(""));
					}
				} else if (mInPersonalTab) {
					// In the personal tab a non-empty result hides the error wrapper.
					mErrorViewWrapper.setVisibility(View.GONE);
				}
			} else {
				// A later page is appended without any empty check.
				mAdapter.setAdapterData();
			}
		} else if (executor == cancelRpc) {
			toast(getString(R.string.kb_collectlist_del_success), Toast.LENGTH_SHORT);
			// The item is removed locally; removing the last one shows the same empty state as an
			// empty first page.
			mAdapter.onCollectCancelSuccess(cancelShopId);
			if (mAdapter.getItemCount() == 0)
				if (mInPersonalTab)
					showEmpty();
				else
					showError(17, getEmptyTips(""));
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The list is requested only when the view has no shown rows yet; a recreated view whose
		// recycler still has children skips the reload.
		if (mMainRecyclerView == null || mMainRecyclerView.getLayoutManager() == null || mMainRecyclerView.getChildCount() <= 0) {
			requestLocation();
		}
	}

	@Override
	protected void refreshListRpc() {
		// Both requests are dropped, so a pending unfollow is abandoned and its result never
		// reaches this fragment.
		cleanRPC();
		mAdapter.cleanData();
		isRefreshList = true;
		if (mInPersonalTab) {
			listModel = new CollectListModel() {
				@Override
				public RpcRunConfig getRpcRunConfig() {
					RpcRunConfig config = super.getRpcRunConfig();
					config.loadingMode = LoadingMode.UNAWARE;
					return config;
				}
			};
		} else {
			listModel = new CollectListModel();
		}

		listModel.setRequestParams(longitude, latitude, districtCode, null, true);
		listRpc = new RpcExecutor<CollectShopPageResponse>(listModel, this);
		listRpc.setListener(this);
		listRpc.run();
		if (mInPersonalTab) {
			mErrorViewWrapper.setVisibility(View.GONE);
		}
	}

	public void showCancelCollectShop(final String shopId) {
		// cancelShopId is set only when the item is clicked, so opening this dialog does not
		// change the shop of a pending unfollow request.

		final String unCollectShop = getString(R.string.kb_collectlist_cancel);
		ArrayList<String> popupItems = new ArrayList<String>();
		popupItems.add(unCollectShop);
		// Found when the dialog opens and used in both SPM tags; with mTabIndex 0 and position 3
		// the tag ends in c1301_1.d2084_3.
		final int position = mAdapter.getItemPosition(shopId);
		final AUListDialog dialog = new AUListDialog(getActivity(), popupItems);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnItemClickListener(new AUListDialog.OnItemClickListener() {
			@Override
			public void onItemClick(int index) {
				Map<String, String> spmMap = new HashMap<String, String>();
				spmMap.put("shopid", shopId);
				SpmMonitorWrap.behaviorClick(getActivity(), "a13.b530.c1301_" + (mTabIndex + 1) + ".d2084_" + position, spmMap);
				CancelCollectShopModel model = new CancelCollectShopModel();
				// Set before run so the success and failure callbacks see this shop.
				cancelShopId = shopId;
				model.setShopId(cancelShopId);
				cancelRpc = new RpcExecutor<>(model, CollectListFragment.this);
				cancelRpc.setListener(CollectListFragment.this);
				cancelRpc.run();
				dialog.dismiss();
			}
		});
		dialog.show();
		SpmMonitorWrap.setViewSpmTagForDialog(dialog, 0, "a13.b530.c1301_" + (mTabIndex + 1) + ".d2084_" + position);
	}

	protected boolean validResponse(CollectShopPageResponse response) {
		// True only for a non-null response with at least one block, which onSuccess relies on
		// before calling blockList.get(0).
		return ((response != null) && (response.blockList != null) && (response.blockList.size() != 0));
	}
}
