package com.alipay.mobile.citycard.widget;

import android.widget.CompoundButton;

/**
 * The agreement box of the apply view or of the amount panel: its button can be pressed only while
 * the agreement is checked.
 */
final class AgreementCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ApplyVirtualCardView applyView;
    final RechargeOptionsDialog optionsDialog;

    AgreementCheckedListener(ApplyVirtualCardView view) {
        this.applyView = view;
        this.optionsDialog = null;
    }

    AgreementCheckedListener(RechargeOptionsDialog dialog) {
        this.applyView = null;
        this.optionsDialog = dialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (applyView != null) {
            applyView.applyButton.setEnabled(isChecked);
        }
        if (optionsDialog != null) {
            optionsDialog.confirmButton.setEnabled(isChecked);
        }
    }
}
