/*
 * Binds the shop-info block of a Mist template to its JSON data. prepare wraps the inflated view
 * in a ShopInfoHolder, which looks up tagged child views and sets up a horizontal album list.
 * resolve then reads the data to show popularity text and level, shop tags, the album and the
 * key-info fields. Tags reuse the flow layout's existing children, hiding extras or appending new
 * TextViews. The album adapter builds a first item, normal image items and a trailing check-more
 * item, and each one opens the shop gallery and reports clicks.
 */
package com.alipay.android.phone.discovery.o2o.detail.resolver;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.detail.widget.DynamicFlowLayout;
import com.alipay.android.phone.discovery.o2o.util.DividerItemDecoration;
import com.alipay.android.phone.o2o.common.view.O2OPopValueView;
import com.alipay.android.phone.o2o.common.widget.O2OShapeImageView;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.internal.RUtils;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.MistLayoutInflater;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * mist模版解析类
 *
 */
public class DynamicShopInfoPopeyeResolver implements  IResolver{
	
	/**
	 * Caches the tagged child views once, in prepare, so every resolve reuses them;
	 * keyInfoLayoutListener remembers the listener attached last so the next resolve can detach
	 * it.
	 */
	public class ShopInfoHolder extends IResolver.ResolverHolder{
		DynamicFlowLayout detail_shop_tags_wrap;
		View detail_shopName;
		View rootView;
		View flow_tags_wrap;
		TextView popularity_text;
		O2OPopValueView popularity_level_view;
		RecyclerView album_recycler_view;
		boolean isAlbumRvAddedItemDecoration = false;
		View.OnLayoutChangeListener keyInfoLayoutListener;
		
		public ShopInfoHolder(View rootView)
		{
			this.rootView = rootView;
			detail_shopName = rootView.findViewWithTag("detail_shopName");
			detail_shop_tags_wrap = (DynamicFlowLayout) rootView.findViewWithTag("detail_shop_tags_wrap");
			detail_shop_tags_wrap.setLimitRow(1);
			flow_tags_wrap = rootView.findViewWithTag("flow_tags_wrap");
			popularity_text = (TextView) rootView.findViewWithTag("popularity_text");
			popularity_level_view = (O2OPopValueView) rootView.findViewWithTag("popularity_level_view");
			album_recycler_view = (RecyclerView) rootView.findViewWithTag("album_recycler_view");
			// Starts visible; resolve hides the list again when the shop reports no images.
			album_recycler_view.setVisibility(View.VISIBLE);
			album_recycler_view.setHasFixedSize(true);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(album_recycler_view.getContext());
			linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			album_recycler_view.setLayoutManager(linearLayoutManager);
			// The divider drawable is fully transparent and sized 8dp by 95dp, matching the 95dp
			// image height used in bindData.
			if (!isAlbumRvAddedItemDecoration) {
				GradientDrawable gradientDrawable = new GradientDrawable();
				gradientDrawable.setShape(GradientDrawable.RECTANGLE);
				gradientDrawable.setColor(Color.parseColor("#00000000"));
				gradientDrawable.setSize(CommonUtils.dp2Px(8), CommonUtils.dp2Px(95));
				DividerItemDecoration itemDecoration = new DividerItemDecoration(album_recycler_view.getContext(),
						linearLayoutManager.getOrientation(),false);
				itemDecoration.setDrawable(gradientDrawable);
				isAlbumRvAddedItemDecoration = true;
				album_recycler_view.addItemDecoration(itemDecoration);
			}
		}
	}

