/*
 * Handles the result of a card-delete RPC. On success it broadcasts a delete action carrying the
 * card id, shows a success toast and closes the page. On failure it toasts the returned message,
 * and gateway exceptions are ignored.
 */
package com.alipay.mobile.alipassapp.ui.carddetail.activity;

import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.alipassapp.ui.common.RpcResultHandler;
import com.alipay.mobile.common.widget.SimpleToast;

/**
 * 卡片删除结果处理
 */
public final class DeleteCardResultHandler extends RpcResultHandler {

    /**
     * card id
     */
    final String cardId;

    /**
     * This is the page that shows both toasts and is finished after a successful delete.
     */
    final KbCardDetailActivity activity;

    public DeleteCardResultHandler(KbCardDetailActivity activity, String cardId) {
        this.activity = activity;
        this.cardId = cardId;
    }

    @Override
    public void onFailedDetail(RpcExecutor executor, String code, String message) {
        SimpleToast.makeToast(activity, 0, message, 1).show();
    }

    @Override
    public void onSuccessResult(Object result) {
        // The broadcast carries only the card id, so receivers have to find the removed card by
        // that id.
        AlipassHelper.sendPassBroadcast(activity, "com.eg.android.AlipayGphone.alipass.action.DELETE", cardId);
        activity.toast(activity.getString(R.string.kb_detail_del_success), 1);
        activity.finish();
    }

    @Override
    public void onGwException(RpcExecutor executor, int errorCode, String describe) {
    }
}
