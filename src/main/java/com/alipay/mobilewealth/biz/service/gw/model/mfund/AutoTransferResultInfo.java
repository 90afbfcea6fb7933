package com.alipay.mobilewealth.biz.service.gw.model.mfund;

import java.io.Serializable;

/**
 * One step of an automatic transfer's result: what was last executed, shown as its title, and the
 * day it was applied for.
 */
public class AutoTransferResultInfo implements Serializable {
    public String lastExecuteView;
    public String applyDay;
}
