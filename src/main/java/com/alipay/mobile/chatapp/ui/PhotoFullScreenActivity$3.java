/*
 * Custom displayer attached to the full-size load request, so the loaded drawable is handled here.
 * display ignores the view and string arguments. A null drawable is dropped, so whatever thumbnail
 * or default image is already in the photo view stays visible. Any other drawable is forwarded to
 * the main thread through PhotoFullScreenActivity$3$1.
 */
package com.alipay.mobile.chatapp.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class PhotoFullScreenActivity$3 implements APDisplayer {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PhotoFullScreenActivity activity;

    PhotoFullScreenActivity$3(PhotoFullScreenActivity photoFullScreenActivity) {
        this.activity = photoFullScreenActivity;
    }

    public void display(View view, Drawable drawable, String s) {
        if (PatchProxy.proxy(new Object[]{view, drawable, s}, this, changeQuickRedirect, false, "display(android.view.View,android.graphics.drawable.Drawable,java.lang.String)", new Class[]{View.class, Drawable.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        if (drawable != null) {
            this.activity.runOnUiThread(new PhotoFullScreenActivity$3$1(this, drawable));
        }
    }
}
