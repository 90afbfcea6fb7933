package com.alipay.android.msp.ui.contracts;

import com.alipay.android.msp.core.context.MspTradeContext;
import com.alipay.android.msp.core.frame.MspWindowFrame;
import com.alipay.android.msp.ui.views.MspBaseFragment;
import com.alipay.android.msp.ui.views.MspSettingsChannelFragment;

import java.util.List;

/** The contract of the cashier's settings page and its presenter. */
public interface MspSettingsContract {

    /** The settings page: it shows its pages (fragments) one over the other. */
    interface View extends MspBaseContract.IView {
        void resetDialogs();

        /** Shows a frame the business sent on the page shown. */
        void updateFrame(android.view.View oldView, int retryTime, MspWindowFrame frame);

        MspSettingsChannelFragment getChannelFragment();

        void dismissLoading();

        /** Shows a dialog with a choice of the given buttons. */
        void showSelectDialog(String title, String body, List buttons);

        MspBaseFragment getCurrentFragment();

        /** Closes the page. */
        void disposeActivity();

        android.view.View getCurrentView();

        /** Shows a page over the one shown. */
        void addFragment(MspBaseFragment fragment);

        void addMaskView();

        void showToast(String code, String msg);

        int getBizId();

        void showFpAuthDialog();

        void dismissDialogsIfAlive();

        void dismissDialogs();

        void showWarnings(String... args);
    }

    /** The settings page's presenter. */
    interface Presenter extends MspBaseContract.IPresenter {
        void setTradeContext(MspTradeContext tradeContext);
    }
}
