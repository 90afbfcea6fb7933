/*
 * Callback a Step's owner implements to learn whether that step succeeded or failed.
 */
package com.alipay.mobile.emotion.step;

public interface StepObserver {
	void onStepSuccess(Step workingStep);

	void onStepError(Step workingStep, boolean destroy);

}
