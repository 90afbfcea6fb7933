package com.alipay.mobile.nebulax.resource.biz;

import android.text.TextUtils;

import com.alipay.mobile.nebulax.app.App;
import com.alipay.mobile.nebulax.common.utils.BundleUtils;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.resource.api.ResourceConst;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoQuery;
import com.alipay.mobile.nebulax.resource.api.download.PackageInstallCallback;
import com.alipay.mobile.nebulax.resource.api.prepare.PrepareContext;
import com.alipay.mobile.nebulax.resource.api.prepare.PrepareData;
import com.alipay.mobile.nebulax.resource.api.prepare.UpdateMode;
import com.alipay.mobile.nebulax.resource.api.prepare.controller.StepController;
import com.alipay.mobile.nebulax.resource.api.prepare.steps.BaseStep;
import com.alipay.mobile.nebulax.resource.api.prepare.steps.UpdateStep;
import com.alipay.mobile.nebulax.resource.api.prepare.steps.core.PrepareException;
import com.alipay.mobile.nebulax.resource.api.prepare.steps.core.PrepareStep;
import com.alipay.mobile.nebulax.resource.api.prepare.steps.core.StepInterceptor;
import com.alipay.mobile.nebulax.resource.api.prepare.steps.core.Type;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Drives the prepare of an app start in the main process: the steps SETUP (the local app info),
 * UPDATE (UpdateStep), OFFLINE (the package downloaded and installed) and START (the app goes on
 * with its info) run in turn. Before a step each interceptor is asked; one that answers true takes
 * the flow over and calls moveToNext when it is done, which then runs that step. After a step the
 * interceptors are told. A step that locks the controller goes on after its execute returns and
 * moves on itself. An error goes to the interceptors first, then to the messenger's fail.
 */
public class MainPrepareController implements StepController {

    private static final String TAG = "NebulaXRes:MainPrepareController";

    private final PrepareContext context;

    private final List<PrepareStep> steps;

    private List<StepInterceptor> interceptors = Collections.emptyList();

    /** The step being run (-1 before the first). */
    private int index = -1;

    /** Whether the current step's execute ran (false while an interceptor holds it). */
    private boolean executed;

    private PrepareStep lockedStep;

    private volatile boolean finished;

    private ScheduledFuture<?> timeout;

    public MainPrepareController(PrepareContext context) {
        this.context = context;
        if (context.prepareData == null) {
            context.prepareData = new PrepareData();
        }
        steps = Arrays.<PrepareStep>asList(new SetupStep(), new UpdateStep(), new OfflineStep(), new StartStep());
    }

    public void setInterceptors(List<StepInterceptor> interceptors) {
        this.interceptors = interceptors == null ? Collections.<StepInterceptor>emptyList()
                : new ArrayList<>(interceptors);
        for (StepInterceptor interceptor : this.interceptors) {
            interceptor.init(context);
        }
    }

    @Override
    public void moveToNext() {
        PrepareStep step;
        synchronized (this) {
            if (finished) {
                return;
            }
            lockedStep = null;
            if (index >= 0 && !executed) {
                // an interceptor held this step and lets it run now
                step = steps.get(index);
            } else {
                if (index >= 0) {
                    PrepareStep done = steps.get(index);
                    done.finish();
                    for (StepInterceptor interceptor : interceptors) {
                        interceptor.after(done, this);
                    }
                }
                index++;
                if (index >= steps.size()) {
                    finish();
                    return;
                }
                step = steps.get(index);
                executed = false;
                NXLogger.d(TAG, "step " + step.getType() + " of " + context.appId);
                for (StepInterceptor interceptor : interceptors) {
                    if (interceptor.before(step, this)) {
                        NXLogger.d(TAG, "step " + step.getType() + " held by " + interceptor);
                        return;
                    }
                }
                if (finished) {
                    return;
                }
            }
            executed = true;
        }
        try {
            step.execute(this, context);
        } catch (Throwable t) {
            NXLogger.e(TAG, "step " + step.getType() + " failed", t);
            moveToError(new PrepareException(t.getMessage(), t));
            return;
        }
        synchronized (this) {
            if (lockedStep == step || steps.get(index) != step || finished) {
                return;
            }
        }
        moveToNext();
    }

    @Override
    public void moveToError(PrepareException exception) {
        synchronized (this) {
            if (finished || (index == steps.size() - 1 && executed)) {
                return;
            }
        }
        NXLogger.w(TAG, "prepare of " + context.appId + " failed: " + exception.getCode() + " " + exception.getMessage());
        for (StepInterceptor interceptor : interceptors) {
            if (interceptor.onError(exception, this)) {
                return;
            }
        }
        synchronized (this) {
            if (finished || (index == steps.size() - 1 && executed)) {
                return;
            }
            finish();
        }
        if (context.prepareMessenger != null) {
            context.prepareMessenger.prepareFail(context.prepareData, exception);
        }
    }