	/**
	 * Called both for reused children of the tag layout and for newly created views, so it must
	 * reset every property a previous tag could have set.
	 */
	private void styleShopTag(final TextView view, final JSONObject item,
		final JSONObject shopInfo) {
		String content = item.getString("name");
	    view.setText(content);
	    SpmMonitorWrap.setViewSpmTag("a13.b43.c13173.d24187", view);
	    view.setOnClickListener(new View.OnClickListener() {
	      public void onClick(View v) {
	        // Clicks that CommonUtils.isFastClick flags are ignored entirely: nothing is reported
	        // and the url is not opened.
	        if (!CommonUtils.isFastClick()) {
	          Map<String, String> params = new HashMap<String, String>();
	          params.put("title", item.getString("name"));
	          params.put("shopid", shopInfo.getString("shopId"));
	          SpmMonitorWrap.behaviorClick(v.getContext(),
	            "a13.b43.c13173.d24187", params);

	          AlipayUtils.executeUrl(item.getString("url"));
	        }
	      }
	    });
	    // Clearing is needed because a reused child may still carry the arrow from an earlier tag.
	    view.setCompoundDrawables(null, null, null, null);
	    // Only a tag whose name equals this exact string and whose url is non-empty gets the right
	    // arrow; setBounds is required because setCompoundDrawables draws with the bounds as
	    // given.
	    if (("支持口碑卡优惠".equals(content))
	      && (item.containsKey("url"))) if (!TextUtils.isEmpty(item
	      .getString("url"))) {
	        Drawable arrow = view.getContext()
	                  .getResources()
	                  .getDrawable(R.drawable.arrow_black);

	        arrow.setBounds(0, 0, CommonUtils.dp2Px(5.0F),
	        	CommonUtils.dp2Px(8.0F));

	        view.setCompoundDrawables(null, null, arrow, null);

	        view.setCompoundDrawablePadding(
	          CommonUtils.dp2Px(3.0F));
	    }

	    // Rounded 2dp background with a 1px stroke; the stroke and text colors are packed ARGB
	    // ints.
	    Drawable background = CommonShape.build().setRadius(
	      CommonUtils.dp2Px(2.0F)).setStroke(1, -6710887).show();
	    view.setBackgroundDrawable(background);
	    view.setTextColor(-13421773);
	  }


