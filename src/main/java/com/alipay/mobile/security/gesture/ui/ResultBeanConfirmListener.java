package com.alipay.mobile.security.gesture.ui;

import com.alipay.mobile.framework.service.ext.security.bean.ResultBean;

/** The same confirm button as ResultBeanAlertListener's, on the gesture verify page. */
final class ResultBeanConfirmListener extends ResultBeanAlertListener {

    ResultBeanConfirmListener(GestureVerifyActivity activity, ResultBean result, boolean isChecked) {
        super(activity, result, isChecked);
    }
}
