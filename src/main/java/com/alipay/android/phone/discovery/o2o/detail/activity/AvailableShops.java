/*
 * Shows a paged list of shops for the shop id in the launching intent. onCreate reads the intent
 * extras and picks branch mode when "fromDetail" is "1". It then asks for a location, and the
 * callback builds and runs one of two RpcExecutors: a ShopInfoListModel in branch mode, or a
 * SuitShopQueryModel otherwise. Scrolling to the last item while canLoadMore is set runs that same
 * executor again. onSuccess appends results to the adapter, adding a header first while it is
 * empty. Failures show an empty view before any success and a toast after one. onDestroy clears
 * the executors' listeners.
 */
package com.alipay.android.phone.discovery.o2o.detail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.detail.adapter.AvailableListAdapter;
import com.alipay.android.phone.discovery.o2o.detail.delegate.SimpleListDelegate;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSWrapListener;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorLogWrap;
import com.alipay.mobile.android.mvp.scene.app.presenter.FragmentActivityPresenter;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobilecsa.common.service.rpc.response.SuitShopQueryResponse;
import com.alipay.mobilecsa.common.service.rpc.response.share.BaseShopInfoListResponse;
import com.alipay.mobilecsa.model.ShopInfoListModel;
import com.alipay.mobilecsa.model.SuitShopQueryModel;

import java.util.ArrayList;
import java.util.HashMap;

public class AvailableShops extends FragmentActivityPresenter<SimpleListDelegate> implements RpcExecutor.OnRpcRunnerListener {

	private RpcExecutor suitExecutor;
	private RpcExecutor availableExecutor;
	private ShopInfoListModel suitShopsRequest;
	private SuitShopQueryModel availableShopsRequest;

	private String brandId;
	private String cityId;
	private double longitude;
	private double latitude;
	private String partnerId;
	private String shopId;
	private String itemId;

	private LBSLocationWrap.LocationTask locationTask;
	private AvailableListAdapter adapter;

	/**
	 * True only after the location callback delivered a non-null location. In available mode it
	 * decides whether the header shows the shop count.
	 */
	private boolean locationValid = false;
	private boolean branchMode;
	private boolean canLoadMore;
	/**
	 * Set by the first onSuccess and never cleared until onDestroy. It makes onFailed choose a
	 * toast over a full-page empty view.
	 */
	private boolean hasResponded = false;


	@Override
	protected Class<SimpleListDelegate> getDelegateClass() {
		return SimpleListDelegate.class;
	}

