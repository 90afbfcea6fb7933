/*
 * Declares three remote operations for prompt state, each requiring login and signature checks.
 * Two are queries that take no argument and each return their own result message. The third,
 * setPromptSeen, sends a setPromptSeenRequestPB and gets back a setPromptSeenResultPB.
 */
package com.alipay.finscbff.activities.prompt;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public abstract interface ActivitiesPrompt
{
  @OperationType(value="com.alipay.finscbff.activities.prompt.queryPromptState")
  @SignCheck
  @CheckLogin
  public abstract queryPromptStateResultPB queryPromptState();
  
  @OperationType(value="com.alipay.finscbff.activities.prompt.queryPromptStateForActivity")
  @SignCheck
  @CheckLogin
  public abstract queryPromptStateForActivityResultPB queryPromptStateForActivity();
  
  @OperationType(value="com.alipay.finscbff.activities.prompt.setPromptSeen")
  @SignCheck
  @CheckLogin
  public abstract setPromptSeenResultPB setPromptSeen(setPromptSeenRequestPB request);
}
