/*
 * Base activity that ends the profile link-trace phase once, on the first window focus change.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

import com.alipay.android.phone.wallet.profileapp.helper.ProfileLinkTracer;
import com.alipay.mobile.social.rxjava.support.RxSocialBaseActivity;

/**
 * 使用RxJava的基类
 */
public class RxBaseProfileActivity extends RxSocialBaseActivity {

  /**
   * Stays -1 until a subclass sets it; endPhase receives whatever value it holds.
   */
  int profileId = -1;

  private boolean isFirstFocus = true;

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Runs on the first change whether focus was gained or lost. The flag is cleared before
    // endPhase, so later changes skip it.
    if (isFirstFocus) {
      isFirstFocus = false;
      // end phase
      ProfileLinkTracer.getInstance().endPhase(profileId);
    }
  }
}
