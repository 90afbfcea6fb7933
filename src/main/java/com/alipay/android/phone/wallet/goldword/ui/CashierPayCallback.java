/*
 * Handles the regular cashier payment result for a newly created crowd. Code 9000 first keeps the
 * word list if it contains the current word and reports success. It then starts polling or, when a
 * chat user is set, opens that chat or the social tab. Codes 6004 and 8000 are reported as
 * failures, and the activity jumps away and exits. Any other code, or an outright pay failure,
 * closes the crowd through the activity.
 */
package com.alipay.android.phone.wallet.goldword.ui;

import android.text.TextUtils;

import com.alipay.android.phone.wallet.goldword.util.BeehiveMonitorHelper;
import com.alipay.android.phone.wallet.goldword.util.ShareUtils;
import com.alipay.giftprod.biz.word.crowd.rpc.result.CreateResponse;
import com.alipay.giftprod.biz.word.crowd.vo.WordDetailVO;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;

/**
 * 常规的收银台支付响应回调.
 *
 */
final class CashierPayCallback implements PhoneCashierCallback {
    final MainActivity activity;
    final CreateResponse response;

    CashierPayCallback(MainActivity activity, CreateResponse response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public final void onInstallFailed() {
    }

    @Override
    public final void onPayFailed(PhoneCashierPaymentResult result) {
        BeehiveMonitorHelper.reportPayResult(false, result.getResultCode() + "");
        activity.closeCrowd(response);//转赠流程
    }

    @Override
    public final void onPaySuccess(PhoneCashierPaymentResult result) {
        if (result.getResultCode() == 9000) {
            // 当前字在列表中时保存该列表
            for (WordDetailVO wordDetailVO : activity.wordList) {
                if (wordDetailVO.equals(activity.currentWord)) {
                    activity.backupWords.pickedWords = activity.wordList;
                    break;
                }
            }
            BeehiveMonitorHelper.reportPayResult(true, result.getResultCode() + "");
            // With no chat user the result is awaited by polling. Otherwise, chargeLocalMsg on the
            // response's mockCard chooses between opening the chat and opening the social tab.
            if (TextUtils.isEmpty(activity.chatUserId)) {
                activity.startPolling(response);
            } else if(ShareUtils.chargeLocalMsg(response.mockCard)){
                ShareUtils.goChat(activity.chatUserType, activity.chatUserId, activity.userId);
            } else {
                ShareUtils.goSnsTab();
            }
        } else if(result.getResultCode() == 6004 || result.getResultCode()== 8000){
            BeehiveMonitorHelper.reportPayResult(false, result.getResultCode() + "");
            activity.jumpToAppAndExit();
        }else {
            activity.closeCrowd(response);//转赠流程
        }
    }
}
