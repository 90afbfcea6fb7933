/*
 * Runs a batch of BaseRpcModel calls, one RpcExecutor each, and reports once at the end. Each
 * executor reports back to this object, which records the outcome in that call's ResultWrap. It
 * then calls checkProgress, which starts the next call in serial mode or decides whether the batch
 * is over. notifyResults passes the wrap list to the listener and then clears it. Models must
 * therefore be added again before another run, and a listener that keeps the list must copy it
 * during the callback.
 */
package com.alipay.android.phone.o2o.o2ocommon.rpc;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.alipay.mobile.beehive.rpc.BaseRpcResultProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量执行BaseRpcModel请求, 可串行或并行执行, 全部结束后统一回调
 * 
 */
public class BatchRunRpc implements RpcExecutor.OnRpcRunnerListener {
	/**
	 * 是否串行， 若串行，则前一个执行后如果不成功，后面的请求就不会执行; 本属性会在请求处理完成后自动重置
	 */
	private boolean serial = false;

	/**
	 * 为true时, 任一请求失败即取消其余请求并回调失败
	 */
	private boolean parallel = false;

	/**
	 * 批量请求发送后，执行状态的包装;
	 */
	private List<ResultWrap> wraps;

	/**
	 * 结果监听器
	 */
	private OnBatchRpcListener listener;

	public BatchRunRpc() {
		wraps = new ArrayList<ResultWrap>();
	}
	
	public interface OnBatchRpcListener {

		public void onResultList(boolean success, List<ResultWrap> wraps);
		
	}
	
	private void checkProgress() {
		// In serial mode the first unfinished wrap is started and the scan stops. Example: A
		// succeeded, B failed and C is unfinished. The batch fails at B, so C never runs.
		if (serial) {
			for(int i = 0; i < wraps.size(); ++i) {
				ResultWrap wrap = wraps.get(i);
				if (!wrap.mFinished) {
					runWrap(wrap);
					return;
				} else if (!wrap.mSuccess) {
					notifyResults(false);
					return;
				}
			}
			notifyResults(true);
			return;
		}
		
		// Without forced mode the batch waits for every wrap. With one wrap failed and one still
		// running, nothing is reported yet. The final report is success only if all wraps
		// succeeded.
		boolean isAllFinished = true;
		boolean isAllSuccess = true;
		for(int i = 0; i < wraps.size(); ++i) {
			ResultWrap wrap = wraps.get(i);
			if (!wrap.mFinished) {
				isAllFinished = false;
			} else if (!wrap.mSuccess) {
				if (parallel) {
					cancelOthers(wrap);
					notifyResults(false);
					return;
				}
				isAllSuccess = false;
			}
		}
		
		if (isAllFinished) {
			notifyResults(isAllSuccess);
		}
	}

	private void cancelOthers(ResultWrap cur) {
		// Clearing a listener also cancels that executor's call. Passing null, as onDestroy does,
		// matches no wrap and so clears them all.
		for(int i = 0; i < wraps.size(); ++i) {
			ResultWrap wrap = wraps.get(i);
			if (wrap != cur) {
				wrap.mExecutor.clearListener();
			}
		}
	}

	private void notifyResults(boolean isSuccess) {
		if (listener != null) {
			listener.onResultList(isSuccess, wraps);
		}
		wraps.clear();
		serial = false;
	}

	private void runWrap(ResultWrap wrap) {
		if (serial) {
			wrap.mExecutor.setListener(this);
			wrap.mExecutor.run();
		}
	}

	public ResultWrap addRpcModel(BaseRpcModel model, BaseRpcResultProcessor resultProcessor, Object requestHost) {
		ResultWrap result = new ResultWrap();
		result.mRpcModel = model;
		// A Fragment host gives the model the fragment's activity as host. Any other object, null
		// included, gives no host.
		if (requestHost instanceof Activity) {
			result.mExecutor = new RpcExecutor<Object>(model, (Activity)requestHost);
		} else if (requestHost instanceof Fragment) {
			result.mExecutor = new RpcExecutor<Object>(model, (Fragment)requestHost);
		} else {
			result.mExecutor = new RpcExecutor<Object>(model);
		}
		result.mExecutor.setRpcResultProcessor(resultProcessor);
		wraps.add(result);
		return result;
	}
	
