/*
 * Binds a short-video message to a ChatMsgTemplate20 view, sizing the preview to fit 248x321 dp
 * while keeping the aspect ratio. On the receiving side (side 0), it shows a countdown once
 * counting has started, or a lock badge otherwise. While locked, it also preloads the video (on
 * Wi-Fi only) and the thumbnail. On the sending side, it loads the album video into the image
 * view, and setPhotoUploadState switches between the failure icon, the upload progress ring and
 * the action view based on the record's sending state.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.content.Context;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.android.phone.mobilecommon.multimedia.video.APVideoDownloadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoDownloadRsp;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplate20;
import com.alipay.mobile.chatapp.ui.video.CircleProgressBar;
import com.alipay.mobile.chatapp.util.FireModeTimeCountManager;
import com.alipay.mobile.chatapp.util.NetWorkUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.util.ImgResLoadUtil;
import com.alipay.mobile.socialchatsdk.chat.sender.UploadDeliver;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.VideoMediaInfo;

/**
 * [ 阅后即焚的小视频消息绑定器 ]
 */
public class ChatMsgBinderTemplate819 extends ChatMsgBinderTemplate820 {
    
    /**
     * Static and shared by all instances. 0 marks it as not yet computed, so the first
     * constructor's context fixes the pixel value for the rest of the process.
     */
    private static int maxHeightPx = 0; // 最大高度 321 dp
    
    private static int maxWidthPx = 0; // 最大宽度248 dp 
    
    public ChatMsgBinderTemplate819(MultimediaImageService imageService, MultimediaVideoService videoService,
            Context context, boolean isSender, String loadTag) {
        super(imageService, videoService, context, isSender, loadTag);
        
        if (maxHeightPx == 0) {
            maxHeightPx = DensityUtil.dip2px(context, 321.0F);
        }
        
        if (maxWidthPx == 0) {
            maxWidthPx = DensityUtil.dip2px(context, 248.0F);
        }
        
        // Per-instance fallback size of 180x321 dp, used when the media info reports a zero
        // dimension.
        defaultWidth = DensityUtil.dip2px(AlipayApplication.getInstance().getApplicationContext(),
                180.0F);
        defaultHeight = DensityUtil.dip2px(AlipayApplication.getInstance().getApplicationContext(),
                321.0F);
    }
    
    @Override
    public final void refreshPhoto() {
        VideoMediaInfo videoMediaInfo = wrapperItem.chatMsgTemplateData.videoMediaInfo;
        String picturePath = videoMediaInfo.getVideo();
        
        ((ChatMsgTemplate20) templateView).msgImage.setTag(picturePath);
        
        // 视频的宽度和高度有可能为0，处理下兼容性
        if (videoMediaInfo.getH() == 0 || videoMediaInfo.getW() == 0) {
            // The defaults are written back into the media info object, so later refreshes of the
            // same message see non-zero sizes.
            videoMediaInfo.setH(this.defaultHeight);
            videoMediaInfo.setW(this.defaultWidth);
        }
        
        ((ChatMsgTemplate20) templateView).msgImage.clipRect = null;
        
        // The computed size drives both the view's clip rectangle and its layout size.
        Size size = calculateVideoSize(videoMediaInfo.getW(), videoMediaInfo.getH());
        
        ((ChatMsgTemplate20) templateView).msgImage.setRect(size.getWidth(), size.getHeight());
        setImageViewSize2(size);

        if (wrapperItem.record.side == 0) {
            // 显示倒计时
            // 如果已经定时则显示倒计时，否则恢复为小锁
            if (wrapperItem.fireModeMsgState.startCount) {
                // Same countdown arithmetic as the photo binder: seconds from getTime minus whole
                // elapsed seconds, with the update skipped when the result is not positive.
                int leftTime = (int) (FireModeTimeCountManager.getTime(wrapperItem)
                        - (System.currentTimeMillis() - wrapperItem.fireModeMsgState.startTime) / 1000L);
                if (leftTime > 0) {
                    ((ChatMsgTemplate20) templateView).videoName.setText(String.valueOf(leftTime));
                    ((ChatMsgTemplate20) templateView).videoName.setBackgroundResource(R.drawable.fire);
                    LoggerFactory.getTraceLogger().info("SocialSdk_chatapp_fire",
                            "show left time clientmsgId = " + wrapperItem.record.clientMsgId + " 819 setleftTime = " + leftTime);
                }

            } else {
                // 小锁
                ((ChatMsgTemplate20) templateView).videoName.setText("");
                
                // Preloading happens only in the locked state, not once the countdown is running.
                preloadVideo();
                preloadThumb2();
                
                ImgResLoadUtil.loadResBgSync(((ChatMsgTemplate20) templateView).videoName, R.drawable.msg_lock);
            }
            
        } else {
            // The non-receiving side shows the video through loadAlbumVideo, with no countdown or
            // lock.
            if (videoService != null) {
                
                videoService.loadAlbumVideo(picturePath, ((ChatMsgTemplate20) templateView).msgImage, null, null,
                        this.loadTag);
            }
            
        }

    }

