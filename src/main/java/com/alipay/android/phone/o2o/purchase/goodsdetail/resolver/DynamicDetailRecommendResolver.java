/*
 * Renders a two-column grid of recommended goods inside a template view. prepare builds a Holder,
 * which adds a RecyclerView to the view tagged goods_list_wrap, and resolve hands the context's
 * JSON to Holder.bindData. bindData copies shared page fields and a 1-based _index into every
 * goods entry. It then gives the array and the item template name from the template config to
 * GoodsAdapter. The adapter inflates each cell from that template and lets the template engine
 * bind it, then RecyclerHolder styles prices, the buy button and tags and sets up exposure and
 * click tracking.
 */
package com.alipay.android.phone.o2o.purchase.goodsdetail.resolver;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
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
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.MistLayoutInflater;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;
import java.util.Map;

public class DynamicDetailRecommendResolver implements IResolver {

    /**
     * Returns null when no view is given, so resolve then receives a null holder and reports
     * false.
     */
    @Override
    public ResolverHolder prepare(View view, Object object) {
        if (view != null) {
            return new DynamicDetailRecommendResolver.Holder(view);
        }
        return null;
    }

    @Override
    public boolean resolve(TemplateContext context, ResolverHolder resolverHolder) {
        // Without data nothing can be bound, and false tells the caller the view was not resolved.
        if (context.data == null) {
            return false;
        }
        if (resolverHolder != null) {
            // context.data must be a fastjson JSONObject, because any other type makes this cast
            // throw ClassCastException.
            JSONObject jsonResult = (JSONObject) context.data;
            Holder holder = (Holder) resolverHolder;
            holder.bindData(jsonResult, context);
            return true;
        }
        return false;
    }

    /**
     * Owns the grid and its adapter for one template view; the grid is built once in the
     * constructor and refilled by each bindData call.
     */
    public static class Holder extends ResolverHolder implements View.OnAttachStateChangeListener {

        private RecyclerView recyclerView;
        private RelativeLayout listWrap;
        private GoodsAdapter adapter;
        private String itemViewName;
        /**
         * Counts binds that carried a goodsList array; zero means the first bind, when the adapter
         * is only given data and is not notified.
         */
        private int bindCount = 0;

