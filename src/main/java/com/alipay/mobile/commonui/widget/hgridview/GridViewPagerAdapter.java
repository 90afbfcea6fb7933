package com.alipay.mobile.commonui.widget.hgridview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/** Pages of a view pager, one view a page (the share dialog's grids of eight channels). */
public class GridViewPagerAdapter extends PagerAdapter {
    private final ArrayList pages;

    public GridViewPagerAdapter(Context context, ArrayList pages) {
        this.pages = pages == null ? new ArrayList() : pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = (View) pages.get(position);
        if (page.getParent() == null) {
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
