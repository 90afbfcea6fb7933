/*
 * Applies the stock trade default background color to any view and, for an APFlowTipView, greys
 * the text of its second child.
 */
package com.belrovia.wealth.stock.stocktrade.helper;

import com.belrovia.wealth.stock.R;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.commonui.widget.APFlowTipView;

public class StockViewHelper {
    public static void applyDefaultStyle(View view) {

        view.setBackgroundColor(view.getContext().getResources().getColor(R.color.stocktrade_default_bg));
        if (view instanceof APFlowTipView) {
            APFlowTipView tipView = (APFlowTipView) view;
            // Requires more than two children, so index 1 is read only when at least three exist.
            // With exactly two children, nothing is recoloured.
            if (tipView.getChildCount() > 2) {
                View child = tipView.getChildAt(1);
                if (child instanceof TextView) {
                    ((TextView) child).setTextColor(0xFF999999);
                }
            }
        }

    }
}
