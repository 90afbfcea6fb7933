/*
 * Swallows every long click on the view it is attached to by reporting each one as consumed.
 */
package com.alipay.android.cashier.h5container.framework.webview;

import android.view.View;

/**
 * 所有长按事件一律禁止
 */
final class LongClickConsumer implements View.OnLongClickListener {
    final H5WebviewImpl owner;

    LongClickConsumer(H5WebviewImpl owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View vs) {
        return true;
    }
}
