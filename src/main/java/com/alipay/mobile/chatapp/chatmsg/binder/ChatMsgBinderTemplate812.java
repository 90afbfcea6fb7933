/*
 * Voice message binder built on ChatMsgBinderTemplate2. It colors the length text from the
 * constructor's color string. For side 0 messages it shows either a countdown of remaining seconds
 * or a lock badge in voiceDuration. refreshVoice then writes the voice length, picks the play icon
 * and sets the bar width.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaAudioService;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.adapter.ChatMsgAdapter;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplate2;
import com.alipay.mobile.chatapp.util.FireModeTimeCountManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.personalbase.util.ImgResLoadUtil;

/**
 * @description Binder of voice message
 */
public class ChatMsgBinderTemplate812 extends ChatMsgBinderTemplate2{
	/**
	 * Own copy of the constructor color, read on each refresh.
	 */
	private String textColor2;
	public ChatMsgBinderTemplate812(String textColor, MultimediaAudioService audioService){
		super(textColor, audioService);
		this.textColor2 = textColor;
	}

	@Override
	public final void refresh(int pos) {
		setUploadState();

		// An empty string falls back to a fixed color; an unparsable one throws inside parseColor,
		// gets logged, and leaves the previous color in place.
		if(TextUtils.isEmpty(textColor2)){
			templateView.voiceText.setTextColor(Color.parseColor("#aaaaaa"));
		}else {
            try {
    			templateView.voiceText.setTextColor(Color.parseColor(textColor2));
            }catch (Exception e){
                LoggerFactory.getTraceLogger().error("SocialSdk_chatapp", e);
            }
		}

		// Only side 0 shows the countdown or lock badge; other sides go straight to refreshVoice.
		if (wrapperItem.record.side == 0) {
			if (wrapperItem.fireModeMsgState.startCount) {
				int totalTime = FireModeTimeCountManager.getTime(wrapperItem);
				int usedTime = (int) ((System.currentTimeMillis() - wrapperItem.fireModeMsgState.startTime) / 1000);
				int leftTime = totalTime - usedTime;
				// An expired message returns before refreshVoice, so its length text and bar
				// width are not updated.
				if (leftTime <= 0) {
					return;
				}
				templateView.voiceDuration.setText(String.valueOf(leftTime));
				templateView.voiceDuration.setBackgroundResource(R.drawable.fire);
				LoggerFactory.getTraceLogger().info("SocialSdk_chatapp_fire", "show left time clientmsgId = "+
						wrapperItem.record.clientMsgId + " 812 setleftTime = "+leftTime);
			} else {
				templateView.voiceDuration.setText("");
				ImgResLoadUtil.loadResBgSync(templateView.voiceDuration, R.drawable.msg_lock);
			}

		}
		refreshVoice(pos);
	}

	@Override
	public void refreshVoice(int position) {
		int len = wrapperItem.chatMsgTemplateData.voice.getL();
		if (len > 0) {
			// Positive lengths get a trailing double quote; zero or negative lengths show nothing.
			templateView.voiceText.setText(len + "\"");
		} else {
			templateView.voiceText.setText("");
		}

		//set play button icon according to left or right message
		ChatMsgAdapter.setVoiceIcon(templateView.voicePlayButton, wrapperItem.record.side, true);

		// Bar width: lengths 1 to 60 are scaled by getVoiceBarWidth, zero or less uses the
		// minimum, and above 60 uses the maximum; e.g. 75 gives voiceMaxWidth.
		int actualWidth = ChatMsgAdapter.voiceMinWidth;
		if (len > 0 && len <= 60){
			actualWidth = getVoiceBarWidth(len);
		} else if (len <= 0) {
			actualWidth = ChatMsgAdapter.voiceMinWidth;
		} else {
			actualWidth = ChatMsgAdapter.voiceMaxWidth;
		}
		// The list position is stored on voiceText.
		templateView.voiceText.setTag(position);

		ViewGroup.LayoutParams lp = templateView.voiceLayout.getLayoutParams();
		lp.width = actualWidth;
		templateView.voiceLayout.setLayoutParams(lp);

		setVoiceView2();
	}
}
