/*
 * Tracks link state for two specific fragment classes, matched by exact runtime class name, and
 * reports their lifecycle to the driver and diagnosis APIs. Per-fragment PageLinkState lives in a
 * sparse array keyed by the fragment's hashCode. onAttach seeds it with a transfer id,
 * onActivityCreated starts a parasitic page, the first layout after onResume marks the page ready,
 * the first onPause sends page info, and onDestory sends a page-back and drops the entry. The same
 * map answers getLinkIdByObject, and callbacks for any other fragment class are ignored.
 */
package com.alipay.android.phone.fulllinktracker.lifecycle;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentLifecycleCallbacks;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.alipay.android.phone.fulllinktracker.api.IFLApi;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLinkIdProvider;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.data.FLPage;
import com.alipay.android.phone.fulllinktracker.api.diagnosis.IFLDiagnosisApi;
import com.alipay.android.phone.fulllinktracker.api.driver.IFLDriverApi;
import com.alipay.android.phone.fulllinktracker.internal.util.TransferFiles;
import com.alipay.android.phone.fulllinktracker.lifecycle.util.MicroAppUtils;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.monitor.track.spm.TrackerHelper;

import java.util.Arrays;
import java.util.List;

/**
 * Auto tracking link states for specific Fragments.
 */
public final class FragmentLifecycleTracker implements FragmentLifecycleCallbacks, IFLLinkIdProvider {
    /**
     * Names are compared with equals against getClass().getName(), so subclasses of these
     * fragments are not tracked.
     */
    private static final List<String> TRACKED_FRAGMENT_NAMES = Arrays.asList(
            "com.alipay.mobile.onsitepay9.payer.fragments.BarcodePayLiteFragment_",
            "com.alipay.mobile.onsitepay9.payer.fragments.BarcodePayLiteFragmentOld_");

    /**
     * Entries are keyed by hashCode rather than by fragment reference, so getLinkIdByObject
     * answers for any object whose hashCode matches a key; entries are removed in onDestory.
     */
    private final SparseArrayCompat<PageLinkState> linkStates = new SparseArrayCompat<PageLinkState>(20);

    private final IFLLog logger;
    private final IFLApi api;
    private final IFLDriverApi driverApi;
    private final IFLDiagnosisApi diagnosisApi;
    private final IFLLinkIdProvider linkIdProvider;

    public FragmentLifecycleTracker(final IFLLog logger, final IFLApi api, final IFLDriverApi driverApi,
                                    final IFLDiagnosisApi diagnosisApi, final IFLLinkIdProvider linkIdProvider) {
        this.logger = logger;
        this.api = api;
        this.driverApi = driverApi;
        this.diagnosisApi = diagnosisApi;
        this.linkIdProvider = linkIdProvider;
    }

    /**
     * Returns null outside the main process or when no micro app is running; the result is stored
     * as a state's bizName, and a null or empty bizName suppresses the diagnosis calls.
     */
    private static String getCurrentAppId() {
        final MicroApplication app = MicroAppUtils.getTopRunningApp();
        return app != null ? app.getAppId() : null;
    }

    @Override
    public final String getLinkIdByObject(final Object obj) {
        // Returns null for a null object or for any object with no state; untracked fragments
        // never get one.
        if (obj == null) {
            return null;
        } else {
            final PageLinkState state = this.linkStates.get(obj.hashCode());
            return state != null ? state.linkId : null;
        }
    }

    @Override
    public final void onActivityCreated(final Fragment fgt, final Bundle savedInstanceState) {
        if (fgt != null && TRACKED_FRAGMENT_NAMES.contains(fgt.getClass().getName())) {
            final MicroApplication app = MicroAppUtils.getTopRunningApp();
            // The scene-params link id is taken, not just read, so only the first tracked fragment
            // after it was set picks it up; when it is null or empty, the link id the activity
            // tracker holds for the host activity is used.
            final String linkIdFromScene = app != null ? MicroAppUtils.takeLinkIdFromScene(app) : null;
            final String linkId = TextUtils.isEmpty(linkIdFromScene) ? this.linkIdProvider.getLinkIdByObject(fgt.getActivity()) : linkIdFromScene;

            final int key = fgt.hashCode();
            PageLinkState state = this.linkStates.get(key);

            // This branch runs only when onAttach left no entry; the id returned by the driver
            // becomes the state's link id.
            if (state == null) {
                state = new PageLinkState(this.driverApi.startNewParasiticPage(linkId), getCurrentAppId());
                this.linkStates.put(key, state);
            } else {
                // An existing state keeps the transfer id from onAttach, which is passed along
                // with the incoming link id rather than replaced.
                this.driverApi.startNewParasiticPage(linkId, state.linkId);
            }

            if (!TextUtils.isEmpty(state.bizName)) {
                this.diagnosisApi.onPageStart(state.bizName, state.linkId);
            }
        }
    }

