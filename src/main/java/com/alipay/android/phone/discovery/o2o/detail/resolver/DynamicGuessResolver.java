/*
 * Binds one shop card of the "guess" recommendation list on the detail page, in two phases driven
 * by the Mist template engine. When prepare gets a view tree, it measures fixed widths and
 * paddings into fields and returns a Holder of tagged views. When it gets only data flagged for
 * preprocessing, it writes derived "_" keys into that JSON instead. resolve then reads those keys
 * and the raw fields to toggle visibility, reuse or grow the icon and coupon rows, trim the
 * average view when space runs out, and report an exposure event.
 */
package com.alipay.android.phone.discovery.o2o.detail.resolver;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.detail.helper.MerchantResolverHelper;
import com.alipay.android.phone.o2o.common.view.O2OPopValueView;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.PutiInflater;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.MistViewBinder;

import java.util.HashMap;

public class DynamicGuessResolver implements IResolver {
	/**
	 * Looks up each tagged child once, so resolve can bind repeatedly without searching the tree;
	 * a missing tag leaves the field null.
	 */
	public static class Holder extends ResolverHolder {
		LinearLayout cuisineLine;
		TextView friendRecommend;
		LinearLayout iconWrap;
		View titleWrap;
		LinearLayout rankWrap;
		LinearLayout couponDetails;
		TextView discountTv;
		View averageView;
		O2OPopValueView popularity_icon;
		TextView popularity_tx;

		public Holder(View view) {
			this.cuisineLine = (LinearLayout)view.findViewWithTag("cuisineLine");
			this.friendRecommend = (TextView)view.findViewWithTag("friendRecommend");
			this.iconWrap = (LinearLayout)view.findViewWithTag("iconWrap");
			this.titleWrap = view.findViewWithTag("titleWrap");
			this.couponDetails = (LinearLayout)view.findViewWithTag("couponDetails");
			this.discountTv = (TextView)view.findViewWithTag("discountView");
			this.averageView = view.findViewWithTag("averageView");
			this.rankWrap = (LinearLayout)view.findViewWithTag("rankWrap");
			this.popularity_icon = (O2OPopValueView)view.findViewWithTag("popularity_icon");
			this.popularity_tx = (TextView)view.findViewWithTag("popularity_tx");
		}
	}

	/**
	 * Environment passed to every MistViewBinder call in updateCouponDetails.
	 */
	Env env = new O2OEnv("com.alipay.android.phone.discovery.o2o", "android-phone-wallet-o2o", "O2O_DetailPage");
	/**
	 * Screen width minus 122dp, set in prepare and handed to omitItem as the width budget for the
	 * cuisine line.
	 */
	int cuisineLineWidth;
	int titlePaddingWithTwin12;
	int titlePadding;
	/**
	 * Template name for coupon rows, read from the first bound item's "_config" and reused for
	 * every later bind.
	 */
	String couponView;

	@Override
	public ResolverHolder prepare(View viewTree, Object data) {
		// With a view tree this is the view phase: the dp sizes are recomputed on each call and a
		// fresh Holder is returned.
		if (viewTree != null) {
			cuisineLineWidth = CommonUtils.getScreenWidth()
					- CommonUtils.dp2Px(122);
			titlePaddingWithTwin12 = CommonUtils.dp2Px(44);
			titlePadding = CommonUtils.dp2Px(16);
			return new Holder(viewTree);
		}
		// Without a view tree this is the data phase; it mutates the JSON in place and always
		// returns null.
		if (data != null) {
			JSONObject json = (JSONObject) data;
			if (json.containsKey("_preProcessInWork")
					&& json.getBoolean("_preProcessInWork")) {
				String distance = json.getString("distance");
				String note = json.getString("note");
				// A non-empty note replaces the distance, so "_distanceStr" shows the note when
				// both exist.
				note = !TextUtils.isEmpty(note) ? note : distance;
				json.put("_distanceStr", note);

				String recmSum = json.getString("recmSum");
				String friendIcon = TextUtils.isEmpty(recmSum) ? "@com.alipay.android.phone.o2o.o2ocommon:drawable/icon_recommend"
						: "@com.alipay.android.phone.o2o.o2ocommon:drawable/icon_friend";
				json.put("_showFriendIcon",
						TextUtils.isEmpty(json.getString("friendFace")));
				json.put("_friendIcon", friendIcon);


				String recommend = json.getString("recommend");
				// With no "recmSum" the original "recommend" is kept; otherwise it is rebuilt from
				// nickname and count, and becomes empty when "friendCount" is missing or below 1.
				if (!TextUtils.isEmpty(recmSum)) {
					String recmNick = json.getString("recmNick");
					Integer count = json.getInteger("friendCount");
					if (count != null && count > 1)
						recommend = recmNick + "等" + recmSum;
					else if (count != null && count == 1)
						recommend = "朋友" + recmNick + "来过";
					else
						recommend = "";
				}
				json.put("_recommendStr", recommend);

				MerchantResolverHelper.buildJumpNearbyRecommend(json);
			}
		}
		return null;
	}

