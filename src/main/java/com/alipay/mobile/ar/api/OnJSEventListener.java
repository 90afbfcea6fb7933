/*
 * Receives an ARJSEvent together with its map of named arguments.
 */
package com.alipay.mobile.ar.api;

import java.util.Map;

public interface OnJSEventListener {

    public void onJsEvent(ARJSEvent event, Map<String, Object> args);

}
