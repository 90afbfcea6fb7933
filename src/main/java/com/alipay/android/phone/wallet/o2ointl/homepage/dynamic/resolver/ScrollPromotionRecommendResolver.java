/*
 * Renders a promotion recommendation block: a titled, horizontally paged list in which each page
 * is one group of coupon items read from the resolver's bizData JSON. bindInternal sets up the
 * "more" link first, then refresh filters the groups and sets the title, the indicator and a fresh
 * adapter. The adapter builds one vertical PageViewHolder per group, which lays out one
 * template-inflated row per coupon and binds each row through an ItemViewHolder kept in that row's
 * view tag. The groups list in Holder is shared by the page listener, the touch listener and the
 * adapter, so it is rebuilt before the adapter is set. Rows log exposure and click tracking and
 * collect vouchers through GetVoucherHelper, writing the result back into the promotion JSON.
 */
package com.alipay.android.phone.wallet.o2ointl.homepage.dynamic.resolver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.common.view.O2OIndicatorView;
import com.alipay.android.phone.o2o.common.view.horizonLoopView.RecyclerViewPager;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.AreaInfo;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.DynamicUtils;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolver;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolverHolder;
import com.alipay.android.phone.wallet.o2ointl.base.util.IntlImageUrlBinder;
import com.alipay.android.phone.wallet.o2ointl.base.widget.IntlMultipleViewReuse;
import com.alipay.android.phone.wallet.o2ointl.base.widget.fixedratio.FixedRatioFrameLayout;
import com.alipay.android.phone.wallet.o2ointl.homepage.dynamic.widget.ScrollSpeedLinearLayoutManger;
import com.alipay.android.phone.wallet.o2ointl.shopdetail.dynamic.GetVoucherHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券 Resolver
 */
public class ScrollPromotionRecommendResolver extends IntlResolver {

    /**
     * Each bound view gets its own Holder, which looks up its child views by tag once, when it is
     * constructed.
     */
    @Override
    protected IntlResolverHolder createHolder(View itemView) {
        return new Holder(itemView);
    }

    @Override
    protected boolean bindInternal(IntlResolverHolder iholder) {
        Holder holder = (Holder) iholder;

        // The config's item entry names the layout template that is inflated for every coupon row;
        // it is handed down to each PageViewHolder.
        String itemTemplate = holder.getResolverConfig().getString(Attrs.Config.item);

        holder.refreshMoreView();

        // True only when at least one group has a non-empty itemList; with no usable group,
        // refresh returns false.
        return holder.refresh(itemTemplate);
    }

    /**
     * Keeps the block's header views, the pager, and the filtered groups list that the listeners
     * and the adapter below all read.
     */
    private static class Holder extends IntlResolverHolder {
        /**
         * Holds only groups with a non-empty itemList and is rebuilt on each refresh; its size
         * drives the indicator count, the adapter item count and the single-page checks in both
         * listeners.
         */
        private List<JSONObject> groups = new ArrayList<>();

        /**
         * Field initializers run after the superclass constructor, so these tag lookups search the
         * item view that was already passed to super.
         */
        private View moreView = findViewWithTag("view_more");
        private View titleLayout = findViewWithTag("title_layout");
        private TextView titleText = (TextView) findViewWithTag("title");
        private ImageView titleIcon = (ImageView) findViewWithTag("title_icon");
        private View titleLineLeft = findViewWithTag("title_line_left");
        private View titleLineRight = findViewWithTag("title_line_right");
        private RecyclerViewPager viewPager = (RecyclerViewPager) findViewWithTag("view_pager");
        private O2OIndicatorView indicatorView = (O2OIndicatorView) findViewWithTag("scroll_indicator");


