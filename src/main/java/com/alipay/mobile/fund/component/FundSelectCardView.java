package com.alipay.mobile.fund.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;

/**
 * The bank card row of a transfer-out page (layout fund_select_card_view): the bank's logo, its
 * name, the card's last digits and kind, and the arrow that opens the card picker. The generated
 * subclass binds the views and then calls init().
 */
public class FundSelectCardView extends APLinearLayout {
    protected APImageView bankLogoView;
    protected TextView bankcardName;
    protected TextView bankcardTail;
    protected TextView bankcardType;
    protected ImageView arrow;

    public FundSelectCardView(Context context) {
        super(context);
    }

    public FundSelectCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FundSelectCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** After the views are bound: the row shows no card until one is chosen. */
    void init() {
        bankcardName.setText("");
        bankcardTail.setText("");
        bankcardType.setText("");
    }
}