    @Override
    public final void onAttach(final Fragment fgt, final Context context) {
        if (fgt != null && TRACKED_FRAGMENT_NAMES.contains(fgt.getClass().getName())) {
            final int key = fgt.hashCode();
            if (this.linkStates.get(key) == null) {
                // Seeds the entry with a transfer id derived from the hashCode key, so the
                // fragment has a link id before onActivityCreated; an existing entry is kept.
                this.linkStates.put(key, new PageLinkState(TransferFiles.createTransferId(key), getCurrentAppId()));
            }
        }
    }

    @Override
    public final void onCreate(final Fragment fgt, final Bundle savedInstanceState) {
    }

    @Override
    public final void onDestory(final Fragment fgt) {
        if (fgt != null && TRACKED_FRAGMENT_NAMES.contains(fgt.getClass().getName())) {
            final int key = fgt.hashCode();
            final PageLinkState state = this.linkStates.get(key);
            if (state != null) {
                // Page-back is reported only if a state exists, but the entry is removed either
                // way, so later lookups for this fragment return null.
                this.driverApi.startPageBack(state.linkId);
            }

            this.linkStates.remove(key);
        }
    }

    @Override
    public final void onDestroyView(final Fragment fgt) {
    }

    @Override
    public final void onDetach(final Fragment fgt) {
    }

    @Override
    public final void onHiddenChanged(final Fragment fgt, final boolean hidden) {
    }

    @Override
    public final void onPause(final Fragment fgt) {
        if (fgt != null && TRACKED_FRAGMENT_NAMES.contains(fgt.getClass().getName())) {
            final PageLinkState state = this.linkStates.get(fgt.hashCode());
            if (state == null) {
                this.logger.w("FLink.FLFgtLifecycleCbk", "onPause, can't find linkId, fgt: " + fgt);
            } else if (!state.reported) {
                final String spm = TrackerHelper.instance.getPageSpm(fgt);
                state.reported = true;

                final String pageId = TextUtils.isEmpty(spm) ? fgt.getClass().getName() : spm;
                this.driverApi.setPageInfo(state.linkId, new FLPage(pageId, spm, null, state.bizName, null, null));
            }
        }
    }

    @Override
    public final void onResume(final Fragment fgt) {
        if (fgt != null && TRACKED_FRAGMENT_NAMES.contains(fgt.getClass().getName())) {
            final PageLinkState state = this.linkStates.get(fgt.hashCode());
            if (state == null) {
                this.logger.w("FLink.FLFgtLifecycleCbk", "onResume, can't find linkId, fht: " + fgt);
            } else if (state.stayCount <= 0) {
                final View view = fgt.getView();
                if (view == null) {
                    this.logger.w("FLink.FLFgtLifecycleCbk", "onResume, content view is null, linkId: " + state.linkId + ", fgt: " + fgt);
                } else {
                    final ViewTreeObserver vto = view.getViewTreeObserver();
                    // A dead observer cannot take listeners, so in that case the page-ready report
                    // is skipped for this resume.
                    if (vto.isAlive()) {
                        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public final void onGlobalLayout() {
                                // The observer is fetched again because the one captured at
                                // registration may have died; the listener removes itself so it
                                // reports at most once per registration.
                                final ViewTreeObserver ob = view.getViewTreeObserver();
                                if (ob.isAlive()) {
                                    ob.removeOnGlobalLayoutListener(this);
                                }

                                // Reports readiness with priority 1, then a stub on the same link,
                                // and sets stayCount so later onResume calls register no new
                                // listener.
                                FragmentLifecycleTracker.this.driverApi.pageReadyWithPriority(state.linkId, 1);
                                FragmentLifecycleTracker.this.api.logStub("flt_pageEnd_fwReady", null, state.linkId);

                                state.stayCount = 1;
                                if (!TextUtils.isEmpty(state.bizName)) {
                                    FragmentLifecycleTracker.this.diagnosisApi.onPageReady(state.bizName, state.linkId);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public final void onSaveInstanceState(final Fragment fgt, final Bundle outState) {
    }

    @Override
    public final void onStart(final Fragment fgt) {
    }

    @Override
    public final void onStop(final Fragment fgt) {

    }

    /**
     * linkId and bizName are fixed at creation, while stayCount goes from 0 to 1 on the first
     * ready report and reported goes from false to true on the first pause.
     */
    private static final class PageLinkState {
        final String linkId;
        final String bizName;

        int stayCount;
        boolean reported;

        PageLinkState(final String linkId, final String bizName) {
            this.stayCount = 0;
            this.reported = false;
            this.linkId = linkId;
            this.bizName = bizName;
        }
    }
}
