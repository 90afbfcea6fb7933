/*
 * Holds the process-wide tracker APIs in three static fields. They start as Noop implementations,
 * and init replaces all three with real implementations built around one shared PointChain,
 * LogManager and disk-I/O handler. Callers should therefore fetch the APIs through the getters
 * after init rather than keep earlier references.
 */
package com.alipay.android.phone.fulllinktracker.api;

import android.app.Application;
import android.os.Handler;
import android.support.annotation.Keep;

import com.alipay.android.phone.fulllinktracker.api.component.IFLConfigProvider;
import com.alipay.android.phone.fulllinktracker.api.component.IFLDiagnosisModule;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLinkIdProvider;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.component.ILogProcessor;
import com.alipay.android.phone.fulllinktracker.api.data.ModuleSetup;
import com.alipay.android.phone.fulllinktracker.api.diagnosis.IFLDiagnosisApi;
import com.alipay.android.phone.fulllinktracker.api.driver.IFLDriverApi;
import com.alipay.android.phone.fulllinktracker.api.util.Lazy;
import com.alipay.android.phone.fulllinktracker.internal.chain.PointChain;
import com.alipay.android.phone.fulllinktracker.internal.diagnosis.DiagnosisDispatcher;
import com.alipay.android.phone.fulllinktracker.internal.driver.ApiImpl;
import com.alipay.android.phone.fulllinktracker.internal.driver.DiagnosisApiImpl;
import com.alipay.android.phone.fulllinktracker.internal.driver.DriverApiImpl;
import com.alipay.android.phone.fulllinktracker.internal.driver.NoopApi;
import com.alipay.android.phone.fulllinktracker.internal.driver.NoopDiagnosisApi;
import com.alipay.android.phone.fulllinktracker.internal.driver.NoopDriverApi;
import com.alipay.android.phone.fulllinktracker.internal.log.LogManager;
import com.alipay.android.phone.fulllinktracker.internal.sync.SyncManager;

@Keep
public final class FullLinkSdk {
    /**
     * These are initial placeholders; code that calls a getter before init receives the Noop
     * object and keeps it even after init swaps the field.
     */
    private static IFLApi sApi = new NoopApi();
    private static IFLDriverApi sDriverApi = new NoopDriverApi();
    private static IFLDiagnosisApi sDiagnosisApi = new NoopDiagnosisApi();

    public static IFLApi getApi() {
        return sApi;
    }

    public static IFLDiagnosisApi getDiagnosisApi() {
        return sDiagnosisApi;
    }

    public static IFLDriverApi getDriverApi() {
        return sDriverApi;
    }

    /**
     * Each call builds a fresh object graph. PointChain is shared by LogManager, SyncManager,
     * ApiImpl and DriverApiImpl, and DiagnosisDispatcher is shared by the driver and diagnosis
     * APIs, so events from all three API sides meet in the same chain. A second call replaces all
     * three fields with objects built around a new chain.
     */
    public static void init(final Application appContext,
                            final IFLLog logger,
                            final ILogProcessor logProcessor,
                            final IFLConfigProvider configProvider,
                            final Lazy<Handler> diskIo, final IFLLinkIdProvider lifecycleLinkIdProvider,
                            final ModuleSetup moduleSetup) {
        final PointChain pointChain = new PointChain(logger);
        final LogManager logManager = new LogManager(pointChain, logger,
                logProcessor, moduleSetup);
        final SyncManager syncManager = new SyncManager(
                appContext,
                pointChain,
                logManager,
                diskIo,
                logger);

        // A null module array becomes an empty one, so the dispatcher never receives null.
        final DiagnosisDispatcher diagnosisDispatcher = new DiagnosisDispatcher(diskIo,
                moduleSetup.modules != null ? moduleSetup.modules : new IFLDiagnosisModule[0], logger);
        // Only the driver API gets the sync manager, config provider and lifecycle link id
        // provider, while the public API gets the ModuleSetup passed in.
        sApi = new ApiImpl(diskIo, pointChain, logManager, logger, moduleSetup);
        sDriverApi = new DriverApiImpl(diskIo, pointChain, logManager, syncManager,
                diagnosisDispatcher, configProvider, lifecycleLinkIdProvider, logger);
        sDiagnosisApi = new DiagnosisApiImpl(diagnosisDispatcher);
    }
}
