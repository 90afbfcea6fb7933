/*
 * Binds a short mini-program card message: title, description, cover image, and a bottom row with
 * app logo, app name and app description. Each text field is hidden and cleared when empty, so a
 * recycled view keeps no stale text. The app name row's left margin depends on whether the logo
 * was shown just before. The separator and bottom row disappear only when logo, app name and app
 * description are all empty. All values come from the bound item's mShortMiniProgramMediaInfo.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplate1104;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.MiniProgramMediaInfo;

public class ChatMsgBinderTemplate1104 extends ChatMsgBinder<ChatMsgTemplate1104> {
    public static ChangeQuickRedirect patchRedirect;
    private MultimediaImageService imageService;
    private Drawable defaultCover;
    private Drawable coverBackground;
    private Context context;

    public ChatMsgBinderTemplate1104(MultimediaImageService imageService, Context context) {
        this.imageService = imageService;
        // Placeholder for the cover image while it loads.
        defaultCover = context.getResources().getDrawable(R.drawable.chat_msg_private_default);
        // Opaque solid-colour placeholder for the app logo while it loads.
        coverBackground = new ColorDrawable(0xffeeeeee);
        this.context = context;
    }

    @Override
    public final void refresh(int position) {
        // If the patch redirect handles refresh, none of the binding below runs.
        if (!PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, "refresh(int)", new Class[]{int.class}, void.class).isSupported) {
            setUploadState();
            // Every later getter is called directly on this object, so the bound item must carry
            // media info.
            MiniProgramMediaInfo miniProgramMediaInfo = this.wrapperItem.chatMsgTemplateData.mShortMiniProgramMediaInfo;
            if (TextUtils.isEmpty(miniProgramMediaInfo.getTitle())) {
                templateView.bizTitle.setVisibility(View.GONE);
                templateView.bizTitle.setText("");
            } else {
                templateView.bizTitle.setVisibility(View.VISIBLE);
                templateView.bizTitle.setText(miniProgramMediaInfo.getTitle());
            }
            if (TextUtils.isEmpty(miniProgramMediaInfo.getDesc())) {
                templateView.bizDesc.setVisibility(View.GONE);
                templateView.bizDesc.setText("");
            } else {
                templateView.bizDesc.setVisibility(View.VISIBLE);
                templateView.bizDesc.setText(miniProgramMediaInfo.getDesc());
            }

            // The logo is loaded at 13dp square only when a URL exists; otherwise the icon is
            // hidden, and the margin choice below reads that visibility.
            if (!TextUtils.isEmpty(miniProgramMediaInfo.getLogo())) {
                templateView.bizAppIcon.setVisibility(View.VISIBLE);
                int imageSize = (int) DensityUtil.dip2px(context, 13f);
                imageService.loadImage(miniProgramMediaInfo.getLogo(), templateView.bizAppIcon, coverBackground,
                        imageSize, imageSize, MultiCleanTag.ID_OTHERS);
            } else {
                templateView.bizAppIcon.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(miniProgramMediaInfo.getAppName())) {
                templateView.bizAppName.setText("");
                templateView.bizAppName.setVisibility(View.GONE);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) templateView.bottomRightLayout
                                .getLayoutParams();
                // This reads the visibility set just above, so the logo block must run first. With
                // no logo the name row gets the outer left padding; with a logo it gets the
                // smaller inner padding beside the icon.
                if ( View.GONE== templateView.bizAppIcon.getVisibility()) {
                    params.leftMargin = (int) this.context.getResources().getDimension(R.dimen.msg_bubble_padding_short_miniprogram_left);
                    // Setting the params again applies the changed margin.
                    templateView.bottomRightLayout.setLayoutParams(params);
                } else {
                    params.leftMargin = (int) this.context.getResources().getDimension(R.dimen.msg_bubble_padding_short_miniprogram_inner_left);
                    templateView.bottomRightLayout.setLayoutParams(params);
                }
                templateView.bizAppName.setVisibility(View.VISIBLE);
                templateView.bizAppName.setText(miniProgramMediaInfo.getAppName());
            }

            if (TextUtils.isEmpty(miniProgramMediaInfo.getAppDesc())) {
                templateView.bizAppDesc.setVisibility(View.GONE);
                templateView.bizAppDesc.setText("");
            } else {
                templateView.bizAppDesc.setVisibility(View.VISIBLE);
                templateView.bizAppDesc.setText(miniProgramMediaInfo.getAppDesc());
            }

            // The bottom area stays visible when any one of the three is present; e.g. an app
            // description alone keeps the separator and row shown.
            if (TextUtils.isEmpty(miniProgramMediaInfo.getAppName())
                    && TextUtils.isEmpty(miniProgramMediaInfo.getAppDesc())
                    && TextUtils.isEmpty(miniProgramMediaInfo.getLogo())) {
                templateView.separator.setVisibility(View.GONE);
                templateView.bottomLayout.setVisibility(View.GONE);
            } else {
                templateView.separator.setVisibility(View.VISIBLE);
                templateView.bottomLayout.setVisibility(View.VISIBLE);
            }



            // The cover loads with the default placeholder whatever the other fields hold.
            imageService.loadImage(miniProgramMediaInfo.getImage(), templateView.bizImage, defaultCover, MultiCleanTag.ID_OTHERS);
        }
    }

    @Override
    public final View getContentView() {
        // The bubble view is the message's content view.
        return this.templateView.bubbleBiz;
    }
}
