/*
 * Renders the "more" entry at the end of a horizontal list. It inflates the normal-more layout and
 * writes the model's value, parsed as HTML, into the view with the name id. bindContentView
 * ignores the adapter and position and delegates to bindModel. Both bind methods are final, so
 * subclasses can change only the layout.
 */
package com.alipay.android.phone.globalsearch.scroll.item;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.item.SearchListAdapter;
import com.alipay.android.phone.globalsearch.adapter2.MoreItemAdapter;
import com.alipay.android.phone.globalsearch.model2.SearchItemModel;

public class NormalMoreRenderer extends MoreItemAdapter {

	public NormalMoreRenderer(Activity ctx) {
		super(ctx);
	}

	@Override
	public View createContentView(View cell, ViewGroup parent) {
		if (cell == null) {
			cell = LayoutInflater.from(activity).inflate(SearchResourceIds.LayoutIds.hybird_scroll_normal_more, parent, false);
		}
		return cell;
	}

	@Override
	public final void bindContentView(View cell,SearchListAdapter sp, GlobalSearchModel item, int position) {
		bindModel(cell, item);
	}

	@Override
	public final void bindModel(View itemView, GlobalSearchModel rawModel) {
		// The text view is looked up on every bind instead of being cached in a tag.
		TextView txtView = (TextView) itemView
				.findViewById(SearchResourceIds.ViewIds.name);
		
		// The model must be a SearchItemModel. An empty or null value leaves the text a recycled
		// cell already showed.
		SearchItemModel nitem = (SearchItemModel) rawModel;
		if (!TextUtils.isEmpty(nitem.value)) {
			txtView.setText(Html.fromHtml(nitem.value));
		}
	}

}
