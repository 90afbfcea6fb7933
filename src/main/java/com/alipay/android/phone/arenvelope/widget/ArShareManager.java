/*
 * Share helpers for an AR red envelope. They decide, per int share-target code, whether a short
 * link or a picture is used, encode a bitmap to PNG bytes, and copy a ShareContent. needShortLink
 * and needSharePictureToWeixin test the code against fixed sets. The three codes in the picture
 * check are all among the eight codes for which needShortLink answers false.
 */
package com.alipay.android.phone.arenvelope.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.framework.service.ShareService;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ArShareManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Callback reporting whether a short-link query succeeded, with an error code and message.
     */
    public interface ShortLinkListener {
        void onGetResult(boolean success, String errorCode, String message);
    }

    public ArShareManager(Context context) {
    }

    private void shareWithShortLink(ShareService shareService, ShareContent shareContent, boolean needPicShare, int shareTarget, String shortLink) {
    }

    private void queryShortLink(String longLink, ShortLinkListener listener) {
    }

    private ShareContent getShareContent(ShareContent baseShareContent, boolean needPicShare, int shareTarget) {
        return null;
    }

    /**
     * Returns false for exactly eight codes and true for every other int. Example: 8 gives false,
     * 32769 gives false, and 4 gives true.
     */
    private boolean needShortLink(int shareTarget) {
        return (shareTarget == 16384 || shareTarget == 1024 || shareTarget == 2048 || shareTarget == 8192 || shareTarget == 8 || shareTarget == 32768 || shareTarget == 32769 || shareTarget == 16) ? false : true;
    }

    /**
     * True only for 32768, 32769 and 16. needShortLink returns false for each of these, so a
     * target that shares a picture this way never asks for a short link.
     */
    private boolean needSharePictureToWeixin(int target) {
        return target == 32768 || target == 32769 || target == 16;
    }

    public static String createCrowdSchema(String fileName) {
        return "";
    }

    private String getShareString(boolean needPicShare, String shortLink) {
        return "";
    }

    private byte[] bitmap2Bytes(Bitmap bitmap) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, "bitmap2Bytes(android.graphics.Bitmap)", new Class[]{Bitmap.class}, new byte[0].getClass());
        if (proxy.isSupported) {
            return (byte[]) proxy.result;
        }
        // PNG is lossless, so the quality value 100 does not change the output. The whole image is
        // encoded in memory, and a null bitmap throws NullPointerException.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        return output.toByteArray();
    }

    public void simpleShareArEnvelope(String shareTarget, ShareContent shareContent, File file, String fileName, boolean sync) {
    }

    private ShareContent cloneShareContent(ShareContent shareContent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{shareContent}, this, changeQuickRedirect, false, "cloneShareContent(com.alipay.mobile.common.share.ShareContent)", new Class[]{ShareContent.class}, ShareContent.class);
        if (proxy.isSupported) {
            return (ShareContent) proxy.result;
        }
        // Builds a fresh ShareContent by passing nine getter values to the matching setters. Any
        // property not listed here keeps its default in the copy. A null argument throws
        // NullPointerException at the first getter.
        ShareContent cloneShareContent = new ShareContent();
        cloneShareContent.setTitle(shareContent.getTitle());
        cloneShareContent.setIconUrl(shareContent.getIconUrl());
        cloneShareContent.setImage(shareContent.getImage());
        cloneShareContent.setExtraInfo(shareContent.getExtraInfo());
        cloneShareContent.setContent(shareContent.getContent());
        cloneShareContent.setContentType(shareContent.getContentType());
        cloneShareContent.setImgUrl(shareContent.getImgUrl());
        cloneShareContent.setLocalImageUrl(shareContent.getLocalImageUrl());
        cloneShareContent.setUrl(shareContent.getUrl());
        return cloneShareContent;
    }

    public void doShare(String envelopeTitle, String schemeUrl, ShareContent shareContent, Bitmap bitmap, String shareTarget, boolean sync) {
    }

    public void doShare(String envelopeTitle, String schemeUrl, ShareContent shareContent, Bitmap bitmap, String shareTarget, boolean sync, String key, String type, boolean needShortLink) {
    }

    public void doShare(String schemeUrl, ShareContent shareContent, Bitmap bitmap, String shareTarget, boolean sync) {
    }

    public void doShare(String schemeUrl, ShareContent shareContent, Bitmap bitmap, String shareTarget, boolean sync, String key, String type, boolean needShortLink) {
    }

    public void shareArEnvelope(String title, String redPacketContent, String shareCover) {
    }

    public void shareArEnvelope(String title, String redPacketContent, String shareCover, String wishCode, String templateId, boolean sync) {
    }
}
