/*
 * A horizontally scrolling strip of tabs. An IDetailTabItem resolver builds each tab view into an
 * inner horizontal LinearLayout and later styles it as selected or not; initTab builds the tabs
 * and doSelectItem marks the one whose TabItem index matches. Taps are only forwarded to
 * OnTabClickListener; the widget does not change selection on a tap, so the listener's owner has
 * to call doSelectItem. The resolver must be set before initTab, or nothing is built or selected.
 */
package com.alipay.android.phone.o2o.lifecircle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.mobile.commonui.widget.APHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class DetailTabWidget extends APHorizontalScrollView {

	/**
	 * Items behind the tab views; position k here must match child k of tabContainer.
	 */
	private List<com.alipay.android.phone.o2o.lifecircle.themedetail.block.DetailTabModel.TabItem> tabItems = new ArrayList<com.alipay.android.phone.o2o.lifecircle.themedetail.block.DetailTabModel.TabItem>();
	private LinearLayout tabContainer;
	private View.OnClickListener itemClickListener;
	DetailTabWidget.OnTabClickListener tabClickListener;
	private DetailTabWidget.IDetailTabItem tabItemResolver;
	/**
	 * Last item marked by doSelectItem; taps on it are ignored.
	 */
	com.alipay.android.phone.o2o.lifecircle.themedetail.block.DetailTabModel.TabItem selectedItem;
	
	public DetailTabWidget(Context context) {
		super(context);
		initView(context);
	}

	public DetailTabWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public DetailTabWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	@SuppressWarnings("deprecation")
	private void initView(Context context) {
		setOverScrollMode(OVER_SCROLL_NEVER);
		tabContainer = new LinearLayout(context);
		tabContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabContainer.setGravity(Gravity.CENTER_VERTICAL);
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		addView(tabContainer, params);
		
		// Shared by every tab view; the tapped tab's TabItem is read back from its tag.
		itemClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Skips taps on the already selected tab, compared by reference, and taps that
				// CommonUtils.isFastClick rejects.
				if((v.getTag() != selectedItem) && !CommonUtils.isFastClick()) {
					com.alipay.android.phone.o2o.lifecircle.themedetail.block.DetailTabModel.TabItem clickedItem = (com.alipay.android.phone.o2o.lifecircle.themedetail.block.DetailTabModel.TabItem) v.getTag();
					if (tabClickListener != null) {
						tabClickListener.doClick(clickedItem);
					}
				}
			}
		};
	}
	
	/**
	 * Walks every item and styles its view, so only items whose index field equals the argument
	 * are styled as selected and all others are cleared. With items indexed 5, 7 and 9,
	 * doSelectItem(7) selects the second. If none match, all are cleared and selectedItem keeps
	 * its old value.
	 */
	public void doSelectItem(int index) {
		if(tabItemResolver == null)
			return;
		int count = tabItems.size();
		boolean isSelectItem = false;
		com.alipay.android.phone.o2o.lifecircle.themedetail.block.DetailTabModel.TabItem targetItem;
		for(int k = 0; k < count; k++) {
			targetItem = tabItems.get(k);
			if(targetItem.index == index) {
				selectedItem = targetItem;
				isSelectItem = true;
			} else
				isSelectItem = false;
			tabItemResolver.setSelectTab(tabContainer.getChildAt(k), isSelectItem);
		}
	}
	
	public void initTab(List<com.alipay.android.phone.o2o.lifecircle.themedetail.block.DetailTabModel.TabItem> items , int selectedIndex) {
		com.alipay.android.phone.o2o.lifecircle.themedetail.block.DetailTabModel.TabItem item;
		// Views are rebuilt only when the count changes; a new list of the same length keeps the
		// current views and the previous tabItems.
		if (tabContainer.getChildCount() != items.size()) {
			if (items == null || items.isEmpty() || tabItemResolver == null)
				return;
			tabItems = items;
			tabContainer.removeAllViews();
			int count = items.size();
			for (int i = 0; i < count ; i++) {
				item = items.get(i);
				// The widget never adds v itself, so buildTabItem has to attach it to the passed
				// container, one child per item in order, for getChildAt(k) in doSelectItem to
				// line up.
				View v = tabItemResolver.buildTabItem(tabContainer, item);
				v.setTag(item);
				v.setOnClickListener(itemClickListener);
			}
		}
		
		// Selection is applied even when no rebuild happened.
		doSelectItem(selectedIndex);
	}
	
	public void setTabClickListener(DetailTabWidget.OnTabClickListener tabClickListener) {
		this.tabClickListener = tabClickListener;
	}
	
	public void setTabItemResolver(DetailTabWidget.IDetailTabItem tabItemResolver) {
		this.tabItemResolver = tabItemResolver;
	}


	public interface IDetailTabItem {
		public View buildTabItem(ViewGroup viewGroup ,com.alipay.android.phone.o2o.lifecircle.themedetail.block.DetailTabModel.TabItem item);
		public void setSelectTab(View v ,boolean isSelect);
	}

	public interface OnTabClickListener {
		public void doClick(com.alipay.android.phone.o2o.lifecircle.themedetail.block.DetailTabModel.TabItem tabItem);
	}
}
