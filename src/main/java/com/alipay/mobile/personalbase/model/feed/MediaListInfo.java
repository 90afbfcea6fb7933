/*
 * Models one media attachment of a feed item as a serializable bean: a type string, a source URL,
 * a local file path and a string map of extras. The static factories turn a link card, a share
 * model or a link object into a "link" entry whose extras hold title, description and URL under
 * the three EXT_KEY constants, or, for shared images, an "image" entry whose extras hold width and
 * height under "w" and "h". The getters read these extras back and fall back to null or zero when
 * the map is missing, empty or holds unparsable numbers.
 */
package com.alipay.mobile.personalbase.model.feed;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.model.Link2CardInfo;
import com.alipay.mobile.personalbase.model.ShareModel;
import com.alipay.mobile.personalbase.share.inner.LinkObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Media类型
 * 
 */
public class MediaListInfo implements Serializable {

    // Hot-patch redirect hook; when a patch handles a call, its result is used instead
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = -8350582539042543310L;

    /**
     * Set by the factories to "link" or "image"; stays null when parseShare meets any other share
     * type.
     */
    private String            type;
    private String            src;
    /**
     * Starts as an empty map, but every factory and parseExt replace it with a fresh one, and
     * setExt can make it null.
     */
    private Map<String, String>   ext = new HashMap<String, String>();
    private String            apFilePath;

    public static final String EXT_KEY_WEB_TITLE = "linkTitle";
    public static final String EXT_KEY_WEB_DESC  = "linkDesc";
    public static final String EXT_KEY_WEB_URL   = "linkUrl";

