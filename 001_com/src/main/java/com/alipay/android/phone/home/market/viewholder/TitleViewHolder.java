package com.alipay.android.phone.home.market.viewholder;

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

    /**
     * Looks up the row title and the top divider once, so binding can set them without further
     * findViewById calls.
     */
    public TitleViewHolder(View itemView) {
        super(itemView);
        // title
        titleView = (APTextView) itemView.findViewById(R.id.app_group_title);
        recentTopView = itemView.findViewById(R.id.recent_top);
    }
}
