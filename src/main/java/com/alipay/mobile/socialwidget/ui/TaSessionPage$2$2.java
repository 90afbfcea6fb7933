/*
 * Cancel-button handler of the clear-all confirmation. Its onClick is empty, so choosing cancel
 * changes no data.
 */
package com.alipay.mobile.socialwidget.ui;

import android.content.DialogInterface;

public class TaSessionPage$2$2 implements DialogInterface.OnClickListener {
    final TaSessionPage$2 outer;

    TaSessionPage$2$2(TaSessionPage$2 outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
