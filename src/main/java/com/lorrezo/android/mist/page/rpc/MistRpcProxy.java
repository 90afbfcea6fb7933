/*
 * Runs one RPC per loadData call and delivers its outcome to a listener on the main thread.
 * loadData builds a new proxy holding the runner, a weakly held listener and a result processor.
 * It then runs the runner on a pool thread when called from the main thread, or inline on the
 * calling thread otherwise. The outcome goes through dispatchResult, which asks the processor
 * whether it succeeded, calls onSuccessInWork on the worker thread for successes, and posts a
 * message to a main-looper handler. The handler turns each message kind into one listener
 * callback, and a CANCEL message sets the cancelled flag so that later result messages are
 * dropped.
 */
package com.lorrezo.android.mist.page.rpc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.ThreadPoolUtil;

import java.lang.ref.WeakReference;

/**
 * 辅助类，接口网络请求中的Rpc调用，进行Rpc执行调度处理
 */
public class MistRpcProxy{

	public static final String TAG = "MistRpc";
	protected boolean isRunning = false; // 请求是否正在运行
	protected IMistRpcRunner mRpcRunner; // 执行Rpc的Runnable
	protected IMistRpcResultProcessor resultProcessor; // 一当成功则返回true
	/**
	 * Bound to the main looper, so every listener callback except onSuccessInWork runs on the UI
	 * thread, in the order the messages were posted.
	 */
	private Handler handler;
	/**
	 * Set true by the handler's CANCEL branch on the main thread, after which every later result
	 * message is ignored. A result posted before the cancel message is still handled.
	 */
	private boolean cancelled = false; // 是否已经主动阻断
	
	/**
	 * 注册监听器
	 * 采用弱引用
	 * @param listener
	 */
	public void setListener(IMistRpcListener listener) {
		synchronized (this) {
			this.listenerRef = new WeakReference<IMistRpcListener>(listener);
		}
	}

	/**
	 * Held weakly so the proxy does not keep the listener alive; if the listener has been
	 * collected, results are dropped without a callback. Access synchronizes on this because both
	 * the worker thread and the main thread reach it.
	 */
	private WeakReference<IMistRpcListener> listenerRef;

	private IMistRpcListener getListener() {
		synchronized (this) {
			return listenerRef != null ? listenerRef.get() : null;
		}
	}

	/**
	 * The cancel message is queued first. The listener reference is then cleared at once, so a
	 * result already queued finds no listener and is not delivered.
	 */
	public void clearListener() {
		cancelRpc();
		synchronized (this) {
			listenerRef = null;
		}
	}


	/**
	 * handler 类型+对应的值 1 表示 onSuccess 回调 -1 表示 onFail 回调 -2表示 Network Error
	 * 回调 -3 表示 DataOverFlow 回调 -4 表示 Other 回调
	 */

	final static Integer SUCCESS = 1; // 成功
	final static Integer FAIL = -1; // 失败
	final static Integer NETWORK_EXCEPTION = -2; // 网络异常
	final static Integer OVER_FLOW_EXCEPTION = -3; // 业务请求数据溢出
	final static Integer OTHER_EXCEPTION = -4; // 其他异常
	/**
	 * Unlike the result kinds, CANCEL is acted on even after cancellation, and it is the only kind
	 * that changes state.
	 */
	final static Integer CANCEL = 2; // 业务主动取消发送

