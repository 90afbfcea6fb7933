package com.alipay.mobile.blessingcard.activity;

import android.text.TextUtils;

import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuGiveCardResPB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.component.BcRpcSubscriber;
import com.alipay.mobile.blessingcard.helper.EventBusHelper;
import com.alipay.mobile.blessingcard.util.CommonUtil;
import com.alipay.mobile.blessingcard.util.ShareUtils;
import com.alipay.mobile.blessingcard.view.dialog.ConfirmDialog;
import com.alipay.mobile.common.utils.LogCatUtil;

/**
 * 送福卡请求的结果处理
 */
public class CardSelectActivity$GiveCardSubscriber extends BcRpcSubscriber
{
  public static ChangeQuickRedirect changeQuickRedirect;
  final CardSelectActivity activity;
  final String cardId;

  CardSelectActivity$GiveCardSubscriber(CardSelectActivity activity, Object context, String bizType, String cardId)
  {
    super(context, bizType);
    this.activity = activity;
    this.cardId = cardId;
  }

  public void onFail(Object rpcResult)
  {
    WufuGiveCardResPB result = (WufuGiveCardResPB)rpcResult;
    if (PatchProxy.proxy(new Object[] { result }, this, changeQuickRedirect, false, "onFail(com.alipay.giftprod.biz.wufu.access.rpc.response.WufuGiveCardResPB)", new Class[] { WufuGiveCardResPB.class }, Void.TYPE).isSupported)
      return;
    if (result != null)
    {
      LogCatUtil.warn("BlessingCard_select", "送福卡失败:" + result.resultView);
      // Result code 5168 shows resultView in a dialog and removes the card when the dialog is
      // dismissed. It skips the base failure handling.
      if (TextUtils.equals("5168", result.code))
      {
        // 福卡已经被赠送后的处理
        com.alipay.mobile.blessingcard.view.dialog.ConfirmDialog.Builder builder = new com.alipay.mobile.blessingcard.view.dialog.ConfirmDialog.Builder().setMessage(result.resultView, null);
        builder.confirmText = CommonUtil.getBlessingResources().getString(R.string.i_known);
        builder.cancelMode = 3;
        builder.buttonMode = 2;
        ConfirmDialog localConfirmDialog = builder.build();
        localConfirmDialog.dismissListener = new CardSelectActivity$GiveCardSubscriber$RemoveCardListener(this);
        // If the activity is no longer usable, the dialog is not shown, and the removal tied to
        // its dismissal never happens.
        if (!CommonUtil.isActivityEnable(this.activity))
        {
          LogCatUtil.error("BlessingCard", " activity is finish can't select card not exits");
          return;
        }
        localConfirmDialog.show(this.activity.getSupportFragmentManager(), ConfirmDialog.class.getSimpleName());
        return;
      }
      // An empty message is replaced with the default text and shown as a toast, skipping the base
      // handling.
      if (TextUtils.isEmpty(result.resultView))
      {
        result.resultView = CommonUtil.getDefaultResultView(this.activity.getResources());
        AUToast.makeToast(this.activity, 0, result.resultView, 0).show();
        return;
      }
    }
    else
    {
      LogCatUtil.warn("BlessingCard_select", "送福卡失败:result==null");
    }
    // Reached for a null result, or for a non-5168 failure that has a message. The base subscriber
    // handles the display.
    super.onFail(result);
  }

  public void onSuccess(Object rpcResult)
  {
    WufuGiveCardResPB result = (WufuGiveCardResPB)rpcResult;
    if (PatchProxy.proxy(new Object[] { result }, this, changeQuickRedirect, false, "onSuccess(com.alipay.giftprod.biz.wufu.access.rpc.response.WufuGiveCardResPB)", new Class[] { WufuGiveCardResPB.class }, Void.TYPE).isSupported)
      return;
    // A finishing activity skips the mock chat message, the card removal and the toast.
    if (this.activity.isFinishing())
    {
      LogCatUtil.warn("BlessingCard_select", "requestPresent() onSuccess: activity is finishing");
      return;
    }
    // Order: the mock chat message first, then the local removal of the given card, then the
    // toast, then the page closes.
    ShareUtils.mockChatMessage(result.chatMockMsg, false);
    // 删除已送出的卡片
    EventBusHelper.notifyRemoveCard(this.cardId);
    AUToast.makeToast(this.activity, com.alipay.mobile.antui.R.drawable.toast_ok, this.activity.getResources().getString(R.string.send_success), 0).show();
    this.activity.finish();
  }
}
