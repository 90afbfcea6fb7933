package com.alipay.android.msp.ui.contracts;

import android.app.Activity;
import android.view.View;

import com.alipay.android.msp.core.frame.MspWindowFrame;

/** The contract between a cashier page and its presenter. */
public interface MspBaseContract {

    /** A cashier page. */
    interface IView {
        /** Draws the page again from its presenter's state. */
        void refreshView();

        /** Shows a frame's view, coming in from the given direction. */
        void showContentView(View contentView, int direction, MspWindowFrame windowFrame);
    }

    /** A cashier page's presenter. */
    interface IPresenter {
        IView getIView();

        Activity getActivity();
    }
}
