package com.alipay.android.phone.o2o.o2ocommon.services;

public interface ILcDialogDismissListener {

    void onDismiss();
}
