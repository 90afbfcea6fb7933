/*
 * Binds an emotion (sticker) chat message to its ChatMsgTemplate3 view. refresh sets the upload
 * state, shows or hides an optional app-source strip, computes a display size for the emotion and
 * resizes the image, GIF, progress and retry views to it. It then either hands animated emotions
 * to GifViewManager or loads a static image itself through loadEmotion, which sends a request to
 * MultimediaImageService with a RetryDownloadCallBack. The callback changes progress, retry and
 * success state on the UI thread only while the GifViewHolder tagged on the view still has the
 * same key and position. Download failures are recorded per client message id in
 * EmotionDownloadManager, and refresh asks it through prevent whether to show the retry view at
 * once instead of loading.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.adapter.GifViewHolder;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplate3;
import com.alipay.mobile.chatapp.data.EmotionDownloadManager;
import com.alipay.mobile.chatapp.emotion.GifViewManager;
import com.alipay.mobile.chatapp.util.EmotionUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.emotion.manager.CustomEmotionDataManager;
import com.alipay.mobile.emotion.util.CacheHelper;
import com.alipay.mobile.emotion.util.MagicZipFileReader;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.EmotionMediaInfo;

import java.io.File;

/**
 * Each block below runs only when PatchProxy reports the call as not supported; otherwise the
 * guarded body is skipped entirely.
 */
public class ChatMsgBinderTemplate3 extends ChatMsgBinder<ChatMsgTemplate3> {
    // Hot-patch redirect consulted by PatchProxy before each method body runs
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed through to GifViewManager.showGif for animated emotions; the static-image path does
     * not use it.
     */
    public String cleanId;
    /**
     * Placeholder image used both for static loads in loadEmotion and for GIF display through
     * showGif.
     */
    public Drawable defaultDrawable;
    /**
     * Shared failure registry keyed by client message id: the callback records failures and
     * successes, and refresh consults prevent before loading.
     */
    public EmotionDownloadManager downloadManager;
    /**
     * Image loader used for the app logo, the static emotion image and, via showGif, the GIF path.
     */
    public MultimediaImageService imageService;

    /**
     * Download listener for one static emotion load; it snapshots the holder that was current when
     * the load started so late callbacks can tell whether the view has since been rebound.
     */
    class RetryDownloadCallBack implements APImageDownLoadCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Client message id of the record being loaded, used as the key in downloadManager.
         */
        String clientMsgId;
        /**
         * Holder created in refresh for this load; its gifKey and position are compared with the
         * view's current tag before any UI change.
         */
        GifViewHolder tempHolder;

        public RetryDownloadCallBack(String str, GifViewHolder gifViewHolder) {
            this.clientMsgId = str;
            this.tempHolder = gifViewHolder;
        }