    @Override
    public synchronized void finish() {
        if (finished) {
            return;
        }
        finished = true;
        if (timeout != null) {
            timeout.cancel(false);
            timeout = null;
        }
        if (index >= 0 && index < steps.size()) {
            steps.get(index).finish();
        }
    }

    @Override
    public synchronized void postTimeOut(long timeoutMs) {
        if (finished) {
            return;
        }
        if (timeout != null) {
            timeout.cancel(false);
        }
        timeout = ExecutorUtils.getScheduledExecutor().schedule(new Runnable() {
            @Override
            public void run() {
                moveToError(new PrepareException(PrepareException.ERROR_TIMEOUT, "prepare timeout"));
            }
        }, timeoutMs, TimeUnit.MILLISECONDS);
    }

    @Override
    public synchronized void lock(PrepareStep step) {
        lockedStep = step;
    }

    /**
     * Leaves lockedStep as it is: the step's callback calls moveToNext right after, which clears it
     * when the step moves on; clearing it here could let the launching thread, still checking
     * lockedStep after execute, move on a second time.
     */
    @Override
    public void unlock(PrepareStep step) {
    }

    /**
     * The local info: the version the start asks for (a developer's start names its scene and
     * version), the app info found for it, and how the update step goes: without local info it
     * waits for the server, else the start goes on and the update runs after it.
     */
    static class SetupStep extends BaseStep {

        @Override
        public Type getType() {
            return Type.SETUP;
        }

        @Override
        public void execute(StepController controller, PrepareContext context) {
            super.execute(controller, context);
            AppInfoQuery query = new AppInfoQuery(context.appId);
            if (NXResourceUtils.isDevSource(context.startParams)) {
                String scene = BundleUtils.getString(context.startParams, ResourceConst.PARAM_SCENE);
                String sceneVersion = BundleUtils.getString(context.startParams, ResourceConst.PARAM_SCENE_VERSION);
                if (!TextUtils.isEmpty(scene)) {
                    query.scene(scene);
                }
                if (!TextUtils.isEmpty(sceneVersion)) {
                    query.version(sceneVersion);
                }
            } else if (!TextUtils.isEmpty(context.appVersion)) {
                query.version(context.appVersion);
            }
            context.appInfoQuery = query;
            if (appManager != null) {
                context.setupAppInfo(appManager.getAppInfo(query));
            }
            if (context.appType == null) {
                context.appType = App.AppType.WEB_H5;
            }
            if (context.updateMode == null) {
                context.updateMode = context.appInfo == null ? UpdateMode.SYNC_FORCE : UpdateMode.ASYNC;
            }
            NXLogger.d(LOG_TAG, "setup " + context);
        }
    }

    /** The app's package: installed already, or downloaded and installed while the start waits. */
    static class OfflineStep extends BaseStep {

        @Override
        public Type getType() {
            return Type.OFFLINE;
        }

        @Override
        public void execute(final StepController controller, PrepareContext context) {
            super.execute(controller, context);
            if (context.appInfo == null) {
                controller.moveToError(new PrepareException(PrepareException.ERROR_NO_APPINFO, "no appInfo"));
                return;
            }
            if (appManager == null || appManager.isInstalled(context.appId, context.appVersion)) {
                return;
            }
            controller.lock(this);
            NXResourceUtils.prepare(context.appId, context.appVersion, new PackageInstallCallback() {
                @Override
                public void onResult(boolean success, String message) {
                    NXLogger.d(LOG_TAG, "package prepared: " + success + " " + message);
                    if (success) {
                        controller.unlock(OfflineStep.this);
                        controller.moveToNext();
                    } else {
                        controller.moveToError(new PrepareException(PrepareException.ERROR_DOWNLOAD_EXCEPTION, message));
                    }
                }
            });
        }
    }

    /** The app goes on: the messenger is told the info and start parameters it starts with. */
    static class StartStep extends BaseStep {

        @Override
        public Type getType() {
            return Type.START;
        }

        @Override
        public void execute(StepController controller, PrepareContext context) {
            super.execute(controller, context);
            context.prepareData.setEndTime(System.currentTimeMillis());
            if (context.prepareMessenger != null) {
                context.prepareMessenger.prepareFinish(context.prepareData, context.appInfo, context.startParams);
            }
        }
    }
}
