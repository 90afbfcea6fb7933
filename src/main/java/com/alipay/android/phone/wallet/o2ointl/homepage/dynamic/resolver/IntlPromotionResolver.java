/*
 * Renders a home-page promotion section as a three-column grid of coupon and sale cards, driven by
 * the section's business JSON and a resolver config that names the card layout. The resolver
 * creates an IntlHomePromotionHolder, and each bind calls refresh(), which builds a fresh
 * IntlPromotionAdapter over the item list and sets up either a paging "refresh" control or a
 * "more" link in the header. The adapter binds each card, logs exposure and click tracking with an
 * SPM id derived from the item's absolute index, and runs the collect-coupon flow through a
 * GetVoucherHelper. In "refresh" mode the holder and adapter share currentPage, which selects
 * which slice of three items is shown.
 */
package com.alipay.android.phone.wallet.o2ointl.homepage.dynamic.resolver;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.AreaInfo;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolver;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolverHolder;
import com.alipay.android.phone.wallet.o2ointl.base.util.IntlImageUrlBinder;
import com.alipay.android.phone.wallet.o2ointl.base.widget.fixedratio.FixedRatioFrameLayout;
import com.alipay.android.phone.wallet.o2ointl.homepage.dynamic.widget.GetVoucherLoadingLayout;
import com.alipay.android.phone.wallet.o2ointl.homepage.dynamic.widget.GridItemDecoration;
import com.alipay.android.phone.wallet.o2ointl.shopdetail.dynamic.GetVoucherHelper;
import com.lorrezo.android.mist.core.MistLayoutInflater;

/**
 * Resolver for the promotion section: it supplies the holder type, and every bind is handed to
 * that holder's refresh().
 */
public class IntlPromotionResolver extends IntlResolver {
    /**
     * Key names used to read the section JSON, each item object in itemList, and the resolver
     * config.
     */
    private static class Attrs {
        static final String type = "type";
        static final String moreJumpUrl = "moreJumpUrl";
        static final String moreJumpText = "moreJumpText";
        static final String title = "title";
        static final String itemList = "itemList";
        static final String name = "name";
        static final String jumpUrl = "jumpUrl";
        static final String imageUrl = "imageUrl";
        static final String distance = "distance";
        static final String collectedCount = "collectedCount";
        static final String spmType = "spmType";
        static final String recommendType = "recommendType";
        static final String promotionType = "promotionType";
        static final String promotionId = "promotionId";
        static final String anchorType = "anchorType";
        static final String anchorUrl = "anchorUrl";
        static final String anchorText = "anchorText";
        static final String actionUrl = "actionUrl";
        static final String actionText = "actionText";
        static final String used = "used";
        static final String collected = "collected";
        static final String shopId = "shopId";

        /**
         * Key in the resolver config whose value is the layout name inflated for each grid card.
         */
        private static class Config {
            static final String gridItem = "gridItem";
        }
    }

    /**
     * Called by the IntlResolver base to wrap the section's root view; bindInternal relies on the
     * holder being this exact type.
     */
    @Override
    protected IntlResolverHolder createHolder(View itemView) {
        return new IntlHomePromotionHolder(itemView);
    }

    /**
     * The cast is only valid because createHolder always returns an IntlHomePromotionHolder; the
     * method returns true whatever the data holds.
     */
    @Override
    protected boolean bindInternal(IntlResolverHolder holder) {
        IntlHomePromotionHolder homePromotionHolder = (IntlHomePromotionHolder) holder;
        homePromotionHolder.refresh();
        return true;
    }

    /**
     * Adapter for the grid cards; in "refresh" mode it exposes only a three-item page of the list
     * at a time, otherwise every item.
     */
    private static class IntlPromotionAdapter extends RecyclerView.Adapter<IntlPromotionAdapter.IntlPromotionViewHolder> {
        private IntlHomePromotionHolder parentHolder;
        private Context context;
        /**
         * Zero-based page index used only in "refresh" mode; IntlHomePromotionHolder.refreshGrid
         * advances and wraps it.
         */
        private int currentPage = 0;
        private String displayType;
        private JSONArray items;
        private String itemLayoutName;
        private AreaInfo areaInfo;
        private String channelInfo;

