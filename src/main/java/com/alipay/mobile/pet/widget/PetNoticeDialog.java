/*
 * A notice dialog with a title and up to two buttons, using the transparent-background style and
 * the dlg_pet_notice layout. The texts given to the constructor are applied in onCreate, where an
 * empty button text hides that button and the shared divider. Listeners may be set at any time
 * before a click, because the click handlers read the listener fields only when clicked. Each
 * click dismisses the dialog first and then calls the matching listener if one is set.
 */
package com.alipay.mobile.pet.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.pet.R;

public class PetNoticeDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView title;
    private View divider;
    private Button positiveBtn;
    private Button negativeBtn;
    private AUNoticeDialog.OnClickPositiveListener positiveListener;
    private AUNoticeDialog.OnClickNegativeListener negativeListener;

    private String titleText;
    private String positiveBtnText;
    private String negativeBtnText;

    public PetNoticeDialog(Context context, String titleText, String positiveBtnText, String negativeBtnText) {
        // The constructor only stores the texts; the views do not exist until onCreate.
        super(context, R.style.TransparentBgDialog);
        this.titleText = titleText;
        this.positiveBtnText = positiveBtnText;
        this.negativeBtnText = negativeBtnText;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_pet_notice);
        // A touch outside the dialog does not close it, so only the buttons, or whatever the base
        // Dialog allows, can close it.
        setCanceledOnTouchOutside(false);

        title = (TextView) findViewById(R.id.title);
        divider = findViewById(R.id.divider);

        positiveBtn = (Button) findViewById(R.id.confirm);
        negativeBtn = (Button) findViewById(R.id.cancel);

        // An empty or null title keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(titleText)) {
            title.setText(titleText);
        }

        if (!TextUtils.isEmpty(positiveBtnText)) {
            positiveBtn.setText(positiveBtnText);
        } else {
            positiveBtn.setVisibility(View.GONE);
            // The divider only separates the two buttons, so it is hidden whenever either button
            // is hidden.
            divider.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(negativeBtnText)) {
            negativeBtn.setText(negativeBtnText);
        } else {
            negativeBtn.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The dialog is dismissed even when no listener is set, and before the listener
                // runs.
                dismiss();
                if (positiveListener != null) {
                    positiveListener.onClick();
                }
            }
        });

        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dismiss();
                if (negativeListener != null) {
                    negativeListener.onClick();
                }
            }
        });
    }

    /**
     * May be null, in which case a click on that button only dismisses the dialog.
     */
    public void setNegativeBtnListener(AUNoticeDialog.OnClickNegativeListener listener) {
        negativeListener = listener;
    }

    public void setPositiveBtnListener(AUNoticeDialog.OnClickPositiveListener listener) {
        positiveListener = listener;
    }

}
