package com.alipay.android.msp.ui.contracts;

import android.view.View;

import com.alipay.android.msp.core.frame.MspWindowFrame;

/** The contract of the cashier's main (container) page. */
public interface MspMainContract {

    interface View extends MspBaseContract.IView {
        /** Keeps a frame's view that is made but not ready yet, to show it when it is. */
        void addPendingView(android.view.View view, MspWindowFrame windowFrame, int direction);
    }
}
