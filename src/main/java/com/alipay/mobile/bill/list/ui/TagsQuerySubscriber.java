/*
 * Fills the tag management list from the user tag query.
 */
package com.alipay.mobile.bill.list.ui;

import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobilebill.common.service.model.resp.tag.QueryUserTagInfoRes;

final class TagsQuerySubscriber extends RpcSubscriber<QueryUserTagInfoRes> {
    final BillTagsManageActivity activity;

    TagsQuerySubscriber(BillTagsManageActivity activityVar, ActivityResponsable activityResponsable) {
        super(activityResponsable);
        this.activity = activityVar;
    }

    @Override
    protected final void onSuccess(QueryUserTagInfoRes res) {
        // A null or empty list shows the empty view and returns, so the title button text and the
        // adapter stay as they were.
        if (res.userBillTagInfoList == null || res.userBillTagInfoList.size() <= 0) {
            BillTagsManageActivity.showEmptyView(this.activity);
            return;
        }
        this.activity.titleBar.setRightButtonText(this.activity.getString(R.string.bill_tags_add_tags_1));
        // Results are appended to whatever tagList already holds, and notifyDataSetChanged then
        // redraws the list.
        this.activity.adapter.tagList.addAll(res.userBillTagInfoList);
        this.activity.adapter.notifyDataSetChanged();
    }
}
