/*
 * Binds a detail card made of three parts: a supplement area of text rows, a view tagged moreUrl
 * that gets a rounded, outlined background, and a list of titled categories whose entries are
 * inflated from a Mist item template. resolve casts the template data to a JSONObject and passes
 * it with the TemplateContext to Holder.bindData. It then records an exposure event with the item
 * id. bindData must store the context and the item template name before renderCategories runs,
 * because renderItems inflates and binds each entry with them. A category with more than ten
 * entries shows the first ten plus an expand link that re-renders the full list.
 */
package com.alipay.android.phone.o2o.purchase.goodsdetail.resolver;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.MistLayoutInflater;
import com.lorrezo.android.mist.core.MistViewBinder;

import java.util.HashMap;
import java.util.Map;

public class DynamicDetailCuisineResolver implements IResolver {

    /**
     * Reuses the supplement rows already present in the inflated view and creates views for
     * everything else; each bindData call refreshes templateContext and itemViewName.
     */
    public static class Holder extends ResolverHolder {
        private String itemViewName;
        private View moreUrlView;
        private LinearLayout listContainer;
        private LinearLayout supplementContainer;
        private View rootView;
        private TemplateContext templateContext;

        public Holder(View view) {
            this.rootView = view;
            this.listContainer = (LinearLayout) this.rootView.findViewWithTag("list");
            this.supplementContainer = (LinearLayout) this.rootView.findViewWithTag("supplement");
            this.moreUrlView = (View) this.rootView.findViewWithTag("moreUrl");
        }

