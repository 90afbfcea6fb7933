/*
 * Abstract external-service contract with a single operation, updateRecord, which hands a
 * GiftCrowdMessageInfo to whichever implementation is registered; no behaviour is defined here.
 */
package com.alipay.android.phone.wallet.redenvelope.newyearstatic.extservice;

import com.alipay.giftprod.common.service.facade.model.GiftCrowdMessageInfo;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.framework.service.ext.ExternalService;

public abstract class EnvelopeRecordService extends ExternalService {
    public static ChangeQuickRedirect changeQuickRedirect;

    public EnvelopeRecordService() {
    }

    public abstract void updateRecord(GiftCrowdMessageInfo messageInfo);
}
