package com.alipay.mobile.citycard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.alipay.mobile.citycard.CityCardResources;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextView;

/**
 * The body of the "put the card on the phone" dialog: the tip, centred.
 */
public class AttachCardView extends APLinearLayout {

    public AttachCardView(Context context) {
        super(context);
        init(context);
    }

    public AttachCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        APTextView tips = new APTextView(context);
        tips.setText(CityCardResources.reattach_card_tips);
        tips.setGravity(Gravity.CENTER);
        addView(tips);
    }
}
