package com.alipay.mobile.beehive.compositeui.common;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Keeps a secure field's content from accessibility services: the view is still announced and
 * can be acted on, but its text is not read out or handed over (events carry no text, the node
 * has no text or description).
 */
public class SecureAccessbilityDelegate extends View.AccessibilityDelegate {

    @Override
    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        return true;
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        event.getText().clear();
        event.setBeforeText(null);
        event.setContentDescription(null);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setText(null);
        info.setContentDescription(null);
    }
}
