/*
 * Turns pay progress reports into PhoneCashierPaymentResult objects for the listener registered
 * under the report's bizId, always delivering them through onPaySuccess. Progress reports that do
 * not move forward are filtered out.
 */
package com.alipay.mobile.phonecashier.service;

import android.text.TextUtils;

import com.alipay.android.app.json.JSONObject;
import com.alipay.android.msp.pay.callback.PayProgressCallback;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPayProgressType;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;

final class ProgressCallbackImpl
  implements PayProgressCallback
{
  /**
   * -1 means nothing has been reported yet, so the first progress value (ordinal 0 or more) always
   * passes.
   */
  int lastProgress;
  final PhoneCashierServiceImpl serviceImpl;

  ProgressCallbackImpl(PhoneCashierServiceImpl serviceImpl)
  {
    this.serviceImpl = serviceImpl;
    this.lastProgress = -1;
  }

  @Override
  public final void onPayProgress(int bizId, String resultStatus, String memo, String result)
  {
    // A bizId with no registered listener is ignored.
    PhoneCashierCallback callback = this.serviceImpl.getListenerByBizId(bizId);
    if (callback != null)
    {
      PhoneCashierPaymentResult paymentResult = new PhoneCashierPaymentResult();
      // The default is kept when the status is empty or not numeric. For example, "abc" logs a
      // NumberFormatException and leaves 6004.
      int resultCode = 6004;
      try
      {
        if (!TextUtils.isEmpty(resultStatus))
          resultCode = Integer.valueOf(resultStatus).intValue();
      }
      catch (Exception e)
      {
        LogUtil.printExceptionStackTrace(e);
      }
      // An empty or null result sends an empty result object with no code, memo or progress.
      if ((result != null) && (!result.equals("")))
      {
        paymentResult.setResultCode(resultCode);
        paymentResult.setResult(result);
        paymentResult.setMemo(memo);
        JSONObject extendInfo = new JSONObject();
        extendInfo.put("isDisplayResult", Boolean.valueOf(true));
        paymentResult.setExtendInfo(extendInfo.toString());
        // Only code 9000 marks payfinish. Other codes leave progress null.
        if (resultCode == 9000)
          paymentResult.setProgress(PhoneCashierPayProgressType.payfinish);
      }
      // Only report progress that moves forward
      if ((paymentResult.getProgress() == null) || (this.lastProgress < paymentResult.getProgress().ordinal()))
      {
        // A result without progress always passes and leaves lastProgress unchanged. The first
        // payfinish raises lastProgress to its ordinal, so a second 9000 report is dropped.
        callback.onPaySuccess(paymentResult);
        if (paymentResult.getProgress() != null)
          this.lastProgress = paymentResult.getProgress().ordinal();
      }
    }
  }
}