        /**
         * Rebuilds the list from scratch on each call; a null or empty array returns early and
         * leaves the previous categories on screen.
         */
        private void renderCategories(JSONArray items) {
            if (items != null && items.size() != 0) {
                int length = items.size();
                this.listContainer.removeAllViews();
                for (int i = 0; i < length; i++) {
                    JSONObject categoryObj = items.getJSONObject(i);
                    if (categoryObj != null) {
                        String title = categoryObj.getString("title");
                        LinearLayout header = new LinearLayout(this.rootView.getContext());
                        header.setOrientation(LinearLayout.HORIZONTAL);
                        TextView titleView = new TextView(this.rootView.getContext());
                        titleView.setText(title);
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
                        titleView.setPadding(0, CommonUtils.dp2Px(8.0f), CommonUtils.dp2Px(7.0f), 0);
                        titleView.setTextColor(-13421773);
                        titleView.setTypeface(Typeface.DEFAULT_BOLD);
                        header.addView(titleView);
                        this.listContainer.addView(header);
                        // A category whose details value is missing or not an array gets only its
                        // title header, and no list view is added for it.
                        if (categoryObj.get("details") != null && (categoryObj.get("details") instanceof JSONArray)) {
                            JSONArray categoryItems = categoryObj.getJSONArray("details");
                            final LinearLayout listView = new LinearLayout(this.rootView.getContext());
                            // An empty details array still adds an empty list view below the
                            // header.
                            if (categoryItems != null && categoryItems.size() != 0) {
                                listView.setOrientation(LinearLayout.VERTICAL);
                                listView.setPadding(0, CommonUtils.dp2Px(5.0f), 0, 0);
                                // Example: with 14 entries the first 10 are rendered here, and the
                                // size check below then adds the expand row as the 11th child of
                                // listView.
                                renderItems(categoryItems, categoryItems.size() > 10 ? 10 : categoryItems.size(), listView);
                                if (categoryItems.size() > 10) {
                                    LinearLayout moreConatiner = new LinearLayout(this.rootView.getContext());
                                    moreConatiner.setPadding(0, CommonUtils.dp2Px(5.0f), 0, 0);
                                    moreConatiner.setOrientation(0);
                                    moreConatiner.setGravity(Gravity.CENTER_VERTICAL);
                                    TextView textView = new TextView(this.rootView.getContext());
                                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
                                    textView.setTextColor(-42752);
                                    textView.setText("点击展开全部");
                                    textView.setPadding(0, 0, CommonUtils.dp2Px(3.0f), 0);
                                    final JSONArray finalCategoryItems = categoryItems;
                                    // Expands the list to all items and hides the expand link
                                    textView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            v.setVisibility(View.GONE);
                                            // renderItems clears listView before filling it, so
                                            // the expand row is removed together with the first
                                            // ten items, and every entry is drawn in their place.
                                            renderItems(finalCategoryItems, finalCategoryItems.size(), listView);
                                        }
                                    });
                                    ImageView imgOpen = new ImageView(this.rootView.getContext());
                                    // The image is bound through ImageBrowserHelper from the given
                                    // id string and business name; it is laid out as a 7 dp square
                                    // beside the expand text.
                                    ImageBrowserHelper.getInstance().bindOriginalImage(imgOpen, "Y0t0lD9GRKmPUBTWzAQsfQA" +
                                            "AACMAAQED", 0, "O2O_Goods_detail");
                                    moreConatiner.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    moreConatiner.addView(imgOpen, new LinearLayout.LayoutParams(CommonUtils.dp2Px(7.0f),
                                            CommonUtils.dp2Px(7.0f)));
                                    listView.addView(moreConatiner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                }
                            }
                            this.listContainer.addView(listView);
                        }
                    }
                }
            }
        }

        /**
         * Renders entries 0 to length - 1 into listView, replacing whatever it held, and skips
         * null entries. Each entry inflates a fresh view from itemViewName and binds it with the
         * env and model of the stored templateContext, so bindData must have run first. length
         * must not exceed the array size; callers pass either the size or the smaller of the size
         * and 10.
         */
        final void renderItems(JSONArray categoryItems, int length, LinearLayout listView) {
            listView.removeAllViews();
            for (int i = 0; i < length; i++) {
                if (categoryItems.getJSONObject(i) != null) {
                    JSONObject categoryItemObj = categoryItems.getJSONObject(i);
                    View itemView = MistLayoutInflater.from(this.rootView.getContext()).inflate(this.itemViewName, null, false);
                    MistViewBinder.from().bind(this.templateContext.env, this.templateContext.model, categoryItemObj,
                            itemView, null);
                    listView.addView(itemView);
                }
            }
        }

        public void bindData(JSONObject cuisineObj, TemplateContext context) {
            Drawable bg2 = CommonShape.build().setColor(16777215).setStroke(1, -2236963).setRadius((float) CommonUtils
                    .dp2Px(25.0f)).show();
            this.moreUrlView.setBackground(bg2);
            // supplement must be a JSONArray; a missing value, any other type or an empty array
            // hides the supplement area.
            if (cuisineObj.containsKey("supplement") && (cuisineObj.get("supplement") instanceof JSONArray)) {
                JSONArray supplement = cuisineObj.getJSONArray("supplement");
                if (supplement == null || supplement.size() == 0) {
                    this.supplementContainer.setVisibility(View.GONE);
                } else {
                    this.supplementContainer.setVisibility(View.VISIBLE);
                    int size = supplement.size();
                    // Existing child rows are reused up to the smaller of the two counts, and
                    // surplus rows are then hidden or missing ones appended. Example: 3 existing
                    // rows and 5 entries update rows 0-2 and then append rows for entries 3 and 4;
                    // 4 rows and 2 entries update rows 0-1 and then hide rows 3 and 2.
                    int childCount = this.supplementContainer.getChildCount();
                    int firstCount = Math.min(childCount, size);
                    // Set when an existing item lacks a text view; the rest of the supplement is then skipped
                    boolean malformedItem = false;
                    int i = 0;
                    while (i < firstCount) {
                        // An empty entry leaves its existing row as it was, neither updated nor
                        // hidden.
                        if (!TextUtils.isEmpty(supplement.getString(i))) {
                            LinearLayout supplementItem = (LinearLayout) this.supplementContainer.getChildAt(i);
                            // A reused row must hold its text view as the second child; the first
                            // child is never touched here.
                            if (supplementItem.getChildCount() < 2) {
                                malformedItem = true;
                                break;
                            }
                            // Makes the row visible again in case an earlier bind with fewer
                            // entries hid it.
                            supplementItem.setVisibility(View.VISIBLE);
                            ((TextView) supplementItem.getChildAt(1)).setText(supplement.getString(i));
                        }
                        i++;
                    }
                    if (!malformedItem) {
                        while (childCount > size) {
                            childCount--;
                            this.supplementContainer.getChildAt(childCount).setVisibility(View.GONE);
                        }
                        // Appends a row for each remaining non-empty entry
                        while (childCount < size) {
                            String text = supplement.getString(childCount);
                            childCount++;
                            if (TextUtils.isEmpty(text)) {
                                continue;
                            }
                            LinearLayout supplementItem = new LinearLayout(this.rootView.getContext());
                            supplementItem.setOrientation(LinearLayout.HORIZONTAL);
                            TextView textView = new TextView(this.rootView.getContext());
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
                            textView.setTextColor(-13421773);
                            textView.setText(text);
                            // The empty first child keeps the text at index 1, which is the layout
                            // the reuse loop above expects.
                            supplementItem.addView(new View(this.rootView.getContext()));
                            supplementItem.addView(textView);
                            this.supplementContainer.addView(supplementItem);
                        }
                    }
                }
            } else {
                this.supplementContainer.setVisibility(View.GONE);
            }
            // These must be set before renderCategories, which calls renderItems with them; the
            // expand click also reads them when it fires.
            this.templateContext = context;
            this.itemViewName = this.templateContext.model.getTemplateConfig().getString("itemView");
            // Content that is missing or not an array leaves the category list unchanged.
            if (cuisineObj.get("content") != null && (cuisineObj.get("content") instanceof JSONArray)) {
                renderCategories(cuisineObj.getJSONArray("content"));
            }
        }
    }

    @Override
    public ResolverHolder prepare(View view, Object param) {
        return new Holder(view);
    }

    @Override
    public boolean resolve(TemplateContext context, ResolverHolder holder) {
        boolean isExpose = false;
        // Returns false without binding or logging when there is no data.
        if (context.data == null) {
            return isExpose;
        }
        JSONObject cuisineObj = (JSONObject) context.data;
        ((Holder)holder).bindData(cuisineObj, context);
        // The exposure event is recorded only when the context has a root view to supply the
        // Context; sourceid is always sent as null.
        if (context.rootView != null) {
            Context activity = context.rootView.getContext();
            Map<String, String> dMap = new HashMap<>();
            dMap.put("sourceid", null);
            dMap.put("itemid", cuisineObj.getString("itemId"));
            SpmMonitorWrap.behaviorExpose(activity, "a13.b205.c12735", dMap);
        }
        return true;
    }
}
