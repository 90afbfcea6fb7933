/*
 * Runnable that fills one MoneyRangeCheckItemView from a MoneyRange, using FilterPopUpWindow to
 * format the text.
 */
package com.alipay.mobile.bill.list.common.newList;

import android.view.View;
import com.alipay.mobile.bill.list.common.models.MoneyRange;
import com.alipay.mobile.bill.list.ui.widget.MoneyRangeCheckItemView;

final class MoneyRangeViewUpdater implements Runnable {
    final FilterPopUpWindow window;
    final MoneyRange range;
    final MoneyRangeCheckItemView view;

    MoneyRangeViewUpdater(FilterPopUpWindow paramFilterPopUpWindow, MoneyRange paramMoneyRange, MoneyRangeCheckItemView paramMoneyRangeCheckItemView) {
        this.window = paramFilterPopUpWindow;
        this.range = paramMoneyRange;
        this.view = paramMoneyRangeCheckItemView;
    }

    @Override
    public final void run() {
        if (this.range == null) {
            // A null range blanks the label and the label's description but leaves the item's
            // visibility unchanged.
            this.view.textView.setText("");
            this.view.textView.setContentDescription("");
        } else {
            String str1 = FilterPopUpWindow.getMoneyRangeText(this.window, this.range, false);
            this.view.setVisibility(View.VISIBLE);
            // The size is reset before the new text is set and auto-sized afterwards, so sizing
            // starts from the new label and not from the previous label's size.
            this.view.textView.resetTextSize();
            this.view.textView.setText(str1);
            this.view.textView.setAutoTextSize();
            // The flag is true here and false for the displayed text, so the description set on
            // the whole item can differ from the label shown.
            String str2 = FilterPopUpWindow.getMoneyRangeText(this.window, this.range, true);
            this.view.setContentDescription(str2);
        }
    }
}