	/**
	 * Restyles the first min(children, tags) existing views, then hides surplus children or
	 * appends missing ones. Example: 5 children and 2 tags restyle indices 0 and 1 and hide 4, 3
	 * and 2; 3 children and 5 tags restyle 0 to 2 and append views for tags 3 and 4.
	 */
	private void renderShopTags(JSONObject _response,ShopInfoHolder resolver) {
		// The tag row shows only when shopTags is a non-empty JSON array; a missing key, another
		// type or an empty array hides flow_tags_wrap.
		if ((_response.containsKey("shopTags")) && 
				(_response.get("shopTags") instanceof JSONArray) && 
				(!_response.getJSONArray("shopTags").isEmpty())) {
			JSONArray shopTags = _response.getJSONArray("shopTags");
			resolver.flow_tags_wrap.setVisibility(View.VISIBLE);
			int realTagSize = resolver.detail_shop_tags_wrap.getChildCount();
			int expectedTagSize = shopTags.size();
			int settingCount = Math.min(realTagSize, expectedTagSize);
			JSONObject shopInfo = _response.getJSONObject("_shopInfo");
			for (int i = 0; i < settingCount; i++) {
				JSONObject item = shopTags.getJSONObject(i);
				// Made visible again because an earlier resolve with fewer tags may have hidden
				// this child.
				resolver.detail_shop_tags_wrap.getChildAt(i).setVisibility(View.VISIBLE);
				styleShopTag((TextView) resolver.detail_shop_tags_wrap.getChildAt(i), item, shopInfo);
			}

			if (realTagSize > expectedTagSize) {
				// Walks down from the last child to index expectedTagSize, so tag slots already in
				// use stay visible.
				for (int i = realTagSize - 1; i > expectedTagSize - 1; i--) {
					resolver.detail_shop_tags_wrap.getChildAt(i).setVisibility(View.GONE);
				}
				return;
			} else if (realTagSize >= expectedTagSize) {
				return;			
			}			
			
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// The counter is offset by one, so tag index i - 1 runs from realTagSize to
			// expectedTagSize - 1; with 3 children and 5 tags, i is 4 and 5, adding tags 3 and 4.
			for (int i = realTagSize + 1; i < expectedTagSize + 1; i++) {
				JSONObject item = shopTags.getJSONObject(i - 1);
				TextView pView = new TextView(resolver.detail_shop_tags_wrap.getContext());
				styleShopTag(pView, item, shopInfo);
				pView.setPadding(CommonUtils.dp2Px(5.0F),
						CommonUtils.dp2Px(2.0F), CommonUtils.dp2Px(5.0F),
						CommonUtils.dp2Px(2.0F));
				
				// New views get padding and a 10dip text size here, because styleShopTag sets
				// neither.
				pView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0F);
				resolver.detail_shop_tags_wrap.addView(pView, lp);
			}
		} else {
			resolver.flow_tags_wrap.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs once per inflated view; the returned holder is then passed to each resolve call.
	 */
	@Override
	public ResolverHolder prepare(View viewInMist, Object extern) {
		SpmMonitorWrap.setViewSpmTag("a13.b43.c13173", viewInMist);
		return new ShopInfoHolder(viewInMist);
	}


	@Override
	public boolean resolve(TemplateContext templateContext, ResolverHolder _holder) {
		// Expects the holder built by prepare and data that is a JSONObject carrying a _shopInfo
		// object.
		ShopInfoHolder holder = (ShopInfoHolder)_holder;
		
		JSONObject _response = (JSONObject) templateContext.data;
		JSONObject shopInfo = _response.getJSONObject("_shopInfo");
		// An exposure event with the shop id is reported on every resolve.
		Map<String, String> spm = new HashMap<String, String>(1);
		spm.put("shopid", shopInfo.getString("shopId"));
		SpmMonitorWrap.behaviorExpose(holder.rootView.getContext(),
				"a13.b43.c13173", spm);
		// The popularity text shows only when both keys exist and both values are non-empty; the
		// title is prefixed, so title "Monthly " and value "120" give "Monthly 120".
		if(_response.containsKey("monthPopularity")&&_response.containsKey("popularityTitle")){
			String popularity = _response.getString("monthPopularity");
			String popularityTitle = _response.getString("popularityTitle");
			if(TextUtils.isEmpty(popularityTitle)||TextUtils.isEmpty(popularity)){
				holder.popularity_text.setVisibility(View.GONE);
			}else {
				holder.popularity_text.setText(popularityTitle+popularity);
				holder.popularity_text.setVisibility(View.VISIBLE);
			}
		}else	
			holder.popularity_text.setVisibility(View.GONE);
		// getIntValue reads the count, and levelValid decides whether the level view is shown at
		// all.
		if (_response.containsKey("fireCount")){
			int fireCount = _response.getIntValue("fireCount");
			if (O2OPopValueView.levelValid(fireCount)) {
				holder.popularity_level_view.setVisibility(View.VISIBLE);
				holder.popularity_level_view.setLevel(fireCount);
			} else {
				holder.popularity_level_view.setVisibility(View.GONE);
			}
		}else {
			holder.popularity_level_view.setVisibility(View.GONE);
		}

		renderShopTags(_response, holder);

		// getIntValue yields 0 for a missing key, so no totalImages also hides the album.
		if(shopInfo.getIntValue("totalImages") == 0){
			holder.album_recycler_view.setVisibility(View.GONE);
		} else {
			// A missing images array becomes empty; a fresh adapter is set on each resolve, and
			// with fewer than 3 images it has no items while the list stays visible.
			JSONArray images = _response.getJSONArray("images");
			if (images == null) {
				images = new JSONArray();
			}
			AlbumRecycleViewAdapter adapter = new AlbumRecycleViewAdapter(_response, shopInfo, images);
			holder.album_recycler_view.setAdapter(adapter);
			holder.album_recycler_view.setVisibility(View.VISIBLE);
		}

		// Both split views start hidden on each resolve; only the layout listener below can show
		// them again.
		final TextView percentView = (TextView) holder.rootView.findViewWithTag("percent");
		final View percentPriceSplitView = holder.rootView.findViewWithTag("percent_price_split");
		percentPriceSplitView.setVisibility(View.GONE);
		final TextView priceAverageView = (TextView) holder.rootView.findViewWithTag("price_average");
		final View priceCategorySplitView = holder.rootView.findViewWithTag("price_category_split");
		priceCategorySplitView.setVisibility(View.GONE);
		final TextView categoryDescView = (TextView) holder.rootView.findViewWithTag("category_desc");
		View keyInfoView = holder.rootView.findViewWithTag("detail_shop_keyInfo");
		// Detaches the previous listener so repeated resolves on one holder do not stack listeners
		// that hold old views.
		if (holder.keyInfoLayoutListener != null) {
			keyInfoView.removeOnLayoutChangeListener(holder.keyInfoLayoutListener);
		}
		// Runs after keyInfoView is laid out, when the TextView layouts exist and ellipsis can be
		// measured.
		holder.keyInfoLayoutListener = new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
																 int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// hide the first ellipsized field and every field after it
				if (checkTextEllipsized(percentView)) {
					percentView.setVisibility(View.GONE);
					priceAverageView.setVisibility(View.GONE);
					categoryDescView.setVisibility(View.GONE);
				} else if (checkTextEllipsized(priceAverageView)) {
					priceAverageView.setVisibility(View.GONE);
					categoryDescView.setVisibility(View.GONE);
				} else if (checkTextEllipsized(categoryDescView)) {
					categoryDescView.setVisibility(View.GONE);
				}
				// The first split shows when percent is visible and a later field is too; the
				// second needs both price and category. Example: an ellipsized price hides price
				// and category, so both splits hide.
				percentPriceSplitView.setVisibility(
						percentView.getVisibility() == View.VISIBLE &&
						(priceAverageView.getVisibility() == View.VISIBLE || categoryDescView.getVisibility() == View.VISIBLE)
						? View.VISIBLE : View.GONE);
				priceCategorySplitView.setVisibility(categoryDescView.getVisibility() == View.VISIBLE &&
						priceAverageView.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
			}
		};
		keyInfoView.addOnLayoutChangeListener(holder.keyInfoLayoutListener);

		return false;
	}

