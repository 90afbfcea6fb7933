package com.ali.user.mobile.ui.widget;


import com.alipay.mobile.antui.basic.AUProcessButton;

/**
 * The null checker for a button that shows a request in progress: a button that is busy
 * (isProcessing) is left as it is.
 */
public class ProgressBtnEditTextHasNullChecker extends EditTextHasNullChecker {

    private final java.util.List<AUProcessButton> processButtons = new java.util.ArrayList<AUProcessButton>();

    public void addNeedEnabledButton(AUProcessButton button) {
        if (button != null && !processButtons.contains(button)) {
            processButtons.add(button);
            check();
        }
    }

    @Override
    protected void check() {
        super.check();
        boolean enabled = !hasNull();
        for (AUProcessButton button : processButtons) {
            if (!button.isProcessing()) {
                button.setEnabled(enabled);
            }
        }
    }
}
