/*
 * One stage of app preparation: run with a controller and shared context, report its Type, and
 * expose finish and isFinished.
 */
package com.alipay.mobile.nebulax.resource.api.prepare.steps.core;

import com.alipay.mobile.nebulax.resource.api.prepare.PrepareContext;
import com.alipay.mobile.nebulax.resource.api.prepare.controller.StepController;

public interface PrepareStep {
    void execute(StepController stepController, PrepareContext prepareContext);

    void finish();

    Type getType();

    boolean isFinished();
}
