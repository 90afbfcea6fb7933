/*
 * Shows a location text message as one ellipsized line with a map icon-font drawable beside it:
 * right of the text for side 1, left of it otherwise, each side in its own icon colour. Whether
 * the bubble is enabled comes from LbsInfoUtil, using the user and biz ids given at construction.
 * When it is disabled, the text colour switches to an Alpha60 variant.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.text.TextUtils;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antui.iconfont.AUIconDrawable;
import com.alipay.mobile.antui.iconfont.model.IconPaintBuilder;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplate18;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.LbsInfoUtil;

public class ChatMsgBinderTemplate18 extends ChatMsgBinder<ChatMsgTemplate18> {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Identify the chat for the location-enabled lookup done on every refresh.
     */
    String userId,bizId;

    public ChatMsgBinderTemplate18(String userId,String bizId){
        this.userId = userId;
        this.bizId = bizId;
    }

    @Override
    public final void refresh(int position) {

        if (!PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, "refresh(int)", new Class[]{int.class}, void.class).isSupported){
            // A 10dp gap, in pixels, between the icon and the text.
            int dKi2Padding = (int) DensityUtil.dip2px(templateView.getContext(),10);
            if (wrapperItem.record.side==1) {
                // Side 1 puts the icon in the right compound slot, after the text; the glyph is
                // iconfont_system_map2 at size_70px, tinted location_icon_r.
                AUIconDrawable locationIcon = new AUIconDrawable(templateView.getContext(), new IconPaintBuilder(templateView.getContext().getResources().getColor(R.color.location_icon_r),
                        templateView.getContext().getResources().getDimensionPixelSize(R.dimen.size_70px), com.alipay.mobile.antui.R.string.iconfont_system_map2));
                templateView.msgText.setCompoundDrawablesWithIntrinsicBounds(null, null, locationIcon, null);
            } else {
                AUIconDrawable locationIcon = new AUIconDrawable(templateView.getContext(), new IconPaintBuilder(templateView.getContext().getResources().getColor(R.color.location_icon_l),
                        templateView.getContext().getResources().getDimensionPixelSize(R.dimen.size_70px), com.alipay.mobile.antui.R.string.iconfont_system_map2));
                templateView.msgText.setCompoundDrawablesWithIntrinsicBounds(locationIcon, null, null, null);
            }
            templateView.msgText.setCompoundDrawablePadding(dKi2Padding);
            // The text is forced onto one line and cut with an ellipsis at the end.
            templateView.msgText.setSingleLine(true);
            templateView.msgText.setEllipsize(TextUtils.TruncateAt.END);

            templateView.msgText.setText(wrapperItem.chatMsgTemplateData.messageText);
            // Looked up on every refresh, so a changed setting shows on the next bind.
            boolean enable = LbsInfoUtil.getChatLbsEnabled(templateView.getContext(), this.userId, this.bizId);
            getContentView().setEnabled(enable);
            // Text colour depends on both side and enabled state: white for side 1, black
            // otherwise, each with an Alpha60 variant when disabled.
            if (wrapperItem.record.side==1) {
                if (enable) {
                    templateView.msgText.setTextColor(templateView.getContext().getResources().getColor(R.color.TextColorWhite));
                }else{
                    templateView.msgText.setTextColor(templateView.getContext().getResources().getColor(R.color.TextColorWhiteWhitAlpha60));
                }
            }else{
                if (enable) {
                    templateView.msgText.setTextColor(templateView.getContext().getResources().getColor(R.color.TextColorBlack));
                }else{
                    templateView.msgText.setTextColor(templateView.getContext().getResources().getColor(R.color.TextColorBlackWhitAlpha60));
                }
            }
        }
    }
    @Override
    public final View getContentView() {
        // The text view itself is the content view, so the enabled flag above is set on it.
        return this.templateView.msgText;
    }
}
