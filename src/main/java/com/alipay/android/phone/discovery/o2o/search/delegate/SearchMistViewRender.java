/*
 * Renders one search list item in one of two ways: if the model is cross-platform and the data
 * carries a mistItem, the mistItem draws straight into the existing template view; otherwise the
 * parent render's binding is used. The same cross-platform flag also picks which view gets
 * created.
 */
package com.alipay.android.phone.discovery.o2o.search.delegate;

import android.content.Context;
import android.view.ViewGroup;

import com.alipay.android.phone.discovery.o2o.search.model.SearchTemplateData;
import com.alipay.android.phone.discovery.o2o.search.widget.SearchTemplateView;
import com.lorrezo.android.block.TemplateView;
import com.lorrezo.android.block.TemplateViewRender;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.util.KbdLog;

/**
 * Mist渲染类
 * 跨端模板且有mistItem时由mistItem直接渲染，其他情况使用TemplateView进行渲染
 */
public class SearchMistViewRender extends TemplateViewRender {
	public SearchMistViewRender(TemplateModel model, boolean lazyLoad) {
		super(model, lazyLoad);
	}

	public void bind(SearchTemplateData templateData) {
		if (model.isCrossplatform() && templateData.mistItem != null) {
			KbdLog.d("flex >>> start bind!");

			// Re-renders only when a different data object arrives, compared by reference. Binding
			// the same instance again is skipped, so a changed field on that instance shows only
			// once a new object is bound.
			if (mLastObj == null || mLastObj != templateData) {
				mLastObj = templateData;
				// The template view's parent is passed as the root; it is null while the view is
				// not yet attached.
				ViewGroup root = (ViewGroup) templateView.getParent();
				templateData.mistItem.renderConvertView(templateView.getContext(), root, templateView);
			}
		} else {
			super.bind(templateData);
		}
	}

	@Override
	protected TemplateView createTemplateView(Context context) {
		// Cross-platform models keep the parent's view, and all other models get a
		// SearchTemplateView.
		return model.isCrossplatform() ? super.createTemplateView(context) : new SearchTemplateView(context);
	}
}
