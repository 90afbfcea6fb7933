/*
 * Positive-button handler for the bind-phone alert raised by ApplyPeerPayRequest. It looks up
 * BindPhoneService from the micro-application context of the request's activity and starts binding
 * with a BindPhoneResultCallback.
 */
package com.alipay.android.phone.personalapp.payanotherapp.ui;

import android.content.DialogInterface;

import com.alipay.mobile.framework.service.ext.security.BindPhoneService;

final class BindPhoneClickListener implements DialogInterface.OnClickListener {
    private final ApplyPeerPayRequest request;
    BindPhoneClickListener(final ApplyPeerPayRequest request) {
        this.request = request;
    }
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final BindPhoneService bindPhoneService = (BindPhoneService) request.activity.mApp.getMicroApplicationContext()
				.getExtServiceByInterface(BindPhoneService.class.getName());
        bindPhoneService.bindPhone(new BindPhoneResultCallback(this));
    }
}
