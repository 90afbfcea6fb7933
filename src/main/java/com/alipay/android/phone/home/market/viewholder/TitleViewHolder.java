/*
 * Binds a title row of the market list. The constructor finds the title text and an optional top
 * divider. setItemInfo sets the title and shows the divider only when the item's subtitle equals
 * MarketAppDataHelper.RECENT_STAGE_CODE, hiding it with GONE otherwise.
 */
package com.alipay.android.phone.home.market.viewholder;

import com.alipay.android.phone.home.market.util.MarketAppDataHelper;
import com.alipay.android.phone.home.market.itemdata.TitleItemInfo;
import android.text.TextUtils;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alipay.android.phone.openplatform.R;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.commonui.widget.APTextView;

/**
 * 应用市场ViewHolder--行标题ViewHoler
 */
public class TitleViewHolder extends RecyclerView.ViewHolder {
    public static ChangeQuickRedirect patchRedirect;
    // 行标题
    public APTextView titleView;
    // 分割线
    public View recentTopView;

    public TitleViewHolder(View itemView) {
        super(itemView);
        // title
        titleView = (APTextView) itemView.findViewById(R.id.app_group_title);
        // Can be null when the inflated layout lacks R.id.recent_top, so setItemInfo checks it
        // before use.
        recentTopView = itemView.findViewById(R.id.recent_top);
    }

    /** Shows the row's title; the top divider only above the recent apps' row. */
    public void setItemInfo(Context context, TitleItemInfo itemInfo) {
        titleView.setText(itemInfo.title);
        if (recentTopView != null) {
            // TextUtils.equals compares contents and tolerates null, so a null subtitle does not
            // throw here.
            recentTopView.setVisibility(TextUtils.equals(itemInfo.subtitle, MarketAppDataHelper.RECENT_STAGE_CODE)
                    ? View.VISIBLE : View.GONE);
        }
    }
}
