package com.alipay.android.phone.discovery.envelope.templates.view;

import android.graphics.drawable.Drawable;

import com.alipay.android.phone.discovery.envelope.widget.TopCropImageView;

/** Puts a preview page's loaded template image on its view, after the view's relayout. */
final class TemplatePreviewActivity$PreviewAdapter$1$1 implements Runnable {
    final TemplatePreviewActivity$PreviewAdapter$1 displayer;
    final TopCropImageView view;
    final Drawable drawable;

    TemplatePreviewActivity$PreviewAdapter$1$1(TemplatePreviewActivity$PreviewAdapter$1 displayer, TopCropImageView view,
                                              Drawable drawable) {
        this.displayer = displayer;
        this.view = view;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        view.setImageDrawable(drawable);
    }
}
