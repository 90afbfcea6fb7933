package com.alipay.mobile.group.util;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A user's name in a reply line: a click hands the user (id, logon id, name, avatar) to the
 * listener. The name keeps the text's colour and is not underlined.
 */
public final class LinkSpan extends ClickableSpan {
    /** Told of a click on a user's name. */
    public interface ClickListener {
        void onInteractRequest(String userId, String logonId, String nickName, String avatar);
    }

    final Context context;
    final String userId;
    final String logonId;
    final String nickName;
    final String avatar;
    final ClickListener listener;

    public LinkSpan(Context context, String userId, String logonId, String nickName, String avatar, ClickListener listener) {
        this.context = context;
        this.userId = userId;
        this.logonId = logonId;
        this.nickName = nickName;
        this.avatar = avatar;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onInteractRequest(userId, logonId, nickName, avatar);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
