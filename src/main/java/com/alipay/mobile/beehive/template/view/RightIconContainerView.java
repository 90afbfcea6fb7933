package com.alipay.mobile.beehive.template.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * Two small icons side by side at the right of a pop menu row, each a Drawable or loaded from an
 * image url by the image service. An empty url hides its icon.
 */
public class RightIconContainerView extends LinearLayout {
    private static final String BIZ = "RightIconContainerView";
    private ImageView leftIcon;
    private ImageView rightIcon;

    public RightIconContainerView(Context context) {
        super(context);
        init(context);
    }

    public RightIconContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        int gap = (int) (6 * context.getResources().getDisplayMetrics().density);
        this.leftIcon = new ImageView(context);
        this.rightIcon = new ImageView(context);
        LayoutParams lp = new LayoutParams(size, size);
        addView(this.leftIcon, lp);
        LayoutParams rp = new LayoutParams(size, size);
        rp.leftMargin = gap;
        addView(this.rightIcon, rp);
        this.leftIcon.setVisibility(GONE);
        this.rightIcon.setVisibility(GONE);
    }

    public ImageView getLeftIcon() {
        return this.leftIcon;
    }

    public ImageView getRightIcon() {
        return this.rightIcon;
    }

    /** A Drawable shows as it is; a String is an image url for the image service. */
    public void setLeftIconImage(Object icon) {
        show(this.leftIcon, icon);
    }

    public void setRightIconImage(Object icon) {
        show(this.rightIcon, icon);
    }

    private static void show(ImageView view, Object icon) {
        if (icon instanceof Drawable) {
            view.setVisibility(View.VISIBLE);
            view.setImageDrawable((Drawable) icon);
        } else {
            load(view, icon instanceof String ? (String) icon : null);
        }
    }

    private static void load(ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        MultimediaImageService service = null;
        try {
            service = (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .getExtServiceByInterface(MultimediaImageService.class.getName());
        } catch (RuntimeException e) {
            // No framework yet; the icon stays empty.
        }
        if (service != null) {
            service.loadImage(url, view, null, BIZ);
        }
    }
}
