/*
 * Holds one list section: a header SingleListItem plus the converted rows under it, which start
 * empty and grow through addItem.
 */
package com.alipay.mobile.bill.list.common.newList;

import android.content.Context;

import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobilebill.common.service.model.pb.SingleListItem;

import java.util.ArrayList;

public class BillListMonthModel {
    public SingleListItem headerItem;
    public ArrayList<BillListItemModel> items;

    public BillListMonthModel(SingleListItem header) {
        headerItem = header;
        items = new ArrayList<>();
    }

    /**
     * 获取当前记录的标题高度
     * */
    public final int getHeaderHeight(Context context) {
        // A null header or an empty month, as in the blank placeholder header made by
        // BillMainListAdapter.fillMonthModels, gives height 0, so no header space is reserved.
        if (headerItem != null && !StringUtils.isEmpty(headerItem.month)) {
            return context.getResources().getDimensionPixelSize(R.dimen.bill_list_section_header_with_statistic);
        }

        return 0;
    }

    /**
     * 向当前标题下添加一条信息项（忽略没有actionParam的项）
     * */
    public final void addItem(SingleListItem item) {
        if (item != null && item.actionParam != null) {
            items.add(new BillListItemModel(item));
        }
    }
}
