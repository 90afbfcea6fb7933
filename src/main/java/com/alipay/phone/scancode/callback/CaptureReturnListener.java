/*
 * Positive-button handler that stops the router's progress indicator, dismisses
 * router.confirmDialog, and sends the user back to auto scanning when the activity is a
 * MainCaptureActivity.
 */
package com.alipay.phone.scancode.callback;

import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.scan.as.main.MainCaptureActivity;

public final class CaptureReturnListener implements APNoticePopDialog.OnClickPositiveListener {
    final CodeRouter router;
    
    CaptureReturnListener(CodeRouter router) {
        this.router = router;
    }

    @Override
    public final void onClick() {
        //关闭loading
        router.stopProgressDialog();
        
        //取消弹框
        router.confirmDialog.dismiss();
        
        //重启扫码
        BaseFragmentActivity activity = router.getActivity();
        // Any other activity type gets no restart, but the dialog is still closed.
        if(activity instanceof MainCaptureActivity) {
            ((MainCaptureActivity)activity).reStartAutoScan2();
        }
    }
    
}