    /**
     * 
     * @param info 消费卡片直接分享模型
     */
    public static MediaListInfo parse2LinkCard(Link2CardInfo info) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{info}, null, changeQuickRedirect, true,
                "parse2LinkCard(com.alipay.mobile.personalbase.model.Link2CardInfo)", new Class[]{Link2CardInfo.class},
                MediaListInfo.class);
        if (proxyResult.isSupported) {
            return (MediaListInfo) proxyResult.result;
        }
        // A null card yields a null result rather than an empty entry; parseShare has no such
        // guard.
        if (info == null)
            return null;
        MediaListInfo mediaListInfo = new MediaListInfo();
        mediaListInfo.setType("link");
        mediaListInfo.setSrc(info.image);
        mediaListInfo.ext = new HashMap<String, String>();
        mediaListInfo.ext.put(EXT_KEY_WEB_TITLE, info.title);
        mediaListInfo.ext.put(EXT_KEY_WEB_DESC, info.desc);
        mediaListInfo.ext.put(EXT_KEY_WEB_URL, info.scheme);
        return mediaListInfo;
    }

    /**
     * shareModel must be non-null because getType is called on it directly. Type 3 builds a link
     * entry from thumb, title, description and URL. Type 9 builds an image entry from the big
     * image and its size. Any other type returns an entry with null type and src and the default
     * empty extras.
     */
    public static MediaListInfo parseShare(ShareModel shareModel) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{shareModel}, null, changeQuickRedirect, true,
                "parseShare(com.alipay.mobile.personalbase.model.ShareModel)", new Class[]{ShareModel.class},
                MediaListInfo.class);
        if (proxyResult.isSupported) {
            return (MediaListInfo) proxyResult.result;
        }
        MediaListInfo mediaListInfo = new MediaListInfo();
        switch (shareModel.getType()) {
            case 3:
                mediaListInfo.setType("link");
                mediaListInfo.setSrc(shareModel.getThumb());
                mediaListInfo.ext = new HashMap<String, String>();
                mediaListInfo.ext.put(EXT_KEY_WEB_TITLE, shareModel.getTitle());
                mediaListInfo.ext.put(EXT_KEY_WEB_DESC, shareModel.getDescription());
                mediaListInfo.ext.put(EXT_KEY_WEB_URL, shareModel.getUrl());
                break;
            case 9:
                mediaListInfo.setType("image");
                mediaListInfo.ext = new HashMap<String, String>();
                mediaListInfo.setSrc(shareModel.getBigImage());
                // parseExt installs its own map, so the extras end up holding only "w" and "h".
                mediaListInfo.parseExt(shareModel.getImageWidth(), shareModel.getImageHeight());
                break;
            default:
                break;

        }
        return mediaListInfo;
    }

    public static MediaListInfo parse2LinkObject(LinkObject linkObject) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{linkObject}, null, changeQuickRedirect, true,
                "parse2LinkObject(com.alipay.mobile.personalbase.share.inner.LinkObject)",
                new Class[]{LinkObject.class}, MediaListInfo.class);
        if (proxyResult.isSupported) {
            return (MediaListInfo) proxyResult.result;
        }
        if (linkObject == null)
            return null;
        MediaListInfo mediaListInfo = new MediaListInfo();
        mediaListInfo.setType("link");
        mediaListInfo.setSrc(linkObject.linkThumbUrl);
        mediaListInfo.ext = new HashMap<String, String>();
        mediaListInfo.ext.put(EXT_KEY_WEB_TITLE, linkObject.linkTitle);
        mediaListInfo.ext.put(EXT_KEY_WEB_DESC, linkObject.linkDesc);
        mediaListInfo.ext.put(EXT_KEY_WEB_URL, linkObject.linkUrl);
        return mediaListInfo;
    }

    /**
     * 获取当前Media 宽高
     */
    public int[] getSize() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getSize()",
                new Class[0], int[].class);
        if (proxyResult.isSupported) {
            return (int[]) proxyResult.result;
        }
        // Falls back to {0, 0} when extras are null or empty. Integer.valueOf on a missing key
        // throws NumberFormatException, so a link entry with no "w" also gives {0, 0}. With w =
        // "640" and h = "480" the result is {640, 480}. If w parses but h is "abc", w is reset to
        // 0 as well.
        int[] result = new int[2];
        if (null != ext && !ext.isEmpty()) {
            try {
                result[0] = Integer.valueOf(ext.get("w"));
                result[1] = Integer.valueOf(ext.get("h"));
            } catch (NumberFormatException nfe) {
                result[0] = 0;
                result[1] = 0;
            }
        }
        return result;
    }

    public String getApFilePath() {
        return apFilePath;
    }

    /**
     * Returns the live map, so changes made by the caller show up in this entry.
     */
    public Map<String, String> getExt() {
        return ext;
    }

    /**
     * 获取当前链接图片链接
     */
    public String getSrc() {
        return src;
    }

    /**
     * 获取当前Media type
     */
    public String getType() {
        return type;
    }

    public String obtainExtLinkDesc() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "obtainExtLinkDesc()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Null when extras are null, empty, or lack the description key, as for an image entry.
        String result = null;
        if (null != ext && !ext.isEmpty()) {
            result = ext.get(EXT_KEY_WEB_DESC);
        }
        return result;
    }

    public String obtainExtLinkTitle() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "obtainExtLinkTitle()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String result = null;
        if (null != ext && !ext.isEmpty()) {
            result = ext.get(EXT_KEY_WEB_TITLE);
        }
        return result;
    }

    public String obtainExtLinkUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "obtainExtLinkUrl()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String result = null;
        if (null != ext && !ext.isEmpty()) {
            result = ext.get(EXT_KEY_WEB_URL);
        }
        return result;
    }

    /**
     * 解析图片宽高为ext
     */
    public void parseExt(int w, int h) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(w), Integer.valueOf(h)}, this, changeQuickRedirect, false,
                "parseExt(int,int)", new Class[]{int.class, int.class}, void.class).isSupported) {
            return;
        }
        // Replaces any existing extras, dropping link keys. Example: w = 720, h = 1280 stores
        // "720" and "1280".
        this.ext = new HashMap<String, String>();
        this.ext.put("w", String.valueOf(w));
        this.ext.put("h", String.valueOf(h));
        setExt(ext);
    }

    public MediaInfoExt parseMediaInfoExt() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "parseMediaInfoExt()", new Class[0], MediaInfoExt.class);
        if (proxyResult.isSupported) {
            return (MediaInfoExt) proxyResult.result;
        }
        MediaInfoExt result = null;
        // Catching Exception also covers a null ext, which makes ext.get throw
        // NullPointerException, so the size falls back to (0, 0) in that case too.
        try {
            result = new MediaInfoExt(Integer.valueOf(ext.get("w")),
                    Integer.valueOf(ext.get("h")));
        } catch (Exception e) {
            result = new MediaInfoExt(0, 0);
        }

        return result;
    }

    public void setApFilePath(String apFilePath) {
        this.apFilePath = apFilePath;
    }

    /**
     * Stores the given reference; null is accepted, and the readers above treat it as "no extras".
     */
    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setType(String type) {
        this.type = type;
    }

}
