package com.alipay.biometrics.ui.widget;

import android.content.Context;
import android.view.View;

/** The wave inside the bio capture's circle. */
public class WaveView extends View {

    public WaveView(Context context) {
        super(context);
    }
}
