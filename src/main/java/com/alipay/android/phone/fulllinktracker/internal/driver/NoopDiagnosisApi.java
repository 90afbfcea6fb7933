package com.alipay.android.phone.fulllinktracker.internal.driver;

import com.alipay.android.phone.fulllinktracker.api.diagnosis.IFLDiagnosisApi;

/** The diagnosis API before the tracker is set up: it does nothing. */
public final class NoopDiagnosisApi implements IFLDiagnosisApi {

    @Override
    public final void onPageStart(String pageId, String linkId) {
    }

    @Override
    public final void onPageReady(String pageId, String linkId) {
    }

    @Override
    public final void onShadowPageStart(String pageId, String linkId) {
    }
}
