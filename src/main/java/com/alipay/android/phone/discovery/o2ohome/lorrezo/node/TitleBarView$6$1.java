/*
 * Badge style delegate built around a captured drawable: it supplies no background drawable and a
 * text size of 0, and offers only a red-point drawable.
 */
package com.alipay.android.phone.discovery.o2ohome.lorrezo.node;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.alipay.android.hackbyte.ClassVerifier;

class TitleBarView$6$1 implements com.alipay.mobile.mpass.badge.ui.BadgeView.StyleDelegate {
    final /* synthetic */ TitleBarView$6 this$1;
    final /* synthetic */ Drawable val$drawable;

    TitleBarView$6$1(TitleBarView$6 this$1, Drawable drawable) {
        this.this$1 = this$1;
        this.val$drawable = drawable;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public Drawable getBgDrawable(String cid, int MarginRightDP) {
        return null;
    }

    @Override
    public int getTextDpSize() {
        return 0;
    }

    @Override
    public Drawable getRedPointDrawable() {
        // Each call wraps the captured bitmap in a new BitmapDrawable tied to the outer view's
        // resources; any captured drawable that is not a BitmapDrawable yields null.
        Drawable drawable = null;
        if (this.val$drawable instanceof BitmapDrawable) {
            drawable = new BitmapDrawable(this.this$1.this$0.getResources(), ((BitmapDrawable) this.val$drawable).getBitmap());
        }
        return drawable;
    }
}
