/*
 * Reports a finished share to the channel callback. On success it builds a bundle with the stored
 * target's ID and type as friend_id and friend_type, plus the activity's package and class names
 * when they are available. Cancel does nothing, and onTargetSelected returns false without acting.
 */
package com.alipay.android.app.helper;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Bundle;

import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;

final class SocialShareResultHandler
  implements SocialSdkShareService.ShareResultHandler
{
  final SocialBizHelper helper;
  final ShareTarget target;
  final Activity activity;
  final SocialBizHelper.ChannelCallback callback;

  SocialShareResultHandler(SocialBizHelper paramSocialBizHelper, ShareTarget paramShareTarget, Activity paramActivity, SocialBizHelper.ChannelCallback paramChannelCallback)
  {
    this.helper = paramSocialBizHelper;
    this.target = paramShareTarget;
    this.activity = paramActivity;
    this.callback = paramChannelCallback;
  }

  @Override
  public final void onShareCanceled(Bundle paramBundle)
  {
  }

  @Override
  public final void onShareSucceed(Bundle paramBundle)
  {
    // The SDK's bundle argument is ignored; every value comes from the fields captured at
    // construction.
    Bundle bundle = new Bundle();
    bundle.putString("friend_id", this.target.getTargetId());
    bundle.putInt("friend_type", this.target.getTargetType());
    // Package and class names are added only when both the activity and its component name are
    // non-null.
    if (this.activity != null)
    {
      ComponentName localComponentName = this.activity.getComponentName();
      if (localComponentName != null)
      {
        bundle.putString("social_pkg", localComponentName.getPackageName());
        bundle.putString("social_cls", localComponentName.getClassName());
      }
    }
    if (this.callback != null)
      this.callback.onResult(bundle);
  }

  @Override
  public final boolean onTargetSelected(Activity paramActivity, Bundle paramBundle)
  {
    return false;
  }
}
