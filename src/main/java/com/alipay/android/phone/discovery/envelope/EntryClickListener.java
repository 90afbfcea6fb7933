/*
 * Handles taps on a home entry whose type is anything other than "native". A tap opens the item's
 * schema through AlipayServices.openUrl, then logs the click with the item's title through
 * EnvelopeTracker.logClicked.
 */
package com.alipay.android.phone.discovery.envelope;

import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.redenvelope.proguard.model.MenuItem2;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;

public final class EntryClickListener implements View.OnClickListener {
   public static ChangeQuickRedirect changeQuickRedirect;
   final EnvelopeTracker tracker;
   final MenuItem2 menuItem;

   EntryClickListener(EnvelopeTracker tracker_, MenuItem2 item_) {
      this.tracker = tracker_;
      this.menuItem = item_;
   }

   @Override
   public final void onClick(View view) {
      // The body is skipped when PatchProxy.proxy reports the call as supported. Otherwise the
      // schema is opened before the title is logged.
      if(!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
         AlipayServices.openUrl(this.menuItem.schema);

         String titleVal = this.menuItem.title;
         EnvelopeTracker.logClicked(this.tracker, titleVal);
      }
   }
}
