/*
 * Loads a paged list of items waiting for comment for one order, whose orderId comes from the
 * launching activity's intent. The delegate's pull-refresh and empty-click callbacks request the
 * first page with a null lastId, and load-more sends the lastId saved from the previous response.
 * Each request creates a new model and executor with this presenter as listener. onDataSuccessAtBg
 * stores the response and hands it to delegate.processTemplates. onSuccess then checks that stored
 * response to decide between updateUI and the no-data state.
 */
package com.alipay.android.phone.o2o.comment.personal.presenter;

import android.app.Activity;
import android.content.Intent;

import com.alipay.android.phone.o2o.comment.personal.delegate.ItemWaitCommentDelegate;
import com.alipay.android.phone.o2o.comment.personal.rpcmodel.ItemWaitCommentRpcModel;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.kbcomment.common.service.rpc.request.comment.SingleOrderWaitCommentRpcReq;
import com.alipay.kbcomment.common.service.rpc.response.comment.SingleOrderWaitCommentRpcResp;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

public class ItemWaitCommentPresenter implements RpcExecutor.OnRpcRunnerListenerForData{
	private final String tag = "ItemWaitCommentPresenter";
	private Activity activity;
	private RpcExecutor rpcExecutor;
	private ItemWaitCommentRpcModel rpcModel;
	
	/**
	 * Set in onDataSuccessAtBg and checked in onSuccess, which reads this field rather than its
	 * own argument.
	 */
	private SingleOrderWaitCommentRpcResp response;
	private String orderId;
	private ItemWaitCommentDelegate delegate;
	private String lastId;	//用于作为请求参数，点击加载更多时，会将其置为上一次response里面的lastId。
	/**
	 * If activity is null, orderId stays null and requests are sent without one.
	 */
	public ItemWaitCommentPresenter(Activity activity, ItemWaitCommentDelegate delegate) {
		this.activity = activity;
		if (null != activity) {
			Intent intent = activity.getIntent();
			orderId = intent.getStringExtra("orderId");		//从Activity获取orderId
		}
		this.delegate = delegate;
		if (delegate != null) {
			this.delegate.setItemWaitCommentDelegateCallback(new ItemWaitCommentDelegate.DelegateCallBack() {
				
				@Override
				public void onPullRefresh() {
					startPullRpc();
				}
				
				@Override
				public void onLoadMore() {
					startRpc(lastId);
				}
				
				@Override
				public void onEmptyClick() {
					startPullRpc();
				}
			});
		}
		
	}
	
	/**
	 * Shows nothing once activity or delegate is null, for example after onDestroy.
	 */
	private void showNoData(boolean isApiError) {
		if (activity != null && delegate != null) {
			delegate.onLoadNoData(17, "没有相关的商品哦", isApiError);
		}
	}
	
	
	@Override
	public void onDataSuccessAtBg(RpcExecutor rpcExecutor, Object obj) {
		O2OLog.getInstance().debug(tag, "onDataSuccessAtBg");
		// The response is stored and processed only when it has the expected type and a delegate
		// is still attached.
		if (obj != null && obj instanceof SingleOrderWaitCommentRpcResp) {
			if (delegate != null) {
				response = (SingleOrderWaitCommentRpcResp) obj;
				
				delegate.processTemplates((SingleOrderWaitCommentRpcResp)obj);	//开始对数据进行处理
			}
		}
	}
	public void onDestroy() {
		if (delegate != null) {
			delegate.onDestroy();
			delegate = null;
		}
		if (rpcExecutor != null) {
			rpcExecutor.clearListener();
			rpcExecutor = null;
		}
		rpcModel = null;
		response = null;
		activity = null;
	}
	@Override
	public void onFailed(RpcExecutor rpcExecutor, String bizCode, String describe, boolean isCachedData) {
		O2OLog.getInstance().debug(tag, "onFailed");
		showNoData(true);
		
	}
	@Override
	public void onGwException(RpcExecutor rpcExecutor, int gwCode, String describe) {
		O2OLog.getInstance().debug(tag, "onGwException");
		showNoData(true);
	}
	@Override
	public void onSuccess(RpcExecutor rpcExecutor, Object total, boolean isCachedData) {
		O2OLog.getInstance().debug(tag, "onSuccess");
		
		// For example, a non-null total with an empty blockList shows no-data with isApiError
		// false and leaves lastId unchanged.
		if (total == null || response == null || response.blockList == null || response.blockList.size() <= 0) {
			showNoData(false);
		} else {
			//更新UI
			if (delegate != null) {
				delegate.updateUI();
			}
			if (response != null) {
				// The next onLoadMore sends this value as the page cursor.
				lastId = response.lastId;
			}
		}
	}
	/**
	 * Marks the delegate as refreshing, then requests the first page by passing a null lastId.
	 */
	public void startPullRpc() {
		if (delegate != null) {
			delegate.setPullRefresh(true);
		}
		startRpc(null);
	}
	/**
	 * Each call builds a new request, model and executor, replacing the fields that onDestroy
	 * later clears.
	 */
	public void startRpc(String lastId) {
		SingleOrderWaitCommentRpcReq req = new SingleOrderWaitCommentRpcReq();
		req.lastId = lastId;
		req.orderId = this.orderId;
		rpcModel = new ItemWaitCommentRpcModel(req);
		rpcExecutor = new RpcExecutor(rpcModel, activity);
		rpcExecutor.setListener(this);
		rpcExecutor.run();
	}
}
