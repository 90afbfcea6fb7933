package com.belrovia.wealth.stock.search;

import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * Caches a row's child views. It is stored as the row view's tag.
 */
public class StockSearchListAdapter$ViewHolder {
    TextView nameView;
    TextView codeView;
    ImageView addButton;
    TextView marketView;

    public StockSearchListAdapter$ViewHolder() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
}
