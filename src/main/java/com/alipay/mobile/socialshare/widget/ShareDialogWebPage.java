/*
 * Builds the content of a web-page share dialog with a title, a description and a 64dp thumbnail.
 * setupContent() casts the inherited builder back, inflates the layout and lets initViews set up
 * the shared parts before filling the views. The thumbnail comes from a URL first, then from
 * bytes, and otherwise from neither.
 */
package com.alipay.mobile.socialshare.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.personalbase.R;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialshare.ShareResources;

import java.util.List;

public class ShareDialogWebPage extends ShareDialog {
    public static class Builder extends ShareDialog.Builder {
        private String description;
        private String imageUrl;
        private byte[] imageBytes;
        private String title;

        public Builder(Context context, List<ShareTarget> shareChannels) {
            super(context, shareChannels);
        }

		public Builder(Context context, List<ShareTarget> shareChannels, int channelStyleIndex) {
			super(context, shareChannels, channelStyleIndex);
		}

		@Override
        public ShareDialogWebPage create() {
            return new ShareDialogWebPage(this);
        }

		public Builder setDescription(String description) {
			this.description = description;
			return this;
		}

		public Builder setImage(String imageUrl) {
			this.imageUrl = imageUrl;
			return this;
		}

		/**
		 * Overload of setImage; the bytes are used only when no non-empty URL is set.
		 */
		public Builder setImage(byte[] bytes) {
			this.imageBytes = bytes;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}
    }

    private ShareDialogWebPage(ShareDialog.Builder builder) {
        super(builder);
    }

    /**
     * @see com.alipay.mobile.socialshare.widget.ShareDialog#setupContent()
     */
    @Override
    protected final void setupContent() {
        Builder builder = (Builder) this.builder;
        Window window = getWindow();
        // Must precede setContentView, because Android refuses window features after content is
        // added.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 内容布局
        View content = LayoutInflater.from(builder.context).inflate(ShareResources.layout.share_dialog_web, null);
        // 设置内容布局
        setContentView(content);
        // 初始化公共渠道
        initViews(content);

        // 获取控件
        APTextView titleTxt = (APTextView) content.findViewById(ShareResources.id.header);
        APImageView imageView = (APImageView) content.findViewById(ShareResources.id.image);
        APTextView descriptionTxt = (APTextView) content.findViewById(ShareResources.id.description);

        titleTxt.setText(builder.title);
        // A null or empty title hides the header, while the description is set as given and never
        // hidden.
        if (TextUtils.isEmpty(builder.title)) {
            titleTxt.setVisibility(View.GONE);
        }
        descriptionTxt.setText(builder.description);

        // A non-empty URL wins over bytes, so setting both shows the URL image; bytes are decoded
        // synchronously on the calling thread.
        if (!TextUtils.isEmpty(builder.imageUrl)) {
            imageService.loadImage(builder.imageUrl, imageView,
                    context.getResources().getDrawable(R.drawable.link_thum_default),
                    DensityUtil.dip2px(context, 64), DensityUtil.dip2px(context, 64), MultiCleanTag.ID_OTHERS);
        } else if (builder.imageBytes != null) {
            imageView.setImageBitmap(BitmapFactory.decodeByteArray(builder.imageBytes, 0, builder.imageBytes.length));
        } else {
            // With neither source, the loader still receives a null URL together with the same
            // default thumbnail drawable and 64dp size.
            imageService.loadImage(null, imageView, context.getResources().getDrawable(R.drawable.link_thum_default),
                    DensityUtil.dip2px(context, 64), DensityUtil.dip2px(context, 64), MultiCleanTag.ID_OTHERS);
        }
    }
}
