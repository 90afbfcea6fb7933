/*
 * Binds a voice-message row to its template view: each refresh applies the upload state, colours
 * the duration label, sizes the voice bar from the clip length and then shows the download state
 * for received messages. Clip length and file id come from the bound item's template data, and the
 * audio service is only asked whether a received clip is already local. refreshVoice ends with
 * setVoiceView2, so the download overlay is decided after the bar width and label are set.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaAudioService;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioInfo;
import com.alipay.mobile.chatapp.adapter.ChatMsgAdapter;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplate2;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APImageView;

public class ChatMsgBinderTemplate2 extends ChatMsgBinder<ChatMsgTemplate2> {
    /**
     * Colour string for the duration label, parsed on every refresh; null or empty selects the
     * default grey.
     */
    private String textColor;
    /** 音频模块 */
    private MultimediaAudioService audioService;

    public ChatMsgBinderTemplate2(String textColor, MultimediaAudioService audioService) {
        this.textColor = textColor;
        this.audioService = audioService;
    }

    @Override
    public void refresh(int position) {
        setUploadState();
        if (TextUtils.isEmpty(textColor)) {
            templateView.voiceText.setTextColor(Color.parseColor("#aaaaaa"));
        } else {
            try {
                templateView.voiceText.setTextColor(Color.parseColor(textColor));
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("SocialSdk_chatapp", e);
            }
        }
        refreshVoice(position);
    }

    @Override
    public final View getContentView() {
        return templateView.template2Root;
    }

    public void refreshVoice(int position) {
        // Clip length in seconds; zero or less gives an empty label and the minimum bar width.
        int length = wrapperItem.chatMsgTemplateData.voice.getL();
        if (length > 0) {
            templateView.voiceText.setText(length + "\"");
        } else {
            templateView.voiceText.setText("");
        }

        ChatMsgAdapter.setVoiceIcon(templateView.voicePlayButton, wrapperItem.record.side, false);

        int maxWidth;
        // Lengths 1 to 60 go through getVoiceBarWidth, which reaches about voiceMaxWidth at 60;
        // longer clips are pinned to the maximum.
        if (length > 0 && length <= 60) {
            maxWidth = getVoiceBarWidth(length);
        } else if (length <= 0) {
            maxWidth = ChatMsgAdapter.voiceMinWidth;
        } else {
            maxWidth = ChatMsgAdapter.voiceMaxWidth;
        }
        templateView.voiceText.setTag(position);
        ViewGroup.LayoutParams params = templateView.voiceLayout.getLayoutParams();
        params.width = maxWidth;
        templateView.voiceLayout.setLayoutParams(params);
        setVoiceView2();
    }

    private void setVoiceLengthView2(int visible) {
        templateView.voiceText.setVisibility(visible);
        templateView.voiceStatusIcon.setVisibility(visible);
    }

    /**
     * Piecewise-linear map from seconds to bar width between ChatMsgAdapter.voiceMinWidth and
     * voiceMaxWidth. With d as the width range, 2 to 10 seconds cover 5/9 of d, 10 to 20 add d/45,
     * 20 to 30 and 30 to 50 add 6/45 each, and 50 to 60 add the last 7/45, so the segments join
     * without jumps. For example, with min 100 and max 280 (d = 180), 6 seconds gives 100 + 180 *
     * 5/9 * 4/8 = 150. Lengths of 1 or less, or above the last range, keep the minimum.
     */
    public static int getVoiceBarWidth(int voiceLength) {
        int maxWidth = ChatMsgAdapter.voiceMinWidth;

        if (voiceLength > 1 && voiceLength <= 10) {
            maxWidth = (int) (ChatMsgAdapter.voiceMinWidth + (ChatMsgAdapter.voiceMaxWidth - ChatMsgAdapter.voiceMinWidth)
                * (5.0f / 9) * (voiceLength - 2) / 8);
        } else if (voiceLength > 10 && voiceLength <= 20) {
            maxWidth = (int) (ChatMsgAdapter.voiceMinWidth + (ChatMsgAdapter.voiceMaxWidth - ChatMsgAdapter.voiceMinWidth)
                * (5.0f / 9) + (ChatMsgAdapter.voiceMaxWidth - ChatMsgAdapter.voiceMinWidth) * (1.0f / 45) * (voiceLength - 10) / 10);
        } else if (voiceLength > 20 && voiceLength <= 30) {
            maxWidth = (int) (ChatMsgAdapter.voiceMinWidth + (ChatMsgAdapter.voiceMaxWidth - ChatMsgAdapter.voiceMinWidth)
                * 0.5777778f + (ChatMsgAdapter.voiceMaxWidth - ChatMsgAdapter.voiceMinWidth) * 0.13333333f * (voiceLength - 20) / 10);
        } else if (voiceLength > 30 && voiceLength <= 50) {
            maxWidth = (int) (ChatMsgAdapter.voiceMinWidth + (ChatMsgAdapter.voiceMaxWidth - ChatMsgAdapter.voiceMinWidth)
                * 0.7111111f + (ChatMsgAdapter.voiceMaxWidth - ChatMsgAdapter.voiceMinWidth) * 0.13333333f * (voiceLength - 30) / 20);
        } else if (voiceLength > 50 && voiceLength <= ChatMsgAdapter.voiceMaxWidth) {
            maxWidth = (int) (ChatMsgAdapter.voiceMinWidth + (ChatMsgAdapter.voiceMaxWidth - ChatMsgAdapter.voiceMinWidth)
                * 0.84444445f + (ChatMsgAdapter.voiceMaxWidth - ChatMsgAdapter.voiceMinWidth) * (7.0f / 45) * (voiceLength - 50) / 10);
        }
        return maxWidth;
    }

    /**
     * 语音 = 背景+按钮+文字+状态icon
     */
    public final void setVoiceView2() {
        // loadingState 2 shows the failed icon, 1 shows progress unless the clip is already local,
        // and other values show the duration.
        int state = wrapperItem.record.loadingState;
        // Only received messages (side 0) whose layout has a download overlay are touched.
        if (templateView.downloadState != null && wrapperItem.record.side == 0) {
            templateView.downloadState.setVisibility(View.GONE);
            setVoiceLengthView2(View.VISIBLE);
            switch (state) {
            case 2:
                setVoiceLengthView2(View.GONE);
                templateView.downloadState.setVisibility(View.VISIBLE);
                templateView.downloadFailedIcon.setVisibility(View.VISIBLE);
                templateView.downloadProgress.setVisibility(View.INVISIBLE);
                break;
            case 1:
                String fileId = wrapperItem.chatMsgTemplateData.voice.getV();
                templateView.downloadState.setVisibility(View.VISIBLE);
                setVoiceLengthView2(View.GONE);
                // A clip that is already ready falls through to the default case and shows the
                // duration.
                if (!audioService.checkAudioReady(APAudioInfo.fromCloudId(fileId))) {
                    templateView.downloadFailedIcon.setVisibility(View.GONE);
                    templateView.downloadProgress.setVisibility(View.VISIBLE);
                    setVoiceLengthView2(View.GONE);
                    return;
                }
                // 语音已就绪时按默认状态显示
            default:
                setVoiceLengthView2(View.VISIBLE);
                templateView.downloadState.setVisibility(View.GONE);
            }
        }
    }

    public final APImageView getVoiceIconView() {
        return templateView.downloadFailedIcon;
    }
}
