/*
 * Notified with an error code and description when rendering fails.
 */
package com.alipay.mobile.ar.api;

public interface RenderStateListener {
    void onRenderError(String errorCode, String errorInfo);
}
