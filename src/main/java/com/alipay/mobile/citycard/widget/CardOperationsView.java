/*
 * Compound view listing four tappable rows for a transit card: usage records, usage scope, online
 * customer service and physical city card recharge. Each row is a table view with a left and a
 * right text, taken from XML attributes or setters, plus a click listener passed straight to the
 * row. Every text setter stores the value and calls refreshTexts, which pushes all non-null texts
 * to their rows. A row therefore keeps its inflated text until a value is given.
 */
package com.alipay.mobile.citycard.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.CityCardIds;
import com.alipay.mobile.citycard.CityCardLayouts;
import com.alipay.mobile.citycard.StyleableRes2;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTableView;

public class CardOperationsView extends APLinearLayout {
    public static final String TAG = "CityCard/CardOperationsView";

    /**
     * Each left/right pair holds the texts for one row; null means the row keeps its layout text.
     */
    private CharSequence customerServiceLeftText;
    
    private CharSequence customerServiceRightText;
    /**
     * Each listener field records what was last attached to its row; the row holds the same
     * object.
     */
    private OnClickListener customerServiceClickListener;
    private CharSequence solidCardLeftText;
    private CharSequence solidCardRightText;
    private OnClickListener solidCardClickListener;
    private CharSequence useRecordsLeftText;
    private CharSequence useRecordsRightText;
    private OnClickListener useRecordsClickListener;
    private CharSequence useScopeLeftText;
    private CharSequence useScopeRightText;
    private OnClickListener useScopeClickListener;

    //使用记录
    private APTableView useRecordsTable;
    //使用范围
    private APTableView useScopeTable;
    //在线客服
    private APTableView customerServiceTable;
    //城市一卡通充值
    private APTableView solidCardTable;

