/*
 * Adapts a BaseRpcModel to the RpcSubscriber callbacks and forwards results to an
 * OnRpcRunnerListener. run builds one RpcRunner from the model's config and reuses it. Before
 * starting, it clears the previous response and fires the model's UEO start hook. A callback
 * passes its result on only when a listener is set and the runner's sequence id matches this
 * subscriber's; otherwise it is dropped. Failures give the listener the model's reflected result
 * code and description, while exceptions become a code and a display text.
 */
package com.alipay.android.phone.o2o.o2ocommon.rpc;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseWidgetGroup;
import com.alipay.mobile.beehive.rpc.BaseRpcResultProcessor;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.beehive.rpc.model.OverflowConfig;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.StringUtils;

import java.lang.ref.WeakReference;

/**
 * 执行BaseRpcModel, 结果通过OnRpcRunnerListener回调
 * 
 */

public class RpcExecutor<ResultType> extends RpcSubscriber<ResultType> {

	private BaseRpcModel model;
	/**
	 * The strong field keeps the listener alive while it is set. clearListener nulls both
	 * references under the same lock that getSafeListener reads with.
	 */
	private WeakReference<OnRpcRunnerListener> listenerRef;
	private OnRpcRunnerListener listener;
	private RpcRunner runner;
	private BaseRpcResultProcessor resultProcessor;

	/**
	 * On by default. With BaseRpcModel's UNAWARE loading mode, flow-limit exceptions are rethrown
	 * on a background thread unless this is turned off.
	 */
	private boolean needThrowFlowLimit = true;

	/**
	 * 不设置请求宿主, 建议使用
	 * 
	 * {@link #RpcExecutor(BaseRpcModel, Activity)}
	 * {@link #RpcExecutor(BaseRpcModel, Fragment)}
	 */
	@Deprecated
	public RpcExecutor(BaseRpcModel model) {
		super();
		this.model = model;
	}

	public RpcExecutor(BaseRpcModel model, Activity activity) {
		super(activity);
		this.model = model;
		this.model.setRequestHost(activity);
	}

	/**
	 * The model's host becomes the fragment's activity, not the fragment. A null fragment or a
	 * null activity sets no host.
	 */
	public RpcExecutor(BaseRpcModel model, Fragment fragment) {
		super(fragment);
		this.model = model;
		if (fragment != null) {
			this.model.setRequestHost(fragment.getActivity());
		}
	}

	public RpcExecutor(BaseRpcModel model, O2oBaseWidgetGroup wgRef) {
		super(wgRef.getActivity());
		this.model = model;
		this.model.setRequestHost(wgRef);
	}

	/** T: the answer's type (listeners written without one get an Object). */
	public static interface OnRpcRunnerListener<T> {
		public void onSuccess(RpcExecutor runner, T response, boolean fromCache);
		public void onFailed(RpcExecutor runner, String exceptionCode, String errorMsg, boolean fromCache);
		
		/**
		 * RPC异常(网络、流控等)回调
		 */
		public void onGwException(RpcExecutor runner, int resultCode, String desc);
	}


	public static interface OnRpcRunnerListenerForData<T> extends OnRpcRunnerListener<T> {
		/**
		 * 在后台线程中回调成功的数据;
		 */
		@SuppressWarnings("unchecked")
		public void onDataSuccessAtBg(RpcExecutor runner, T response);
	}

	/**
	 * 判断异常是否是网络异常
	 */
	public static boolean isNetworkException(int code) {
		// Wraps the bare code in an RpcException with an empty message so the RpcUtil checks can
		// classify it.
		return RpcUtil.isNetworkException(new RpcException(Integer.valueOf(code), ""));
	}

	/**
	 * 判断异常是否是流控
	 */
	public static boolean isOverflowException(int code) {
		return RpcUtil.isOverflowException(new RpcException(Integer.valueOf(code), ""));
	}

	public void clearListener() {
		// Cancels the running call before dropping the listener.
		cancelRpc();
		synchronized (this) {
			listener = null;
			listenerRef = null;
		}
	}

	public Object getRequest() {
		return model == null ? null : model.getRequest();
	}

	public Object getResponse() {
		return this.model == null ? null : this.model.getResponse();
	}

	/**
	 * 线程安全地获取Listener
	 */
	protected OnRpcRunnerListener getSafeListener() {
		synchronized (this) {
			return this.listenerRef != null ? this.listenerRef.get() : null;
		}
	}

	protected boolean matchSequenceId() {
		// With no runner yet, the current id is the empty string.
		String curSequenceId = this.runner != null ? this.runner.getSequenceId() : "";
		String oldSequenceId = this.getSequenceId();
		return StringUtils.equals(oldSequenceId, curSequenceId);
	}

