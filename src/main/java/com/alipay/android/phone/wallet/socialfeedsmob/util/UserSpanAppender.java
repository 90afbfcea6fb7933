/*
 * Appends a user's name to a SpannableStringBuilder and makes exactly that appended text a
 * clickable UserNameSpan.
 */
package com.alipay.android.phone.wallet.socialfeedsmob.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBUserInfo;

public final class UserSpanAppender {
    /**
     * Returns false and leaves the builder untouched when the user or the name is missing. After
     * "Hi " plus "Ann" the span covers 3 to 6. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text
     * inserted at either edge stays outside the span.
     */
    public static final boolean appendUserSpan(Context context, SpannableStringBuilder builder, LFCPBUserInfo userInfo, int action, UserNameSpan.UserClickListener userClickListener) {
        if (userInfo == null || TextUtils.isEmpty(userInfo.userName)) {
            return false;
        }
        String userName = userInfo.userName;
        builder.append(userName);
        int length = builder.length();
        builder.setSpan(new UserNameSpan(context, userInfo, action, userClickListener), builder.length() - userName.length(), length, 33);
        return true;
    }

}
