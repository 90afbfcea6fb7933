package com.alipay.mobile.blessingcard.activity;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询赠送目标用户的头像和名字
 */
public class CardSelectActivity$ContactInfoLoader
  implements Runnable
{
  public static ChangeQuickRedirect changeQuickRedirect;
  final CardSelectActivity activity;

  CardSelectActivity$ContactInfoLoader(CardSelectActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Runs on an IO thread. It queries the profile for the target user id and login id pair, then
   * fills the activity's logo and name.
   */
  public void run()
  {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported)
      return;
    String[] pair = new String[] { this.activity.targetUserId, this.activity.targetLoginId };
    List profileNeedToLoad = new ArrayList();
    profileNeedToLoad.add(pair);
    // The result map is keyed by user id, so only targetUserId is read back.
    ContactAccount contactAccount = (ContactAccount)((SocialSdkContactService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName())).queryAndLoadStrangerProfile(profileNeedToLoad).get(this.activity.targetUserId);
    // When no account is found, logo and name keep their previous values.
    if (contactAccount != null)
    {
      this.activity.targetLogo = contactAccount.headImageUrl;
      this.activity.targetName = contactAccount.getDisplayName();
    }
  }
}