	@Override
	protected void onCacheFail() {
		OnRpcRunnerListener listener = this.getSafeListener();
		if (listener != null && this.matchSequenceId()) {
			listener.onFailed(this, "", "", true);
		}
	}

	@Override
	protected void onCacheSuccess(ResultType response) {
		super.onCacheSuccess(response);
		OnRpcRunnerListener listener = this.getSafeListener();
		if (listener != null && this.matchSequenceId()) {
			listener.onSuccess(this, response, true);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onDataSuccessAtBg(ResultType response) {
		OnRpcRunnerListener listener = this.getSafeListener();
		if (listener instanceof OnRpcRunnerListenerForData && this.matchSequenceId()) {
			((OnRpcRunnerListenerForData) listener).onDataSuccessAtBg(this, response);
		}
	}

	@Override
	protected void onException(Exception e, RpcTask task) {
		this.model.onUeoCancel();
        super.onException(e, task);
        // A non-RpcException reports code 0 and never counts as a flow limit.
        int resultCode = 0;
        boolean isOverflow = false;
    	if (e instanceof RpcException) {
			RpcException rpce = (RpcException)e;
			resultCode = rpce.getCode();
			isOverflow = RpcUtil.isOverflowException(rpce);
		}
        
        if (task.getRunConfig().loadingMode == LoadingMode.UNAWARE && isOverflow && this.needThrowFlowLimit) {
			throwAtBg((RpcException)e);
		}
        
        String exceptionDesc = "";
        // Texts are chosen in this order: slow network, network, flow limit, other. The UI texts
        // stay empty without a UI processor, while a flow limit takes its text from the exception.
        if (RpcUtil.isNetworkSlow(e)) {
			if (getRpcUiProcessor() != null) {
				exceptionDesc = getRpcUiProcessor().getNetErrorSlowText();
			}
		} else if (RpcUtil.isNetworkException(e)) {
			if (getRpcUiProcessor() != null) {
				exceptionDesc = getRpcUiProcessor().getNetErrorText();
			}
		} else if (RpcUtil.isOverflowException(e)) {				
			OverflowConfig overflowConfig = OverflowConfig.fromRpcException((RpcException)e);
			exceptionDesc = overflowConfig.desc;
		} else {
			if (getRpcUiProcessor() != null) {
				exceptionDesc = getRpcUiProcessor().getWarnText();
			}
		}
        
        this.onGwException(resultCode, exceptionDesc);
    }

	@SuppressWarnings("unchecked")
	@Override
	protected void onFail(ResultType response) {
		this.model.onUeoCancel();
		OnRpcRunnerListener listener = this.getSafeListener();
		if (listener != null && this.model != null && this.matchSequenceId()) {
			listener.onFailed(this, this.model.getResultCode(), this.model.getResultDesc(), false);
		}
	}

	protected void onGwException(int resultCode, String desc) {
    	OnRpcRunnerListener listener = this.getSafeListener();
		if (listener != null && this.matchSequenceId()) {
			listener.onGwException(this, resultCode, desc);
		}
    }

	@Override
	protected void onSuccess(ResultType response) {
		OnRpcRunnerListener listener = this.getSafeListener();
		if (listener != null && this.matchSequenceId()) {
			listener.onSuccess(this, response, false);
		}
	}

	public void run() {
		if (this.model == null) {
			return;
		}
		
		// The runner is built on the first run only, so a result processor set after that is not
		// used.
		if (this.runner == null) {
			if (this.resultProcessor == null) {
				this.runner = new RpcRunner(this.model.getRpcRunConfig(), this.model, this);
			} else {
				this.runner = new RpcRunner(this.model.getRpcRunConfig(), this.model, this, this.resultProcessor);
			}
		}
		
		this.model.resetResponse();
		this.model.onUeoRpcBefore();
		this.runner.start();
	}
	
	public void setListener(OnRpcRunnerListener listener) {
		synchronized (this) {
			this.listener = listener;
			this.listenerRef = new WeakReference<OnRpcRunnerListener>(listener);
		}
	}

	/**
	 * 流控时是否在后台线程抛出异常, 默认为true
	 */
	public RpcExecutor setNeedThrowFlowLimit(boolean needThrowFlowLimit) {
		this.needThrowFlowLimit = needThrowFlowLimit;
		return this;
	}

	public void setRpcResultProcessor(BaseRpcResultProcessor resultProcessor) {
		this.resultProcessor = resultProcessor;
	}
	
	/**
	 * 在后台线程中抛出异常
	 * @param e
	 */
	protected void throwAtBg(final RpcException e) {
		// The exception is thrown inside a Runnable on a background thread. onException itself
		// does not stop, and goes on to notify the listener.
		RpcUtil.executeInBgThread(new Runnable() {
			
			@Override
			public void run() {
				throw e;
			}
		});
	}
}
