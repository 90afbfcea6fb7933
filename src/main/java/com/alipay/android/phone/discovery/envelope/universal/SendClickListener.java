/*
 * Handles a tap on the send form's button by reading the fragment's amount, trimmed message and
 * selected template into a Bundle, then opening TemplateListActivity for a result under the
 * fragment's request code. After the launch it reports a click on the fragment's promotion space,
 * if the fragment has one, and then logs the click. Every input is read from the fragment's fields
 * at the moment of the tap, so the fragment must have its input views and requestCode ready before
 * a tap can happen.
 */
package com.alipay.android.phone.discovery.envelope.universal;

import android.os.Bundle;
import android.view.View;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.discovery.envelope.templates.view.TemplateListActivity;
import com.alipay.android.phone.discovery.envelope.ui.EnvelopeUiUtil;
import com.alipay.android.phone.discovery.envelope.ui.util.ActivityNavigator;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.redenvelope.proguard.logging.RedEnvelopeLogger;
import com.alipay.mobile.redenvelope.proguard.util.PromotionUtils;

import java.math.BigDecimal;

public final class SendClickListener implements View.OnClickListener{

  public static ChangeQuickRedirect changeQuickRedirect;

  final UniversalSendFormFragment fragment;
  SendClickListener(UniversalSendFormFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    // When PatchProxy reports the call as supported, the method returns here and none of the steps
    // below run.
    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
      return;
    }
    // longValue() drops any fractional part of the BigDecimal, so only its whole part goes into
    // the bundle.
    BigDecimal amount = EnvelopeUiUtil.getDecimalValue(this.fragment.amountBox.getInputText(), 100);
    String text = this.fragment.messageInput.getUbbStr();
    if (text != null){
      text = text.trim();
    }
    Bundle bundle = new Bundle();
    // With no template selected, the key is left out entirely, so the receiving screen finds no
    // entry rather than a null value.
    if (this.fragment.selectedTemplate != null){
      bundle.putSerializable("template", this.fragment.selectedTemplate);
    }
    bundle.putLong("amount", amount.longValue());
    // text stays null when getUbbStr() returns null, and putString stores that null as it is.
    bundle.putString("message", text);
    ActivityNavigator.startActivityForResult(TemplateListActivity.class, this.fragment.requestCode, bundle);
    if (this.fragment.spaceInfo != null){
      PromotionUtils.feedBackCellPromotion2(this.fragment.spaceInfo.objectId, AdvertisementService.Behavior.CLICK);
    }
    RedEnvelopeLogger.logClicked("", "a76.b2583.c5894.d9365");
  }
}
