/*
 * Binds a music-card chat message to its template view. refresh fills the title, description and
 * cover image, and shows the app name row only when both app name and logo are present. It then
 * hands an AudioDetail built from the same data to the audio control, picks the bubble cover shape
 * by record side, and loads a blurred copy of the cover into the album background. The image
 * service, placeholders and context are fixed at construction and reused on every refresh, and
 * getContentView exposes the bubble as the message's content view.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.ImageWorkerPlugin;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.beehive.audio.model.AudioDetail;
import com.alipay.mobile.beehive.stackblur.StackBlur;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplate1103;
import com.alipay.mobile.chatapp.model.ChatMsgTemplateData;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.personalbase.util.MultiCleanTag;

public class ChatMsgBinderTemplate1103 extends ChatMsgBinder<ChatMsgTemplate1103> {
    public static ChangeQuickRedirect patchRedirect;
    private MultimediaImageService imageService;
    /**
     * Placeholder shown while both the cover image and the blurred album cover load.
     */
    private Drawable defaultCover;
    /**
     * Opaque solid-colour placeholder for the small app logo.
     */
    private Drawable coverBackground;
    /**
     * Kept for dp-to-px conversions, for decoding the bubble shape bitmaps and for the blur
     * radius.
     */
    private Context context;

    public ChatMsgBinderTemplate1103(MultimediaImageService imageService, Context context) {
        this.context = context;
        this.imageService = imageService;
        this.defaultCover = context.getResources().getDrawable(R.drawable.ic_music_default);
        this.coverBackground = new ColorDrawable(0xffeeeeee);
    }

    @Override
    public final void refresh(int position) {
        // When the patch redirect reports that it handled the call, all of the binding below is
        // skipped.
        if (!PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, "refresh(int)", new Class[]{int.class}, void.class).isSupported) {
            setUploadState();
            ChatMsgTemplateData data = this.wrapperItem.chatMsgTemplateData;
            // An empty or null title clears the text, so a recycled view keeps nothing from an
            // earlier message.
            if (TextUtils.isEmpty(data.title)){
                templateView.bizTitle.setText("");
            }else{
                templateView.bizTitle.setText(data.title);
            }
            if (TextUtils.isEmpty(data.desc)){
                templateView.bizDesc.setText("");
            }else{
                templateView.bizDesc.setText(data.desc);
            }
            imageService.loadImage(data.image, templateView.bizImage, defaultCover, MultiCleanTag.ID_OTHERS);

            // The app logo is requested at 13dp square, converted to pixels for the current
            // density.
            int normalWidth = (int) DensityUtil.dip2px(context, 13f);
            // The bottom row counts as valid only when both app name and logo are non-empty; the
            // same flag later selects the "_top" bubble cover drawables.
            boolean valid = !(TextUtils.isEmpty(data.appName) || TextUtils.isEmpty(data.appLogo));
            templateView.bottomLayout.setVisibility(valid ? View.VISIBLE : View.GONE);
            templateView.appName.setText(valid ? data.appName : "");
            imageService.loadImage(data.appLogo, templateView.appIcon, coverBackground, normalWidth, normalWidth, MultiCleanTag.ID_OTHERS);

            AudioDetail audioDetail = new AudioDetail();
            // The playable URL is taken from the data's version field, while the title,
            // description and cover double as song name, author and artwork.
            audioDetail.url = data.version;
            audioDetail.name = data.title;
            audioDetail.author = data.desc;
            audioDetail.coverImg = data.image;
            templateView.audioControl.bindSong(audioDetail);

            // Side 0 uses the left bubble drawables and any other side the right ones. Each side
            // has a plain and a "_top" variant chosen by valid, and that one choice sets both the
            // overlay background and the decoded shape the album cover is drawn into.
            if (this.wrapperItem.record.side == 0) {
                templateView.topCover.setBackgroundResource(valid ? R.drawable.msg_bubble_cover_left_top : R.drawable.msg_bubble_cover_left);
                templateView.musicAlbumCover.setDefaultShape(BitmapFactory.decodeResource(context.getResources(),
                        valid ? R.drawable.msg_bubble_cover_left_top_normal : R.drawable.msg_bubble_cover_left_normal));
            } else {
                templateView.topCover.setBackgroundResource(valid ? R.drawable.msg_bubble_cover_right_top : R.drawable.msg_bubble_cover_right);
                templateView.musicAlbumCover.setDefaultShape(BitmapFactory.decodeResource(context.getResources(),
                        valid ? R.drawable.msg_bubble_cover_right_top_normal : R.drawable.msg_bubble_cover_right_normal));
            }

            // The same cover URL is loaded a second time, into the album view, through a plugin
            // that blurs the decoded bitmap.
            imageService.loadImage(data.image, templateView.musicAlbumCover, defaultCover, new ImageWorkerPlugin() {
                public ChangeQuickRedirect patchRedirect;

                @Override
                public final String getPluginKey() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getPluginKey()", new Class[0], String.class);
                    // The key is the fixed prefix plus the record side, e.g. side 1 gives
                    // socialMusicGaoSi1, so left and right bubbles use distinct keys.
                    return result.isSupported ? (String) result.result : "socialMusicGaoSi" + wrapperItem.record.side;
                }

                @Override
                public final Bitmap process(APMultimediaTaskModel taskModel, Bitmap bitmap) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{taskModel, bitmap}, this, patchRedirect, false, "process(com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel,android.graphics.Bitmap)", new Class[]{APMultimediaTaskModel.class, Bitmap.class}, Bitmap.class);
                    // The blur radius is 20dp in pixels, so it scales with density; e.g. at
                    // density 3 the radius is 60.
                    return result.isSupported ? (Bitmap) result.result : StackBlur.blurBitmap(bitmap, (int) DensityUtil.dip2px(context, 20f));
                }
            }, MultiCleanTag.ID_OTHERS);
        }
    }

    @Override
    public final View getContentView() {
        // The bubble view is the message's content view.
        return this.templateView.bubbleBiz;
    }
}
