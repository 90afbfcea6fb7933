/*
 * Listens to the pager of GlanceScrollPageView. On each page selection it swaps the indicator
 * dots, and it passes every pager event on to the view's optional pageChangeListener.
 */
package com.alipay.mobile.citycard.widget;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.CityCardDrawables;
import com.alipay.mobile.commonui.widget.APImageView;

/**
 * @see GlanceScrollPageView
 */
final class GlancePageChangeListener implements OnPageChangeListener {

  final GlanceScrollPageView pageView;

  GlancePageChangeListener(GlanceScrollPageView view) {
    pageView = view;
    if (Boolean.FALSE) {
      ClassVerifier.class.toString();
    }
  }

  @Override
  public final void onPageScrollStateChanged(int state) {
    if (pageView.pageChangeListener != null) {
      pageView.pageChangeListener.onPageScrollStateChanged(state);
    }
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
    if (pageView.pageChangeListener != null) {
      pageView.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
  }

  @SuppressWarnings("deprecation")
	@Override
  public final void onPageSelected(int position) {
    // Each child of itemIconsLayout must be an APImageView or the cast throws, and child i stands
    // for page i. With 3 dots and position 1, dot 1 gets the selected shape and dots 0 and 2 the
    // normal one.
    final int count = pageView.itemIconsLayout.getChildCount();
    for (int i = 0; i < count; ++i) {
      if (i == position) {
        ((APImageView) pageView.itemIconsLayout.getChildAt(i)).setImageResource(
          CityCardDrawables.shape_scroll_item_icon_selected);
      } else {
        ((APImageView) pageView.itemIconsLayout.getChildAt(i)).setImageResource(
          CityCardDrawables.shape_scroll_item_icon_normal);
      }
    }

    // Forwarded after the dots change, so the outer listener sees the updated indicator.
    if (pageView.pageChangeListener != null) {
      pageView.pageChangeListener.onPageSelected(position);
    }
  }

}
