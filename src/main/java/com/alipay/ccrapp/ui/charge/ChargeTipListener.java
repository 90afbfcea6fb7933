package com.alipay.ccrapp.ui.charge;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alipay.ccrapp.ui.RepayActivity;
import com.alipay.ccrapp.util.DialogHelper;
import com.alipay.ccrprod.biz.rpc.vo.response.UserServiceFeeConsultRespVO;

/**
 * The charge row's tip icon: shows the text the fee answer carries about the charge (its member
 * level message); with no answer or no such text, nothing.
 */
public final class ChargeTipListener implements View.OnClickListener {
    public static final ChargeTipListener INSTANCE = new ChargeTipListener();

    private ChargeTipListener() {
    }

    @Override
    public void onClick(View v) {
        if (v.getContext() instanceof RepayActivity) {
            UserServiceFeeConsultRespVO answer = ((RepayActivity) v.getContext()).chargeCalculator.consultResult;
            if (answer != null && !TextUtils.isEmpty(answer.memberLevelMessage)) {
                DialogHelper.showMessage((Activity) v.getContext(), answer.memberLevelMessage);
            }
        }
    }
}
