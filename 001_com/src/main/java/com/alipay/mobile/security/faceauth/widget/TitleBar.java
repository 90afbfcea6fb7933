package com.alipay.mobile.security.faceauth.widget;

import android.content.Context;
import android.widget.LinearLayout;

/** The title bar of the face pages. */
public class TitleBar extends LinearLayout {

    public TitleBar(Context context) {
        super(context);
    }
}
