/*
 * Cancel handler that destroys the router's activity application, ending the scan, when the dialog
 * is cancelled instead of answered through a button.
 */
package com.alipay.phone.scancode.callback;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final CodeRouter router;
    
    DialogCancelListener(CodeRouter router) {
        this.router = router;
    }
    
    @Override
    public final void onCancel(DialogInterface dialog) {
        //用户点击返回按钮或触摸之外的区域，停止流程销毁扫码
        router.getActivityApplication2().destroy(null);
    }
}
