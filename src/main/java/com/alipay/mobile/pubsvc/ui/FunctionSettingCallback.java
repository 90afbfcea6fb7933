package com.alipay.mobile.pubsvc.ui;

/**
 * The account setting page's callback (FunctionSettingActivity.callback); nothing calls it.
 */
interface FunctionSettingCallback {
}
