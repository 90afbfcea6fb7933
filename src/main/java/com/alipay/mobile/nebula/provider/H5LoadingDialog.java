package com.alipay.mobile.nebula.provider;

import android.app.Activity;

/** A dialog that shows loading. */
public interface H5LoadingDialog {

    void showLoading(Activity activity, String message);

    void hide();
}
