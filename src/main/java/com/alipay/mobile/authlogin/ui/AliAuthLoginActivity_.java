package com.alipay.mobile.authlogin.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.alipay.mobile.framework.app.ui.BaseActivity;

/**
 * The authorization login page that app 20000267 opens for a caller's appKey not on the silent
 * list; the start bundle (appKey, TotalStartTime ...) comes in as the intent's extras. A stand-in
 * for the authorization login, a sign-in service that is not rebuilt here: the page says so, closes
 * and answers its caller as a refused authorization (RESULT_CANCELED).
 */
public class AliAuthLoginActivity_ extends BaseActivity {

    static final String NOT_AVAILABLE = "Authorized login is not available";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView words = new TextView(this);
        words.setText(NOT_AVAILABLE);
        setContentView(words);
        toast(NOT_AVAILABLE, 0);
        setResult(RESULT_CANCELED);
        finish();
    }
}