        public Holder(View view) {
            // The template must contain a RelativeLayout tagged goods_list_wrap, otherwise
            // listWrap is null and addView below throws.
            listWrap = (RelativeLayout) view.findViewWithTag("goods_list_wrap");
            adapter = new GoodsAdapter(view.getContext());
            recyclerView = new RecyclerView(view.getContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            recyclerView.setLayoutParams(layoutParams);
            // Two spans give two goods per row, which matches the half-screen cell width that
            // RecyclerHolder uses for logo and price sizing.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(view.getContext(), 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
            // With nested scrolling disabled, the grid does not consume scroll gestures meant for
            // an enclosing scrolling parent.
            recyclerView.setNestedScrollingEnabled(false);
            listWrap.addView(recyclerView);
        }

        public void bindData(JSONObject jsonResult, TemplateContext context) {
            // Binding is skipped when the JSON, the model or its template config is missing, and
            // the grid keeps its previous data.
            if (!(jsonResult == null || context.model == null || context.model.getTemplateConfig() == null)) {
                // The itemView entry names the template that each grid cell is inflated from.
                itemViewName = context.model.getTemplateConfig().getString("itemView");
                // A goodsList that is absent or not a JSONArray leaves the grid untouched and does
                // not count as a bind.
                if (jsonResult.get("goodsList") != null && jsonResult.get("goodsList") instanceof JSONArray) {
                    JSONArray jsonArrays = jsonResult.getJSONArray("goodsList");
                    for (int i = 0; i < jsonArrays.size(); i++) {
                        JSONObject json = jsonArrays.getJSONObject(i);
                        if (json != null) {
                            // Each entry is written in place with the page-level values its cell
                            // needs, because RecyclerHolder reads them only from the entry itself.
                            json.put("shopId", jsonResult.getString("shopId"));
                            json.put("clientRpcId", jsonResult.getString("clientRpcId"));
                            // _index is 1-based: the third entry gets 3, which setSpm uses as the
                            // position and as the last part of the spm id.
                            json.put("_index", i + 1);
                            json.put("industry", jsonResult.getString("industry"));
                            json.put("comeFrom", jsonResult.getString("comeFrom"));
                            json.put("status", jsonResult.getString("status"));
                        }
                    }
                    // The adapter keeps this same JSONArray rather than a copy, including the
                    // fields just written into its entries.
                    adapter.setData(jsonArrays, itemViewName, context);
                    // On later binds the adapter is already attached and showing cells, so the
                    // grid must be told to rebind all of them with the new data.
                    if (bindCount != 0) {
                        adapter.notifyDataSetChanged();
                        O2OLog.getInstance().debug("DynamicDetailRecommendResolver", "adapter notifyDataSetChanged");
                    }
                    bindCount++;
                }
            }
        }

        @Override
        public void onViewAttachedToWindow(View v) {
        }

        /**
         * Releases the adapter's data and context and drops the Holder's view references once the
         * view leaves the window.
         */
        @Override
        public void onViewDetachedFromWindow(View v) {
            if (adapter != null) {
                adapter.onDestroy();
            }
            listWrap = null;
            recyclerView = null;
            itemViewName = null;
        }

        /**
         * Feeds goods entries to the grid. setData must run before the first layout, because
         * onCreateViewHolder needs itemLayoutId and onBindViewHolder needs templateContext.
         */
        public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.RecyclerHolder> {

            private JSONArray goods;
            private String itemLayoutId;
            private Context context;
            private TemplateContext templateContext;

            public GoodsAdapter(Context ctx) {
                context = ctx;
            }

            @Override
            public int getItemCount() {
                // A null array counts as empty, so the grid shows no cells before setData.
                return goods != null && goods.size() > 0 ? goods.size() : 0;
            }

            @Override
            public void onBindViewHolder(RecyclerHolder recyclerHolder, int i) {
                // The template engine binds the entry first, and RecyclerHolder.bindData then sets
                // button, price and tag values on the same views, so its values are the ones left
                // showing.
                MistCore.getInstance().bindView(templateContext.model, recyclerHolder.itemView, goods.getJSONObject(i), null);
                recyclerHolder.bindData(goods.getJSONObject(i));
            }

            @Override
            public RecyclerHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                // Every cell is inflated from the same template, so the view type argument is not
                // used.
                View itemView = MistLayoutInflater.from(context).inflate(itemLayoutId, viewGroup, false);
                return new RecyclerHolder(itemView);
            }

            /**
             * goods is the JSONArray passed in by bindData, so clear() also empties the goods list
             * inside the resolver's JSON.
             */
            public void onDestroy() {
                itemLayoutId = null;
                if (goods != null) {
                    goods.clear();
                    goods = null;
                }
                templateContext = null;
                context = null;
            }

            public void setData(JSONArray datas, String targetId, TemplateContext tempContext) {
                goods = datas;
                itemLayoutId = targetId;
                templateContext = tempContext;
            }

            /**
             * Caches the tagged views of one cell and applies the styling set in code. The cell
             * template must contain every tag looked up here, or the calls on the null view throw.
             */
            class RecyclerHolder extends RecyclerView.ViewHolder {

                private View rootView;
                private View logoWrap;
                private View layoutWrap;
                private TextView buyButton;
                private TextView salesPriceView;
                private TextView originalPriceView;
                private TextView promoPriceView;
                private View specialTypeView;
                private TextView specialTagView;
                private View specialTagIconView;
                private int logoHeight;
                private String shopId;
                private Drawable buttonBackground;
                private int position;
                private String goodsId;
                private String clientRpcId;

                private RecyclerHolder(View itemView) {
                    super(itemView);
                    rootView = itemView;
                    // A transparent fill with a 1px light grey stroke draws the cell border.
                    Drawable drawable = CommonShape.build().setColor(0x00000000).setStroke(1, 0xffebebeb).show();
                    layoutWrap = itemView.findViewWithTag("layout_wrap");
                    layoutWrap.setBackground(drawable);
                    buyButton = (TextView) itemView.findViewWithTag("goodsBtn");
                    salesPriceView = (TextView) itemView.findViewWithTag("salesPrice");
                    originalPriceView = (TextView) itemView.findViewWithTag("originalPrice");
                    // Adds strike-through to the original price; ANTI_ALIAS_FLAG is passed along
                    // because setFlags replaces all paint flags at once.
                    originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    promoPriceView = (TextView) itemView.findViewWithTag("promoPrice");
                    specialTypeView = itemView.findViewWithTag("specialType");

                    Drawable tagDrawable = CommonShape.build().setColor(0xffc18f41).setRadii(0, CommonUtils.dp2Px(1), CommonUtils.dp2Px(1), 0).show();
                    specialTagView = (TextView) itemView.findViewWithTag("specialTag");
                    specialTagView.setBackground(tagDrawable);

                    Drawable iconDrawable = CommonShape.build().setColor(0xfffcf5e3).setRadius(CommonUtils.dp2Px(1)).setStroke(1, 0xffdcba82).show();
                    specialTagIconView = itemView.findViewWithTag("specialTagIcon");
                    specialTagIconView.setBackground(iconDrawable);

                    // The logo is three quarters as tall as the cell is wide, where a cell is half
                    // the screen less 18dp. With a 1080px screen and dp2Px(18) = 54: (540 - 54) /
                    // 4 = 121 by integer division, times 3 gives 363px.
                    logoHeight = (CommonUtils.getScreenWidth() / 2 - CommonUtils.dp2Px(18)) / 4 * 3;
                    logoWrap = itemView.findViewWithTag("logo_wrap");
                    logoWrap.getLayoutParams().height = logoHeight;
                }

                /**
                 * Reads ids and position from the entry, then sets exposure tags, reports an
                 * exposure and installs the click handler on the whole cell. It runs on every
                 * bind, so a recycled cell takes the values of its new entry.
                 */
                private void setSpm(final JSONObject jsonObject) {
                    goodsId = jsonObject.getString("goodsId");
                    shopId = jsonObject.getString("shopId");
                    clientRpcId = jsonObject.getString("clientRpcId");
                    position = jsonObject.getIntValue("_index");
                    // The position is appended to the spm id, so the first entry gets
                    // a13.b205.c481.1.
                    String spmId = "a13.b205.c481." + position;
                    String spaceCode = "a1.b1.c7.d9";
                    String t = "item";

                    Map<String, String> exposeMap = new HashMap<>();
                    exposeMap.put("itemid", goodsId);
                    exposeMap.put("shopid", shopId);
                    SemMonitorWrap.setSemTag(rootView,spaceCode,clientRpcId,t,position,exposeMap);

                    Map<String, String> map = new HashMap<>();
                    map.put("itemid", goodsId);
                    map.put("shopid", shopId);
                    map.put("pos", String.valueOf(position)); // 购买位置
                    map.put("semtype", t);
                    map.put("semspace", spaceCode);
                    // The exposure is reported under the spm id without the position, and pos
                    // carries the position as a separate field.
                    SpmMonitorWrap.behaviorExpose(rootView.getContext(), "a13.b205.c481", map);

                    // The listener captures this entry, so it is replaced on each bind and clicks
                    // always act on the goods currently shown.
                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps for which isFastClick reports true are ignored. Any other tap
                            // opens the entry's jumpUrl and logs a click with shop, goods,
                            // industry, source and status.
                            if (!CommonUtils.isFastClick()) {
                                String url = jsonObject.getString("jumpUrl");
                                AlipayUtils.executeUrl(url);
                                final Map<String, String> args = new HashMap<String, String>();
                                args.put("shopid", shopId);
                                args.put("objectid", goodsId);
                                args.put("industry", jsonObject.getString("industry"));
                                args.put("sourceid", jsonObject.getString("comeFrom"));
                                args.put("status", jsonObject.getString("status"));
                                SpmMonitorWrap.behaviorClick(v.getContext(), spmId, args);
                            }
                        }
                    });
                    SpmMonitorWrap.setViewSpmTag(spmId, rootView);
                }

