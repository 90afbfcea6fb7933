/*
 * Holds the segmented tab control of the market list. The constructor finds the AUSegment in the
 * row and stores it on the shared MarketAppDataHelper, and setItemInfo passes the item's segments
 * to the AppTypeSegmentUtil singleton, which fills the control.
 */
package com.alipay.android.phone.home.market.viewholder;

import com.alipay.android.phone.home.market.util.AppTypeSegmentUtil;
import com.alipay.android.phone.home.market.itemdata.SegmentItemInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alipay.android.phone.home.market.util.MarketAppDataHelper;
import com.alipay.android.phone.openplatform.R;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.antui.segement.AUSegment;

/**
 * 应用市场ViewHolder--分段Segment ViewHoler
 */
public class SegmentViewHolder extends RecyclerView.ViewHolder {
    public static ChangeQuickRedirect patchRedirect;
    // 分段控件
    public AUSegment segmentView;

    public SegmentViewHolder(View itemView, MarketAppDataHelper appDataHelper) {
        super(itemView);
        // 分段控件
        segmentView = (AUSegment) itemView.findViewById(R.id.app_type_segment);
        // Each new holder overwrites the reference, so the helper keeps the control of the most
        // recently created holder.
        appDataHelper.segmentView = segmentView;
    }

    /** Shows a tab for each segment of the list. */
    public void setItemInfo(SegmentItemInfo itemInfo) {
        AppTypeSegmentUtil.getInstance().initData(segmentView, itemInfo.segments, false);
    }
}
