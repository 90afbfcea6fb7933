package com.alipay.mobile.bill.home.service;

import android.os.Bundle;

import com.alipay.mobile.framework.service.ext.ExternalService;

/** Lets another page have the user pick a day or month range of the bills; the handler gets it. */
public abstract class BillDateSelectionService extends ExternalService {

    public abstract void openDateSelectionPage(Bundle params, BillDateSelectionHandler handler);
}
