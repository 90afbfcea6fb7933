/*
 * Hooks around preparation steps: init receives the context, before and after wrap a step, and
 * onError receives its failure; three of the hooks return a boolean.
 */
package com.alipay.mobile.nebulax.resource.api.prepare.steps.core;

import com.alipay.mobile.nebulax.resource.api.prepare.PrepareContext;
import com.alipay.mobile.nebulax.resource.api.prepare.controller.StepController;

public interface StepInterceptor {
    boolean after(PrepareStep prepareStep, StepController stepController);

    boolean before(PrepareStep prepareStep, StepController stepController);

    void init(PrepareContext prepareContext);

    boolean onError(PrepareException prepareException, StepController stepController);
}
