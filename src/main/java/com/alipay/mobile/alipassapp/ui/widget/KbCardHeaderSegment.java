package com.alipay.mobile.alipassapp.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.alipassapp.R;

/**
 * The member card's header face: logo, card name, card type, and the points with their unit, on
 * a background in the card's colour.
 */
public class KbCardHeaderSegment extends RelativeLayout {

    public ImageView logoView;
    public TextView nameText;
    public TextView cardTypeText;
    public TextView unitText;
    public TextView integralText;

    public KbCardHeaderSegment(Context context) {
        super(context);
    }

    public KbCardHeaderSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KbCardHeaderSegment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        logoView = (ImageView) findViewById(R.id.iv_membercard_logo);
        nameText = (TextView) findViewById(R.id.tv_card_name);
        cardTypeText = (TextView) findViewById(R.id.tv_card_type);
        unitText = (TextView) findViewById(R.id.tv_card_integral_name);
        integralText = (TextView) findViewById(R.id.tv_card_integral);
    }

    /** Fills the header with the card's colour, its corners rounded like the card face. */
    public void setHeaderBackground(int color) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(getResources().getDisplayMetrics().density * 8);
        setBackgroundDrawable(background);
    }
}
