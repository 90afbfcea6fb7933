/*
 * Image displayer that HomeFragment.loadBgImage passes to the image service. When a downloaded
 * background drawable is ready, it switches the fragment from its default background to the homeBg
 * view and puts the drawable there.
 */
package com.alipay.android.phone.discovery.envelope;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

/**
 * 显示活动图像
 */

public final class BgImageDisplayer implements APDisplayer {

    public static ChangeQuickRedirect patchRedirect;
    final HomeFragment fragment;

    BgImageDisplayer(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void display(View view, Drawable drawable, String fullPath) {
        if (PatchProxy.proxy(new Object[]{view, drawable, fullPath}, this, patchRedirect, false,
                "display(android.view.View,android.graphics.drawable.Drawable,java.lang.String)",
                new Class[]{View.class, Drawable.class, String.class}, void.class).isSupported) {
            return;
        }

        // showBg(false) hides defaultBg and reveals homeBg first, so the two backgrounds are never
        // visible together once the drawable is set.
        fragment.showBg(false);

        fragment.homeBg.setImageDrawable(drawable);
    }


}
