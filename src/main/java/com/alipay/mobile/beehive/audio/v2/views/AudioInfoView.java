package com.alipay.mobile.beehive.audio.v2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The audio card of a feed: a row with the play button (AudioPlayButton) and the audio's title,
 * over a one-pixel separator line whose colour the host sets to match its own dividers.
 */
public class AudioInfoView extends LinearLayout {
    private final AudioPlayButton playButton;
    private final TextView titleView;
    private final View separator;

    public AudioInfoView(Context context) {
        this(context, null);
    }

    public AudioInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        playButton = new AudioPlayButton(context);
        row.addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleView = new TextView(context);
        titleView.setTextColor(0xFF333333);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        titleParams.leftMargin = padding;
        row.addView(titleView, titleParams);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        separator = new View(context);
        separator.setBackgroundColor(0xFFE5E5E5);
        addView(separator, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    /** The colour of the line under the card. */
    public void setSeparateColor(int color) {
        separator.setBackgroundColor(color);
    }
}
