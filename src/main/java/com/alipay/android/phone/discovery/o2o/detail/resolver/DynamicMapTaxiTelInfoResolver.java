/*
 * Binds the shop address, taxi and phone row on the detail page from the item's JSON and its
 * "_shopInfo" object. prepare wraps the view tree in a ShopInfoHolder that finds the tagged views
 * and sets their tracking tags once. resolve picks each part's visibility from which fields exist
 * and attaches click handlers that capture the current JSON. Tapping the address opens a map
 * scheme, a long press copies the address, tapping taxi opens "taxiUrl", and tapping phone opens
 * the dialer.
 */
package com.alipay.android.phone.discovery.o2o.detail.resolver;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.common.view.O2OEllipsisMultiLineTextView;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorLogWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

// 地址信息（地址+打车+电话）
public class DynamicMapTaxiTelInfoResolver implements IResolver {

	// Opens the map page for the shop; values that fail to encode are passed raw
	private void openMap(JSONObject data, JSONObject shopInfo, View view) {
		// getDoubleValue gives 0.0 for a missing coordinate, so the scheme then carries "0.0".
		String latitude = String.valueOf(shopInfo.getDoubleValue("latitude"));
		String longitude = String.valueOf(shopInfo.getDoubleValue("longitude"));
		String shopName = shopInfo.getString("shopName");
		if (!TextUtils.isEmpty(shopName)) {
			try {
				// Name, address and taxi URL are percent-encoded as UTF-8 so they fit as query
				// values inside the scheme URL.
				shopName = URLEncoder.encode(shopName, "UTF-8");
			} catch (Exception e) {
				shopName = shopInfo.getString("shopName");
			}
		}
		String address = shopInfo.getString("address");
		if (!TextUtils.isEmpty(address)) {
			try {
				address = URLEncoder.encode(address, "UTF-8");
			} catch (Exception e) {
				address = shopInfo.getString("address");
			}
		}
		String taxiUrl = data.getString("taxiUrl");
		if (!TextUtils.isEmpty(taxiUrl)) {
			try {
				taxiUrl = URLEncoder.encode(taxiUrl, "UTF-8");
			} catch (Exception e) {
				taxiUrl = data.getString("taxiUrl");
			}
		}
		String shopId = shopInfo.getString("shopId");
		// Without a shopId nothing is launched or logged, even though the values above were
		// prepared.
		if (!TextUtils.isEmpty(shopId)) {
			AlipayUtils.goScheme(String.format("alipays://platformapi/startApp?appId=20000238&target=map&lat=%s&lon=%s&shopTitle=%s&shopAddress=%s&taxiUrl=%s&shopId=%s",
					latitude, longitude, shopName, address, taxiUrl, shopId));
			// Logs the click with both the legacy monitor and the SPM tracker; the SPM id matches
			// the tag set on the address wrap in the holder.
			MonitorLogWrap.behavorClick("UC-KB-151222-25", "shopinfo", "map", shopId);
			Map<String, String> params = new HashMap<>();
			params.put("shopid", shopId);
			SpmMonitorWrap.behaviorClick(view.getContext(), "a13.b43.c81.d238", params);
		}
	}

	@Override
	public ResolverHolder prepare(View viewTree, Object anchor) {
		// Only the view phase yields a holder; a call without a view tree returns null.
		return viewTree != null ? new ShopInfoHolder(viewTree) : null;
	}

	@Override
	public boolean resolve(TemplateContext context, ResolverHolder holder) {
		final ShopInfoHolder shopInfoHolder = (ShopInfoHolder) holder;
		final JSONObject data = (JSONObject) context.data;
		final JSONObject shopInfo = data.getJSONObject("_shopInfo");
		// Phone info counts only when "telNos" is a JSONArray with at least one entry; any other
		// type is ignored.
		boolean hasTelInfo = shopInfo.containsKey("telNos") && (shopInfo.get("telNos") instanceof JSONArray) && !shopInfo.getJSONArray("telNos").isEmpty();
		boolean hasAddressInfo = shopInfo.containsKey("address") && !TextUtils.isEmpty(shopInfo.getString("address"));
		// The last item in a section gets a 14dp bottom margin; the cast requires the item's
		// parent to use FrameLayout params.
		if (shopInfo.getBooleanValue("_isLastInSection"))
			((FrameLayout.LayoutParams) shopInfoHolder.itemView.getLayoutParams()).bottomMargin = CommonUtils.dp2Px(14);
		// The whole row is hidden only when address, phone and taxi URL are all absent.
		if (!hasAddressInfo && !hasTelInfo && TextUtils.isEmpty(data.getString("taxiUrl")))
			shopInfoHolder.detail_shop_address_taxi_wrap.setVisibility(View.GONE);
		else {
			shopInfoHolder.detail_shop_address_taxi_wrap.setVisibility(View.VISIBLE);
			if (hasAddressInfo) {
				shopInfoHolder.detail_address_wrap.setVisibility(View.VISIBLE);
				shopInfoHolder.detail_address.setText(shopInfo.getString("address"));
				// Listeners are replaced on each resolve, so they capture this item's data and
				// shopInfo, not those of an earlier bind.
				shopInfoHolder.detail_address_wrap.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openMap(data, shopInfo, v);
					}
				});

