/*
 * A row of equal-width tab buttons built from a list of MainListTabModel. setupModels discards the
 * previous tabs and inflates one AUTabBarItem per non-null model, with its title and a state-list
 * icon. Each item gets a TabItemClickListener that carries its model position. Selection is read
 * and changed through tabItems, and tab taps are meant for the nested OnClickListener stored by
 * setOnClickListener.
 */
package com.alipay.mobile.bill.list.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.alipay.mobile.antui.bar.AUTabBarItem;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.iconfont.AUIconDrawable;
import com.alipay.mobile.antui.iconfont.model.IconPaintBuilder;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.antui.utils.StateListUtils;
import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.bill.list.common.models.MainListTabModel;

import java.util.ArrayList;
import java.util.List;

public class MainListTabControl extends AULinearLayout {
	
	private List<MainListTabModel> models = new ArrayList<MainListTabModel>();
	OnClickListener tabClickListener;
	private List<AUTabBarItem> tabItems = new ArrayList<AUTabBarItem>();
	
	public MainListTabControl(Context context) {
		super(context);
	}
	public MainListTabControl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MainListTabControl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Returns the position of the first selected item, or 0 when none is selected or there are no
	 * tabs, so 0 alone does not prove the first tab is selected.
	 */
	public int getTabBarSelectedIndex() {
		int pos = 0;
		if(tabItems == null || tabItems.isEmpty()) {
			return pos;
		}
		for (int i = 0; i < tabItems.size(); i++) {
			if(tabItems.get(i).isSelected()){
				return i;
			}
		}
		return pos;
	}
	
	/**
	 * Takes the nested tab interface, so this overload stores the tab-selection callback and
	 * leaves the view's own click handling alone.
	 */
	public void setOnClickListener(OnClickListener listener){
		this.tabClickListener = listener;
	}
	
	/**
	 * Indexes past the end are ignored. Selecting makes the tab exclusive by deselecting every
	 * other one, while deselecting touches only that tab.
	 */
	public void setTabBarItemSelected(int index, boolean isSelected) {
		if(index < tabItems.size()){
			if (isSelected) {
				for (int i = 0; i < tabItems.size(); i++) {
					AUTabBarItem view = tabItems.get(i);
					if(null != view){
						view.setSelected(i == index);
					}
				}
			} else {
				AUTabBarItem view = tabItems.get(index);
				if(null != view){
					view.setSelected(false);
				}
			}
		}
	}
	
	public void setupModels(@NonNull List<MainListTabModel> models) {
		this.models.clear();
		tabItems.clear();
		removeAllViews();
		this.models.addAll(models);
		
		int index = 0;
		// index counts every model, nulls included, while tabItems skips nulls, so listener
		// indexes match tabItems positions only when the list has no nulls.
		for (MainListTabModel model : this.models) {
			if (model != null) {
				AUTabBarItem tabBarItem = (AUTabBarItem)LayoutInflater.from(getContext()).inflate(R.layout.bill_main_list_tab_control_btn, this, false);
				tabBarItem.setText(model.title);
				int size = getResources().getDimensionPixelSize(R.dimen.bill_icon_default_size);
				int tabPosition = model.tabPosition;
				int tabCount = model.tabCount;
            		// Both icons are drawn at 20 dp by IconPaintBuilder: the grey one, built from
            		// tabCount, for the normal state and the blue one, built from tabPosition, for
            		// the selected state.
            		AUIconDrawable normalIcon = new AUIconDrawable(getContext(),
            				new IconPaintBuilder(Color.parseColor("#666666"), DensityUtil.dip2px(getContext(), 20), tabCount)
            		);

            		AUIconDrawable selectedIcon = new AUIconDrawable(getContext(),
            				new IconPaintBuilder(Color.parseColor("#108EE9"), DensityUtil.dip2px(getContext(), 20), tabPosition)
            		);
                tabBarItem.setIconInfo(size, StateListUtils.getStateListDrawable(normalIcon, null, null, selectedIcon));
				// Zero width with weight 1 splits the row evenly among all tabs.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		        addView(tabBarItem, params);
		        tabItems.add(tabBarItem);
		        tabBarItem.setOnClickListener(new TabItemClickListener(this, index, tabBarItem));
			}
			index ++;
	
		}
		
	}
	
	public static interface OnClickListener {
		void onTabSelected(int index);
	}
	
}
