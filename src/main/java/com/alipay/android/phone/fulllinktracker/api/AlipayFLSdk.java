/*
 * Wires the tracker into an app process. initForHostProcess first builds the core through
 * FullLinkSdk.init with a shared LinkLogger and a CompositeLinkIdProvider that holds no trackers
 * yet. It then reads back the created APIs, builds activity and fragment lifecycle trackers on
 * them and plugs those trackers into the composite. Next it registers the trackers for lifecycle
 * callbacks and attaches a LinkTrackingAdvice to a list of framework point cuts.
 * initForSlaveProcess runs only the core init, with no trackers or point cuts, and both methods
 * lock on the class so concurrent calls run one after another.
 */
package com.alipay.android.phone.fulllinktracker.api;

import android.app.Application;
import android.os.Handler;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentLifecycleCallbacksManager;

import com.alipay.android.phone.fulllinktracker.api.component.IFLApiAspect;
import com.alipay.android.phone.fulllinktracker.api.component.IFLConfigProvider;
import com.alipay.android.phone.fulllinktracker.api.component.IFLDiagnosisModule;
import com.alipay.android.phone.fulllinktracker.api.data.ModuleSetup;
import com.alipay.android.phone.fulllinktracker.api.diagnosis.IFLDiagnosisApi;
import com.alipay.android.phone.fulllinktracker.api.driver.IFLDriverApi;
import com.alipay.android.phone.fulllinktracker.api.util.Lazy;
import com.alipay.android.phone.fulllinktracker.lifecycle.ActivityLifecycleTracker;
import com.alipay.android.phone.fulllinktracker.lifecycle.CompositeLinkIdProvider;
import com.alipay.android.phone.fulllinktracker.lifecycle.FragmentLifecycleTracker;
import com.alipay.android.phone.fulllinktracker.lifecycle.LinkLogger;
import com.alipay.android.phone.fulllinktracker.lifecycle.LinkTrackingAdvice;
import com.alipay.mobile.aspect.FrameworkPointCutManager;

@Keep
public final class AlipayFLSdk {

    public static synchronized void initForHostProcess(final Application app,
                                                       final Lazy<Handler> diskIoThread,
                                                       final IFLConfigProvider configProvider,
                                                       @Nullable final IFLDiagnosisModule[] diagnosisModules,
                                                       final IFLApiAspect apiAspect) {
        // Initialize full-link sdk.
        final LinkLogger logger = new LinkLogger();
        // The composite is handed to init before any tracker exists, because the trackers need the
        // APIs that init creates; its slots are filled in further down.
        final CompositeLinkIdProvider linkIdProviders = new CompositeLinkIdProvider();
        FullLinkSdk.init(app,
                logger,
                new FullLinkLogProcessor(configProvider, logger),
                configProvider,
                diskIoThread,
                linkIdProviders,
                new ModuleSetup(true, diagnosisModules, apiAspect));

        // Read only after init, since before it these getters return the Noop implementations that
        // FullLinkSdk starts with, and the trackers would be bound to those.
        final IFLApi linkApi = FullLinkSdk.getApi();
        final IFLDriverApi driverApi = FullLinkSdk.getDriverApi();
        final IFLDiagnosisApi diagnosisApi = FullLinkSdk.getDiagnosisApi();

        // Register activity / fragment lifecycle listeners.
        final ActivityLifecycleTracker activityTracker = new ActivityLifecycleTracker(logger,
                linkApi, driverApi, diagnosisApi);
        // The activity tracker doubles as this tracker's link id provider, so a tracked fragment
        // with no link id in its app's scene params falls back to the id recorded for its host
        // activity.
        final FragmentLifecycleTracker fragmentTracker = new FragmentLifecycleTracker(logger,
                linkApi, driverApi, diagnosisApi, activityTracker);

        // Until these two assignments run, the composite passed to init holds neither tracker.
        linkIdProviders.primary = activityTracker;
        linkIdProviders.secondary = fragmentTracker;

        // Activity callbacks come from the Application, while fragment callbacks come from the
        // support-library manager singleton.
        app.registerActivityLifecycleCallbacks(activityTracker);
        FragmentLifecycleCallbacksManager.getInstance().registerActivityLifecycleCallbacks(fragmentTracker);

        // Inject transfer points.
        FrameworkPointCutManager.getInstance().registerPointCutAdvice(new String[] {
                "void com.alipay.mobile.core.impl.MicroApplicationContextImpl.startApp(String, String, Bundle)",

                "void com.alipay.mobile.framework.app.ui.BaseActivity.onReady(Bundle)",
                "void com.alipay.mobile.framework.app.fragment.BaseFragment.onReady(Bundle)",

                "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onReady(Bundle)",
                "void com.alipay.mobile.framework.app.ActivityApplication.onReady(Bundle)",
                "void com.alipay.mobile.framework.app.fragment.FragmentApplication.onReady(Bundle)",

                "APM_FRAMEWORK_FINISHED",
        },
                new LinkTrackingAdvice(
                        FullLinkSdk.getApi(),
                        FullLinkSdk.getDriverApi(),
                        FullLinkSdk.getDiagnosisApi(),
                        activityTracker,
                        logger
                ));
    }

    // Initialize Full-Link SDK for processes except main.
    public static synchronized void initForSlaveProcess(final Application app,
                                                        final Lazy<Handler> diskIoThread,
                                                        final IFLConfigProvider configProvider,
                                                        @Nullable final IFLDiagnosisModule[] diagnosisModules) {
        // Same core wiring as the host path, but the composite link id provider never gets
        // trackers, and ModuleSetup is built from the diagnosis modules alone, without an API
        // aspect.
        final LinkLogger logger = new LinkLogger();
        FullLinkSdk.init(app,
                logger,
                new FullLinkLogProcessor(configProvider, logger),
                configProvider,
                diskIoThread,
                new CompositeLinkIdProvider(),
                new ModuleSetup(diagnosisModules));
    }
}
