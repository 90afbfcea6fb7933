/*
 * The base for one unit of work, run in two calls: onPreStart checks preconditions, then start
 * does the work and reports the outcome to an optional StepObserver through notifyStepSuccess or
 * notifyStepError. A step hands its result to the caller through setData and getData. When no
 * observer is set, notifications are dropped.
 */
package com.alipay.mobile.emotion.step;

import com.alipay.mobile.common.logging.LogCatLog;

/***
 * Step base Class
 * 
 */
public abstract class Step {
	private static final String TAG = "Step";

	private final String mStepName;

	private StepObserver mObserver;

	private Object data;

	/*************************
	 * Construction methods
	 ****************************************/

	public Step(String stepName) {
		super();
		mStepName = stepName;
	}

	/************************** main methods **************************/

	protected void notifyStepSuccess() {
		if (null != mObserver) {
			mObserver.onStepSuccess(this);
		}
	}

	protected void notifyStepError(boolean isCancel) {
		if (null != mObserver) {
			mObserver.onStepError(this, isCancel);
		}
	}

	/*before start,need to do* */
	public abstract boolean onPreStart();

	/**
	 * By default, cancelling only reports an error flagged as a cancel and does not stop work in
	 * progress. PackageUnzipStep overrides this to also set its own stop flag.
	 */
	public void cancel() {
		notifyStepError(true);
	}

	/* start to do* */
	public abstract boolean start();

	/************************** get,set methods **************************/
	public String getStepName() {
		return mStepName;
	}

	public void setStepObserver(StepObserver observer) {
		mObserver = observer;
	}

	public void log(String msg) {
		LogCatLog.d(TAG, getStepName() + "--->>" + msg);
	}

	public void log(String msg, Throwable e) {
		LogCatLog.e(TAG, getStepName() + "--->>" + msg, e);
	}
	
	public void setData(Object data){
		this.data = data;
	}
	
	public Object getData(){
		return this.data;
	}
}
