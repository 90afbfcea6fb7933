/*
 * Runnable that asks UploadLocationAdvice to upload location, passing the class name of
 * BarcodePayLiteFragmentOld_, with its trailing underscore, as the caller tag.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import com.alipay.mobile.aspect.advice.UploadLocationAdvice;

final class UploadLocationRunnable implements Runnable {
    final /* synthetic */ BarcodePayLiteFragmentOld fragment;

    UploadLocationRunnable(BarcodePayLiteFragmentOld barcodePayLiteFragmentOld) {
        this.fragment = barcodePayLiteFragmentOld;
    }

    @Override
    public final void run() {
        UploadLocationAdvice.uploadLocation(BarcodePayLiteFragmentOld_.class.getName());
    }
}
