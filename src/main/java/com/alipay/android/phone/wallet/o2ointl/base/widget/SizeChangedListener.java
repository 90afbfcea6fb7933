/*
 * Callback for a view's size change, reporting the new width and height before the old ones.
 */
package com.alipay.android.phone.wallet.o2ointl.base.widget;

import android.view.View;

public interface SizeChangedListener {
    void onSizeChanged(View view, int w, int h, int oldw, int oldh);
}
