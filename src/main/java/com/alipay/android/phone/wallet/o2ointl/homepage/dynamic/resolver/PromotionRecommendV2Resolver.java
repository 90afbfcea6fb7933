/*
 * Binds a home page block of recommended promotions from the holder's biz data. bindInternal reads
 * the item template name from the resolver config, sets up the "more" entry, then asks the holder
 * to fill its rows and returns whether it could. The holder finds its child views by tag and hands
 * itself to an IntlMultipleViewReuse as the row creator and binder. refresh stores the template
 * name and item list in fields that the row callbacks read later. Each row gets the promotion's
 * text, the shop logo, a per-position spm tag, and a click that opens the promotion's jumpUrl and
 * logs a tracking event.
 */
package com.alipay.android.phone.wallet.o2ointl.homepage.dynamic.resolver;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolver;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolverHolder;
import com.alipay.android.phone.wallet.o2ointl.base.util.IntlImageUrlBinder;
import com.alipay.android.phone.wallet.o2ointl.base.widget.IntlMultipleViewReuse;

public class PromotionRecommendV2Resolver extends IntlResolver {
    /**
     * Each bound view gets its own Holder, which looks up its tagged child views once, when it is
     * constructed.
     */
    @Override
    protected IntlResolverHolder createHolder(View view) {
        return new PromotionRecommendV2Resolver.Holder(view);
    }

    /**
     * The more entry is refreshed before refresh, so it is set up even when refresh returns false
     * for an empty list or a missing template; the method's result is refresh's result.
     */
    @Override
    protected boolean bindInternal(IntlResolverHolder holder) {
        PromotionRecommendV2Resolver.Holder holder1 = (PromotionRecommendV2Resolver.Holder) holder;
        // The config value named by item selects which recommend data the holder shows.
        String recommendKey = holder1.getResolverConfig().getString(PromotionRecommendV2Resolver.Attrs.Config.item);
        holder1.refreshMoreView();
        return holder1.refresh(recommendKey);
    }

    /**
     * JSON field names the promotion recommend holder reads from its data.
     */
    static class Attrs {
      public static final String itemList = "itemList";
  
      public static final String jumpUrl = "jumpUrl";
  
      public static final String merchantName = "merchantName";

      /**
       * Count of promotions in total, shown next to the more entry.
       */
      public static final String totalCount = "totalCount";

      public static final String morePromotionUrl = "morePromotionUrl";
  
      public static final String promotionContent = "promotionContent";
  
      public static final String promotionId = "promotionId";
  
      public static final String promotionName = "promotionName";
  
      /**
       * The leading underscore marks a key set on the client, not one sent by the server.
       */
      public static final String _logoImageColor = "_logoImageColor";
  
      public static final String promotion = "promotion";
  
      public static final String shopInfo = "shopInfo";
  
      public static final String shopLogoUrl = "shopLogoUrl";
  
      public static final String title = "title";
  
      public static final String useCondition = "useCondition";
  
      public static final String useScope = "useScope";
  
      public static final String validTime = "validTime";
  
      private Attrs() {}

      /**
       * Key names read from the resolver config.
       */
      static class Config {
        public static final String item = "item";
  
        private Config() {}
      }
    }

    /**
     * Holds the home page's promotion recommend block: a title, the "more" entry with the total count,
     * and one row per entry of itemList, each row inflated from the item template named in the
     * resolver config and bound to the entry's promotion.
     */
    static class Holder extends IntlResolverHolder implements IntlMultipleViewReuse.SubViewCreatorAndBinder {
        /**
         * A fixed string's hashCode gives the same int key in every holder; it is the key under
         * which each row view carries its JSON item.
         */
        private static final int itemTagKey = "TAG_PROMOTION_ITEM".hashCode();

        /**
         * Any of these lookups is null when the layout has no view with that tag, and every use
         * below checks for null first.
         */
        private final View moreView = findViewWithTag("view_more");
        private final TextView titleText = (TextView) findViewWithTag("title");
        private final TextView totalCountText = (TextView) findViewWithTag("total_count");
        private final ViewGroup itemContainer = (ViewGroup) findViewWithTag("item_container");
        private final IntlMultipleViewReuse viewReuse;

        /**
         * Both fields are written by refresh and read by createItemView and bindItemView, so those
         * callbacks depend on refresh having run first.
         */
        private String itemTemplate;
        private JSONArray itemList;

        Holder(View view) {
            super(view);
            // With no item_container there is nothing to reuse, so viewReuse stays null and
            // refresh always returns false.
            this.viewReuse = itemContainer != null ? new IntlMultipleViewReuse(itemContainer, this) : null;
        }

