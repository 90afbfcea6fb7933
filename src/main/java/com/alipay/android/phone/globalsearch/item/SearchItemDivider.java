/*
 * Shows or hides a row's item_line view according to the model's showFooterDivider flag.
 */
package com.alipay.android.phone.globalsearch.item;

import android.view.View;

import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;

/**
 * 搜索item的分隔线
 */
public class SearchItemDivider
{
    protected View lineView = null;// 分隔线

    public SearchItemDivider(View convertView) {
        // lineView stays null when the layout has no item_line view, and updateDivider then does
        // nothing.
        this.lineView = convertView.findViewById(SearchResourceIds.ViewIds.item_line);
    }

    public final void updateDivider(GlobalSearchModel model) {
        // A null model also leaves the line unchanged.
        if (model != null && this.lineView != null) {
            if (model.showFooterDivider) {
                this.lineView.setVisibility(View.VISIBLE);
            } else {
                this.lineView.setVisibility(View.GONE);
            }
        }
    }

}
