/*
 * Holds one filter choice for the title-bar filter menu: a type key, a display name, an optional
 * icon and a selected flag. The controller uses the name and icon for menu entries and the type as
 * each entry's extra parameter. It uses the flag to choose the initial title.
 */
package com.alipay.mobile.wealth.common.component.filter;

import android.graphics.drawable.Drawable;

public class FilterItem {
	/**
	 * filterType - 过滤条件类型。如果需要根据filter的type做交互时必须设置该值。
	 */
	private String filterType;
	/**
	 * filterName - 过滤条件名字
	 */
	private String filterName;
	/**
	 * 过滤条件图标，可以为空
	 */
	private Drawable icon;
	/**
	 * 是否选中，如果没有设置默认未false
	 */
	private boolean selected;

	public String getFilterName() {
		return filterName;
	}

	public String getFilterType() {
		return filterType;
	}

	public Drawable getIcon() {
		return icon;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setFilterName(String filterName) {
		this.filterName = filterName;
	}

	public void setFilterType(String filterType) {
		this.filterType = filterType;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
