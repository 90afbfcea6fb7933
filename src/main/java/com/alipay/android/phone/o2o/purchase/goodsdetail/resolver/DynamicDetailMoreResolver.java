/*
 * Renders a list of titled text sections into the view tagged "list". Each entry of the data's
 * content array becomes a vertical section with a bold title and one dotted row per string in its
 * details array. resolve passes the template data to Holder.bindData, which clears the container
 * and builds a fresh section for each non-null entry, so every bind replaces the previous
 * sections.
 */
package com.alipay.android.phone.o2o.purchase.goodsdetail.resolver;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.internal.RUtils;

public class DynamicDetailMoreResolver implements IResolver {

    public static class Holder extends ResolverHolder {
        /**
         * Used only to look up the dot drawable by name for each detail row.
         */
        private Env env = new O2OEnv("com.alipay.android.phone.o2o.purchase", "android-phone-wallet-o2opurchase",
                "O2O_GoodsDetail");
        private LinearLayout listContainer;

        public Holder(View view) {
            this.listContainer = (LinearLayout) view.findViewWithTag("list");
        }

        /**
         * A missing or non-array details value is treated as an empty array, which gives a section
         * with just its title. Example: title "A" with details ["x", "y"] yields the title view
         * followed by a layout of two rows, each a 3 dp dot and its text.
         */
        private View buildSection(JSONObject headerObj) {
            JSONArray details;
            String title = headerObj.getString("title");
            if (headerObj.get("details") == null || !(headerObj.get("details") instanceof JSONArray)) {
                details = new JSONArray();
            } else {
                details = headerObj.getJSONArray("details");
            }
            int detailCount = 0;
            LinearLayout section = new LinearLayout(this.listContainer.getContext());
            section.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            section.setOrientation(1);
            TextView title2 = new TextView(this.listContainer.getContext());
            title2.setTextSize(1, 14.0f);
            title2.setEllipsize(TextUtils.TruncateAt.END);
            title2.setPadding(0, CommonUtils.dp2Px(8.0f), 0, CommonUtils.dp2Px(7.0f));
            title2.setSingleLine(true);
            title2.setTextColor(-13421773);
            title2.setText(title);
            title2.setTypeface(Typeface.DEFAULT_BOLD);
            // A null or empty title hides the title view, but the section and its rows are still
            // added.
            if (TextUtils.isEmpty(title)) {
                title2.setVisibility(View.GONE);
            } else {
                title2.setVisibility(View.VISIBLE);
            }
            LinearLayout detailLayout = new LinearLayout(this.listContainer.getContext());
            detailLayout.setOrientation(LinearLayout.VERTICAL);
            detailLayout.removeAllViews();
            if (!(details == null || details.size() <= 0)) {
                detailCount = details.size();
            }
            int i = 0;
            while (i < detailCount) {
                // Each string becomes one row; a null or empty string still adds a row with its
                // dot.
                String detalText = details.getString(i);

                LinearLayout detailItem = new LinearLayout(this.listContainer.getContext());
                detailItem.setOrientation(LinearLayout.HORIZONTAL);
                detailItem.setPadding(0, CommonUtils.dp2Px(1.0f), 0, CommonUtils.dp2Px(1.0f));
                View dotView = new View(this.listContainer.getContext());
                // The drawable id is resolved through the Env again for every row.
                int dotResId = RUtils.getResource(this.env, this.listContainer.getContext(), "@drawable/detail_dot");
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtils.dp2Px(3.0f), CommonUtils.dp2Px(3.0f));
                // The margins shift the dot 8 dp down from the row's top and leave 7 dp between it
                // and the text.
                layoutParams.setMargins(0, CommonUtils.dp2Px(8.0f), CommonUtils.dp2Px(7.0f), 0);
                dotView.setLayoutParams(layoutParams);
                dotView.setBackgroundResource(dotResId);
                TextView txtDetail = new TextView(this.listContainer.getContext());
                txtDetail.setTextSize(1, 13.0f);
                txtDetail.setTextColor(-13421773);
                txtDetail.setText(detalText);
                detailItem.addView(dotView);
                detailItem.addView(txtDetail);
                detailLayout.addView(detailItem);
                i++;
            }
            section.addView(title2);
            section.addView(detailLayout);
            return section;
        }

        public void bindData(JSONObject baseObj) {
            if (baseObj != null) {
                JSONArray headers;
                // Content that is missing or not an array becomes an empty array, so the container
                // is still cleared and ends up empty.
                if (baseObj.get("content") == null || !(baseObj.get("content") instanceof JSONArray)) {
                    headers = new JSONArray();
                } else {
                    headers = baseObj.getJSONArray("content");
                }
                this.listContainer.removeAllViews();
                for (int i = 0; i < headers.size(); i++) {
                    JSONObject headerObj = headers.getJSONObject(i);
                    // Null entries in content are skipped and produce no section.
                    if (headerObj != null) {
                        this.listContainer.addView(buildSection(headerObj));
                    }
                }
            }
        }
    }

    @Override
    public ResolverHolder prepare(View view, Object param) {
        return new Holder(view);
    }

    @Override
    public boolean resolve(TemplateContext context, ResolverHolder holder) {
        boolean bound = false;
        // Returns false without touching the view when there is no data; otherwise binds and
        // returns true.
        if (context.data == null) {
            return bound;
        }
        JSONObject data = (JSONObject) context.data;
        ((Holder)holder).bindData(data);
        return true;
    }
}
