package com.alipay.android.phone.discovery.envelope.ui;

public class StretchWidthRoundAngleImageView {
    private android.graphics.Bitmap bitmap;
    private android.graphics.drawable.Drawable imageDrawable;

    public void setBitmap(android.graphics.Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setImageDrawable(android.graphics.drawable.Drawable drawable) {
        this.imageDrawable = drawable;
    }
}
