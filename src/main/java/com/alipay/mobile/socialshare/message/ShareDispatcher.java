/*
 * Sends shared content into a chat with one target user. shareMessage calls toChatMsg to convert
 * the SocialMediaMessage into a chat message, appends an optional comment as a second text
 * message, hands the list to MessageFactory.addMessage, and reports a result code to the handler.
 * toChatMsg handles only text, image and link objects. For an image given only as raw bytes, it
 * first saves the bytes into the multimedia cache to obtain a local path, and it writes the
 * results back into the caller's ImageObject.
 */
package com.alipay.mobile.socialshare.message;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaCacheService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.cache.APCacheInfo;
import com.alipay.android.phone.mobilecommon.multimedia.api.cache.APCacheSource;
import com.alipay.mobile.common.utils.FileUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.alipay.mobile.personalbase.share.inner.ImageObject;
import com.alipay.mobile.personalbase.share.inner.LinkObject;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;
import com.alipay.mobile.personalbase.share.inner.TextObject;
import com.alipay.mobile.socialchatsdk.chat.sender.MessageFactory;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.AppInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.EmotionMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ImageMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.TextMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.WebPageMediaInfo;

import java.io.File;
import java.util.ArrayList;

public final class ShareDispatcher {
    /**
     * Returns null for media types other than 1, 2 and 4, and for an image whose local path cannot
     * be obtained.
     */
    private static ChatMsgObj toChatMsg(SocialMediaMessage message, String targetUserId, String fromUserId) {
        ChatMsgObj msgObj = null;
        SocialMediaMessage.ISocialMediaObject mediaObject = message.mediaObject;
        if (mediaObject.type() == 1) {
            TextObject textObject = (TextObject) mediaObject;
            // Text maps to chat type "11"; the text itself is also used as the message summary.
            msgObj = MessageFactory.getCommonMsg(targetUserId, "11", new TextMediaInfo(textObject.text), textObject.text);
        } else if (mediaObject.type() == 2) {
            ImageObject imageObject = (ImageObject) mediaObject;
            if (TextUtils.isEmpty(imageObject.imagePath)) {
                // only raw bytes were given: store them in the media cache to obtain a local path
                APCacheSource source = new APCacheSource();
                source.type = 1;
                source.rawData = imageObject.imageData;
                MultimediaCacheService mediaCacheService = (MultimediaCacheService) AlipayApplication.getInstance().getMicroApplicationContext()
                        .findServiceByInterface(MultimediaCacheService.class.getName());
                try {
                    // Path, size and dimensions from the cache are written into the caller's
                    // ImageObject, with width and height read from the "width" and "height" keys
                    // of the extra bundle. If this block throws, the exception is logged and
                    // imagePath keeps whatever was set before the failure.
                    APCacheInfo cacheInfo = mediaCacheService.saveIntoCache(source);
                    imageObject.imagePath = cacheInfo.path;
                    imageObject.size = cacheInfo.length;
                    Bundle bundle = cacheInfo.extra;
                    imageObject.imageWidth = bundle.getInt("width");
                    imageObject.imageHeight = bundle.getInt("height");
                } catch (Exception ex) {
                    SocialLogger.error(ShareLogTags.TAG, ex);
                }
            }
            // A second check is needed because the cache step may have failed to supply a path.
            if (TextUtils.isEmpty(imageObject.imagePath)) {
                SocialLogger.error(ShareLogTags.TAG, "无法获取图片消息的本地路径，无法发送该图片消息");
            } else if (imageObject.hasGif || imageObject.asEmotion) {
                EmotionMediaInfo mediaInfo = new EmotionMediaInfo();
                AppInfo appInfo = null;
                // AppInfo is attached only when a logo or a name is present; a link alone does not
                // create one.
                if (!TextUtils.isEmpty(message.appLogo) || !TextUtils.isEmpty(message.appName)) {
                    appInfo = new AppInfo();
                    appInfo.setLogo(message.appLogo);
                    appInfo.setName(message.appName);
                    appInfo.setLink(message.appLink);
                }
                mediaInfo.setAppInfo(appInfo);
                Uri imageUri = Uri.parse(imageObject.imagePath);
                mediaInfo.localPath = imageUri.getPath();
                mediaInfo.setW(imageObject.imageWidth);
                mediaInfo.setH(imageObject.imageHeight);
                // The emotion id is the MD5 of the file's contents, so the same file always gets
                // the same id.
                mediaInfo.emotionId = FileUtils.md5sum(new File(mediaInfo.localPath));
                mediaInfo.hasGif = imageObject.hasGif;
                mediaInfo.packageId = "FavoriteEmotion";
                mediaInfo.gifSize = imageObject.size;
                msgObj = MessageFactory.getCommonMsg(targetUserId, "13", mediaInfo, "[动画表情]");
            } else {
                ImageMediaInfo mediaInfo = new ImageMediaInfo();
                String path = imageObject.imagePath;
                Uri imageUri = Uri.parse(path);
                if ("file".equalsIgnoreCase(imageUri.getScheme())) {
                    path = path.replaceFirst(imageUri.getScheme() + "://", "");
                }
                mediaInfo.setS("originalImage");
                mediaInfo.setI(path);
                MultimediaImageService service = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext()
                        .findServiceByInterface(MultimediaImageService.class.getName());
                int[] sizes = service.calculateDesWidthHeight(path);
                // If the image service returns no sizes, W and H are left unset on the media info.
                if (sizes != null) {
                    int w = sizes[0];
                    int h = sizes[1];
                    mediaInfo.setW(w);
                    mediaInfo.setH(h);
                }
                // Unlike the common messages, the image message is built with the sender id as
                // well.
                msgObj = MessageFactory.getImageMsg(fromUserId, targetUserId, mediaInfo, false);
            }
        } else if (mediaObject.type() == 4) {
            LinkObject linkObject = (LinkObject) mediaObject;
            WebPageMediaInfo mediaInfo = new WebPageMediaInfo();
            mediaInfo.setDesc(linkObject.linkDesc);
            mediaInfo.setImage(linkObject.linkThumbUrl);
            mediaInfo.setTitle(linkObject.linkTitle);
            msgObj = MessageFactory.getCommonMsg(targetUserId, "1001", mediaInfo, "[链接]" + linkObject.linkTitle);
            // The link URL is set on the chat message itself after it is created, not on the media
            // info.
            msgObj.link = linkObject.linkUrl;
        }
        return msgObj;
    }

    public static void shareMessage(SocialMediaMessage message, String comments, String targetUserId, String fromUserId,
                                    SocialSdkShareService.ShareResultHandler handler) {
        ArrayList<ChatMsgObj> list = new ArrayList<ChatMsgObj>();
        ChatMsgObj chatMsg = toChatMsg(message, targetUserId, fromUserId);
        if (chatMsg != null) {
            list.add(chatMsg);
        }
        // A non-empty comment is always added after the shared content, as a separate text message
        // of type "11".
        if (!TextUtils.isEmpty(comments)) {
            TextMediaInfo mediaInfo = new TextMediaInfo(comments);
            ChatMsgObj msgObj = MessageFactory.getCommonMsg(targetUserId, "11", mediaInfo, comments);
            list.add(msgObj);
        }
        // addMessage is called even when the list is empty.
        MessageFactory.addMessage(list, targetUserId, fromUserId);
        // The reported result depends only on whether the list is empty. For example, an
        // unsupported media type with a comment still yields one message and reports 100.
        if (list.isEmpty()) {
            ShareModelUtils.notifyShareResult(103, "不支持的消息类型", handler);
        } else {
            ShareModelUtils.notifyShareResult(100, "发送成功", handler);
        }
    }
}
