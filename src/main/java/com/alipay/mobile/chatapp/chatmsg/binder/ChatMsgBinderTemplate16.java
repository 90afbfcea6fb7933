/*
 * Binds a location card message: a location image, a title and an optional description line, plus
 * upload status for side 1 cards. refresh first sets the send state, then loads the image, then
 * sets the texts and the accessibility description. The image loads only when its URL differs from
 * the one stored as the image view's tag. It is fitted to a 223 by 125 dp box, both through the
 * requested size and through a plugin that zooms the decoded bitmap. For sides other than 1 the
 * status views are left as they are.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.ImageWorkerPlugin;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplate16;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.socialchatsdk.chat.sender.UploadDeliver;

public class ChatMsgBinderTemplate16 extends ChatMsgBinder<ChatMsgTemplate16> {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Shared by refresh and the scaling plugin, whose zoomBitmap call does the resize.
     */
    MultimediaImageService imageService;
    /**
     * Pixel bounds for the location image: 223dp by 125dp, converted once at construction.
     */
    int maxWidth, maxHeight;
    /**
     * Shown in the image view until the location image arrives.
     */
    Drawable placeholder;
    /**
     * Passed unchanged as the last argument of each image load.
     */
    private String bizType;

    public ChatMsgBinderTemplate16(MultimediaImageService imageService, Context context,
                                    String bizType) {
        this.imageService = imageService;
        this.maxWidth = DensityUtil.dip2px(context, 223f);
        this.maxHeight = DensityUtil.dip2px(context, 125f);
        placeholder = context.getResources().getDrawable(R.drawable.default_lbs_bg);
        this.bizType = bizType;
    }

    @Override
    public final void refresh(int position) {
        if (!PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, "refresh(int)", new Class[]{int.class}, void.class).isSupported) {
            setLbsPhotoUploadState();
            // The returned value is not used here.
            refreshLbsImg(position);
            String content = this.wrapperItem.chatMsgTemplateData.mLBSCardMediaInfo.getP();
            String description = this.wrapperItem.chatMsgTemplateData.mLBSCardMediaInfo.getD();
            // Without a description, the title may wrap to two lines at 13.3dp. With one, the
            // title is held to one line at 12dp and the description shows below it.
            if (TextUtils.isEmpty(description)) {
                this.templateView.locationTitle.setMaxLines(2);
                this.templateView.locationDesc.setVisibility(View.GONE);
            } else {
                this.templateView.locationTitle.setMaxLines(1);
                this.templateView.locationDesc.setVisibility(View.VISIBLE);
                this.templateView.locationDesc.setText(description);
            }
            this.templateView.locationTitle.setText(content);
            // This keys off the visibility set in the branch above, so it must come after it.
            if (templateView.locationDesc.getVisibility() == View.VISIBLE) {
                this.templateView.locationTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
            } else {
                this.templateView.locationTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
            }
            // Description and title are joined with no separator, e.g. "Street 1" and "Park" read
            // as "Street 1Park"; a missing description leaves just the title.
            getContentView().setContentDescription((TextUtils.isEmpty(description) ? "" : description) + content);
        }
    }

    @Override
    public final View getContentView() {
        // The whole card layout is the content view, and it also takes the status background set
        // below.
        return this.templateView.templateLayout;
    }

    private void setLbsPhotoUploadState() {
        // Returns early when patched or when no item is bound yet.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "setLbsPhotoUploadState()", new Class[0], void.class).isSupported
                || this.wrapperItem == null) {
            return;
        }
        ChatMsgWrapperItem item = this.wrapperItem;
        View failedView = getStatusView();
        APImageView failedIcon = getSendFailImage();
        // Only side 1 shows sending state. Going by the log messages, sendingState 2 is failed, 1
        // is uploading and any other value is done.
        if (item.record.side == 1) {
            if (item.record.sendingState == 2) {
                failedView.setVisibility(View.VISIBLE);
                // The failure icon is made visible only here; the other branches hide the status
                // view but leave the icon's own visibility alone.
                failedIcon.setVisibility(View.VISIBLE);
                this.templateView.uploadProgress.setVisibility(View.GONE);
                LoggerFactory.getTraceLogger().debug("SocialSdk_chatapps", "upload failed");
                this.templateView.templateLayout.setBackgroundResource(R.drawable.chat_msg_photo_cover_normal_right);
            } else if (item.record.sendingState == 1) {
                failedView.setVisibility(View.GONE);
                // Uploading hides the failure view and shows the progress view, but leaves the
                // background unchanged.
                this.templateView.uploadProgress.setVisibility(View.VISIBLE);
                LoggerFactory.getTraceLogger().debug("SocialSdk_chatapps", "uploading");
                // Queries the upload deliverer for this message's image by client id. The
                // listener's callbacks do nothing, so progress never reaches this view.
                UploadDeliver.getInstance().getImageUploadInfo(item.record.clientMsgId, new UploadDeliver.OnResourceUploadListener() {
                    @Override
                    public String getTag() {
                        return null;
                    }

                    @Override
                    public void onUploadProcessChange(String tag, int progress) {
                    }

                    @Override
                    public void setTag(String tag) {
                    }
                });
            } else {
                LoggerFactory.getTraceLogger().debug("SocialSdk_chatapps", "sucessed");
                failedView.setVisibility(View.GONE);
                this.templateView.uploadProgress.setVisibility(View.GONE);
                // The done and failed states use the same right-side photo cover background.
                this.templateView.templateLayout.setBackgroundResource(R.drawable.chat_msg_photo_cover_normal_right);
            }
        }
    }

    private int refreshLbsImg(int position) {
        // A patched implementation's result is returned in place of the body below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, "refreshLbsImg(int)", new Class[]{int.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }

        final String img = this.wrapperItem.chatMsgTemplateData.mLBSCardMediaInfo.getImg();
        // The image view's tag holds the URL last requested, and a match skips the reload. Because
        // the tag is set before loading starts, a refresh during a load in progress also returns
        // here.
        if ((this.templateView.msgImage.getTag() instanceof  String) && this.templateView.msgImage.getTag().equals(img)){
            return 0;
        }
        this.templateView.msgImage.setTag(img);
        MultimediaImageService multimediaImageService = this.imageService;
        ImageView imageView = this.templateView.msgImage;
        ImageWorkerPlugin imageWorkerPlugin = new ImageWorkerPlugin() {
            public ChangeQuickRedirect patchRedirect;

            @Override
            public final String getPluginKey() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getPluginKey()", new Class[0], String.class);
                // The key is "16 " followed by the URL, so each URL gets its own key.
                return result.isSupported ? (String) result.result : "16 " + img;
            }

            @Override
            public final Bitmap process(APMultimediaTaskModel taskModel, Bitmap bitmap) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{taskModel, bitmap}, this, patchRedirect, false, "process(com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel,android.graphics.Bitmap)", new Class[]{APMultimediaTaskModel.class, Bitmap.class}, Bitmap.class);
                if (proxyResult.isSupported) {
                    return (Bitmap) proxyResult.result;
                }
                // Scales the decoded bitmap into the max box and logs the resulting width and
                // height.
                Bitmap zoomBitmap = imageService.zoomBitmap(bitmap, maxWidth, maxHeight);
                LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", "ImageWorkerPlugin w = " + zoomBitmap.getWidth() + " h = " + zoomBitmap.getHeight());
                return zoomBitmap;
            }
        };
        // The max size is passed both as the requested dimensions and to the plugin; the other
        // optional arguments are null.
        multimediaImageService.loadImage(img, imageView, placeholder, null, maxWidth, maxHeight, imageWorkerPlugin, null, bizType);
        // Always 0 unless a patch supplies the result.
        return 0;
    }
}
