package com.alipay.android.phone.wallet.sharetoken.ui;

import com.alipay.mobile.framework.app.ui.BaseActivity;

/** The base of the share token screens. */
public abstract class BaseShareTokenActivity extends BaseActivity {
}