        /**
         * Reads the display type, item array, area info and channel string from the section JSON;
         * "_areaInfo" must hold an AreaInfo object, since the tracking code reads its fields on
         * every bind.
         */
        public IntlPromotionAdapter(Context context, JSONObject data, String itemLayoutName, IntlHomePromotionHolder parentHolder) {
            this.context = context;
            this.displayType = data.getString(Attrs.type);
            this.items = data.getJSONArray(Attrs.itemList);
            this.areaInfo = (AreaInfo) data.get("_areaInfo");
            this.channelInfo = data.getString("_chInfo");
            this.itemLayoutName = itemLayoutName;
            this.parentHolder = parentHolder;
        }

        /**
         * Number of three-item pages, rounding up: 6 items give 2 pages, 7 items give 3 pages. It
         * reads items.size() directly, so it assumes the list is present.
         */
        private int getPageCount() {
            int page = 0;
            int itemCount = items.size();
            if (itemCount % 3 == 0) {
                page = itemCount / 3;
            } else {
                page = itemCount / 3 + 1;
            }

            return page;
        }

        /**
         * A null or empty list yields 0. Outside "refresh" mode the whole list is shown; in
         * "refresh" mode it is limited to the current page's slice.
         */
        @Override
        public int getItemCount() {
            int itemCount = 0;
            if (items != null && items.size() > 0) {
                itemCount = items.size();
                // With 7 items, pages 0 and 1 report 3 cards and the last page (2) reports 7 % 3 =
                // 1. With 6 items every page reports 3. With 2 items the only page is the last one
                // and reports 2.
                if ("refresh".equals(displayType)) {
                    if (itemCount % 3 == 0) {
                        itemCount = Math.min(itemCount, 3);
                    } else {
                        if (currentPage < getPageCount() - 1) {
                            itemCount = Math.min(itemCount, 3);
                        } else {
                            itemCount = itemCount % 3;
                        }
                    }
                }
            }

            return itemCount;
        }

