/*
 * Renders a list of recommended goods from other shops inside a Mist template, using a one-column
 * RecyclerView that is created in code and placed into a tagged wrap view. prepare builds one
 * Holder per view, and resolve passes the template data to Holder.bindData. bindData copies
 * shop-level fields into each goods JSON object in place, then hands the array, the row template
 * name and the TemplateContext to GoodsAdapter. For each row the adapter inflates that template,
 * lets MistViewBinder bind it, and then calls RecyclerHolder.bindData to set the name, prices,
 * tags, divider, tracking and click handling. The goods objects are shared by reference between
 * Holder, the adapter and each row's click handler.
 */
package com.alipay.android.phone.o2o.purchase.goodsdetail.resolver;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.semmonitor.SemMonitorWrap;
import com.alipay.android.phone.o2o.purchase.util.PurchaseUtil;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.MistLayoutInflater;
import com.lorrezo.android.mist.core.MistViewBinder;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;
import java.util.Map;

public class DynamicDetailOtherShopsRecommendResolver implements IResolver {
    @Override
    public ResolverHolder prepare(View view, Object param) {
        // A null view yields a null holder, and resolve then returns false for it.
        ResolverHolder holder = null;
        if (view != null) {
            holder = new Holder(view);
        }
        return holder;
    }

    @Override
    public boolean resolve(TemplateContext context, ResolverHolder holder) {
        // The cast assumes the template data is a JSONObject and the holder came from this
        // resolver's prepare.
        if (context.data == null || holder == null) {
            return false;
        }
        ((Holder) holder).bindData((JSONObject) context.data, context);
        return true;
    }

    public static class Holder extends ResolverHolder {
        /**
         * Zero only until the first bind that carries a goodsList array. That bind skips
         * notifyDataSetChanged and every later one calls it.
         */
        private int bindCount = 0;
        private GoodsAdapter goodsAdapter;
        private RecyclerView recyclerView;
        private RelativeLayout listWrap;
        private String itemViewName;

        public Holder(View parent) {
            // The RecyclerView is added to this wrap once per Holder, so rebinding reuses the same
            // list and adapter.
            this.listWrap = (RelativeLayout) parent.findViewWithTag("goods_list_wrap");
            this.goodsAdapter = new GoodsAdapter(parent.getContext());
            this.recyclerView = new RecyclerView(parent.getContext());
            this.recyclerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            // A span count of 1 gives a single-column list.
            this.recyclerView.setLayoutManager(new GridLayoutManager(parent.getContext(), 1));
            this.recyclerView.setHasFixedSize(true);
            this.recyclerView.setAdapter(this.goodsAdapter);
            // With nested scrolling off, the list does not take part in nested scrolling with the
            // page around it.
            this.recyclerView.setNestedScrollingEnabled(false);
            this.listWrap.addView(this.recyclerView);
        }

        public void bindData(JSONObject data, TemplateContext context) {
            if (data != null && context.model != null && context.model.getTemplateConfig() != null) {
                // The row layout name comes from the template config key "itemView", not from the
                // data.
                this.itemViewName = context.model.getTemplateConfig().getString("itemView");
                // If goodsList is missing or not an array, nothing changes: the adapter keeps its
                // old data and bindCount is not incremented.
                if (data.get("goodsList") != null && (data.get("goodsList") instanceof JSONArray)) {
                    JSONArray goodsList = data.getJSONArray("goodsList");
                    for (int i = 0; i < goodsList.size(); i++) {
                        JSONObject goods = goodsList.getJSONObject(i);
                        if (goods != null) {
                            // Each goods object is mutated in place so that its row and click
                            // handler can read shop-level values from their own JSON.
                            goods.put("shopId", data.getString("shopId"));
                            goods.put("clientRpcId", data.getString("clientRpcId"));
                            // The index is 1-based: element 0 gets 1 and element 2 gets 3. Rows
                            // use it as the tracking position and as the suffix of their spm id.
                            goods.put("_index", Integer.valueOf(i + 1));
                            goods.put("industry", data.getString("industry"));
                            goods.put("comeFrom", data.getString("comeFrom"));
                            goods.put("status", data.getString("status"));
                        }
                    }
                    this.goodsAdapter.setData(goodsList, this.itemViewName, context);
                    if (this.bindCount != 0) {
                        this.goodsAdapter.notifyDataSetChanged();
                        O2OLog.getInstance().debug("DynamicDetailOtherShopsRecommendResolver", "adapter notifyDataSetChanged");
                    }
                    this.bindCount++;
                }
            }
        }

