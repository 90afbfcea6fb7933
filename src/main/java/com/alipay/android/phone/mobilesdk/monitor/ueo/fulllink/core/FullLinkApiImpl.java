/*
 * Implements the full-link API by wrapping each call's arguments into a runnable and posting it to
 * the shared HandlerFactory handler, so the recording happens later on that handler instead of in
 * the caller. The start and end overloads each funnel into one full form, which attaches an
 * InLinkEnvSnapshotor only when the caller asks for child tags and EnvHelper reports the
 * environment open for the app. bizReady stamps the elapsed-realtime clock before posting.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core;

import android.os.SystemClock;

import com.alipay.android.phone.mobilesdk.apm.util.HandlerFactory;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.EnvHelper;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.InLinkEnvSnapshotor;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable.ApiBizReadyRunnable;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable.InChainRunnable;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable.InLinkRunnable;
import com.alipay.mobile.monitor.fulllink.IFullLinkApi;

public class FullLinkApiImpl implements IFullLinkApi {
    @Override
    public void bizReady(String appId) {
        // Timestamp is taken at call time, not when the runnable runs, so queue delay on the
        // handler is not included.
        Runnable runnable = new ApiBizReadyRunnable(appId, SystemClock.elapsedRealtime());
        HandlerFactory.getInstance().handler.post(runnable);
    }

    @Override
    public void endInLink(String appId, String fullLinkSceneTag) {
        // Defaults to no child tags, so no snapshotor is ever attached on this path.
        endInLink(appId, fullLinkSceneTag, false);
    }

    @Override
    public void endInLink(String appId, String fullLinkSceneTag, String tagExt, boolean hasChildTag, long[] snapshot) {

        // Decide whether the sub function is enabled or not
        boolean isEnabled = hasChildTag && EnvHelper.isEnvOpened(appId);

        // The first snapshotor argument is false here and true in startInLink; a null snapshot
        // array is passed along as is.
        InLinkEnvSnapshotor snapshotLib = isEnabled ? new InLinkEnvSnapshotor(false, snapshot) : null;

        // Uses the same constructor as startInLink, which passes no tagExt and 0 where this passes
        // 1.
        HandlerFactory.getInstance().handler.post(new InLinkRunnable(appId, fullLinkSceneTag, tagExt, 1, snapshotLib));
    }

    @Override
    public void endInLink(String appId, String fullLinkSceneTag, boolean hasChildTag) {
        // Chains down to the five-argument form with tagExt null and no snapshot.
        endInLink(appId, fullLinkSceneTag, hasChildTag, null);
    }


    @Override
    public void endInLink(String appId, String fullLinkSceneTag, boolean hasChildTag, long[] snapshot) {
        endInLink(appId, fullLinkSceneTag, null, hasChildTag, snapshot);
    }

    @Override
    public void putInChain(String appId, String fullLinkSceneTag) {
        HandlerFactory.getInstance().handler.post(new InChainRunnable(appId, fullLinkSceneTag));
    }

    @Override
    public void putInLink(String appId, String fullLinkSceneTag, long duration) {
        // Unlike start and end, the caller supplies the duration directly, and no snapshotor or
        // environment check is involved.
        HandlerFactory.getInstance().handler.post(new InLinkRunnable(appId, fullLinkSceneTag, null, duration, 3, null));
    }

    @Override
    public void startInLink(String appId, String fullLinkSceneTag) {
        startInLink(appId, fullLinkSceneTag, false);
    }

    @Override
    public void startInLink(String appId, String fullLinkSceneTag, boolean hasChildTag) {
        startInLink(appId, fullLinkSceneTag, hasChildTag, null);
    }

    @Override
    public void startInLink(String appId, String fullLinkSceneTag, boolean hasChildTag, long[] snapshot) {

        // Decide whether the sub function is enabled or not
        boolean isEnabled = hasChildTag && EnvHelper.isEnvOpened(appId);

        // EnvHelper is consulted only when hasChildTag is true, because && short-circuits.
        InLinkEnvSnapshotor snapshotLib = isEnabled ? new InLinkEnvSnapshotor(true, snapshot) : null;

        HandlerFactory.getInstance().handler.post(new InLinkRunnable(appId, fullLinkSceneTag, null, 0, snapshotLib));
    }
}
