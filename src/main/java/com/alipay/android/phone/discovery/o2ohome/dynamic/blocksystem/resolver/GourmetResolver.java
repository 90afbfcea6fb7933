/*
 * Renders a food grid block. When the bound JSON has at least six foods, resolve inflates the
 * first six with the item template named in _config and lays them out as two rows of three
 * equal-width cells inside the content container. Otherwise it hides the whole block. prepare
 * finds the content and block views by tag once, and resolve rebuilds the grid on every bind.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.resolver;

import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.MistLayoutInflater;
import com.lorrezo.android.mist.core.MistViewBinder;

public class GourmetResolver implements IResolver {

    /**
     * This is both the minimum for showing the block and the exact number of foods drawn. Any
     * foods past the sixth are ignored.
     */
    public static final int MIN_SIZE = 6;

    @Override
    public ResolverHolder prepare(View view, Object additionalList) {
        return new Holder(view);
    }

    @Override
    public boolean resolve(TemplateContext templateContext, ResolverHolder holder) {
        Holder viewHolder = (Holder) holder;
        // Clearing first stops rows from an earlier bind from stacking up when the view is reused.
        viewHolder.content.removeAllViews();
        JSONObject jsonRoot = (JSONObject) templateContext.data;
        JSONObject config = jsonRoot.getJSONObject("_config");
        String itemTemplateId = config.getString("item");
        JSONArray foods = jsonRoot.getJSONArray("foods");
        boolean needShow = foods != null && foods.size() >= MIN_SIZE;
        if (needShow) {
            viewHolder.block.setVisibility(View.VISIBLE);
            // Width 0 with weight 1 gives each of the three cells in a row an equal share of the
            // width.
            LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            LinearLayout row = new LinearLayout(templateContext.rootView.getContext());
            for (int i = 0; i < MIN_SIZE; i++) {
                JSONObject foodJSON = foods.getJSONObject(i);
                View foodView = MistLayoutInflater.from(templateContext.rootView.getContext()).inflate(itemTemplateId, viewHolder.content, false, "LORREZO@home_travel_gourmet_item");
                row.addView(foodView, itemLayoutParams);
                if (foodJSON != null) {
                    // _index is 1-based, so the first food gets 1. It is written into the food
                    // JSON before binding, so the value is present when the item is bound.
                    foodJSON.put("_index", i + 1);
                }
                MistViewBinder.from().bind(templateContext.env, templateContext.model, foodJSON, foodView, null);
                // three items per row
                if (row.getChildCount() % 3 == 0) {
                    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if (viewHolder.content.getChildCount() > 0) {
                        rowParams.topMargin = CommonUtils.dp2Px(8.0f);
                    }
                    viewHolder.content.addView(row, rowParams);
                    row = new LinearLayout(templateContext.rootView.getContext());
                }
            }
        } else {
            // With fewer than six foods, or none, the block is hidden and content stays empty
            // after the clear above.
            viewHolder.block.setVisibility(View.GONE);
        }
        return true;
    }

    public static class Holder extends ResolverHolder {
        public LinearLayout content;
        public View block;

        public Holder(View view) {
            content = (LinearLayout) view.findViewWithTag("content");
            block = view.findViewWithTag("gourmet_block");
        }
    }
}
