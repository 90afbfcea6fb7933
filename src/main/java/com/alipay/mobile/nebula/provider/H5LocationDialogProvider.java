package com.alipay.mobile.nebula.provider;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** Asks the user to allow a page the location. */
public interface H5LocationDialogProvider {

    AlertDialog createLocationDialog( Activity activity, String urlHost, DialogInterface.OnClickListener onClickListener);
}
