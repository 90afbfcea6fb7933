/*
 * Receives results from the social SDK's share selector. A cancel reports "share_cancel" through
 * SocialBizHelper.access$8600 with the bundle captured at construction. A selected target goes to
 * SocialBizHelper.access$8700 with the helper, activity, bundle and callback. A successful share
 * does nothing here.
 */
package com.alipay.android.app.helper;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.android.msp.utils.LogUtil;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;

import java.util.List;

final class ShareTargetHandler
  implements SocialSdkShareService.ShareResultHandler
{
  final SocialBizHelper helper;
  final Bundle bundle;
  final SocialBizHelper.ChannelCallback callback;

  ShareTargetHandler(SocialBizHelper paramSocialBizHelper, Bundle paramBundle, SocialBizHelper.ChannelCallback paramChannelCallback)
  {
    this.helper = paramSocialBizHelper;
    this.bundle = paramBundle;
    this.callback = paramChannelCallback;
  }

  @Override
  public final void onShareCanceled(Bundle paramBundle)
  {
    // Throwables from the cancel report are caught and logged, so they do not reach the SDK.
    try
    {
      SocialBizHelper.access$8600(this.bundle, "share_cancel");
    }
    catch (Throwable localThrowable)
    {
      LogUtil.printExceptionStackTrace(localThrowable);
    }
  }

  @Override
  public final void onShareSucceed(Bundle paramBundle)
  {
  }

  @Override
  public final boolean onTargetSelected(Activity paramActivity, Bundle paramBundle)
  {
    // Targets come from the serializable "shareTargets" entry. Only element 0 is forwarded, a
    // missing list skips forwarding, and false is returned in every case.
    List localList = (List)paramBundle.getSerializable("shareTargets");
    if (localList != null)
    {
      ShareTarget localShareTarget = (ShareTarget)localList.get(0);
      SocialBizHelper.access$8700(this.helper, paramActivity, this.bundle, localShareTarget, this.callback);
    }
    return false;
  }
}
