/*
 * Variant of the normal "more" entry that swaps in only the movie layout. Binding is inherited
 * from NormalMoreRenderer, so this layout needs a view with the name id for the text.
 */
package com.alipay.android.phone.globalsearch.scroll.item;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;

public final class MovieMoreRenderer extends NormalMoreRenderer {
	public MovieMoreRenderer(Activity ctx) {
		super(ctx);
	}

	@Override
	public final View createContentView(View cell, ViewGroup parent) {
		if (cell == null) {
			cell = LayoutInflater.from(activity).inflate(SearchResourceIds.LayoutIds.hybird_scroll_movie_more, parent, false);
		}
		return cell;
	}
}
