/*
 * A banner that keeps track of the action URL of the ad currently on screen. It starts with the
 * first space object's URL, or null if that cannot be read. On each page change it maps the pager
 * position to an index in the space object list and updates the URL.
 */
package com.alipay.android.phone.businesscommon.advertisement.ui.banner;

import android.content.Context;

import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.antui.basic.banner.BannerView;

/**
 * 
 * banner view
 * 
 *
 */
public class AdBannerView extends BannerView {
	SpaceInfo mSpaceInfo;
	String currentActionUrl;

	public AdBannerView(Context context, long autoPlayInterval, SpaceInfo spaceInfo) {
		super(context, autoPlayInterval);
		this.mSpaceInfo = spaceInfo;
		try {
			currentActionUrl = mSpaceInfo.spaceObjectList.get(0).actionUrl;
		} catch (Exception e) {
			currentActionUrl = null;
			LogUtil2.logError("AdBannerView init onException", e);
		}
	}

	public String getCurrentActionUrl() {
		return currentActionUrl;
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		try {
			// The pager position can exceed the item count, so the modulo maps it back; for
			// example, with 3 items, position 7 gives index 1. Exceptions are logged and leave the
			// previous URL in place, and so does a null entry.
			int realPosition = position % ((AdBannerPagerAdapter) getPager().getAdapter()).getRealCount();
			SpaceObjectInfo info = mSpaceInfo.spaceObjectList.get(realPosition);
			if (info != null) {
				currentActionUrl = info.actionUrl;
			}
		} catch (Exception e) {
			LogUtil2.logError("AdBannerView onPageSelected onException", e);
		}
	}
}
