/*
 * Sends a follow or unfollow request for a goods item and reports the result through a callback.
 * doFollow builds the request, wraps it in a GoodsFollowModel and runs it with an RpcExecutor that
 * reports back to this object. Success and failure go on to the FollowCallBack stored by
 * getCallBack. onDestroy cancels the running call and drops every reference.
 */
package com.alipay.android.phone.o2o.purchase.goodsdetail.follow;

import android.app.Activity;

import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.purchase.goodsdetail.GoodsDetailActivity;
import com.alipay.mobilecsa.common.service.rpc.request.UniversalItemFollowRequest;

public class GoodsFollowBo implements RpcExecutor.OnRpcRunnerListener {
	private GoodsDetailActivity	activity;
	private GoodsFollowModel followModel;
	private RpcExecutor executor;
    private FollowCallBack callBack;

    public interface FollowCallBack {
        public void onSuccess();
        public void onFail(String errCode, String errMsg);
    }

	public GoodsFollowBo(Activity context) {
		// The context must be a GoodsDetailActivity, or the cast throws ClassCastException.
		this.activity = (GoodsDetailActivity) context;
	}

    public void doFollow(String goodsId, String shopId, boolean follow) {
        UniversalItemFollowRequest request = new UniversalItemFollowRequest();
        request.goodsId = goodsId;
        request.shopId = shopId;
        request.follow = follow;
        followModel = new GoodsFollowModel(request);
        // Each call makes a new model and executor, so the fields hold only the latest call, which
        // is the one onDestroy cancels.
        executor = new RpcExecutor<>(followModel, activity);
        executor.setListener(this);
        executor.run();
	}

    /**
     * Despite its name, this stores the callback.
     */
    public void getCallBack(FollowCallBack callback) {
        this.callBack = callback;
    }

	public void onDestroy() {
		if (executor != null) {
			executor.cancelRpc();
			executor.clearListener();
		}
		if (followModel != null) {
			followModel = null;
		}
        if (callBack != null) {
            callBack = null;
        }

		activity = null;
	}


    @Override
    public void onSuccess(RpcExecutor rpcExecutor, Object result, boolean checkResultCode) {
        // Needs a callback stored through getCallBack before the reply arrives.
        callBack.onSuccess();
    }

    @Override
    public void onFailed(RpcExecutor rpcExecutor, String errorCode, String errorMessage, boolean checkResultCode) {
        callBack.onFail(errorCode, errorMessage);
    }

    @Override
    public void onGwException(RpcExecutor rpcExecutor, int i, String s) {

    }
}