	/**
	 * Returns true as soon as any line reports ellipsized characters; a null view or one not yet
	 * laid out gives false.
	 */
	public boolean checkTextEllipsized(TextView textView) {
		boolean isEllipsized = false;
		if (textView != null && textView.getLayout() != null) {
			Layout layout = textView.getLayout();
			for (int i = 0; i < textView.getLineCount(); i++) {
				if (layout.getEllipsisCount(i) > 0) {
					isEllipsized = true;
					break;
				}
			}
		}
		return isEllipsized;
	}

	/**
	 * Copies the given images into its own array, so later changes to the caller's array do not
	 * change the item count.
	 */
	private static class AlbumRecycleViewAdapter extends RecyclerView.Adapter<AlbumItemHolder> {
		static final String IMAGE_ID = "imgId";
		private final JSONObject data;
		private final JSONObject shopInfo;
		private final JSONArray images = new JSONArray();

		AlbumRecycleViewAdapter(final JSONObject data, final JSONObject shopInfo, final JSONArray images) {
			this.data = data;
			this.shopInfo = shopInfo;
			if (images != null && images.size() > 0) {
				this.images.addAll(images);
			}
		}

		@Override
		public int getItemCount() {
			// At least three images are needed; 5 images give 6 items, the extra one being the
			// check-more item.
			return images.size() >= 3 ? images.size() + 1 : 0;
		}

		@Override
		public int getItemViewType(int position) {
			// Position 0 is type 1 (first), the last position is type 3 (check-more), and all
			// others are type 2 (normal), matching onCreateViewHolder.
			return position == 0 ? 1 : (position == getItemCount() - 1 ? 3 : 2);
		}