    // 按最大宽高等比缩放视频尺寸
    private Size calculateVideoSize(int width, int height) {
        // Tall or square sources are fitted to maxHeightPx, and wide ones to maxWidthPx. At
        // density 3 (963 and 744 px), 720x1280 gives (963/1280*720 = 541, 963), and 1280x720 gives
        // (744, 744/1280*720 = 418), truncated by the int cast.
        return height >= width ? new Size((int) ((float) maxHeightPx / height * width), maxHeightPx)
                : new Size(maxWidthPx, (int) ((float) maxWidthPx / width * height));
    }

    // 仅在 wifi 下预加载小视频
    private void preloadVideo() {
        // Without a video service or off Wi-Fi, nothing is preloaded. The callbacks below only log
        // and do not change the view.
        if (videoService != null && NetWorkUtil.isWifi()) {
            LoggerFactory.getTraceLogger()
                    .debug("SocialSdk_chatapp_fire", "wifi \u9884\u52a0\u8f7d\u5c0f\u89c6\u9891");
            videoService.downloadVideo(wrapperItem.chatMsgTemplateData.videoMediaInfo.getVideo(),
                    new APVideoDownloadCallback() {

                        @Override
                        public void onDownloadError(APVideoDownloadRsp rsp) {
                            LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp_fire", "onDownloadError:");
                        }

                        @Override
                        public void onDownloadFinished(APVideoDownloadRsp rsp) {
                            LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp_fire", "onDownloadFinished:");
                        }

                        @Override
                        public void onDownloadProgress(APMultimediaTaskModel model, int progress) {
                        }

                        @Override
                        public void onDownloadStart(APMultimediaTaskModel model) {
                            LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp_fire", "onDownloadStart:");
                        }

                        @Override
                        public void onThumbDownloadFinished(APVideoDownloadRsp rsp) {
                            LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp_fire", "onThumbDownloadFinished:");
                        }
                    }, this.loadTag);
        }
    }
    
    @Override
    public final void setPhotoUploadState() {
        
        // Returns early when no item is bound yet, since every branch reads wrapperItem.record.
        if (wrapperItem == null) {
            return;
        }
        
        // Only side 1 touches these views. Other sides leave them unchanged.
        if (wrapperItem.record.side == 1) {
            APImageView failImg = getSendFailImage();
            final CircleProgressBar circleProgressBar = ((ChatMsgTemplate20) templateView).videoCircleProgress;
            
            // Sending state 2 shows the failure icon alone. State 1 shows only the progress ring.
            // Any other state shows only the action view.
            if (wrapperItem.record.sendingState == 2) {
                failImg.setVisibility(View.VISIBLE);
                circleProgressBar.setVisibility(View.GONE);
                ((ChatMsgTemplate20) templateView).actionView.setVisibility(View.GONE);
            } else if (wrapperItem.record.sendingState == 1) {
                failImg.setVisibility(View.GONE);
                circleProgressBar.setVisibility(View.VISIBLE);
                ((ChatMsgTemplate20) templateView).actionView.setVisibility(View.GONE);
                
                // Registers a listener keyed by the message's clientMsgId so that upload progress
                // can drive the ring captured in circleProgressBar.
                UploadDeliver.getInstance().getImageUploadInfo(wrapperItem.record.clientMsgId,
                        new UploadDeliver.OnResourceUploadListener() {
                            
                            @Override
                            public String getTag() {
                                return wrapperItem.record.clientMsgId;
                            }
                            
                            @Override
                            public void onUploadProcessChange(String clientMsgId, int process) {
                                
                                // The id check ensures that progress reported for another message
                                // is ignored.
                                if (wrapperItem.record.clientMsgId.equals(clientMsgId)) {
                                    circleProgressBar.setProgress(process);
                                }
                                
                            }

                            @Override
                            public void setTag(String clientMsgId) {
                                // do nothing
                            }
                        });
            } else {
                // Any state other than 1 or 2 hides both indicators and shows the action view.
                failImg.setVisibility(View.GONE);
                circleProgressBar.setVisibility(View.GONE);
                ((ChatMsgTemplate20) templateView).actionView.setVisibility(View.VISIBLE);
            }

        }
    }
}
