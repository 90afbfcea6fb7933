/*
 * Turns one saved favorite into a social-share message and sends it to a person or group. The
 * constructor chooses the message's media object from the favorite's type string. share() builds
 * the share target from the attach model and opens the share service's dialog with that message.
 * After a successful share it forwards the favorite to the conversation and reports the result to
 * the listener. share() relies on the message, favorite and attach model that the constructor
 * stored.
 */
package com.alipay.android.phone.personalapp.favorite.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.personalapp.favorite.AlipayUtils;
import com.alipay.android.phone.personalapp.favorite.R;
import com.alipay.android.phone.personalapp.favorite.dao.MyCollectionVO;
import com.alipay.android.phone.personalapp.favorite.model.MsgAttachModel;
import com.alipay.android.phone.personalapp.favorite.service.SendMessageInfo;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.alipay.mobile.personalbase.share.inner.ImageObject;
import com.alipay.mobile.personalbase.share.inner.LinkObject;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;
import com.alipay.mobile.personalbase.share.inner.TextObject;
import com.alipay.mobile.personalbase.share.inner.VideoObject;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;

import java.util.ArrayList;
import java.util.List;

public class ConversationDialog {
    private MyCollectionVO collection;
    private SocialMediaMessage message;
    private MsgAttachModel attachModel;
    private Context context;
    /**
     * Optional. It is told true when the favorite was sent after a successful share, and false
     * when sending failed or no share service was found. It is not called when the share is
     * canceled.
     */
    private AfterOkButtonClick listener;

    public interface AfterOkButtonClick {
        void afterButtonClick(boolean ok);
    }

    public ConversationDialog(Context context, MyCollectionVO item, 
            AfterOkButtonClick listener, MsgAttachModel model) {
        collection = item;
        this.context = context;
        this.attachModel = model;
        this.listener = listener;
        message = new SocialMediaMessage();

        // Type strings are compared case-sensitively, and TextUtils.equals accepts a null type,
        // which falls through to the final plain-text branch.
        if (TextUtils.equals(collection.type, "TEXT") ) {
            // 文字
            TextObject textObx = new TextObject();
            textObx.text = collection.objContent;
            message.mediaObject = textObx;
        } else if (TextUtils.equals(collection.type, "IMAGE") ) {
            // 图片
            try {
                ImageObject imageObj = new ImageObject();
                // Sizes arrive as decimal strings and are truncated, so "720.0" becomes 720. A
                // missing or malformed size is caught here, and then the message is left
                // with no media object.
                imageObj.imageHeight = 
                        (int) Double.parseDouble(collection.height);
                imageObj.imageWidth = 
                        (int) Double.parseDouble(collection.width);
                imageObj.imageUrl = collection.link;
                message.mediaObject = imageObj;
            } catch (NumberFormatException | NullPointerException e) {
                LogCatLog.w("ConversationDialog", e);
            }
        } else if (TextUtils.equals(collection.type, "SIGHT") ) {
            // 录制的视频
            try {
                // SIGHT and VIDEO both become video objects that use the link as the cloud id.
                // They differ in the record flag, and VIDEO also uses the link as its thumbnail.
                VideoObject videoObj = new VideoObject();
                videoObj.isAlipayRecordVideo = true;
                videoObj.videoHeight = (int) 
                        Double.parseDouble(collection.height);
                videoObj.videoWidth = (int) 
                        Double.parseDouble(collection.width);
                videoObj.videoClouId = collection.link;
                message.mediaObject = videoObj;
            } catch (NumberFormatException | NullPointerException e) {
                LogCatLog.w("ConversationDialog", e);
            }
        } else if (TextUtils.equals(collection.type, "VIDEO") ) {
            // 视频
            try {
                VideoObject videoObj = new VideoObject();
                videoObj.isAlipayRecordVideo = false;
                videoObj.videoWidth = (int) 
                        Double.parseDouble(collection.width);
                videoObj.videoHeight = (int) 
                        Double.parseDouble(collection.height);
                videoObj.videoClouId = collection.link;
                videoObj.videoThumb = collection.link;
                message.mediaObject = videoObj;
            } catch (Exception e) {
                LogCatLog.w("ConversationDialog", e);
            }
        } else if (TextUtils.equals(collection.type, "GEO") ){
            // 位置
            TextObject textObject = new TextObject();
            // Location items are sent as text: the bracketed position label from resources,
            // followed by the source field.
            textObject.text = context.getString(R.string.position_bracket) + collection.objSource;
            message.mediaObject = textObject;
        } else if (TextUtils.equals(collection.type, "LINK") ) {
            // 链接
            LinkObject linkObject = new LinkObject();
            linkObject.linkTitle = collection.objTitle;
            linkObject.linkThumbUrl = collection.objImg;
            linkObject.linkUrl = collection.link;
            linkObject.linkDesc = collection.objContent;
            message.mediaObject = linkObject;
        } else if (TextUtils.equals(collection.type, "MUSIC") ) {
            // 音乐
            message.mediaObject = new TextObject();
            // The text is label + title + " - " + content, so a title of "Song" and content of
            // "Artist" give the label followed by "Song - Artist". A null title adds nothing, and
            // a null content also drops the separator.
            String title = AlipayUtils.getResourceString(R.string.music_bracket);
            String objTitle = (collection.objTitle != null) ? collection.objTitle : "";
            title += objTitle;
            String objContent = (collection.objContent != null) ? " - " + collection.objContent : "";
            title += objContent;
            ((TextObject) message.mediaObject).text = title;
        } else { // default TEXT
            TextObject textObx = new TextObject();
            textObx.text = collection.objContent;
            message.mediaObject = textObx;
        }
    }

