package com.alipay.mobile.scan.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The controls a scan page shows over its camera preview (ScanTopViewFactory picks one by the
 * page's "key_ma_ui_type"). init gets the page's arguments once the view is made.
 */
public abstract class BaseScanTopView extends RelativeLayout {

    public BaseScanTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void init(Bundle arguments);
}
