/*
 * Fills a template-110 bubble: a star rating parsed from the score string, a title, an optional
 * middle title and description, and a square image. initView then sets text colours and picks the
 * bubble background and padding by the record's side. The image placeholder is loaded once in the
 * constructor and shared by every bind.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateBiz110;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.personalbase.R;
import com.alipay.mobile.personalbase.util.ImgResLoadUtil;
import com.alipay.mobile.personalbase.util.MultiCleanTag;

public class ChatMsgBinderTemplateBiz110 extends ChatMsgBinder<ChatMsgTemplateBiz110> {
    private MultimediaImageService imageService;
    private int imageSize;
    /**
     * Loaded once from the constructor's context and reused as the image placeholder on every
     * refresh.
     */
    private Drawable defaultDrawable;
    private Context context;

    public ChatMsgBinderTemplateBiz110(MultimediaImageService imageService, int imageSize, Context ctx) {
        this.imageService = imageService;
        this.imageSize = imageSize;
        defaultDrawable = ctx.getResources().getDrawable(R.drawable.link_thum_default);
        this.context = ctx;
    }

    @Override
    public final void refresh(int pos) {
        setUploadState();
        // Without a score the whole rating row is hidden and the star images are left untouched.
        if (!TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.score)) {
            templateView.scoreLayout.setVisibility(View.VISIBLE);
            // An unparsable score is logged and stays 0, so every star is drawn empty.
            float score = 0.0f;
            try {
                score = Float.parseFloat(wrapperItem.chatMsgTemplateData.score);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("", e);
            }
            APImageView[] scoreImages = templateView.scoreImages;
            for (int i = 0; i < scoreImages.length; i++) {
                // Star i is full above i+0.7, half from i+0.3 through i+0.7, and empty below
                // i+0.3. With five stars and a score of 3.5, stars 0–2 are full (2.7 < 3.5), star
                // 3 is half (3.3 ≤ 3.5 ≤ 3.7), and star 4 is empty.
                if (i + 0.7f < score) {
                    // 整个金色五角星
                    ImgResLoadUtil.loadResSync(scoreImages[i], com.alipay.mobile.chatapp.R.drawable.msg_biz_score_full);
                } else if (i + 0.7f >= score && i + 0.3f <= score) {
                    // 半个金色五角星
                    ImgResLoadUtil.loadResSync(scoreImages[i], com.alipay.mobile.chatapp.R.drawable.msg_biz_score_half);
                } else {
                    // 空五角星
                    ImgResLoadUtil.loadResSync(scoreImages[i], com.alipay.mobile.chatapp.R.drawable.msg_biz_score_empty);
                }
            }
        } else {
            templateView.scoreLayout.setVisibility(View.GONE);
        }
        // The title stays visible when empty; only its text is cleared.
        if (TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.title)) {
            templateView.title.setText("");
        } else {
            templateView.title.setText(wrapperItem.chatMsgTemplateData.title);
        }
        if (TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.midTitle)) {
            templateView.midTitle.setVisibility(View.GONE);
            templateView.midTitle.setText("");
        } else {
            templateView.midTitle.setVisibility(View.VISIBLE);
            templateView.midTitle.setText(wrapperItem.chatMsgTemplateData.midTitle);
        }
        if (TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.m)) {
            templateView.desc.setVisibility(View.GONE);
            templateView.desc.setText("");
        } else {
            templateView.desc.setVisibility(View.VISIBLE);
            templateView.desc.setText(wrapperItem.chatMsgTemplateData.m);
        }
        imageService.loadImage(wrapperItem.chatMsgTemplateData.bizImage, templateView.image, defaultDrawable, imageSize, imageSize, MultiCleanTag.ID_OTHERS);
        // initView runs on every bind, so colours and backgrounds are restored even when the view
        // was last styled for another message.
        initView();
    }

    private void initView() {
        templateView.title.setTextColor(context.getResources().getColor(com.alipay.mobile.chatapp.R.color.chat_msg_biz_title));
        templateView.midTitle.setTextColor(context.getResources().getColor(com.alipay.mobile.chatapp.R.color.chat_msg_biz_title));
        templateView.desc.setTextColor(context.getResources().getColor(com.alipay.mobile.chatapp.R.color.chat_msg_biz_desc));
        // With no record, the bubble keeps whatever background and padding it already had.
        if (wrapperItem.record != null) {
            // Side 0 uses the left white bubble; any other side uses the right share bubble.
            if (wrapperItem.record.side == 0) {
                templateView.bubble.setBackgroundResource(com.alipay.mobile.chatapp.R.drawable.msg_bubble_left_white);
            } else {
                templateView.bubble.setBackgroundResource(com.alipay.mobile.chatapp.R.drawable.msg_bubble_right_share);
            }
            Resources res = context.getResources();
            // The padding is set after the background because changing a view's background can
            // change its padding. Both sides use the same four dimensions.
            templateView.bubble.setPadding(res.getDimensionPixelOffset(com.alipay.mobile.chatapp.R.dimen.msg_bubble_padding_h_left), res.getDimensionPixelOffset(com.alipay.mobile.chatapp.R.dimen.msg_bubble_padding_v), res.getDimensionPixelOffset(com.alipay.mobile.chatapp.R.dimen.msg_bubble_padding_h), res.getDimensionPixelOffset(com.alipay.mobile.chatapp.R.dimen.msg_bubble_padding_v));
        }
    }

    @Override
    public final View getContentView() {
        return templateView.bubble;
    }
}
