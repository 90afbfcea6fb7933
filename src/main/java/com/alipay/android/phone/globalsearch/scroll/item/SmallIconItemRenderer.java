/*
 * NormalItemRenderer variant using the small-icon layout and a square icon, with width and height
 * both taken from the Icon_Height dimension.
 */
package com.alipay.android.phone.globalsearch.scroll.item;

import android.app.Activity;

import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;

public final class SmallIconItemRenderer extends NormalItemRenderer {

	public SmallIconItemRenderer(Activity activity) {
		super(activity);
	}

	@Override
	protected final int getLayoutId() {
		return SearchResourceIds.LayoutIds.hybird_scroll_normal_si;
	}

	@Override
	protected final void initIconSize(int[] iconSize) {
		// Runs from the base constructor, before this subclass is initialized, so it reads only
		// activity.
		iconSize[0] = activity.getResources().getDimensionPixelSize(SearchResourceIds.DimenIds.Icon_Height);
		iconSize[1] = activity.getResources().getDimensionPixelSize(SearchResourceIds.DimenIds.Icon_Height);
	}


}
