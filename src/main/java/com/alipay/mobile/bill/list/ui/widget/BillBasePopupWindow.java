package com.alipay.mobile.bill.list.ui.widget;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * The bill list's filter windows: shown below their bar. From Android 7 a full-height window
 * dropped below an anchor covers the anchor, so it is first cut to the room below the anchor.
 */
public class BillBasePopupWindow extends PopupWindow {

    public BillBasePopupWindow() {
        super();
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && anchor != null) {
            Rect visible = new Rect();
            anchor.getGlobalVisibleRect(visible);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visible.bottom;
            if (height > 0) {
                setHeight(height);
            }
        }
        super.showAsDropDown(anchor);
    }
}
