package com.alipay.mobile.pubsvc.tmlife.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;

/**
 * The owner's "modify" title button: opens the app's settings modification page (an H5 page,
 * which tells the settings page to reload when it saved) from the shown settings.
 */
final class ModifySettingClickListener implements View.OnClickListener {

    final TMLifeSettingActivity activity;

    ModifySettingClickListener(TMLifeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.settingsResponse == null || activity.settingsResponse.appInfo == null
                || TextUtils.isEmpty(activity.settingsResponse.appInfo.modifyUrl)) {
            return;
        }
        H5Service h5Service = MicroServiceUtil.getExtServiceByInterface(H5Service.class);
        H5Bundle h5Bundle = new H5Bundle();
        Bundle params = new Bundle();
        params.putString("u", activity.settingsResponse.appInfo.modifyUrl);
        h5Bundle.setParams(params);
        h5Service.startPage(AlipayApplication.getInstance().getMicroApplicationContext().getTopApplication(), h5Bundle);
    }
}
