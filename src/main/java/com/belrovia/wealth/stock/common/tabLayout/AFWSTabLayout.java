/*
 * Couples a horizontal RecyclerView of tab titles with a ViewPager of fragments so both show the
 * same selected position. The builder finds both views in the root view, installs a page listener
 * and returns the layout. The caller then assigns fragmentManager and calls setTabs, which
 * rebuilds the title adapter, the fragment pager adapter and the layout manager from the models. A
 * title tap reaches onTabSelected and moves the pager. A page change, whether by swipe or by that
 * tap, runs the page listener, which records the title adapter's selected position and redraws the
 * titles.
 */
package com.belrovia.wealth.stock.common.tabLayout;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.belrovia.wealth.stockcommon.constant.Constants;

import java.util.ArrayList;

/**
 * @Description: 支持左右滚动的tab
 */
public class AFWSTabLayout implements AFWSTabLayoutAdapter.ITabLayoutTitleListener {

    private View rootView;
    private Context context;

    /**
     * Package-visible so the builder can assign it after construction; it stays null until build
     * runs.
     */
    AFWSTabLayoutView tabView;
    private ViewPager viewPager;
    private int tabViewId;
    private int pagerViewId;
    /**
     * Read by both onTabSelected and the page listener to bound positions, so it must be set
     * before either of them fires.
     */
    public ArrayList<AFWSTabLayoutModel> tabModels;

    public AFWSTabLayoutAdapter adapter;
    private AFWSViewpagerAdapter pagerAdapter;
    private AFWSTabLayoutManager layoutManager;
    public AFWSTabLayoutListener listener;
    /**
     * Must be assigned by the caller before setTabs, which uses it both to clear the old pages and
     * to build the new pager adapter.
     */
    public FragmentManager fragmentManager;

    // style
    private int indicatorPadding;
    /**
     * Copied from the builder; each style value stays 0 unless a builder style method set it.
     */
    private int textColor;
    private int indicatorColor;
    private int indicatorHeight;

    public AFWSTabLayout(AFWSTabLayoutBuilder builder) {
        this.rootView = builder.rootView;
        this.context = builder.context;
        this.tabViewId = builder.tabViewId;
        this.pagerViewId = builder.pagerViewId;
        this.indicatorPadding = builder.indicatorPadding;
        this.textColor = builder.textColor;
        this.indicatorColor = builder.indicatorColor;
        this.indicatorHeight = builder.indicatorHeight;
    }

