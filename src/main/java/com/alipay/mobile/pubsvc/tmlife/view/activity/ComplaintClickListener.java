package com.alipay.mobile.pubsvc.tmlife.view.activity;

import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.pubsvc.app.util.UserIdUtil;

import java.text.MessageFormat;

/**
 * The settings page's complaint row: opens the complaint flow for the app in the H5 container,
 * as the life account's settings page does.
 */
final class ComplaintClickListener implements View.OnClickListener {

    final TMLifeSettingActivity activity;

    ComplaintClickListener(TMLifeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String complainUrl = MessageFormat.format(UserIdUtil.isTestEnvironment(AlipayApplication.getInstance().getApplicationContext())
                ? "http://complaint.test.example/flow/enterFlow.htm?flowId=complain_{0}&complainScene=complain&complainSubScene={1}&complainType={2}&complainTargetId={3}&complainContentId={4}"
                : "https://complaint.example/flow/enterFlow.htm?flowId=complain_{0}&complainScene=complain&complainSubScene={1}&complainType={2}&complainTargetId={3}&complainContentId={4}",
                "FWC", "FWC", "FWC", activity.publicId, "");
        H5Service h5Service = MicroServiceUtil.getExtServiceByInterface(H5Service.class);
        H5Bundle h5Bundle = new H5Bundle();
        Bundle params = new Bundle();
        params.putString("u", complainUrl);
        h5Bundle.setParams(params);
        h5Service.startPage(AlipayApplication.getInstance().getMicroApplicationContext().getTopApplication(), h5Bundle);
    }
}