				// Returning true consumes the long press, so the click that opens the map does not
				// also fire.
				shopInfoHolder.detail_address_wrap.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						Context ctx = shopInfoHolder.detail_address.getContext();
						ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
						if (clipboard != null) {
							clipboard.setPrimaryClip(ClipData.newPlainText("address", shopInfo.getString("address")));
						}
						return true;
					}

				});
			} else
				shopInfoHolder.detail_address_wrap.setVisibility(View.INVISIBLE); // Invisible而不是gone
			// The taxi part depends only on "taxiUrl"; its bubble shows "discountTitle" when that
			// is non-empty.
			if (TextUtils.isEmpty(data.getString("taxiUrl")))
				shopInfoHolder.detail_taxi_wrap.setVisibility(View.GONE);
			else {
				shopInfoHolder.detail_taxi_wrap.setVisibility(View.VISIBLE);
				String taxiBubble = data.getString("discountTitle");
				if (TextUtils.isEmpty(taxiBubble))
					shopInfoHolder.detail_shop_taxi_bubble.setVisibility(View.GONE);
				else {
					shopInfoHolder.detail_shop_taxi_bubble.setText(taxiBubble);
					shopInfoHolder.detail_shop_taxi_bubble.setVisibility(View.VISIBLE);
				}
				shopInfoHolder.detail_taxi_wrap.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Map<String, String> params = new HashMap<>();
						params.put("shopid", shopInfo.getString("shopId"));
						SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b43.c81.d1642", params);
						// The URL is read at click time and passed as is, unlike the encoded copy
						// placed inside the map scheme.
						String jumpUrl = data.getString("taxiUrl");
						AlipayUtils.goScheme(jumpUrl);
					}
				});
			}
			// The divider line and the phone button are shown or hidden together.
			if (hasTelInfo) {
				shopInfoHolder.detail_tel_left_line.setVisibility(View.VISIBLE);
				shopInfoHolder.detail_tel_wrap.setVisibility(View.VISIBLE);
				shopInfoHolder.detail_tel_wrap.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Map<String, String> params = new HashMap<>();
						params.put("shopid", shopInfo.getString("shopId"));
						SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b43.c81.d405", params);
						// Only the first number in "telNos" is used; hasTelInfo ensures the array
						// is non-empty.
						String mobile = shopInfo.getJSONArray("telNos").get(0).toString();
						Uri uri = Uri.parse("tel:" + mobile);
						// ACTION_DIAL opens the dialer with the number filled in and does not
						// place the call.
						Intent intent = new Intent(Intent.ACTION_DIAL, uri);
						v.getContext().startActivity(intent);
					}
				});
			} else {
				shopInfoHolder.detail_tel_left_line.setVisibility(View.GONE);
				shopInfoHolder.detail_tel_wrap.setVisibility(View.GONE);
			}
		}

		return false;
	}

	/**
	 * Holds the tagged views of one row; SPM tags and content descriptions are set once here, not
	 * on every bind.
	 */
	public class ShopInfoHolder extends ResolverHolder {
		View itemView;
		View detail_shop_address_taxi_wrap;
		View detail_address_wrap;
		O2OEllipsisMultiLineTextView detail_address;
		TextView detail_route_plan;
		RelativeLayout detail_taxi_wrap;
		TextView detail_shop_taxi_bubble;
		View detail_tel_left_line;
		View detail_tel_wrap;

		public ShopInfoHolder(View itemView) {
			this.itemView = itemView;
			this.detail_shop_address_taxi_wrap = itemView.findViewWithTag("detail_shop_address_taxi_wrap");
			this.detail_address_wrap = itemView.findViewWithTag("detail_address_wrap");
			this.detail_address = (O2OEllipsisMultiLineTextView) itemView.findViewWithTag("detail_shop_address");
			// Caps the address at two lines; it assumes the "detail_shop_address" tag exists,
			// since a null view would fail here.
			detail_address.setMaxLines(2);
			SpmMonitorWrap.setViewSpmTag("a13.b43.c81.d238", detail_address_wrap);
			this.detail_route_plan = (TextView) itemView.findViewWithTag("detail_route_plan");
			this.detail_taxi_wrap = (RelativeLayout) itemView.findViewWithTag("detail_taxi_wrap");
			this.detail_shop_taxi_bubble = (TextView) itemView.findViewWithTag("detail_shop_taxi_bubble");
			SpmMonitorWrap.setViewSpmTag("a13.b43.c81.d1642", detail_taxi_wrap);
			CommonUtils.setContentDesc(detail_taxi_wrap, "打车按钮");
			this.detail_tel_left_line = itemView.findViewWithTag("detail_shop_tel_line");
			this.detail_tel_wrap = itemView.findViewWithTag("shop_detail_tel_wrap");
			SpmMonitorWrap.setViewSpmTag("a13.b43.c81.d405", detail_tel_wrap);
			CommonUtils.setContentDesc(detail_tel_wrap, "电话按钮");
		}
	}
}
