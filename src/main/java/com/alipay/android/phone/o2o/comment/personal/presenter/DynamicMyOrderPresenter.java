/*
 * Loads and deletes entries in the user's order list through RPC and reports each outcome to an
 * IDynamicOrderView. requestData creates one query model and one executor the first time, then
 * reuses them: each call sets new parameters and runs again. Its success handler reads the
 * response stored on the model and passes it to the view only when the block at index 1 holds a
 * "myLorrezoOrderDetail" array. deleteOrder creates a new model and executor for every call and
 * tracks the executor until one of its callbacks fires. onDestroy clears the listeners on the
 * query executor and on every delete still in flight.
 */
package com.alipay.android.phone.o2o.comment.personal.presenter;

import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.comment.MyOrderRpcModelListener;
import com.alipay.android.phone.o2o.comment.message.OrderDelNumMessage;
import com.alipay.android.phone.o2o.comment.personal.view.IDynamicOrderView;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.mobilecsa.common.service.rpc.request.comment.DeleteMyWaitCommentRequest;
import com.alipay.mobilecsa.common.service.rpc.request.comment.DynamicMyWaitCommentRequest;
import com.alipay.mobilecsa.common.service.rpc.response.comment.DeleteMyWaitCommentResponse;
import com.alipay.mobilecsa.common.service.rpc.response.comment.DynamicMyWaitCommentResponse;
import com.alipay.mobilecsa.model.DynamicO2OMyLorrezoOrderQueryModel;
import com.alipay.mobilecsa.model.O2OMyLorrezoOrderDeleteModel;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示和处理我的订单列表逻辑
 * 
 */
public class DynamicMyOrderPresenter implements MyOrderRpcModelListener {

	private RpcExecutor queryExecutor;
	private RpcExecutor deleteExecutor;
	private Activity activity;
	private IDynamicOrderView view;
	private DynamicO2OMyLorrezoOrderQueryModel queryModel;
	private O2OMyLorrezoOrderDeleteModel deleteModel;
	/**
	 * Holds every delete executor from the moment it is created until its first callback. This
	 * lets onDestroy reach all deletes still in flight, not only the latest one stored in
	 * deleteExecutor.
	 */
	private final List<RpcExecutor> pendingDeleteExecutors = new ArrayList<RpcExecutor>();

	public DynamicMyOrderPresenter(Activity activity, IDynamicOrderView view) {
		this.activity = activity;
		this.view = view;
	}

	/**
	 * position is passed back unchanged to view.deleteResult. rpcType is used only in the
	 * badge-reload message sent after a non-null success response.
	 */
	public void deleteOrder(String orderId, long orderTime, String tradeOrderId, final int position, final String rpcType) {
		// Each delete gets its own model, executor and listener, so every result reports the
		// position it was started with.
		{
			DeleteMyWaitCommentRequest request = new DeleteMyWaitCommentRequest();
			deleteModel = new O2OMyLorrezoOrderDeleteModel(request);
		}
		// The deleteModel field is replaced by the next deleteOrder call, so the listener below
		// and the parameter call read this local copy instead.
		final O2OMyLorrezoOrderDeleteModel model = deleteModel;
		{
			deleteExecutor = new RpcExecutor(model, activity);
			pendingDeleteExecutors.add(deleteExecutor);
			deleteExecutor.setListener(new RpcExecutor.OnRpcRunnerListener() {

				@Override
				public void onFailed(RpcExecutor executor, String bizCode, String describe, boolean isCachedData) {
					// The executor is removed before the view is told, so onDestroy skips deletes
					// that have already finished.
					pendingDeleteExecutors.remove(executor);
					view.deleteResult(false, position);
					O2OLog.getInstance().debug("MyOrderPresenter", "delete onFailed, bizCode: " + bizCode + " describe: " + describe);
				}

				@Override
				public void onGwException(RpcExecutor executor, int code, String describe) {
					pendingDeleteExecutors.remove(executor);
					view.deleteResult(false, position);
					O2OLog.getInstance().debug("MyOrderPresenter", "delete onFailed, gwCode: " + code + " describe: " + describe);
				}

				@Override
				public void onSuccess(RpcExecutor executor, Object result, boolean isCachedData) {
					// The outcome is read from this delete's model's stored response rather than
					// from the result argument.
					pendingDeleteExecutors.remove(executor);
					DeleteMyWaitCommentResponse deleteResponse = (DeleteMyWaitCommentResponse) model.getResponse();
					if (deleteResponse != null) {
						O2OLog.getInstance().debug("MyOrderPresenter", "delete onSuccess, response:" + deleteResponse.toString());
						// The view gets the server's own success flag, which can be false even
						// though the RPC itself succeeded.
						view.deleteResult(deleteResponse.success, position);
						// 发消息去重新加载小红点数目
						RouteManager.getInstance().post(new OrderDelNumMessage(rpcType));
					} else {
						// With no response, the view gets no deleteResult call and no badge
						// message is posted.
						O2OLog.getInstance().debug("MyOrderPresenter", "delete onSuccess, response is null");
					}
				}
			});
		}
		// This delete's own model gets this call's parameters just before the run.
		model.setRequestParameter(orderId, orderTime, tradeOrderId);
		// deleteExecutor was assigned earlier in this same call, so this runs this call's own
		// executor.
		deleteExecutor.run();
	}