	@Override
	public boolean resolve(TemplateContext context, ResolverHolder viewTree) {
		JSONObject data = (JSONObject) context.data;
		if (couponView == null)
			couponView = data.getJSONObject("_config")
					.getString("couponItem");

		String distance = data.getString("distance");
		// Example: cuisine empty, distance "5" (length 1), mall and sales empty gives noCuisine
		// true; a distance of "1km" alone would make it false.
		boolean noCuisine = TextUtils.isEmpty(data.getString("cuisine"))
				&& (TextUtils.isEmpty(distance) || distance.length() < 2)
				&& TextUtils.isEmpty(data.getString("mall"))
				&& TextUtils.isEmpty(data.getString("sales"));
		boolean hasRank = !TextUtils.isEmpty(data.getString("popularity"));

		boolean showCuisineLineAnchor = false;
		boolean showCuisineLineInvisible = false;
		// Three outcomes: any cuisine info shows the line; no info and no rank keeps its space as
		// INVISIBLE; no info but a rank removes it with GONE.
		if (!noCuisine) {
			showCuisineLineAnchor = true;
		} else if (noCuisine && !hasRank) {
			showCuisineLineInvisible = true;
		}

		Holder holder = (Holder) viewTree;
		if (showCuisineLineAnchor) {
			holder.cuisineLine.setVisibility(View.VISIBLE);
			// Trims the line's children to fit within cuisineLineWidth.
			MerchantResolverHelper.omitItem(this.cuisineLineWidth,
					holder.cuisineLine, 0);
		} else if (showCuisineLineInvisible) {
			holder.cuisineLine.setVisibility(View.INVISIBLE);
		} else {
			holder.cuisineLine.setVisibility(View.GONE);
		}

		MerchantResolverHelper.dealFriendsRecommend(holder.friendRecommend,
				data.getString("recmSum"), data.getString("recommend"));

		JSONArray pluginIcons = data.getJSONArray("pluginIcons");
		LinearLayout iconWrap = holder.iconWrap;
		// An absent or empty array hides the whole icon row.
		if (pluginIcons == null || pluginIcons.isEmpty()) {
			iconWrap.setVisibility(View.GONE);
		} else {
			iconWrap.setVisibility(View.VISIBLE);
			int exiSize = iconWrap.getChildCount();
			int dataSize = pluginIcons.size();
			int maxIndex = Math.min(exiSize, dataSize);
			// Existing frames are reused and rebound first; each frame's first child must be an
			// ImageView.
			for (int index = 0; index < maxIndex; index++) {
				FrameLayout iconFrame = (FrameLayout) iconWrap
						.getChildAt(index);
				iconFrame.setVisibility(View.VISIBLE);
				ImageView icon = (ImageView) iconFrame.getChildAt(0);
				ImageBrowserHelper.getInstance().bindImage(icon,
						String.valueOf(pluginIcons.get(index)), 0, 48, 48,
						"O2O_detail");
			}
			// Example: 5 existing frames and 2 icons rebinds indices 0–1 and hides 4, 3 and 2,
			// keeping them for later reuse.
			if (exiSize > dataSize) {
				for (int index = exiSize - 1; index > dataSize - 1; index--)
					iconWrap.getChildAt(index).setVisibility(View.GONE);
			} else if (exiSize < dataSize) {
				int iconWidth = CommonUtils.dp2Px(14);
				int margin = CommonUtils.dp2Px(3);
				// One 14dp-square LayoutParams object is passed to every new ImageView in this
				// loop.
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(iconWidth, iconWidth);

				// Example: 3 existing frames and 5 icons rebinds 3 and creates frames for indices
				// 3 and 4, each left-padded by 3dp.
				for (int index = exiSize; index < dataSize; index++) {
					FrameLayout iconFrame = new FrameLayout(iconWrap.getContext());
					ImageView icon = new ImageView(iconWrap.getContext());
					icon.setScaleType(ImageView.ScaleType.FIT_XY);

					iconFrame.addView(icon, params);
					iconFrame.setPadding(margin, 0, 0, 0);

					ImageBrowserHelper.getInstance().bindImage(icon,
							String.valueOf(pluginIcons.get(index)), 0, 48, 48,
							"O2O_detail");
					iconWrap.addView(iconFrame);
				}
			}
		}

		String twin12Logo = data.getString("twin12Logo");
		// The larger right padding (44dp instead of 16dp) applies when a "twin12Logo" value is
		// present.
		if (TextUtils.isEmpty(twin12Logo)) {
			holder.titleWrap.setPadding(0, 0, titlePadding, 0);
		} else {
			holder.titleWrap
					.setPadding(0, 0, titlePaddingWithTwin12, 0);
		}

		// Coupon rows are bound before the rank and discount layout below.
		updateCouponDetails(data.getJSONArray("couponDetails"),
				holder.couponDetails);
		
		boolean showRankWrap = hasRank;
		holder.rankWrap.setVisibility(showRankWrap ? View.VISIBLE
				: View.GONE);

		String average = data.getString("itemDiscount");
		boolean showDiscount = !TextUtils.isEmpty(average);
		holder.discountTv.setVisibility(showDiscount ? View.VISIBLE
				: View.GONE);
		if (showDiscount) {
			// The unit is appended only when present, e.g. "38" and "/person" give "38/person".
			if (TextUtils.isEmpty(data.getString("itemUnit"))) {
				holder.discountTv.setText(average);
			} else {
				holder.discountTv.setText(average
						+ data.getString("itemUnit"));
			}

			// Hide the average view when it no longer fits beside the rank and discount
			if (showRankWrap && holder.averageView.getVisibility() == View.VISIBLE) {
				int discountWidth = CommonUtils.getViewWidth(holder.discountTv);
				LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) holder.popularity_tx.getLayoutParams();
				int titleWidth = CommonUtils.getViewWidth(holder.popularity_tx);
				int titleMargin = titleLayoutParams.leftMargin
						+ titleLayoutParams.rightMargin;
				int popularityIconWidth = 0;
				String titleDesc = data.getString("popularityDesc");

				// Width of the popularity icon grows with its level: 11, 23 or 35dp for "1", "2"
				// or "3", and 0 otherwise.
				if ("1".equals(titleDesc))
					popularityIconWidth = CommonUtils.dp2Px(11);
				else if ("2".equals(titleDesc))
					popularityIconWidth = CommonUtils.dp2Px(23);
				else if ("3".equals(titleDesc))
					popularityIconWidth = CommonUtils.dp2Px(35);

				// Example at 3px per dp on a 1080px screen: 1080 − 426 − title 120 − margins 20 −
				// icon 69 − discount 150 leaves space = 295px.
				int space = CommonUtils.getScreenWidth()
						- CommonUtils.dp2Px(80 + 62)- titleWidth - titleMargin - popularityIconWidth
						- discountWidth;
				LinearLayout.LayoutParams averageLayoutParams = (LinearLayout.LayoutParams) holder.averageView.getLayoutParams();
				int averageWidth = CommonUtils.getViewWidth(holder.averageView) + averageLayoutParams.leftMargin;
				int averageMargin = averageWidth + averageLayoutParams.rightMargin;
				// averageMargin is the view's width plus both side margins; above space the view
				// becomes GONE, and nothing in this method sets it visible again.
				if (averageMargin > space) {
					holder.averageView.setVisibility(View.GONE);
				}

			}

		}

