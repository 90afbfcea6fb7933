package com.alipay.mobile.socialcardwidget.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A feed thumbnail. In media mode it marks the picture as a video (a play mark in the middle);
 * otherwise it can show "+N", the number of pictures left over, on the last thumbnail.
 */
public class MediaImageView extends FrameLayout {
    private final ImageView imageView;
    private final TextView playMark;
    private final TextView numText;

    public MediaImageView(Context context) {
        this(context, null);
    }

    public MediaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        playMark = new TextView(context);
        playMark.setText("\u25B6");
        playMark.setTextColor(Color.WHITE);
        playMark.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        playMark.setVisibility(View.GONE);
        addView(playMark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        numText = new TextView(context);
        numText.setTextColor(Color.WHITE);
        numText.setBackgroundColor(0x80000000);
        numText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        numText.setVisibility(View.GONE);
        addView(numText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM));
    }

    /** The picture itself, for the image loader. */
    public ImageView getImageView() {
        return imageView;
    }

    /** True for a video thumbnail: the play mark shows and the count is hidden. */
    public void setMediaMode(boolean media) {
        playMark.setVisibility(media ? View.VISIBLE : View.GONE);
        if (media) {
            numText.setVisibility(View.GONE);
        }
    }

    /** The pictures left over; 0 hides the count. */
    public void setNum(int num) {
        if (num > 0) {
            numText.setText("+" + num);
            numText.setVisibility(View.VISIBLE);
        } else {
            numText.setVisibility(View.GONE);
        }
    }
}
