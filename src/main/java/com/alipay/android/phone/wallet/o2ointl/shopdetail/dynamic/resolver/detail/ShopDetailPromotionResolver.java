/*
 * Renders the shop detail page's promotion block from dynamic JSON. The resolver creates a Holder
 * for the block view and binds it by passing in the item template named in the resolver config.
 * The holder reads the promotions array and lets IntlMultipleViewReuse create and bind one view
 * per shown promotion through its callbacks. It then sets up the "more" entry, and each view gets
 * an SPM tag and a click listener.
 */
package com.alipay.android.phone.wallet.o2ointl.shopdetail.dynamic.resolver.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.DynamicUtils;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolver;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolverHolder;
import com.alipay.android.phone.wallet.o2ointl.base.widget.IntlMultipleViewReuse;

public class ShopDetailPromotionResolver extends IntlResolver {

	@Override
	protected IntlResolverHolder createHolder(View view) {
		return new ShopDetailPromotionResolver.Holder(view);
	}

	@Override
	protected boolean bindInternal(IntlResolverHolder holder) {
		ShopDetailPromotionResolver.Holder collectPromotionHolder = (ShopDetailPromotionResolver.Holder)holder;
		// The bind result is the refresh result, so a missing template under the config key item
		// fails the bind.
		return collectPromotionHolder.refresh(collectPromotionHolder.getResolverConfig().getString(ShopDetailPromotionResolver.Attrs.Config.item));
	}

	/**
	 * Keys read from the block's business data and from each promotion item; Config holds the key
	 * of the item template in the resolver config.
	 */
	public static class Attrs {
			public static final String _shopId = "_shopId";
			public static final String merchantName = "merchantName";
			public static final String promotionName = "promotionName";
			public static final String promotionContent = "promotionContent";
			public static final String promotionId = "promotionId";
			public static final String validTime = "validTime";
			public static final String useCondition = "useCondition";
			public static final String jumpUrl = "jumpUrl";
			public static final String useScope = "useScope";
			public static final String morePromotionUrl = "morePromotionUrl";
			public static final String totalCount = "totalCount";
			public static final String showCount = "showCount";
			public static final String promotions = "promotions";

			public static class Config {
					public static final String item = "item";
				}
		}

	/**
	 * Holds the shop detail page's promotion block: up to showCount promotions, each inflated from the
	 * item template of the resolver config (a click opens it, PromotionItemClickListener),
	 * and a "more" entry with the total count when there are more than shown ($Holder$5).
	 */
	static class Holder extends IntlResolverHolder implements IntlMultipleViewReuse.SubViewCreatorAndBinder {
	    private final View moreView = findViewWithTag("view_more");
	    private final TextView moreText = (TextView) findViewWithTag("more_text");
	    private final ViewGroup itemContainer = (ViewGroup) findViewWithTag("item_container");
	    /**
	     * Null when the layout has no item container, which makes every refresh return false.
	     */
	    private final IntlMultipleViewReuse viewReuse;

	    /**
	     * refresh sets both fields before calling ensureAndBind, because the item callbacks it
	     * triggers read them.
	     */
	    private String itemTemplate;
	    private JSONArray promotions;

	    Holder(View view) {
	        super(view);
	        this.viewReuse = itemContainer != null ? new IntlMultipleViewReuse(itemContainer, this) : null;
	    }

	    /**
	     * False (the block is not shown) when there is no promotion or no item template.
	     */
	    public boolean refresh(String itemTemplate) {
	        this.itemTemplate = itemTemplate;
	        this.promotions = mBizData.getJSONArray(ShopDetailPromotionResolver.Attrs.promotions);
	        if (promotions == null || promotions.isEmpty() || TextUtils.isEmpty(itemTemplate) || viewReuse == null) {
	            return false;
	        }
	        // total defaults to the array size, so without totalCount the more entry shows only
	        // when showCount is below that size.
	        int total = DynamicUtils.Json.getIntSafe(mBizData, ShopDetailPromotionResolver.Attrs.totalCount, promotions.size());
	        // Without a showCount every promotion is shown.
	        int showCount = DynamicUtils.Json.getIntSafe(mBizData, ShopDetailPromotionResolver.Attrs.showCount, promotions.size());
	        // Clamps to 0..size: with 5 promotions, showCount 3 gives 3 items, showCount 8 gives
	        // 5, and a negative showCount gives 0.
	        int shown = Math.max(0, Math.min(showCount, promotions.size()));
	        viewReuse.ensureAndBind(shown, this);

	        String moreUrl = mBizData.getString(ShopDetailPromotionResolver.Attrs.morePromotionUrl);
	        if (moreView != null) {
	            // The more entry shows only when the total exceeds the shown count and a URL
	            // exists: total 12, 3 shown and a URL give a visible entry reading 12.
	            boolean more = total > shown && !TextUtils.isEmpty(moreUrl);
	            moreView.setVisibility(more ? View.VISIBLE : View.GONE);
	            if (more) {
	                if (moreText != null) {
	                    moreText.setText(String.valueOf(total));
	                }
	                setViewSpmTag(moreView, "a108.b1606.c2902.d4110");
	                moreView.setOnClickListener(new MorePromotionClickListener(this, moreUrl));
	            }
	        }
	        return true;
	    }

	    @Override
	    public View createItemView(Context context, ViewGroup parent, int position) {
	        return inflate(itemTemplate, parent, false);
	    }

	    @Override
	    public void bindItemView(View itemView, int position) {
	        // position is below the shown count, which is at most the array size, so the index
	        // stays in range; a null entry leaves the view with no new data or listener.
	        JSONObject item = promotions.getJSONObject(position);
	        if (item == null) {
	            return;
	        }
	        // The shop id of the page goes with each item, for the item template.
	        item.put(ShopDetailPromotionResolver.Attrs._shopId, mBizData.getString(ShopDetailPromotionResolver.Attrs._shopId));
	        bindView(itemView, item);
	        // SPM ids are numbered from 1: position 0 gets suffix _1, position 2 gets _3.
	        String detailSpmId = "a108.b1606.c2902.d4109_" + (position + 1);
	        setViewSpmTag(itemView, detailSpmId);
	        itemView.setOnClickListener(new PromotionItemClickListener(this, detailSpmId,
	                item.getString(ShopDetailPromotionResolver.Attrs.promotionId),
	                item.getString(ShopDetailPromotionResolver.Attrs.promotionName), item));
	    }
	}
}
