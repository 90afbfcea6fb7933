package com.alipay.android.phone.discovery.o2ohome.lorrezo;

public interface ILabelItemGetter {

    Object getItemView(android.view.ViewGroup viewGroup, com.alipay.android.phone.discovery.o2ohome.lorrezo.node.LabelTitleBar.LabelItem labelItem1, boolean arg2);

    Object getItemView(android.widget.LinearLayout linearLayout, Object arg1, boolean arg2);

    Object onCreateView(android.view.LayoutInflater layoutInflater, android.view.ViewGroup viewGroup1, android.os.Bundle bundle2);

    Object onDestroyView();

    Object onPageScrolled(int arg0, float arg1, int arg2);

    Object onViewCreated(android.view.View view, android.os.Bundle bundle1);

    Object setData(com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.PageTitleData pageTitleData);

    void setSelectStatus(android.view.View view, boolean arg1);
}
