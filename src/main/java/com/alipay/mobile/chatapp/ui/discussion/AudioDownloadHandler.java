/*
 * Reports the download progress of one voice message back to the chat activity, tagging each
 * update with the audio id it was built with. Start, finish and error each call updateVoiceMessage
 * with a status code: 1 for start, 0 for finish and 2 for error.
 */
package com.alipay.mobile.chatapp.ui.discussion;

import android.widget.Toast;

import com.alipay.android.phone.mobilecommon.multimedia.audio.APAudioDownloadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioInfo;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.personalbase.util.SocialSimpleToast;

public class AudioDownloadHandler implements APAudioDownloadCallback {
	final PrivateChatMsgActivity activity;
	final String audioId;

	AudioDownloadHandler(PrivateChatMsgActivity activity, String voiceId) {
		this.activity = activity;
		this.audioId = voiceId;
	}

	@Override
	public void onDownloadError(APAudioInfo info, APAudioDownloadRsp response) {
		// The space toast shows only for a non-null response with return code 12, but every error
		// still ends with status 2 below.
		if (response != null && response.getRetCode() == 12) {
			SocialSimpleToast.showToast(activity, activity.getString(R.string.voice_download_space_not_enough), Toast.LENGTH_SHORT);
		}
		activity.updateVoiceMessage(audioId, 2);
	}

	@Override
	public void onDownloadFinished(APAudioInfo info) {
		activity.updateVoiceMessage(audioId, 0);
	}

	@Override
	public void onDownloadStart(APAudioInfo info) {
		activity.updateVoiceMessage(audioId, 1);
	}
}
