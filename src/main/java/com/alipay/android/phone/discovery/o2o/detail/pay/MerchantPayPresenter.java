package com.alipay.android.phone.discovery.o2o.detail.pay;

import com.alipay.android.phone.discovery.o2o.detail.MonitorHelper;
import com.alipay.android.phone.discovery.o2o.detail.model.MerchantIntentParams;
import com.alipay.android.phone.discovery.o2o.detail.model.MerchantMainResponse;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseFragmentActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;

import java.util.Map;

/**
 * The merchant page's pay flow (the pay dock's pay button): it keeps the pay info of the page's
 * latest answer and, when the button is pressed, logs the click and opens the pay url.
 */
public class MerchantPayPresenter {

    private O2oBaseFragmentActivity activity;
    private final MonitorHelper monitorHelper;
    private final MerchantIntentParams params;
    private MerchantPayModel payModel;

    public MerchantPayPresenter(O2oBaseFragmentActivity activity, MonitorHelper monitorHelper,
                                MerchantIntentParams params) {
        this.activity = activity;
        this.monitorHelper = monitorHelper;
        this.params = params;
    }

    /** Called on the worker thread with each answer from the server. */
    public void preProcessDataInThread(MerchantMainResponse response) {
        payModel = response == null ? null : response.payInfoModel;
    }

    /**
     * The pay button was pressed: logs the click under spm with args, opens the pay url of the
     * current pay info (nothing without one) and then runs afterPay (the dock redraws its button).
     */
    public void onPay(String spm, Map<String, String> args, Runnable afterPay) {
        if (activity == null) {
            return;
        }
        SpmMonitorWrap.behaviorClick(activity, spm, args);
        MerchantPayModel model = payModel;
        if (model == null || !model.canPay()) {
            return;
        }
        AlipayUtils.goScheme(model.getPayUrl());
        if (afterPay != null) {
            afterPay.run();
        }
    }

    public void onDestroy() {
        activity = null;
        payModel = null;
    }
}
