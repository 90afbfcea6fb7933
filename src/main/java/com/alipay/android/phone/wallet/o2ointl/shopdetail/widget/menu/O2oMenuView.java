package com.alipay.android.phone.wallet.o2ointl.shopdetail.widget.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oCategoryData;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter bar over the search results: one label per menu group, the row split evenly.
 */
public class O2oMenuView extends LinearLayout {
    private final List<O2oCategoryData> menuDatas = new ArrayList<O2oCategoryData>();
    private String cityCode;

    public O2oMenuView(Context context) {
        this(context, null);
    }

    public O2oMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Shows the groups of the given city's results, dropping the labels shown before. */
    public void updateMenuDatas(List<O2oCategoryData> datas, String cityCode) {
        this.cityCode = cityCode;
        menuDatas.clear();
        removeAllViews();
        if (datas == null) {
            return;
        }
        menuDatas.addAll(datas);
        for (O2oCategoryData data : menuDatas) {
            TextView label = new TextView(getContext());
            label.setGravity(Gravity.CENTER);
            label.setSingleLine(true);
            label.setText(data.name);
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            addView(label, params);
        }
    }
}
