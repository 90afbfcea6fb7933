/*
 * Fills a goods detail block with service details and service flow steps. resolve passes the
 * context's JSON to Holder.bindData, which rebuilds the detail section as plain views: one bold
 * title and one bulleted row per detail string for each serviceDetailInfo entry. The
 * serviceFlowGroup.serviceFlowInfo array goes to a one-column RecyclerView inside the view tagged
 * serviceFlowInfoLayout, which is created on the first bind and reused after that. Its adapter
 * inflates each step from the template config's itemView, and each step cell styles its step
 * number and connector dots and hides the dots on the last step.
 */
package com.alipay.android.phone.o2o.purchase.goodsdetail.resolver;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.MistLayoutInflater;

public class DynamicDetailServiceFlowResolver implements IResolver {

    /**
     * The view goes straight to the Holder constructor, which looks up tags on it directly.
     */
    @Override
    public ResolverHolder prepare(View view, Object data) {
        return new DynamicDetailServiceFlowResolver.Holder(view);
    }

    @Override
    public boolean resolve(TemplateContext context, ResolverHolder resolverHolder) {
        // When there is data, context.data must be a JSONObject and resolverHolder must be the
        // Holder made by prepare, since both are cast and used directly.
        if (context.data == null) {
            return false;
        }
        JSONObject jsonResult = (JSONObject) context.data;
        Holder holder = (Holder) resolverHolder;
        holder.bindData(jsonResult, context);
        return true;
    }

    /**
     * Holds the detail and flow containers of one template view and keeps a single adapter across
     * binds.
     */
    public static class Holder extends ResolverHolder {

        private View moreWrap;
        private LinearLayout serviceDetailLayout;
        private LinearLayout serviceFlowLayout;
        private GoodsServiceAdapter adapter;
        private RecyclerView flowRecyclerView;
        private String itemViewName;
        /**
         * Stays zero until the first flow bind; later binds notify the adapter because it is
         * already showing steps.
         */
        private int bindCount = 0;
        private View rootView;

        public Holder(View view) {
            rootView = view;
            serviceDetailLayout = (LinearLayout) view.findViewWithTag("serviceDetailInfoLayout");
            serviceFlowLayout = (LinearLayout) view.findViewWithTag("serviceFlowInfoLayout");
            adapter = new GoodsServiceAdapter(view.getContext());

            // A transparent fill, 1px grey stroke and 25dp radius draw a rounded outline. The
            // template must contain views tagged moreWrap, serviceDetailInfoLayout and
            // serviceFlowInfoLayout.
            Drawable moreWrapBg = CommonShape.build().setColor(0x00ffffff).setStroke(1, 0xffdddddd).setRadius(CommonUtils.dp2Px(25)).show();
            moreWrap = view.findViewWithTag("moreWrap");
            moreWrap.setBackground(moreWrapBg);
        }

