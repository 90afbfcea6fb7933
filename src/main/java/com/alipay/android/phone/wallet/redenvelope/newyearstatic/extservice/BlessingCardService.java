/*
 * Abstract external-service contract for blessing cards: show a receive-card dialog for a bizNo
 * and source, render a card for a bizNo to image bytes, look up a card template as a key-value
 * map, and dismiss a bottom tips dialog. The asynchronous results come back through the two nested
 * callback interfaces, whose methods carry no error detail beyond onFail.
 */
package com.alipay.android.phone.wallet.redenvelope.newyearstatic.extservice;

import android.app.Activity;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.Map;

public abstract class BlessingCardService extends ExternalService {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BlessingCardService() {
    }

    public abstract void showReceiveCardDialog(Activity activity, String bizNo, String source, OnblessingCardReceivedListener listener);

    public abstract void createReceiveCardBitmap(Activity activity, String bizNo, OnGetBlessingCardBitmapListener listener);

    public abstract Map<String, Object> getCardTemplate(String bizNo);

    public abstract void dismissBottomTipsDialog();

    public interface OnGetBlessingCardBitmapListener {
        /**
         * Receives the rendered card as a byte array; onFail reports failure without a reason.
         */
        void onSuccess(byte[] bitmapBytes);

        void onFail();
    }

    /**
     * Separates a successful receive, a jump to the Fu page, closing the dialog, and closing the
     * bottom tips dialog.
     */
    public interface OnblessingCardReceivedListener {
        void onSuccess();

        void onJumpToFuPage();

        void onClose();

        void onBottomTipsDialogClose();
    }
}
