/*
 * Turns a contact selection into a result bundle for the channel callback, without building a
 * ShareTarget. For operation 1 with a non-empty list, it stores the first contact's user ID as
 * friend_id, friend_type 1, and the picking activity's package and class names. It then calls
 * onResult and returns true. Other cases take the same is_from_wallet cancel check as the share
 * callbacks and return false.
 */
package com.alipay.android.app.helper;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Bundle;
import android.view.View;

import com.alipay.android.msp.utils.LogUtil;
import com.alipay.android.substitute.utils.DecodeUtil;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.NextOperationCallback;

import java.util.List;

final class SocialContactCallback
  implements NextOperationCallback
{
  final SocialBizHelper helper;
  final Bundle bundle;
  final SocialBizHelper.ChannelCallback callback;

  SocialContactCallback(SocialBizHelper paramSocialBizHelper, Bundle paramBundle, SocialBizHelper.ChannelCallback paramChannelCallback)
  {
    this.helper = paramSocialBizHelper;
    this.bundle = paramBundle;
    this.callback = paramChannelCallback;
  }

  @Override
  public final boolean handleNextOperation(int paramInt, Activity paramActivity, View paramView, List<ContactAccount> paramList)
  {
    boolean bool = false;
    if ((paramInt == 1) && (paramList.size() != 0))
    {
      ContactAccount localContactAccount = paramList.get(0);
      // friend_id defaults to an empty string when the first list entry is null.
      String str = "";
      if (localContactAccount != null)
        str = localContactAccount.getUserId();
      Bundle localBundle = new Bundle();
      localBundle.putString("friend_id", str);
      localBundle.putInt("friend_type", 1);
      // social_pkg and social_cls are left out when there is no activity or component name, so
      // receivers may get a bundle without them.
      if (paramActivity != null)
      {
        ComponentName localComponentName = paramActivity.getComponentName();
        if (localComponentName != null)
        {
          localBundle.putString("social_pkg", localComponentName.getPackageName());
          localBundle.putString("social_cls", localComponentName.getClassName());
        }
      }
      // With a null callback the result is dropped, but true is still returned.
      if (this.callback != null)
        this.callback.onResult(localBundle);
      bool = true;
    }
    else
    {
      try
      {
        // The "share_cancel" report through SocialBizHelper.access$8600 is skipped only when
        // is_from_wallet URL-decodes to exactly "true". Exceptions are logged and swallowed.
        if (!"true".equals(DecodeUtil.decodeUrl(this.bundle.getString("is_from_wallet"))))
        {
          LogUtil.record(4, "SubstitutePayApp", "moveTaskToBack");
          SocialBizHelper.access$8600(this.bundle, "share_cancel");
        }
      }
      catch (Exception localException)
      {
        LogUtil.printExceptionStackTrace(localException);
      }
    }
    return bool;
  }
}