        public Holder(View itemView) {
            super(itemView);

            indicatorView.setIndicatorColor(Color.LTGRAY, Color.GRAY);

            // Custom speed factor for the layout manager; the cast is needed because the variable
            // is typed as the base LinearLayoutManager.
            final LinearLayoutManager layoutManager = new ScrollSpeedLinearLayoutManger(mContext, LinearLayoutManager.HORIZONTAL, false);
            ((ScrollSpeedLinearLayoutManger) layoutManager).setSpeedCustomized(0.2f);
            viewPager.setLayoutManager(layoutManager);
            viewPager.setHasFixedSize(true);

            viewPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
                @SuppressLint("DefaultLocale")
                @Override
                public void OnPageChanged(int oldPosition, int newPosition) {
                    // With zero or one group the indicator is hidden, so selection updates are
                    // skipped; this check also keeps the modulo below from dividing by zero.
                    if (groups.size() <= 1) {
                        return;
                    }

                    // Positions are reduced modulo the group count, so a position past the last
                    // group wraps back onto a valid dot; for example, with 3 groups, position 7
                    // selects indicator 1.
                    int role = newPosition % groups.size();

                    indicatorView.setSelection(role);
                }
            });

            viewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // With one page or none, every event except DOWN and UP returns true and is
                    // consumed, so MOVE events never reach the pager and it cannot be dragged;
                    // DOWN and UP still pass through.
                    if (groups.size() <= 1) {
                        return (event.getAction() != MotionEvent.ACTION_DOWN && MotionEvent.ACTION_UP != event.getAction());
                    }

