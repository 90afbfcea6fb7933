/*
 * Forwards ScrollPageView's pager events to its optional pageChangeListener. On each page
 * selection it also stamps the view's lastPageTime with the current time.
 */
package com.alipay.mobile.citycard.widget;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * @see ScrollPageView
 */
final class ScrollPageChangeListener implements OnPageChangeListener {

  final ScrollPageView scrollView;

  ScrollPageChangeListener(ScrollPageView view) {
    scrollView = view;
    if (Boolean.FALSE) {
      ClassVerifier.class.toString();
    }
  }

  @Override
  public final void onPageScrollStateChanged(int state) {
    if (scrollView.pageChangeListener != null) {
      scrollView.pageChangeListener.onPageScrollStateChanged(state);
    }
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    if (scrollView.pageChangeListener != null) {
      scrollView.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
  }

  @Override
  public final void onPageSelected(int position) {
    // Stamped before forwarding, on every selection whether or not a listener is set, so the outer
    // listener already sees the new time.
    scrollView.lastPageTime = System.currentTimeMillis();
    if (scrollView.pageChangeListener != null) {
      scrollView.pageChangeListener.onPageSelected(position);
    }
  }

}
