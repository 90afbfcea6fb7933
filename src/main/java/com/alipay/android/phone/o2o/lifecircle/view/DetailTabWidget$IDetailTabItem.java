package com.alipay.android.phone.o2o.lifecircle.view;

import android.view.View;
import android.view.ViewGroup;


public interface DetailTabWidget$IDetailTabItem {
	/**
	 * Must add the view to viewGroup, because selection finds children by position.
	 */
	public View buildTabItem(ViewGroup viewGroup ,com.alipay.android.phone.o2o.lifecircle.themedetail.block.DetailTabModel.TabItem item);
	public void setSelectTab(View v ,boolean isSelect);
}
