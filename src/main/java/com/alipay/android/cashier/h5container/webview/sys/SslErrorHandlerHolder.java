/*
 * Holds a platform SSL error handler given at construction; nothing here reads it back.
 */
package com.alipay.android.cashier.h5container.webview.sys;

import android.webkit.SslErrorHandler;

final class SslErrorHandlerHolder {

    private SslErrorHandler handler;

    public SslErrorHandlerHolder(SslErrorHandler handler) {
        this.handler = handler;
    }

}
