package com.alipay.biometrics.ui.widget;

import android.content.Context;
import android.view.View;

/** A round progress ring of the bio capture pages. */
public class RoundProgressBar extends View {

    public RoundProgressBar(Context context) {
        super(context);
    }
}
