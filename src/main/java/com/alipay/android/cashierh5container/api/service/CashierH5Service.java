package com.alipay.android.cashierh5container.api.service;

import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * The cashier's H5 rendering: which of its templates are drawn as H5 pages, and the native
 * template that stands for one when its H5 page fails.
 */
public abstract class CashierH5Service extends ExternalService {

    /** Whether the template is drawn as an H5 page. */
    public abstract boolean isH5Render(String tplId);

    /** The native template's id for an H5 template's id. */
    public abstract String revertTplId(String tplId);
}