		@Override
		public void onBindViewHolder(final AlbumItemHolder holder, int i) {
			holder.setShopInfo(shopInfo);
			// Positions below images.size bind the image at that index by its imgId; the last
			// position has no image and is tagged as the check-more view.
			int position = holder.getAdapterPosition();
			if (position < images.size()) {
				holder.setSpmTag(false);
				holder.bindData(((JSONObject)images.get(position)).getString(IMAGE_ID));
			} else {
				holder.setSpmTag(true);
			}
			// Both the first and the check-more holders show totalImages from shopInfo, which can
			// be larger than the images list.
			if (holder instanceof AlbumNumberTextRender) {
				((AlbumNumberTextRender)holder).bindAlbumNumText(shopInfo.getIntValue("totalImages"));
			}
		}

		@Override
		public AlbumItemHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
			// The three item layout names come from the _config object in the template data and
			// are inflated through MistLayoutInflater.
			JSONObject config = data.getJSONObject("_config");
			if (type == 1) {
				View firstItem = MistLayoutInflater.from(viewGroup.getContext()).inflate(config.getString("firstItem"), viewGroup, false);
				return new FirstItemHolder(firstItem);
			} else if (type == 3) {
				View checkMoreItem = MistLayoutInflater.from(viewGroup.getContext()).inflate(config.getString("checkMoreItem"), viewGroup, false);
				return new CheckMoreItemHolder(checkMoreItem);
			} else {
				View normalItem = MistLayoutInflater.from(viewGroup.getContext()).inflate(config.getString("normalItem"), viewGroup, false);
				return new NormalItemHolder(normalItem);
			}
		}
	}

	/**
	 * Subclasses fill imageView and imageShaderView; isLatestView is true only for the check-more
	 * item and picks the reported code.
	 */
	private static class AlbumItemHolder extends RecyclerView.ViewHolder {
		protected O2OShapeImageView imageView;
		protected View imageShaderView;
		protected JSONObject shopInfo;

		AlbumItemHolder(View itemView, final boolean isLatestView) {
			super(itemView);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap does nothing when the holder has no adapter position, when isFastClick
					// flags it, or when shopInfo or its shopId is missing; onBindViewHolder sets
					// shopInfo.
					if (getAdapterPosition() != RecyclerView.NO_POSITION && !CommonUtils.isFastClick()) {
						if (shopInfo == null) {
							return;
						}
						if (TextUtils.isEmpty(shopInfo.getString("shopId"))) {
							return;
						}
						String shopId = shopInfo.getString("shopId");
						// Opens the shop gallery through a scheme URL built from the shop id.
						String schemeURL = "alipays://platformapi/startapp?appId=20000238&target=merchantGallery&shopId=" + shopId;
						AlipayUtils.goScheme(schemeURL);
						Map<String, String> params = new HashMap<>();
						params.put("shopid", shopId);
						// The check-more item reports a fixed code; other items append their
						// position plus one, so position 2 reports suffix 3.
						if (isLatestView) {
							SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b43.c13173.d24189", params);
						} else {
							SpmMonitorWrap.behaviorClick(v.getContext(), String.format(Locale.SIMPLIFIED_CHINESE, "a13.b43.c13173.%d",
									getAdapterPosition() + 1), params);
						}
					}
				}
			});
		}

		/**
		 * Loads the image at 127dp by 95dp; if looking up the named placeholder throws, binding is
		 * retried with 0 as the placeholder so the image still loads.
		 */
		void bindData(String imgId) {
			int imgWidth = CommonUtils.dp2Px(127.0f);
			int imgHeight = CommonUtils.dp2Px(95.0f);
			try {
				int defaultPic = RUtils.getResource("com.alipay.android.phone.discovery.o2o",imageView.getContext(),
						"@drawable/goods_item_default");
				ImageBrowserHelper.getInstance().bindImage(
						imageView, imgId,
						defaultPic, imgWidth,
						imgHeight, false, "O2O_detail");
			} catch (Throwable e) {
				ImageBrowserHelper.getInstance().bindImage(
						imageView, imgId,
						0, imgWidth,
						imgHeight, false, "O2O_detail");
			}
		}

		public void setShopInfo(JSONObject shopInfo) {
			this.shopInfo = shopInfo;
		}

		/**
		 * Uses the same codes as the click handler, so exposure and click tags match per position.
		 */
		void setSpmTag(boolean isLatestView) {
			if (isLatestView) {
				SpmMonitorWrap.setViewSpmTag("a13.b43.c13173.d24189", itemView);
			} else {
				SpmMonitorWrap.setViewSpmTag(String.format(Locale.SIMPLIFIED_CHINESE, "a13.b43.c13173.%d", getAdapterPosition() + 1), itemView);
			}
		}
	}

	/**
	 * Implemented by holders that show the shop's total image count.
	 */
	interface AlbumNumberTextRender {
		void bindAlbumNumText(final int totalImageSize);
	}

	private static class FirstItemHolder extends AlbumItemHolder implements AlbumNumberTextRender {
		private TextView numberText;
		FirstItemHolder(View itemView) {
			super(itemView, false);
			imageView = (O2OShapeImageView) itemView.findViewWithTag("detail_shop_info_popeye_album_first_img");
			// Image and shader overlay share a 4dp corner radius so the overlay fits the image
			// exactly.
			imageView.setShape(1, CommonUtils.dp2Px(4));
			imageShaderView = itemView.findViewWithTag("detail_shop_info_popeye_album_first_img_shader");
			imageShaderView.setBackground(CommonShape.build().setRadius(CommonUtils.dp2Px(4.0F)).setColor(0x07000000).show());
			numberText = (TextView) itemView.findViewWithTag("detail_shop_info_popeye_album_first_num_tv");
		}

		@Override
		public void bindAlbumNumText(int totalImageSize) {
			// A count of 0 makes the text INVISIBLE, keeping its space in the layout; otherwise
			// the count is formatted into it.
			if (totalImageSize == 0) {
				numberText.setVisibility(View.INVISIBLE);
			} else {
				numberText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "共%d张", totalImageSize));
				numberText.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Shows an image only, with no count text.
	 */
	private static class NormalItemHolder extends AlbumItemHolder {
		NormalItemHolder(View itemView) {
			super(itemView, false);
			imageView = (O2OShapeImageView) itemView.findViewWithTag("detail_shop_info_popeye_album_normal_img");
			imageView.setShape(1, CommonUtils.dp2Px(4));
			imageShaderView = itemView.findViewWithTag("detail_shop_info_popeye_album_normal_img_shader");
			imageShaderView.setBackground(CommonShape.build().setRadius(CommonUtils.dp2Px(4.0F)).setColor(0x07000000).show());
		}
	}

	/**
	 * Sets no imageView; this holds because onBindViewHolder calls bindData only for positions
	 * below images.size, and this item sits after them.
	 */
	private static class CheckMoreItemHolder extends AlbumItemHolder implements AlbumNumberTextRender {
		private TextView numberText;
		CheckMoreItemHolder(View itemView) {
			super(itemView, true);
			itemView.findViewWithTag("check_more_bg_view")
					.setBackground(CommonShape
							.build()
							.setStroke(1, Color.parseColor("#FFDDDDDD"))
							.setRadius(CommonUtils.dp2Px(3))
							.setColor(Color.parseColor("#FFFFFFFF"))
							.show());
			numberText = (TextView) itemView.findViewWithTag("detail_shop_info_popeye_album_check_more_num_tv");
		}

		@Override
		public void bindAlbumNumText(int totalImageSize) {
			// Same rule as the first item: 0 hides the text but keeps its space.
			if (totalImageSize == 0) {
				numberText.setVisibility(View.INVISIBLE);
			} else {
				numberText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "共%d张", totalImageSize));
				numberText.setVisibility(View.VISIBLE);
			}
		}
	}
}
