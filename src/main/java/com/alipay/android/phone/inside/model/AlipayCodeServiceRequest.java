/*
 * Carries a code string and its type through a Bundle, adding its two keys on top of whatever the
 * base request writes and reads.
 */
package com.alipay.android.phone.inside.model;

import android.os.Bundle;

public class AlipayCodeServiceRequest extends AlipayRequest<AlipayCodeServiceRequest> {

    public String code;
    public String codeType;

    public AlipayCodeServiceRequest() {
    }

    public AlipayCodeServiceRequest(String code, String codeType) {
        this.code = code;
        this.codeType = codeType;
    }

    @Override
    public AlipayCodeServiceRequest fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
        this.code = bundle.getString("code", null);
        // A bundle without a codeType key yields qrCode, while a missing code stays null.
        this.codeType = bundle.getString("codeType", "qrCode");
        return this;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = super.toBundle();
        bundle.putString("code", code);
        bundle.putString("codeType", codeType);
        return bundle;
    }
}
