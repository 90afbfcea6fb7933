package com.alipay.mobile.verifyidentity.module.cert.ui;

import com.alipay.mobile.verifyidentity.ui.BaseVerifyActivity;

/**
 * A transparent page over the verification while an installed certificate's result is handed on,
 * so the page below takes no taps; it closes with its module.
 */
public class TransparentActivity extends BaseVerifyActivity {
}
