package com.alipay.android.phone.discovery.envelope.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The image view of the opened envelope's template halves. */
public class StretchWidthRoundAngleImageView extends ImageView {

    public StretchWidthRoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }
}
