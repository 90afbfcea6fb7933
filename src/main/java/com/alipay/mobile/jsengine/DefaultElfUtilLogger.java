/*
 * Implements ElfUtilLogger with methods that write nothing: debug, info, error and event calls all
 * return without forwarding or printing their arguments.
 */
package com.alipay.mobile.jsengine;

final class DefaultElfUtilLogger implements ElfUtilLogger {

    @Override
    public final void d(String moduleName, String msg) {
    }

    @Override
    public final void onError(ErrorType type, String msg, Throwable e) {
        String tag = JSEngine.TAG;
    }

    @Override
    public final void i(String moduleName, String msg) {
    }

    @Override
    public final void onEvent(String pageUrl, String eventName, String eventParam) {
        String action = eventName + eventParam;
    }
}
