/*
 * Builds the content of a video share dialog whose preview is sized to the video's aspect ratio
 * within a square bound taken from resources. For short videos it loads a still image through the
 * inherited image service, deriving the URL from the video id. Otherwise it asks the framework for
 * the video service and loads an album video into the same view. The Builder fields shortVideo,
 * videoWidth and videoHeight drive both the sizing and the choice of loader.
 */
package com.alipay.mobile.socialshare.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialshare.ShareResources;

import java.util.List;

public class ShareDialogVideo extends ShareDialog {
    public static class Builder extends ShareDialog.Builder {
        private String videoId;
        /**
         * Defaults to true, so a builder that never calls setShortVideo goes down the
         * image-loading path.
         */
        private boolean shortVideo = true;
        private int videoWidth;
        private int videoHeight;

        public Builder(Context context, List<ShareTarget> shareChannels) {
            super(context, shareChannels);
        }

		public Builder(Context context, List<ShareTarget> shareChannels, int channelStyleIndex) {
			super(context, shareChannels, channelStyleIndex);
		}

		@Override
        public ShareDialogVideo create() {
            return new ShareDialogVideo(this);
        }

		public Builder setShortVideo(boolean shortVideo) {
			this.shortVideo = shortVideo;
			return this;
		}

		public Builder setVideoHeight(int videoHeight) {
			this.videoHeight = videoHeight;
			return this;
		}

		public Builder setVideoId(String videoId) {
			this.videoId = videoId;
			return this;
		}

        public Builder setVideoWidth(int videoWidth) {
            this.videoWidth = videoWidth;
            return this;
        }
    }

    private ShareDialogVideo(ShareDialog.Builder builder) {
        super(builder);
    }

    @Override
    protected final void setupContent() {
        Builder builder = (Builder) this.builder;
        Window window = getWindow();
        // Must precede setContentView, because Android refuses window features after content is
        // added.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View content = LayoutInflater.from(builder.context).inflate(ShareResources.layout.share_dialog_video, null);
        setContentView(content);
        initViews(content);

        int dialogImageMaxSize = context.getResources().getDimensionPixelSize(ShareResources.dimen.dialog_image_max_size);

        // 根据视频宽高比调整显示逻辑
        int imageWidth = dialogImageMaxSize;
        int imageHeight = dialogImageMaxSize;
        // With both sides known, a landscape video takes the full width and scales its height
        // whatever shortVideo is; otherwise the height is full and the width scales. With a bound
        // of 300, 1920x1080 gives 300x168, 720x1280 gives 168x300, and a square gives 300x300.
        if (builder.videoWidth != 0 && builder.videoHeight != 0) {
            if (builder.shortVideo && (builder.videoWidth > builder.videoHeight)) {
                imageWidth = dialogImageMaxSize;
                imageHeight = (int) (((float) builder.videoHeight / (float) builder.videoWidth) * dialogImageMaxSize);
            } else if (!builder.shortVideo && (builder.videoWidth > builder.videoHeight)) {
                imageWidth = dialogImageMaxSize;
                imageHeight = (int) (((float) builder.videoHeight / (float) builder.videoWidth) * dialogImageMaxSize);
            } else {
                imageWidth = (int) (((float) builder.videoWidth / (float) builder.videoHeight) * dialogImageMaxSize);
                imageHeight = dialogImageMaxSize;
            }
        } else {
            // An unknown size falls back to a 9:16 portrait box: a bound of 300 gives 2700/16 =
            // 168 wide and 300 tall.
            imageWidth = dialogImageMaxSize * 9 / 16;
        }
        APImageView image = (APImageView) content.findViewById(ShareResources.id.image);
        ViewGroup.LayoutParams param = image.getLayoutParams();
        param.width = imageWidth;
        param.height = imageHeight;
        image.setLayoutParams(param);

        if (builder.shortVideo) {
            MultimediaImageService imageService = this.imageService;

            String imageUrl = builder.videoId;
            // An id of the form "a|b" is split on the escaped pipe and only the second part is
            // loaded; "a|b|c" or a plain id is used whole.
            if (!TextUtils.isEmpty(imageUrl) && imageUrl.contains("|")) {
                String[] s = imageUrl.split("\\|");
                if (s.length == 2) {
                    imageUrl = s[1];
                }
            }
            // Passes the raw video width and height, which may be 0 when unknown, not the computed
            // view size.
            imageService.loadImage(imageUrl, image, defaultDrawable, builder.videoWidth, builder.videoHeight,
                    MultiCleanTag.ID_OTHERS);
        } else {
            // The video service is fetched from the running AlipayApplication by interface name
            // each time this branch runs, not held by the dialog.
            MultimediaVideoService videoService = (MultimediaVideoService) AlipayApplication.getInstance()
                    .getMicroApplicationContext()
                    .getExtServiceByInterface(MultimediaVideoService.class.getName());
            videoService.loadAlbumVideo(builder.videoId, image, builder.videoWidth, builder.videoHeight,
                    defaultDrawable, null, MultiCleanTag.ID_OTHERS);
        }
    }
}
