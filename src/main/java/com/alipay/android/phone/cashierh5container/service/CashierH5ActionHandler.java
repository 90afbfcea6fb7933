/*
 * Adapter between a web view's events and a caller-supplied MspActionHandler. Each callback
 * forwards its arguments unchanged. Every callback except handleUIException first logs its
 * arguments under the CashierH5ServiceImpl tag. The handler may be null: events are then dropped,
 * handleDocumentAction returns null, and handleUIException still logs the throwable.
 */
package com.alipay.android.phone.cashierh5container.service;

import android.view.View;

import com.alipay.android.cashier.h5container.framework.helpler.H5Log;
import com.alipay.android.cashier.h5container.framework.webview.H5ActionHandler;
import com.alipay.android.cashierh5container.api.msp.MspActionHandler;

import org.json.JSONObject;

/**
 * 将H5事件转发给MspActionHandler的代理。
 */
final class CashierH5ActionHandler implements H5ActionHandler {
    /**
     * May be null, because loadH5 passes the caller's handler in without checking it.
     */
    final MspActionHandler mspActionHandler;

    final CashierH5ServiceImpl mspH5Service;

    CashierH5ActionHandler(CashierH5ServiceImpl service, MspActionHandler actionHandler) {
        this.mspH5Service = service;
        this.mspActionHandler = actionHandler;
    }

    @Override
	public final Object handleDocumentAction(String action, String param) {
        // Stays null when there is no handler, and that null is what the web view gets back.
        Object result = null;
        if (null != this.mspActionHandler) {
            H5Log.logFormatted(
                    "CashierH5ServiceImpl",
                    "handleDocumentAction",
                    "action="
                            + action
                            + ",param=" + param);
            // Whatever the handler returns goes back to the web view unchanged.
            result = this.mspActionHandler.handleDocumentAction(action, param);
        }
        return result;
    }

    /* (non-Javadoc)
	 * @see com.alipay.android.cashierh5container.api.msp.MspActionHandler#handleDocumentReady(android.view.View, org.json.JSONObject)
	 */
    @Override
	public final void handleDocumentReady(View paramView, JSONObject param) {
        if (null != this.mspActionHandler) {
            H5Log.logFormatted(
                    "CashierH5ServiceImpl", "handleDocumentReady",
                    "view="
                            + paramView
                            + ",param=" + param);

            // The view and JSON are passed through as received; this class reads neither of them.
            this.mspActionHandler.handleDocumentReady(paramView, param);
        }
    }

    /* (non-Javadoc)
	 * @see com.alipay.android.cashierh5container.api.msp.MspActionHandler#handleAction(java.lang.String)
	 */
    @Override
	public final void handleAction(String param) {
        if (null != this.mspActionHandler) {
            H5Log.logFormatted("CashierH5ServiceImpl", "handleAction",
                    "param=" + param);
            this.mspActionHandler.handleAction(param);
        }
    }

    /* (non-Javadoc)
	 * @see com.alipay.android.cashierh5container.api.msp.MspActionHandler#handleUIException(java.lang.Throwable)
	 */
    @Override
	public final void handleUIException(Throwable throwable) {
        if (null != this.mspActionHandler) {
            this.mspActionHandler.handleUIException(throwable);
        }
        // Runs after forwarding and also when no handler is set, so the throwable reaches the log
        // either way.
        H5Log.logThrowable(throwable);
    }
}
