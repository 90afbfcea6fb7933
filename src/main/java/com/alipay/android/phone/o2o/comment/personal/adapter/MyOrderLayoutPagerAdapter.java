package com.alipay.android.phone.o2o.comment.personal.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.alipay.android.phone.o2o.comment.personal.fragment.DynamicMyOrderCommentFragment;
import com.alipay.android.phone.o2o.common.view.scrollable.ScrollableLayout;

/**
 * The two lists of the orders waiting for a comment: page 0 the shops ("SHOP"), page 1 the goods
 * ("ITEM"), each a DynamicMyOrderCommentFragment under the page's scrollable header.
 */
public class MyOrderLayoutPagerAdapter extends FragmentPagerAdapter {
    private static final String[] TYPES = {"SHOP", "ITEM"};

    private final ScrollableLayout scrollableLayout;
    private final DynamicMyOrderCommentFragment[] fragments = new DynamicMyOrderCommentFragment[TYPES.length];
    private DynamicMyOrderCommentFragment current;

    public MyOrderLayoutPagerAdapter(FragmentManager manager, ScrollableLayout scrollableLayout) {
        super(manager);
        this.scrollableLayout = scrollableLayout;
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments[position] == null) {
            DynamicMyOrderCommentFragment fragment = new DynamicMyOrderCommentFragment();
            fragment.setType(TYPES[position]);
            fragment.setScrollableLayout(scrollableLayout);
            fragments[position] = fragment;
        }
        return fragments[position];
    }

    @Override
    public int getCount() {
        return TYPES.length;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        current = (DynamicMyOrderCommentFragment) object;
    }

    /** The list on show; null before the pager has shown one. */
    public DynamicMyOrderCommentFragment getCurrent() {
        return current;
    }

    public void onDestroy() {
        current = null;
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = null;
        }
    }
}
