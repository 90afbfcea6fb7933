/*
 * Builds the chat row for a GIF message: it picks a left or right layout, binds its image,
 * progress, size label, download and retry views, and wires long presses. setupView inflates the
 * layout and fills the public view fields that callers and showRetryView then work on. Those
 * fields stay null until setupView has run. Long presses on the retry and download areas are
 * passed on to the bubble, so all three react the same way.
 */
package com.alipay.mobile.chatapp.chatmsg;

import android.content.Context;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.ui.video.CircleProgressBar;
import com.alipay.mobile.chatapp.view.FitParentLayout;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.multimedia.widget.APMGifView;

public class ChatMsgTemplate3 extends ChatMsgBaseView {
	public static ChangeQuickRedirect patchRedirect;

	public APFrameLayout bubbleLayout;
    public APMGifView gifView;
    public APImageView msgImage;
    public CircleProgressBar downloadProgressBar;
    public APTextView gifSizeText;
    public APRelativeLayout downloadGifLayout;
    public APImageView downloadGifIcon;
    public FitParentLayout retryLayout;
    public APTextView appNameText;
    public APImageView appIcon;

    public ChatMsgTemplate3(Context context, int type) {
        super(context, type);
    }

    /**
     * 显示重试视图，隐藏图片和下载进度
     */
    public final void showRetryView() {
        // When the proxy reports the call as handled, nothing here runs. INVISIBLE hides the image
        // but keeps its space in the layout, while GONE takes the progress bar out of layout
        // entirely. msgImage, retryLayout and downloadProgressBar must already be bound by
        // setupView.
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "showRetryView()", new Class[0], Void.TYPE).isSupported) {
            this.msgImage.setVisibility(View.INVISIBLE);
            this.retryLayout.setVisibility(View.VISIBLE);
            this.downloadProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public final void setupView(Context context, int type) {
        if (!PatchProxy.proxy(new Object[]{context, Integer.valueOf(type)}, this, patchRedirect, false, "inflateView(android.content.Context,int)", new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // A type of 0 picks the left layout; any other value, such as 1, picks the right one.
            if (type == 0) {
                inflate(context, R.layout.chat_msg_template_3_left, this);
            } else {
                inflate(context, R.layout.chat_msg_template_3_right, this);
            }
            this.gifView = (APMGifView) findViewById(R.id.chat_msg_gif);
            this.bubbleLayout = (APFrameLayout) findViewById(R.id.chat_msg_bubble_biz);
            this.msgImage = (APImageView) findViewById(R.id.chat_msg_img);
            this.downloadProgressBar = (CircleProgressBar) findViewById(R.id.gifDownLoadProcess);
            this.gifSizeText = (APTextView) findViewById(R.id.chat_msg_gif_size);
            this.retryLayout = (FitParentLayout) findViewById(R.id.retry_layout);
            // gifSizeText is checked for null and its background is set inside a try block, so a
            // missing view or a failing drawable only logs a warning and binding carries on.
            try {
                if (this.gifSizeText != null) {
                    this.gifSizeText.setBackgroundResource(R.drawable.gif_size_bg);
                }
            } catch (Exception e) {
                SocialLogger.warn("chap", "设置gif图大小文案的背景图异常:" + e);
            }
            this.downloadGifLayout = (APRelativeLayout) findViewById(R.id.downloadGifLayout);
            this.downloadGifIcon = (APImageView) findViewById(R.id.downloadGif);
            this.contentArea = findViewById(R.id.app_layout);
            this.appNameText = (APTextView) findViewById(R.id.app_name);
            this.appIcon = (APImageView) findViewById(R.id.app_icon);
            // contentArea is the inherited field, here bound to the app layout and made visible.
            this.contentArea.setVisibility(View.VISIBLE);
            // One listener serves both retryLayout and downloadGifLayout. It replays the long
            // press on bubbleLayout and returns true, so the touched view does not handle the
            // press again.
            OnLongClickListener longClickListener = new OnLongClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onLongClick(View view) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "onLongClick(android.view.View)", new Class[]{View.class}, Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    ChatMsgTemplate3.this.bubbleLayout.performLongClick();
                    return true;
                }
            };
            this.retryLayout.setOnLongClickListener(longClickListener);
            this.downloadGifLayout.setOnLongClickListener(longClickListener);
        }
    }
}
