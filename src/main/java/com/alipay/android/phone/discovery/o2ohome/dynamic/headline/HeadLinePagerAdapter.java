package com.alipay.android.phone.discovery.o2ohome.dynamic.headline;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.ShopAreaData;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.node.LabelTitleBar.LabelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of LifeCircleFragment's pager: one HeadLineFragment per label. The selected label's
 * page gets the answer LifeCircleFragment already has (its display nodes were built off the main
 * thread before, so no worker pass is asked for) and reports its commit log with the answer's
 * fromCache; every other page requests its own label when it is built.
 */
public class HeadLinePagerAdapter extends FragmentStatePagerAdapter {
    private final Activity activity;
    private final PARAM param;
    private final ShopAreaData mainResponse;
    private final LifeCircleFragment.LoadListener loadListener;
    private final boolean fromCache;
    private List<LabelItem> labels = new ArrayList<>();
    private int selectedIndex;
    private HeadLineFragment current;

    public HeadLinePagerAdapter(FragmentManager fm, Activity activity, PARAM param, ShopAreaData mainResponse,
                                LifeCircleFragment.LoadListener loadListener, boolean fromCache) {
        super(fm);
        this.activity = activity;
        this.param = param;
        this.mainResponse = mainResponse;
        this.loadListener = loadListener;
        this.fromCache = fromCache;
    }

    /** The labels to page through and the one whose page shows the answer in hand. */
    public void setData(List<LabelItem> labels, int selectedIndex) {
        this.labels = labels != null ? labels : new ArrayList<LabelItem>();
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Fragment getItem(int position) {
        LabelItem label = labels.get(position);
        HeadLineFragment fragment = new HeadLineFragment();
        Bundle args = new Bundle();
        args.putString("labelId", label.labelId);
        fragment.setArguments(args);
        fragment.setTAG(label.name);
        fragment.setMainResponse(mainResponse, param, position == selectedIndex, loadListener, fromCache, false);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return labels.get(position).name;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        current = (HeadLineFragment) object;
    }

    /** The page on screen, or null before the pager has shown one. */
    public HeadLineFragment getCurrent() {
        return current;
    }
}