		O2OPopValueView forceRank = holder.popularity_icon;
		String popularityDesc = data.getString("popularityDesc");
		// The same "popularityDesc" value chooses the level here and the icon width above, so both
		// stay in step.
		if (StringUtils.equals("3", popularityDesc)) {
			forceRank.setLevel(3);
		} else if (StringUtils.equals("2", popularityDesc)) {
			forceRank.setLevel(2);
		} else if (StringUtils.equals("1", popularityDesc)) {
			forceRank.setLevel(1);
		} else {
			forceRank.setLevel(0);
		}

		// "_shopInfo" must be present, or reading "shopId" fails before the exposure is reported.
		HashMap<String, String> extMap = new HashMap<String, String>();
		JSONObject shopInfo = data.getJSONObject("_shopInfo");
		extMap.put("shopid", shopInfo.getString("shopId"));
		extMap.put("semtype", "shop");
		extMap.put("semspace", "a1.b1.c6.d6");
		// "_index" gives the card's list position for the merged exposure; getIntValue yields 0
		// when it is missing.
		SpmMonitorWrap.mergeExpose(holder.titleWrap.getContext(),
				"a13.b43.c92", extMap,
				data.getIntValue("_index"));
		return true;
	}

	private void updateCouponDetails(JSONArray details, LinearLayout layout) {
		// No details hides the whole coupon area and touches no children.
		if (details == null || details.isEmpty()) {
			layout.setVisibility(View.GONE);
			return;
		}

		layout.setVisibility(View.VISIBLE);
		int exiSize = layout.getChildCount();
		int dataSize = details.size();
		int maxIndex = Math.min(exiSize, dataSize);
		// Each row is a FrameLayout whose child 0 is the coupon item and child 1 the alternate
		// layout; only one of the two is shown.
		for (int index = 0; index < maxIndex; index++) {
			JSONObject detail = details.getJSONObject(index);
			String type = detail.getString("type");
			FrameLayout child = (FrameLayout) layout.getChildAt(index);
			child.setVisibility(View.VISIBLE);

			ViewGroup couponItem = (ViewGroup) child.getChildAt(0);
			View flayout = child.getChildAt(1);

			// Type "3" binds the detail to the alternate layout; any other type binds the coupon
			// item.
			if ("3".equals(type)) {
				couponItem.setVisibility(View.GONE);
				flayout.setVisibility(View.VISIBLE);
				MistViewBinder.from().bind(env, flayout,
						detail, null);
			} else {
				couponItem.setVisibility(View.VISIBLE);
				flayout.setVisibility(View.GONE);

				MistViewBinder.from().bind(env, couponItem,
						detail, null);

				TextView title = (TextView) couponItem.getChildAt(1);
				// The title (child 1 of the coupon item) gets one color for type "4" and another
				// for every other type.
				title.setTextColor(Color.parseColor("4".equals(type) ? "#fb6165" : "#888888"));
			}
		}

		// Surplus rows are hidden, not removed, so a later bind with more details can reuse them.
		if (exiSize > dataSize) {
			for (int index = exiSize - 1; index > dataSize - 1; index--)
				layout.getChildAt(index).setVisibility(View.GONE);
		} else if (exiSize < dataSize) {
			// Missing rows are inflated from couponView and bound with the same rules as reused
			// rows.
			for (int index = exiSize; index < dataSize; index++) {
				JSONObject detail = details.getJSONObject(index);
				String type = detail.getString("type");

				// Inflated with attachToRoot false, so the row joins the layout only through the
				// addView call below.
				FrameLayout child = (FrameLayout) PutiInflater.from(layout.getContext()).inflate(
						couponView, layout, false,"LORREZO@detail_nearby_recommend_1", new HashMap<String, String>());
				ViewGroup couponItem = (ViewGroup) child.getChildAt(0);
				View flayout = child.getChildAt(1);

				if ("3".equals(type)) {
					couponItem.setVisibility(View.GONE);
					flayout.setVisibility(View.VISIBLE);
					MistViewBinder.from().bind(env, flayout,
							detail, null);
				} else {
					couponItem.setVisibility(View.VISIBLE);
					flayout.setVisibility(View.GONE);

					MistViewBinder.from().bind(env, couponItem,
							detail, null);

					TextView title = (TextView) couponItem.getChildAt(1);
					title.setTextColor(Color.parseColor("4".equals(type) ? "#fb6165" : "#888888"));
				}

				// Rows are appended in order, keeping child index equal to detail index for the
				// next bind.
				layout.addView(child);
			}
		}
	}
}