                    // With several pages the pager handles touches normally.
                    return false;
                }
            });
        }

        public boolean refresh(String itemTemplate) {
            // Cleared first so that groups from an earlier bind never survive, even when this bind
            // returns early.
            groups.clear();

            JSONArray groupsArr = mBizData.getJSONArray(Attrs.groups);
            if (groupsArr == null || groupsArr.isEmpty()) {
                return false;
            }

            boolean ret = false;
            int groupSize = groupsArr.size();
            for (int i = 0; i < groupSize; i++) {
                JSONObject group = groupsArr.getJSONObject(i);
                // Null groups and groups without items are dropped, so every stored group yields a
                // non-empty page.
                if (group == null) {
                    continue;
                }

                JSONArray itemArr = group.getJSONArray(Attrs.itemList);
                if (itemArr == null || itemArr.isEmpty()) {
                    continue;
                }

                groups.add(group);
            }

            int goodSize = groups.size();
            // The indicator gets one dot per kept group, starting at the first, and stays hidden
            // unless there are at least two groups.
            indicatorView.setCount(goodSize, 0);
            indicatorView.setVisibility(goodSize > 1 ? View.VISIBLE : View.GONE);

            IntlImageUrlBinder.newBinder()
                    .defaultImage(0)
                    .useViewSize()
                    .url(mBizData.getString(Attrs.titleIconUrl))
                    .bizId("O2OIntl_home")
                    .bind(titleIcon);

            titleText.setText(mBizData.getString(Attrs.title));
            // Only the value "left" (case-insensitive) aligns the title left with a 15dp margin
            // and hides the side lines; any other value, or none, centers the title, shows the
            // lines and resets the margin to 0.
            if ("left".equalsIgnoreCase(mBizData.getString(Attrs.titlePosition))) {
                titleLineLeft.setVisibility(View.GONE);
                titleLineRight.setVisibility(View.GONE);
                // The title layout's params must be FrameLayout params, since they are cast here
                // in both branches.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) titleLayout.getLayoutParams();
                lp.gravity = Gravity.LEFT;
                lp.leftMargin = CommonUtils.dp2Px(15);
                titleLayout.setLayoutParams(lp);
            } else {
                titleLineLeft.setVisibility(View.VISIBLE);
                titleLineRight.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) titleLayout.getLayoutParams();
                lp.gravity = Gravity.CENTER;
                lp.leftMargin = CommonUtils.dp2Px(0);
                titleLayout.setLayoutParams(lp);
            }

            // A new adapter is set on every refresh and captures this bind's itemTemplate; page
            // positions index directly into groups.
            viewPager.setAdapter(new RecyclerView.Adapter<PageViewHolder>() {
                @Override
                public PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    // Each page is a vertical LinearLayout that its PageViewHolder fills with one
                    // child per coupon.
                    LinearLayout pageView = new LinearLayout(getContext());
                    pageView.setOrientation(LinearLayout.VERTICAL);
                    pageView.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                            ));
                    return new PageViewHolder(pageView, itemTemplate);
                }

                @Override
                public void onBindViewHolder(PageViewHolder holder, int position) {
                    holder.bind(Holder.this, mBizData, groups.get(position), position);
                }

                @Override
                public int getItemCount() {
                    return groups.size();
                }
            });

            ret = goodSize > 0;
            return ret;
        }

        /**
         * Shows the more view only when morePromotionUrl is non-empty; a click opens that URL and
         * records a click under the same spm that tags the view.
         */
        public void refreshMoreView() {
            setViewSpmTag(moreView, "a108.b553.c7398.d12884");
            // Captured as final so the listener opens the URL read at this bind; a later bind
            // replaces the listener with a new one.
            final String moreJumpUrl = mBizData.getString(Attrs.morePromotionUrl);
            moreView.setVisibility(TextUtils.isEmpty(moreJumpUrl) ? View.GONE : View.VISIBLE);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlipayUtils.executeUrl(moreJumpUrl);
                    newSpmTracker("a108.b553.c7398.d12884").click(v.getContext());
                }
            });
        }
    }

    /**
     * One pager page. It binds a group's items into its LinearLayout through
     * IntlMultipleViewReuse, which is given this object as the creator and binder of the child
     * views.
     */
    private static class PageViewHolder extends RecyclerView.ViewHolder implements IntlMultipleViewReuse.SubViewCreatorAndBinder {
        /**
         * Tag key under which createItemView stores each row's ItemViewHolder and bindItemView
         * reads it back.
         */
        private static final int itemHolderTagKey = "TAG_ITEM_HOLDER".hashCode();

        private String itemTemplate;
        private IntlMultipleViewReuse viewReuse;

        private JSONObject bizData;
        private int groupIndex;
        private Holder holder;
        private JSONArray itemList;

        public PageViewHolder(LinearLayout itemView, String itemTemplate) {
            super(itemView);
            this.itemTemplate = itemTemplate;
            this.viewReuse = new IntlMultipleViewReuse(itemView, this);
        }

        public void bind(Holder holder, JSONObject bizData, JSONObject group, int groupIndex) {
            this.holder = holder;
            this.groupIndex = groupIndex;
            this.bizData = bizData;
            // A group without an itemList gives an item count of 0 rather than a null dereference.
            this.itemList = DynamicUtils.Json.getJSONArraySafe(group, Attrs.itemList);
            int itemCount = (itemList != null) ? itemList.size() : 0;
            viewReuse.ensureAndBind(itemCount, this);
        }

        @Override
        public void bindItemView(View itemView, int idx) {
            // The holder was attached when the view was created; a view lacking it, or a page with
            // no itemList, is left unbound.
            ItemViewHolder itemViewHolder = (ItemViewHolder) itemView.getTag(itemHolderTagKey);
            if (itemViewHolder != null && itemList != null) {
                JSONObject item = itemList.getJSONObject(idx);
                itemViewHolder.bindItem(holder, bizData, item, groupIndex, idx);
            }
        }

        @Override
        public View createItemView(Context context, ViewGroup parent, int idx) {
            // The template must inflate to a FixedRatioFrameLayout whose layout params are
            // LinearLayout params, since both are cast here.
            FixedRatioFrameLayout itemView = (FixedRatioFrameLayout) holder.inflate(itemTemplate, parent, false);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
            // The first row gets no top margin and each later row gets 8dp, so gaps appear only
            // between rows.
            if (idx == 0) {
                layoutParams.topMargin = 0;
            } else {
                layoutParams.topMargin = CommonUtils.dp2Px(8);
            }
            itemView.setLayoutParams(layoutParams);
            // Every row keeps a fixed aspect ratio, set through the layout's ratio supporter.
            itemView.getFixedRatioSupporter().setRatio(5.07f);
            itemView.setTag(itemHolderTagKey, new ItemViewHolder(itemView));
            return itemView;
        }
    }

    /**
     * Binds one coupon row: shop logo, name, validity text, and an action button whose look
     * follows the promotion's used and collected flags. It also logs exposure, row clicks and
     * collect clicks.
     */
    private static class ItemViewHolder implements View.OnClickListener {
        /**
         * Tag key for the spm string that both click handlers read back; it is set in bindItem.
         */
        private static final int spmTagKey = "spmId".hashCode();
        private Holder holder;
        private View itemView;
        /**
         * Group index of the row, used as the first number in its spm.
         */
        private int position;
        private TextView actionDesc;
        private TextView nameText;
        private TextView validTimeText;
        private View collectContainer;
        private View middleContainer;
        private ImageView logoImage;
        /**
         * The JSON objects of the currently bound item, replaced on every bind; the click handlers
         * and the voucher callback act on whatever is bound at that moment.
         */
        private JSONObject shopInfo;
        private JSONObject promotion;
        private View loadingView;
        private GetVoucherHelper voucherHelper;
        private AreaInfo areaInfo;
        private JSONObject bizData;

        public ItemViewHolder(View itemView) {
            this.itemView = itemView;
            this.middleContainer = itemView.findViewWithTag("middle_container");
            this.collectContainer = itemView.findViewWithTag("collect_container");
            this.actionDesc = (TextView) itemView.findViewWithTag("action_desc");
            this.nameText = (TextView) itemView.findViewWithTag("name");
            this.validTimeText = (TextView) itemView.findViewWithTag("valid_time");
            this.logoImage = (ImageView) itemView.findViewWithTag("logo_image");
            this.loadingView = itemView.findViewWithTag("get_voucher_loading");

            itemView.setOnClickListener(this);
            collectContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks before the first bind, or on items with no promotion, are ignored.
                    if (promotion != null) {
                        String spm = (String) collectContainer.getTag(spmTagKey);
                        boolean collected = DynamicUtils.Json.getBooleanSafe(promotion, Attrs.collected);
                        // An already collected coupon opens its actionUrl and logs a "use" click;
                        // otherwise a collect request starts, with the loading view shown until
                        // the helper reports back.
                        if (collected) {
                            AlipayUtils.executeUrl(promotion.getString(Attrs.actionUrl));

                            holder.newSpmTracker(spm)
                                    .addExtParam("couponid", promotion.getString(Attrs.promotionId))
                                    .addExtParam("couponname", promotion.getString(Attrs.promotionName))
                                    .addExtParam("coupontype", "use")
                                    .addExtParam("shopid", shopInfo.getString(Attrs.shopId))
                                    .addExtParam("areaType", areaInfo.areaType)
                                    .addExtParam("areaCode", areaInfo.areaCode)
                                    .click(v.getContext());
                        } else {
                            loadingView.setVisibility(View.VISIBLE);
                            String promotionId = promotion.getString(Attrs.promotionId);
                            if (areaInfo != null) {
                                // The request also carries the bizData's _chInfo string and the
                                // row's spm.
                                voucherHelper.addVoucher(promotionId, shopInfo.getString(Attrs.shopId), areaInfo.areaType, bizData.getString("_chInfo"), spm);
                            }
                        }
                    }
                }
            });

            voucherHelper = new GetVoucherHelper(itemView.getContext()) {
                @Override
                protected void notifyVoucherChanged(boolean isSuccess, String promotionId, boolean collected, String actionText, String actionUrl) {
                    // Because rows are reused, a response counts only if it matches the promotion
                    // bound right now; a response for any other promotion leaves this row
                    // untouched.
                    if (promotion != null && TextUtils.equals(promotion.getString(Attrs.promotionId), promotionId)) {
                        loadingView.setVisibility(View.GONE);
                        if (isSuccess) {
                            // On success the new state is written into the promotion JSON itself,
                            // so the button reflects it now and on later binds of the same data.
                            promotion.put(Attrs.collected, collected);
                            promotion.put(Attrs.actionText, actionText);
                            promotion.put(Attrs.actionUrl, actionUrl);
                            updateActionButton();
                        }

                        // Both success and failure are logged as an "apply" click, with
                        // couponstatus set to match the outcome.
                        String spm = (String) collectContainer.getTag(spmTagKey);
                        holder.newSpmTracker(spm)
                                .addExtParam("couponid", promotion.getString(Attrs.promotionId))
                                .addExtParam("couponname", promotion.getString(Attrs.promotionName))
                                .addExtParam("coupontype", "apply")
                                .addExtParam("couponstatus", isSuccess ? "success" : "fail")
                                .addExtParam("shopid", shopInfo.getString(Attrs.shopId))
                                .addExtParam("areaType", areaInfo.areaType)
                                .addExtParam("areaCode", areaInfo.areaCode)
                                .click(collectContainer.getContext());
                    }
                }
            };
        }

        /**
         * Requires a non-null promotion. "Used" takes priority over "collected": a used coupon
         * gets the used background, white text and a disabled collect container; a collected one
         * gets the action background with a fixed accent color; any other gets the collect
         * background with white text.
         */
        private void updateActionButton() {
            boolean collected = DynamicUtils.Json.getBooleanSafe(promotion, Attrs.collected);
            boolean used = DynamicUtils.Json.getBooleanSafe(promotion, Attrs.used);

            actionDesc.setText(promotion.getString(Attrs.actionText));
            collectContainer.setEnabled(!used);
            if (used) {
                actionDesc.setBackgroundResource(holder.getDrawableResId("promotion_used_text_bg"));
                actionDesc.setTextColor(Color.WHITE);
            } else if (collected) {
                actionDesc.setBackgroundResource(holder.getDrawableResId("promotion_action_text_bg"));
                actionDesc.setTextColor(0xfff60630);
            } else {
                actionDesc.setBackgroundResource(holder.getDrawableResId("promotion_collect_text_bg"));
                actionDesc.setTextColor(Color.WHITE);
            }
        }

        @SuppressLint({"DefaultLocale", "SetTextI18n"})
        public void bindItem(Holder holder, JSONObject bizData, JSONObject item, int groupIndex, int itemIndex) {
            // position stores the group index, not the item index.
            this.position = groupIndex;
            this.holder = holder;

            // Hidden on every bind so that a reused row does not show a spinner left over from a
            // request on another coupon.
            loadingView.setVisibility(View.GONE);
            this.bizData = bizData;

            // Area info is taken from bizData's _areaInfo entry as an AreaInfo object; when it is
            // null, no exposure is logged and no collect request is sent.
            areaInfo = (AreaInfo) this.bizData.get("_areaInfo");

            shopInfo = item.getJSONObject(Attrs.shopInfo);
            promotion = item.getJSONObject(Attrs.promotion);

            this.holder.bindView(itemView, promotion);

            String logoUrl = shopInfo != null ? shopInfo.getString(Attrs.shopLogoUrl) : null;
            // The logo is requested at 70dp square and falls back to the loading_img drawable,
            // including when shopInfo is absent.
            final int px = CommonUtils.dp2Px(70);
            IntlImageUrlBinder.newBinder()
                    .size(px, px)
                    .url(logoUrl)
                    .defaultImage(holder.getDrawableResId("loading_img"))
                    .bizId("O2OIntl_home_mc")
                    .bind(logoImage);

            String validTime = null;
            if (promotion != null) {
                // When merchantName is set, the row shows promotionContent and useCondition;
                // otherwise it shows promotionName and validTime. The second line is hidden when
                // its text is empty.
                if (!TextUtils.isEmpty(promotion.getString(Attrs.merchantName))) {
                    nameText.setText(promotion.getString(Attrs.promotionContent));
                    validTime = promotion.getString(Attrs.useCondition);
                } else {
                    nameText.setText(promotion.getString(Attrs.promotionName));
                    validTime = promotion.getString(Attrs.validTime);
                }
                validTimeText.setText(validTime);
                validTimeText.setVisibility(TextUtils.isEmpty(validTime) ? View.GONE : View.VISIBLE);
                updateActionButton();
            } else {
                nameText.setText(null);
                validTimeText.setVisibility(View.GONE);
            }

            // Indexes are 1-based, so group 0, item 2 yields "a108.b553.c7398_1_3".
            String spm = String.format("a108.b553.c7398_%d_%d", this.position + 1, itemIndex + 1);
            holder.setViewSpmTag(itemView, spm);
            // Exposure is logged only when promotion, shopInfo and areaInfo are all present.
            if (promotion != null && shopInfo != null && areaInfo != null) {
                this.holder.newSpmTracker(spm)
                        .addExtParam("couponid", promotion.getString(Attrs.promotionId))
                        .addExtParam("couponname", promotion.getString(Attrs.promotionName))
                        .addExtParam("shopid", shopInfo.getString(Attrs.shopId))
                        .addExtParam("areaType", areaInfo.areaType)
                        .addExtParam("areaCode", areaInfo.areaCode)
                        .exposure(itemView.getContext());
            }

            // The row, the middle area and the collect container share one spm with a ".d22709"
            // suffix, for example "a108.b553.c7398_1_3.d22709". The copies stored under spmTagKey
            // on itemView and collectContainer are what the two click handlers read.
            String middleSpm = spm + ".d22709";
            holder.setViewSpmTag(middleContainer, middleSpm);
            itemView.setTag(spmTagKey, middleSpm);
            holder.setViewSpmTag(collectContainer, middleSpm);
            collectContainer.setTag(spmTagKey, middleSpm);
        }

        /**
         * A row click opens the promotion's jumpUrl and logs a "jump" click, using the spm that
         * bindItem stored on the clicked view.
         */
        @Override
        public void onClick(View v) {
            if (promotion != null) {
                AlipayUtils.executeUrl(promotion.getString(Attrs.jumpUrl));

                String spm = (String) v.getTag(spmTagKey);
                holder.newSpmTracker(spm)
                        .addExtParam("couponid", promotion.getString(Attrs.promotionId))
                        .addExtParam("couponname", promotion.getString(Attrs.promotionName))
                        .addExtParam("coupontype", "jump")
                        .addExtParam("shopid", shopInfo.getString(Attrs.shopId))
                        .addExtParam("areaType", areaInfo.areaType)
                        .addExtParam("areaCode", areaInfo.areaCode)
                        .click(v.getContext());
            }
        }
    }

    /**
     * The definition of common attributes.
     */
    private static class Attrs {
        /**
         * Keys read from the resolver config rather than from bizData.
         */
        private static class Config {
            public static final String item = "item";
        }

        /**
         * Keys of the bizData JSON and of each group, item, shopInfo and promotion object beneath
         * it.
         */
        public static final String groups = "groups";
        public static final String itemList = "itemList";
        public static final String shopInfo = "shopInfo";
        public static final String promotion = "promotion";
        public static final String shopId = "shopId";
        public static final String shopLogoUrl = "shopLogoUrl";
        public static final String promotionId = "promotionId";
        public static final String promotionName = "promotionName";
        public static final String promotionContent = "promotionContent";
        public static final String merchantName = "merchantName";
        public static final String validTime = "validTime";
        public static final String collected = "collected";
        public static final String used = "used";
        public static final String actionText = "actionText";
        public static final String actionUrl = "actionUrl";
        public static final String jumpUrl = "jumpUrl";
        public static final String useCondition = "useCondition";
        public static final String morePromotionUrl = "morePromotionUrl";

        /**
         * Header keys read directly from bizData.
         */
        public static final String title = "title";
        public static final String titleIconUrl = "titleIconUrl";
        public static final String titlePosition = "titlePosition";
    }
}
