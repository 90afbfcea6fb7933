/*
 * Carries the state of a tab strip row and also serves as its tab-change listener. refreshToLayout
 * pushes the spm info, style, tab list and selected index into a CommonTabLayout and registers
 * this object as its listener. Later tab taps come back to onTabChanged, which records the new
 * index and forwards the change to the TabBlockSupporter given at construction.
 */
package com.alipay.android.phone.wallet.o2ointl.base.dynamic.data;

import android.support.annotation.NonNull;

import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmHandler;
import com.alipay.android.phone.wallet.o2ointl.base.widget.CommonTabLayout;

import java.util.List;

public class CommonTabLayoutData extends IntlDelegateData implements CommonTabLayout.TabChangeListener {
    //tab 选择时spm调起
    public interface TabBlockSupporter {
        IntlSpmHandler getTabSpmHandler();

        void onPreTabChanged(int preIndex);

        void onTabChanged(@NonNull CommonTabLayout.TabInfo tabInfo);
    }

    public CommonTabLayout.TabUIStyle tabUIStyle = CommonTabLayout.TabUIStyle.Normal;
    public List<CommonTabLayout.TabInfo> tabInfoList;
    public int selectedTabIndex = 0;
    public TabBlockSupporter tabBlockSupporter;
    public String tabSpmIdPrefix;

    public CommonTabLayoutData(String key, CommonTabLayout.TabUIStyle style, @NonNull String tabSpmIdPrefix, @NonNull TabBlockSupporter blockSupporter) {
        super(key);
        this.uniqueKey = key;
        this.tabUIStyle = style;
        this.tabBlockSupporter = blockSupporter;
        this.tabSpmIdPrefix = tabSpmIdPrefix;
    }

    @Override
    public void onTabChanged(@NonNull CommonTabLayout.TabInfo tabInfo) {
        // Tapping the tab that is already selected does nothing. Otherwise the supporter first
        // gets the old index, then selectedTabIndex is updated before onTabChanged runs, so the
        // supporter already sees the new index.
        if (selectedTabIndex != tabInfo.index) {
            //restore tab type before changed
            tabBlockSupporter.onPreTabChanged(selectedTabIndex);

            selectedTabIndex = tabInfo.index;
            tabBlockSupporter.onTabChanged(tabInfo);
        }
    }

    public void refreshToLayout(CommonTabLayout tabLayout) {
        tabLayout.setTabChangeListener(this);
        tabLayout.setTabSpmInfo(tabBlockSupporter.getTabSpmHandler(), tabSpmIdPrefix);
        tabLayout.setTabUIStyle(tabUIStyle);
        tabLayout.refreshTab(tabInfoList);
        // The selection is applied last, after the tab list has been refreshed.
        tabLayout.setSelectedTab(selectedTabIndex);
    }
}
