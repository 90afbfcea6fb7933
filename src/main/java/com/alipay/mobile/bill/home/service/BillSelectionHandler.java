package com.alipay.mobile.bill.home.service;

import android.os.Bundle;

/** Told when the bill selection page closes: the bundle holds the BillSelectionResult under RESULT_KEY. */
public interface BillSelectionHandler {
    void onSelectionCompletion(Bundle bundle);
}
