package com.alipay.mobile.transferapp.ui;

import android.text.TextUtils;
import android.view.View;

import com.alipay.mobile.transferapp.extframework.PhoneCashierImpl;
import com.alipay.mobile.transferapp.util.LogAgentUtil;
import com.alipay.mobile.transferapp.util.SpmHelper;
import com.alipay.transfer.utils.TransferLog;

/**
 * Opens the cashier's limit query using the form's user and business fields.
 */
final class TransferLimitClickListener
  implements View.OnClickListener
{
  final TransferToCardFormActivity activity;

  TransferLimitClickListener(TransferToCardFormActivity paramTransferToCardFormActivity)
  {
    this.activity = paramTransferToCardFormActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    LogAgentUtil.logShowCardLimitClick();
    TransferToCardFormActivity localTransferToCardFormActivity = this.activity;
    SpmHelper.logClickD2330();
    try
    {
      String externToken;
      // Without a user id nothing is booted and the click is only logged.
      if (localTransferToCardFormActivity.userId != null)
      {
        PhoneCashierImpl localPhoneCashierImpl = localTransferToCardFormActivity.phoneCashier;
        String userId = localTransferToCardFormActivity.userId;
        externToken = localTransferToCardFormActivity.externToken;
        String bizIdentity = localTransferToCardFormActivity.bizIdentity;
        String tradeFrom = localTransferToCardFormActivity.tradeFrom;
        String bizLimitDesc = localTransferToCardFormActivity.bizLimitDesc;
        // Builds key="value" pairs joined by "&", always starting with app_name and biz_type.
        // Empty or null values are left out, so with only user id u1 the result is
        // app_name="alipay"&biz_type="query_limit"&user_id="u1".
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("app_name=\"alipay\"");
        localStringBuilder.append("&biz_type=\"query_limit\"");
        if (!TextUtils.isEmpty(externToken))
          localStringBuilder.append("&extern_token=\"" + externToken + "\"");
        if (!TextUtils.isEmpty(bizIdentity))
          localStringBuilder.append("&biz_identity=\"" + bizIdentity + "\"");
        if (!TextUtils.isEmpty(tradeFrom))
          localStringBuilder.append("&trade_from=\"" + tradeFrom + "\"");
        if (!TextUtils.isEmpty(userId))
          localStringBuilder.append("&user_id=\"" + userId + "\"");
        if (!TextUtils.isEmpty(bizLimitDesc))
          localStringBuilder.append("&limit_channel_ext=\"" + bizLimitDesc + "\"");
        localPhoneCashierImpl.cashierService.boot(localStringBuilder.toString(), localPhoneCashierImpl.callback);
      }
      return;
    }
    catch (Exception localException)
    {
      TransferLog.logDebug("TransferToCardFormActivity", "transferLimit error " + localException);
    }
  }
}
