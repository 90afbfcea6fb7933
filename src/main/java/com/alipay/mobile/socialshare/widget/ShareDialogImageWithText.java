/*
 * Builds the content of a share dialog that shows an image, an optional background layer and an
 * optional description. The nested Builder collects the values and create() wraps them in the
 * dialog. setupContent() later casts the stored builder back to read them. It sizes both image
 * views from one cut rectangle computed by the inherited image service and loads the main image,
 * using any local bytes as the placeholder. It then picks the background from the bytes, from the
 * red-background flag, or from neither.
 */
package com.alipay.mobile.socialshare.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialshare.ShareResources;

import java.util.List;

public class ShareDialogImageWithText extends ShareDialog {
    public static class Builder extends ShareDialog.Builder {
        private String desc;
        private boolean mergeReBgColor;
        /**
         * Width and height count only as a pair: if either stays 0, the dialog falls back to a
         * square of 125dp for the requested image size.
         */
        private int imageWidth;
        private int imageHeight;
        private String imageUrl;
        private byte[] imageBytes;
        private byte[] bgImageBytes;

        public Builder(Context context, List<ShareTarget> shareChannels) {
            super(context, shareChannels);
        }

		public Builder(Context context, List<ShareTarget> shareChannels, int channelStyleIndex) {
			super(context, shareChannels, channelStyleIndex);
		}

		@Override
        public ShareDialogImageWithText create() {
            return new ShareDialogImageWithText(this);
        }

        public Builder setBgImage(byte[] bgImageBytes) {
            this.bgImageBytes = bgImageBytes;
            return this;
        }
        
        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }
        
        public Builder setImage(byte[] imageBytes) {
            this.imageBytes = imageBytes;
            return this;
        }

        public Builder setImageHeight(int imageHeight) {
            this.imageHeight = imageHeight;
            return this;
        }
        
        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }
        
        public Builder setImageWidth(int width) {
            this.imageWidth = width;
            return this;
        }

        /**
         * 没有背景图片时，是否使用红色背景
         */
        public Builder setMergeReBgColor(boolean mergeReBgColor) {
            this.mergeReBgColor = mergeReBgColor;
            return this;
        }
    }

    /**
     * Private, so instances come only from Builder.create(); the builder passed must be this
     * class's Builder, or the cast in setupContent() throws ClassCastException.
     */
    private ShareDialogImageWithText(ShareDialog.Builder builder) {
        super(builder);
    }

    @Override
    protected final void setupContent() {
        Builder builder = (Builder) this.builder;
        Window window = getWindow();
        // requestFeature has to run before setContentView below, because Android rejects window
        // features once content has been added.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View content = LayoutInflater.from(builder.context).inflate(
                ShareResources.layout.share_dialog_image_with_text, null);
        setContentView(content);
        initViews(content);

        ImageView roundImage = (ImageView) content.findViewById(ShareResources.id.roundImage);
        ImageView image = (ImageView) content.findViewById(ShareResources.id.image);
        TextView desc = (TextView) content.findViewById(ShareResources.id.desc);

        // max is 125dp converted to pixels, e.g. 250 at density 2, and is the default requested
        // image size when no width and height were given.
        int max = DensityUtil.dip2px(context, 125);
        Size maxSize = imageService.getDjangoNearestImageSize(new Size(max, max));
        Size imageSize = new Size(max, max);
        if (builder.imageWidth != 0 && builder.imageHeight != 0) {
            imageSize = new Size(builder.imageWidth, builder.imageHeight);
        }

        // more is the larger side of the size the service returned, e.g. 300 for a 300x200 result,
        // and is the size limit handed to calculateCutImageRect.
        int more = maxSize.getWidth() > maxSize.getHeight() ? maxSize.getWidth() : maxSize.getHeight();
        int[] paramArray = imageService.calculateCutImageRect(imageSize.getWidth(), imageSize.getHeight(), more, builder.imageUrl);
        // Elements 0 and 1 of the returned array are used as width and height, and the round image
        // and the background image get the same size so they overlap exactly.
        ViewGroup.LayoutParams param_thumb = roundImage.getLayoutParams();
        param_thumb.width = paramArray[0];
        param_thumb.height = paramArray[1];
        roundImage.setLayoutParams(param_thumb);

        ViewGroup.LayoutParams param_adly = image.getLayoutParams();
        param_adly.width = paramArray[0];
        param_adly.height = paramArray[1];
        image.setLayoutParams(param_adly);

        // Overwrites the inherited defaultDrawable with the decoded local bytes so the loader
        // below shows them as its placeholder; null or empty bytes keep the inherited drawable.
        if (null != builder.imageBytes && builder.imageBytes.length > 0) {
            Bitmap bmp = BitmapFactory.decodeByteArray(builder.imageBytes, 0, builder.imageBytes.length);
            defaultDrawable = new BitmapDrawable(getContext().getResources(), bmp);
        }
        // The URL load gets the raw builder width and height, which may be 0, while imageSize
        // carries the resolved size.
        imageService.loadImage(builder.imageUrl, roundImage, defaultDrawable, null, builder.imageWidth,
                builder.imageHeight, null, imageSize, MultiCleanTag.ID_OTHERS);

        // 背景
        if (null != builder.bgImageBytes && builder.bgImageBytes.length > 0) {
            image.setVisibility(View.VISIBLE);
            imageService.loadImage(builder.bgImageBytes, image, null,
                    DensityUtil.dip2px(context, 153f),
                    DensityUtil.dip2px(context, 153f), null, null, MultiCleanTag.ID_OTHERS);
        } else if (builder.mergeReBgColor) {
            image.setVisibility(View.VISIBLE);
            image.setImageDrawable(getContext().getResources().getDrawable(ShareResources.drawable.bg_fk_dialog_red));
        }

        // A null or empty description hides the text view entirely rather than leaving blank
        // space.
        if (TextUtils.isEmpty(builder.desc)) {
            desc.setVisibility(View.GONE);
        } else {
            desc.setVisibility(View.VISIBLE);
            desc.setText(builder.desc);
        }
    }
}
