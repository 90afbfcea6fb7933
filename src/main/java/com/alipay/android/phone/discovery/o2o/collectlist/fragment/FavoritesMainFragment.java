/*
 * Hosts the favorites screen: a ViewPager with a tab strip whose pages are the shop, goods and
 * article favorite lists. Each time the view is created, old child fragments are removed. The
 * visible tab keys are then rebuilt from the KB_COLLECT_CATEGORY_LIST config, a JSON array of
 * keys, or from the three defaults. A FragmentPagerAdapter maps each key to a list fragment and a
 * title, and the page-change callbacks are registered but do nothing.
 */
package com.alipay.android.phone.discovery.o2o.collectlist.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.o2o.common.view.switchtab.KbSwitchTabLayout;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.mobile.android.mvp.scene.app.presenter.O2oBaseFragment;
import com.alipay.mobile.base.config.ConfigService;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏的主Fragment
 *
 */
public class FavoritesMainFragment extends O2oBaseFragment implements ViewPager.OnPageChangeListener{

    /**
     * Ordered keys of the visible tabs; the pager's page count, page fragments and titles all
     * index into this list.
     */
    List<String> tabKeys = new ArrayList<>();
    /**
     * Known tab keys and their titles; config keys missing from this map are dropped.
     */
    final static Map<String,String> TAB_TITLES = new HashMap<>();
    static {
        TAB_TITLES.put("shop","店铺");
        TAB_TITLES.put("goods","商品");
        TAB_TITLES.put("article","文章");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Cleared first because the list is an instance field and onCreateView can run again on
        // the same fragment.
        tabKeys.clear();
        /** 先手动销毁所有现有子Fragment */
        try{
            // Removes old child fragments before the new adapter is built; any exception here is
            // only logged.
            if(getChildFragmentManager() != null && getChildFragmentManager().getFragments() != null){
                for(Fragment frag : getChildFragmentManager().getFragments()){
                    if(frag != null){
                        getChildFragmentManager().beginTransaction().remove(frag).commit();
                    }
                }
            }
        }catch(Exception e){
            O2OLog.getInstance().debug("FavoritesMainFragment",e.toString());
        }
        /** 从配置中读取用户可见的Tab，没有配置时使用默认值 */
        JSONArray array = null;
        try {
            // Missing or unparsable config leaves array null, which selects the three defaults. A
            // non-empty array keeps only known keys, in config order: ["goods","video"] gives just
            // the goods tab, and an array with no known keys gives no tabs at all.
            array = JSON.parseArray(getConfig());
        } catch (Exception e) {
            O2OLog.getInstance().error("StackTrace", e);
        }
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                String key = (String) array.get(i);
                if (TAB_TITLES.get(key) != null) {
                    tabKeys.add(key);
                }
            }
        } else {
            tabKeys.add("shop");
            tabKeys.add("goods");
            tabKeys.add("article");
        }
        View view = inflater.inflate(R.layout.kb_favorites_fragment_main, container, false);
        ViewPager mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        FragmentPagerAdapter mPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return tabKeys.size();
            }
            //按Tab类型创建对应的Fragment
            @Override
            public Fragment getItem(int position) {
                String key = tabKeys.get(position);
                BaseFavoriteListFragment fragment;
                // Any unrecognised key falls back to the shop list; the position is also handed to
                // the fragment as its tab index.
                if("shop".equals(key)){
                    fragment = new CollectListFragment();
                }else if("goods".equals(key)){
                    fragment = new FavoriteGoodsFragment();
                }else if("article".equals(key)){
                    fragment = new FavoriteArticlesFragment();
                }else{
                    fragment = new CollectListFragment();
                }
                fragment.setTabIndex(position);
                return fragment;
            }
            /**
             * 设置标题
             */
            @Override
            public CharSequence getPageTitle(int position) {
                return TAB_TITLES.get(tabKeys.get(position));
            }
        };
        mViewPager.setAdapter(mPagerAdapter);
        // Keeps up to three pages on each side of the current one alive, which covers all three
        // possible tabs.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(this);
        KbSwitchTabLayout mSwitchTabLayout = (KbSwitchTabLayout) view.findViewById(R.id.tab_layout);
        mSwitchTabLayout.setViewPager(mViewPager);
        return view;
    }

    /**
     * 获取分类收藏tab的控制配置
     */
    public String getConfig() {
        ConfigService configService = (ConfigService) AlipayUtils.getExtServiceByInterface(ConfigService.class);
        String config;
        // Returns null when the config service cannot be obtained, which onCreateView treats the
        // same as missing config.
        if (configService == null) {
            config = null;
        } else {
            config = configService.getConfig("KB_COLLECT_CATEGORY_LIST");
            O2OLog.getInstance().debug("KB_COLLECT_CATEGORY_LIST", "GET config: KB_COLLECT_CATEGORY_LIST :@: " + config);
        }
        return (config);
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
