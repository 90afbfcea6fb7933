package com.alipay.mobile.alipassapp.ui.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.alipassapp.logging.AltTextFormatter;
import com.alipay.mobile.antui.basic.AUTextView;

/**
 * Puts a code's text under its picture: grouped by four for reading, read out as the plain text.
 */
public class CodeViewUtils {

    public static void bindAltText(AUTextView view, String altText) {
        view.setText(AltTextFormatter.format(altText));
        view.setContentDescription(altText);
        view.setVisibility(TextUtils.isEmpty(altText) ? View.GONE : View.VISIBLE);
    }

    public static void clearAltText(AUTextView view) {
        view.setText("");
        view.setContentDescription(null);
    }

    public static void bindCodeText(TextView view, String code) {
        view.setText(AltTextFormatter.format(code));
        view.setContentDescription(code);
    }

    public static void resetCodeText(TextView view) {
        view.setText("");
        view.setContentDescription(null);
    }
}
