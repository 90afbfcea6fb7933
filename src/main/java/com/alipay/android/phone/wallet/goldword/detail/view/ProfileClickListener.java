/*
 * Opens the gift creator's profile when the avatar is tapped, by formatting a profile scheme URI
 * from the creator id and login id in the rendered response and passing it to SchemeService.
 */
package com.alipay.android.phone.wallet.goldword.detail.view;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.wallet.goldword.util.Misc;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.framework.service.common.SchemeService;

import java.util.Locale;

final class ProfileClickListener
  implements View.OnClickListener
{
  final RenderDetailRunnable parent;

  ProfileClickListener(RenderDetailRunnable paramRenderDetailRunnable)
  {
    this.parent = paramRenderDetailRunnable;
  }

  public final void onClick(View paramView)
  {
    SpmTracker.click(this.parent.activity, "a365.b3912.c9286.d17083", "LuckyMoney", this.parent.activity.getSpmExtParams());
    SchemeService localSchemeService = Misc.findService(SchemeService.class);
    // The click is always tracked, but the URI is built only when the scheme service is found, the
    // gift instance exists and both ids are non-empty; otherwise the tap does nothing more.
    if ((localSchemeService != null) && (this.parent.response.giftInstanceModel != null) && (!TextUtils.isEmpty(this.parent.response.giftInstanceModel.creatorId)) && (!TextUtils.isEmpty(this.parent.response.giftInstanceModel.loginId)))
    {
      Uri localUri = Uri.parse(String.format(Locale.getDefault(), "alipays://platformapi/startapp?appId=20000166&actionType=profile&userId=%s&loginId=%s&source=%s", new Object[] { this.parent.response.giftInstanceModel.creatorId, this.parent.response.giftInstanceModel.loginId, "by_gold_word_detail" }));
      localSchemeService.process(localUri);
    }
  }
}
