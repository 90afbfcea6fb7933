package com.alipay.mobile.framework.service.ext.phonecashier;

import java.util.Map;

/**
 * An order with more for the cashier: whether it shows the pay result page itself, and the
 * calling app's environment (version, appid, system).
 */
public class PhoneCashierOrderExp extends PhoneCashierOrder {

    private boolean displayPayResult = true;
    private Map<String, String> appenv;

    public boolean isDisplayPayResult() {
        return displayPayResult;
    }

    public void setDisplayPayResult(boolean displayPayResult) {
        this.displayPayResult = displayPayResult;
    }

    public Map<String, String> getAppenv() {
        return appenv;
    }

    public void setAppenv(Map<String, String> appenv) {
        this.appenv = appenv;
    }

    /** The business context (JSON), as setBizContext. */
    public void setBizcontext(String bizContext) {
        setBizContext(bizContext);
    }
}