        public void bindData(JSONObject jsonResult, TemplateContext context) {
            // The detail section is rebuilt only for a non-empty array; an absent, non-array or
            // empty serviceDetailInfo leaves the rows from the previous bind in place.
            if (jsonResult.containsKey("serviceDetailInfo") && jsonResult.get("serviceDetailInfo") instanceof JSONArray) {
                JSONArray serviceDetailsArrays = jsonResult.getJSONArray("serviceDetailInfo");
                LinearLayout serviceDetailView = serviceDetailLayout;
                if (serviceDetailsArrays != null && serviceDetailsArrays.size() > 0) {
                    // Old rows are removed first so that rebinding does not append a second copy.
                    serviceDetailView.removeAllViews();
                    for (int i = 0; i < serviceDetailsArrays.size(); i++) {
                        JSONObject serviceDetailJson = serviceDetailsArrays.getJSONObject(i);
                        if (serviceDetailJson != null) {
                            // A missing or empty title adds no title view, but the entry's details
                            // are still listed.
                            if (!TextUtils.isEmpty(serviceDetailJson.getString("title"))) {
                                String title = serviceDetailJson.getString("title");
                                TextView titleView = new TextView(rootView.getContext());
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams.setMargins(0,CommonUtils.dp2Px(8),0,CommonUtils.dp2Px(7));
                                titleView.setLayoutParams(layoutParams);
                                titleView.setTextColor(0xff333333);
                                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                                titleView.setText(title);
                                serviceDetailView.addView(titleView);
                            }
                            //详情
                            if (serviceDetailJson.containsKey("details") && serviceDetailJson.get("details") instanceof JSONArray) {
                                JSONArray detailsArrays = serviceDetailJson.getJSONArray("details");
                                // Each element is turned into text with String.valueOf, so numbers
                                // or objects in details appear in their string form.
                                for (Object o:detailsArrays) {
                                    if (o != null) {
                                        String detailContent = String.valueOf(o);
                                        LinearLayout detailContentView = new LinearLayout(rootView.getContext());
                                        detailContentView.setOrientation(LinearLayout.HORIZONTAL);
                                        // An empty detail string still adds a row, but that row
                                        // has no bullet or text.
                                        if (!TextUtils.isEmpty(detailContent)) {
                                            ImageView imageView = new ImageView(rootView.getContext());
                                            // A 3dp image with an 8dp top margin and 7dp right
                                            // margin serves as the bullet before the text.
                                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtils.dp2Px(3), CommonUtils.dp2Px(3));
                                            layoutParams.setMargins(0,CommonUtils.dp2Px(8),CommonUtils.dp2Px(7),0);
                                            imageView.setLayoutParams(layoutParams);
                                            ImageBrowserHelper.getInstance().bindOriginalImage(imageView,"KgWsallJQeKxcqDAKzP2gAAAACMAAQED",0,"o2oPurchase");
                                            TextView contentView = new TextView(rootView.getContext());
                                            contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                                            contentView.setTextColor(0xff333333);
                                            contentView.setText(detailContent);
                                            detailContentView.addView(imageView);
                                            detailContentView.addView(contentView);
                                        }
                                        serviceDetailView.addView(detailContentView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            //服务流程
            JSONObject serviceFlowGroupJson = jsonResult.getJSONObject("serviceFlowGroup");
            // The flow is bound only when serviceFlowGroup holds a serviceFlowInfo array, and this
            // path also needs context.model and its template config to be non-null.
            if (serviceFlowGroupJson != null && serviceFlowGroupJson.containsKey("serviceFlowInfo") && serviceFlowGroupJson.get("serviceFlowInfo") instanceof JSONArray) {
                itemViewName = context.model.getTemplateConfig().getString("itemView");
                JSONArray serviceFlowArrays = serviceFlowGroupJson.getJSONArray("serviceFlowInfo");
                LinearLayout itemContainerView = serviceFlowLayout;
                String targetId = itemViewName;

                if (serviceFlowArrays != null && serviceFlowArrays.size() > 0) {
                    // Reusing a RecyclerView that is already the container's first child keeps
                    // repeated binds from stacking another list.
                    if (itemContainerView.getChildCount() > 0 && itemContainerView.getChildAt(0) instanceof RecyclerView) {
                        flowRecyclerView = (RecyclerView) itemContainerView.getChildAt(0);
                    } else {
                        flowRecyclerView = new RecyclerView(rootView.getContext());
                        // One span makes a single-column list with one step per row.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(rootView.getContext(), 1);
                        flowRecyclerView.setLayoutManager(gridLayoutManager);
                        flowRecyclerView.setHasFixedSize(true);
                        flowRecyclerView.setAdapter(adapter);
                        flowRecyclerView.setNestedScrollingEnabled(false);
                        itemContainerView.addView(flowRecyclerView);
                    }
                    // Example: a first bind with three steps only sets the data, while a second
                    // bind replaces it and calls notifyDataSetChanged.
                    adapter.setData(serviceFlowArrays, targetId, context);
                    if (bindCount != 0) {
                        adapter.notifyDataSetChanged();
                    }
                    bindCount++;
                }
            }
        }

        /**
         * Adapter for flow steps. setData must run before layout, because cells are inflated from
         * itemLayoutId and bound with templateContext.model.
         */
        public class GoodsServiceAdapter extends RecyclerView.Adapter<GoodsServiceAdapter.RecyclerHolder> {

            private JSONArray services;
            private String itemLayoutId;
            private Context context;
            private TemplateContext templateContext;

            public GoodsServiceAdapter(Context ctx) {
                context = ctx;
            }

            @Override
            public int getItemCount() {
                return services != null && services.size() > 0 ? services.size() : 0;
            }

            @Override
            public void onBindViewHolder(RecyclerHolder recyclerHolder, int i) {
                MistCore.getInstance().bindView(templateContext.model, recyclerHolder.itemView, services.getJSONObject(i), null);
                // The step index and the total count let the cell tell whether it is the last one.
                recyclerHolder.bindData(services.getJSONObject(i), i, services.size());
            }

            @Override
            public RecyclerHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                View itemView = MistLayoutInflater.from(context).inflate(itemLayoutId, viewGroup, false);
                return new DynamicDetailServiceFlowResolver.Holder.GoodsServiceAdapter.RecyclerHolder(itemView);
            }

            public void setData(JSONArray datas, String targetId, TemplateContext tempContext) {
                services = datas;
                itemLayoutId = targetId;
                templateContext = tempContext;
            }

            class RecyclerHolder extends RecyclerView.ViewHolder {

                private View dotWrap;

                private RecyclerHolder(View itemView) {
                    super(itemView);
                    // A vertical grey gradient with an 18dp radius styles the step number. dot_top
                    // and dot_bottom share one drawable instance.
                    Drawable bg1 = CommonShape.build().setColors(GradientDrawable.Orientation.TOP_BOTTOM, 0xff6c6c6c, 0xff4a4a4a).setRadius(CommonUtils.dp2Px(18)).show();
                    itemView.findViewWithTag("stepNumView").setBackground(bg1);

                    Drawable dotBg = CommonShape.build().setColor(0xffcccccc).setRadius(CommonUtils.dp2Px(4)).show();
                    View dot_top = itemView.findViewWithTag("dot_top");
                    View dot_bottom = itemView.findViewWithTag("dot_bottom");
                    dot_top.setBackground(dotBg);
                    dot_bottom.setBackground(dotBg);

                    dotWrap = itemView.findViewWithTag("dot_wrap");
                }

                public void bindData(JSONObject jsonObject, int index, int arrsDataSize) {
                    if (jsonObject != null) {
                        // Dots are hidden only on the last step of a list with more than one step.
                        // With three steps, index 2 hides them and indexes 0 and 1 show them; a
                        // single step at index 0 keeps them visible.
                        if (arrsDataSize > 0 && index > 0 && arrsDataSize - 1 == index) {
                            dotWrap.setVisibility(View.GONE);
                        } else {
                            dotWrap.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }
}