	public void onDestroy() {
		if (queryExecutor != null) {
			queryExecutor.clearListener();
		}
		if (queryModel != null) {
			queryModel = null;
		}
		if (deleteExecutor != null) {
			deleteExecutor.clearListener();
		}
		// Each executor still listed has not reported yet. Clearing its listener stops a late
		// result from reaching the view.
		for (RpcExecutor executor : pendingDeleteExecutors) {
			executor.clearListener();
		}
		pendingDeleteExecutors.clear();
		if (deleteModel != null) {
			deleteModel = null;
		}
	}

	public void requestData(String endTime, int pageNo, int pageSize, String statusList) {
		view.beforeLoading();
		// The query model is built once. Registering this presenter makes the model call
		// doAfterRequestAtWork with each response.
		if (queryModel == null) {
			DynamicMyWaitCommentRequest request = new DynamicMyWaitCommentRequest();
			queryModel = new DynamicO2OMyLorrezoOrderQueryModel(request);
			queryModel.setMyOrderRpcModelListener(this);
		}
		// The executor is created once and keeps its listener. Later calls only reset the
		// parameters below and run again.
		if (queryExecutor == null) {
			queryExecutor = new RpcExecutor(queryModel, activity);
			queryExecutor.setListener(new RpcExecutor.OnRpcRunnerListener() {

				@Override
				public void onFailed(RpcExecutor executor, String bizCode, String describe, boolean isCachedData) {
					view.afterLoading();
					view.showError(18);
					O2OLog.getInstance().debug("MyOrderPresenter", "onFailed, bizCode: " + bizCode + " describe: " + describe);
				}

				@Override
				public void onGwException(RpcExecutor executor, int code, String describe) {
					view.afterLoading();
					view.showError(18);
					O2OLog.getInstance().debug("MyOrderPresenter", "onFailed, gwCode: " + code + " describe: " + describe);
				}

				@Override
				public void onSuccess(RpcExecutor executor, Object result, boolean isCachedData) {
					// The response is read from the shared query model, not from the result
					// argument.
					DynamicMyWaitCommentResponse response = (DynamicMyWaitCommentResponse) queryModel.getResponse();
					// A null response, a null blockList or an empty blockList all give the view
					// null.
					if (response == null || response.blockList == null || response.blockList.isEmpty()) {
						view.onDataChanged(null);
						O2OLog.getInstance().debug("MyOrderPresenter", "onSuccess, response is null");
					} else {
						// The order list is expected in the second block (index 1). Its data is
						// cast to JSONObject and must hold a "myLorrezoOrderDetail" array. Any
						// other shape is reported to the view as null.
						if (response.blockList.size() >= 2 && response.blockList.get(1) != null && response.blockList.get(1).data != null) {
							JSONObject data = response.blockList.get(1).data;
							if (data.containsKey("myLorrezoOrderDetail")) {
								JSONArray array = data.getJSONArray("myLorrezoOrderDetail");
								if (array != null) {
									// The view gets the whole response, not just the extracted
									// array.
									view.onDataChanged(response);
								} else {
									view.onDataChanged(null);
									O2OLog.getInstance().debug("MyOrderPresenter", "onSuccess, response is null");
								}
							} else {
								view.onDataChanged(null);
								O2OLog.getInstance().debug("MyOrderPresenter", "onSuccess, response is null");
							}
						} else {
							view.onDataChanged(null);
							O2OLog.getInstance().debug("MyOrderPresenter", "onSuccess, response is null");
						}
					}
					// afterLoading runs after every success branch, matching the two failure
					// callbacks.
					view.afterLoading();
				}
			});
		}
		queryModel.setRequestParams(endTime, pageNo, pageSize, statusList);
		queryExecutor.run();
	}

	/**
	 * The query model calls this through MyOrderRpcModelListener. The response is forwarded
	 * unchanged to the view's doDynamicProcessInWork.
	 */
	@Override
	public void doAfterRequestAtWork(DynamicMyWaitCommentResponse response) {
		view.doDynamicProcessInWork(response);
	}
}
