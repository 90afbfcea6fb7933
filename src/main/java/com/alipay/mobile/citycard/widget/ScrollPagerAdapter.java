package com.alipay.mobile.citycard.widget;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * @see ScrollPageView
 */
final class ScrollPagerAdapter extends PagerAdapter {

  final ScrollPageView scrollView;

  ScrollPagerAdapter(ScrollPageView view) {
    scrollView = view;
    if (Boolean.FALSE) {
      ClassVerifier.class.toString();
    }
  }

  @Override
  public final void destroyItem(final View container, final int position, final Object object) {
    // The list may have changed since the page was created; the page object is the View itself,
    // and a null page object skips the removal.
    if (object instanceof View) {
      ((ViewPager) container).removeView((View) object);
    }
  }

  @Override
  public final int getCount() {
    // A null viewList counts as zero pages.
    return (null != scrollView.viewList) ? scrollView.viewList.size() : 0;
  }

  @Override
  public final Object instantiateItem(final View container, final int position) {
    // Stays null for an out-of-range position; isViewFromObject then matches no view.
    Object instance = null;
    
    if (null != scrollView.viewList && position < scrollView.viewList.size()) {
      ((ViewPager) container).addView(scrollView.viewList.get(position));
      instance = scrollView.viewList.get(position);
    }
    
    return instance;
  }

  @Override
  public final boolean isViewFromObject(final View view, final Object object) {
    // Each page object is the View itself, so identity is the match.
    if (view == object) {
      return true;
    }

    return false;
  }

}
