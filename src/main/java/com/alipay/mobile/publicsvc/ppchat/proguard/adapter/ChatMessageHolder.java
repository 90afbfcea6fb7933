/*
 * Holds references to one chat row's widgets as a MessageStore subclass, so binders fill the row
 * through these fields instead of looking views up again. Its root view is itemRoot, and timestamp
 * binding shows or hides timeView.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.pubsvc.ui.widget.RichTitleLineView;

final class ChatMessageHolder extends MessageStore {
    public TextView countView,
            timeView,
            dateView,
            nicknameView,
            errorView,
            durationView;
    public View itemRoot,
            contentContainer,
            emptyFrameContainer,
            actionContainer,
            leftContainer,
            rightContainer,
            headerContainer,
            bottomContainer,
            footerContainer,
            separatorView;
    public TextView subTitleView;
    public LinearLayout contentList, articleList;
    public RichTitleLineView richTitleLine;
    public APImageView thumbnailImage, coverImage, secondaryImage, avatarImage, playIcon;
    public APTextView summaryText, descriptionText;
    public APButton actionButton;

    public ChatMessageHolder() {
        errorView = null;
        emptyFrameContainer = null;
    }

    @Override
    public final View getItemView() {
        return this.itemRoot;
    }

    /**
     * Shows a formatted time when withTimeStamp is set. timeView is hidden when the flag is off,
     * or when reading or formatting the time throws. The early return keeps a time that was shown
     * from being hidden again.
     */
    @Override
    public final void bindMessage(ChatMessage message, boolean withTimeStamp) {
        if (withTimeStamp) {
            try {
                // display the time stamp ...
                long timestamp = message.localTime.getTime();
                // Messages whose direction is "r", compared without regard to case, show mct
                // instead of localTime.
                if ("r".equalsIgnoreCase(message.msgDirection)) {
                    timestamp = message.mct.getTime();
                }
                // formatTime is inherited from the base class.
                String time = this.formatTime(timestamp);
                timeView.setText(time);
                timeView.setVisibility(View.VISIBLE);
                return;
            } catch (IllegalArgumentException ex) {
                // 忽略
            } catch (Exception ex) {
                // 忽略
            }
        }
        timeView.setVisibility(View.GONE);
    }
}