        /**
         * The "more" entry shows only with a more URL; a click opens it (MorePromotionClickListener).
         */
        public void refreshMoreView() {
            if (moreView == null) {
                return;
            }
            // A missing morePromotionUrl and an empty one both hide the entry.
            String moreUrl = mBizData.getString(PromotionRecommendV2Resolver.Attrs.morePromotionUrl);
            moreView.setVisibility(TextUtils.isEmpty(moreUrl) ? View.GONE : View.VISIBLE);
            setViewSpmTag(moreView, "a108.b553.c3806.d5743");
            // The listener is attached even when the entry is hidden.
            moreView.setOnClickListener(new MorePromotionClickListener(this));
            if (totalCountText != null) {
                totalCountText.setText(mBizData.getString(PromotionRecommendV2Resolver.Attrs.totalCount));
            }
        }

        /**
         * Binds one row per item; false (the block is not shown) when there is no item or no template.
         */
        public boolean refresh(String itemTemplate) {
            this.itemTemplate = itemTemplate;
            // The list is read again from mBizData on every refresh, so rows always follow the
            // current data.
            this.itemList = mBizData.getJSONArray(PromotionRecommendV2Resolver.Attrs.itemList);
            // Returning here leaves the title untouched, because the block is not shown.
            if (itemList == null || itemList.isEmpty() || TextUtils.isEmpty(itemTemplate) || viewReuse == null) {
                return false;
            }
            if (titleText != null) {
                titleText.setText(mBizData.getString(PromotionRecommendV2Resolver.Attrs.title));
            }
            // This holder is passed as the binder, so the rows come from createItemView and
            // bindItemView below, one per itemList entry.
            viewReuse.ensureAndBind(itemList.size(), this);
            return true;
        }

        @Override
        public View createItemView(Context context, ViewGroup parent, int position) {
            // attachToRoot is false, so inflate returns the row view without adding it to parent.
            return inflate(itemTemplate, parent, false);
        }

        @Override
        public void bindItemView(View itemView, int position) {
            // A null entry in the list leaves its row exactly as it was last bound.
            final JSONObject item = itemList.getJSONObject(position);
            if (item == null) {
                return;
            }
            final JSONObject promotion = item.getJSONObject(PromotionRecommendV2Resolver.Attrs.promotion);
            JSONObject shopInfo = item.getJSONObject(PromotionRecommendV2Resolver.Attrs.shopInfo);
            // An item with no nested promotion is bound as a whole through the generic tag
            // binding.
            bindView(itemView, promotion != null ? promotion : item);

            ImageView logo = (ImageView) itemView.findViewWithTag("logo_image");
            if (logo != null) {
                // The logo is requested as a 70dp square, converted to pixels for the binder.
                int px = CommonUtils.dp2Px(70);
                IntlImageUrlBinder.newBinder()
                        .size(px, px)
                        .url(shopInfo != null ? shopInfo.getString(PromotionRecommendV2Resolver.Attrs.shopLogoUrl) : null)
                        .defaultImage(getDrawableResId("loading_img"))
                        .bizId("O2OIntl_home_mc")
                        .bind(logo);
            }
            TextView nameText = (TextView) itemView.findViewWithTag("name");
            TextView validTimeText = (TextView) itemView.findViewWithTag("valid_time");
            // The text is set only when the promotion and both text views are present.
            if (promotion != null && nameText != null && validTimeText != null) {
                // A merchant promotion shows its content and use condition, others their name and valid time.
                boolean merchant = !TextUtils.isEmpty(promotion.getString(PromotionRecommendV2Resolver.Attrs.merchantName));
                nameText.setText(promotion.getString(merchant ? PromotionRecommendV2Resolver.Attrs.promotionContent
                        : PromotionRecommendV2Resolver.Attrs.promotionName));
                String second = promotion.getString(merchant ? PromotionRecommendV2Resolver.Attrs.useCondition
                        : PromotionRecommendV2Resolver.Attrs.validTime);
                validTimeText.setText(second);
                validTimeText.setVisibility(TextUtils.isEmpty(second) ? View.GONE : View.VISIBLE);
            }

            // The spm is one-based, so position 0 gives "a108.b553.c3806.1".
            final String spm = "a108.b553.c3806." + (position + 1);
            setViewSpmTag(itemView, spm);
            itemView.setTag(itemTagKey, item);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows without a promotion still get a listener, but a click on them does
                    // nothing.
                    if (promotion == null) {
                        return;
                    }
                    AlipayUtils.executeUrl(promotion.getString(PromotionRecommendV2Resolver.Attrs.jumpUrl));
                    // The tracker reuses the row's spm and records the promotion's id and name as
                    // couponid and couponname.
                    newSpmTracker(spm)
                            .addExtParam("couponid", promotion.getString(PromotionRecommendV2Resolver.Attrs.promotionId))
                            .addExtParam("couponname", promotion.getString(PromotionRecommendV2Resolver.Attrs.promotionName))
                            .click(v.getContext());
                }
            });
        }
    }
}
