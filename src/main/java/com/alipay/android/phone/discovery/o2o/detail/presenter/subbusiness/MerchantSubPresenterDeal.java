/*
 * Fetches extra data for individual blocks of a merchant page, sending one RPC per block id after
 * a lazy location fix. checkCanUpdate and the RPC callbacks share updateStatuses, keyed by block
 * id. A block is marked updating when an update is allowed. onSuccess, onFailed and onGwException
 * clear the mark, and success also records the server time. Background data goes to the presenter
 * proxy, and onDestroy cancels every executor and location task this object started.
 */
package com.alipay.android.phone.discovery.o2o.detail.presenter.subbusiness;

import android.text.TextUtils;

import com.alipay.android.phone.discovery.o2o.detail.helper.AutoJumpBlockHelper;
import com.alipay.android.phone.discovery.o2o.detail.model.MerchantIntentParams;
import com.alipay.android.phone.discovery.o2o.detail.presenter.IMerchantPresenterProxy;
import com.alipay.android.phone.o2o.o2ocommon.block.BlockSystemUtils;
import com.alipay.android.phone.o2o.o2ocommon.model.O2OBizErrorCodeEnum;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSWrapListener;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorBizLogHelper;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobilecsa.common.service.rpc.request.MerchantDetailSubRequest;
import com.alipay.mobilecsa.common.service.rpc.response.merchant.MerchantDetailSubResponse;
import com.alipay.mobilecsa.model.MerchantSubRpcModel;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MerchantSubPresenterDeal implements RpcExecutor.OnRpcRunnerListener, MerchantSubRpcModel.DataListener {
	/**
	 * Holds every executor started by dealSubRequest so onDestroy can detach and cancel them.
	 */
	private List<RpcExecutor> executors = new ArrayList<>();
	/**
	 * Per-block update state; entries persist across requests until onDestroy clears them.
	 */
	private HashMap<String, UpdateStatus> updateStatuses = new HashMap<>();
	private List<LBSLocationWrap.LocationTask> locationTasks = new ArrayList<>();
	private String shopId;
	private IMerchantPresenterProxy presenterProxy;
	private BaseFragmentActivity activity;

	public MerchantSubPresenterDeal(BaseFragmentActivity mActivity, IMerchantPresenterProxy presenterProxy) {
		this.activity = mActivity;
        this.presenterProxy = presenterProxy;
	}

	/**
	 * The first call for a block always allows the update and marks the block updating. While it
	 * is updating, further calls are refused until onSuccess or a failure callback clears the flag.
	 */
	public boolean checkCanUpdate(String blockId, long lastSystemTime) {
		boolean canUpdate;
		if (!this.updateStatuses.containsKey(blockId)) {
			UpdateStatus status = new UpdateStatus();
			status.isUpdating = true;
			status.blockId = blockId;
			this.updateStatuses.put(blockId, status);
			canUpdate = true;
		} else {
			UpdateStatus status = this.updateStatuses.get(blockId);
			if (status.isUpdating) {
				O2OLog.getInstance().debug("MerchantSuperPresenter.doUpdateBlock", "[dishDataUpdate] " + blockId + " is all ready updating ");
				canUpdate = false;
			} else {
				// A new status's time is 0, so it passes whenever the caller's time is not
				// negative. A zero time always allows an update; otherwise the stored time must
				// not be newer. For example, stored 5000 with given 6000 updates, while given 4000
				// is refused and the block stays not updating.
				if (0L == lastSystemTime || status.lastUpdateSystemTime <= lastSystemTime) {
					O2OLog.getInstance().debug("MerchantSuperPresenter.doUpdateBlock", "[dishDataUpdate] " + blockId + " need update: syncTime:" + lastSystemTime + " lastUpdateTime:" + status.lastUpdateSystemTime);
					status.isUpdating = true;
				} else {
					O2OLog.getInstance().debug("MerchantSuperPresenter.doUpdateBlock", "[dishDataUpdate] " + blockId + " no need update: syncTime:" + lastSystemTime + " lastUpdateTime:" + status.lastUpdateSystemTime);
				}
				// In this branch the result is the flag after the check, so a refused block is
				// left not updating.
				canUpdate = status.isUpdating;
			}
		}
		return canUpdate;
	}

	/**
	 * A null or empty list is ignored; otherwise shopId is kept for monitoring logs and the
	 * caller's intent params object receives the located coordinates.
	 */
	public void dealSubRequest(List<String> blockIds, MerchantIntentParams intentParams, final String templateType) {
		if (blockIds != null && !blockIds.isEmpty()) {
			this.shopId = intentParams.shopId;
			final MerchantIntentParams finalIntentParams = intentParams;
			LBSLocationWrap.LocationTask task = new LBSLocationWrap.LocationTask();
			task.logSource = "o2oMerchantDetail";
			task.useAlipayReverse = false;
			task.callback = new LBSWrapListener() {
				@Override
				public void onLocationResult(boolean success, LBSLocation location) {
					// A null location leaves the coordinates already in the params, which are then
					// sent unchanged.
					if (location != null) {
						finalIntentParams.localLongitude = location.getLongitude();
						finalIntentParams.localLatitude = location.getLatitude();
					}

					// The list is iterated when the location callback fires, not when
					// dealSubRequest is called, so changes to it in between are seen.
					Iterator blockIdIterator = blockIds.iterator();

					// 每个区块单独发起一次子请求
					while (blockIdIterator.hasNext()) {
						String blockId = (String) blockIdIterator.next();
						if (!TextUtils.isEmpty(blockId)) {
							// Auto-jump is switched on for every non-empty block id before its
							// request is built.
							AutoJumpBlockHelper.getInstance(activity).setNeedAutoJump(true);
							MerchantDetailSubRequest subRequest = new MerchantDetailSubRequest();
							// Each request carries one id, while clearUpdating and onSuccess split
							// this field on commas.
							subRequest.blockIds = blockId;
							subRequest.shopId = finalIntentParams.shopId;
							subRequest.systemType = "android";
							subRequest.clientVersion = finalIntentParams.clientVersion;
							subRequest.templateParams = BlockSystemUtils.TEMPLATE_PARAMS;
							subRequest.tplVersion = BlockSystemUtils.TEMPLATE_VERSION;
							subRequest.templateType = templateType;
							subRequest.cityId = finalIntentParams.cityId;
							subRequest.x = finalIntentParams.localLongitude;
							subRequest.y = finalIntentParams.localLatitude;
							subRequest.bizScene = finalIntentParams.bizScene;
							subRequest.tableNo = finalIntentParams.tableNo;
							subRequest.code = finalIntentParams.codeId;
							subRequest.srcFrom = finalIntentParams.source;
							subRequest.ext = finalIntentParams.ext;
							subRequest.extLog = finalIntentParams.extLog;
							MerchantSubRpcModel subModel = new MerchantSubRpcModel(subRequest, MerchantSubPresenterDeal.this);
							RpcExecutor executor = new RpcExecutor<MerchantDetailSubResponse>(subModel, activity);
							executor.setListener(MerchantSubPresenterDeal.this);
							// Flow-limit exceptions are turned off for these requests; each
							// executor is kept for onDestroy.
							executor.setNeedThrowFlowLimit(false).run();
							executors.add(executor);
						}
					}

				}
			};
			// The task is kept so onDestroy can destroy it.
			LBSLocationWrap.getInstance().startLocationTaskLazy(task);
			this.locationTasks.add(task);
		}
	}

	/**
	 * Passes block data to the proxy for background processing; nothing happens once the proxy is
	 * null.
	 */
	@Override
	public void onDataSuccessAtBg(MerchantDetailSubResponse subResponse) {
		if (this.presenterProxy != null) {
			this.presenterProxy.processSubModulesInThread(subResponse);
		}
	}

	/**
	 * Listeners are cleared before cancelling so cancelled requests do not call back; the proxy is
	 * not cleared here.
	 */
	public void onDestroy() {
		Iterator executorIterator = this.executors.iterator();

		while (executorIterator.hasNext()) {
			RpcExecutor executor = (RpcExecutor) executorIterator.next();
			executor.clearListener();
			executor.cancelRpc();
		}

		this.executors.clear();
		this.updateStatuses.clear();

		for (int i = 0; i < this.locationTasks.size(); ++i) {
			LBSLocationWrap.getInstance().destroyLocationTask(this.locationTasks.get(i));
		}

	}

	/**
	 * Logs the failure and frees the block for another update; the stored time is left unchanged.
	 */
	@Override
	public void onFailed(RpcExecutor rpcExecutor, final String errCode, final String errMsg, boolean flowLimit) {
		Map<String, String> params = new HashMap<>();
		params.put("SHOPID", this.shopId);
		params.put("PAGE", "MERCHANT_DETAIL");
		params.put("REASON_CODE", errCode);
		params.put("REASON_MSG", errMsg);
		MonitorBizLogHelper.bizLogMonitor("BIZ_O2O_MERCHANT_SUB_DETAIL_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_MERCHANT_SUB_DETAIL_FAILED.value, params);
		clearUpdating(rpcExecutor);
	}

	/**
	 * Recovers the block ids from the executor's request; ids with no status are skipped.
	 */
	private void clearUpdating(RpcExecutor executor) {
		MerchantDetailSubRequest subRequest = (MerchantDetailSubRequest) executor.getRequest();
		for (String blockId : subRequest.blockIds.split(",")) {
			UpdateStatus status = this.updateStatuses.get(blockId);
			if (status != null) {
				status.isUpdating = false;
			}
		}
	}

	/**
	 * Handled like onFailed but with the gateway code as the reason.
	 */
	@Override
	public void onGwException(RpcExecutor executor, int grCode, String message) {
		Map<String, String> params = new HashMap<>();
		params.put("SHOPID", this.shopId);
		params.put("PAGE", "MERCHANT_DETAIL");
		params.put("REASON_CODE", String.valueOf(grCode));
		params.put("REASON_MSG", message);
		MonitorBizLogHelper.bizLogMonitor("BIZ_O2O_MERCHANT_SUB_DETAIL_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_MERCHANT_SUB_DETAIL_FAILED.value, params);
		clearUpdating(executor);
	}

	/**
	 * Records the server time for every block in the request, cut down to a multiple of 1000
	 * (7654321 becomes 7654000), or 0 when absent. Ids without a status get a new entry. The proxy
	 * is notified only when blocks came back.
	 */
	@Override
	public void onSuccess(RpcExecutor executor, Object o, boolean flowLimit) {
		MerchantDetailSubResponse response = (MerchantDetailSubResponse) o;
		MerchantDetailSubRequest subRequest = (MerchantDetailSubRequest) executor.getRequest();
		long systemTime = response.data != null && response.data.containsKey("systemTime") ? (Long) (response.data.get("systemTime")) : 0;
		if (systemTime > 0) {
			systemTime -= systemTime % 1000; // 去除秒以内精度
		}

		List<String> finalBlockIds = new ArrayList<>(Arrays.asList(subRequest.blockIds.split(",")));
		Iterator blockIdIterator = finalBlockIds.iterator();

		while (blockIdIterator.hasNext()) {
			String blockId = (String) blockIdIterator.next();
			MerchantSubPresenterDeal.UpdateStatus status;
			if (this.updateStatuses.containsKey(blockId)) {
				status = this.updateStatuses.get(blockId);
			} else {
				status = new MerchantSubPresenterDeal.UpdateStatus();
				status.blockId = blockId;
			}

			status.isUpdating = false;
			status.lastUpdateSystemTime = systemTime;
			this.updateStatuses.put(blockId, status);
		}

		if (response.blockList != null && !response.blockList.isEmpty() && this.presenterProxy != null) {
			this.presenterProxy.notifyUpdateSomeBlockData(finalBlockIds);
		}

	}

	/**
	 * State for one block: whether a request is running, and the server time of its last
	 * successful response.
	 */
	public static class UpdateStatus {
		public boolean isUpdating = false;
		public String blockId;
		public long lastUpdateSystemTime;
	}
}
