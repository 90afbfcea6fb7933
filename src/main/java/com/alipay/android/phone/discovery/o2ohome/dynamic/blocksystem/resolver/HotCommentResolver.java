/*
 * Fills a hot-comment ranking card. resolve shows at most three shops from rankShops in the
 * contentWrap container, each with a rank icon and an optional good-review count, and makes the
 * whole card open a link when tapped. Rows are reused by position across calls and surplus rows
 * are removed, so the container ends with one child per shown shop. The icon ids are resolved once
 * and cached in the icons field. prepare returns no holder, so resolve works directly from the
 * template's root view.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.resolver;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.internal.RUtils;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.MistLayoutInflater;
import com.lorrezo.android.mist.core.MistViewBinder;

import java.util.HashMap;

public class HotCommentResolver implements IResolver {
    /**
     * Drawable ids for ranks one to three; their count also caps how many shops are shown.
     */
    int[] icons;
    @Override
    public ResolverHolder prepare(View view, Object o) {
        return null;
    }

    @Override
    public boolean resolve(final TemplateContext templateContext, ResolverHolder holder) {
        // Returned as the result: it is true only when rankShops is missing or empty, and in that
        // case the views are left untouched.
        boolean cancel = false;
        final JSONObject data = (JSONObject) templateContext.data;
        final JSONArray rankShops = data.getJSONArray("rankShops");
        LinearLayout contentContainer = (LinearLayout) templateContext.rootView.findViewWithTag("contentWrap");
        if (rankShops ==null || rankShops.size() == 0) {
            cancel = true;
        } else {
            if (icons == null) {
                icons = new int[] {RUtils.getResource("com.alipay.android.phone.discovery.o2ohome", templateContext.rootView.getContext(),"@drawable/hot_comment_top1"),
                        RUtils.getResource("com.alipay.android.phone.discovery.o2ohome",  templateContext.rootView.getContext(),"@drawable/hot_comment_top2"),
                        RUtils.getResource("com.alipay.android.phone.discovery.o2ohome", templateContext.rootView.getContext(),"@drawable/hot_comment_top3")};
            }
            JSONObject config = data.getJSONObject("_config");
            String itemView = config.getString("item");
            // For example, five shops show three rows, and two shops show two.
            int visibleRank = Math.min(icons.length, rankShops.size());
            int childCount = contentContainer.getChildCount();
            // Width 0 with weight 1 gives each added row an equal share of a horizontal container;
            // every added row shares this same params object.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            for (int i = 0; i < visibleRank; i++) {
                JSONObject item = rankShops.getJSONObject(i);
                View itemView1;
                // Existing children are reused by position and new ones are inflated only when
                // needed. Extra children left from a longer earlier list are removed after the loop.
                if (i >= childCount) {
                    itemView1 = MistLayoutInflater.from(templateContext.rootView.getContext()).inflate(itemView, contentContainer, false, "LORREZO@home_hot_comment_item");
                    itemView1.setFocusable(true);
                    contentContainer.addView(itemView1, layoutParams);
                } else {
                    itemView1 = contentContainer.getChildAt(i);
                }
                // Binds this shop's JSON onto the row, whether it was reused or just inflated, so
                // a reused row shows the new shop.
                MistViewBinder.from().bind(templateContext.env, templateContext.model, item, itemView1, null);

                ImageView topIcon = (ImageView) itemView1.findViewWithTag("topIcon");
                // Row i gets icon i, so the first shop shows the top1 drawable.
                topIcon.setImageResource(icons[i]);

                TextView commentNum = (TextView) itemView1.findViewWithTag("commentNum");
                String goodCommentCount = item.getString("goodCommentCount");
                // An empty or missing count hides the label; otherwise a count of 128 is shown as
                // 128人好评.
                if (!TextUtils.isEmpty(goodCommentCount)) {
                    commentNum.setVisibility(View.VISIBLE);
                    commentNum.setText(String.format("%s人好评", goodCommentCount));
                } else {
                    commentNum.setVisibility(View.GONE);
                }
            }
            if (childCount > visibleRank) {
                // For example, with three old rows and two shops, removeViews(2, 1) drops the
                // third row.
                contentContainer.removeViews(visibleRank, childCount - visibleRank);
            }

            SpmMonitorWrap.setViewSpmTag("a13.b42.c310.d911", ((ViewGroup) templateContext.rootView).getChildAt(0));
            templateContext.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time from the data captured in this resolve; an empty value
                    // falls back to a fixed page.
                    String actionUrl = data.getString("actionUrl");
                    if (TextUtils.isEmpty(actionUrl)) {
                        actionUrl = "https://render.alipay.com/p/f/best-lorrezo/index.html";
                    }
                    HashMap<String, String> arg = new HashMap<>();
                    // Logs the click with an empty argument map under the same spm id set on the
                    // card above.
                    SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b42.c310.d911", arg);
                    AlipayUtils.executeUrl(actionUrl);
                }
            });
        }
        return cancel;
    }
}
