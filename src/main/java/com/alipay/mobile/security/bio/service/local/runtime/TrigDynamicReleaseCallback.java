/*
 * Receives the lifecycle events of one hot-patch release request started by
 * AlipayDynamicReleaseService.trigDynamicRelease and writes them to the trace log under the
 * BIOLOGY tag, each message carrying the bundle name. Cancellation and failure are logged as
 * warnings, the pre-execute, post-execute and finish steps as debug, and progress updates are
 * dropped; the handlers only log.
 */
package com.alipay.mobile.security.bio.service.local.runtime;

import com.alipay.android.phone.mobilecommon.dynamicrelease.callback.DynamicReleaseCallback;
import com.alipay.mobile.common.logging.api.LoggerFactory;

final class TrigDynamicReleaseCallback extends DynamicReleaseCallback
{
    final AlipayDynamicReleaseService outerService;
    final String bundleName;

    TrigDynamicReleaseCallback(final AlipayDynamicReleaseService outerService, final String bundleName) {
        super();
        this.outerService = outerService;
        this.bundleName = bundleName;
    }

    @Override
    public final void onCancelled() {
        LoggerFactory.getTraceLogger().warn("BIOLOGY", "trigDynamicRelease(" + this.bundleName + ").onCancelled()");
    }

    @Override
    public final void onFailed(final int code, final String message) {
        // The failure code and message are logged as received; nothing retries here, and the
        // caller's 30-minute throttle still applies.
        LoggerFactory.getTraceLogger().warn("BIOLOGY", "trigDynamicRelease(" + this.bundleName + ").onFailed(" + code + "," + message + ")");
    }

    @Override
    public final void onFinish() {
        LoggerFactory.getTraceLogger().debug("BIOLOGY", "trigDynamicRelease(" + this.bundleName + ").onFinish()");
    }

    @Override
    public final void onPostExecute() {
        LoggerFactory.getTraceLogger().debug("BIOLOGY", "trigDynamicRelease(" + this.bundleName + ").onPostExecute()");
    }

    @Override
    public final void onPreExecute() {
        LoggerFactory.getTraceLogger().debug("BIOLOGY", "trigDynamicRelease(" + this.bundleName + ").onPreExecute()");
    }

    @Override
    public final void onProgressUpdate(final double progress) {
    }
}
