/*
 * On click, hands the url given at construction to JumpUtil.startH5OrActivty. Any exception thrown
 * while opening is logged under the GroupHomeActivity tag instead of reaching the view.
 */
package com.alipay.mobile.group.view.activity;

import android.view.View;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.emotion.util.JumpUtil;

final class OpenUrlClickListener implements View.OnClickListener {
    final GroupHomeActivity activity;
    final String url;

    OpenUrlClickListener(GroupHomeActivity groupHomeActivity, String str) {
        this.activity = groupHomeActivity;
        this.url = str;
    }

    @Override
    public final void onClick(View view) {
        try {
            JumpUtil.startH5OrActivty(this.url);
        } catch (Throwable e) {
            LogCatLog.e("GroupHomeActivity", e);
        }
    }
}
