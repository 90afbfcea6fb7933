/*
 * Builds the three guide pages for the pager. The constructor creates one StartGuideFragment per
 * layout, from resIds when type is 1 and from resIds2 for any other type, and every page shares
 * the same two listeners. getItem hands out those prebuilt fragments by position, and destroy,
 * called from StartGuideActivity.onDestroy, clears each page's image background.
 */
package com.alipay.android.launcher.guide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.alipay.android.tablauncher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面的Fragment适配器，包含三个页面
 */
public class StartGuideFragmentAdapter extends FragmentPagerAdapter {

    private List<StartGuideFragment> fragments;
    /**
     * Page order is taken from the array order, with guide_qianbao last because it holds the enter
     * button.
     */
    private int[] resIds = {R.layout.guide_1, R.layout.guide_2, R.layout.guide_qianbao};
    private int[] resIds2 = {R.layout.guide_1, R.layout.guide_2, R.layout.guide_qianbao};

    public StartGuideFragmentAdapter(FragmentManager fm, View.OnClickListener startListener, View.OnClickListener cancelListener, int type) {
        super(fm);
        fragments = new ArrayList<StartGuideFragment>();
        // Only a type of exactly 1 uses resIds; 0, 2 or any other value uses resIds2.
        if(type == 1){
            for(int i = 0;i < resIds.length; i ++){
                StartGuideFragment fragment = StartGuideFragment.newInstance(resIds[i],startListener,cancelListener);
                fragments.add(fragment);
            }
        }else{
            for(int i = 0;i < resIds2.length; i ++){
                StartGuideFragment fragment = StartGuideFragment.newInstance(resIds2[i],startListener,cancelListener);	//创建Fragment包含不同的资源
                fragments.add(fragment);
            }
        }

    }

    /**
     * Clears image backgrounds on every prebuilt fragment, including ones whose views were never
     * created, where destoryView does nothing.
     */
    public void destroy() {
        for (int i = 0; i < fragments.size(); i++) {
            fragments.get(i).destoryView();
        }
    }

    @Override
    public int getCount() {
        // Count comes from resIds, and each array holds three layouts, so positions 0 to 2 stay
        // within the fragments list.
        return resIds.length;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);			//获取Fragment的实例
    }
}
