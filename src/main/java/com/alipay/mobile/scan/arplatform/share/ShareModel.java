/*
 * Holds the inputs for an AR share as public, mutable fields, filled in through a fluent Builder.
 * Each setter writes one field into a single ShareModel that the builder creates up front, then
 * returns the builder so calls can be chained. build() returns that same instance, so calling it
 * twice gives one shared object, and any later setter call still changes what was already
 * returned.
 */
package com.alipay.mobile.scan.arplatform.share;

import android.graphics.Bitmap;

import com.alipay.instantrun.ChangeQuickRedirect;

/**
 * ar sdk 分享功能参数
 */
public class ShareModel {
    public String arAppId;
    public String title;
    public String content;
    /**
     * Primitive int, so it reads 0 when the builder never sets it; callers cannot tell "unset"
     * apart from an explicit 0.
     */
    public int shareType;
    public String picPath;
    public Bitmap thumbnail;
    public String videoPath;
    public String url;

    public String preText;
    public String preTitle;
    /**
     * Boxed Long, unlike shareType, so it stays null when never set and can be told apart from 0.
     */
    public Long parResId;
    public String endText;
    public String shareToken;
    public String shortLink;

    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created when the builder is constructed; every setter mutates this one object instead of
         * copying values at build time.
         */
        private ShareModel shareModel = new ShareModel();

        public Builder arAppId(String arAppId) {
            shareModel.arAppId = arAppId;
            return this;
        }

        public Builder title(String title) {
            shareModel.title = title;
            return this;
        }

        public Builder content(String content) {
            shareModel.content = content;
            return this;
        }

        public Builder shareType(int shareType) {
            shareModel.shareType = shareType;
            return this;
        }

        public Builder picPath(String picPath) {
            shareModel.picPath = picPath;
            return this;
        }

        public Builder videoPath(String videoPath) {
            shareModel.videoPath = videoPath;
            return this;
        }

        public Builder thumbnail(Bitmap thumbnail) {
            shareModel.thumbnail = thumbnail;
            return this;
        }

        public Builder url(String url) {
            shareModel.url = url;
            return this;
        }

        public Builder preText(String preText) {
            shareModel.preText = preText;
            return this;
        }

        public Builder preTitle(String preTitle) {
            shareModel.preTitle = preTitle;
            return this;
        }

        public Builder parResId(Long parResId) {
            shareModel.parResId = parResId;
            return this;
        }

        public Builder endText(String endText) {
            shareModel.endText = endText;
            return this;
        }

        public Builder shareToken(String shareToken) {
            shareModel.shareToken = shareToken;
            return this;
        }

        public Builder shortLink(String shortLink) {
            shareModel.shortLink = shortLink;
            return this;
        }

        /**
         * Performs no validation: unset String, Bitmap and Long fields stay null, and shareType
         * stays 0.
         */
        public ShareModel build() {
            return shareModel;
        }
    }
}
