/*
 * Holds the views of the goods list screen: a title bar, and a content area with a segment tab bar
 * above a ViewPager, which swaps with an error/empty tip view. initWidget looks up the views and
 * attaches the page listener. bindData then fills the segment and pager from the tabs and adapter
 * built by the presenter, and showErrorView hides the content in favour of a message. Two
 * listeners keep the segment and the pager in step, so tapping a tab moves the pager and swiping a
 * page moves the highlight.
 */
package com.alipay.android.phone.o2o.purchase.goodslist;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alipay.android.phone.o2o.purchase.goodslist.adapter.GoodsListAdapter;
import com.alipay.android.phone.o2o.purchase.goodslist.model.GoodsListTab;
import com.alipay.android.phone.o2o.purchase.ui.R;
import com.alipay.mobile.android.mvp.scene.app.AppDelegate;
import com.alipay.mobile.antui.model.ItemCategory;
import com.alipay.mobile.antui.segement.AUSegment;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.commonui.widget.APTitleBar;

import java.util.ArrayList;
import java.util.List;

public class GoodsListDelegate extends AppDelegate {
    APTitleBar titleBar;
    private AUSegment segment;
    private ViewPager viewPager;
    private APFlowTipView emptyView;
    private FragmentPagerAdapter pagerAdapter;
    private List<GoodsListTab> tabs;
    private LinearLayout contentLayout;

    /**
     * Tapping a tab highlights it and scrolls the pager to the same index with animation. Segment
     * index and page index match because bindData gives categories in pager order.
     */
    private AUSegment.TabSwitchListener tabSwitchListener = new AUSegment.TabSwitchListener() {
        @Override
        public void onTabClick(int index, View currentSelected) {
            // ignore tab clicks while the pager has no pages
            if (viewPager == null || viewPager.getAdapter() == null || viewPager.getAdapter().getCount() == 0) {
                return;
            }
            segment.setCurrentSelTab(index);
            viewPager.setCurrentItem(index, true);
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Swipes only need to move the segment highlight. The scroll callbacks are left empty.
            segment.setCurrentSelTab(position);
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    public GoodsListDelegate() {
    }


    /**
     * Shows the content area and builds one segment category per tab. It opens on the last tab
     * whose type equals the given type, or tab 0 if none match. For example, types [A, B, A] with
     * type A open tab 2. TextUtils.equals treats two nulls as equal, so a null type matches a tab
     * with a null type.
     */
    public void bindData(GoodsListAdapter adapter, List<GoodsListTab> tabs, String type) {
        contentLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        this.pagerAdapter = adapter;
        this.tabs = tabs;
        int tabSize = this.tabs.size();
        int index = 0;
        String tabName;
        List<ItemCategory> categoryList = new ArrayList<>();
        for (int i = 0; i < tabSize; i++) {
            // A tab with an empty name shows the shared goods_list_tab label instead.
            tabName = StringUtils.isEmpty(this.tabs.get(i).name) ? getContext().getResources().getString(R.string.goods_list_tab) : this.tabs.get(i).name;
            index = TextUtils.equals(this.tabs.get(i).type, type) ? i : index;
            ItemCategory itemCategory = new ItemCategory();
            itemCategory.categoryname = tabName;
            // The category id is just the tab position as text, such as "0" or "1".
            itemCategory.categoryId = String.valueOf(i);
            categoryList.add(itemCategory);
        }
        // A lone tab needs no switcher, so the segment is hidden. Two or more tabs show it.
        if (tabSize == 1) {
            segment.setVisibility(View.GONE);
        } else {
            segment.setVisibility(View.VISIBLE);
        }
        segment.init(categoryList);
        segment.setTabSwitchListener(tabSwitchListener);
        segment.setCurrentSelTab(index);
        // A limit equal to the tab count keeps every page alive once created, so switching tabs
        // does not rebuild fragments.
        viewPager.setOffscreenPageLimit(tabSize);
        viewPager.setAdapter(pagerAdapter);
        // The selected item is set after the adapter, because the pager has no pages to select
        // before an adapter is attached.
        viewPager.setCurrentItem(index);
    }

    @Override
    public void initWidget() {
        titleBar = get(R.id.title_bar);
        titleBar.setTitleText(getContext().getString(R.string.goods_list_title));
        contentLayout=get(R.id.content);
        segment = get(R.id.switch_tab);
        viewPager = get(R.id.container);
        viewPager.addOnPageChangeListener(pageChangeListener);
        emptyView = get(R.id.empty_view);
    }

    @Override
    public void create(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the base class attaches rootView later.
        rootView = inflater.inflate(getRootLayoutId(), null, false);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.goods_list_activity;
    }

    @Override
    public void onDestroy() {
        // Drops the adapter reference. The pager itself is left untouched.
        if (pagerAdapter != null) {
            pagerAdapter = null;
        }
    }

    /**
     * Hides the content and shows the tip view. An empty message falls back to system_error_msg.
     * When showAction is true, a try-again button calls the given listener; otherwise the tip has
     * no action.
     */
    public void showErrorView(String errorMessage, boolean showAction, final View.OnClickListener listener) {
        contentLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.resetFlowTipType(17);

        String errMsg = TextUtils.isEmpty(errorMessage) ? getContext().getString(R.string.system_error_msg) : errorMessage;
        emptyView.setTips(errMsg);
        if (showAction) {
            emptyView.setAction(getContext().getString(R.string.try_once_again), listener);
        } else {
            emptyView.setNoAction();
        }
    }
}
