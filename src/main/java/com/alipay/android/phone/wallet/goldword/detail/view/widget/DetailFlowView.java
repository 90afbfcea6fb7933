/*
 * One row of a gift's receiving record: a circular avatar, the receiver's name, the receive time
 * and a status text, inflated from a layout into this relative layout. Callers fill the row
 * through setter calls. setData and setSpmParams only store the record and the tracking parameters
 * in package-visible fields. The avatar's click listener reads those fields when the avatar is
 * tapped, so both setters belong before any tap. If no record has been set, the tap skips
 * navigation.
 */
package com.alipay.android.phone.wallet.goldword.detail.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.wallet.goldword.R;
import com.alipay.android.phone.wallet.goldword.ui.CircleImagePlugin;
import com.alipay.android.phone.wallet.goldword.util.Misc;
import com.alipay.giftprod.biz.word.crowd.vo.WordGiftFlowVO;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.antui.basic.AUTextView;

import java.util.Map;

public class DetailFlowView extends AURelativeLayout {
    private static final int layoutId = R.layout.detail_flow_view;
    private AUImageView avatarView;
    /**
     * Looked up once per view instance as the view is built; setReceiverAvatar uses it to load the
     * avatar.
     */
    private MultimediaImageService imageService = Misc.findExternalService(MultimediaImageService.class);
    private AURelativeLayout rootContainer;
    Map<String, String> spmParams;
    private AUTextView statusView;
    /**
     * Row data; the click listener reads receiverId and loginId from it.
     */
    WordGiftFlowVO flowVO;
    private AUTextView nameView;
    private AUTextView timeView;

    public DetailFlowView(Context context) {
        super(context);
        initViews(context);
    }

    public DetailFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DetailFlowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(layoutId, this, true);
        this.rootContainer = (AURelativeLayout) findViewById(R.id.rl_root_container);
        this.avatarView = (AUImageView) findViewById(R.id.iv_receiver_avatar);
        this.avatarView.setContentDescription(context.getString(R.string.avatar));
        this.nameView = (AUTextView) findViewById(R.id.tv_receiver_name);
        this.timeView = (AUTextView) findViewById(R.id.tv_receive_time);
        this.statusView = (AUTextView) findViewById(R.id.tv_receive_status);
        this.avatarView.setOnClickListener(new ReceiverProfileClickListener(this));
    }

    public void setBackgroundColor(String backgroundColor) {
        if (!TextUtils.isEmpty(backgroundColor)) {
            this.rootContainer.setBackgroundColor(Color.parseColor(backgroundColor));
        }
    }

    public void setData(WordGiftFlowVO flow) {
        this.flowVO = flow;
    }

    public void setDateColor(String textColor) {
        if (!TextUtils.isEmpty(textColor)) {
            this.timeView.setTextColor(Color.parseColor(textColor));
        }
    }

    public void setReceiveTime(String text) {
        this.timeView.setText(text);
    }

    public void setReceiverAvatar(String avatarUrl) {
        Drawable defaultAvatar = getResources().getDrawable(R.drawable.default_user_avatar);
        // Converts 40dp to pixels, rounding to the nearest pixel: at density 3.0, 40 × 3.0 + 0.5 =
        // 120.5, and the cast gives 120 px; at density 1.5, 60.5 gives 60.
        int avatarSize = (int) ((40.0f * getResources().getDisplayMetrics().density) + 0.5f);
        // The default avatar drawable, the square pixel size and a CircleImagePlugin are all
        // passed to the image service together with the URL.
        this.imageService.loadImage(avatarUrl, this.avatarView, defaultAvatar, avatarSize, avatarSize, new CircleImagePlugin(), "20001121");
    }

    public void setReceiverName(String name) {
        // Passes the name view's maximum width from its layout as the limit to the ellipsizing
        // helper.
        Misc.setEllipsizedText(this.nameView, name, this.nameView.getMaxWidth());
    }

    public void setSpmParams(Map<String, String> spmParams) {
        this.spmParams = spmParams;
    }

    public void setStatus(String status) {
        this.statusView.setText(status);
    }

    /**
     * One color string is applied to both the name and the status; a null or empty string leaves
     * both unchanged.
     */
    public void setTextColor(String textColor) {
        if (!TextUtils.isEmpty(textColor)) {
            this.nameView.setTextColor(Color.parseColor(textColor));
        }
        if (!TextUtils.isEmpty(textColor)) {
            this.statusView.setTextColor(Color.parseColor(textColor));
        }
    }
}
