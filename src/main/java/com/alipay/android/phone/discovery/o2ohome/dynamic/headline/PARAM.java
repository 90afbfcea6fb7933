package com.alipay.android.phone.discovery.o2ohome.dynamic.headline;

import android.text.TextUtils;

import com.alipay.android.phone.discovery.o2ohome.lorrezo.node.LabelTitleBar;

import java.util.List;

/**
 * What the headline page asks for: the city (adCode), the business area, the place, the
 * template type of the answers, and the tabs (labels) the first answer gave.
 */
public class PARAM {
    public String adCode;
    public String bizAreaId;
    public double longitude;
    public double latitude;
    public String templateType;
    public List<LabelTitleBar.LabelItem> mLabels;

    /** The tab with the label id, or null when there is none. */
    public LabelTitleBar.LabelItem getLabelById(String labelId) {
        if (mLabels == null) {
            return null;
        }
        for (LabelTitleBar.LabelItem item : mLabels) {
            if (item != null && TextUtils.equals(labelId, item.labelId)) {
                return item;
            }
        }
        return null;
    }

    /** The position of the tab with the label id, or -1 when there is none. */
    public int getLabelIndex(String labelId) {
        if (mLabels == null) {
            return -1;
        }
        for (int i = 0; i < mLabels.size(); i++) {
            LabelTitleBar.LabelItem item = mLabels.get(i);
            if (item != null && TextUtils.equals(labelId, item.labelId)) {
                return i;
            }
        }
        return -1;
    }
}
