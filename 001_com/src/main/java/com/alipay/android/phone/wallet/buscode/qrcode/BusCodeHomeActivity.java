package com.alipay.android.phone.wallet.buscode.qrcode;

import com.alipay.mobile.framework.app.ui.BaseActivity;

/**
 * The newer bus code page (layout "home"), which BusCodeApp opens instead of BusCodeActivity when
 * the config BUSCODE_USE_NEW_PAGE is "true". Its presenter (qrcode.BusCodePresenter) is not in the
 * build yet, so the page has none of the members that presenter calls.
 */
public class BusCodeHomeActivity extends BaseActivity {
}
