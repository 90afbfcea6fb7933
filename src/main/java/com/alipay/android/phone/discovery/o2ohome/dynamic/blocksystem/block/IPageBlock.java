package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.block;

import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.ShopAreaData;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.node.LabelTitleBar;
import com.lorrezo.android.block.IDelegateData;

import java.util.List;
import java.util.Map;

/** A block that shows a shop area page by page. */
public interface IPageBlock {

    Map<String, Object> getShareData();

    String getUniqueKey();

    ShopAreaData getData();

    String getPageStyle();

    String getTemplateType();

    boolean getInitLoad();

    void setInitLoad();

    List<IDelegateData> addNewPageDelegate(ShopAreaData bizData);

    LabelTitleBar.LabelItem getLabelIndex(String labelId);
}
