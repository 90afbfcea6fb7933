/*
 * Builds the row list for the screen shown after a comment is published, and hands it to a
 * recycler adapter whose rows are drawn by five registered delegates. The constructor fills one
 * reusable success row with the shop logo, name and a link, registers the delegates and reads a
 * localized heading. setData then clears the row list and rebuilds it in a fixed order on every
 * call. Rows of different model types share one list, and the delegates draw them.
 */
package com.alipay.android.phone.o2o.comment.publish.adapter;

import android.text.TextUtils;

import com.alipay.android.phone.o2o.comment.personal.delegate.adapterdelegate.OrderAdapterDelegate;
import com.alipay.android.phone.o2o.comment.personal.model.CdpDataModel;
import com.alipay.android.phone.o2o.comment.personal.model.MoreDataModel;
import com.alipay.android.phone.discovery.o2o.personal.model.OrderDetailDataModel;
import com.alipay.android.phone.o2o.comment.publish.activity.CommentResultActivity;
import com.alipay.android.phone.o2o.comment.publish.delegate.adpterdelegate.AdvertisementAdapterDelegate;
import com.alipay.android.phone.o2o.comment.publish.delegate.adpterdelegate.MoreAdapterDelegate;
import com.alipay.android.phone.o2o.comment.publish.delegate.adpterdelegate.SuccessAdapterDelegate;
import com.alipay.android.phone.o2o.comment.publish.delegate.adpterdelegate.TextAdapterDelegate;
import com.alipay.android.phone.o2o.comment.publish.model.SuccessItem;
import com.alipay.android.phone.o2o.comment.publish.model.TextItem;
import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.mobile.android.mvp.scene.recyclerview.AbsRecyclerViewAdapter;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.List;

public class CommentResultAdapter extends AbsRecyclerViewAdapter {

    /**
     * Created once and reused by every setData call, so calls change the same object; ad data
     * attached by an earlier call stays on it when a later call passes none.
     */
    private SuccessItem successItem = new SuccessItem();

    private String source;
    private String activityId;
    private String cdpTitle;

    public CommentResultAdapter(CommentResultActivity activity, String source, String activityId,
                                String shopLogo, String shopName) {
        this.source = source;
        this.activityId = activityId;
        successItem.setShopLogo(shopLogo);
        successItem.setShopName(shopName);
        // The link for the success row is a fixed link when activityId is null or empty; otherwise
        // it is a second link with activityId put in place of its %s.
        successItem.setScanComment(TextUtils.isEmpty(this.activityId) ? "alipays://platformapi/startapp?appId=20000238&target=myAllComments&source=commentResult" : String.format("alipays://platformapi/startapp?appId=66666702&url=/www/activity.html&activityId=%s&startMultApp=YES&appClearTop=false", this.activityId));

        mDelegatesManager.addDelegate(new SuccessAdapterDelegate(activity, 0));
        mDelegatesManager.addDelegate(new AdvertisementAdapterDelegate(activity, 1));
        mDelegatesManager.addDelegate(new TextAdapterDelegate(activity, 2));
        mDelegatesManager.addDelegate(new OrderAdapterDelegate(activity, 3, "FROM_COMMENT_RESULT"));
        mDelegatesManager.addDelegate(new MoreAdapterDelegate(activity, 4));
        // This is the fallback heading for the order section, used when setData gets no TextItem.
        cdpTitle = activity.getString(R.string.result_success_cdp);
    }

    /**
     * Rows come out in this order: the success row; the promotion as its own row, only when its
     * space code equals EVALUATE_SUCCESS_CMS (otherwise it is attached to the success row); then,
     * only for the FROM_COMMENT_RESULT source with at least one order, a heading, the orders and a
     * more row. Example: five orders, a non-CMS promotion, no TextItem and totalSize 5 give eight
     * rows: success, default heading, five orders, more.
     */
    public void setData(List<OrderDetailDataModel> dataItems, CdpDataModel cdpDataModel, MoreDataModel moreDataModel, TextItem textItem) {
        mItems.clear();

        if (successItem != null) {
            if (cdpDataModel != null && !("EVALUATE_SUCCESS_CMS".equals(cdpDataModel.mSpaceCode))) {
                successItem.setAdData(cdpDataModel);
            }
            mItems.add(successItem);
        }

        if (cdpDataModel != null && "EVALUATE_SUCCESS_CMS".equals(cdpDataModel.mSpaceCode)) {
            mItems.add(cdpDataModel);
        }

        if (dataItems != null && !dataItems.isEmpty() && "FROM_COMMENT_RESULT".equals(source)) {
            if (textItem != null) {
                mItems.add(textItem);
                O2OLog.getInstance().debug("CommentResultAdapter", "title：" + textItem.content + "," + "icon：" + textItem.hrefUrl);
            } else {
                TextItem item = new TextItem(cdpTitle, "SKwwJYJcTUW8oSNL0DS06wAAACMAAQED");
                mItems.add(item);
            }

            mItems.addAll(dataItems);

            // The more row is added only when totalSize exceeds three, so a value of 3 or less
            // adds nothing.
            if (moreDataModel != null && moreDataModel.totalSize > 3) {
                mItems.add(moreDataModel);
            }
        }
        notifyDataSetChanged();
    }
}
