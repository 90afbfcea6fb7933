/*
 * Negative-button listener for the inconsistent-information prompt. It logs a click tagged next,
 * then calls validateReceiverCardContinuable on the activity held by the prompt runnable.
 */
package com.alipay.mobile.transferapp.ui;

import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.transferapp.util.LogAgentUtil;

final class InconsistentPromptNegativeListener
  implements APNoticePopDialog.OnClickNegativeListener
{
  final InconsistentPromptRunnable prompt;

  InconsistentPromptNegativeListener(InconsistentPromptRunnable paramInconsistentPromptRunnable)
  {
    this.prompt = paramInconsistentPromptRunnable;
  }

  @Override
  public final void onClick()
  {
    LogAgentUtil.logClick(null, "infoInconsistentPrompt", "next");
    // The activity is reached through the runnable's field, not through a field of this listener.
    this.prompt.activity.validateReceiverCardContinuable();
  }
}