    public CardOperationsView(Context context) {
        super(context);
        initView(context, null);
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public CardOperationsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context, attributeSet);
    }

    /**
     * Rewrites all four rows on each call, not just the one that changed; toString drops any
     * styling spans from the texts.
     */
    private void refreshTexts() {
        if (useRecordsLeftText != null) {
            useRecordsTable.setLeftText(useRecordsLeftText.toString());
        }
        if (useRecordsRightText != null) {
            useRecordsTable.setRightText(useRecordsRightText.toString());
        }

        if (useScopeLeftText != null) {
            useScopeTable.setLeftText(useScopeLeftText.toString());
        }
        if (useScopeRightText != null) {
            useScopeTable.setRightText(useScopeRightText.toString());
        }

        if (customerServiceLeftText != null) {
            customerServiceTable.setLeftText(customerServiceLeftText.toString());
        }
        if (customerServiceRightText != null) {
            customerServiceTable.setRightText(customerServiceRightText.toString());
        }

        if (solidCardLeftText != null) {
            solidCardTable.setLeftText(solidCardLeftText.toString());
        }
        if (solidCardRightText != null) {
            solidCardTable.setRightText(solidCardRightText.toString());
        }
    }

    private void initView(Context context, AttributeSet attributeSet) {
        // attachToRoot is true, so the four rows below are found among this view's own children.
        LayoutInflater.from(context).inflate(CityCardLayouts.view_card_operations, this, true);
        useRecordsTable = (APTableView) this.findViewById(CityCardIds.card_use_records);

        useScopeTable = (APTableView) this.findViewById(CityCardIds.card_use_scope);

        customerServiceTable = (APTableView) this.findViewById(CityCardIds.card_customer_service);

        solidCardTable = (APTableView) this.findViewById(CityCardIds.solid_card_recharge);

        // A null attribute set, as from the one-argument constructor, yields null at all eight
        // indexes, leaving the layout's texts in place.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, StyleableRes2.CardOperationsView);
        if (typedArray != null) {
            // Attributes come in pairs per row: 0 and 1 usage records, 2 and 3 usage scope, 4 and
            // 5 customer service, 6 and 7 physical card.
            useRecordsLeftText = typedArray.getText(0);
            useRecordsRightText = typedArray.getText(1);

            useScopeLeftText = typedArray.getText(2);
            useScopeRightText = typedArray.getText(3);

            customerServiceLeftText = typedArray.getText(4);
            customerServiceRightText = typedArray.getText(5);

            solidCardLeftText = typedArray.getText(6);
            solidCardRightText = typedArray.getText(7);
        }
        
        typedArray.recycle();
        // Must follow the findViewById calls, since it writes to the rows.
        refreshTexts();
    }

    public CharSequence getCustomerServiceLeftText() {
        return customerServiceLeftText;
    }

    /**
     * Unlike the other getters, this reads what the row currently shows rather than the stored
     * field, so it also reflects text set directly on the table view.
     */
    public CharSequence getCustomerServiceRightText() {
        return customerServiceTable.getRightText();
    }

    public APTableView getCustomerServiceTableView() {
        return customerServiceTable;
    }

    public CharSequence getSolidCardLeftText() {
        return solidCardLeftText;
    }

    public CharSequence getSolidCardRightText() {
        return solidCardRightText;
    }

    public APTableView getSolidCardTableView() {
        return solidCardTable;
    }

    public CharSequence getUseRecordsLeftText() {
        return useRecordsLeftText;
    }

    public CharSequence getUseRecordsRightText() {
        return useRecordsRightText;
    }

    public APTableView getUseRecordsTableView() {
        return useRecordsTable;
    }

    public CharSequence getUseScopeLeftText() {
        return useScopeLeftText;
    }

    public CharSequence getUseScopeRightText() {
        return useScopeRightText;
    }

    public APTableView getUseScopeTableView() {
        return useScopeTable;
    }

    public void setCustomerServiceLeftText(CharSequence charSequence) {
        customerServiceLeftText = charSequence;

        refreshTexts();
    }

    public void setCustomerServiceOnClickListener(OnClickListener onClickListener) {
        // A null listener is ignored, so this cannot remove one already attached; the same holds
        // for the other three click setters.
        if (onClickListener != null) {
            customerServiceClickListener = onClickListener;
            customerServiceTable.setOnClickListener(customerServiceClickListener);
        }
    }

    public void setCustomerServiceRightText(CharSequence charSequence) {
        customerServiceRightText = charSequence;

        refreshTexts();
    }

    public void setSolidCardLeftText(CharSequence charSequence) {
        solidCardLeftText = charSequence;
        refreshTexts();
        
    }

    public void setSolidCardOnClickListener(OnClickListener onClickListener) {
        if (onClickListener != null) {
            solidCardClickListener = onClickListener;
            solidCardTable.setOnClickListener(solidCardClickListener);
        }
    }

    public void setSolidCardRightText(CharSequence charSequence) {
        solidCardRightText = charSequence;
        refreshTexts();
    }

    public void setUseRecordsLeftText(CharSequence charSequence) {
        useRecordsLeftText = charSequence;
        refreshTexts();
    }

    public void setUseRecordsOnClickListener(OnClickListener onClickListener) {
        if (onClickListener != null) {
            useRecordsClickListener = onClickListener;
            useRecordsTable.setOnClickListener(useRecordsClickListener);
        }
    }

    public void setUseRecordsRightText(CharSequence charSequence) {
        useRecordsRightText = charSequence;

        refreshTexts();
    }

    public void setUseScopeLeftText(CharSequence charSequence) {
        useScopeLeftText = charSequence;
        refreshTexts();
    }

    public void setUseScopeOnClickListener(OnClickListener onClickListener) {
        if (onClickListener != null) {
            useScopeClickListener = onClickListener;
            useScopeTable.setOnClickListener(useScopeClickListener);
        }
    }

    public void setUseScopeRightText(CharSequence charSequence) {
        useScopeRightText = charSequence;
        refreshTexts();
    }
}
