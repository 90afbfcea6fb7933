/*
 * Supplies one ListTabFragment per tab to a pager, pairing tab position i with itemInfos.get(i)
 * and the one TemplateModel shared by all pages. Fragments are built on demand in getItem and
 * cached in an array sized to the tab list, with slot 0 filled early in the constructor.
 */
package com.alipay.android.phone.o2o.purchase.goodslist.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alipay.android.phone.o2o.purchase.goodslist.fragment.ListTabFragment;
import com.alipay.android.phone.o2o.purchase.goodslist.model.GoodsListTab;
import com.alipay.mobilecsa.common.service.rpc.model.item.UniversalItemInfo;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

public class GoodsListAdapter extends FragmentPagerAdapter {
    private List<GoodsListTab> tabs;
    private List<UniversalItemInfo> itemInfos;
    private TemplateModel templateModel;
    /**
     * Cache indexed by tab position; a null slot means that page's fragment has not been built
     * yet.
     */
    private Fragment[] fragments;

    public GoodsListAdapter(FragmentManager fm, List<GoodsListTab> tabs, List<UniversalItemInfo> itemInfos, TemplateModel templateModel) {
        super(fm);
        this.itemInfos = itemInfos;
        this.tabs = tabs;
        this.templateModel = templateModel;

        this.fragments = new Fragment[this.tabs.size()];
        // With a null itemInfos list nothing is preloaded, and slot 0 is later built by getItem
        // like any other page.
        if (this.itemInfos != null) {
            // preload the first fragment
            ListTabFragment fragment = new ListTabFragment();
            fragment.init(itemInfos.get(0), this.templateModel);
            this.fragments[0] = fragment;
        }
    }

    @Override
    public int getCount() {
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for
        // this position, so the cache mostly serves the preloaded first page.
        if (fragments != null && position >=0 && position < fragments.length) {
            fragment = fragments[position];
        }
        
        if (fragment != null) {
            return fragment;
        }
        
        ListTabFragment goodsListFragment = new ListTabFragment();
        goodsListFragment.init(itemInfos.get(position), templateModel);
        fragments[position] = goodsListFragment;
        return goodsListFragment;
    }
    
    public void onDestroy() {
        if (fragments != null) {
            // Drops the cache and the template reference; fragments already attached remain held
            // by the FragmentManager.
            fragments = null;
        }
        templateModel = null;
    }
}
