/*
 * Runs a batch of RPC requests and reports the outcome to one OnBatchRpcListener. Callers queue
 * requests with addRpcModel, which wraps each in a ResultWrap holding its RpcExecutor. runParallel
 * then registers this object as every executor's listener and starts them on a pooled executor or
 * inline. Success, failure and gateway callbacks all go through the synchronized handleResult,
 * which records the outcome on the matching wrap. The listener is notified once every wrap has
 * finished, or at the first failure in parallel mode. The shared results list is cleared after
 * each notification and by onDestroy, so a batch must be rebuilt before it can run again.
 */
package com.alipay.android.phone.discovery.o2o.search.rpc;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.mobile.beehive.rpc.BaseRpcResultProcessor;
import com.alipay.mobile.beehive.rpc.RpcUiProcessor;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public class RpcBatchExecutor implements RpcExecutor.OnRpcRunnerListenerForData {
	/**
	 * Holds per-request state: the request model and executor, plus the response, error code and
	 * message once its callback arrives. mSuccess is true only when a non-null response arrived.
	 */
	public class ResultWrap {
		public BaseRpcModel mRpcModel;
		public Object mResponse;
		public boolean mSuccess;
		public boolean mFinished;
		public String mExceptionCode;
		public String mErrorMsg;
		public RpcExecutor mExecutor;
		public boolean isGwError;

		public ResultWrap(){
			mSuccess = false;
			mFinished = false;
			isGwError = false;
		}
	}

	public static interface OnBatchRpcListener{
		public void onResultList(boolean success, List<ResultWrap> resultLists);
	}

	private OnBatchRpcListener listener;
	/**
	 * Set by runParallel. It decides only how failures are reported, not whether requests run
	 * concurrently.
	 */
	private volatile boolean parallel = true;
	private List<ResultWrap> results = new ArrayList<ResultWrap>();

	public RpcBatchExecutor(OnBatchRpcListener listener) {
		this.listener = listener;
	}

	/**
	 * Removes this batch as listener from every executor except res. Passing null matches none of
	 * them, so onDestroy detaches all of them.
	 */
	private void clearOtherListeners(ResultWrap res) {
		for(int i = 0; i < results.size(); ++i){
			ResultWrap tmpRes = results.get(i);
			if(tmpRes != res){
				tmpRes.mExecutor.clearListener();
			}
		}
	}

	private synchronized void handleResult(RpcExecutor runner,
			Object result, String exceptionCode, String errorMsg,
			boolean isGwException) {
		boolean success = true;
		boolean finished = true;
		// 处理返回
		for (int i = 0; i < results.size(); i++) {
			ResultWrap tmpRes = results.get(i);
			if (tmpRes.mExecutor == runner) {
				tmpRes.mResponse = result;
				tmpRes.mFinished = true;
				tmpRes.mSuccess = (result != null);
				tmpRes.mExceptionCode = exceptionCode;
				tmpRes.mErrorMsg = errorMsg;
				tmpRes.isGwError = isGwException;
			} else if (!tmpRes.mFinished) {
				finished = false;
				continue;
			}

			// In parallel mode, the first failed finished wrap ends the batch: the other executors
			// lose their listener and the listener hears false at once, with unfinished wraps
			// still in the list. In serial mode a failure only sets success to false. For example,
			// with three requests where the second fails, nothing is reported until the third
			// completes, and then false is sent.
			if (!tmpRes.mSuccess) {
				if (parallel) {
					//并行请求，如果一个失败，其余全部失败
					clearOtherListeners(tmpRes);
					notifyResultList(false);
					return;
				}
				success = false;
			}
		}

		if (!finished) {
			return;
		}
		notifyResultList(success);
	}

	private void notifyResultList(boolean success) {
		if (listener != null)
			listener.onResultList(success, results);
		// The list is cleared right after the callback, so a listener must copy any wraps it wants
		// to keep beyond onResultList.
		results.clear();
	}

	@Override
	public void onDataSuccessAtBg(RpcExecutor runner, Object result) {
		handleResult(runner, result, "", "", false);
	}

	@Override
	public void onSuccess(RpcExecutor runner, Object result, boolean isNull) {

	}

	/**
	 * Synchronized with handleResult, so no result is delivered halfway through teardown. The null
	 * listener also stops a runParallel loop that is still starting requests.
	 */
	public synchronized void onDestroy() {
		// 取消监听
		clearOtherListeners(null);
		results.clear();
		listener = null;
	}

	@Override
	public void onFailed(RpcExecutor runner, String exceptionCode, String errorMsg, boolean isGwException) {
		handleResult(runner, null, exceptionCode, errorMsg, false);
	}

	@Override
	public void onGwException(RpcExecutor runner, int errorCode, String errorMsg) {
		handleResult(runner, null, "" + errorCode, errorMsg, true);
	}

	public void runParallel(boolean parallel) {
		if (listener == null) {
			return;
		}

		this.parallel = parallel;

		ThreadPoolExecutor executor = null;
		// A pool is requested only when more than one request is queued and TaskScheduleService is
		// found. Otherwise each executor runs on the calling thread, one after another.
		if (results.size() > 1) {
			TaskScheduleService.ScheduleType scheduleType = TaskScheduleService.ScheduleType.NORMAL;
			TaskScheduleService scheduleService = (TaskScheduleService)AlipayUtils.findServiceByInterface(TaskScheduleService.class);
			if (scheduleService != null) {
				executor = scheduleService.acquireExecutor(scheduleType);
			}
		}

		for (int i = 0; i < results.size(); i++) {
			final ResultWrap reqId = results.get(i);
			reqId.mExecutor.setListener(this);
			// Checked after each setListener, because onDestroy can null the listener while
			// requests are still being started.
			if (listener == null) {
				// 中途取消了请求
				return;
			}

			if (executor != null) {
				executor.execute(new Runnable() {
					@Override
					public void run() {
						reqId.mExecutor.run();
					}
				});
			} else {
				reqId.mExecutor.run();
			}
		}
	}

	/**
	 * The owner object decides which RpcExecutor constructor is used: an Activity or support
	 * Fragment is passed to the executor, and anything else gives an executor without an owner.
	 * The wrap is appended to the batch and returned so the caller can read its result later.
	 */
	public ResultWrap addRpcModel(Object object, BaseRpcModel model) {
		ResultWrap reqWrap = new ResultWrap();
		reqWrap.mRpcModel = model;
		if(object instanceof Activity){
			reqWrap.mExecutor = new RpcExecutor<BaseRpcModel>(model, (Activity)object);
		} else if(object instanceof Fragment) {
			reqWrap.mExecutor = new RpcExecutor<BaseRpcModel>(model, (Fragment)object);
		} else {
			reqWrap.mExecutor = new RpcExecutor<BaseRpcModel>(model);
		}
		results.add(reqWrap);
		return reqWrap;
	}

	public ResultWrap addRpcModel(Object object, BaseRpcModel model, BaseRpcResultProcessor p) {
		ResultWrap reqWrap = new ResultWrap();
		reqWrap.mRpcModel = model;
		if(object instanceof Activity){
			reqWrap.mExecutor = new RpcExecutor<BaseRpcModel>(model, (Activity)object);
		} else if(object instanceof Fragment) {
			reqWrap.mExecutor = new RpcExecutor<BaseRpcModel>(model, (Fragment)object);
		} else {
			reqWrap.mExecutor = new RpcExecutor<BaseRpcModel>(model);
		}
		reqWrap.mExecutor.setRpcResultProcessor(p);
		results.add(reqWrap);
		return reqWrap;
	}

	public ResultWrap addRpcModel(Object object, BaseRpcModel model, BaseRpcResultProcessor p, RpcUiProcessor uiProcessor) {
		ResultWrap reqWrap = new ResultWrap();
		reqWrap.mRpcModel = model;
		if(object instanceof Activity){
			reqWrap.mExecutor = new RpcExecutor<BaseRpcModel>(model, (Activity)object);
		} else if(object instanceof Fragment) {
			reqWrap.mExecutor = new RpcExecutor<BaseRpcModel>(model, (Fragment)object);
		} else {
			reqWrap.mExecutor = new RpcExecutor<BaseRpcModel>(model);
		}
		reqWrap.mExecutor.setRpcResultProcessor(p);
		reqWrap.mExecutor.setRpcUiProcessor(uiProcessor);
		results.add(reqWrap);
		return reqWrap;
	}
}
