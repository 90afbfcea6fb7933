package com.alipay.mobile.blessingcard.view.dialog;

/**
 * A prize dialog shown from outside the blessing card page (a travel card, a new year label): its
 * receive button tells the dialog's listener, which by default hands the taken prize to the page's
 * callback (onSuccess). receiveClicked tells whether the dialog closes by a receive.
 */
public class BaseExternalDialog extends BaseDialog {

    protected boolean receiveClicked;

    public ReceiveListener dialogListener = new ReceiveListener() {
        @Override
        public void onReceive(BaseExternalDialog dialog) {
            if (dialog.dialogCallback != null) {
                dialog.dialogCallback.onSuccess(dialog);
            }
        }
    };

    /** Hears the receive button of an external dialog. */
    public interface ReceiveListener {
        void onReceive(BaseExternalDialog dialog);
    }
}
