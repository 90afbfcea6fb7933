/*
 * Short-video message template that looks up the multimedia video service and inflates a layout
 * chosen by side. It then keeps the play view, bubble layout, option button and circular progress
 * bar in public fields for a binder to drive. The service lookup comes first, so it is already set
 * when the child views are found.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightVideoPlayView;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.ui.video.CircleProgressBar;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.framework.AlipayApplication;

/**
 * 短视频
 */
public class ChatMsgTemplateVideo extends ChatMsgBaseView {

	public SightVideoPlayView videoPlayView;
	public APRelativeLayout bubbleLayout;
	public APImageView optionButton;
	public CircleProgressBar progressBar;
	public MultimediaVideoService videoService;

	public ChatMsgTemplateVideo(Context context, int side) {
		super(context, side);
	}

	@Override
	public final void setupView(Context context, int side) {
		videoService = (MultimediaVideoService) AlipayApplication.getInstance()
				.getMicroApplicationContext()
				.findServiceByInterface(MultimediaVideoService.class.getName());
		// Side 0 inflates the left layout and every other value the right one; both layouts are
		// expected to carry the same ids, because the lookups below do not depend on side.
		if (side == 0)
			inflate(context, R.layout.chat_msg_template_15_left, this);
		else
			inflate(context, R.layout.chat_msg_template_15_right, this);
		videoPlayView = (SightVideoPlayView) findViewById(R.id.videoView);
		bubbleLayout = (APRelativeLayout) findViewById(R.id.chat_msg_single_bubble_layout);
		optionButton = (APImageView) findViewById(R.id.videoOptionButton);
		progressBar = (CircleProgressBar) findViewById(R.id.videoProcess);
	}

}
