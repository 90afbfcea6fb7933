package com.alipay.android.phone.arenvelope.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A banner row: the avatar of a person (round) or a merchant, a notice and an arrow telling that
 * the row opens something.
 */
public class UserPanelView extends LinearLayout {
    private HeadImageLayout avatarView;
    private TextView noticeView;
    private ImageView arrowView;

    public UserPanelView(Context context) {
        this(context, null);
    }

    public UserPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        avatarView = new HeadImageLayout(context);
        addView(avatarView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        noticeView = new TextView(context);
        noticeView.setEllipsize(TextUtils.TruncateAt.END);
        addView(noticeView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        arrowView = new ImageView(context);
        arrowView.setImageResource(android.R.drawable.arrow_down_float);
        arrowView.setRotation(-90);
        addView(arrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setArrowVisibility(boolean visible) {
        arrowView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setPersonAvatarAndNotice(String avatarUrl, String notice, Drawable defaultAvatar, int noticeLines) {
        avatarView.loadHeadImage(true, avatarUrl, defaultAvatar);
        setNotice(notice, noticeLines);
    }

    public void setMerchantAvatarAndNotice(String avatarUrl, String notice, Drawable defaultAvatar, int noticeLines) {
        avatarView.loadHeadImage(false, avatarUrl, defaultAvatar);
        setNotice(notice, noticeLines);
    }

    private void setNotice(String notice, int lines) {
        noticeView.setMaxLines(lines);
        noticeView.setText(notice);
    }

    public TextView getNoticeView() {
        return noticeView;
    }
}
