/*
 * Fills a video chat bubble from the message's video info and shows its upload state, extending
 * the type-20 binder with a fire-mode countdown and a lock badge. refreshPhoto sizes the image
 * view, then picks the content by side: for side 0 it shows either the seconds left or a lock and
 * prefetches the thumbnail, and for other sides it loads the album video; it then sets the
 * duration and size labels. setPhotoUploadState runs only for side 1 and toggles the progress,
 * cancel, failure and compression views by sendingState. Both methods read the inherited
 * wrapperItem and templateView, so an item must be bound before either is called.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.content.Context;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplate20;
import com.alipay.mobile.chatapp.util.FireModeTimeCountManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APProgressBar;
import com.alipay.mobile.personalbase.util.ImgResLoadUtil;
import com.alipay.mobile.socialchatsdk.chat.sender.UploadDeliver;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.VideoMediaInfo;

public class ChatMsgBinderTemplate820 extends ChatMsgBinderTemplate20 {

    public ChatMsgBinderTemplate820(MultimediaImageService imageService, MultimediaVideoService videoService, Context context, boolean needBitmapReflection, String loadTag) {
        super(imageService, videoService, context, needBitmapReflection, loadTag);
    }

    @Override
    public void refreshPhoto() {
        // 00. 缓存数据定义
        VideoMediaInfo videoInfo = wrapperItem.chatMsgTemplateData.videoMediaInfo;
        // The video path is also set as the image view's tag, so the view carries the path of the
        // message it now shows.
        String imgPath = videoInfo.getVideo();

        ((ChatMsgTemplate20) templateView).msgImage.setTag(imgPath);

        // 01. 计算尺寸
        int h = videoInfo.getH();
        int w = videoInfo.getW();
        // If either dimension is 0, both are replaced with the defaults and written back into the
        // video info. Later refreshes then find a non-zero size, and calculateRealSize2 never gets
        // a zero dimension.
        if (h == 0 || w == 0) {
            h = defaultHeight;
            w = defaultWidth;
            videoInfo.setH(h);
            videoInfo.setW(w);
        }

        // 02. 加载图片
        ((ChatMsgTemplate20) templateView).msgImage.clipRect = null;

        // The size is read back from videoInfo, so it includes any defaults set just above.
        Size chatImageSize = calculateRealSize2(videoInfo.getW(), videoInfo.getH());
        // 加载普通图，display
        ((ChatMsgTemplate20) templateView).msgImage.setRect(chatImageSize.getWidth(), chatImageSize.getHeight());
        this.setImageViewSize2(chatImageSize);

        // Side 0 never calls loadAlbumVideo. It shows either a countdown or a locked placeholder
        // instead.
        if (wrapperItem.record.side == 0) {
            if (wrapperItem.fireModeMsgState.startCount) {
                // Seconds left equal the fire-mode time minus the whole seconds elapsed since
                // startTime. The division truncates, so if getTime returns 10 and 3500 ms have
                // passed, 3500 / 1000 = 3 and leftTime is 7.
                long expiredSpecifiedTime2 = FireModeTimeCountManager.getTime(wrapperItem) - (System.currentTimeMillis() - wrapperItem.fireModeMsgState.startTime) / 1000;
                int leftTimeTemp = (int) expiredSpecifiedTime2;
                final int leftTime = leftTimeTemp;
                // Once the countdown has run out, the method returns at once. The duration label
                // and the size label below are then not updated on this refresh.
                if (leftTime <= 0) {
                    return;
                }
                ((ChatMsgTemplate20) templateView).videoName.setText(String.valueOf(leftTime));
                ((ChatMsgTemplate20) templateView).videoName.setBackgroundResource(R.drawable.fire);
                LoggerFactory.getTraceLogger().info("SocialSdk_chatapp_fire", "show left time clientmsgId = " + wrapperItem.record.clientMsgId + " 820 setleftTime = " + leftTime);
            } else {
                ((ChatMsgTemplate20) templateView).videoName.setText("");
                // Before the countdown starts, the label is cleared and shows only the lock
                // drawable. The thumbnail is fetched in the background so it is ready later.
                ImgResLoadUtil.loadResBgSync(((ChatMsgTemplate20) templateView).videoName, R.drawable.msg_lock);
                preloadThumb2();
            }
        } else if (videoService != null) {
            // The album video is loaded only when a videoService is present.
            videoService.loadAlbumVideo(imgPath, ((ChatMsgTemplate20) templateView).msgImage, null, null, loadTag);
        }

        // 03. set video time
        ((ChatMsgTemplate20) templateView).videoTime.setText(formatVideoSize(videoInfo.getTime()));

        // 04. set size, or hide size
        if (wrapperItem.record.side == 0 && videoService != null && !videoService.isVideoAvailable(videoInfo.getVideo())) {
            ((ChatMsgTemplate20) templateView).videoSize.setVisibility(View.VISIBLE);
            ((ChatMsgTemplate20) templateView).videoSize.setText(formatVideoSize(videoInfo.getSize()));
        } else {
            ((ChatMsgTemplate20) templateView).videoSize.setVisibility(View.GONE);
        }
    }

    /**
     * Side 1 only: turns the upload views on or off by sendingState. State 2 is failure, state 1
     * is sending, split by whether the video time is still 0, and any other value is the finished
     * layout.
     */
    @Override
    public void setPhotoUploadState() {
        // Items of any other side return at once and leave the upload views unchanged.
        if (wrapperItem == null || wrapperItem.record.side != 1) {
            return;
        }
        VideoMediaInfo mInfo = wrapperItem.chatMsgTemplateData.videoMediaInfo;
        View failIcon = getStatusView();
        APImageView sendFailImage = getSendFailImage();
        View cancelBtn = getCancelButton2();
        final APProgressBar progressBar = getProgressBar();
        // Failure shows the status view and the send-fail image and hides progress and cancel.
        // infoView and compressProgress are changed only when both are non-null.
        if (wrapperItem.record.sendingState == 2) {
            if (null != ((ChatMsgTemplate20) templateView).infoView && null != ((ChatMsgTemplate20) templateView).compressProgress) {
                ((ChatMsgTemplate20) templateView).infoView.setVisibility(View.GONE);
                ((ChatMsgTemplate20) templateView).compressProgress.setVisibility(View.GONE);
            }
            failIcon.setVisibility(View.VISIBLE);
            sendFailImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
        } else if (wrapperItem.record.sendingState == 1 && mInfo.getTime() != 0l) {
            if (null != ((ChatMsgTemplate20) templateView).infoView && null != ((ChatMsgTemplate20) templateView).compressProgress) {
                ((ChatMsgTemplate20) templateView).infoView.setVisibility(View.VISIBLE);
                ((ChatMsgTemplate20) templateView).compressProgress.setVisibility(View.GONE);
            }
            sendFailImage.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.VISIBLE);
            failIcon.setVisibility(View.VISIBLE);
            // The listener's tag is the current clientMsgId. setTag ignores what it is given, so
            // the tag always follows the bound item.
            UploadDeliver.getInstance().getImageUploadInfo(wrapperItem.record.clientMsgId, new UploadDeliver.OnResourceUploadListener() {

                @Override
                public String getTag() {
                    return wrapperItem.record.clientMsgId;
                }

                @Override
                public void setTag(String var) {
                }

                @Override
                public void onUploadProcessChange(String key, int process) {
                    // The key is compared against the binder's current item, so progress reported
                    // for any other message id does not move this progress bar.
                    if (wrapperItem.record.clientMsgId.equals(key)) {
                        progressBar.setProgress(process);
                    }
                }
            });
        } else if (wrapperItem.record.sendingState == 1 && mInfo.getTime() == 0l) {
            // Sending while the duration is still 0 shows only the compression progress. Cancel,
            // progress, the send-fail image and the status view are all hidden.
            if (null != ((ChatMsgTemplate20) templateView).infoView && null != ((ChatMsgTemplate20) templateView).compressProgress) {
                ((ChatMsgTemplate20) templateView).infoView.setVisibility(View.GONE);
                ((ChatMsgTemplate20) templateView).compressProgress.setVisibility(View.VISIBLE);
            }
            cancelBtn.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            sendFailImage.setVisibility(View.GONE);
            failIcon.setVisibility(View.GONE);
            failIcon.setVisibility(View.GONE);

        } else {
            // Any other state hides the status view and compression progress and shows the info
            // view. Each view is checked for null on its own here.
            failIcon.setVisibility(View.GONE);
            if (null != ((ChatMsgTemplate20) templateView).compressProgress) {
                ((ChatMsgTemplate20) templateView).compressProgress.setVisibility(View.GONE);
            }
            if (null != ((ChatMsgTemplate20) templateView).infoView) {
                ((ChatMsgTemplate20) templateView).infoView.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void doNothing() {
    }

    /**
     * Asks videoService to download the thumbnail with no target view, so it only gets the image
     * ahead of time. Each callback only writes a log line, and the method does nothing when
     * videoService is null.
     */
    public final void preloadThumb2() {
        if (videoService == null) {
            return;
        }
        videoService.loadVideoThumb(wrapperItem.chatMsgTemplateData.videoMediaInfo.getVideo(), null, null, new APImageDownLoadCallback() {
            @Override
            public void onProcess(String path, int progress) {
                LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp_fire", "视频缩略图下载进度:" + progress + "%");
            }

            @Override
            public void onSucc(APImageDownloadRsp rsp) {
                LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp_fire", "视频缩略图下载完成 path = " + wrapperItem.chatMsgTemplateData.videoMediaInfo.getVideo());
            }

            @Override
            public void onError(APImageDownloadRsp rsp, Exception e) {
                LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", "download video thumbnail error. video path = " + wrapperItem.chatMsgTemplateData.videoMediaInfo.getVideo());
            }
        }, loadTag);
    }
}
