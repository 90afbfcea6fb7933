package com.alipay.mobile.blessingcard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The card back layer of the universal card's convert page: an image view the page's card effect
 * draws into.
 */
public class LayerImageView extends ImageView {
    public LayerImageView(Context context) {
        super(context);
    }

    public LayerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
