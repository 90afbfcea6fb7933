/*
 * A linear layout that inflates its own children, a content image, a corner icon image and a
 * promotion container, and exposes them as fields for adapters to load images into.
 * adjustImageViewSize2 sets the outer size and derives a square corner icon size from it.
 */
package com.alipay.android.phone.discovery.envelope.templates.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.commonui.widget.APLinearLayout;

public class TemplateImageView extends APLinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ViewGroup promotionContainer;
    /**
     * The child fields stay null until commonInit2 runs, and they remain null if the proxy skips
     * its body.
     */
    public ImageView cornerImage;
    public ImageView contentImage;

    private static final int layoutResId = ResourceIds.LayoutRes2.template_view;

    public TemplateImageView(Context context) {
        super(context);
        commonInit2();
    }

    public TemplateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        commonInit2();
    }

    private void commonInit2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "commonInit()",
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflates with this view as the root, so the children are attached directly and the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(layoutResId, this);

        this.contentImage = (ImageView) findViewById(ResourceIds.IdRes2.template_content_view);
        this.cornerImage = (ImageView) findViewById(ResourceIds.IdRes2.corner_image_View);
        this.promotionContainer = (ViewGroup) findViewById(ResourceIds.IdRes2.promotion_container);
    }

    /**
     * Needs the fields filled by commonInit2. When the view has no layout params yet, plain
     * ViewGroup.LayoutParams are created with the given size.
     */
    public final void adjustImageViewSize2(int width, int height) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(width), Integer.valueOf(height)}, this,
                changeQuickRedirect, false, "adjustImageViewSize(int,int)",
                new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(width, height);
        } else {
            layoutParams.height = height;
            layoutParams.width = width;
        }
        setLayoutParams(layoutParams);
        // Asks the promotion container for a new layout pass after the size change.
        promotionContainer.requestLayout();

        // corner icon: 40% of the width, at least the minimum dimension, at most the full width
        int iconWidth = (int) (layoutParams.width * 0.4);
        int minWidth = getContext().getResources().getDimensionPixelSize(
                ResourceIds.DimenRes.template_promo_icon_min_width);
        // Example: a width of 328 gives 131. If the minimum dimension were 150 px the icon would
        // become 150, but with a width of 100 the final cap cuts it back to 100, so the width wins
        // over the minimum.
        iconWidth = Math.max(minWidth, iconWidth);
        iconWidth = Math.min(iconWidth, layoutParams.width);
        layoutParams = cornerImage.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(iconWidth, iconWidth);
        } else {
            layoutParams.height = iconWidth;
            layoutParams.width = iconWidth;
        }
        cornerImage.setLayoutParams(layoutParams);
    }
}
