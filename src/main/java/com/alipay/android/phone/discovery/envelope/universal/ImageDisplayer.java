/*
 * Shows a loaded image in the fragment's bottom image view, and makes that view visible only once
 * a drawable actually arrives. The view and source arguments are not read.
 */
package com.alipay.android.phone.discovery.envelope.universal;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public final class ImageDisplayer implements APDisplayer {
    public static ChangeQuickRedirect changeRedirect;
    final UniversalSendFormFragment fragment;

    ImageDisplayer(UniversalSendFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void display(View view, Drawable drawable, String source) {
        if (!PatchProxy.proxy(new Object[]{view, drawable, source}, this, changeRedirect, false, "display(android.view.View,android.graphics.drawable.Drawable,java.lang.String)", new Class[]{View.class, Drawable.class, String.class}, Void.TYPE).isSupported) {
            if (this.fragment.bottomImageView != null) {
                // A null drawable leaves the bottom image view untouched, so its visibility does
                // not change when no image is delivered.
                if (drawable != null) {
                    this.fragment.bottomImageView.setVisibility(View.VISIBLE);
                    this.fragment.bottomImageView.setImageDrawable(drawable);
                }
            }
        }
    }
}
