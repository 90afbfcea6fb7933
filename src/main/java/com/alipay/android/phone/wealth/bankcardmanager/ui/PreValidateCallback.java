package com.alipay.android.phone.wealth.bankcardmanager.ui;

import com.alipay.mobilewealth.biz.service.gw.pb.bank.PreValidateResultPB;

/** Goes on with step one once the pre-validation (and any identity check it asked for) passed. */
interface PreValidateCallback {
    void onPreValidated(PreValidateResultPB result);
}
