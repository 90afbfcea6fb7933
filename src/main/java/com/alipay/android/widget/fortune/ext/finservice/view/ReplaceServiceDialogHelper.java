/*
 * Builds and shows a fixed dialog that asks the user to replace one service with another. The
 * constructor wires the view's two buttons so each one closes the dialog and then calls the
 * optional listener. Callers chain create, setTargetItem, setReplacedItem and setClickListener,
 * then call show. All item data goes straight to ReplaceServiceDialogView.
 */
package com.alipay.android.widget.fortune.ext.finservice.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.alipay.android.widget.fortune.ext.finservice.bean.ServiceItemInfo;
import com.alipay.mobile.antui.dialog.AUCustomDialog;

/**
 * @des 替换服务对话框
 */
public class ReplaceServiceDialogHelper {

    /**
     * Created once in the constructor around dialogView, so the same dialog instance is reused for
     * every show.
     */
    private AUCustomDialog dialog;
    private ReplaceServiceDialogView dialogView;
    private ReplaceDialogClickListener clickListener;

    public ReplaceServiceDialogHelper(Context context) {
        dialogView = new ReplaceServiceDialogView(context);
        dialog = new AUCustomDialog(context, dialogView);
        // With no close button and outside touches ignored, the two buttons in dialogView are the
        // only on-screen way to close it.
        dialog.setHasCloseBtn(false);
        dialog.setCanceledOnTouchOutside(false);
        dialogView.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled before the listener runs, so the listener sees it
                // already closed.
                dialog.cancel();
                // The listener is read when the click happens, so one set after show still gets
                // the callback.
                if (clickListener != null) {
                    clickListener.onCancel();
                }
            }
        });
        dialogView.setOnReplaceClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (clickListener != null) {
                    clickListener.onReplace();
                }
            }
        });
    }

    public static ReplaceServiceDialogHelper create(Context context) {
        return new ReplaceServiceDialogHelper(context);
    }

    /**
     * Returns this so the setters can be chained before show.
     */
    public ReplaceServiceDialogHelper setTargetItem(@NonNull ServiceItemInfo serviceItemInfo) {
        dialogView.setTargetItemInfo(serviceItemInfo);
        return this;
    }

    public ReplaceServiceDialogHelper setReplacedItem(@NonNull ServiceItemInfo serviceItemInfo) {
        dialogView.setReplacedItemInfo(serviceItemInfo);
        return this;
    }

    public ReplaceServiceDialogHelper setClickListener(ReplaceDialogClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * Nothing checks that the items were set, so an unset item leaves the layout's default content
     * showing.
     */
    public void show() {
        dialog.show();
    }

    public interface ReplaceDialogClickListener {
        void onCancel();
        void onReplace();
    }

}
