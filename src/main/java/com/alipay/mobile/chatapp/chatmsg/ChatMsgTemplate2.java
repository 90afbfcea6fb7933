/*
 * Inflates a left or right voice-message layout, then initViews3 caches the text, status icon,
 * play button, progress bars and download-state views. voiceLayout and template2Root come from the
 * same id, so they refer to one view, typed once as a relative layout and once as a plain View.
 * setupView is not final here, so a subclass may override it.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;
import android.view.View;

import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APProgressBar;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;

public class ChatMsgTemplate2 extends ChatMsgBaseView {

    public ChatMsgTemplate2(Context context, int direction) {
        super(context, direction);
    }

    public APTextView voiceText;
    public APImageView voiceStatusIcon;
    public APImageView voicePlayButton;
    public APRelativeLayout voiceLayout;

    public APProgressBar voiceProgress;

    public View template2Root;
    public View downloadState;
    public APTextView voiceDuration;
    public APImageView downloadFailedIcon;
    public APProgressBar downloadProgress;

    /**
     * Call this only after a layout has been inflated into this view; before that, every lookup
     * returns null.
     */
    public final void initViews3() {
        voiceText = (APTextView) findViewById(R.id.chat_msg_voice);
        voiceStatusIcon = (APImageView) findViewById(R.id.chat_msg_voice_status);
        voiceProgress = (APProgressBar) findViewById(R.id.chat_msg_voice_progress);
        // Throws a ClassCastException if the chat_msg_template_2 view is not an APRelativeLayout.
        voiceLayout = (APRelativeLayout) findViewById(R.id.chat_msg_template_2);
        template2Root = findViewById(R.id.chat_msg_template_2);
        voicePlayButton = (APImageView) findViewById(R.id.chat_msg_voice_play);
        downloadState = findViewById(R.id.chat_msg_voice_download_state);
        downloadFailedIcon = (APImageView) findViewById(R.id.chat_msg_voice_download_status_failed);
        downloadProgress = (APProgressBar) findViewById(R.id.chat_msg_voice_download_status_uploading);

    }

    @Override
    public void setupView(Context context, int direction) {
        if (direction == 0) {
            inflate(context, R.layout.chat_msg_template_2_left, this);
        } else {
            inflate(context, R.layout.chat_msg_template_2_right, this);
        }
        // Called last so the lookups search the freshly inflated layout.
        initViews3();
    }
}
