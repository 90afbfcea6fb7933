/*
 * Positive-button handler that closes the router's progress indicator, dismisses
 * router.confirmDialog, and restarts auto scanning when the current activity is a
 * MainCaptureActivity.
 */
package com.alipay.phone.scancode.callback;

import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.scan.as.main.MainCaptureActivity;

public final class CaptureRestartListener implements APNoticePopDialog.OnClickPositiveListener {
    final CodeRouter router;
    
    CaptureRestartListener(CodeRouter router) {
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
        // Any other activity type gets no restart, but the dialog has already been dismissed.
        if(activity instanceof MainCaptureActivity) {
            ((MainCaptureActivity)activity).reStartAutoScan2();
        }
    }
}
