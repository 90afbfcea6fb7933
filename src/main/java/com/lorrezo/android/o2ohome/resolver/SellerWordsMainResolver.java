/*
 * Fills a seller-news card. The news title is shown with a keyword highlighted. Up to two shop
 * entries are shown, each with an orange hashtag prefix and a label chosen by rule. Each shown
 * shop is reported in a merged exposure, and `moreUrl` opens on a tap anywhere on the frame. The
 * helpers are called only from `resolve`, and no state is kept between calls.
 */
package com.lorrezo.android.o2ohome.resolver;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;

import java.util.HashMap;
import java.util.Map;

public class SellerWordsMainResolver implements IResolver {

	@Override
	public boolean resolve(final TemplateContext context, ResolverHolder arg1) {
		TextView tvNews = (TextView) context.rootView.findViewWithTag("news");
		// Slot i of this array and of `tvTags` shows `shopDetails` entry i; there are only two
		// slots, which is why the loop stops at two.
		final TextView[] tvContents = new TextView[] { 
				(TextView) context.rootView.findViewWithTag("content1"),
				(TextView) context.rootView.findViewWithTag("content2")
		};
		final TextView[] tvTags = new TextView[] { 
				(TextView) context.rootView.findViewWithTag("content1_tag"),
				(TextView) context.rootView.findViewWithTag("content2_tag")
		};
		final JSONObject jo = (JSONObject) context.data;
		// Without a `news` object the line is hidden rather than left with old text.
		if (jo.getJSONObject("news") != null) {
			String title = jo.getJSONObject("news").getString("title");			
			String highlighted = jo.getJSONObject("news").getString("highlighted");			
			showHighlightedText(tvNews, title, highlighted);
			tvNews.setVisibility(View.VISIBLE);
		} else {
			tvNews.setVisibility(View.GONE);
		}
		JSONArray shopDetails = jo.getJSONArray("shopDetails");
		if (shopDetails != null) {
			// Entries beyond the second are ignored; with a single entry, the second slot is left
			// untouched.
			for (int i = 0; i < 2 && i < shopDetails.size(); ++i) {
				show1212Tag(tvContents[i], shopDetails.getJSONObject(i).getString("content"), shopDetails.getJSONObject(i).getString("tag"));
				showRedTag(tvTags[i], shopDetails.getJSONObject(i));
				mergeExpose(context.rootView.getContext(), i + 1, shopDetails.getJSONObject(i));
			}
		}

		ImageView cover1 = (ImageView) context.rootView.findViewWithTag("cover1");
		// Both covers get the same rounded overlay; 0x08000000 is black at alpha 8 of 255.
		cover1.setImageDrawable(CommonShape.build().setRadius(CommonUtils.dp2Px(30.0F)).setColor(0x08000000).show());
		ImageView cover2 = (ImageView) context.rootView.findViewWithTag("cover2");
		cover2.setImageDrawable(CommonShape.build().setRadius(CommonUtils.dp2Px(30.0F)).setColor(0x08000000).show());

		context.rootView.findViewWithTag("whole_frame").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The click is always reported under the same fixed spm, whatever the card
				// contents.
				SpmMonitorWrap.behaviorClick(context.rootView.getContext(), "a13.b42.c6909.d12141");
				AlipayUtils.executeUrl(jo.getString("moreUrl"));
			}
		});

		return true;
	}

	@Override
	public ResolverHolder prepare(View rootView, Object arg1) {
		return null;
	}

	/**
	 * Shows "#tag# text" with the tag part in orange, or plain text if either value is empty. Both
	 * values are HTML-escaped, so tag "A&B" is displayed literally as "#A&B#".
	 */
	private void show1212Tag(TextView view, String text, String tag) {
		if (TextUtils.isEmpty(text) || TextUtils.isEmpty(tag)) {
			view.setText(text);
			return;
		}

		String html = "<font color=\"#FF5900\">#" + TextUtils.htmlEncode(tag) + "#</font> " + TextUtils.htmlEncode(text);
		view.setText(Html.fromHtml(html));
	}

	private void showRedTag(TextView view, JSONObject data) {
		String str = null;
		// Only these three `ruleId` values produce a label; any other value, or null, hides it.
		String ruleId = data.getString("ruleId");
		if ("general_fre_shop".equals(ruleId)) {
			str = "去过的店";
		} else if ("collect_shop".equals(ruleId)) {
			str = "关注的店";
		} else if ("nearby".equals(ruleId)) {
			str = "附近热门";
		}
		
		if (str != null) {
			view.setText(str);
			view.setBackgroundDrawable(CommonShape.build()
					.setRadius(CommonUtils.dp2Px(2.0F))
					.setStroke(1, 0xFFFB6165)
					.show());
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}

	}

	private void showHighlightedText(TextView view, String text, String highlighted) {
		// Every non-overlapping occurrence is wrapped in blue: text "abcab" with highlighted "ab"
		// gives blue "ab", plain "c", blue "ab".
		if (TextUtils.isEmpty(text) || TextUtils.isEmpty(highlighted)) {
			view.setText(text);
			return;
		}

		StringBuilder blueText = new StringBuilder();
		int start = 0;
		int idx;
		while ((idx = text.indexOf(highlighted, start)) >= 0) {
			blueText.append(TextUtils.htmlEncode(text.substring(start, idx)))
					.append("<font color=\"#00AAEE\">").append(TextUtils.htmlEncode(highlighted)).append("</font>");
			// Jumping past the match keeps the search moving forward; it cannot loop because
			// `highlighted` is non-empty here.
			start = idx + highlighted.length();
		}
		// Each segment is escaped on its own, so only the inserted font tags are read as markup.
		blueText.append(TextUtils.htmlEncode(text.substring(start)));
		view.setText(Html.fromHtml(blueText.toString()));
	}

	/**
	 * Reports one shop under a fixed semspace, with `index` as its 1-based slot on the card.
	 */
	private void mergeExpose(Context context, int index, JSONObject shopDetail) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("semspace", "a1.b1.c17.d25");
		params.put("semType", "shop");
		params.put("shopid", shopDetail.getString("shopId"));
		SpmMonitorWrap.mergeExpose(context, "a13.b42.c6909", params, index);
	}

}
