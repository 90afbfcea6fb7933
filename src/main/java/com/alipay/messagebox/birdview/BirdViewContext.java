/*
 * Gives message box views one access point to the hosting activity and micro application, plus the
 * helpers they share: template rendering, action and item data sources, the widget helper and the
 * list adapter.
 */
package com.alipay.messagebox.birdview;

import android.app.Activity;

import com.alipay.android.phone.messageboxapp.widget.MsgboxWidgetHelper;
import com.alipay.mmmbbbxxx.billmenu.BaseDataSource2;
import com.alipay.mmmbbbxxx.billmenu.BaseUiProcessor;
import com.alipay.mobile.framework.app.MicroApplication;

public interface BirdViewContext {
    public abstract Activity getActivity();

    public abstract BirdnestTempHelper getBirdTempHelper();

    public abstract BaseDataSource2 getActionDataProvider();

    public abstract BaseUiProcessor getItemDataProvider();

    public abstract MsgboxWidgetHelper getWidgetHelper();

    public abstract MsgBoxListAdapter getViewFactory();

    public abstract MicroApplication getMicroApplication();
}
