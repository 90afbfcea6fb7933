/*
 * Deletes a to-card transfer order in the background through RpcExcutor. When the call finishes,
 * it sends a local broadcast announcing that a trade status changed, so listeners can refresh. The
 * call runs silently, without progress or error UI.
 */
package com.alipay.mobile.transferapp.beehiverpc;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.mobile.common.rpc.ext.RpcExcutor;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.transferapp.util.TransferServiceBiz;
import com.alipay.mobileprod.biz.transfer.dto.DeleteToCardResp;
import com.alipay.transfer.utils.TransferLog;

public class CommonRpcUtils {

    public static void deleteOrder(final ActivityApplication activityApplication, final String userId, final String orderNo) {
        RpcExcutor<DeleteToCardResp> rpcExcutor = new RpcExcutor<DeleteToCardResp>() {

            @Override
            public final DeleteToCardResp excute(Object[] aobj) {
                return new TransferServiceBiz(activityApplication).deleteTransferToCard(orderNo, userId);
            }

            @Override
            public final void onRpcFinish(DeleteToCardResp deleteToCardResp, Object[] aobj) {
                // The broadcast below is sent whether or not a response came back; a null response
                // only changes the logged text to "error".
                TransferLog.logDebug("CommonRpcUtils", "delete order" + (deleteToCardResp != null ? deleteToCardResp.memo : "error"));
                // Uses LocalBroadcastManager, so only receivers registered in this app process get
                // the action.
                Intent intent = new Intent("com.alipay.mobile.basebiz.TRADE_STATUS_CHANGED");
                LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext()).sendBroadcast(intent);
            }
        };
        // Both switches are set before start(), so the executor shows neither a progress dialog
        // nor a network error view during the deletion.
        rpcExcutor.setShowProgressDialog(false);
        rpcExcutor.setShowNetworkErrorView(false);
        rpcExcutor.start();
    }
}
