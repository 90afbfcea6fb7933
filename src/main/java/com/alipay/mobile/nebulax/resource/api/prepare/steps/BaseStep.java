package com.alipay.mobile.nebulax.resource.api.prepare.steps;

import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.resource.api.NXResourceAppManager;
import com.alipay.mobile.nebulax.resource.api.prepare.PrepareContext;
import com.alipay.mobile.nebulax.resource.api.prepare.controller.StepController;
import com.alipay.mobile.nebulax.resource.api.prepare.steps.core.PrepareStep;

/**
 * What the prepare steps share: a log tag of their own, the app manager looked up when the step
 * runs, and the finished flag.
 */
public abstract class BaseStep implements PrepareStep {

    protected final String LOG_TAG = "NebulaXRes:" + getClass().getSimpleName();

    protected NXResourceAppManager appManager;

    private volatile boolean finished;

    @Override
    public void execute(StepController controller, PrepareContext context) {
        appManager = NXProxy.get(NXResourceAppManager.class);
    }

    @Override
    public void finish() {
        finished = true;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }
}
