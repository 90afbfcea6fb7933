/*
 * Binds a video-message bubble: it fits the cover into a bounded box, loads the album video cover
 * at a size the image service picks, and shows duration, file size and upload or download
 * controls. refresh calls the sender-side upload state, then the receiver-side download state,
 * then refreshPhoto; each state method checks the record's side, so only one of the two acts on a
 * given record. Inside refreshPhoto, calculateRealSize2 must run before the video load because it
 * stores nearestImageSize, which the load reads. The box limits are fixed in the constructor from
 * dp values converted to pixels.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplate20;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APProgressBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.util.ImgResLoadUtil;
import com.alipay.mobile.socialchatsdk.chat.sender.UploadDeliver;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.VideoMediaInfo;

public class ChatMsgBinderTemplate20 extends ChatMsgBinder<ChatMsgTemplate20> {
    /**
     * Byte divisors used by formatVideoSize.
     */
    private static int megaByteUnit = 1024 * 1024;
    private static int kiloByteUnit = 1024;

    protected MultimediaImageService imageService;
    protected MultimediaVideoService videoService;
    /**
     * Placeholder shown while the cover loads, chosen by the isLeft flag passed to the
     * constructor.
     */
    protected Drawable defaultDrawable;
    protected int defaultHeight;
    protected int defaultWidth;
    protected int maxPortraitHeight;
    protected int minPortraitWidth;
    protected int landscapeHeight;
    protected int maxLandscapeWidth;
    /**
     * Cover size requested from the video service; it is set as a side effect of
     * calculateRealSize2 and read by refreshPhoto.
     */
    protected Size nearestImageSize;
    protected String loadTag;

    public ChatMsgBinderTemplate20(MultimediaImageService imageService, MultimediaVideoService videoService, Context context, boolean isLeft, String loadTag) {
        this.imageService = imageService;
        this.videoService = videoService;
        if (isLeft) {
            defaultDrawable = context.getResources().getDrawable(R.drawable.chat_msg_photo_default_left);
        } else {
            defaultDrawable = context.getResources().getDrawable(R.drawable.chat_msg_photo_default_right);
        }
        // In dp, the default box is 180 by 100, landscape covers are 100 high and at most 180
        // wide, and portrait covers are 207 high and at least 120 wide.
        defaultHeight = DensityUtil.dip2px(AlipayApplication.getInstance().getApplicationContext(), 100f);
        defaultWidth = DensityUtil.dip2px(AlipayApplication.getInstance().getApplicationContext(), 180f);
        maxPortraitHeight = DensityUtil.dip2px(AlipayApplication.getInstance().getApplicationContext(), 207f);
        minPortraitWidth = DensityUtil.dip2px(AlipayApplication.getInstance().getApplicationContext(), 120f);
        landscapeHeight = DensityUtil.dip2px(AlipayApplication.getInstance().getApplicationContext(), 100f);
        maxLandscapeWidth = DensityUtil.dip2px(AlipayApplication.getInstance().getApplicationContext(), 180f);

        this.loadTag = loadTag;
    }

    @Override
    public final void refresh(int position) {
        setPhotoUploadState();
        setPhoneDownloadState2();
        refreshPhoto();
    }

    /**
     * Landscape sources take the fixed landscape height and a width from the aspect ratio, capped
     * at maxLandscapeWidth / landscapeHeight (1.8). Square and portrait sources take the fixed
     * portrait height and a ratio floored at 120/207, about 0.58. In dp, 1920x1080 gives about 177
     * by 100, 4000x1000 is capped at 180 by 100, 1000x1000 gives 207 by 207, and 1080x1920 is
     * widened to about 120 by 207. A zero dimension falls back to the default landscape box.
     */
    public final Size calculateRealSize2(int picWidth, int picHeight) {
        if (picWidth == 0 || picHeight == 0) {
            picWidth = defaultWidth;
            picHeight = defaultHeight;
        }
        Size theSize = null;
        if (picWidth > picHeight) {
            float ratio = ((float) picWidth) / picHeight;
            float maxRatio = ((float) maxLandscapeWidth) / landscapeHeight;
            if (ratio > maxRatio) {
                ratio = maxRatio;
            }
            int height = landscapeHeight;
            int width = (int) (ratio * height);
            theSize = new Size(width, height);
        } else {
            float ratio = ((float) picWidth) / picHeight;
            float minRatio = ((float) minPortraitWidth) / maxPortraitHeight;
            if (ratio < minRatio) {
                ratio = minRatio;
            }
            int height = maxPortraitHeight;
            int width = (int) (ratio * height);
            theSize = new Size(width, height);
        }
        // This is a side effect: refreshPhoto reads nearestImageSize for the load, so this method
        // must run first.
        nearestImageSize = imageService.getDjangoNearestImageSize(new Size(theSize.getWidth(), theSize.getHeight()));
        return theSize;
    }

    public void refreshPhoto() {
        VideoMediaInfo videoMediaInfo = wrapperItem.chatMsgTemplateData.videoMediaInfo;
        String uriString = videoMediaInfo.getVideo();
        templateView.msgImage.setTag(uriString);

        // 宽高缺失时使用默认尺寸
        if ((videoMediaInfo.getH() == 0) || (videoMediaInfo.getW() == 0)) {
            // The defaults are written back into the shared media info, so later reads of this
            // record see the default pixel size rather than zero.
            videoMediaInfo.setH(defaultHeight);
            videoMediaInfo.setW(defaultWidth);
        }
        templateView.msgImage.clipRect = null;
        Size videoSize = calculateRealSize2(videoMediaInfo.getW(), videoMediaInfo.getH());
        templateView.msgImage.setRect(videoSize.getWidth(), videoSize.getHeight());
        setImageViewSize2(videoSize);

        // The cover load uses nearestImageSize rather than the box size, and it is skipped when
        // there is no video service.
        if (videoService != null) {
            videoService.loadAlbumVideo(uriString, templateView.msgImage, Integer.valueOf(nearestImageSize.getWidth()),
                    Integer.valueOf(nearestImageSize.getHeight()), defaultDrawable, null, loadTag);
        }
        String displayLength = getVideoDisplayLength2(videoMediaInfo.getTime());
        templateView.videoTime.setText(displayLength);

        // The size label shows only for received videos that the video service reports as
        // unavailable; without a service it stays hidden.
        if (wrapperItem.record.side == 0 && videoService != null && !videoService.isVideoAvailable(videoMediaInfo.getVideo())) {
            templateView.videoSize.setVisibility(View.VISIBLE);
            templateView.videoSize.setText(formatVideoSize(videoMediaInfo.getSize()));
        } else {
            templateView.videoSize.setVisibility(View.GONE);
        }
    }

    public final void setImageViewSize2(Size theSize) {
        ViewGroup.LayoutParams params = templateView.bubbleBiz.getLayoutParams();
        // Returns early when there is no size, no layout params, or the params already match,
        // which avoids requesting a layout on every rebind.
        if (theSize == null || params == null || (params.width == theSize.getWidth() && params.height == theSize.getHeight())) {
            return;
        }
        params.width = theSize.getWidth();
        params.height = theSize.getHeight();
        templateView.bubbleBiz.setLayoutParams(params);
    }

    @Override
    public final View getContentView() {
        return templateView.bubbleBiz;
    }

    /**
     * Formats seconds as mm:ss with two-digit fields: 125 gives 02:05 and 605 gives 10:05. Minutes
     * past 99 simply grow, so 6000 gives 100:00. Zero means unknown duration and returns an empty
     * string, which leaves the label blank.
     */
    public final String getVideoDisplayLength2(int seconds) {
        if (seconds == 0) {
            return "";
        }
        String sminute;
        String ssecond;

        if (seconds % 60 >= 10) {
            ssecond = String.valueOf(seconds % 60);
        } else {
            ssecond = "0" + (seconds % 60);
        }

        int minute = (int) Math.floor(seconds / 60.0);
        if (minute >= 10) {
            sminute = String.valueOf(minute);
        } else {
            sminute = "0" + minute;
        }

        return sminute + ":" + ssecond;
    }

    public void setPhotoUploadState() {
        // 仅处理发送方
        if (wrapperItem == null || wrapperItem.record.side != 1) {
            return;
        }
        VideoMediaInfo videoMediaInfo = wrapperItem.chatMsgTemplateData.videoMediaInfo;
        View retryRoot = getStatusView();
        APImageView retryButton = getSendFailImage();
        View cancelButton = getCancelButton2();
        final APProgressBar progressBar = getProgressBar();
        // sendingState 2 shows the retry controls with the play icon and hides progress and
        // cancel.
        if (wrapperItem.record.sendingState == 2) { // 上传成功
            if (templateView.templateCover != null && templateView.compressProgress != null) {
                ImgResLoadUtil.loadResSync(templateView.templateCover, R.drawable.ic_play);
                templateView.compressProgress.setVisibility(View.GONE);
            }
            retryRoot.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        } else if (wrapperItem.record.sendingState == 1) { // 已发送
            // A zero duration while sending shows the compress spinner on a blank cover and hides
            // every upload control.
            if (videoMediaInfo.getTime() == 0) {
                if (templateView.templateCover != null && templateView.compressProgress != null) {
                    templateView.templateCover.setImageDrawable(null);
                    templateView.compressProgress.setVisibility(View.VISIBLE);
                }
                retryButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                retryRoot.setVisibility(View.GONE);
                retryRoot.setVisibility(View.GONE);
            } else {
                if (templateView.templateCover != null && templateView.compressProgress != null) {
                    ImgResLoadUtil.loadResSync(templateView.templateCover, R.drawable.ic_play);
                    templateView.compressProgress.setVisibility(View.GONE);
                }
                retryButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                retryRoot.setVisibility(View.VISIBLE);
                // Registers a progress listener keyed by the record's client message id, so the
                // bar follows the upload of this message.
                UploadDeliver.getInstance().getImageUploadInfo(wrapperItem.record.clientMsgId, new UploadDeliver.OnResourceUploadListener() {

                    @Override
                    public void setTag(String tag) {
                    }

                    @Override
                    public String getTag() {
                        return wrapperItem.record.clientMsgId;
                    }

                    @Override
                    public void onUploadProcessChange(String tag, int percent) {
                        // wrapperItem is read when the callback fires, not when it was registered.
                        // If this binder has been rebound to another row, the id differs and the
                        // stale progress is dropped.
                        if (wrapperItem.record.clientMsgId.equals(tag)) {
                            progressBar.setProgress(percent);
                        }
                    }
                });
            }
        } else {
            // Any other sending state hides the retry area; the play icon is restored only when
            // the compress spinner view exists.
            retryRoot.setVisibility(View.GONE);
            if (templateView.compressProgress != null) {
                templateView.compressProgress.setVisibility(View.GONE);
                ImgResLoadUtil.loadResSync(templateView.templateCover, R.drawable.ic_play);
            }
        }
    }

    public void setPhoneDownloadState2() {
        // 仅处理接收方
        if (wrapperItem == null || wrapperItem.record.side != 0) {
            return;
        }
        // 下载状态
        View failButton = getDownloadFailButton();
        View cancelButton = getCancelButton2();
        APProgressBar progressBar = getDownloadProgressbar();
        // The controls are hidden only when all three views are found in this layout; otherwise
        // nothing changes.
        if (failButton != null && cancelButton != null && progressBar != null) {
            failButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Rounds to one decimal and appends the unit: 1572864 bytes gives 1.5MB and 512000 gives
     * 500.0KB. Exactly 1048576 is not above the MB threshold, so it gives 1024.0KB.
     */
    public static String formatVideoSize(long size) {
        PhotoInfo pf = new PhotoInfo("");
        pf.setPhotoSize(size);
        if (size > megaByteUnit) {
            return (float) Math.round(((double) size / megaByteUnit) * 10) / 10 + "MB";
        } else {
            return (float) Math.round(((double) size / kiloByteUnit) * 10) / 10 + "KB";
        }
    }

    /**
     * Controls are looked up by id on each call and may be null in layouts without them;
     * subclasses can override the fail button and progress bar lookups.
     */
    protected View getDownloadFailButton() {
        return templateView.findViewById(R.id.chat_msg_upload_status_failed);
    }

    public final View getCancelButton2() {
        return templateView.findViewById(R.id.chat_msg_au_ic_cancel);
    }

    protected APProgressBar getDownloadProgressbar() {
        return (APProgressBar) templateView.findViewById(R.id.chat_msg_upload_status_uploading);
    }
}
