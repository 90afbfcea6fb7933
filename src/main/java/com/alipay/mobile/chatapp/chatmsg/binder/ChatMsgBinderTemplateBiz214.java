/*
 * Binds blessing messages of templates 214 and 216 into one layout. The template code picks the
 * picture size and bottom margin, the action-text color, the angle image, the default picture and
 * the background. Each text field is cleared and hidden when its value is empty. The action text
 * comes from the receiver or the sender field depending on the actionRole fixed at construction.
 * For 214, the background arrives asynchronously through a displayer that re-checks the template
 * code; for 216, a static resource is used.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateBiz214;
import com.alipay.mobile.personalbase.util.MultiCleanTag;

/**
 * 聊天列表中祝福消息体绑定类(214/216二合一)
 */
public class ChatMsgBinderTemplateBiz214 extends ChatMsgBinder<ChatMsgTemplateBiz214>{
    private MultimediaImageService imageService;
    /**
     * Pixel size passed as both width and height when the bless picture is requested.
     */
    private int bizImageSize;
    /**
     * Fixed per binder: 0 selects the receiver's action name and any other value selects the
     * sender's.
     */
    private final int actionRole;

    public ChatMsgBinderTemplateBiz214(MultimediaImageService imageService, int bizImageSize, int actionRole) {
        this.imageService = imageService;
        this.bizImageSize = bizImageSize;
        this.actionRole = actionRole;
    }

    @Override
    public final void refresh(int position) {
        setUploadState();
        // True only for exactly "214". A null code or any other code gets the 216 layout values
        // and resources.
        boolean isSend214 = TextUtils.equals("214",wrapperItem.record.templateCode);

        // The cast assumes blessPic sits in a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) templateView.blessPic.getLayoutParams();
        Context context = templateView.blessPic.getContext();
        if(context != null) {
            // The width is taken from the dimension matching the template, and the height copies
            // it to keep the picture square.
            layoutParams.width =  isSend214? context.getResources().getDimensionPixelSize(R.dimen.send_bless_214_biz_pic_width):
                    context.getResources().getDimensionPixelSize(R.dimen.send_bless_216_biz_pic_width);
            layoutParams.height = layoutParams.width;
            templateView.blessTitleClick.setTextColor(context.getResources().getColor(isSend214?
                    R.color.colorWhite:R.color.send_bless_214_title_color));
            layoutParams.bottomMargin =  isSend214? context.getResources().getDimensionPixelSize(R.dimen.send_bless_214_biz_pic_margin_bottom):
                    context.getResources().getDimensionPixelSize(R.dimen.send_bless_216_biz_pic_margin_bottom);
        }
        // Called even when the context is null. In that case the existing params are set back
        // unchanged.
        templateView.blessPic.setLayoutParams(layoutParams);
        templateView.angleIcon.setImageResource(isSend214?R.drawable.msg_angle:R.drawable.msg_angle_216);

        // INVISIBLE rather than GONE, so an empty title still takes up its space and the layout
        // does not shift.
        if (TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.title)) {
            templateView.blessTitle.setText("");
            templateView.blessTitle.setVisibility(View.INVISIBLE);
        } else {
            templateView.blessTitle.setVisibility(View.VISIBLE);
            templateView.blessTitle.setText(wrapperItem.chatMsgTemplateData.title);
        }

        // actionRole为0时取接收方的动作文案，否则取发送方的
        String blessTitleClick;
        // For example, with actionRole 0 a message shows receiverActionName; with actionRole 1 or
        // -1 it shows senderActionName.
        if (actionRole == 0) {
            blessTitleClick = wrapperItem.chatMsgTemplateData.receiverActionName;
        } else {
            blessTitleClick = wrapperItem.chatMsgTemplateData.senderActionName;
        }

        if (TextUtils.isEmpty(blessTitleClick)) {
            templateView.blessTitleClick.setText("");
            templateView.blessTitleClick.setVisibility(View.INVISIBLE);
        } else {
            templateView.blessTitleClick.setVisibility(View.VISIBLE);
            templateView.blessTitleClick.setText(blessTitleClick);
        }

        if(TextUtils.isEmpty(wrapperItem.chatMsgTemplateData.desc)){
            templateView.blessAdText.setText("");
            templateView.blessAdText.setVisibility(View.INVISIBLE);
        }else{
            templateView.blessAdText.setVisibility(View.VISIBLE);
            templateView.blessAdText.setText(wrapperItem.chatMsgTemplateData.desc);
        }

        // 216 messages use the 217 default image as their placeholder, not a 216-specific one.
        Drawable bizDrawable = templateView.getContext().getResources().getDrawable(isSend214?R.drawable.msg_214_biz_img_def:R.drawable.msg_217_biz_img_def);
        imageService.loadImage(wrapperItem.chatMsgTemplateData.bizImage, templateView.blessPic, bizDrawable, bizImageSize, bizImageSize, MultiCleanTag.ID_OTHERS);
        if(isSend214) {
            // The drawable is applied to blessBg only if it is non-null and the current record is
            // still a 214. This stops a late result from reaching a view that has since been bound
            // to a 216.
            DisplayImageOptions option = new DisplayImageOptions.Builder()
                    .imageScaleType(CutScaleType.NONE)
                    .displayer(new APDisplayer() {
                        @Override
                        public void display(View view, Drawable drawable, String url) {
                            if (drawable != null && TextUtils.equals("214", wrapperItem.record.templateCode)) {
                                templateView.blessBg.setBackgroundDrawable(drawable);
                            }
                        }
                    }).build();
            // With a null target view, the image reaches blessBg only through the displayer in
            // option.
            imageService.loadImage("5hyjV4S8Q42b3ndHrDbtLAAAACMAAQED", null, option, null, MultiCleanTag.ID_OTHERS);
        }else{
            // For 216 the background is a local resource, set synchronously.
            templateView.blessBg.setBackgroundResource(R.drawable.chat_msg_216_bg);
        }
    }


    @Override
    public final View getContentView() {
        return templateView.bubbleBiz;
    }
}
