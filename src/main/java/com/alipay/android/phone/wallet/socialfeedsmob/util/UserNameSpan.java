/*
 * A clickable text span for a user name. It draws its text bold and, when clicked, hands the
 * span's user info to a UserClickListener after the base span's own click handling has run.
 */
package com.alipay.android.phone.wallet.socialfeedsmob.util;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;

import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBUserInfo;
import com.alipay.mobile.common.clickspan.BaseClickableSpan;

public final class UserNameSpan extends BaseClickableSpan {
    private LFCPBUserInfo userInfo;
    private UserNameSpan.UserClickListener listener;

    public UserNameSpan(Context context, LFCPBUserInfo userInfo, int action, UserNameSpan.UserClickListener listener) {
        super(context, action);
        this.userInfo = userInfo;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        super.onClick(view);
        // The listener is skipped when either the user info or the listener is null, even though
        // the base click handling has already run.
        if(this.userInfo != null && this.listener != null) {
            UserNameSpan.UserClickListener clickListener = this.listener;
            Context context = this.mContext;
            clickListener.onUserClick(this.userInfo);
        }

    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        // Fake bold draws the current typeface heavier instead of switching to a bold font.
        textPaint.setFakeBoldText(true);
    }

    public interface UserClickListener {
        void onUserClick(LFCPBUserInfo userInfo);
    }
}
