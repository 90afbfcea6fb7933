package com.alipay.mobile.nebulax.resource.api.prepare.controller;

import com.alipay.mobile.nebulax.resource.api.prepare.steps.core.PrepareException;
import com.alipay.mobile.nebulax.resource.api.prepare.steps.core.PrepareStep;

/**
 * Drives the prepare steps of an app start; a step or interceptor tells it how to go on: to the
 * next step, to the error path, or to the end, and it may arm the loading time-out.
 */
public interface StepController {

    /** The current step is done; the next one runs. */
    void moveToNext();

    /** The prepare failed with this exception; the interceptors' onError and the fail path run. */
    void moveToError(PrepareException exception);

    /** The prepare ends here. */
    void finish();

    /** Arms the loading time-out, in milliseconds from now. */
    void postTimeOut(long timeoutMs);

    /** The step goes on after its execute returns (it waits for a call back) and moves on itself. */
    void lock(PrepareStep step);

    /** The step that locked the controller is done waiting. */
    void unlock(PrepareStep step);
}
