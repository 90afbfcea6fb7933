package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.ILabelItemGetter;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.node.LabelTitleBar;
import com.lorrezo.android.block.IDelegateData;

import java.util.List;

/**
 * The title row of a shop area: its tabs (labels), the selected tab and how far the tab row is
 * scrolled, the getter that makes the tab views, and the block's data and config. The first tab
 * starts selected.
 */
public class PageTitleData implements IDelegateData {
    public List<LabelTitleBar.LabelItem> mLabels;
    public String mLabelId;
    public int mScrollX;
    public ILabelItemGetter mLabelGetter;
    public JSONObject templateConfig;
    public JSONObject bizData;
    public String uniqueKey;
    public String _title;
    public String _subTitle;
    public String _source;

    public PageTitleData(List<LabelTitleBar.LabelItem> labels) {
        this.mLabels = labels;
        if (labels != null && !labels.isEmpty()) {
            this.mLabelId = labels.get(0).labelId;
        }
    }

    @Override
    public Object uniqueKey() {
        return uniqueKey;
    }
}
