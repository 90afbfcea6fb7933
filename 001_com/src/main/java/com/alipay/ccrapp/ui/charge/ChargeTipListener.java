package com.alipay.ccrapp.ui.charge;

import android.app.Activity;
import android.view.View;

import com.alipay.ccrapp.ResourceIds;
import com.alipay.ccrapp.util.DialogHelper;

/** The charge row's tip icon: tells what the service charge is. */
public final class ChargeTipListener implements View.OnClickListener {
    public static final ChargeTipListener INSTANCE = new ChargeTipListener();

    private ChargeTipListener() {
    }

    @Override
    public void onClick(View v) {
        if (v.getContext() instanceof Activity) {
            DialogHelper.showMessage((Activity) v.getContext(), v.getContext().getString(ResourceIds.StringIds.charge_tip_text));
        }
    }
}
