package com.alipay.android.msp.ui.contracts;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alipay.android.msp.core.context.MspContext;
import com.alipay.android.msp.core.frame.MspWindowFrame;
import com.alipay.android.msp.ui.base.NavBarClickAction;

import java.util.List;

/** The contract of the cashier's main (container) page. */
public interface MspMainContract {

    interface View extends MspBaseContract.IView {
        /** Keeps a frame's view that is made but not ready yet, to show it when it is. */
        void addPendingView(android.view.View view, MspWindowFrame windowFrame, int direction);

        /** Puts a frame's view on the page's main layout. */
        void addViewToMainLayout(android.view.View view, MspWindowFrame windowFrame, int direction);

        /** Loads the page's ad web views (the widget list the server sent) for the business. */
        void preloadAdWebView(JSONArray widgetList, int bizId);

        /** Shows the page's navigation bar with its two buttons. */
        void showNavButton(String leftText, NavBarClickAction leftAction, String rightText, NavBarClickAction rightAction);

        /** Shows a dialog with the buttons (each a JSON of its text and action). */
        void showPopup(String title, String message, List buttons);

        /** Shows the loading messages. */
        void showMessages(String... messages);

        int getBizId();

        android.view.View getCurrentView();

        void addMaskView();

        void removeMaskView();

        /** Closes the page. */
        void disposeActivity();

        void dismissDialogs();

        android.view.View getAnchorView();

        String getCurrentTplId();

        void resetView();

        void prepareLoading();

        void clearDialogs();

        /** Shows an ad web page on the page. */
        void showAdWebView(String url, String bizId, String containerType);

        void showToast(String message, String src);
    }

    /** The presenter of the container page. */
    interface Presenter extends MspBaseContract.IPresenter {
        void setMspContext(MspContext mspContext);
    }
}
