/*
 * Handles the contact picker's next-operation step with the same logic as ContactShareCallback.
 * For operation code 1 with a non-empty list, the first contact becomes a ShareTarget of type 1.
 * That target goes to SocialBizHelper.access$8700 together with the activity, the stored bundle
 * and the callback, and true is returned. Otherwise it takes the is_from_wallet cancel path and
 * returns false.
 */
package com.alipay.android.app.helper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alipay.android.msp.utils.LogUtil;
import com.alipay.android.substitute.utils.DecodeUtil;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.NextOperationCallback;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;

import java.util.List;

final class ContactShareFallbackCallback
  implements NextOperationCallback
{
  final SocialBizHelper helper;
  final Bundle bundle;
  final SocialBizHelper.ChannelCallback callback;

  ContactShareFallbackCallback(SocialBizHelper paramSocialBizHelper, Bundle paramBundle, SocialBizHelper.ChannelCallback paramChannelCallback)
  {
    this.helper = paramSocialBizHelper;
    this.bundle = paramBundle;
    this.callback = paramChannelCallback;
  }

  @Override
  public final boolean handleNextOperation(int paramInt, Activity paramActivity, View paramView, List<ContactAccount> paramList)
  {
    boolean bool = false;
    // paramList must be non-null because size() is called on it; an empty list goes to the cancel
    // branch.
    if ((paramInt == 1) && (paramList.size() != 0))
    {
      ShareTarget localShareTarget = new ShareTarget();
      // Only element 0 supplies the ID, display name and head image URL.
      localShareTarget.setTargetId(paramList.get(0).getUserId());
      localShareTarget.setTargetType(1);
      localShareTarget.setTargetName(paramList.get(0).getDisplayName());
      localShareTarget.setTargetLogo(paramList.get(0).headImageUrl);
      SocialBizHelper.access$8700(this.helper, paramActivity, this.bundle, localShareTarget, this.callback);
      bool = true;
    }
    else
    {
      try
      {
        // The cancel report is skipped only when is_from_wallet URL-decodes to exactly "true". Any
        // exception here is logged and false is still returned.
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
