package com.alipay.mobile.blessingcard.activity;

import android.content.DialogInterface;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.blessingcard.helper.EventBusHelper;

/**
 * 福卡已被赠送的提示框关闭后，移除该卡片
 */
public class CardSelectActivity$GiveCardSubscriber$RemoveCardListener
  implements DialogInterface.OnDismissListener
{
  public static ChangeQuickRedirect changeQuickRedirect;
  final CardSelectActivity$GiveCardSubscriber subscriber;

  CardSelectActivity$GiveCardSubscriber$RemoveCardListener(CardSelectActivity$GiveCardSubscriber subscriber)
  {
    this.subscriber = subscriber;
  }

  /**
   * The removal is broadcast only when the dialog is dismissed, so the card stays listed while the
   * message is read.
   */
  public void onDismiss(DialogInterface dialog)
  {
    if (PatchProxy.proxy(new Object[] { dialog }, this, changeQuickRedirect, false, "onDismiss(android.content.DialogInterface)", new Class[] { DialogInterface.class }, Void.TYPE).isSupported)
      return;
    EventBusHelper.notifyRemoveCard(this.subscriber.cardId);
  }
}
