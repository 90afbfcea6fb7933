/*
 * Shows a horizontal, scrollable row of tab views, one per data object, which an external
 * IMerchantTabItem resolver builds and styles. initTab stores the data list, then reuses or
 * creates child views in an inner LinearLayout and tags each view with its data object. It then
 * selects a starting tab. A click maps the view's tag back to an index through getIndexByItem and
 * goes through doSelectItem, which restyles the tab through setViewSelect and can center it. The
 * resolver must be set before initTab is called.
 */
package com.alipay.android.phone.discovery.o2o.detail.widget;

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

/**
 *  商户详情tab组件
 *  1.tab的具体呈现，由外部调用适配器模式自行处理，tab的文案和选中态
 *  2.可以滚动（如果overflow）
 *  3.选中item后，支持重复点击处理
 */
public class MerchantTabWidget extends APHorizontalScrollView {
	private LinearLayout container; // 容器布局

	private IMerchantTabItem tabItemResolver; // 外部适配器的响应接口
	private List<?> tabItems = new ArrayList<Object>(); // 适配器传进来的列表数据(外部模型对象)
	
    private int selectedIndex; // 当前已经选中的index
	/**
	 * The child view that is currently styled as selected. It is compared by identity to skip a
	 * redundant selection and, unless canSelectCurrent is set, to ignore clicks on the current
	 * tab.
	 */
	private View selectedView;

	 private boolean selectOnClick = true;
	
	private OnClickListener itemClickListener; // 内部监听tab的点击事件
	private OnTabClickListener tabClickListener; // 外部监听tab的点击事件
	
	private boolean canSelectCurrent = false; //是否可以重复选中

	
	public MerchantTabWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	public MerchantTabWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	public MerchantTabWidget(Context context) {
		super(context);
		initView(context);
	}
	

	
	private void initView(Context context){
		setOverScrollMode(OVER_SCROLL_NEVER); // 无滚动提醒
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setGravity(Gravity.CENTER_VERTICAL);
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		addView(container, params);
		
		itemClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isFastClick()) { return; } // 过滤非法点击
				// With canSelectCurrent false, a click on the selected tab is dropped completely,
				// so the external listener is not told either. With it true, the listener fires,
				// but doSelectItem still returns early for the same view.
				if (!(canSelectCurrent || v != selectedView)) { return; } // 过滤非法点击
				
				if (selectOnClick) { // 是否执行tab切换
					// The tag is matched by identity; an unknown tag gives -1, which doSelectItem
					// ignores.
					doSelectItem(getIndexByItem(v.getTag()), true);
				}
				if (tabClickListener != null) {
					tabClickListener.doClick(v.getTag());
				}
			}
		};
	}
	

	
	
	/**
	 * 切换样式
	 */
	private void setViewSelect(View view) {
		if (selectedView == view) {
			return;
		}
		
		// Without a resolver the selection is still recorded, just not restyled.
		if (tabItemResolver != null) {
			if (selectedView != null ) {
				tabItemResolver.doSelectTab(selectedView, false);
			}
			tabItemResolver.doSelectTab(view, true);
		}
		selectedView = view;
	}



	/**
	 * 设置是否可以重复选中
	 */
	public void canSelectedCurrent(boolean canSelect) {
		canSelectCurrent = canSelect;
	}
	
	/**
     * 选中Item
     */
	public void doSelectItem(int index, boolean scrollToCenter) {
		// The bound is the child count, which includes any views that initTab hid after receiving
		// a shorter list.
		if (index < 0 || index >= container.getChildCount()) { return; }
		View view = container.getChildAt(index);
		if (view == null || view == selectedView) {
			return;
		}
		
		setViewSelect(view);
		if (scrollToCenter) {
			scrollToCenter(index);
		}
		
		// The index is recorded only after a real change; selecting the current view returns
		// earlier and leaves it as it was.
		selectedIndex = index;
	}
	
    /**
     * 获取当前选中的index
     */
	public int getCurrentSelected() {
		return selectedIndex;
	}
	
	public View getCurrentSelectedView() {
		return selectedView;
	}
	
	/**
     * 根据item对象获取位置
     */
	public int getIndexByItem(Object tag) {
		int ret = -1;
		if (tabItems != null && !tabItems.isEmpty()) {
			int length = tabItems.size();
			for (int i = 0; i < length; i++) {
				// Identity comparison: the tag must be the same instance held in the list, not an
				// equal copy.
				if (tabItems.get(i) == tag) {
					return i;
				}
			}
		}
		return ret;
	}
	
	/**
     * 初始化tab
     * datas tab数据
     * currentTab要选中的index
     * scrollAction 是否执行滚动（适用于tab切换和tab滚动黏连的情况）
     */
	public void initTab(List<?> datas, int currentTab, boolean scrollAction) {
		// The list reference is kept, not copied, and must be non-null.
		tabItems = datas;
		
        int len = tabItems.size();
		int childCount = container.getChildCount();
		int size = Math.min(len, childCount);
		
		for (int i = 0; i < size; i++) { // 复用已有的view
            View v = container.getChildAt(i);
            v.setTag(tabItems.get(i));
            // Reused views are rebuilt in place and the returned view is ignored. The click
            // listener set when each view was created stays attached.
            tabItemResolver.buildTabItem(container, v, tabItems.get(i));
            v.setVisibility(View.VISIBLE);
        }

		if (len < childCount) {
			// Surplus children are hidden rather than removed so a later, longer list can reuse
			// them; with 5 children and 3 items, children 4 and 3 become GONE.
			for (int i = childCount; i-- > len;) {
				container.getChildAt(i).setVisibility(View.GONE);
			}
		} else if (size < len) {
			for (int i = size; i < len; i++) {
				Object data = tabItems.get(i);
				View view = tabItemResolver.buildTabItem(container, null, data); // 新view
				view.setTag(data);
				container.addView(view);
				view.setOnClickListener(itemClickListener);
			}
		}
		
		// 初始化选中tab和滚动
		doSelectItem(currentTab, scrollAction);
	}
	
    /**
     * 滑动到中间
     */
	public void scrollToCenter(int index) {
		View view = container.getChildAt(index);
		// Uses positions from the last layout. Example: left 300, width 100 and widget width 400
		// give a tab center of 350 and a target scroll of 350 - 200 = 150.
		int left = view.getLeft();
		int right = view.getWidth() / 2 + left;
		int end = right - (getWidth() / 2);
		if (getScrollX() != end) {
			smoothScrollTo(end, 0);
		}
	}
	
	/**
     * 点击时，是否执行切换tab的方法
     */
	public void setDoSelectActionWhenClick(boolean select){
		selectOnClick = select;
	}

	
	/**
     * 设置tab点击监听
     */
	public void setTabClickListener(OnTabClickListener listener){
		tabClickListener = listener;
	}
	
	/**
     * 设置tab的事件响应接口
     */
	public void setTabItemResolver(MerchantTabWidget.IMerchantTabItem resolver){
		tabItemResolver = resolver;
	}

	
	
	
	
	public interface IMerchantTabItem {
		//初始化tab项
		public View buildTabItem(ViewGroup parent, View oldView, Object o);
		
		//选中和未选中的切换
		public void doSelectTab(View tabItem, boolean isSelected);
	}
	

	public interface OnTabClickListener {
		public void doClick(Object tag);
	}
}