    public final void share() {
        Bundle summary = new Bundle();
        String id;
        int target_type;

        // Only userType "1" addresses a single user by userId; any other value, null included,
        // addresses a group by groupId.
        if (TextUtils.equals("1", attachModel.userType)) {
            target_type = 1; // USER_TYPE
            id = attachModel.userId;
        } else {
            target_type = 2; // GROUP_TYPE
            id = attachModel.groupId;
        }
        ShareTarget target = new ShareTarget(target_type, id,  
                attachModel.name, attachModel.logo, attachModel.num);

        // The share dialog gets the preselected target under "shareTarget" and the showExtra flag
        // through this bundle.
        summary.putSerializable("shareTarget", target);
        summary.putBoolean("showExtra", true);

        // 获取ShareService
        SocialSdkShareService shareService = (SocialSdkShareService)
                AlipayUtils.getExtService(SocialSdkShareService.class);
        // Without a share service no dialog opens, and the listener gets false at once.
        if (shareService != null) {
            // Captured so that the success callback sends to the same id the target was built
            // with.
            final String conversationId = id;
            shareService.showShareDialog(message, summary, 
                    new SocialSdkShareService.ShareResultHandler() {
                @Override
                public final void onShareSucceed(Bundle context) {
                    // A null result bundle is swapped for an empty one, so extraInfo becomes null
                    // instead of the lookup throwing.
                    if (context == null) {
                        context = new Bundle();
                    }
                    List<MyCollectionVO> list = 
                            new ArrayList<MyCollectionVO>();
                    list.add(collection);
                    String extraInfo = context.getString("extra");
                    // Only this one favorite is sent, wrapped in a list, and the boolean result
                    // goes straight to the listener.
                    boolean success = SendMessageInfo.sendCollectionsToConversation(
                            list, conversationId, 
                            attachModel.userType,
                            extraInfo);
                    if (listener != null) {
                        if (success) {
                            listener.afterButtonClick(true);
                        } else {
                            listener.afterButtonClick(false);
                        }
                    }

                }

                @Override
                public final void onShareCanceled(Bundle context) {
                }

                @Override
                public final boolean onTargetSelected(Activity ctx, Bundle extra) {
                    return false;
                }
            });
        } else if (listener != null) {
            listener.afterButtonClick(false);
        }
    }

}
