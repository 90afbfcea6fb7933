package com.alipay.android.phone.o2o.lifecircle.view;

import com.alipay.android.phone.o2o.lifecircle.themedetail.block.DetailTabModel$TabItem;

public interface DetailTabWidget$OnTabClickListener {
	/**
	 * Receives a tapped tab other than the selected one.
	 */
	public void doClick(DetailTabModel$TabItem tabItem);
}
