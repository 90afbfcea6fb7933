/*
 * Renders a merchant business template message into the shared bubble views. refresh picks text
 * styles from the record's side (side 0 takes dark gray styles, any other side white ones) and
 * from templateCode. It passes each title to refreshBizView, which builds a styled span string or
 * hides the view when the text is empty. It then shows or hides the attached text area and, for
 * sides other than 0, splits the bubble background between the image area and the attachment.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;

import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.adapter.ChatMsgAdapter;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateBizOld;
import com.alipay.mobile.chatapp.model.ChatMsgTemplateData;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APTextView;

/**
 * 业务模板消息商户业务模板消息
 *
 */
public class ChatMsgBinderTemplateBizOld extends ChatMsgBinder<ChatMsgTemplateBizOld> {

    @Override
    public final void refresh(int position) {
        String bizCode = wrapperItem.record.templateCode;

        ChatMsgTemplateData chatMsgTemplateData = wrapperItem.chatMsgTemplateData;

        // Checked before any view is touched, so a record without template data fails with
        // IllegalArgumentException instead of leaving the bubble half updated.
        if (chatMsgTemplateData == null) {
            throw new IllegalArgumentException("chatMsgTemplateData should not be null");
        }

        boolean isBlueTemplateBubble = wrapperItem.record.side == 0;

        // Only 102 and 104 give the top title a nonzero prefix style, and only 103 the mid title,
        // so only those lines start with ChatMsgAdapter.rmbSymbol. Any other code leaves both
        // title views as earlier calls set them.
        if (StringUtils.equals("101", bizCode)) {
            refreshBizView(templateView.topTitle, wrapperItem.chatMsgTemplateData.topTitle, isBlueTemplateBubble ? R.style.text_dark_gray_26 : R.style.text_white_26, 0);
            refreshBizView(templateView.midTitle, null, 0, 0);
        } else if (StringUtils.equals("102", bizCode)) {
            refreshBizView(templateView.topTitle, chatMsgTemplateData.topTitle, getTitleStyleId(chatMsgTemplateData.topTitle, isBlueTemplateBubble), isBlueTemplateBubble ? R.style.text_dark_gray_28 : R.style.text_white_28);
            refreshBizView(templateView.midTitle, null, 0, 0);
        } else if (StringUtils.equals("103", bizCode)) {
            refreshBizView(templateView.topTitle, chatMsgTemplateData.topTitle, isBlueTemplateBubble ? R.style.text_dark_gray_32 : R.style.text_white_32, 0);
            refreshBizView(templateView.midTitle, chatMsgTemplateData.midTitle, isBlueTemplateBubble ? R.style.text_dark_gray_30 : R.style.text_white_30, isBlueTemplateBubble ? R.style.text_dark_gray_24 : R.style.text_white_24);
        } else if (StringUtils.equals("104", bizCode)) {
            refreshBizView(templateView.topTitle, chatMsgTemplateData.topTitle, getTitleStyleId(chatMsgTemplateData.topTitle, isBlueTemplateBubble), isBlueTemplateBubble ? R.style.text_dark_gray_28 : R.style.text_white_28);
            refreshBizView(templateView.midTitle, chatMsgTemplateData.midTitle, isBlueTemplateBubble ? R.style.text_gray_20 : R.style.text_white_20, 0);
        }

        // Without message text the image area's parent gets the whole bubble background; with text
        // it gets the top part and attachLayout the bottom part. Side 0 keeps whatever backgrounds
        // it already has.
        if (StringUtils.isEmpty(chatMsgTemplateData.messageText)) {
            templateView.attachLayout.setVisibility(View.GONE);
            if (!isBlueTemplateBubble) {
                ((View) templateView.bizImg.getParent()).setBackgroundResource(R.drawable.msg_bubble_right_blue);
                templateView.attachLayout.setBackgroundResource(0);
            }
        } else {
            templateView.attachLayout.setVisibility(View.VISIBLE);
            if (!isBlueTemplateBubble) {
                ((View) templateView.bizImg.getParent()).setBackgroundResource(R.drawable.msg_bubble_right_blue_top);
                templateView.attachLayout.setBackgroundResource(R.drawable.msg_bubble_right_bottom);
                ((View) templateView.attachLayout.getParent()).setBackgroundResource(0);
            }
            // Of the attachment's children only the plain text view is shown; voice and emoji
            // views are hidden.
            templateView.attachVoiceText.setVisibility(View.GONE);
            templateView.attachVoiceStatus.setVisibility(View.GONE);
            templateView.attachVoiceProgress.setVisibility(View.GONE);
            templateView.attachText.setVisibility(View.VISIBLE);
            templateView.attachVoice.setVisibility(View.GONE);
            templateView.attachText.setText(chatMsgTemplateData.messageText);
            templateView.attachEmoji.setVisibility(View.GONE);
        }
    }

    /**
     * A nonzero prefixTextStyleId puts ChatMsgAdapter.rmbSymbol first, styled over 0 to 1, and the
     * content style starts at 1, taking the symbol as one character. Example: content "12.50" with
     * a prefix gets spans 0 to 1 and 1 to 6; without one, a single span covers 0 to 5.
     */
    private static void refreshBizView(APTextView bizView, String content, int textStyleIdWhite, int prefixTextStyleId) {
        if (StringUtils.isEmpty(content)) {
            bizView.setVisibility(View.GONE);
        } else {
            bizView.setVisibility(View.VISIBLE);

            SpannableStringBuilder ssb = new SpannableStringBuilder();

            if (prefixTextStyleId != 0) {
                ssb.append(ChatMsgAdapter.rmbSymbol);
                TextAppearanceSpan rmbSpan = new TextAppearanceSpan(bizView.getContext(), prefixTextStyleId);
                ssb.setSpan(rmbSpan, 0, 1, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            ssb.append(content);

            TextAppearanceSpan contentSpan = new TextAppearanceSpan(bizView.getContext(), textStyleIdWhite);
            ssb.setSpan(contentSpan, prefixTextStyleId == 0 ? 0 : 1, ssb.length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);

            bizView.setText(ssb);
        }
    }

    /**
     * Titles of up to 8 characters get the 46 style, longer ones the 36 style: 6 characters gives
     * 46, 9 gives 36. An empty title returns 0, which refreshBizView never applies because it
     * hides empty content.
     */
    private int getTitleStyleId(String title, boolean isBlue) {
        int textStyle = 0;
        if (TextUtils.isEmpty(title)) {
            //ignore;
        } else if (title.length() > 8) {
            textStyle = isBlue ? R.style.text_dark_gray_36 : R.style.text_white_36;
        } else {
            textStyle = isBlue ? R.style.text_dark_gray_46 : R.style.text_white_46;
        }
        return textStyle;
    }

    @Override
    public final View getContentView() {
        return templateView.bubbleLayout;
    }

}
