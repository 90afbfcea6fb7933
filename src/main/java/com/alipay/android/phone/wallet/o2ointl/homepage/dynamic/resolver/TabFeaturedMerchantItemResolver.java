/*
 * Binds a featured-merchant row that shows two merchant cards taken from itemList. Each card is
 * inflated from a template named by the resolver config's "item" key and recycled through
 * IntlMultipleViewReuse. Every card gets a logo at a 1.5 ratio, its own spm id, a click that opens
 * its actionUrl, and its first promotion if any. A list with fewer than two entries hides the row,
 * and bindInternal reports false.
 */
package com.alipay.android.phone.wallet.o2ointl.homepage.dynamic.resolver;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.DynamicUtils;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolver;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolverHolder;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmTracker;
import com.alipay.android.phone.wallet.o2ointl.base.util.IntlImageUrlBinder;
import com.alipay.android.phone.wallet.o2ointl.base.widget.IntlMultipleViewReuse;
import com.alipay.android.phone.wallet.o2ointl.base.widget.fixedratio.FixedRatioImageView;

public class TabFeaturedMerchantItemResolver extends IntlResolver {

    @Override
    protected boolean bindInternal(IntlResolverHolder holder) {
        Holder h = (Holder) holder;
        // The card template name comes from resolver config rather than the bound data, so every
        // card in the row uses the same layout.
        String item = h.getResolverConfig().getString(Attrs.Config.item);
        return h.refresh(item);
    }

    @Override
    protected IntlResolverHolder createHolder(View rootView) {
        return new Holder(rootView);
    }

    static class Holder extends IntlResolverHolder {
        private IntlMultipleViewReuse itemViewReuse;

        public Holder(View rootView) {
            super(rootView);
            itemViewReuse = new IntlMultipleViewReuse((ViewGroup) mRootView);
        }

        public boolean refresh(final String itemTemplate) {
            final JSONArray itemList = mBizData.getJSONArray(Attrs.itemList);
            // Two cards are required. For example, one item hides the row and returns false, while
            // three items bind only the first two.
            if (itemList == null || itemList.size() < 2) {
                setVisibility(View.GONE);
                return false;
            }

            setVisibility(View.VISIBLE);

            // 1-based position of this row, shared by the row's seed id and each card's spm id. A
            // missing _itemIndex reads as 0, giving 1.
            final int containerIndex = DynamicUtils.Json.getIntSafe(mBizData, Attrs._itemIndex)
                    + 1;
            // Requests exactly two card views, matching the minimum size checked above. Card views
            // are created from the template only as needed, and existing ones are rebound.
            itemViewReuse.ensureAndBind(2, new IntlMultipleViewReuse.SubViewCreatorAndBinder() {
                @Override
                public View createItemView(Context context, ViewGroup parent, int viewType) {
                    return inflate(itemTemplate, parent, false);
                }

                @Override
                public void bindItemView(View itemView, final int itemIndex) {
                    final JSONObject item = itemList.getJSONObject(itemIndex);
                    bindView(itemView, item);

                    FixedRatioImageView logoImage = (FixedRatioImageView) itemView.findViewWithTag("logo_image");
                    // Fixes the logo's aspect ratio at 1.5 before the image is bound.
                    logoImage.getFixedRatioSupporter().setRatio(1.5f);
                    IntlImageUrlBinder.newBinder()
                        .url(item.getString(Attrs.hrefUrl))
                        .bizId("O2OIntl_home_mc")
                        .averageByScreenWidth(2)
                        .bind(logoImage);

                    // Card spm id combines row and card positions. For example, containerIndex 3
                    // and itemIndex 0 build it with 3 and 1.
                    final String spmId = IntlSpmTracker.buildSeedID__X_M$N(
                            "a108.b553.c6843",
                            containerIndex,
                            itemIndex + 1);
                    setViewSpmTag(itemView, spmId);
                    // The listener captures this card's item, so a rebind replaces it with a new
                    // listener for the new item.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlipayUtils.executeUrl(item.getString(Attrs.actionUrl));
                            newSpmTracker(spmId).addExtParam("name", item.getString(Attrs.name))
                                    .click(v.getContext());
                        }
                    });

                    View promotionContainer = itemView.findViewWithTag("promotion_container");
                    JSONArray promotions = item.getJSONArray(Attrs.promotions);
                    // Only the first promotion is bound. A missing or empty array hides the
                    // container.
                    if (promotions != null && !promotions.isEmpty()) {
                        promotionContainer.setVisibility(View.VISIBLE);
                        bindView(promotionContainer, promotions.getJSONObject(0));
                    } else {
                        promotionContainer.setVisibility(View.GONE);
                    }
                }
            });

            // Row-level seed id and exposure are set after the cards are bound, and only when the
            // row is shown.
            String seedId = IntlSpmTracker.buildSeedID__X_N(
                    "a108.b553.c6843", containerIndex);
            setViewSpmTag(mRootView, seedId);
            newSpmTracker(seedId).exposure(mContext);

            return true;
        }
    }

    private static class Attrs {
        public static final String itemList = "itemList";
        public static final String hrefUrl = "hrefUrl";
        public static final String name = "name";
        public static final String actionUrl = "actionUrl";
        public static final String promotions = "promotions";
        public static final String _itemIndex = "_itemIndex";

        private static class Config {
            public static final String item = "item";
        }
    }
}
