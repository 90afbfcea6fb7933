/*
 * Lays out search tag hits as text items in rows of four inside a LinearLayout, with every item
 * wired to one shared TagClickListener. resolve clears the container and checks the TagData, its
 * hits and the "item" layout name. For each hit it then stores a 1-based "_position", starts a new
 * row every fourth tag, inflates the item through PutiInflater and sets the hit as the view's tag.
 * On click, a tag with a "target" opens that url, while one without asks the TagListener to reload
 * using the tag's id. Both paths then log the click with the stored position.
 */
package com.alipay.android.phone.discovery.o2o.search.resolver;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.discovery.o2o.search.delegate.TagListener;
import com.alipay.android.phone.discovery.o2o.search.model.TagData;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorLogWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.monitor.DtLogUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.PutiInflater;
import com.alipay.kbsearch.common.service.facade.domain.Hit;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Desc : 标签解析器
 */
public class SearchTagResolver implements IResolver {

	static class TagClickListener implements View.OnClickListener {

		private TagListener tagListener;
		private String dtLogMonitor;

		TagClickListener(TagListener listener, String dt) {
			this.tagListener = listener;
			this.dtLogMonitor = dt;
		}

		@Override
		public void onClick(View view) {
			if (CommonUtils.isFastClick()) {
				return;
			}

			Hit hit = (Hit) view.getTag();

			// A non-empty "target" makes the tag a link. Otherwise the tag id goes to the
			// listener, and that step is skipped if no listener was given.
			if(!TextUtils.isEmpty(hit.ext.get("target"))){
				String url = hit.ext.get("target");
				//url中没有dtLogMonitor时追加
				if (!url.contains("dtLogMonitor")){
					url = url + "&dtLogMonitor="+dtLogMonitor;
				}
				// After the dtLogMonitor check, DtLogUtils merges the "src" parameter into the url
				// before it is opened.
				url = DtLogUtils.mergeParamToUrl(url,"src","44");
				AlipayUtils.executeUrl(url);
			} else {
				if (tagListener != null) {
					tagListener.updataReq(hit.ext.get("id"));
				}
			}

			MonitorLogWrap.behavorClick("UC-KB-151222-179", "listtags", hit.ext.get("title"));

			Map<String, String> args = new HashMap<String, String>();
			args.put("title", hit.ext.get("title"));
			SpmMonitorWrap.behaviorClick(view.getContext(), "a13.b53.c172." + hit.ext.get("_position"), args);
		}
	}

	@Override
	public ResolverHolder prepare(View view, Object o) {
		return null;
	}

	@Override
	public boolean resolve(TemplateContext templateContext, ResolverHolder resolverHolder) {
		// Delegates to the overload, so the same layout code can also run on a view and data
		// passed in directly, without a TemplateContext.
		return resolve(templateContext.rootView, resolverHolder, templateContext.data);
	}

	public boolean resolve(View view, ResolverHolder resolverHolder, Object data) {
		if (!(view instanceof LinearLayout)) {
			O2OLog.getInstance().error("SearchTagResolver", "parent View error: " + view);
			return false;
		}

		LinearLayout tagLayout = (LinearLayout) view;
		// The container is cleared before the data checks, so any failure below leaves it empty.
		tagLayout.removeAllViews();

		if (!(data instanceof TagData)) {
			return false;
		}
		TagData tagInfo = (TagData) data;
		if (null == tagInfo.tagGroup || null == tagInfo.tagGroup.hits || tagInfo.tagGroup.hits.isEmpty()) {
			O2OLog.getInstance().error("SearchTagResolver", "tag data is null");
			return false;
		}

		if (tagInfo.templateConfig == null) {
			O2OLog.getInstance().error("SearchTagResolver", "templateConfig is null");
			return false;
		}

		String itemLayout = tagInfo.templateConfig.getString("item");

		if (TextUtils.isEmpty(itemLayout)) {
			O2OLog.getInstance().error("SearchTagResolver", "subItem is null");
			return false;
		}
		TagClickListener listener = new TagClickListener(tagInfo.tagListener, tagInfo.dtLogMonitor);
		LinearLayout rowView = null;
		List<Hit> tagList = tagInfo.tagGroup.hits;
		for (int i = 0; i < tagList.size(); i++) {
			Hit hit = tagList.get(i);
			// Every hit gets a position from its index (i+1) before inflating, so numbering
			// follows list order even if a later item fails.
			hit.ext.put("_position", String.valueOf(i + 1));
			// A new row starts at indexes 0, 4, 8 and so on, so ten tags give rows of 4, 4 and 2.
			// rowView is always set on the first pass, and later items join the current row.
			if (i % 4 == 0) {
				rowView = new LinearLayout(view.getContext());
				tagLayout.addView(rowView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}

			View item = PutiInflater.from(view.getContext()).inflate(itemLayout, rowView, false, "LORREZO@search_list_tag_item", "");
			// The item layout must inflate to a TextView. If any item fails, resolve stops with
			// false and the rows already added stay in place.
			if (!(item instanceof TextView)) {
				O2OLog.getInstance().error("SearchTagResolver", "inflate subItem failed");
				return false;
			}

			TextView title = (TextView) item;
			item.setOnClickListener(listener);
			item.setTag(hit);

			title.setText(hit.ext.get("title"));
			rowView.addView(title);
			SpmMonitorWrap.setViewSpmTag("a13.b53.c172." + (i+1), item);
		}
		return true;
	}
}
