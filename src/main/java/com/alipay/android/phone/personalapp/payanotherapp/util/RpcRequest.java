/*
 * Base class for one blocking RPC call with progress and error UI. executeRequest posts a progress
 * dialog, calls the subclass's doRequest on the current thread, and posts the dismissal. It then
 * calls onSuccess only for a BaseRespVO with status 100, and onFail for everything else, including
 * null after an RpcException. The cancelled flag stops both progress posts.
 */
package com.alipay.android.phone.personalapp.payanotherapp.util;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobileprod.core.model.BaseRespVO;

public abstract class RpcRequest {
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that builds the
	 * request, so a request must be constructed on a thread that has one.
	 */
	private final Handler handler = new Handler();

	final Activity activity;

	/**
	 * While true, executeRequest posts no progress dialog and dismissProgress posts nothing;
	 * resetAndExecute clears it before running.
	 */
	public boolean cancelled;

	public RpcRequest(final Activity activity) {
		this.activity = activity;
	}

	private void dismissProgress() {
		if (!cancelled) {
			handler.post(new DismissProgressRunnable(this));
		}
	}

	void showAlert(final String string) {
		if (!activity.isFinishing()) {
			if (activity instanceof BaseActivity) {
				((BaseActivity) activity).alert("", string, "确定",
				// 此通知为异常显示不需要再次处理，只需显示
				new DismissDialogListener(this), null, null);
			} else if (activity instanceof BaseFragmentActivity) {
				((BaseFragmentActivity) activity).alert("", string, "确定",
				// 此通知为异常显示不需要再次处理，只需显示
						new PaymentCallbackAdapter(this), null, null);
			}
		}
	}

	public void onRpcException(final RpcException ex) {
		LoggerFactory.getTraceLogger().error("PayAnotherApp", "onRpcException " + ex);
		// Code 4 gets a longer message; every other code shows the same shorter one.
		if (ex.getCode() == 4) {
			showAlert("网络无法连接,请稍后再试");
		} else if (ex.getCode() != 7) {
			if (ex.getCode() != 5) {
				showAlert("网络无法连接");
				return;
			}
			showAlert("网络无法连接");
			return;
		}
		showAlert("网络无法连接");
	}

	public abstract void onSuccess(Object object);

	public void onFail(final Object object) {
		LoggerFactory.getTraceLogger().error("PayAnotherApp", "rpc onFail " + object);
		if (object != null) {
			// A result that is not a BaseRespVO throws ClassCastException here; a null result or
			// an empty memo only produces the log line.
			final String memo = ((BaseRespVO) object).getMemo();
			if (!TextUtils.isEmpty(memo)) {
				handler.post(new RpcMessageRunnable(this,memo));
			}
		}
	}

    public final void resetAndExecute(final Object object) {
        cancelled = false;
        executeRequest(object);
    }

	public final void executeRequest(final Object object) {
		if (!cancelled) {
			handler.post(new ShowProgressRunnable(this));
		}
		// result stays null when doRequest throws, so onRpcException is always followed by
		// onFail(null).
		Object result = null;
		try {
			result = doRequest(object);
			dismissProgress();
		} catch (final RpcException e) {
			dismissProgress();
			onRpcException(e);
		}
		boolean success = false;
		if (result != null && (result instanceof BaseRespVO)) {
			LoggerFactory.getTraceLogger().error("PayAnotherApp",
					"getResultStatus" + ((BaseRespVO) result).getResultStatus());
			success = ((BaseRespVO) result).getResultStatus() == 100;
		}
		if (success) {
			onSuccess(result);
		} else {
			onFail(result);
		}
	}

	public abstract Object doRequest(Object object);

}
