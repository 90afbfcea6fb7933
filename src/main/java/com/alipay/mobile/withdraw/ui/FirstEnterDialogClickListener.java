/*
 * Routes the first-entry dialog's buttons. The positive button opens the right-button URL from the
 * captured feeVO and the negative button opens the left-button URL, both through the renderer's
 * micro application. Any other button does nothing.
 */
package com.alipay.mobile.withdraw.ui;

import android.content.DialogInterface;

import com.alipay.mobile.withdraw.utils.WithdrawUtil;
import com.alipay.withdraw.rpc.result.FeeVO;

final class FirstEnterDialogClickListener implements DialogInterface.OnClickListener {
    final WithdrawFeeCalcRenderer renderer;

	final FeeVO feeVO;
    FirstEnterDialogClickListener(WithdrawFeeCalcRenderer renderer, FeeVO feeVO) {
        this.renderer = renderer;
		this.feeVO = feeVO;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            WithdrawUtil.openUrl(feeVO.firstEnterDialog.btnRightUrl, renderer.microApp);
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
        	WithdrawUtil.openUrl(feeVO.firstEnterDialog.btnLeftUrl, renderer.microApp);
        }
	}
}
