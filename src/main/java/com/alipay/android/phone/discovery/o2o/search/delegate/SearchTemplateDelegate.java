/*
 * Binds search template rows in a RecyclerView. For items not rendered cross-platform, each bind
 * merges the model's template config into the item and adds the item's type, its list position,
 * its neighbors' types and whether the previous item is cross-platform. The type keys are also
 * copied into hit.ext. The holder's SearchMistViewRender then draws the item. Each holder owns one
 * render, and that render's view fills the parent's width and wraps its content height.
 */
package com.alipay.android.phone.discovery.o2o.search.delegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.search.model.SearchTemplateData;
import com.alipay.android.phone.discovery.o2o.search.utils.CommonUtil;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

/**
 * 列表模板delegate
 */
public class SearchTemplateDelegate extends DynamicDelegate {
	public SearchTemplateDelegate(TemplateModel model, int viewType) {
		super(model, viewType);
	}

	@Override
	public Class<? extends IDelegateData> getVerifiedClass() {
		return SearchTemplateData.class;
	}

	@Override
	public void onBindViewHolder(@NonNull List<IDelegateData> list, int i, @NonNull RecyclerView.ViewHolder viewHolder) {
		SearchTemplateViewHolder holder = (SearchTemplateViewHolder) viewHolder;
		SearchTemplateData data = (SearchTemplateData) list.get(i);

		if (holder != null && data != null) {
			// 非跨端渲染的item透传前后itemType以及模板config
			if (!data.isCrossPlatform()) {
				// At the first and last rows, these neighbor indexes fall outside the list (-1 and
				// list.size()), and CommonUtil receives them unchanged.
				String selfType = data.getType();
				String preItemType = CommonUtil.getItemType(list, i - 1);
				String nextItemType = CommonUtil.getItemType(list, i + 1);
				boolean preCross = CommonUtil.isItemCrossPlatform(list, i - 1);
				JSONObject templateConfig = model.getTemplateConfig();
				// The model config is merged before the per-position keys, so those keys win on a
				// name clash; the merge repeats on every rebind.
				if (templateConfig != null){
					data.templateConfig.putAll(templateConfig);
				}
				data.templateConfig.put("selfType", selfType);
				// The position is the one at bind time and is refreshed only when the row is bound
				// again.
				data.templateConfig.put("positionInList", i);// 当前item在列表内的位置
				data.templateConfig.put("preItemType", preItemType);
				data.templateConfig.put("nextItemType", nextItemType);//后一个item的Type
				data.templateConfig.put("preCross", preCross);//前一个item是否跨端渲染

				// hit.ext receives the three type keys but not the position or preCross.
				if (data.hit != null && data.hit.ext != null) {
					data.hit.ext.put("selfType", selfType);
					data.hit.ext.put("preItemType", preItemType);
					data.hit.ext.put("nextItemType", nextItemType);//后一个item的Type
				}

			}

			holder.bindData(data);
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
		// The second argument is passed on to the parent render as lazyLoad.
		SearchMistViewRender viewRender = new SearchMistViewRender(model, true);
		View view = viewRender.createView(viewGroup.getContext());
		// RecyclerView.LayoutParams are used because the view is added directly to the
		// RecyclerView: full width, with height wrapping the content.
		ViewGroup.LayoutParams params = new RecyclerView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);

		SearchTemplateViewHolder holder = new SearchTemplateViewHolder(viewRender, view);
		return holder;
	}

	/**
	 * Keeps the render that created its view, so later binds reuse it, and rebinding the same data
	 * object is skipped inside the render.
	 */
	public static class SearchTemplateViewHolder extends RecyclerView.ViewHolder {
		private SearchMistViewRender render;

		public SearchTemplateViewHolder(SearchMistViewRender render, View view) {
			super(view);
			this.render = render;
		}

		public void bindData(SearchTemplateData data) {
			render.bind(data);
		}
	}
}
