/*
 * Shows an entry's downloaded right icon. EnvelopeTracker.createEntry sets it as the displayer in
 * the image load options. When a drawable arrives, it puts the drawable in the stored ImageView
 * and resizes the view to the fixed pixel height given by the caller, with a width that keeps the
 * drawable's aspect ratio.
 */
package com.alipay.android.phone.discovery.envelope;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public final class EntryIconDisplayer implements APDisplayer {
   public static ChangeQuickRedirect changeQuickRedirect;
   final EnvelopeTracker tracker;
   final ImageView iconView;
   final int iconHeight;

   EntryIconDisplayer(EnvelopeTracker tracker_, ImageView view_, int iconHeight_) {
      this.tracker = tracker_;
      this.iconView = view_;
      this.iconHeight = iconHeight_;
   }

   @Override
   public final void display(View view, Drawable drawable_, String source) {
      if(!PatchProxy.proxy(new Object[]{view, drawable_, source}, this, changeQuickRedirect, false, "display(android.view.View,android.graphics.drawable.Drawable,java.lang.String)", new Class[]{View.class, Drawable.class, String.class}, Void.TYPE).isSupported) {
         // A null target view or a null drawable leaves the icon untouched, including its
         // visibility.
         if(this.iconView == null || drawable_ == null) {
            return;
         }

         this.iconView.setVisibility(View.VISIBLE);
         this.iconView.setImageDrawable(drawable_);
         int drawableHeight = drawable_.getIntrinsicHeight();
         int drawableWidth = drawable_.getIntrinsicWidth();
         // A zero intrinsic height skips the resize, which avoids dividing by zero. The drawable
         // is still shown, with the old layout params. Example: a 120x40 drawable with iconHeight
         // 30 gets width 120 / 40 * 30 = 90.
         if(drawableHeight != 0) {
            // Keep the drawable's aspect ratio at the fixed icon height
            int iconHeightVal = this.iconHeight;
            int iconWidthVal = (int)(((float)drawableWidth) / ((float)drawableHeight) * (((float)iconHeightVal)));
            // The icon's layout params must be RelativeLayout.LayoutParams, or this cast throws.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.iconView.getLayoutParams();
            layoutParams.width = iconWidthVal;
            layoutParams.height = iconHeightVal;
            this.iconView.setLayoutParams(layoutParams);
         }
      }
   }
}
