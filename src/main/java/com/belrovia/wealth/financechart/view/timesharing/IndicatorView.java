/*
 * A LinearLayout whose content comes entirely from the stockdetails_graphics_indicator_view
 * layout, which both constructors inflate into the view.
 */
package com.belrovia.wealth.financechart.view.timesharing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.belrovia.wealth.financechart.R;

public class IndicatorView extends LinearLayout {
    private Context mContext = null;

    public IndicatorView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // attachToRoot is true, so the inflated views become children of this view.
        LayoutInflater.from(mContext).inflate(R.layout.stockdetails_graphics_indicator_view, this, true);
    }
}
