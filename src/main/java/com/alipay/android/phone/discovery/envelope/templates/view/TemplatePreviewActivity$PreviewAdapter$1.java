/*
 * Image-load callback for one page of the preview adapter. When the loader delivers the drawable,
 * it tells the adapter that the page in container has loaded, then finds that page's
 * TopCropImageView and asks for a new layout. Finally it posts a follow-up task carrying the view
 * and the drawable.
 */
package com.alipay.android.phone.discovery.envelope.templates.view;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.android.phone.discovery.envelope.widget.TopCropImageView;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public final class TemplatePreviewActivity$PreviewAdapter$1 implements APDisplayer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The page root captured at construction; the image view is looked up inside it rather than
     * taken from the view argument of display.
     */
    final /* synthetic */ View container;
    final /* synthetic */ TemplatePreviewActivity.PreviewAdapter this$1;

    TemplatePreviewActivity$PreviewAdapter$1(TemplatePreviewActivity.PreviewAdapter adapter, View view) {
        this.this$1 = adapter;
        this.container = view;
    }

    @Override
    public final void display(View view, Drawable drawable, String source) {
        if (!PatchProxy.proxy(new Object[]{view, drawable, source}, this, changeQuickRedirect, false, "display(android.view.View,android.graphics.drawable.Drawable,java.lang.String)", new Class[]{View.class, Drawable.class, String.class}, Void.TYPE).isSupported) {
            // The adapter is notified before the image view is touched.
            this.this$1.onTemplateLoaded(this.container);
            TopCropImageView topCropImageView = (TopCropImageView) this.container.findViewById(ResourceIds.IdRes2.template);
            topCropImageView.requestLayout();
            // The posted task runs later on the view's message queue, after display returns, not
            // inline.
            topCropImageView.post(new TemplatePreviewActivity$PreviewAdapter$1$1(this, topCropImageView, drawable));
        }
    }
}
