package com.alipay.android.phone.o2o.lifecircle.view;


public interface DetailTabWidget$OnTabClickListener {
	/**
	 * Receives a tapped tab other than the selected one.
	 */
	public void doClick(com.alipay.android.phone.o2o.lifecircle.themedetail.block.DetailTabModel.TabItem tabItem);
}
