package com.alipay.android.phone.fulllinktracker.internal.driver;

import com.alipay.android.phone.fulllinktracker.api.diagnosis.IFLDiagnosisApi;
import com.alipay.android.phone.fulllinktracker.internal.diagnosis.DiagnosisDispatcher;

/**
 * The diagnosis API: each page event goes to the diagnosis modules through the dispatcher
 * (1 shadow page start, 2 page start, 3 page ready).
 */
public final class DiagnosisApiImpl implements IFLDiagnosisApi {

    private final DiagnosisDispatcher dispatcher;

    public DiagnosisApiImpl(DiagnosisDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void onShadowPageStart(String pageId, String linkId) {
        dispatcher.dispatchEvent(pageId, linkId, "onShadowPageStart", 1);
    }

    @Override
    public final void onPageStart(String pageId, String linkId) {
        dispatcher.dispatchEvent(pageId, linkId, "onPageStart", 2);
    }

    @Override
    public final void onPageReady(String pageId, String linkId) {
        dispatcher.dispatchEvent(pageId, linkId, "onPageReady", 3);
    }
}
