package com.alipay.mobile.antui.bank;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alipay.mobile.antui.tablelist.AUDoubleTitleListItem;

/**
 * A bank card row of a card list: the bank's logo on the left, the bank's name and under it the
 * card's description (its last digits, its kind), and the arrow at the right, which card pickers
 * also use as the row's selection mark.
 */
public class AUBankCardItem extends AUDoubleTitleListItem {

    public AUBankCardItem(Context context) {
        super(context);
        init();
    }

    public AUBankCardItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AUBankCardItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // the list pages find a row's arrow by the table rows' id
        getArrowImage().setId(com.alipay.mobile.ui.R.id.table_arrow);
        imageContainer.setVisibility(VISIBLE);
        getLeftImageView().setVisibility(VISIBLE);
    }

    /** The bank's name as the title, the card's description under it. */
    public void setBankInfo(String bankName, String cardInfo) {
        setLeftText(bankName);
        setLeftSubText(cardInfo);
    }

    /** The view the bank's logo is loaded into. */
    public ImageView getBankImage() {
        return getLeftImageView();
    }
}
