package com.alipay.android.phone.wallet.o2ointl.base.interfaces;

import android.view.View;

/**
 * Title bar that can switch between its original style and an overlay style over the given content
 * view.
 */
public interface OverlayTitleBarInterface {
    /**
     * Set up overlay content bar
     */
    void setOverlayView(View v);


    /**
     * Switch title bar between the overlay style and original style
     *
     * @param overlay When true, switch to overlay style, otherwise, switch back to original style.
     */
    void switchTitleBarOverlayStyle(boolean overlay);

}
