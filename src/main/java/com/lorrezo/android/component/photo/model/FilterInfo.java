/*
 * Holds a filter's id, icon and description copied from an APFilterInfo, and treats two instances
 * as equal whenever their filter ids match.
 */
package com.lorrezo.android.component.photo.model;

import com.alipay.android.phone.mobilecommon.multimedia.material.APFilterInfo;

public class FilterInfo {
	private int filterId;
	private String filterIcon;
	private String desc;

	public FilterInfo(
			APFilterInfo info) {
		filterId = info.filterId;
		filterIcon = info.iconId;
		desc = info.shortCut;
	}
	
	/**
	 * Only filterId is compared. Two filters with id 7 but different icons or descriptions are
	 * equal, and any object that is not a FilterInfo, including null, gives false.
	 */
	@Override
	public boolean equals(Object o) {
		if(o instanceof FilterInfo){
			FilterInfo other= (FilterInfo) o;
			return other.getFilterId() == this.getFilterId();
		}
		return false;
	}

	@Override
	public int hashCode() {
		return filterId;
	}

	public String getDesc() {
		return desc;
	}

	public String getFilterIcon() {
		return filterIcon;
	}

	public int getFilterId() {
		return filterId;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setFilterIcon(String filterIcon) {
		this.filterIcon = filterIcon;
	}

	public void setFilterId(int filterId) {
		this.filterId = filterId;
	}
}
