/*
 * Binds a headline discussion-topic row: it picks an spm page prefix from the hosting activity or
 * the product id, tags the item view, fills the topic title and avatar visibility from the "ext"
 * object, wires a click that logs and opens the jump url, and then reports an exposure. pageId is
 * a field shared by every resolve call and read again inside the click listener. So the spm that a
 * click reports is whatever the latest resolve on this resolver set. prepare must run first to
 * build the Holder that resolve casts.
 */
package com.lorrezo.android.o2ohome.resolver;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.view.O2oHomeCircleImageView;
import com.alipay.android.phone.discovery.o2ohome.dynamic.headline.HeadlineActivity;
import com.alipay.android.phone.o2o.o2ocommon.ui.CityHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;

import java.util.HashMap;
import java.util.Map;

public class HeadLineDiscussResolver implements IResolver{
	/**
	 * Kept as a field rather than a local, so the click listener sees the value from the most
	 * recent resolve, not the one current when it was attached.
	 */
	String pageId;
	
	/**
	 * Views are looked up once per prepare by their tag strings, so the template layout must carry
	 * these exact tags.
	 */
	public static class Holder extends ResolverHolder {
		public TextView topicTitle;
		public LinearLayout discussItem;
		public O2oHomeCircleImageView logo1;
		public O2oHomeCircleImageView logo2;
		public O2oHomeCircleImageView logo3;

		public Holder(View view) {
			topicTitle = (TextView) view.findViewWithTag("headline_discuss_topic_title");
			discussItem = (LinearLayout) view.findViewWithTag("headline_discuss_item");
			logo1 = (O2oHomeCircleImageView) view.findViewWithTag("headline_discuss_logo1_tag");
			logo2 = (O2oHomeCircleImageView) view.findViewWithTag("headline_discuss_logo2_tag");
			logo3 = (O2oHomeCircleImageView) view.findViewWithTag("headline_discuss_logo3_tag");
		}
	}

	/**
	 * Unlike the answer resolver, this prepare keeps no presenter or dialog state, so only the
	 * holder carries over between calls.
	 */
	public ResolverHolder prepare(View view, Object object) {
		return new Holder(view);
	}

	public boolean resolve(TemplateContext templateContext, ResolverHolder resolverHolder) {

		final JSONObject data = (JSONObject) templateContext.data;
		final Holder holder = (Holder) resolverHolder;
		// pageId keeps its previous value when no branch matches; on the first call it stays null
		// and the spm reads "null.c300.d12019".
		if(templateContext.rootView.getContext() instanceof HeadlineActivity){
			pageId  = "a13.b1681";
		}
		else if (LoggerFactory.getLogContext() != null && StringUtils.contains(LoggerFactory.getLogContext().getProductId(), "Android-container")) {
			pageId = "a13.b42";
		} else if (null != LoggerFactory.getLogContext() && StringUtils.equals(LoggerFactory.getLogContext().getProductId(), "LORREZO_APP_ANDROID")) {
			pageId = "a13.b4184";
		}
		// The same "<pageId>.c300.d12019" id is used for the view tag, the click and the exposure,
		// so all three report one spm.
		SpmMonitorWrap.setViewSpmTag(String.format("%s.c300.d12019", pageId), holder.discussItem);
		
		final Map<String, String> map = new HashMap<String, String>();
		// Only the trace id is added without an ext object; the exposure below is still sent with
		// that reduced map.
		map.put("rid", data.getString("_traceId"));
		if (data != null && data.getJSONObject("ext") != null) {

			// getBooleanValue gives false for a missing key, so a theme without followedTheme is
			// logged as "非关注".
			map.put("collected", data.getJSONObject("ext").getBooleanValue("followedTheme") ? "关注" : "非关注");
			map.put("cityId", CityHelper.getHomeDistrictCode());
			map.put("objectid", data.getJSONObject("ext").getString("themeId"));
			
			// A click handler is attached only for a non-blank jump url. Otherwise any listener
			// from an earlier item is cleared.
			if(StringUtils.isNotBlank(data.getJSONObject("ext").getString("jumpUrl"))){
				holder.discussItem.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						SpmMonitorWrap.behaviorClick(holder.discussItem.getContext(), String.format("%s.c300.d12019", pageId), map);
						AlipayUtils.executeUrl(data.getJSONObject("ext").getString("jumpUrl"));
					}
				});
			} else {
				holder.discussItem.setOnClickListener(null);
			}
			
			// Blank titles become "" so setText clears any text left from a recycled row.
			String topicTitle = data.getJSONObject("ext").getString("themeTitle");
			
			if(StringUtils.isBlank(topicTitle)){
				topicTitle = "";
			}else if(topicTitle != null && topicTitle.length()>8){
				topicTitle = topicTitle.substring(0, 8) + "...";
			}
			holder.topicTitle.setText(topicTitle);

			JSONObject jsonObject = data.getJSONObject("ext");
			// All three avatars are shown together or hidden together. Fewer than three logos
			// hides all of them, and this code never loads the images.
			if (jsonObject.getJSONArray("userLogoList") == null || jsonObject.getJSONArray("userLogoList").size() < 3) {

				holder.logo1.setVisibility(View.GONE);
				holder.logo2.setVisibility(View.GONE);
				holder.logo3.setVisibility(View.GONE);
			} else {
				holder.logo1.setVisibility(View.VISIBLE);
				holder.logo2.setVisibility(View.VISIBLE);
				holder.logo3.setVisibility(View.VISIBLE);
			}
		} else {
			holder.discussItem.setOnClickListener(null);
		}
		// The exposure is sent last, after the map has been filled, so it carries every field the
		// ext branch added.
		SpmMonitorWrap.behaviorExpose(holder.discussItem.getContext(), String.format("%s.c300.d12019", pageId), map);
		// Always returns false, as the answer resolver does.
		return false;
	}
}
