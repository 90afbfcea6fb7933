/*
 * Static helpers that bind values to views. A content description is stored in a view tag and read
 * back by one shared accessibility delegate. A paint flag is toggled together with the view's
 * accessibility importance. Text is shown on a TextView, or the view is hidden when the text is
 * empty or a Verifier rejects it.
 */
package com.alipay.android.phone.discovery.o2o.util;

import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import com.alipay.android.phone.discovery.o2o.R;

public class BindHelper {
    /**
     * One delegate serves every view. It reads the tag each time node info is built, so a later
     * setContentDesc only needs to change the tag. A tag that is not a String, including null,
     * clears the description.
     */
    private static View.AccessibilityDelegate accessibilityDelegate = new View.AccessibilityDelegate() {
        @Override
        public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo info) {
            super.onInitializeAccessibilityNodeInfo(view, info);
            if ((view.getTag(R.id.detail_content_desc_tag) instanceof String)) {
                info.setContentDescription(view.getTag(R.id.detail_content_desc_tag).toString());
                return;
            }
            info.setContentDescription(null);
        }
    };

    /**
     * A null view is ignored. A null description makes the delegate clear the description instead
     * of keeping a stale one.
     */
    public static void setContentDesc(View view, String description) {
        if (view != null) {
            view.setTag(R.id.detail_content_desc_tag, description);
            view.setAccessibilityDelegate(accessibilityDelegate);
        }
    }

    /**
     * A null textView is ignored. Turning the flag on also sets accessibility importance 4, and
     * turning it off resets it to 0.
     */
    public static void setStrikeThrough(TextView textView, boolean strikeThrough) {
        if (textView != null) {
            if (strikeThrough) {
                textView.setPaintFlags(textView.getPaintFlags() | 0x10);
                ViewCompat.setImportantForAccessibility(textView, 4);
                return;
            }
            // 0xFFFFFFEF is the complement of 0x10, so only that bit is cleared and the other
            // paint flags are kept.
            textView.setPaintFlags(textView.getPaintFlags() & 0xFFFFFFEF);
            ViewCompat.setImportantForAccessibility(textView, 0);
        }
    }

    public static void setText(TextView textView, CharSequence text) {
        setText(textView, text, null, null);
    }

    public static void setText(TextView textView, CharSequence text, View.OnClickListener listener) {
        setText(textView, text, listener, null);
    }

    /**
     * Null or empty text, or a Verifier returning false, sets the view to GONE and leaves its text
     * and listener untouched. A null listener keeps any listener already set.
     */
    public static void setText(TextView textView, CharSequence text, View.OnClickListener listener, Verifier verifier) {
        if ((TextUtils.isEmpty(text)) || ((verifier != null) && (!verifier.valid()))) {
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
        if (listener != null) {
            textView.setOnClickListener(listener);
        }
    }

    /**
     * Checked only when text is non-empty, as an extra condition for showing the view.
     */
    public static  interface Verifier {
        public abstract boolean valid();
    }
}
