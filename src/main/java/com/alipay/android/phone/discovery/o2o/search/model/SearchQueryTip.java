package com.alipay.android.phone.discovery.o2o.search.model;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;

/**
 * The tip over a search result group ("showing results for X, search Y instead"). The server
 * sends it as a JSON array of parts, each with its text, an optional colour and, for a part that
 * searches again, the query (and ml_params) to search; a tap on such a part posts a ReSearchTip
 * to the result page. A tip that is not such an array is shown as it is.
 */
public class SearchQueryTip {

    /** The message a tapped tip part sends: search again with this query. */
    public static class ReSearchTip {
        public String query;
        public String ml_params;

        public ReSearchTip(String query, String ml_params) {
            this.query = query;
            this.ml_params = ml_params;
        }
    }

    public static CharSequence parser(String queryTips) {
        if (TextUtils.isEmpty(queryTips)) {
            return null;
        }
        JSONArray parts;
        try {
            parts = JSON.parseArray(queryTips);
        } catch (Exception e) {
            return queryTips;
        }
        if (parts == null) {
            return queryTips;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < parts.size(); i++) {
            JSONObject part = parts.getJSONObject(i);
            String text = part == null ? null : part.getString("text");
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            int start = builder.length();
            builder.append(text);
            int end = builder.length();
            String color = part.getString("color");
            if (!TextUtils.isEmpty(color)) {
                try {
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (IllegalArgumentException e) {
                    // a colour the phone can't read leaves the part in the text's colour
                }
            }
            final String query = part.getString("query");
            if (!TextUtils.isEmpty(query)) {
                final String mlParams = part.getString("ml_params");
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        RouteManager.getInstance().post(new ReSearchTip(query, mlParams));
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
}
