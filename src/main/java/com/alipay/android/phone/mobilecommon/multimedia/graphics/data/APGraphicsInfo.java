package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

import android.view.View;

/** Where a loaded image goes: the target view (null when the caller shows it itself) and its source. */
public class APGraphicsInfo {
    public View view;
    public String sourcePath;
}
