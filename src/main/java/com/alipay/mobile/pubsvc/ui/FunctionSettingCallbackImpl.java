package com.alipay.mobile.pubsvc.ui;

/**
 * The account setting page's callback, bound to its page.
 */
final class FunctionSettingCallbackImpl implements FunctionSettingCallback {
    final FunctionSettingActivity activity;

    FunctionSettingCallbackImpl(FunctionSettingActivity activity) {
        this.activity = activity;
    }
}
