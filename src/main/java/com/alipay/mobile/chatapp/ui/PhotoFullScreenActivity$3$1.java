/*
 * Main-thread step of the custom displayer: it puts the drawable captured at construction into the
 * activity's photo view. That drawable is not null, because PhotoFullScreenActivity$3.display
 * creates this Runnable only for a non-null drawable.
 */
package com.alipay.mobile.chatapp.ui;

import android.graphics.drawable.Drawable;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class PhotoFullScreenActivity$3$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final Drawable drawable;
    final PhotoFullScreenActivity$3 owner;

    PhotoFullScreenActivity$3$1(PhotoFullScreenActivity$3 displayer, Drawable drawable) {
        this.owner = displayer;
        this.drawable = drawable;
    }

    public void run() {
        if (!(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported)) {
            this.owner.activity.photoView.setImageDrawable(this.drawable);
        }
    }
}
