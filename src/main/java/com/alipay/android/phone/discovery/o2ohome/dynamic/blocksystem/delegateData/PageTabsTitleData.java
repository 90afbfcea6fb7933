/*
 * Title data for a tabbed page header. It adds a refresh-tip flag and counts two instances as
 * equal when their scroll position and selected label id match.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData;

import android.text.TextUtils;

import com.alipay.android.phone.discovery.o2ohome.lorrezo.node.LabelTitleBar;

import java.util.List;

public class PageTabsTitleData extends PageTitleData {
    public boolean showRefreshTip = false;

    public PageTabsTitleData(List<LabelTitleBar.LabelItem> labels) {
        super(labels);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof PageTabsTitleData)) {
            return false;
        }
        PageTabsTitleData titleData = (PageTabsTitleData) obj;
        // The labels list and showRefreshTip are left out of the comparison.
        return mScrollX == titleData.mScrollX && TextUtils.equals(mLabelId, titleData.mLabelId);
    }

    public boolean isFirstLabelSelected() {
        // A null or empty label list has no first label, so the method returns false instead of
        // indexing into it.
        if (mLabels == null || mLabels.size() == 0) {
            return false;
        } else {
            return TextUtils.equals(mLabelId, mLabels.get(0).labelId);
        }
    }
}
