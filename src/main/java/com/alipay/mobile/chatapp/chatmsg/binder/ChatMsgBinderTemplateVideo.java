/*
 * Binds a templated video chat message to its row view by sizing the bubble to the video's aspect
 * ratio, applying the bubble mask, and choosing between an uploading state, an upload-failed state
 * and normal loading or playback. The constructor builds one VideoLoadHelper and registers it with
 * the VideoViewManger singleton. Each refresh then points that helper at the current template
 * view's play view, option button and progress bar before refreshVideo decides what to show.
 * refresh reads templateView and wrapperItem, so bind must already have set them. Clicks on the
 * option button either go to the resend listener for a failed message or force a play or download
 * through the helper.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.BubbleEffectParams;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightVideoPlayView;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.adapter.ChatMsgAdapter;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgBaseView;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateVideo;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;
import com.alipay.mobile.chatapp.ui.video.VideoLoadHelper;
import com.alipay.mobile.chatapp.ui.video.VideoViewManger;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.util.ImgResLoadUtil;
import com.alipay.mobile.socialchatsdk.chat.sender.UploadDeliver;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.VideoMediaInfo;

public class ChatMsgBinderTemplateVideo extends ChatMsgBinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static and shared by every instance: computed once, in pixels, from the first constructor's
     * context, with 0 meaning not yet computed.
     */
    private static int maxVideoHeight;
    private static int maxVideoWidth;
    public MultimediaVideoService videoService;
    private Bitmap bubbleShape;
    private ChatMsgAdapter.OnResendCLick resendListener;
    private Drawable placeholder;
    private String tag;
    private int position;
    private VideoLoadHelper videoLoadHelper;

    /**
     * The bubble shape, placeholder and tag are kept both here and in the helper, because the
     * uploading path loads thumbnails straight through videoService rather than through the
     * helper.
     */
    public ChatMsgBinderTemplateVideo(Context context, Bitmap bubbleShape, Drawable placeholder, MultimediaVideoService videoService, ChatMsgAdapter.OnResendCLick resendListener, String tag) {
        this.videoService = videoService;
        this.resendListener = resendListener;
        this.placeholder = placeholder;
        this.bubbleShape = bubbleShape;
        // Only the first instance converts the dp limits, so later contexts with a different
        // density reuse the first result.
        if (maxVideoHeight == 0) {
            maxVideoHeight = DensityUtil.dip2px(context, 321.0f);
        }
        if (maxVideoWidth == 0) {
            maxVideoWidth = DensityUtil.dip2px(context, 248.0f);
        }
        // The manager keeps a reference to this helper, so it lives as long as the manager holds
        // it.
        videoLoadHelper = new VideoLoadHelper(videoService, context, placeholder, tag);
        VideoViewManger.getInstance(context).add(videoLoadHelper);
        this.tag = tag;
    }

    @Override
    public final void refresh(int position2) {
        // Every method body here runs only when PatchProxy.proxy reports no supported replacement
        // for the call.
        if (!(PatchProxy.proxy(new Object[]{new Integer(position2)}, this, changeQuickRedirect, false, "refresh(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported)) {
            this.position = position2;
            // The container is assigned only once, from the first non-null templateView.
            if (videoLoadHelper.container == null && this.templateView != null) {
                videoLoadHelper.container = this.templateView;
            }
            setPhotoUploadState();
            // These view references are reassigned on every refresh so the helper always acts on
            // the views of the current templateView.
            videoLoadHelper.playView = ((ChatMsgTemplateVideo) this.templateView).videoPlayView;
            videoLoadHelper.playIcon = ((ChatMsgTemplateVideo) this.templateView).optionButton;
            videoLoadHelper.progressView = ((ChatMsgTemplateVideo) this.templateView).progressBar;
            videoLoadHelper.position = position2;
            refreshVideo(position2);
        }
    }

    private void refreshVideo(int position2) {
        if (!(PatchProxy.proxy(new Object[]{new Integer(position2)}, this, changeQuickRedirect, false, "refreshVideo(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported)) {
            this.position = position2;
            // Assumes the template data carries a non-null videoMediaInfo, because its size and
            // path are read without a check.
            VideoMediaInfo videoMediaInfo = this.wrapperItem.chatMsgTemplateData.videoMediaInfo;
            ((ChatMsgTemplateVideo) this.templateView).optionButton.setOnClickListener(this.clickListener);
            // Fit the video into the bubble while keeping its aspect ratio
            if (!(PatchProxy.proxy(new Object[]{videoMediaInfo}, this, changeQuickRedirect, false, "calculateVideoSize(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.VideoMediaInfo)", new Class[]{VideoMediaInfo.class}, Void.TYPE).isSupported)) {
                ViewGroup.LayoutParams contentViewLayoutParams = ((ChatMsgTemplateVideo) this.templateView).bubbleLayout.getLayoutParams();
                int videoWidth = videoMediaInfo.getW();
                int videoHeight = videoMediaInfo.getH();
                // A missing dimension falls back to a 9:16 portrait frame, so the divisions below
                // never divide by zero.
                if (videoHeight == 0 || videoWidth == 0) {
                    videoHeight = 16;
                    videoWidth = 9;
                }
                // The width is capped for landscape video, or for portrait video that would exceed
                // the max width at max height. With limits of 248 by 321, a 1280x720 video gets
                // width 248 and height 248/1280*720 = 139. A 900x1000 video scales to 0.9*321 =
                // 288.9, which is over 248, so it gets width 248 and height 275. A 720x1280 video
                // fits at height 321 with width 720*321/1280 = 180.
                if (videoHeight < videoWidth || ((((float) videoWidth) / ((float) videoHeight)) * ((float) maxVideoHeight) > ((float) maxVideoWidth))) {
                    contentViewLayoutParams.width = maxVideoWidth;
                    contentViewLayoutParams.height = (int) ((((float) maxVideoWidth) / ((float) videoWidth)) * ((float) videoHeight));
                } else {
                    contentViewLayoutParams.height = maxVideoHeight;
                    contentViewLayoutParams.width = (int) (((float) videoWidth) * (((float) maxVideoHeight) / ((float) videoHeight)));
                }
                ((ChatMsgTemplateVideo) this.templateView).videoPlayView.updateViewSize(contentViewLayoutParams.width, contentViewLayoutParams.height);
                ((ChatMsgTemplateVideo) this.templateView).bubbleLayout.setLayoutParams(contentViewLayoutParams);
            }
            // With an empty video path only the bubble is resized and nothing is loaded.
            if (!TextUtils.isEmpty(videoMediaInfo.getVideo())) {
                // viewType 1 takes the path that handles the message's sending state, while any
                // other viewType loads the video directly.
                if (((ChatMsgTemplateVideo) this.templateView).viewType == 1) {
                    final SightVideoPlayView playView = ((ChatMsgTemplateVideo) this.templateView).videoPlayView;
                    if (!(PatchProxy.proxy(new Object[]{playView}, this, changeQuickRedirect, false, "showRightVideo(com.alipay.android.phone.mobilecommon.multimedia.widget.SightVideoPlayView)", new Class[]{SightVideoPlayView.class}, Void.TYPE).isSupported)) {
                        // sendingState 1 is the uploading case, so the local file's thumbnail is
                        // shown with a progress bar in place of the option button.
                        if (this.wrapperItem.record.sendingState == 1) {
                            if (!(PatchProxy.proxy(new Object[]{playView}, this, changeQuickRedirect, false, "showUploadingState(com.alipay.android.phone.mobilecommon.multimedia.widget.SightVideoPlayView)", new Class[]{SightVideoPlayView.class}, Void.TYPE).isSupported)) {
                                String LocalPath = this.wrapperItem.chatMsgTemplateData.videoMediaInfo.getVideo();
                                videoLoadHelper.state = VideoLoadHelper.VIDEO_STATE.STATE_UPLOADING;
                                // The local path becomes the helper's video id, and playback is
                                // stopped so the thumbnail replaces any frame left from earlier
                                // content.
                                videoLoadHelper.setVideoId(LocalPath);
                                playView.stop();
                                this.videoService.loadVideoThumb(LocalPath, playView, this.placeholder, null, this.tag);
                                ((ChatMsgTemplateVideo) this.templateView).optionButton.setVisibility(View.GONE);
                                ((ChatMsgTemplateVideo) this.templateView).progressBar.setVisibility(View.VISIBLE);
                                // Upload progress for this message is looked up by clientMsgId,
                                // and each percent update is pushed into the progress bar.
                                UploadDeliver.getInstance().getImageUploadInfo(this.wrapperItem.record.clientMsgId, new UploadDeliver.OnResourceUploadListener() {
                                    public static ChangeQuickRedirect redirector;

                                    @Override
                                    public String getTag() {
                                        // The tag is read from the current wrapperItem on each
                                        // call, so it follows whatever item this binder holds at
                                        // that moment.
                                        return ChatMsgBinderTemplateVideo.this.wrapperItem.record.clientMsgId;
                                    }

                                    // The tag is derived from the message, so any value passed in
                                    // is ignored.
                                    @Override
                                    public void setTag(String tag) {
                                    }

                                    @Override
                                    public void onUploadProcessChange(String tag, int percent) {
                                        // The percent goes to whatever progressBar the
                                        // templateView holds when the callback fires.
                                        if (!(PatchProxy.proxy(new Object[]{tag, new Integer(percent)}, this, redirector, false, "onUploadProcessChange(java.lang.String,int)", new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported)) {
                                            ((ChatMsgTemplateVideo) ChatMsgBinderTemplateVideo.this.templateView).progressBar.setProgress(percent);
                                        }
                                    }
                                });
                            }
                        } else if (this.wrapperItem.record.sendingState == 2) {
                            VideoLoadHelper helper = videoLoadHelper;
                            String avFile = this.wrapperItem.chatMsgTemplateData.videoMediaInfo.getVideo();
                            if (!(PatchProxy.proxy(new Object[]{avFile}, helper, VideoLoadHelper.changeQuickRedirect, false, "onUploadFail(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported)) {
                                helper.state = VideoLoadHelper.VIDEO_STATE.STATE_UPLOAD_FAIL;
                                helper.showThumb(avFile);
                                helper.progressView.setVisibility(View.GONE);
                                helper.playIcon.setVisibility(View.VISIBLE);
                                ImgResLoadUtil.loadResSync(helper.playIcon, R.drawable.ic_video_upload_fail);
                            }
                        } else {
                            // Any other sending state is treated as sent, so the helper is marked
                            // prepared and loads the video.
                            videoLoadHelper.state = VideoLoadHelper.VIDEO_STATE.STATE_PREPARED;
                            videoLoadHelper.loadVideo(this.wrapperItem.chatMsgTemplateData.videoMediaInfo.getVideo());
                        }
                    }
                } else if (!(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "showLeftVideo()", new Class[0], Void.TYPE).isSupported)) {
                    videoLoadHelper.loadVideo(this.wrapperItem.chatMsgTemplateData.videoMediaInfo.getVideo());
                }
            }
        }
    }

    /**
     * Sets the progress and option-button visibility from the sending state before refreshVideo
     * runs, so these views are correct even when the video path is empty.
     */
    private void setPhotoUploadState() {
        // Only messages with side 1 are handled here; a null wrapperItem or any other side leaves
        // the visibilities untouched.
        if (!(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "setPhotoUploadState()", new Class[0], Void.TYPE).isSupported) && this.wrapperItem != null && this.wrapperItem.record.side == 1) {
            if (this.wrapperItem.record.sendingState == 2) {
                ((ChatMsgTemplateVideo) this.templateView).optionButton.setVisibility(View.VISIBLE);
                ImgResLoadUtil.loadResSync(((ChatMsgTemplateVideo) this.templateView).optionButton, R.drawable.ic_video_upload_fail);
                ((ChatMsgTemplateVideo) this.templateView).progressBar.setVisibility(View.GONE);
            } else if (this.wrapperItem.record.sendingState == 1) {
                ((ChatMsgTemplateVideo) this.templateView).progressBar.setVisibility(View.VISIBLE);
                // For the uploading state the option button is hidden so only the progress bar
                // shows.
                LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", "uploading");
                ((ChatMsgTemplateVideo) this.templateView).optionButton.setVisibility(View.GONE);
            } else {
                ((ChatMsgTemplateVideo) this.templateView).progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void bind(ChatMsgBaseView view, ChatMsgWrapperItem item) {
        // Bubble parameters are rebuilt on every bind so the mask matches the side of the bound
        // message.
        if (!(PatchProxy.proxy(new Object[]{(ChatMsgTemplateVideo) view, item}, this, changeQuickRedirect, false, "bind(com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateVideo,com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{ChatMsgTemplateVideo.class, ChatMsgWrapperItem.class}, Void.TYPE).isSupported)) {
            super.bind(view, item);
            BubbleEffectParams params;
            // Both branches use the same 1.33dp and 20dp sizes and differ only in the last
            // argument, 2 for side 1 and 1 for any other side.
            if (item.record.side == 1) {
                params = new BubbleEffectParams(DensityUtil.dip2px(AlipayApplication.getInstance().getApplicationContext(), 1.33f), DensityUtil.dip2px(AlipayApplication.getInstance().getApplicationContext(), 20.0f), 2);
            } else {
                params = new BubbleEffectParams(DensityUtil.dip2px(AlipayApplication.getInstance().getApplicationContext(), 1.33f), DensityUtil.dip2px(AlipayApplication.getInstance().getApplicationContext(), 20.0f), 1);
            }
            // The shared bubble bitmap is used only when one was given to the constructor,
            // otherwise the params keep their own default shape.
            if (this.bubbleShape != null) {
                params.mBubbleShape = this.bubbleShape;
            }
            ((ChatMsgTemplateVideo) this.templateView).videoPlayView.setBubbleEffect(params);
        }
    }

    @Override
    public final View getContentView() {
        // The bubble layout is the view that refreshVideo resizes, so it doubles as the content
        // view.
        return ((ChatMsgTemplateVideo) this.templateView).bubbleLayout;
    }

    /**
     * The same option button is both the play icon and the resend target, which is why it has one
     * click listener that branches on sendingState.
     */
    public final View getUploadFailView() {
        return ((ChatMsgTemplateVideo) this.templateView).optionButton;
    }

    /**
     * Uses the position stored by the latest refresh, so a click acts on the row this binder last
     * refreshed.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect redirector;

        @Override
        public void onClick(View v) {
            if (!(PatchProxy.proxy(new Object[]{v}, this, redirector, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported)) {
                // For a failed message the click only resends, with the row position set as the
                // view's tag; if there is no resend listener the click does nothing.
                if (ChatMsgBinderTemplateVideo.this.wrapperItem.record.sendingState == 2) {
                    if (ChatMsgBinderTemplateVideo.this.resendListener != null) {
                        v.setTag(Integer.valueOf(ChatMsgBinderTemplateVideo.this.position));
                        ChatMsgBinderTemplateVideo.this.resendListener.onClick(v);
                        return;
                    }
                    return;
                }
                // For any other state the play is recorded as forced, then the video plays if the
                // service already has it, or is downloaded if not.
                VideoLoadHelper videoLoadHelper = ChatMsgBinderTemplateVideo.this.videoLoadHelper;
                String videoId = ChatMsgBinderTemplateVideo.this.wrapperItem.chatMsgTemplateData.videoMediaInfo.getVideo();
                if (!(PatchProxy.proxy(new Object[]{videoId}, videoLoadHelper, VideoLoadHelper.changeQuickRedirect, false, "loadVideoForce(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported)) {
                    VideoViewManger.getInstance(videoLoadHelper.context).recordForcePlay(videoId);
                    if (videoLoadHelper.videoService.isVideoAvailable(videoId)) {
                        videoLoadHelper.playVideo(videoId);
                    } else {
                        videoLoadHelper.downVideo(videoId);
                    }
                }
            }
        }
    };
}
