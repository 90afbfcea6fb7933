package com.alipay.android.phone.discovery.o2ohome.lorrezo;

public interface ILabelItemGetter {

    Object getItemView(android.widget.LinearLayout linearLayout, Object arg1, boolean arg2);

    void setData(com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.PageTabsTitleData pageTabsTitleData);

    void setData(com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.PageTitleData pageTitleData);

    void setSelectStatus(android.view.View view, boolean arg1);
}
