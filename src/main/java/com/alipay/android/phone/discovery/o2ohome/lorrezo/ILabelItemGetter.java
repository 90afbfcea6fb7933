package com.alipay.android.phone.discovery.o2ohome.lorrezo;

import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.PageTitleData;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.node.LabelTitleBar;

/** Makes the tab views of a label title bar from the block's title data. */
public interface ILabelItemGetter {

    View getItemView(ViewGroup parent, LabelTitleBar.LabelItem labelItem, boolean selected);

    void setData(PageTitleData data);

    void setSelectStatus(View view, boolean selected);
}
