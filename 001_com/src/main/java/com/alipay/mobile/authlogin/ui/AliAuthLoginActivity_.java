package com.alipay.mobile.authlogin.ui;

import com.alipay.mobile.framework.app.ui.BaseActivity;

/**
 * The authorization login page that app 20000267 opens for a caller's appKey not on the silent
 * list; the start bundle (appKey, TotalStartTime ...) comes in as the intent's extras.
 */
public class AliAuthLoginActivity_ extends BaseActivity {
}
