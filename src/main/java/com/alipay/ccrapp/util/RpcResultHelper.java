package com.alipay.ccrapp.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.ccrprod.biz.rpc.vo.BaseRespVO;

/** What an RPC answer of the credit card server means, and telling the user of a failed one. */
public final class RpcResultHelper {

    private RpcResultHelper() {
    }

    /** An answer stands when the server says 100 (as BankCardUtils.normalizeRespVO reads it). */
    public static boolean isSuccess(BaseRespVO respVO) {
        return respVO != null && respVO.resultStatus == 100;
    }

    /**
     * Shows the message with one confirm button on the page, from any thread. The cancel listener
     * goes along for a second button, which the page leaves out as it has no text.
     */
    public static void showDialog(Activity activity, String title, String message, String positive,
                                  DialogInterface.OnClickListener positiveListener,
                                  DialogInterface.OnClickListener negativeListener) {
        if (!(activity instanceof ActivityResponsable) || activity.isFinishing()) {
            return;
        }
        ((ActivityResponsable) activity).alert(title, message, positive, positiveListener, null, negativeListener);
    }
}