        @Override // com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback
        public void onError(APImageDownloadRsp aPImageDownloadRsp, Exception exc) {
            if (!PatchProxy.proxy(new Object[]{aPImageDownloadRsp, exc}, this, changeQuickRedirect, false, "onError(com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp,java.lang.Exception)", new Class[]{APImageDownloadRsp.class, Exception.class}, Void.TYPE).isSupported) {
                // The failure is recorded before the UI check, so it is kept even if the view now
                // shows another message.
                ChatMsgBinderTemplate3.this.downloadManager.fail(this.clientMsgId, this.tempHolder.gifKey);
                // Callbacks may arrive off the main thread, so view changes are posted to the
                // template view.
                ChatMsgBinderTemplate3.this.templateView.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            GifViewHolder gifViewHolder = (GifViewHolder) ((ChatMsgTemplate3) ChatMsgBinderTemplate3.this.templateView).getTag(R.id.tag_key_gifmanager_chatmsgtemplate3);
                            // Both key and position must match; a recycled view bound to another
                            // row or emotion is left untouched.
                            if (gifViewHolder != null && TextUtils.equals(gifViewHolder.gifKey, RetryDownloadCallBack.this.tempHolder.gifKey) && gifViewHolder.position == RetryDownloadCallBack.this.tempHolder.position) {
                                ChatMsgBinderTemplate3.this.templateView.showRetryView();
                            }
                        }
                    }
                });
            }
        }

        @Override // com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback
        public void onProcess(String str, final int i) {
            // i is the progress value passed straight to the progress bar.
            if (!PatchProxy.proxy(new Object[]{str, Integer.valueOf(i)}, this, changeQuickRedirect, false, "onProcess(java.lang.String,int)", new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                ChatMsgBinderTemplate3.this.templateView.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            GifViewHolder gifViewHolder = (GifViewHolder) ((ChatMsgTemplate3) ChatMsgBinderTemplate3.this.templateView).getTag(R.id.tag_key_gifmanager_chatmsgtemplate3);
                            if (gifViewHolder != null && TextUtils.equals(gifViewHolder.gifKey, RetryDownloadCallBack.this.tempHolder.gifKey) && gifViewHolder.position == RetryDownloadCallBack.this.tempHolder.position) {
                                // 0 is View.VISIBLE: the bar is forced visible during download,
                                // and a visible retry layout is hidden (INVISIBLE, not GONE)
                                // below.
                                if (((ChatMsgTemplate3) ChatMsgBinderTemplate3.this.templateView).downloadProgressBar.getVisibility() != 0) {
                                    ((ChatMsgTemplate3) ChatMsgBinderTemplate3.this.templateView).downloadProgressBar.setVisibility(View.VISIBLE);
                                }
                                if (((ChatMsgTemplate3) ChatMsgBinderTemplate3.this.templateView).retryLayout.getVisibility() == 0) {
                                    ((ChatMsgTemplate3) ChatMsgBinderTemplate3.this.templateView).retryLayout.setVisibility(View.INVISIBLE);
                                }
                                ((ChatMsgTemplate3) ChatMsgBinderTemplate3.this.templateView).downloadProgressBar.setProgress(i);
                            }
                        }
                    }
                });
            }
        }

        @Override // com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback
        public void onSucc(APImageDownloadRsp aPImageDownloadRsp) {
            if (!PatchProxy.proxy(new Object[]{aPImageDownloadRsp}, this, changeQuickRedirect, false, "onSucc(com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp)", new Class[]{APImageDownloadRsp.class}, Void.TYPE).isSupported) {
                // Clears any earlier failure for this message so later refreshes load normally
                // instead of going straight to retry.
                ChatMsgBinderTemplate3.this.downloadManager.removeFail(this.clientMsgId);
                ChatMsgBinderTemplate3.this.templateView.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            GifViewHolder gifViewHolder = (GifViewHolder) ((ChatMsgTemplate3) ChatMsgBinderTemplate3.this.templateView).getTag(R.id.tag_key_gifmanager_chatmsgtemplate3);
                            // Same stale-view guard as in onError; on success both overlays are
                            // removed so only the loaded image remains.
                            if (gifViewHolder != null && TextUtils.equals(gifViewHolder.gifKey, RetryDownloadCallBack.this.tempHolder.gifKey) && gifViewHolder.position == RetryDownloadCallBack.this.tempHolder.position) {
                                ((ChatMsgTemplate3) ChatMsgBinderTemplate3.this.templateView).retryLayout.setVisibility(View.GONE);
                                ((ChatMsgTemplate3) ChatMsgBinderTemplate3.this.templateView).downloadProgressBar.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * str is a local file path or a file id; i bounds both width and height, so the request is
     * square even when the laid-out image is not.
     */
    private void loadEmotion(String str, int i, GifViewHolder gifViewHolder) {
        if (!PatchProxy.proxy(new Object[]{str, Integer.valueOf(i), gifViewHolder}, this, changeQuickRedirect, false, "loadEmotion(java.lang.String,int,com.alipay.mobile.chatapp.adapter.GifViewHolder)", new Class[]{String.class, Integer.TYPE, GifViewHolder.class}, Void.TYPE).isSupported) {
            // A new callback per load, tied to the current record's client message id and the
            // given holder.
            RetryDownloadCallBack retryDownloadCallBack = new RetryDownloadCallBack(wrapperItem.record.clientMsgId, gifViewHolder);
            APImageLoadRequest aPImageLoadRequest = new APImageLoadRequest();
            aPImageLoadRequest.path = str;
            aPImageLoadRequest.callback = retryDownloadCallBack;
            // The result is written into msgImage, whose layout size refresh has already set.
            aPImageLoadRequest.imageView = ((ChatMsgTemplate3) this.templateView).msgImage;
            aPImageLoadRequest.defaultDrawable = this.defaultDrawable;
            aPImageLoadRequest.width = i;
            aPImageLoadRequest.height = i;
            aPImageLoadRequest.bundle = new Bundle();
            // The "netcheck" flag is sent as false in the request bundle.
            aPImageLoadRequest.bundle.putBoolean("netcheck", false);
            this.imageService.loadImage(aPImageLoadRequest, MultiCleanTag.ID_OTHERS);
        }
    }

    @Override // com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinder
    public final void refresh(int i) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "refresh(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            // Upload state is set before any emotion content is bound.
            setUploadState();
            if (!PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "refreshGifView(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                // Without emotion info nothing below runs, so the views keep whatever state they
                // had from their previous binding.
                EmotionMediaInfo emotionMediaInfo = this.wrapperItem.chatMsgTemplateData.emotion;
                if (emotionMediaInfo != null) {
                    // The app strip is hidden when there is no app info or when both logo and name
                    // are empty; a logo alone or a name alone is enough to show it.
                    if (emotionMediaInfo.getAppInfo() == null || (TextUtils.isEmpty(emotionMediaInfo.getAppInfo().getLogo()) && TextUtils.isEmpty(emotionMediaInfo.getAppInfo().getName()))) {
                        ((ChatMsgTemplate3) this.templateView).contentArea.setVisibility(View.GONE);
                    } else {
                        int dimensionPixelOffset = this.templateView.getContext().getResources().getDimensionPixelOffset(R.dimen.msg_share_app_icon_size);
                        ((ChatMsgTemplate3) this.templateView).contentArea.setVisibility(View.VISIBLE);
                        // The logo is loaded at a square icon size with a solid ColorDrawable
                        // placeholder.
                        this.imageService.loadImage(emotionMediaInfo.getAppInfo().getLogo(), ((ChatMsgTemplate3) this.templateView).appIcon, new ColorDrawable(-1118482), dimensionPixelOffset, dimensionPixelOffset, MultiCleanTag.ID_OTHERS);
                        if (TextUtils.isEmpty(emotionMediaInfo.getAppInfo().getName())) {
                            ((ChatMsgTemplate3) this.templateView).appNameText.setText("");
                        } else {
                            ((ChatMsgTemplate3) this.templateView).appNameText.setText(emotionMediaInfo.getAppInfo().getName());
                        }
                        // A non-empty link switches the app name to the link text color; otherwise
                        // it is drawn in white.
                        if (TextUtils.isEmpty(emotionMediaInfo.getAppInfo().getLink())) {
                            ((ChatMsgTemplate3) this.templateView).appNameText.setTextColor(((ChatMsgTemplate3) this.templateView).appNameText.getContext().getResources().getColor(R.color.TextColorWhite));
                        } else {
                            ((ChatMsgTemplate3) this.templateView).appNameText.setTextColor(((ChatMsgTemplate3) this.templateView).appNameText.getContext().getResources().getColor(R.color.left_chat_link_text_color));
                        }
                    }
                    // Holds the computed width and height; staying at {0, 0} signals "size
                    // unknown" to the fallback below.
                    int[] iArr = {0, 0};
                    // Upper bound for the longer displayed side, also reused as the square load
                    // size and as the fallback size.
                    int dimension = (int) this.templateView.getContext().getResources().getDimension(R.dimen.chat_msg_emotion_size);
                    // Lower bound for the longer displayed side.
                    int dimension2 = (int) this.templateView.getContext().getResources().getDimension(R.dimen.chat_msg_emotion_size_min);
                    try {
                        LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp_emotion", "emotion size,w=" + emotionMediaInfo.getW() + "; h=" + emotionMediaInfo.getH());
                        int w = emotionMediaInfo.getW();
                        int h = emotionMediaInfo.getH();
                        // Scale the emotion so that its longer side lies between the min and max display size
                        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(dimension), Integer.valueOf(dimension2), iArr}, this, changeQuickRedirect, false, "calculateDesWidthHeight(int,int,int,int,int[])", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, int[].class}, Void.TYPE).isSupported) {
                            // A missing width or height leaves the size at zero, which later
                            // becomes the default square.
                            if (w == 0 || h == 0) {
                                iArr[0] = 0;
                                iArr[1] = 0;
                            } else {
                            int scaleSize = EmotionUtil.scaleSize(w);
                            int scaleSize2 = EmotionUtil.scaleSize(h);
                            // Only the longer scaled side is compared with the bounds, so the
                            // aspect ratio is kept in both scaling branches.
                            int max = Math.max(scaleSize, scaleSize2);
                            if (max > dimension || max < dimension2) {
                                if (max > dimension && max != 0) {
                                    // Example with bounds 300 and 100: scaled 600x300 gives max
                                    // 600, so the size becomes 300*600/600=300 by 300*300/600=150.
                                    iArr[0] = (dimension * scaleSize) / max;
                                    iArr[1] = (dimension * scaleSize2) / max;
                                } else if (max != 0) {
                                    // Example with bounds 300 and 100: scaled 50x25 gives max 50,
                                    // so it grows to 100*50/50=100 by 100*25/50=50.
                                    iArr[0] = (dimension2 * scaleSize) / max;
                                    iArr[1] = (dimension2 * scaleSize2) / max;
                                }
                            } else {
                                // Sizes already within the bounds are used as scaled, without
                                // change.
                                iArr[0] = scaleSize;
                                iArr[1] = scaleSize2;
                            }
                            }
                        }
                        LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp_emotion", "实际尺寸 size,w=" + iArr[0] + "; h=" + iArr[1]);
                    } catch (Exception e) {
                        // Any exception while reading or scaling the size is only logged; the size
                        // then falls back to the default square below.
                        LoggerFactory.getTraceLogger().error("SocialSdk_chatapp_emotion", e);
                    }
                    // Also catches integer division truncating the width to 0, e.g. scaled 1x1000
                    // with a 300 bound gives 0x300 and becomes 300x300.
                    if (iArr[0] == 0) {
                        iArr[1] = dimension;
                        iArr[0] = dimension;
                    }
                    if (!PatchProxy.proxy(new Object[]{iArr}, this, changeQuickRedirect, false, "reSetLayout(int[])", new Class[]{int[].class}, Void.TYPE).isSupported) {
                        ViewGroup.LayoutParams layoutParams = ((ChatMsgTemplate3) this.templateView).downloadProgressBar.getLayoutParams();
                        // The progress bar is kept at least one progress-circle diameter wide and
                        // high, so a small emotion still shows a full ring.
                        int dimensionPixelOffset2 = this.templateView.getResources().getDimensionPixelOffset(R.dimen.video_pregress_radius) * 2;
                        layoutParams.width = Math.max(iArr[0], dimensionPixelOffset2);
                        layoutParams.height = Math.max(iArr[1], dimensionPixelOffset2);
                        ((ChatMsgTemplate3) this.templateView).downloadProgressBar.setLayoutParams(layoutParams);
                        // The GIF download layout, static image and GIF view all take the exact
                        // computed size, and the retry layout is told the same target size.
                        ViewGroup.LayoutParams layoutParams2 = ((ChatMsgTemplate3) this.templateView).downloadGifLayout.getLayoutParams();
                        layoutParams2.width = iArr[0];
                        layoutParams2.height = iArr[1];
                        ((ChatMsgTemplate3) this.templateView).downloadGifLayout.setLayoutParams(layoutParams2);
                        ViewGroup.LayoutParams layoutParams3 = ((ChatMsgTemplate3) this.templateView).msgImage.getLayoutParams();
                        layoutParams3.width = iArr[0];
                        layoutParams3.height = iArr[1];
                        ((ChatMsgTemplate3) this.templateView).msgImage.setLayoutParams(layoutParams3);
                        ViewGroup.LayoutParams layoutParams4 = ((ChatMsgTemplate3) this.templateView).gifView.getLayoutParams();
                        layoutParams4.width = iArr[0];
                        layoutParams4.height = iArr[1];
                        ((ChatMsgTemplate3) this.templateView).gifView.setLayoutParams(layoutParams4);
                        ((ChatMsgTemplate3) this.templateView).retryLayout.setTargetSize(iArr[0], iArr[1]);
                    }
                    // A holder tagged by an earlier binding is only logged here; the static path
                    // below replaces it with a fresh one.
                    GifViewHolder gifViewHolder = (GifViewHolder) this.templateView.getTag(R.id.tag_key_gifmanager_chatmsgtemplate3);
                    if (gifViewHolder != null) {
                        LoggerFactory.getTraceLogger().debug("_gifViewManager", "复用GifViewHolder 的 pos = " + gifViewHolder.position + ",gif key = " + gifViewHolder.gifKey);
                    }
                    // Animated emotions are handed off entirely to GifViewManager, which receives
                    // the size, position and download manager; nothing after this runs for them.
                    if (emotionMediaInfo.hasGif) {
                        GifViewManager.getInstance().showGif(this.templateView, emotionMediaInfo, ((ChatMsgTemplate3) this.templateView).gifView.getContext(), this.defaultDrawable, i, this.cleanId, iArr, this.imageService, this.wrapperItem.record.clientMsgId, this.downloadManager);
                        return;
                    }
                    ((ChatMsgTemplate3) this.templateView).retryLayout.setVisibility(View.GONE);
                    ((ChatMsgTemplate3) this.templateView).gifView.setVisibility(View.GONE);
                    ((ChatMsgTemplate3) this.templateView).msgImage.setVisibility(View.VISIBLE);
                    ((ChatMsgTemplate3) this.templateView).downloadGifLayout.setVisibility(View.GONE);
                    ((ChatMsgTemplate3) this.templateView).downloadProgressBar.setVisibility(View.GONE);
                    // This holder becomes the view's tag, and the callbacks compare against it to
                    // reject results meant for an earlier binding.
                    final GifViewHolder gifViewHolder2 = new GifViewHolder();
                    // The key combines package id, emotion id and file id, so the same position
                    // showing a different emotion still fails the callback's match.
                    gifViewHolder2.gifKey = EmotionUtil.getGifKey(emotionMediaInfo.getPackageId(), emotionMediaInfo.emotionId, emotionMediaInfo.emotionFid);
                    gifViewHolder2.position = i;
                    this.templateView.setTag(R.id.tag_key_gifmanager_chatmsgtemplate3, gifViewHolder2);
                    final String str;
                    // Custom emotions are looked up in a per-user cache, others in their package;
                    // both prefer an existing local file over a remote id.
                    if (CustomEmotionDataManager.isCustomEmotion(emotionMediaInfo.packageId)) {
                        File imgFilePath = MagicZipFileReader.getImgFilePath("custom_" + CacheHelper.getUserIdForCache(), emotionMediaInfo.emotionId);
                        if (imgFilePath == null || !imgFilePath.exists()) {
                            // A missing custom file falls back to the file id, or to localPath
                            // when the file id is empty.
                            str = TextUtils.isEmpty(emotionMediaInfo.emotionFid) ? emotionMediaInfo.localPath : emotionMediaInfo.emotionFid;
                        } else {
                            str = imgFilePath.getAbsolutePath();
                        }
                    } else {
                        File file = null;
                        try {
                            // Lookup errors for package emotions are logged and treated like a
                            // missing file, so the file id is used.
                            file = MagicZipFileReader.getImgFilePath(emotionMediaInfo.packageId, emotionMediaInfo.emotionId);
                        } catch (Exception e2) {
                            LoggerFactory.getTraceLogger().error("SocialSdk_chatapp", e2);
                        }
                        if (file == null || !file.exists()) {
                            str = emotionMediaInfo.emotionFid;
                        } else {
                            str = file.getAbsolutePath();
                        }
                    }
                    ((ChatMsgTemplate3) this.templateView).retryLayout.setOnClickListener(new View.OnClickListener() {
                        // The listener captures the chosen path, the maximum size and this
                        // binding's holder, so a retry reloads exactly what was first requested.
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void onClick(View view) {
                            if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                                // Retry starts a new load with a new callback; progress callbacks
                                // from it will hide the retry layout.
                                ChatMsgBinderTemplate3.this.loadEmotion(str, dimension, gifViewHolder2);
                                ((ChatMsgTemplate3) ChatMsgBinderTemplate3.this.templateView).msgImage.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    // When the download manager says to prevent loading for this message, the
                    // retry view is shown at once and no request is made.
                    if (this.downloadManager.prevent(this.wrapperItem.record.clientMsgId)) {
                        this.templateView.showRetryView();
                        SocialLogger.debug("SocialSdk_chatapp", this.wrapperItem.record.clientMsgId + " direct fail");
                    } else {
                        // Otherwise the load starts immediately with the maximum size as its
                        // square bound.
                        loadEmotion(str, dimension, gifViewHolder2);
                    }
                }
            }
        }
    }

    @Override // com.alipay.mobile.chatapp.chatmsg.binder.ChatMsgBinder
    public final View getContentView() {
        // The bubble layout is the part of the template exposed as the message content view.
        return ((ChatMsgTemplate3) this.templateView).bubbleLayout;
    }
}