        /**
         * Binds one card. It resolves the item for this slot, lets the parent holder bind the
         * generic layout, logs exposure, sets the SPM tags, and then configures the image,
         * distance row, sale or coupon styling, and anchor badge.
         */
        @Override
        public void onBindViewHolder(final IntlPromotionViewHolder holder, int position) {
            JSONObject data = null;

            // In "refresh" mode the slot is offset into the current page, so page 1, slot 2 reads
            // item 5.
            if ("refresh".equals(displayType)) {
                data = items.getJSONObject(currentPage * 3 + position);
            } else {
                data = items.getJSONObject(position);
            }

            // boundData records which item this recycled view now shows; the voucher callback
            // compares against it before touching the view.
            parentHolder.bindView(holder.itemView, data);
            holder.boundData = data;

            // From here on, position is the absolute item index, so the SPM ids stay stable for
            // the same item on any page.
            if ("refresh".equals(displayType)) {
                position = currentPage * 3 + position;
            }

            // The SPM suffix is 1-based: absolute index 5 gives suffix 6. The same id is reused by
            // the card's click tracking below.
            String promotionSpmId = String.format("a108.b553.c19249.%d", position + 1);
            parentHolder.newSpmTracker(promotionSpmId)
                    .addExtParam("couponid", data.getString(Attrs.promotionId))
                    .addExtParam("shopid", data.getString(Attrs.shopId))
                    .addExtParam("areaType", areaInfo.areaType)
                    .addExtParam("areaCode", areaInfo.areaCode)
                    .addExtParam("promotionType", data.getString(Attrs.promotionType))
                    .addExtParam("recommendType", data.getString(Attrs.recommendType))
                    .addExtParam("spmType", data.getString(Attrs.spmType))
                    .exposure(holder.itemView.getContext());

            // 设置当前点击打点的spm
            String clickSpmId = "a108.b553.c19249.d34951_" + (position + 1);
            parentHolder.setViewSpmTag(holder.actionFrameLayout, clickSpmId);
            // 设置曝点的spm
            parentHolder.setViewSpmTag(holder.imageView, promotionSpmId);

            // The action button's click listeners and the voucher callback read this tag when they
            // fire, so it has to be set on every bind, before a click can happen.
            holder.actionFrameLayout.setTag(clickSpmId);

            if (data != null) {
                final JSONObject actionData = data;
                // A click on the whole card logs a click with the same parameters as the exposure
                // and then opens the item's jumpUrl.
                holder.promotionItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        parentHolder.newSpmTracker(promotionSpmId)
                                .addExtParam("couponid", actionData.getString(Attrs.promotionId))
                                .addExtParam("shopid", actionData.getString(Attrs.shopId))
                                .addExtParam("areaType", areaInfo.areaType)
                                .addExtParam("areaCode", areaInfo.areaCode)
                                .addExtParam("promotionType", actionData.getString(Attrs.promotionType))
                                .addExtParam("recommendType", actionData.getString(Attrs.recommendType))
                                .addExtParam("spmType", actionData.getString(Attrs.spmType))
                                .click(holder.itemView.getContext());
                        AlipayUtils.executeUrl(actionData.getString(Attrs.jumpUrl));
                    }
                });

                // The placeholder drawable is looked up by resource name in the wallet package at
                // bind time; the image is loaded at the size of the view.
                IntlImageUrlBinder.newBinder()
                        .useViewSize()
                        .defaultImage(context.getResources()
                                .getIdentifier("mask_loading_img", "drawable", "com.alipay.android.phone.wallet.o2ointl"))
                        .url(data.getString(Attrs.imageUrl))
                        .bizId("O2OIntl_home")
                        .bind(holder.imageView);

                String promotionType = data.getString(Attrs.promotionType);

                // The distance row is shown when a distance is present, or when a "sale" item has
                // a collected count. For example, a coupon that has only a collected count and no
                // distance hides the row.
                if (TextUtils.isEmpty(data.getString(Attrs.distance))
                        && (TextUtils.isEmpty(data.getString(Attrs.collectedCount))
                        || !"sale".equals(promotionType))) {
                    holder.distanceLayout.setVisibility(View.GONE);
                } else {
                    holder.distanceLayout.setVisibility(View.VISIBLE);
                }