	public ResultWrap addRpcModel(BaseRpcModel model, Object requestHost) {
		ResultWrap result = new ResultWrap();
		result.mRpcModel = model;
		if (requestHost instanceof Activity) {
			result.mExecutor = new RpcExecutor<Object>(model, (Activity)requestHost);
		} else if (requestHost instanceof Fragment) {
			result.mExecutor = new RpcExecutor<Object>(model, (Fragment)requestHost);
		} else {
			result.mExecutor = new RpcExecutor<Object>(model);
		}
		wraps.add(result);
		return result;
	}

	public void onDestroy() {
		cancelOthers(null);
		wraps.clear();
		listener = null;
	}

	@Override
	public void onFailed(RpcExecutor executor, String exceptionCode, String errorMsg, boolean fromCache) {
		// Failures and gateway errors leave mSuccess false, so checkProgress counts them as
		// failed.
		for(int i = 0; i < wraps.size(); ++i) {
			ResultWrap wrap = wraps.get(i);
			if (wrap.mExecutor == executor) {
				wrap.mFinished = true;
				wrap.mExceptionCode = exceptionCode;
				wrap.mErrorMsg = errorMsg;
				wrap.mFromCache = fromCache;
				wrap.isGwError = false;
				break;
			}
		}
		checkProgress();
	}
	@Override
	public void onGwException(RpcExecutor executor, int resultCode, String desc) {
		for(int i = 0; i < wraps.size(); ++i) {
			ResultWrap wrap = wraps.get(i);
			if (wrap.mExecutor == executor) {
				wrap.mFinished = true;
				wrap.mExceptionCode = String.valueOf(resultCode);
				wrap.mErrorMsg = desc;
				wrap.isGwError = true;
				break;
			}
		}
		checkProgress();
	}
	
	@Override
	public void onSuccess(RpcExecutor executor, Object response, boolean fromCache) {
		for(int i = 0; i < wraps.size(); ++i) {
			ResultWrap wrap = wraps.get(i);
			if (wrap.mExecutor == executor) {
				wrap.mResponse = response;
				wrap.mSuccess = true;
				wrap.mFinished = true;
				wrap.mFromCache = fromCache;
				break;
			}
		}
		checkProgress();
	}

	/**
	 * 并行执行。isForcedParallel为true时，只要有一个失败就认为本次是失败的，此时另一些
	 * RESPONSE可能尚未回来, 所以取其中一个失败结果后，取消其它的RPC请求，并不再响应其它结果.
	 */
	public void runParallel(boolean isForcedParallel) {
		serial = false;
		parallel = isForcedParallel;
		for(int i = 0; i < wraps.size(); ++i) {
			ResultWrap wrap = wraps.get(i);
			wrap.mExecutor.setListener(this);
			wrap.mExecutor.run();
		}
	}

	/**
	 * 串行执行, 从第一个开始
	 */
	public void runSerial() {
		if (wraps.isEmpty()) {
			return;
		}
		// parallel is set too, but the serial branch of checkProgress returns before reading it.
		serial = true;
		parallel = true;
		runWrap(wraps.get(0));
	}
	
	public void setListener(OnBatchRpcListener listener) {
		this.listener = listener;
	}
	
	public class ResultWrap {
		public RpcExecutor mExecutor;
		/**
		 * executor的返回对象
		 */
		public Object mResponse;
		
		public boolean mSuccess = false;
		
		/**
		 * 是否请求完成
		 */
		public boolean mFinished = false;
		
		/**
		 * 是否取自缓存
		 */
		public boolean mFromCache = false;
		public String mExceptionCode;
		public String mErrorMsg;
		
		public BaseRpcModel mRpcModel;
		
		/**
		 * true: RPC异常, false: 业务失败
		 */
		public boolean isGwError = false;
	}
}