                /**
                 * Returns the drawn width in pixels of the text at the given size, truncated to
                 * int; null or empty text measures 0.
                 */
                private static int measureTextWidth(String text, float textSize) {
                    int width = 0;
                    if (text != null && !"".equals(text)) {
                        Paint paint = new Paint();
                        paint.setTextSize(textSize);
                        width = (int) paint.measureText(text);
                    }
                    return width;
                }

                /**
                 * Decides whether the original price fits beside the sales price and the button,
                 * and shrinks the sales price when it does not fit even on its own.
                 */
                private void adjustPriceLayout(SpannableStringBuilder priceBuilder, String originalPrice, String realPrice) {
                    // 按钮旁可用于显示价格的宽度
                    int maxWidth = CommonUtils.getScreenWidth() / 2 - CommonUtils.dp2Px(39 + 2);
                    // realWidth adds 14dp to the price measured at 18dp, the size bindData gives
                    // it. Example: a 1080px screen, dp2Px(41) = 123 and a 150px button give
                    // maxWidth 417 and freeWidth 267. A 180px realWidth plus a 100px original
                    // price exceeds that, so the original price is hidden.
                    int realWidth = measureTextWidth(realPrice, CommonUtils.dp2Px(18)) + CommonUtils.dp2Px(14);
                    int oldWidth = measureTextWidth(originalPrice, CommonUtils.dp2Px(13));
                    int btnWidth = CommonUtils.getViewWidth(buyButton);
                    int freeWidth = maxWidth - btnWidth;
                    if ((oldWidth + realWidth) > freeWidth) {
                        originalPriceView.setVisibility(View.GONE);
                    } else {
                        originalPriceView.setVisibility(View.VISIBLE);
                    }
                    if (realWidth > freeWidth) {
                        //如果去除门店价，现价仍然超出，就缩小现价区域的字体
                        for (int i = 18; i > 13; i--) {
                            // Each pass tries the next smaller size, from 17dp down to 13dp. While
                            // the price at that size plus 20dp is still wider than freeWidth, a
                            // size span is set and the loop goes on; it stops at the first size
                            // that fits.
                            int scale = i - 1;
                            // At the smallest size, a 1.5dp bottom padding is added to the sales
                            // price view.
                            if (scale == 13) {
                                salesPriceView.setPadding(0, 0, 0, CommonUtils.dp2Px(1.5f));
                            }
                            if (measureTextWidth(realPrice, CommonUtils.dp2Px(scale)) + CommonUtils.dp2Px(14) + CommonUtils.dp2Px(6) > freeWidth
                                    && realPrice != null) {
                                priceBuilder.setSpan(new AbsoluteSizeSpan(CommonUtils.dp2Px(scale)), 0, realPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                originalPriceView.setText(priceBuilder);
                            } else {
                                break;
                            }
                        }
                    }
                }

                /**
                 * Fills one cell from its entry in this order: tracking, card mark, buy button,
                 * price line and promo text.
                 */
                public void bindData(final JSONObject jsonObject) {
                    if (jsonObject != null) {
                        setSpm(jsonObject);
                        //设置特殊类型标识
                        String type = jsonObject.getString("specialType");
                        // Only the value SUPPORT_KB_CARD shows the special type mark. Any other or
                        // missing value hides it, which also resets a recycled cell.
                        if (TextUtils.equals("SUPPORT_KB_CARD", type)) {
                            specialTypeView.setVisibility(View.VISIBLE);
                        } else {
                            specialTypeView.setVisibility(View.GONE);
                        }

                        //设置按钮
                        buttonBackground = CommonShape.build().setColor(0xffff5900).setRadius(CommonUtils.dp2Px(29)).show();
                        buyButton.setBackground(buttonBackground);
                        buyButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) 12);
                        buyButton.setText("购买");

                        //设置价格
                        String realPrice = jsonObject.getString("salesPrice");
                        String unit = jsonObject.getString("priceUnit");
                        String oldPrice = jsonObject.getString("originalPrice");
                        // The sales price gets an 18dp span that covers only its own characters,
                        // so the unit appended after adjustPriceLayout keeps the view's default
                        // size.
                        SpannableStringBuilder priceBuilder = new SpannableStringBuilder();
                        // This labelled text is used only as the accessibility description, while
                        // adjustPriceLayout measures the bare oldPrice.
                        String originalPrice = "门店价" + oldPrice;
                        if (realPrice != null) {
                            priceBuilder.append(realPrice);
                            priceBuilder.setSpan(new AbsoluteSizeSpan(CommonUtils.dp2Px(18)), 0, realPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        adjustPriceLayout(priceBuilder, oldPrice, realPrice);
                        if (unit != null) {
                            priceBuilder.append(unit);
                        }
                        salesPriceView.setText(priceBuilder);

                        //设置品牌标题或优惠价
                        String promoPrice = jsonObject.getString("promoPrice");
                        String brandTitle = jsonObject.getString("brandTitle");
                        // A brand title takes the slot ahead of the promo price, and the view is
                        // hidden only when both are empty.
                        if (!TextUtils.isEmpty(brandTitle)) {
                            promoPriceView.setText(brandTitle);
                            promoPriceView.setVisibility(View.VISIBLE);
                        } else {
                            if (!TextUtils.isEmpty(promoPrice)) {
                                promoPriceView.setText(promoPrice);
                                promoPriceView.setVisibility(View.VISIBLE);
                            } else {
                                promoPriceView.setVisibility(View.GONE);
                            }
                        }

                        // Screen readers get the sales price with its unit and the labelled
                        // original price.
                        PurchaseUtil.setContentDesc(salesPriceView, "现价" + realPrice + unit);
                        PurchaseUtil.setContentDesc(originalPriceView, originalPrice);
                    }
                }
            }
        }
    }
}