	@Override
	protected void bindEvenListener() {
		super.bindEvenListener();
		viewDelegate.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				//划动到最后一个
				if (newState == RecyclerView.SCROLL_STATE_IDLE && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() == adapter.getItemCount() - 1 && canLoadMore) {
					// Cleared before the request so repeated idle events can't start duplicate
					// requests. onFailed and onGwException set it back to true, and onSuccess does so
					// while more pages remain.
					canLoadMore = false;
					if (branchMode) {
						// The location callback normally has already built the executor, so this
						// path reuses that executor and its request model. It only builds a new
						// one if the callback has not run.
						if (suitExecutor == null) {
							suitShopsRequest = new ShopInfoListModel(shopId, longitude, latitude, cityId, brandId, partnerId);
							suitExecutor = new RpcExecutor(suitShopsRequest, AvailableShops.this);
							suitExecutor.setListener(AvailableShops.this);
						}
						suitExecutor.run();
					} else {
						if (availableExecutor == null) {
							availableShopsRequest = new SuitShopQueryModel(shopId, itemId, longitude, latitude);
							availableExecutor = new RpcExecutor(availableShopsRequest, AvailableShops.this);
							availableExecutor.setListener(AvailableShops.this);
						}
						availableExecutor.run();
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
	}

	@Override
	public HashMap<String, String> getExtParam() {
		// Reads shopId from the intent itself instead of relying on onCreate having filled the
		// field.
		Intent intent = getIntent();
		if (intent != null) {
			shopId = intent.getStringExtra("shopId");
		}
		HashMap<String, String> map = new HashMap<>();
		map.put("shopid", shopId);
		return map;
	}

	@Override
	public String getPageSpmId() {
		return "a13.b59";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MonitorLogWrap.behavorOpenPage("UC-KB-151222-50", "shoplist");

		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		String fromDetail = "";
		if (intent != null) {
			shopId = intent.getStringExtra("shopId");
			itemId = intent.getStringExtra("itemId");
			cityId = intent.getStringExtra("cityId");
			brandId = intent.getStringExtra("brandId");
			partnerId = intent.getStringExtra("partnerId");
			fromDetail = intent.getStringExtra("fromDetail");
		}

		// With no shop id the page closes at once. No location task, adapter or request is
		// created, so adapter stays null.
		if (TextUtils.isEmpty(shopId)) {
			toast(getString(R.string.error_params), 0);
			finish();
		} else {
			// "1".equals also accepts a null extra. Any value other than "1" selects available
			// mode.
			branchMode = "1".equals(fromDetail);
			viewDelegate.setTitle(branchMode ? getString(R.string.branch_shops) : getString(R.string.available_shops));
			// The adapter starts empty. onSuccess uses an item count of zero to know it is
			// handling the first page and must add a header.
			adapter = new AvailableListAdapter(new ArrayList(), branchMode, shopId);
			viewDelegate.setAdapter(adapter);

			locationTask = new LBSLocationWrap.LocationTask();
			locationTask.logSource = "o2oMerchantDetail";
			// Reverse geocoding is requested only when no cityId was passed, because the callback
			// fills cityId from the ad code only in that case.
			locationTask.useAlipayReverse = TextUtils.isEmpty(cityId);
			locationTask.callback = new LBSWrapListener() {
				@Override
				public void onLocationResult(boolean success, LBSLocation lbsLocation) {
					if (lbsLocation != null) {
						longitude = lbsLocation.getLongitude();
						latitude = lbsLocation.getLatitude();
						if (TextUtils.isEmpty(cityId)) {
							cityId = lbsLocation.getAdCode();
						}
						locationValid = true;
					} else {
						// -360 lies outside both coordinate ranges and serves as the no-location
						// value. locationValid false then gives the available-mode header an empty
						// string.
						longitude = -360D;
						latitude = -360D;
						locationValid = false;
					}
					//请求 推荐分店
					if (branchMode) {
						// If the callback fires more than once, the executor built the first time
						// is run again rather than rebuilt with new coordinates.
						if (suitExecutor == null) {
							suitShopsRequest = new ShopInfoListModel(shopId, longitude, latitude, cityId, brandId, partnerId);
							suitExecutor = new RpcExecutor(suitShopsRequest, AvailableShops.this);
							suitExecutor.setListener(AvailableShops.this);
						}
						suitExecutor.run();
					} else {
						//请求 其他可用分店
						if (availableExecutor == null) {
							availableShopsRequest = new SuitShopQueryModel(shopId, itemId, longitude, latitude);
							availableExecutor = new RpcExecutor(availableShopsRequest, AvailableShops.this);
							availableExecutor.setListener(AvailableShops.this);
						}
						availableExecutor.run();
					}
				}
			};
			LBSLocationWrap.getInstance().startLocationTaskLazy(locationTask);
		}
	}

	@Override
	protected void onDestroy() {

		// The location task is destroyed first, so a late location result should not start a
		// request on a closing page.
		LBSLocationWrap.getInstance().destroyLocationTask(locationTask);
		//一定要清除对AvailableShops activity对象的引用，防止activity内存泄露
		if (availableExecutor != null) {
			availableExecutor.clearListener();
			availableExecutor = null;
		}
		if (suitExecutor != null) {
			suitExecutor.clearListener();
			suitExecutor = null;
		}
		availableShopsRequest = null;
		suitShopsRequest = null;

		// Reset along with the executors, so no state from this instance's responses survives
		// destruction.
		hasResponded = false;
		super.onDestroy();
	}


	@Override
	public void onSuccess(RpcExecutor rpcExecutor, Object response, boolean source) {
		// A success re-enables paging only while more pages remain, and switches later failures to toasts.
		hasResponded = true;
		canLoadMore = false;
		// Compares executors by identity to tell which request answered. A response from any other
		// executor is ignored.
		if (rpcExecutor == availableExecutor) {
			// A total of zero shows the server's desc when the response carries one, and a local
			// fallback text otherwise. canLoadMore stays false, so paging stops.
			if (availableShopsRequest.totalCount == 0) {
				//空
				String msg = (availableShopsRequest.getResponse() != null && availableShopsRequest.getResponse().desc != null) ? availableShopsRequest.getResponse().desc : getString(R.string.shop_detail_other_shop_empty);
				rpcExecutor.getRpcUiProcessor().showEmptyView(msg, "", null);
			} else {
				if (adapter.getItemCount() == 0) {
					// Runs only on the first page. For example, with 12 shops and a valid location
					// the header carries 12; without a location it is an empty string.
					String availableShopInfo = locationValid ? getString(R.string.available_shop_info, availableShopsRequest.totalCount) : "";
					adapter.addHeader(availableShopInfo);
				}
				adapter.appendData(new ArrayList(availableShopsRequest.shopList), availableShopsRequest.hasMore);
				// Paging continues only while the server reports more. hasMore false leaves
				// canLoadMore false for good.
				canLoadMore = availableShopsRequest.hasMore;
				adapter.notifyDataSetChanged();
			}
		} else if (rpcExecutor == suitExecutor) {
			if (suitShopsRequest.totalCount == 0) {
				//空
				String msg = (suitShopsRequest.getResponse() != null && suitShopsRequest.getResponse().desc != null) ? suitShopsRequest.getResponse().desc : getString(R.string.shop_detail_suitable_shop_empty);
				rpcExecutor.getRpcUiProcessor().showEmptyView(msg, "", null);
			} else {
				if (adapter.getItemCount() == 0) {
					// Branch mode always puts the total in its header, whether or not a location
					// was found.
					String title = getString(R.string.available_shop_order, suitShopsRequest.totalCount );
					adapter.addHeader(title);
				}
				adapter.appendData(new ArrayList(suitShopsRequest.shopList), suitShopsRequest.hasMore);
				canLoadMore = suitShopsRequest.hasMore;
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onFailed(RpcExecutor rpcExecutor, String resultCode, String resultMsg, boolean source) {
		// Re-enables paging, so the next idle scroll at the bottom retries the request.
		canLoadMore = true;
		if (hasResponded) {
			toast(resultMsg, 0);
		} else {
			rpcExecutor.getRpcUiProcessor().showEmptyView(TextUtils.isEmpty(resultMsg) ? getString(R.string.system_error_msg) : resultMsg, "", null);
		}

		adapter.removeLoadingMore();
	}

	@Override
	public void onGwException(RpcExecutor rpcExecutor, int desc, String msg) {
		// A gateway exception only re-enables paging and removes the loading row; no message is
		// shown here.
		canLoadMore = true;
		adapter.removeLoadingMore();
	}
}
