/*
 * Builds the content of a text-only share dialog. setupContent() inflates the text layout, lets
 * the inherited initViews set up the shared parts, and puts the builder's text into a single view.
 */
package com.alipay.mobile.socialshare.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;
import com.alipay.mobile.socialshare.ShareResources;

import java.util.List;

/**
 * <p>
 * 纯文本分享弹框
 */
public class ShareDialogText extends ShareDialog {

    public static class Builder extends ShareDialog.Builder {
        /**
         * Stored and shown as given; a null value displays as empty text in the TextView.
         */
        String text;

        public Builder(Context context, List<ShareTarget> shareChannels) {
            super(context, shareChannels);
        }

		public Builder(Context context, List<ShareTarget> shareChannels, int channelStyleIndex) {
			super(context, shareChannels, channelStyleIndex);
		}

		@Override
        public ShareDialogText create() {
            return new ShareDialogText(this);
        }

		public Builder setText(String text) {
			this.text = text;
			return this;
		}
    }

    /**
     * Takes this class's Builder directly, so the cast in setupContent() matches for any dialog
     * made through create().
     */
    private ShareDialogText(Builder builder) {
        super(builder);
    }

    /**
     * @see com.alipay.mobile.socialshare.widget.ShareDialog#setupContent()
     */
    @Override
    protected final void setupContent() {
        final Builder builder = (Builder) this.builder;
        Window window = getWindow();
        // requestFeature must come before setContentView, because Android refuses window features
        // once content is set.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 内容布局
        View content = LayoutInflater.from(builder.context).inflate(ShareResources.layout.share_dialog_text, null);
        // 设置布局
        setContentView(content);

        // 初始化控件
        initViews(content);

        // 获取布局内控件
        APTextView text = (APTextView) content.findViewById(ShareResources.id.text);
        // 设置文字
        text.setText(builder.text);
    }
}
