/*
 * Positive-button handler for a retry prompt: it stops the progress indicator, dismisses
 * router.confirmDialog, and resumes auto scanning on a MainCaptureActivity.
 */
package com.alipay.phone.scancode.callback;

import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.scan.as.main.MainCaptureActivity;

public final class CaptureResumeListener implements APNoticePopDialog.OnClickPositiveListener {
    final CodeRouter router;
    
    CaptureResumeListener(CodeRouter router) {
        this.router = router;
    }

    @Override
    public final void onClick() {
        //关闭loading
        router.stopProgressDialog();
        //销毁重试弹框
        router.confirmDialog.dismiss();
        
        //重启扫码
        BaseFragmentActivity activity = router.getActivity();
        // Any other activity type is left alone after the dialog closes.
        if(activity instanceof MainCaptureActivity) {
            ((MainCaptureActivity)activity).reStartAutoScan2();
        }
    }
}
