/*
 * Supplies one LcMyQuestionFragment per tab id to a ViewPager and caches the fragments by tab id,
 * so getItem returns the same instance for a tab. setData must run before the pager asks for the
 * count or for items. It replaces the tab list and the preloaded first-page data, and only the
 * initial tab's fragment receives that data. destroy clears the caches, and getFragment must not
 * be called after it.
 */
package com.alipay.android.phone.o2o.lifecircle.myquestion;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LcMyQuestionPagerAdapter extends FragmentPagerAdapter {

    private List<String>               tabIds;
    private String                     initialTabId;
    private JSONObject                 initData;
    private Map<String, TemplateModel> templateModelMap;
    private Map<String, LcMyQuestionFragment> fragments        = new HashMap<String, LcMyQuestionFragment>();
    private LifeCircleMyQuestionFragment parentFragment;

    public LcMyQuestionPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public LcMyQuestionFragment getItem(int i) {
        String tabId = tabIds.get(i);
        if (fragments.containsKey(tabId)) {
            return fragments.get(tabId);
        }
        LcMyQuestionFragment fragment = new LcMyQuestionFragment();
        fragment.setParentFragment(parentFragment);
        fragment.setTabId(tabId);
        if (tabId.equals(initialTabId)) {
            fragment.setInitData(initData, templateModelMap);
        }
        fragments.put(tabId, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return tabIds.size();
    }

    public void setData(List<String> tabIds, String initialTabId, JSONObject firstPageData,
                        Map<String, TemplateModel> modelMap, LifeCircleMyQuestionFragment parentFragment) {

        this.tabIds = tabIds;
        this.initialTabId = initialTabId;
        this.initData = firstPageData;
        this.templateModelMap = modelMap;
        this.parentFragment = parentFragment;

        // 让已加载的页面在重新可见时刷新
        for (Map.Entry<String, LcMyQuestionFragment> fragment : fragments.entrySet()) {
            LcMyQuestionFragment item = fragment.getValue();
            if (item != null) {
                item.setReloadOnResume();
            }
        }

        // Makes the pager read getCount again after the tab list is replaced.
        notifyDataSetChanged();
    }

    public void destroy() {
        if (templateModelMap != null) {
            templateModelMap.clear();
            templateModelMap = null;
        }
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
    }

    /**
     * Returns null for a tab whose fragment has not been created yet.
     */
    public LcMyQuestionFragment getFragment(String tabId) {
        return fragments.containsKey(tabId) ? fragments.get(tabId) : null;
    }
}
