/*
 * Finds the category block's pager, page indicator and background image in the panel by their view
 * tags, once per holder, so CategoryResolver can bind them on each resolve; a missing tag leaves
 * its field null.
 */
package com.lorrezo.android.o2ohome.resolver;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.alipay.android.phone.o2o.common.view.O2OIndicatorView;
import com.lorrezo.android.mist.api.IResolver;

public class CategoryResolverHolder extends IResolver.ResolverHolder {
    public ViewPager mViewPager;
    public O2OIndicatorView mIndicator;
    public ImageView mBackground;

    public CategoryResolverHolder(View pannel){
        mViewPager = (ViewPager)pannel.findViewWithTag("category_view_page");
        mIndicator = (O2OIndicatorView)pannel.findViewWithTag("category_indicator");
        mBackground = (ImageView)pannel.findViewWithTag("top_background");
    }
}
