/*
 * Sends follow and unfollow requests for a content account and reflects the result in a template
 * view. The template-based follow reads the account id from the bound JSON and calls the
 * lower-level follow with the action code. On success it flips the cached follow flag and rebinds
 * the view. On any outcome it shows a toast, but only when an Activity was supplied.
 */
package com.alipay.android.phone.discovery.o2ohome.koubei.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.dynamic.rpc.FollowModel;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.kbcontent.prod.biz.rpc.service.request.follow.AdminFollowReq;
import com.alipay.kbcontent.prod.biz.rpc.service.response.AdminFollowResp;
import com.alipay.mobile.framework.app.ui.DialogHelper;
import com.lorrezo.android.block.TemplateView;
import com.lorrezo.android.mist.api.TemplateContext;

public class FollowPresenter {
	private Activity activity;
	private DialogHelper dialogHelper;

	/**
	 * With a non-Activity context both fields stay null: toasts are skipped and the executor
	 * receives a null activity.
	 */
	public FollowPresenter(Context context) {
		if (context instanceof Activity) {
			this.activity = (Activity) context;
			this.dialogHelper = new DialogHelper(this.activity);
		}
	}

	/**
	 * follow is the current state: true sends action 2 and ends with hasCollect false, and false
	 * sends action 1 and ends with hasCollect true. tplCtx.data must be a JSONObject holding an
	 * "ext" object with contentAccountId.
	 */
	public void follow(TemplateContext tplCtx, final boolean follow) {
		final JSONObject obj = (JSONObject) tplCtx.data;
		String targetId = obj.getJSONObject("ext").getString("contentAccountId");
		follow(targetId, follow ? 2 : 1, new RpcExecutor.OnRpcRunnerListener() {
			@Override
			public void onSuccess(RpcExecutor rpcExecutor, Object data, boolean fromCache) {
				AdminFollowResp resp = (AdminFollowResp) data;
				if (resp.adminSuccess) {
					obj.getJSONObject("ext").put("hasCollect", !follow);
					if (tplCtx.rootView.getParent() instanceof TemplateView) {
						final TemplateView tplView  = (TemplateView) tplCtx.rootView.getParent();
						// The force-refresh flag is put on the data object just before it is
						// rebound, and only when the root view sits directly inside a
						// TemplateView.
						obj.put("__force_refresh__", true);
						tplView.bind(tplCtx.data);
					}
					if (dialogHelper != null) {
						String msg = follow ? "已取消关注" : "关注成功";
						dialogHelper.toast(msg, 0);
					}
				} else {
					if (dialogHelper != null) {
						String errMsg;
						// Message priority is resultView, then resultDesc, then a fixed failure
						// text chosen by the direction of the request.
						if (TextUtils.isEmpty(resp.resultView)){
							errMsg = resp.resultDesc;
						} else {
							errMsg = resp.resultView;
						}
						if (TextUtils.isEmpty(errMsg)) {
							errMsg = follow ? "取消关注失败" : "关注失败";
						}
						dialogHelper.toast(errMsg, 0);
					}
				}
			}

			@Override
			public void onGwException(RpcExecutor rpcExecutor, int i, String s) {
			}

			@Override
			public void onFailed(RpcExecutor rpcExecutor, String code, String errMsg, boolean fromCache) {
				String msg;
				// A failed call may still carry an AdminFollowResp; its messages take priority
				// over the framework's errMsg, with the same fallback to a fixed text.
				if (rpcExecutor.getResponse() instanceof AdminFollowResp) {
					AdminFollowResp resp = (AdminFollowResp) rpcExecutor.getResponse();
					if (TextUtils.isEmpty(resp.resultView)) {
						msg = resp.resultDesc;
					} else {
						msg = resp.resultView;
					}
				} else {
					msg = errMsg;
				}
				if (dialogHelper != null) {
					if (TextUtils.isEmpty(msg)) {
						msg = follow ? "取消关注失败" : "关注失败";
					}
					dialogHelper.toast(msg, 0);
				}
			}
		});
	}


	/**
	 * Builds a fresh model and executor for each call, so separate calls share no request state;
	 * targetType is always content account.
	 */
	public void follow(String targetId, int action, RpcExecutor.OnRpcRunnerListener listener) {
		AdminFollowReq request = new AdminFollowReq();
		request.targetId = targetId;
		request.action = action;
		request.targetType = "CONTENT_ACCOUNT";
		FollowModel model = new FollowModel(request);
		RpcExecutor executor = new RpcExecutor(model, activity);
		executor.setListener(listener);
		executor.run();
	}
}
