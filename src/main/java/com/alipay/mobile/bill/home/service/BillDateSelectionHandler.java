package com.alipay.mobile.bill.home.service;

import android.os.Bundle;

/** Told when the bill date selection page closes: the bundle holds the BillDateSelectionResult under "result". */
public interface BillDateSelectionHandler {
    void onDateSelectionCompletion(Bundle result);
}
