package com.alipay.mobile.fund.util;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobilewealth.core.model.models.common.BizItem;

import java.util.List;

/**
 * Shows the agreements a fund setting is under: their names, as links, after the text a view
 * already shows ("I have read and agree to ..."); a tap on a name goes to the page's callback
 * with the agreement's page.
 */
public class FundSignUtil {

    /** The page's answer to a tap on an agreement's name. */
    public interface ProtocolClickCallback {
        void onProtocolClick(String name, String url);
    }

    /** The agreements given as names and their pages, pairwise. */
    public static void a(TextView view, Activity activity, String[] urls, String[] names, ProtocolClickCallback callback) {
        if (view == null || urls == null || names == null) {
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder(view.getText());
        int count = Math.min(urls.length, names.length);
        for (int i = 0; i < count; i++) {
            appendLink(text, names[i], urls[i], i > 0, callback);
        }
        view.setText(text);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** The agreements given as items: the name and the page of each. */
    public static void showProtocolItems(TextView view, Activity activity, List<BizItem> items, ProtocolClickCallback callback) {
        if (view == null || items == null) {
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder(view.getText());
        boolean first = true;
        for (BizItem item : items) {
            if (item == null || TextUtils.isEmpty(item.bizItemName)) {
                continue;
            }
            appendLink(text, item.bizItemName, item.bizItemUrl, !first, callback);
            first = false;
        }
        view.setText(text);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void showProtocol(TextView view, Activity activity, List<BizItem> items, ProtocolClickCallback callback) {
        showProtocolItems(view, activity, items, callback);
    }

    private static void appendLink(SpannableStringBuilder text, final String name, final String url, boolean separate,
                                   final ProtocolClickCallback callback) {
        if (separate) {
            text.append("\u3001");
        }
        int start = text.length();
        text.append(name);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (callback != null) {
                    callback.onProtocolClick(name, url);
                }
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
