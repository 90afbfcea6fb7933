/*
 * Handles taps on a home entry whose item type is "native". A tap first runs the ClickCallback
 * that EnvelopeTracker.createEntry was given, then logs the click with the item's title through
 * EnvelopeTracker.logClicked.
 */
package com.alipay.android.phone.discovery.envelope;

import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.redenvelope.proguard.model.MenuItem2;

public final class CashEntryClickListener implements View.OnClickListener {
   public static ChangeQuickRedirect changeQuickRedirect;
   final EnvelopeTracker tracker;
   final EnvelopeTracker.ClickCallback callback;
   final MenuItem2 menuItem;

   CashEntryClickListener(EnvelopeTracker tracker_, EnvelopeTracker.ClickCallback callback_, MenuItem2 item_) {
      this.tracker = tracker_;
      this.callback = callback_;
      this.menuItem = item_;
   }

   @Override
   public final void onClick(View view) {
      // The body runs only when PatchProxy.proxy reports the call as not supported. The callback
      // always runs before the click is logged.
      if(!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
         this.callback.run();
         String titleVal = this.menuItem.title;
         EnvelopeTracker.logClicked(this.tracker, titleVal);
      }
   }
}
