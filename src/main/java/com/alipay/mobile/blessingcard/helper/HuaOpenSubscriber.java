/*
 * Receives the outcome of the hua-open RPC started by IndexActivityHelper.doRequestHuaHuaOpenRPC
 * and reports it back to that helper. Each callback clears the helper's huaOpenRequesting flag
 * once past the patch check. A success hands the response to onHuaOpenRPCSuccess, while cancel and
 * finish also drop any pendingTask the helper holds. A failure with code 5168 is handled here: its
 * resultView text is shown in a dialog whose dismissal removes the listed cards, or without text
 * the cards are removed at once. Every other failure goes to the base class.
 */
package com.alipay.mobile.blessingcard.helper;

import android.text.TextUtils;

import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuHuahuaOpenCardResPB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.component.BcRpcSubscriber;
import com.alipay.mobile.blessingcard.util.CommonUtil;
import com.alipay.mobile.blessingcard.view.dialog.ConfirmDialog;
import com.alipay.mobile.common.utils.LogCatUtil;

public class HuaOpenSubscriber extends BcRpcSubscriber<WufuHuahuaOpenCardResPB> {
    public static ChangeQuickRedirect redirectTarget;
    final/* synthetic */ IndexActivityHelper helper;

    /**
     * target and headId pass to BcRpcSubscriber unchanged; the helper supplies the shared flags
     * and the activity the 5168 dialog is shown on.
     */
    HuaOpenSubscriber(IndexActivityHelper helper, Object target, String headId) {
        super(target, headId);
        this.helper = helper;
    }

    @Override // com.alipay.mobile.beehive.rpc.RpcSubscriber
    public void onSuccess(WufuHuahuaOpenCardResPB response) {
        if (PatchProxy.proxy(new Object[]{response}, this, redirectTarget, false, "onSuccess(com.alipay.giftprod.biz.wufu.access.rpc.response.WufuHuahuaOpenCardResPB)", new Class[]{WufuHuahuaOpenCardResPB.class}, Void.TYPE).isSupported) {
            return;
        }
        helper.huaOpenRequesting = false;
        helper.onHuaOpenRPCSuccess(response);
    }

    @Override // com.alipay.mobile.beehive.rpc.RpcSubscriber
    public void onCancel() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "onCancel()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onCancel();
        helper.huaOpenRequesting = false;
        if (helper.pendingTask != null) {
            helper.pendingTask = null;
        }
    }

    @Override // com.alipay.mobile.beehive.rpc.RpcSubscriber
    public void onFail(WufuHuahuaOpenCardResPB response) {
        if (PatchProxy.proxy(new Object[]{response}, this, redirectTarget, false, "onFail(com.alipay.giftprod.biz.wufu.access.rpc.response.WufuHuahuaOpenCardResPB)", new Class[]{WufuHuahuaOpenCardResPB.class}, Void.TYPE).isSupported) {
            return;
        }
        LogCatUtil.info("BlessingCard", "花花开奖失败");
        helper.huaOpenRequesting = false;
        // A null response or any code other than 5168 falls back to the base onFail; only code
        // 5168 takes the card-removal path below.
        if (response == null || !TextUtils.equals(response.code, "5168")) {
            super.onFail(response);
        } else if (!TextUtils.isEmpty(response.resultView)) {
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder().setContent(response.resultView, null);
            builder.confirmText = helper.activity.getString(R.string.i_known);
            builder.styleType = 3;
            builder.layoutType = 2;
            ConfirmDialog dialog = builder.build();
            dialog.onDismissListener = new RemoveCardsOnDismissListener(this, response);
            // The dialog is built and its listener attached either way, but it is shown only when
            // CommonUtil.isActivityEnable accepts the activity.
            if (CommonUtil.isActivityEnable(helper.activity)) {
                dialog.show(helper.activity.getSupportFragmentManager(), ConfirmDialog.class.getSimpleName());
            }
        } else {
            // No text to show, so the cards in NoExsitCardIdList are removed right away.
            EventBusHelper.notifyRemoveCardList(response.NoExsitCardIdList);
        }
    }

    @Override // com.alipay.mobile.blessingcard.component.BcRpcSubscriber, com.alipay.mobile.beehive.rpc.RpcSubscriber
    public void onFinishEnd() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "onFinishEnd()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unlike the home subscriber's onFinishEnd, which runs pendingTask, this one discards it
        // without running it.
        super.onFinishEnd();
        helper.huaOpenRequesting = false;
        if (helper.pendingTask != null) {
            helper.pendingTask = null;
        }
    }

    @Override // com.alipay.mobile.beehive.rpc.RpcSubscriber
    public void onException(Exception exception, RpcTask task) {
        if (PatchProxy.proxy(new Object[]{exception, task}, this, redirectTarget, false, "onException(java.lang.Exception,com.alipay.mobile.beehive.rpc.RpcTask)", new Class[]{Exception.class, RpcTask.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onException(exception, task);
        LogCatUtil.info("BlessingCard", "花花开奖异常");
        helper.huaOpenRequesting = false;
    }
}
