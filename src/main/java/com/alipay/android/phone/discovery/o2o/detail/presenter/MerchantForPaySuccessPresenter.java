package com.alipay.android.phone.discovery.o2o.detail.presenter;

import com.alipay.android.phone.discovery.o2o.detail.MonitorHelper;
import com.alipay.android.phone.discovery.o2o.detail.delegate.MerchantForPaySuccessDelegate;
import com.alipay.android.phone.discovery.o2o.detail.model.MerchantIntentParams;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseFragmentActivity;

/**
 * The merchant page's presenter when it is opened after a payment (source "paysuccess"): it
 * drives its delegate as the plain merchant page does.
 */
public class MerchantForPaySuccessPresenter extends MerchantSuperPresenter {

    public MerchantForPaySuccessPresenter(O2oBaseFragmentActivity activity,
                                          MerchantForPaySuccessDelegate delegate,
                                          MonitorHelper monitorHelper,
                                          MerchantIntentParams params) {
        super(activity, delegate, monitorHelper, params);
    }
}