	private MistRpcProxy(IMistRpcResultProcessor resultProcessor) {
		this.resultProcessor = resultProcessor;
		handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				// Each result branch needs both an uncancelled proxy and a live listener; if
				// either is missing, the message is consumed with no callback.
				if (SUCCESS.equals(msg.what) && !cancelled) {
					KbdLog.d("mist page load data onSuccess");
					IMistRpcListener listener = getListener();
					if (listener != null) {
						listener.onSuccess(msg.obj);
					}
				} else if (FAIL.equals(msg.what) && !cancelled) {
					KbdLog.d("mist page load data onFail");
					IMistRpcListener listener = getListener();
					if (listener != null) {
						String errorCode = "";
						String errorDesc = "";
						// A null obj skips the processor, so onFailed then receives two empty
						// strings.
						if (msg.obj != null) {
							errorDesc = resultProcessor.getResultDesc(msg.obj);
							errorCode = resultProcessor.getResultCode(msg.obj);
						}
						listener.onFailed(errorCode, errorDesc);
					}
				} else if (NETWORK_EXCEPTION.equals(msg.what) && !cancelled) {
					KbdLog.d("mist page load data onNetworkException");
					IMistRpcListener listener = getListener();
					if (listener != null) {
						Exception exception = (Exception) msg.obj;
						String errorDesc = "";
						if (exception != null) {
							errorDesc = resultProcessor.getGwDesc(exception);
						}
						// Each gateway branch passes its own fixed code (1000, 1002 or 1003) with
						// the processor's description of the exception; a null exception gives an
						// empty description.
						listener.onGwException(1000, errorDesc);
					}
				} else if (OVER_FLOW_EXCEPTION.equals(msg.what) && !cancelled) {
					KbdLog.d("mist page load data onOverFlowException");
					IMistRpcListener listener = getListener();
					if (listener != null) {
						Exception exception = (Exception) msg.obj;
						String errorDesc = "";
						if (exception != null) {
							errorDesc = resultProcessor.getGwDesc(exception);
						}
						listener.onGwException(1002, errorDesc);
					}
				} else if (OTHER_EXCEPTION.equals(msg.what) && !cancelled) {
					KbdLog.d("mist page load data onOtherException");
					IMistRpcListener listener = getListener();
					if (listener != null) {
						Exception exception = (Exception) msg.obj;
						String errorDesc = "";
						if (exception != null) {
							errorDesc = resultProcessor.getGwDesc(exception);
						}
						listener.onGwException(1003, errorDesc);
					}
				} else if (CANCEL.equals(msg.what)) {
					cancelled = true;
				}
			};
		};
	}

	/**
	 * 在执行Rpc的线程中调用，结果通过handler转到主线程回调
	 */
	final void dispatchResult(Object result) {
		// Runs on the worker thread. For a success, onSuccessInWork is called synchronously here
		// before the SUCCESS message is posted, so it runs even if a cancel is already queued,
		// because cancelled is only checked in the handler.
		if (resultProcessor.isSuccess(result)) {
			IMistRpcListener listener = getListener();
			if (listener != null) {
				listener.onSuccessInWork(result);
			}
			Message msg = Message.obtain();
			msg.obj = result;
			msg.what = SUCCESS;
			handler.sendMessage(msg);
		} else {
			// Anything the processor rejects, including an exception passed in from the runner, is
			// reported as FAIL; the processor later derives the code and description from that
			// same object.
			Message msg = Message.obtain();
			msg.obj = result;
			msg.what = FAIL;
			handler.sendMessage(msg);
		}
	}

	public static void loadData(IMistRpcRunner networkRunner,IMistRpcListener listener, IMistRpcResultProcessor processor) {
		// A fresh proxy per call, so no running or cancelled state is shared between requests.
		MistRpcProxy myProxy = new MistRpcProxy(processor);
		myProxy.setListener(listener);
		myProxy.mRpcRunner = networkRunner;
		myProxy.cancelled = false;
		if (myProxy.mRpcRunner != null && !myProxy.isRunning) { // 如果已经在跑,则不需执行; 否则标记 开始跑
			myProxy.isRunning = true;
			final MistRpcProxy finalProxy = myProxy;
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					Object result;
					// An Exception is handed to dispatchResult as the result itself, so the
					// processor decides whether it counts as success. Any other Throwable reports
					// a null result and is then rethrown on the worker thread.
					try {
						result = finalProxy.mRpcRunner.doExecutor();
					} catch (Exception e) {
						// 异常本身作为结果交由resultProcessor判断
						finalProxy.dispatchResult(e);
						return;
					} catch (Throwable t) {
						finalProxy.dispatchResult(null);
						throw t;
					}
					finalProxy.dispatchResult(result);
				}
			};
			// From the main thread the runner moves to the pool so the call does not block the UI.
			// From any other thread it runs synchronously, and loadData returns only after the
			// result has been dispatched.
			if (Looper.getMainLooper() == Looper.myLooper()) {
				ThreadPoolUtil.getInstance().execute(runnable);
			} else {
				runnable.run();
			}
		}
        KbdLog.d("mist page load data");
	}
		
	/**
	 * 通知取消Rpc结果回调
	 */
	protected void cancelRpc() {
		KbdLog.d("mist page load data cancelRpc");
		if (handler != null) {
			Message msg = Message.obtain();
			msg.what = CANCEL;
			handler.sendMessage(msg);
		}
	}
}
