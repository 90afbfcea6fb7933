/*
 * Dialog that lets the user choose Wi-Fi-only or never for silent downloads, or cancel. The
 * constructor stores the texts and the initial mode. onCreate inflates the layout, fills the
 * texts, preselects a radio button from the mode, attaches the listeners, and fixes the window at
 * 280 by 178 dp, centered. Choices and cancel taps are reported only through the listener field,
 * which the caller must assign before the user interacts. The dialog does not dismiss itself on
 * cancel; that is left to the listener.
 */
package com.alipay.mobile.about.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRadioButton;
import com.alipay.mobile.commonui.widget.APRadioGroup;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.securitybiz.R;

public final class SilentDownloadDialog extends Dialog {
    private String title;
    private String wifiText;
    private String neverText;
    private String cancelText;
    private Context context;

    private APTextView titleView;
    private APRadioButton wifiButton;
    private APRadioButton neverButton;
    private APRadioGroup radioGroup;
    private APLinearLayout cancelButtonLayout;
    private APTextView cancelButtonText;
    /**
     * Package-private and set by the caller; the radio and cancel handlers call it without a null
     * check.
     */
    SilentDownloadDialogListener listener;

    public SilentDownloadDialog(Context context, int theme, int mode, String title, String wifiString, String neverString, String cancelString) {
        super(context, theme);
        this.context = context;
        this.title = title;
        this.wifiText = wifiString;
        this.neverText = neverString;
        this.cancelText = cancelString;
        this.mode = mode;
    }

    /**
     * Only 1 preselects Wi-Fi; the comment in onCreate covers the other values.
     */
    private int mode;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = LayoutInflater.from(context).inflate(R.layout.silent_download_dialog, null);
        setContentView(rootView);
        titleView = (APTextView) rootView.findViewById(R.id.silent_dialog_title_tv);
        this.wifiButton = (APRadioButton) rootView.findViewById(R.id.silent_wifi);
        this.neverButton = (APRadioButton) rootView.findViewById(R.id.silent_never);
        this.radioGroup = (APRadioGroup) rootView.findViewById(R.id.silent_radio_group);
        this.cancelButtonLayout = (APLinearLayout) rootView.findViewById(R.id.silent_dialog_cancel_btn_layout);
        this.cancelButtonText = (APTextView) rootView.findViewById(R.id.silent_dialog_cancel_btn_tv);

        this.wifiButton.setText(this.wifiText);
        this.neverButton.setText(this.neverText);
        this.cancelButtonText.setText(this.cancelText);
        this.titleView.setText(this.title);

        // mode 1 preselects the Wi-Fi option, anything else the "never" option
        if (1 == this.mode) {
            this.radioGroup.check(this.wifiButton.getId());
        } else {
            this.radioGroup.check(this.neverButton.getId());
        }

        // The listener is attached after check(), so the preselection above does not fire
        // onWifiSelected or onNeverSelected.
        this.radioGroup.setOnCheckedChangeListener(new RadioCheckListener());
        this.cancelButtonLayout.setOnClickListener(new CancelClickListener());
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // dip2px converts dp to pixels for the screen density; at a density of 2.0, 280 dp is
        // about 560 px wide and 178 dp about 356 px high.
        lp.width = DensityUtil.dip2px(getContext(), 280.0f);
        lp.height = DensityUtil.dip2px(getContext(), 178.0f);
        dialogWindow.setAttributes(lp);
    }

    private final class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public final void onCheckedChanged(RadioGroup group, int checkedId) {
            // Ids other than the two buttons, such as the -1 RadioGroup reports when the check is
            // cleared, produce no callback.
            if (checkedId == SilentDownloadDialog.this.wifiButton.getId()) {
                listener.onWifiSelected();
            } else if (checkedId == SilentDownloadDialog.this.neverButton.getId()) {
                listener.onNeverSelected();
            }
        }
    }

    private final class CancelClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            int viewId = view.getId();
            // Reacts only to the cancel layout, the one view this listener is attached to in
            // onCreate.
            if (R.id.silent_dialog_cancel_btn_layout == viewId) {
                listener.onCancel();
            }
        }
    }

    public interface SilentDownloadDialogListener {
        void onWifiSelected();

        void onNeverSelected();

        void onCancel();
    }
}
