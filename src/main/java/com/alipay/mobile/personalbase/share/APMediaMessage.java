package com.alipay.mobile.personalbase.share;

import android.os.Bundle;

/**
 * A message another app shares through the share SDK: title, description, thumbnail and one
 * media object (text, image, web page, fund, stock, goods). Builder reads and writes it as the
 * share intent's bundle; the media object is named by its class in the bundle.
 */
public class APMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public String thumbUrl;
    public IMediaObject mediaObject;

    /** The media object's kind, 0 without one. */
    public int getType() {
        return mediaObject == null ? 0 : mediaObject.type();
    }

    /** One kind of shared content. */
    public interface IMediaObject {
        boolean checkArgs();

        void serialize(Bundle bundle);

        int type();

        void unserialize(Bundle bundle);
    }

    public static class Builder {

        public static Bundle toBundle(APMediaMessage message) {
            Bundle bundle = new Bundle();
            bundle.putString(ShareConstants.EXTRA_AP_OBJECT_TITLE, message.title);
            bundle.putString(ShareConstants.EXTRA_AP_OBJECT_DESCRIPTION, message.description);
            bundle.putByteArray(ShareConstants.EXTRA_AP_OBJECT_THUMB_DATA, message.thumbData);
            bundle.putString(ShareConstants.EXTRA_AP_OBJECT_THUMB_URL, message.thumbUrl);
            if (message.mediaObject != null) {
                bundle.putString(ShareConstants.EXTRA_AP_OBJECT_IDENTIFIER, message.mediaObject.getClass().getName());
                message.mediaObject.serialize(bundle);
            }
            return bundle;
        }

        /** The message of a share bundle; without a known media object class it has none. */
        public static APMediaMessage fromBundle(Bundle bundle) {
            APMediaMessage message = new APMediaMessage();
            message.title = bundle.getString(ShareConstants.EXTRA_AP_OBJECT_TITLE);
            message.description = bundle.getString(ShareConstants.EXTRA_AP_OBJECT_DESCRIPTION);
            message.thumbData = bundle.getByteArray(ShareConstants.EXTRA_AP_OBJECT_THUMB_DATA);
            message.thumbUrl = bundle.getString(ShareConstants.EXTRA_AP_OBJECT_THUMB_URL);
            String identifier = bundle.getString(ShareConstants.EXTRA_AP_OBJECT_IDENTIFIER);
            IMediaObject media = newMediaObject(identifier);
            if (media != null) {
                media.unserialize(bundle);
                message.mediaObject = media;
            }
            return message;
        }

        /** Only this package's media classes are made: a bundle from another app names no other class. */
        private static IMediaObject newMediaObject(String className) {
            if (className == null) {
                return null;
            }
            String simple = className.substring(className.lastIndexOf('.') + 1);
            if (APTextObject.class.getSimpleName().equals(simple)) {
                return new APTextObject();
            } else if (APImageObject.class.getSimpleName().equals(simple)) {
                return new APImageObject();
            } else if (APWebPageObject.class.getSimpleName().equals(simple)) {
                return new APWebPageObject();
            } else if (APFundObject.class.getSimpleName().equals(simple)) {
                return new APFundObject();
            } else if (APStockObject.class.getSimpleName().equals(simple)) {
                return new APStockObject();
            } else if (APTaobaoGoodsObject.class.getSimpleName().equals(simple)) {
                return new APTaobaoGoodsObject();
            }
            return null;
        }
    }
}