    /**
     * Rebuilds both halves from models and opens page position; a null list leaves everything
     * unchanged. Titles and fragments are indexed 0..n-1 in model order, so title i always matches
     * page i. The old fragments are removed before the new pager adapter is attached. adapter is
     * assigned before the pager moves, because the page listener reads it. For example, three
     * models and position 2 attach a three-page pager and jump to page 2, and the listener marks
     * title 2 selected; position 0 needs no call because a freshly attached adapter starts on page
     * 0.
     */
    public final void setTabs(ArrayList<AFWSTabLayoutModel> models,int position) {
        if (models != null) {
            tabModels = models;
            ArrayList<String> titles = new ArrayList<>();
            SparseArray<Fragment> fragments = new SparseArray<>();
            int count = tabModels.size();
            for (int i = 0; i < count; i++) {
                titles.add(i, tabModels.get(i).title);
                fragments.put(i, tabModels.get(i).fragment);
            }
            layoutManager = new AFWSTabLayoutManager(context);

            tabView.setLayoutManager(layoutManager);
            clearFragments(fragmentManager);
            adapter = new AFWSTabLayoutAdapter(this.context, titles);
            adapter.listener = this;
            pagerAdapter = null;
            pagerAdapter = new AFWSViewpagerAdapter(fragmentManager, fragments);

            tabView.setAdapter(adapter);
            viewPager.setAdapter(pagerAdapter);
            if(position != 0){
                viewPager.setCurrentItem(position);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes from the FragmentManager every page fragment of the pager's current adapter, so
     * pages from an earlier setTabs call do not stay attached when new ones are added. It does
     * nothing on the first call, when the pager has no adapter yet, or when the manager reports no
     * fragments. Only fragments the manager actually holds are removed, since a page that was
     * never instantiated was never added.
     */
    private void clearFragments(FragmentManager fragmentManager) {
        if (viewPager.getAdapter() == null) {
            return;
        }
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        if (fragmentManager.getFragments() == null) {
            return;
        }
        // The cast expects the pager's adapter to be a FragmentPagerAdapter, which the
        // AFWSViewpagerAdapter set by setTabs is.
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        // The pager lets go of its pages first, so it does not detach them again after removal.
        viewPager.setAdapter(null);
        //取得FragmentManager中已经存在的fragments,再逐一清除之
        final int frgCount = adapter.getCount();
        // getItem here returns the stored fragment from the old SparseArray rather than building a
        // new one, so these are the same instances the manager may hold.
        for (int i = 0; i < frgCount; i++) {
            final Fragment f = adapter.getItem(i);
            if (f != null) {
                if (fragmentManager.getFragments() != null && fragmentManager.getFragments().contains(f)) {
                    ft.remove(f);
                }
            }
        }
        // Commits synchronously so the removals finish before setTabs attaches the new pager
        // adapter; the state-loss variant does not throw if the host state has already been saved.
        ft.commitNowAllowingStateLoss();
    }

    @Override
    public final void onTabSelected(int position) { // 点击 tab title
        if (viewPager != null && tabModels.size() > position) {
            viewPager.setCurrentItem(position, false);
        }
    }

    /**
     * Collects the root view, context and view ids plus optional style values; build then looks up
     * the views and wires them.
     */
    public static class AFWSTabLayoutBuilder {

        private final View rootView;
        private Context context;
        private final int tabViewId;
        private int pagerViewId;

        // style
        private int indicatorPadding;
        private int textColor;
        private int indicatorColor;
        private int indicatorHeight;

        public AFWSTabLayoutBuilder(Activity context, View rootView, int tabViewId, int pagerViewId) {
            this.rootView = rootView;
            this.tabViewId = tabViewId;
            this.pagerViewId = pagerViewId;
            this.context = context;
        }

        /**
         * Sets the padding to 0 and the text colour constant; other style values are left as they
         * are.
         */
        public final AFWSTabLayoutBuilder withDefaultStyle() {
            indicatorPadding = 0;
            textColor = 0xffff00;
            return this;
        }

        /**
         * Sets the indicator colour constant along with the height.
         */
        public final AFWSTabLayoutBuilder withIndicatorHeight(int height) {
            indicatorColor = 0xffff00;
            indicatorHeight = height;
            return this;
        }

        /**
         * Both ids must resolve inside rootView to an AFWSTabLayoutView and a ViewPager, or the
         * casts and later calls fail. One offscreen page is kept on each side of the current one.
         */
        public final AFWSTabLayout build() {
            final AFWSTabLayout layout = new AFWSTabLayout(this);
            layout.tabView = (AFWSTabLayoutView) layout.rootView.findViewById(layout.tabViewId);
            layout.viewPager = (ViewPager) layout.rootView.findViewById(layout.pagerViewId);
            layout.viewPager.setOffscreenPageLimit(1);
            layout.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Skips page changes that come before setTabs or lie beyond the models. Only
                    // the first three positions send a tracking click; any other keeps the empty
                    // id and is not tracked.
                    if (layout.tabView != null && layout.tabModels.size() > position) {
                        String spm = "";
                        if (position == 0) {
                            spm = "SJS64.b1840.c3741.d5660";
                        } else if (position == 1) {
                            spm = "SJS64.b1841.c3746.d5666";
                        } else if (position == 2) {
                            spm = "SJS64.b1842.c3750.d5670";
                        }
                        if (!TextUtils.isEmpty(spm)) {
                            SpmTracker.click(this, spm, Constants.MONITOR_BIZ_CODE);
                        }

                        // Keeps the title highlight in step with the pager for swipes as well as
                        // taps.
                        layout.adapter.selectedPosition = position;
                        layout.adapter.notifyDataSetChanged();
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            return layout;
        }

    }
}