                // Sale items show struck-through original and discounted prices, plus a collected
                // count inside the price layout, and no action button. Every other type uses the
                // bold title style, the standalone collected count and the action button.
                if ("sale".equals(promotionType)) {
                    holder.promotionTitleTextView.setTextColor(Color.parseColor("#666666"));
                    holder.promotionTitleTextView.setTypeface(null, Typeface.NORMAL);
                    holder.collectedCountTextView.setVisibility(View.GONE);
                    holder.actionFrameLayout.setVisibility(View.GONE);
                    holder.collectedCountTextViewInLayout.setVisibility(View.VISIBLE);
                    holder.discountPriceLayout.setVisibility(View.VISIBLE);
                    holder.originalPriceLayout.setVisibility(View.VISIBLE);

                    // The strike-through flag is ORed into the existing paint flags so the other
                    // flags stay in place. Nothing in this code clears it again if the view is
                    // later reused for a non-sale item.
                    holder.originalPriceTextView.getPaint().setFlags(holder.originalPriceTextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.originalCurrencyTextView.getPaint().setFlags(holder.originalCurrencyTextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    // Each visibility is set explicitly in both branches because a recycled card
                    // may still carry the other type's state.
                    holder.promotionTitleTextView.setTextColor(Color.parseColor("#FB6165"));
                    holder.promotionTitleTextView.setTypeface(null, Typeface.BOLD);
                    holder.collectedCountTextView.setVisibility(View.VISIBLE);
                    holder.collectedCountTextViewInLayout.setVisibility(View.GONE);
                    holder.actionFrameLayout.setVisibility(View.VISIBLE);
                    holder.discountPriceLayout.setVisibility(View.GONE);
                    holder.originalPriceLayout.setVisibility(View.GONE);

                    // Only non-sale cards have an action button, so only they get its state and
                    // listener.
                    bindActionButton(holder, data);
                }

                // An anchor image URL takes priority over anchor text. Text is shown only when
                // anchorText is present and anchorType is non-empty.
                if (TextUtils.isEmpty(data.getString(Attrs.anchorUrl))) {
                    holder.anchorImageView.setVisibility(View.GONE);

                    if (TextUtils.isEmpty(data.getString(Attrs.anchorText))) {
                        holder.anchorTextView.setVisibility(View.GONE);
                    } else {
                        holder.anchorTextView.setVisibility(View.VISIBLE);

                        String anchorType = data.getString(Attrs.anchorType);
                        if (!TextUtils.isEmpty(anchorType)) {
                            // Each known anchor type maps to a background drawable found by name.
                            // Any other non-empty value leaves the text visible with whatever
                            // background the view already has.
                            switch (anchorType) {
                                case "saleable":
                                    holder.anchorTextView.setBackground(context.getResources()
                                            .getDrawable(context.getResources()
                                                    .getIdentifier("home_promotion_anchor_bg_purple", "drawable",
                                                            "com.alipay.android.phone.wallet.o2ointl")));
                                    break;
                                case "normal":
                                    holder.anchorTextView.setBackground(context.getResources()
                                            .getDrawable(context.getResources()
                                                    .getIdentifier("home_promotion_anchor_bg_red", "drawable",
                                                            "com.alipay.android.phone.wallet.o2ointl")));
                                    break;
                                case "showCity":
                                    holder.anchorTextView.setBackground(context.getResources()
                                            .getDrawable(context.getResources()
                                                    .getIdentifier("home_promotion_anchor_bg_blue", "drawable",
                                                            "com.alipay.android.phone.wallet.o2ointl")));
                                    break;
                            }
                        } else {
                            holder.anchorTextView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    holder.anchorImageView.setVisibility(View.VISIBLE);
                    holder.anchorTextView.setVisibility(View.GONE);

                    // Passing 0 as the default image means no placeholder is requested while the
                    // anchor image loads.
                    IntlImageUrlBinder.newBinder()
                            .useViewSize()
                            .defaultImage(0)
                            .url(data.getString(Attrs.anchorUrl))
                            .bizId("O2OIntl_home")
                            .bind(holder.anchorImageView);
                }
            }
        }

        /**
         * Sets the action button to one of three states from the item's flags: used (grey, no
         * click), collected (yellow, opens actionUrl), or collectable (blue, starts the collect
         * request). The collect callback calls this method again after it updates the item.
         */
        private void bindActionButton(final IntlPromotionViewHolder holder, final JSONObject data) {
            // A missing Boolean in the JSON counts as false for both flags.
            boolean collected = data.getBoolean(Attrs.collected) == null ? false : data.getBoolean(Attrs.collected);
            boolean used = data.getBoolean(Attrs.used) != null ? data.getBoolean(Attrs.used) : false;

            holder.actionTextView.setText(data.getString(Attrs.actionText));

            // "used" is checked first, so an item that is both used and collected is shown as
            // used.
            if (used) {
                holder.actionTextView.setTextColor(Color.parseColor("#999999"));
                holder.actionFrameLayout.setBackground(context.getResources()
                        .getDrawable(context.getResources()
                                .getIdentifier("home_promotion_action_background_grey", "drawable",
                                        "com.alipay.android.phone.wallet.o2ointl")));
                // The listener is cleared because the recycled view may still hold the listener
                // from an earlier state.
                holder.actionFrameLayout.setOnClickListener(null);
            } else if (collected) {
                holder.actionTextView.setTextColor(Color.parseColor("#F5A911"));
                holder.actionFrameLayout.setBackground(context.getResources()
                        .getDrawable(context.getResources()
                                .getIdentifier("home_promotion_action_background_yellow", "drawable",
                                        "com.alipay.android.phone.wallet.o2ointl")));
                // Click tracking here sends coupontype "use" and the current tag's SPM id, then
                // opens the item's actionUrl.
                holder.actionFrameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        parentHolder.newSpmTracker(holder.actionFrameLayout.getTag().toString())
                                .addExtParam("couponid", data.getString(Attrs.promotionId))
                                .addExtParam("coupontype", "use")
                                .addExtParam("shopid", data.getString(Attrs.shopId))
                                .addExtParam("areaType", areaInfo.areaType)
                                .addExtParam("areaCode", areaInfo.areaCode)
                                .click(context);
                        AlipayUtils.executeUrl(data.getString(Attrs.actionUrl));
                    }
                });
            } else {
                // A new helper is attached to the view holder on each collectable bind, replacing
                // any earlier helper; the click listener below always uses the latest one.
                holder.mGetVoucherHelper = new GetVoucherHelper(context) {

                    @Override
                    protected void notifyVoucherChanged(boolean success, String promotionId, boolean collected, String actionText, String actionUrl) {
                        String currentPromotionId = data.getString(Attrs.promotionId);

                        // The callback can arrive after the view has been recycled for another
                        // item. The UI is only updated when the promotionId the view is currently
                        // bound to matches the one that was requested.
                        if (holder.boundData != null
                                && TextUtils.equals(holder.boundData.getString(Attrs.promotionId), promotionId)) {
                            holder.getVoucherProgressView.hideLoading();

                            if (success) {
                                // On success the new state is written into the item JSON, and
                                // bindActionButton runs again. With collected now true it takes
                                // the yellow "use" branch and installs the new actionUrl.
                                data.put(Attrs.collected, collected);
                                data.put(Attrs.actionText, actionText);
                                data.put(Attrs.actionUrl, actionUrl);

                                IntlPromotionAdapter.this.bindActionButton(holder, data);
                            } else {
                                // The click handler cleared the button text while loading, so on
                                // failure the original actionText is put back.
                                holder.actionTextView.setText(data.getString(Attrs.actionText));
                            }
                        }

                        // The apply result is logged whether or not the view still shows this
                        // item, using the promotionId captured when the button was bound.
                        parentHolder.newSpmTracker(holder.actionFrameLayout.getTag().toString())
                                .addExtParam("couponid", currentPromotionId)
                                .addExtParam("coupontype", "apply")
                                .addExtParam("couponstatus", success ? "success" : "fail")
                                .addExtParam("shopid", data.getString(Attrs.shopId))
                                .addExtParam("areaType", areaInfo.areaType)
                                .addExtParam("areaCode", areaInfo.areaCode)
                                .click(IntlPromotionAdapter.this.context);
                    }
                };
                holder.actionTextView.setTextColor(Color.parseColor("#108ee9"));
                holder.actionFrameLayout.setBackground(context.getResources()
                        .getDrawable(context.getResources()
                                .getIdentifier("home_promotion_action_background_blue", "drawable",
                                        "com.alipay.android.phone.wallet.o2ointl")));

                // The click shows the loading indicator, blanks the text, and asks the helper to
                // collect this coupon, passing along the SPM id held in the button's tag.
                holder.actionFrameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String spmId = holder.actionFrameLayout.getTag().toString();

                        holder.getVoucherProgressView.showLoading();
                        holder.actionTextView.setText("");
                        holder.mGetVoucherHelper.addVoucher(data.getString(Attrs.promotionId)
                                , data.getString(Attrs.shopId), areaInfo.areaType, channelInfo, spmId);
                    }
                });
            }
        }

        /**
         * Inflates the config-named layout through MistLayoutInflater, not from an Android
         * resource id.
         */
        @Override
        public IntlPromotionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MistLayoutInflater inflater = MistLayoutInflater.from(parent.getContext());
            View view = inflater.inflate(itemLayoutName, parent, false);
            IntlPromotionViewHolder holder = new IntlPromotionViewHolder(view);

            return holder;
        }

        /**
         * Puts the paging back to the first page; refresh() calls it right after creating the
         * adapter.
         */
        public void reset() {
            currentPage = 0;
        }

        /**
         * Holds the card's sub-views, found by view tag in the inflated layout, along with the
         * current voucher helper and the item currently bound.
         */
        public static class IntlPromotionViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            ImageView imageView;
            TextView promotionTitleTextView;
            TextView collectedCountTextView;
            TextView actionTextView;
            TextView originalPriceTextView;
            TextView anchorTextView;
            TextView currencyTextView;
            LinearLayout discountPriceLayout;
            ImageView anchorImageView;
            LinearLayout originalPriceLayout;
            TextView originalCurrencyTextView;
            TextView collectedCountTextViewInLayout;
            GetVoucherLoadingLayout getVoucherProgressView;
            View promotionItemView;
            FrameLayout actionFrameLayout;
            LinearLayout distanceLayout;
            FixedRatioFrameLayout ratioLayout;

            GetVoucherHelper mGetVoucherHelper;
            JSONObject boundData;

            /**
             * Every lookup uses findViewWithTag, so the inflated layout has to carry these exact
             * tag strings.
             */
            IntlPromotionViewHolder(View itemView) {
                super(itemView);

                this.itemView = itemView;
                this.promotionItemView = itemView;
                this.imageView = (ImageView) itemView.findViewWithTag("imageView");
                this.promotionTitleTextView = (TextView) itemView.findViewWithTag("promotion_title_textView");
                this.collectedCountTextView = (TextView) itemView.findViewWithTag("collected_count_textView");
                this.actionTextView = (TextView) itemView.findViewWithTag("action_text_view");
                this.originalPriceTextView = (TextView) itemView.findViewWithTag("original_price_textView");
                this.anchorTextView = (TextView) itemView.findViewWithTag("anchor_textView");
                this.currencyTextView = (TextView) itemView.findViewWithTag("currency_textView");
                this.discountPriceLayout = (LinearLayout) itemView.findViewWithTag("discount_price_layout");
                this.anchorImageView = (ImageView) itemView.findViewWithTag("anchor_imageView");
                this.originalPriceLayout = (LinearLayout) itemView.findViewWithTag("original_price_layout");
                this.originalCurrencyTextView = (TextView) itemView.findViewWithTag("currency_textView_1");
                this.collectedCountTextViewInLayout = (TextView) itemView.findViewWithTag("collected_count_textView_1");
                this.getVoucherProgressView = (GetVoucherLoadingLayout) itemView.findViewWithTag("get_voucher_loading");
                this.actionFrameLayout = (FrameLayout) itemView.findViewWithTag("action_frame_layout");
                this.distanceLayout = (LinearLayout) itemView.findViewWithTag("distance_layout");
                this.ratioLayout = (FixedRatioFrameLayout) itemView.findViewWithTag("ratio_layout");
                // Fixes the image container's aspect ratio at 1.33.
                this.ratioLayout.getFixedRatioSupporter().setRatio(1.33f);
            }
        }
    }

    /**
     * Holder for the whole section: the header with title, "more" link or refresh control, and the
     * RecyclerView grid. It owns the adapter and changes its currentPage when the refresh control
     * is clicked.
     */
    static class IntlHomePromotionHolder extends IntlResolverHolder {
        private RecyclerView promotionRecyclerView;
        private IntlPromotionAdapter promotionAdapter;
        TextView moreTextView;
        TextView titleTextView;
        private TextView refreshTextView;
        private RelativeLayout moreLinearLayout;
        ImageView arrowImage;
        LinearLayout promotionTitleLayout;

        /**
         * Spacing passed to the grid decoration, 2dp converted to pixels once per holder.
         */
        private int gridItemSpacing = CommonUtils.dp2Px(2.0f);
        /**
         * Width cap for the "more" text when it must be shortened, measured once in the
         * constructor.
         */
        int moreTextWidth;

        public IntlHomePromotionHolder(View itemView) {
            super(itemView);

            this.refreshTextView = (TextView) itemView.findViewWithTag("refresh_textView");
            this.promotionRecyclerView = (RecyclerView) itemView.findViewWithTag("promotion_recyclerView");
            this.moreTextView = (TextView) itemView.findViewWithTag("more_textView");
            this.titleTextView = (TextView) itemView.findViewWithTag("title_textView");
            this.moreLinearLayout = (RelativeLayout) itemView.findViewWithTag("more_linear_layout");
            this.arrowImage = (ImageView) itemView.findViewWithTag("arrow_image");
            this.promotionTitleLayout = (LinearLayout) itemView.findViewWithTag("promotion_title_layout");

            // The cap is the width of a fixed placeholder string drawn with the more-text paint,
            // so it follows that view's font size.
            moreTextWidth = (int) moreTextView.getPaint().measureText("查看更多....");
            promotionRecyclerView.addItemDecoration(new GridItemDecoration(3, 0, gridItemSpacing));
        }

        /**
         * Gives the title whatever is left of layoutWidth after the space reserved for the "more"
         * text, and ellipsizes at the end.
         */
        final void truncateTitle(float dominator, int layoutWidth) {
            titleTextView.setWidth((int) (layoutWidth - dominator));
            titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        }

        /**
         * Rebinds the section. It builds a new adapter from mBizData, chooses between the paging
         * control and the "more" link, and schedules the header width fitting.
         */
        public void refresh() {
            bindRootView();

            String gridItemName = getResolverConfig().getString(Attrs.Config.gridItem);

            // A new adapter is created on every bind, so the page resets to 0 and the adapter
            // captures the current mBizData.
            promotionAdapter = new IntlPromotionAdapter(getContext(), mBizData, gridItemName, this);
            promotionAdapter.reset();
            promotionRecyclerView.setHasFixedSize(true);
            // Three grid columns, matching the three items per page that the adapter uses.
            promotionRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            promotionRecyclerView.setAdapter(promotionAdapter);

            // The refresh control is shown only in "refresh" mode when the first page has 3 cards,
            // which means at least 3 items; for example, 2 items fall through to the "more" link
            // logic.
            if ("refresh".equals(mBizData.getString("type"))
                    && promotionAdapter.getItemCount() > 2) {
                refreshTextView.setVisibility(View.VISIBLE);
                moreLinearLayout.setVisibility(View.GONE);

                refreshTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshGrid();
                        newSpmTracker("a108.b553.c19249.d34944")
                                .addExtParam("type", "refresh")
                                .click();
                    }
                });
            } else {
                refreshTextView.setVisibility(View.GONE);
                // The "more" link appears only when moreJumpText is present; a click logs "static"
                // tracking and opens moreJumpUrl.
                if (!TextUtils.isEmpty(mBizData.getString(Attrs.moreJumpText))) {
                    moreLinearLayout.setVisibility(View.VISIBLE);
                    // moreJumpText is HTML, so it is rendered through Html.fromHtml here and
                    // stripped to plain text before it is measured below.
                    moreTextView.setText(Html.fromHtml(mBizData.getString(Attrs.moreJumpText)));
                    moreTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            newSpmTracker("a108.b553.c19249.d34944")
                                    .addExtParam("type", "static")
                                    .click();
                            AlipayUtils.executeUrl(mBizData.getString(Attrs.moreJumpUrl));
                        }
                    });
                } else {
                    moreLinearLayout.setVisibility(View.GONE);
                }
            }

            // The 150 ms delay lets the header views lay out first; getWidth() returns 0 before a
            // view's first layout pass, which would break the width maths.
            promotionTitleLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String titleStr = mBizData.getString(Attrs.title);
                    String moreStr = mBizData.getString(Attrs.moreJumpText);
                    if (!TextUtils.isEmpty(titleStr) && !TextUtils.isEmpty(moreStr)) {
                        moreStr = Html.fromHtml(moreStr).toString();
                        float titleWidth = titleTextView.getPaint().measureText(titleStr);
                        float moreWidth = moreTextView.getPaint().measureText(moreStr);
                        // The space available to the title and the "more" text is the header width
                        // minus the arrow icon.
                        int layoutWidth = promotionTitleLayout.getWidth() - arrowImage.getWidth();
                        // Both views start at the natural width of their text; the branches below
                        // shorten them only when the two together overflow.
                        titleTextView.setWidth(Math.round(titleWidth));
                        moreTextView.setWidth(Math.round(moreWidth));

                        // With layoutWidth 300 and a cap of 90: title 200 and more 80 fit, so
                        // nothing changes. With title 180 and more 150, 180 + 90 fits, so the more
                        // text gets 120 and is ellipsized. With title 250 and a long more text,
                        // the more text gets 90 and the title 210.
                        if (titleWidth + moreWidth > layoutWidth) {
                            if (titleWidth > layoutWidth) {
                                // "More" text of up to 4 characters keeps its measured width, and
                                // the title is truncated to the remainder.
                                if (moreStr.length() <= 4) {
                                    // short "more" text keeps its full width
                                    truncateTitle(moreWidth, layoutWidth);
                                } else {
                                    moreTextView.setWidth(moreTextWidth);
                                    moreTextView.setEllipsize(TextUtils.TruncateAt.END);
                                    truncateTitle(moreTextWidth, layoutWidth);// 省略号了
                                }
                            } else {
                                // The title fits on its own, but if it cannot also fit the capped
                                // "more" width, the title gives way, following the same short-text
                                // rule as above.
                                if (titleWidth + moreTextWidth > layoutWidth) {
                                    if (moreStr.length() <= 4) {
                                        // short "more" text keeps its full width
                                        truncateTitle(moreWidth, layoutWidth);
                                    } else {
                                        moreTextView.setWidth(moreTextWidth);
                                        moreTextView.setEllipsize(TextUtils.TruncateAt.END);
                                        truncateTitle(moreTextWidth, layoutWidth);// 省略号了
                                    }
                                } else {
                                    // Here the title keeps its full width and the "more" text
                                    // takes the space that is left, ending in an ellipsis.
                                    moreTextView.setWidth((int) (layoutWidth - titleWidth));
                                    moreTextView.setEllipsize(TextUtils.TruncateAt.END);
                                }
                            }
                        }
                    }
                }
            }, 150);
        }

        /**
         * Moves to the next page and wraps to 0 after the last one: with 7 items the pages go 0,
         * 1, 2, 0. It uses the adapter created by the latest refresh().
         */
        public void refreshGrid() {
            promotionAdapter.currentPage++;
            int pageCount = promotionAdapter.getPageCount();

            if (promotionAdapter.currentPage >= pageCount) {
                promotionAdapter.currentPage = 0;
            }

            // A full data-set change is needed because the card count can change between pages,
            // for example from 3 to 1 on the last page.
            promotionAdapter.notifyDataSetChanged();
        }
    }
}
