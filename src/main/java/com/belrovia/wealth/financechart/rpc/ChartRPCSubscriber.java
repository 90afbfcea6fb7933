/*
 * Base callback for chart requests: every hook is an empty no-op, so a subclass overrides only the
 * events it handles.
 */
package com.belrovia.wealth.financechart.rpc;

public abstract class ChartRPCSubscriber<ResultType> {

	protected void onStart() {
	}

	protected void onFinishStart() {
	}

	protected void onFinishEnd() {
	}

	protected void onException(Exception e) {
	}

	protected void onSuccess(ResultType result) {
	}

	protected void onFail(ResultType result) {
	}

	protected void onCancel() {
	}
}
