/*
 * Positive-button listener for the inconsistent-information prompt. It only logs a click tagged
 * change and does not keep the runnable it is given.
 */
package com.alipay.mobile.transferapp.ui;

import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.transferapp.util.LogAgentUtil;

final class InconsistentPromptPositiveListener
  implements APNoticePopDialog.OnClickPositiveListener
{
  InconsistentPromptPositiveListener(InconsistentPromptRunnable paramInconsistentPromptRunnable)
  {
  }

  @Override
  public final void onClick()
  {
    LogAgentUtil.logClick(null, "infoInconsistentPrompt", "change");
  }
}
