/*
 * Supplies the banner's pages, keeping one image view per ad item and reusing it. getView either
 * reattaches the view stored for that position or builds one with AdContent.getImgView from the
 * SpaceObjectInfo in the item's param. If that returns null, it uses a blank ImageView instead,
 * then tags the view with its position. destroyItem removes the view and stores it back in the
 * slot named by that tag, so the next getView for that position reuses it. The shared bitmap cache
 * is passed through to getImgView.
 */
package com.alipay.android.phone.businesscommon.advertisement.ui.banner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alipay.android.phone.businesscommon.advertisement.impl.AdContent;
import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;
import com.alipay.android.phone.businesscommon.advertisement.util.ViewUtil2;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.antui.basic.banner.BannerView;

import java.util.List;
import java.util.Map;

/**
 * 
 * adapter
 *
 */
public final class AdBannerPagerAdapter extends BannerView.BaseBannerPagerAdapter {

	/**
	 * One slot per item position; a slot is non-null only while its view is detached.
	 */
	private ImageView[] recycledViews;
	private ViewGroup.LayoutParams itemLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	private Map<String, Bitmap> bitmapCache;

	/**
	 * The slot array is sized once here, so positions at or past this count always build a fresh
	 * view.
	 */
	public AdBannerPagerAdapter(BannerView bannerView, List<BannerView.BannerItem> items, Map<String, Bitmap> bitmapCache) {
		super(bannerView, items);
		recycledViews = new ImageView[items.size()];
		this.bitmapCache = bitmapCache;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object item) {
		try {
			View view = (View) item;
			container.removeView(view);
			// The tag comes from getView; a missing tag or a non-ImageView throws, the exception
			// is swallowed, and the view is simply not kept.
			int index = (Integer) view.getTag();
			if (recycledViews != null && index < recycledViews.length) {
				recycledViews[index] = (ImageView) view;
			}
		} catch (Exception e) {
			// ignore
		}
	}

	@Override
	public View getView(ViewGroup container, int position) {
		View view = null;
		if (recycledViews != null && position < recycledViews.length && recycledViews[position] != null) {
			view = recycledViews[position];
			// Clearing the slot keeps one view from being handed out twice while it is attached.
			recycledViews[position] = null;
			container.addView(view, itemLayoutParams);
		} else {
			BannerView.BannerItem item = items.get(position);
			// The item's param must be a SpaceObjectInfo, or this cast throws.
			SpaceObjectInfo spaceObjectInfo = (SpaceObjectInfo) item.param;
			view = AdContent.getImgView((Activity) container.getContext(),spaceObjectInfo.hrefUrl, spaceObjectInfo, false, null, bitmapCache);
			if (view == null) {
				ImageView imgView = new ImageView(container.getContext());
				view = imgView;
				LogUtil2.logErrorMessage("AdBannerPagerAdapter imageView null");
			}
			container.addView(view, itemLayoutParams);
			if (!TextUtils.isEmpty(item.contentDesc)) {
				view.setContentDescription(item.contentDesc);
			}
			ViewUtil2.hideFromAccessibility(view);
			// destroyItem reads this tag to find the slot; a reused view keeps the tag from when
			// it was first built.
			view.setTag(Integer.valueOf(position));
		}
		return view;
	}
}
