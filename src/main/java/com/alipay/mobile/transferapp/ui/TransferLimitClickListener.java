/*
 * Click listener for the form's transfer-limit entry. It logs the click twice, builds a quoted
 * key-value string from the activity's user, token and business fields, and boots the phone
 * cashier with it. Nothing is booted when userId is null, and any exception is logged at debug
 * level instead of being thrown.
 */
package com.alipay.mobile.transferapp.ui;

import android.text.TextUtils;
import android.view.View;

import com.alipay.mobile.transferapp.extframework.PhoneCashierImpl;
import com.alipay.mobile.transferapp.util.LogAgentUtil;
import com.alipay.mobile.transferapp.util.SpmHelper;
import com.alipay.transfer.utils.TransferLog;

final class TransferLimitClickListener
  implements View.OnClickListener
{
  final TransferToCardFormActivity activity;

  TransferLimitClickListener(TransferToCardFormActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    LogAgentUtil.logShowCardLimitClick();
    TransferToCardFormActivity formActivity = this.activity;
    SpmHelper.logClickD2330();
    try
    {
      String externToken;
      // A null userId skips the whole cashier call. An empty one still boots, but the user_id pair
      // is left out.
      if (formActivity.userId != null)
      {
        PhoneCashierImpl cashier = formActivity.phoneCashier;
        String userId = formActivity.userId;
        externToken = formActivity.externToken;
        String bizIdentity = formActivity.bizIdentity;
        String tradeFrom = formActivity.tradeFrom;
        String bizLimitDesc = formActivity.bizLimitDesc;
        // The string always starts with app_name and biz_type, and each optional pair is added
        // only when its value is non-empty. For example, token abc and user u1 give
        // app_name="alipay"&biz_type="query_limit"&extern_token="abc"&user_id="u1".
        StringBuilder params = new StringBuilder();
        params.append("app_name=\"alipay\"");
        params.append("&biz_type=\"query_limit\"");
        if (!TextUtils.isEmpty(externToken))
          params.append("&extern_token=\"" + externToken + "\"");
        if (!TextUtils.isEmpty(bizIdentity))
          params.append("&biz_identity=\"" + bizIdentity + "\"");
        if (!TextUtils.isEmpty(tradeFrom))
          params.append("&trade_from=\"" + tradeFrom + "\"");
        if (!TextUtils.isEmpty(userId))
          params.append("&user_id=\"" + userId + "\"");
        if (!TextUtils.isEmpty(bizLimitDesc))
          params.append("&limit_channel_ext=\"" + bizLimitDesc + "\"");
        // The cashier's own callback field is passed along as the result receiver.
        cashier.cashierService.boot(params.toString(), cashier.callback);
      }
      return;
    }
    catch (Exception e)
    {
      // A failure here, such as a null phoneCashier, is only logged, so the click has no visible
      // effect.
      TransferLog.logDebug("TransferToCardFormActivity", "transferLimit error " + e);
    }
  }
}
