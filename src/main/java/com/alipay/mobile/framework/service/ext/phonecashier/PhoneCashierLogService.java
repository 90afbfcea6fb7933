package com.alipay.mobile.framework.service.ext.phonecashier;

import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * The phone cashier's counters and timings: a module (such as "spay", "watch"), an action name
 * and a free-form value.
 */
public abstract class PhoneCashierLogService extends ExternalService {

    /** Counts one occurrence of action, with info describing it. */
    public abstract void submitCount(String module, String action, String info);

    /** Records a timing of name; value is the duration in ms as a string. */
    public abstract void submitPref(String module, String name, String value);
}
