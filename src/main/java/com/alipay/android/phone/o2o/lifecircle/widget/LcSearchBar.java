package com.alipay.android.phone.o2o.lifecircle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alipay.android.phone.o2o.lifecircle.ui.R;
import com.alipay.mobile.commonui.widget.APEditText;

/**
 * The search pages' input row: the text field (its hint set by each page) filling the row. A
 * layout that gives the bar its own field (id lc_search_input) keeps it; else the bar makes one.
 */
public class LcSearchBar extends LinearLayout {
    private APEditText searchInputEdit;

    public LcSearchBar(Context context) {
        super(context);
        init();
    }

    public LcSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public APEditText getSearchInputEdit() {
        if (searchInputEdit == null) {
            View given = findViewById(R.id.lc_search_input);
            if (given instanceof APEditText) {
                searchInputEdit = (APEditText) given;
            } else {
                searchInputEdit = new APEditText(getContext());
                searchInputEdit.setId(R.id.lc_search_input);
                searchInputEdit.setSingleLine(true);
                addView(searchInputEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        return searchInputEdit;
    }
}
