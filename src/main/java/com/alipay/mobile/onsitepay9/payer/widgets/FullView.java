package com.alipay.mobile.onsitepay9.payer.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The pay code shown large over the whole screen (a barcode turned sideways), at full brightness,
 * until the user taps it.
 */
public class FullView {
    private final Activity activity;
    private Dialog dialog;
    private ImageView source;
    private ImageView image;

    public FullView(Activity activity) {
        this.activity = activity;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Shows the code that the given image view holds, turned by rotation degrees; codeType
     * ("barcode" or "qrcode") and code say what it is.
     */
    public void show(ImageView source, float rotation, String codeType, String code) {
        if (activity.isFinishing()) {
            return;
        }
        this.source = source;
        Drawable drawable = source == null ? null : source.getDrawable();
        image = new ImageView(activity);
        image.setImageDrawable(drawable);
        image.setRotation(rotation);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setContentDescription(code);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.WHITE);
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            WindowManager.LayoutParams params = window.getAttributes();
            params.screenBrightness = 1.0F;
            window.setAttributes(params);
        }
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** A new code was drawn into the source view: the large view shows it too. */
    public void reFresh(String code) {
        if (isShowing() && image != null) {
            image.setImageDrawable(source == null ? null : source.getDrawable());
            image.setContentDescription(code);
        }
    }
}