        /**
         * A non-static inner adapter. getItemCount stays 0 until setData supplies an array, so no
         * row is created before a layout name is known.
         */
        public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.RecyclerHolder> {
            private Context context;
            private JSONArray goodsList;
            private String itemViewLayout;
            private TemplateContext templateContext;

            /**
             * Child views are looked up by tag once per holder. The constructor dereferences the
             * originalPrice, distanceView, specialTag and specialTagIcon views directly, so the
             * row template must contain them.
             */
            class RecyclerHolder extends RecyclerView.ViewHolder {
                private Drawable buyButtonBackground;
                private TextView buyButton;
                private View distanceView;
                private TextView specialTagView;
                private View specialTagIconView;
                private String goodsId;
                private View itemView;
                private View dividerView;
                private TextView nameView;
                private TextView originalPriceView;
                private TextView salesPriceView;
                private View salesIconView;
                private View salesInfoView;
                private LinearLayout priceWrap;
                private TextView reducePriceView;
                private TextView promoPriceView;
                private String shopId;
                private View specialTypeView;
                private int position;
                private String clientRpcId;

                private RecyclerHolder(View itemView) {
                    super(itemView);
                    // isHrHidden is declared further down and is reset again at the start of every
                    // bindData.
                    this.isHrHidden = false;
                    this.itemView = itemView;
                    this.nameView = (TextView) itemView.findViewWithTag("goodsNameView");
                    this.buyButton = (TextView) itemView.findViewWithTag("goodsBtn");
                    this.salesPriceView = (TextView) itemView.findViewWithTag("salesPrice");
                    this.originalPriceView = (TextView) itemView.findViewWithTag("originalPrice");
                    // strike-through with anti-aliasing
                    this.originalPriceView.getPaint().setFlags(17);
                    this.priceWrap = (LinearLayout) itemView.findViewWithTag("salesPriceWrap");
                    this.reducePriceView = (TextView) itemView.findViewWithTag("reducePrice");
                    this.promoPriceView = (TextView) itemView.findViewWithTag("promoPrice");
                    this.salesIconView = itemView.findViewWithTag("salesIcon");
                    this.salesInfoView = itemView.findViewWithTag("salesInfo");
                    // The rounded backgrounds are built once per holder, because they do not
                    // depend on row data.
                    Drawable distanceBg = CommonShape.build().setColor(-1728053248).setRadius((float) CommonUtils.dp2Px(15.0f)).show();
                    this.distanceView = itemView.findViewWithTag("distanceView");
                    this.distanceView.setBackground(distanceBg);
                    this.specialTypeView = itemView.findViewWithTag("specialType");
                    Drawable specialBg = CommonShape.build().setColor(-4092095).setRadii(0, CommonUtils.dp2Px(1.0f), CommonUtils.dp2Px(1.0f), 0).show();
                    this.specialTagView = (TextView) itemView.findViewWithTag("specialTag");
                    this.specialTagView.setBackground(specialBg);
                    Drawable specialTagIconBg = CommonShape.build().setColor(-199197).setRadius((float) CommonUtils.dp2Px(1.0f)).setStroke(1, -2311550).show();
                    this.specialTagIconView = itemView.findViewWithTag("specialTagIcon");
                    this.specialTagIconView.setBackground(specialTagIconBg);
                    this.dividerView = itemView.findViewWithTag("isLorrezoHr");
                }

                private boolean isHrHidden;

                /**
                 * Runs on every (re)bind of a recycled holder, after MistViewBinder has bound the
                 * same JSON. Every view it touches is therefore reset here rather than assumed.
                 */
                public void bindData(final JSONObject data) {
                    if (data != null) {
                        this.goodsId = data.getString("goodsId");
                        this.shopId = data.getString("shopId");
                        String pos = data.getString("_index");
                        // Parses the 1-based "_index" that Holder.bindData wrote into every goods
                        // object.
                        this.position = Integer.valueOf(pos).intValue();
                        this.clientRpcId = data.getString("clientRpcId");
                        Map<String, String> semExpParams = new HashMap();
                        semExpParams.put("itemid", this.goodsId);
                        semExpParams.put("shopid", this.shopId);
                        // The semantic tag and the exposure event carry the same item and shop
                        // ids. The exposure is sent on every bind, including rebinds of recycled
                        // rows.
                        SemMonitorWrap.setSemTag(this.itemView, "a1.b1.c7.d331", this.clientRpcId, "item", this.position, semExpParams);
                        Map<String, String> exposeParams = new HashMap();
                        exposeParams.put("itemid", this.goodsId);
                        exposeParams.put("shopid", this.shopId);
                        exposeParams.put("pos", String.valueOf(this.position));
                        exposeParams.put("semtype", "item");
                        exposeParams.put("semspace", "a1.b1.c7.d331");
                        SpmMonitorWrap.behaviorExpose(this.itemView.getContext(), "a13.b205.c13764", exposeParams);
                        String shopName = data.getString("shopName");
                        String name = data.getString("goodsName");
                        StringBuilder nameBuilder = new StringBuilder();
                        // With a shop name, the text is "<shopName> <goodsName>", for example
                        // "ShopA" and "Set" give "ShopA Set". Otherwise only the goods name is
                        // shown.
                        if (!TextUtils.isEmpty(shopName)) {
                            nameBuilder.append(shopName).append(" ").append(name);
                        } else {
                            nameBuilder.append(name);
                        }
                        this.nameView.setText(nameBuilder);
                        // The line count is known only after layout, so the check is posted. It
                        // runs after the divider state set at the end of this method, and hides
                        // the divider whenever the name wraps to two or more lines.
                        this.nameView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (RecyclerHolder.this.nameView != null && RecyclerHolder.this.nameView.getLineCount() > 1) {
                                    RecyclerHolder.this.dividerView.setVisibility(View.GONE);
                                }
                            }
                        });
                        // Reset because holders are recycled. A "SUPPORT_KB_CARD" special type or
                        // vertically stacked prices set it to true.
                        this.isHrHidden = false;
                        if (TextUtils.equals("SUPPORT_KB_CARD", data.getString("specialType"))) {
                            this.specialTypeView.setVisibility(View.VISIBLE);
                            this.isHrHidden = true;
                        } else {
                            this.specialTypeView.setVisibility(View.GONE);
                        }
                        this.buyButtonBackground = CommonShape.build().setColor(-42752).setRadius((float) CommonUtils.dp2Px(29.0f)).show();
                        this.buyButton.setBackground(this.buyButtonBackground);
                        this.buyButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
                        this.buyButton.setText("购买");
                        String price = data.getString("salesPrice");
                        String unit = data.getString("priceUnit");
                        String originalPrice = data.getString("original");
                        SpannableStringBuilder priceBuilder = new SpannableStringBuilder();
                        // The 23dp size span covers only the price characters, and the unit is
                        // appended after it at the default size. For example, "29.9" plus a unit
                        // gets its span over 0..4.
                        if (price != null) {
                            priceBuilder.append(price);
                            priceBuilder.setSpan(new AbsoluteSizeSpan(CommonUtils.dp2Px(23.0f)), 0, price.length(), 33);
                        }
                        if (unit != null) {
                            priceBuilder.append(unit);
                        }
                        this.salesPriceView.setText(priceBuilder);
                        String promoPrice = data.getString("promoPrice");
                        String brandTitle = data.getString("brandTitle");
                        // A non-empty brandTitle takes priority over promoPrice. The view is
                        // hidden only when both are empty.
                        if (TextUtils.isEmpty(brandTitle)) {
                            if (TextUtils.isEmpty(promoPrice)) {
                                this.promoPriceView.setVisibility(View.GONE);
                            } else {
                                this.promoPriceView.setText(promoPrice);
                                this.promoPriceView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            this.promoPriceView.setText(brandTitle);
                            this.promoPriceView.setVisibility(View.VISIBLE);
                        }
                        PurchaseUtil.setContentDesc(this.salesPriceView, "现价" + price + unit);
                        PurchaseUtil.setContentDesc(this.originalPriceView, "门店价" + originalPrice);
                        String salesIcon = data.getString("salesIcon");
                        int salesPriceWidth = CommonUtils.getViewWidth(this.salesPriceView);
                        int originalPriceWidth = CommonUtils.getViewWidth(this.originalPriceView);
                        int salesIconWidth = CommonUtils.getViewWidth(this.salesIconView);
                        // A row without salesIcon data does not count the icon view's width toward
                        // the price row.
                        if (TextUtils.isEmpty(salesIcon)) {
                            salesIconWidth = 0;
                        }
                        int pricesWidth = (salesPriceWidth + originalPriceWidth) + salesIconWidth;
                        int reducePriceWidth = CommonUtils.getViewWidth(this.reducePriceView);
                        pricesWidth += reducePriceWidth;
                        int salesInfoWidth = CommonUtils.getViewWidth(this.salesInfoView);
                        // Available width is the screen minus 189dp when salesInfo measures 60dp
                        // or less. Otherwise it is the screen minus 129dp minus salesInfo's width.
                        // At 3px per dp on a 1080px screen, the first case gives 1080 - 567 =
                        // 513px.
                        if (salesInfoWidth <= CommonUtils.dp2Px(60.0f)) {
                            salesInfoWidth = CommonUtils.getScreenWidth() - CommonUtils.dp2Px(189.0f);
                        } else {
                            salesInfoWidth = (CommonUtils.getScreenWidth() - CommonUtils.dp2Px(129.0f)) - salesInfoWidth;
                        }
                        // stack the prices vertically when they don't fit in one row
                        if (pricesWidth >= salesInfoWidth) {
                            this.priceWrap.setOrientation(1);
                            this.isHrHidden = true;
                        } else {
                            this.priceWrap.setOrientation(0);
                        }
                        // The spm id ends with the 1-based position, so the second row gets
                        // "a13.b205.c13764.2".
                        final String spmExpId = "a13.b205.c13764." + pos;
                        final JSONObject clickData = data;
                        // The listener is replaced on each bind, so it always uses this row's
                        // current JSON and ids. isFastClick filters rapid repeat taps before the
                        // jump URL opens and the click is logged.
                        this.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!CommonUtils.isFastClick()) {
                                    AlipayUtils.executeUrl(clickData.getString("jumpUrl"));
                                    HashMap<String, String> itemClickParams = new HashMap();
                                    itemClickParams.put("shopid", RecyclerHolder.this.shopId);
                                    itemClickParams.put("itemid", RecyclerHolder.this.goodsId);
                                    itemClickParams.put("objectid", RecyclerHolder.this.goodsId);
                                    itemClickParams.put("sourceid", clickData.getString("comeFrom"));
                                    itemClickParams.put("status", clickData.getString("status"));
                                    itemClickParams.put("industry", clickData.getString("industry"));
                                    SpmMonitorWrap.behaviorClick(v.getContext(), spmExpId, itemClickParams);
                                }
                            }
                        });
                        SpmMonitorWrap.setViewSpmTag(spmExpId, this.itemView);
                        // The divider is applied once, after every reason to hide it has been
                        // collected.
                        if (this.isHrHidden) {
                            this.dividerView.setVisibility(View.GONE);
                        } else {
                            this.dividerView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            public GoodsAdapter(Context context) {
                this.context = context;
            }

            @Override
            public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Uses the layout name stored by the most recent setData.
                return new RecyclerHolder(MistLayoutInflater.from(this.context).inflate(this.itemViewLayout, parent, false));
            }

            @Override
            public void onBindViewHolder(RecyclerHolder holder, int position) {
                // The Mist template binding runs first, and holder.bindData then overrides the
                // views it manages.
                MistViewBinder.from().bind(this.templateContext.env, this.templateContext.model, this.goodsList.getJSONObject(position), holder.itemView, null);
                holder.bindData(this.goodsList.getJSONObject(position));
            }

            @Override
            public int getItemCount() {
                return (this.goodsList == null || this.goodsList.size() <= 0) ? 0 : this.goodsList.size();
            }

            /**
             * Only stores references. The caller decides whether notifyDataSetChanged is needed.
             */
            public void setData(JSONArray goodsList, String itemViewLayout, TemplateContext context) {
                this.goodsList = goodsList;
                this.itemViewLayout = itemViewLayout;
                this.templateContext = context;
            }
        }
    }
}
