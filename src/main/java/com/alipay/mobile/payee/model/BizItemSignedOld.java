/*
 * Describes one merchant-service column parsed from a string map. It is either a content item,
 * with position, title, image and link, or a red-dot item that names the referenceId of the
 * content it marks. isRedDotJudgedByOriginalCdpData tells the two apart by whether
 * redDotForReferenceId is non-empty. parseExtInfo uses that test to store the space object id in
 * the matching Internal field. Internal also holds the merged red-dot flag that
 * BizInfoSignedOld.findRedDots sets, and equality includes it.
 */
package com.alipay.mobile.payee.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.payee.app.Keep;
import com.alipay.mobile.payee.util.stream.Objects;

import java.io.Serializable;
import java.util.Map;

/**
 * 已签约商家服务中每一栏目的配置信息
 */
public class BizItemSignedOld implements Keep, Serializable {

    /**
     * The id that red-dot items point at through redDotForReferenceId. It is left out of equals.
     */
    public String referenceId;
    /**
     * A 1-based slot; legal values are 1..BizInfoSignedOld.COUNT. It stays 0 when the map value is
     * missing or not an integer, and checkLegality rejects 0.
     */
    public int position;
    public String title;
    public String imageUrl;
    public String url;
    /**
     * The group heading. equals and hashCode here leave it out, so BizInfoSignedOld compares it
     * separately.
     */
    public String topTitle;
    public String redDotForReferenceId;

    /**
     * State computed after parsing instead of being read from the map. Parsing and merging fill in
     * its fields.
     */
    public final Internal mInternal = new Internal();

    @NonNull
    public static BizItemSignedOld parseExtInfo(@NonNull Map<String, String> extInfo, @Nullable String spaceObjectId) {
        BizItemSignedOld biz = new BizItemSignedOld();
        biz.referenceId = extInfo.get("referenceId");
        // Integer.parseInt throws NumberFormatException on null or non-numeric text. Catching and
        // logging it lets the rest of the item still be built.
        try {
            biz.position = Integer.parseInt(extInfo.get("position"));
        } catch (NumberFormatException e) {
            LoggerFactory.getTraceLogger().error(BizItemSignedOld.class.getSimpleName(), extInfo.get("position") + "@Integer.parseInt", e);
        }
        biz.title = extInfo.get("title");
        biz.imageUrl = extInfo.get("imageUrl");
        biz.url = extInfo.get("url");
        biz.topTitle = extInfo.get("topTitle");
        biz.redDotForReferenceId = extInfo.get("redDotForReferenceId");

        // The object id goes into exactly one Internal field, chosen by item kind. findRedDots
        // later copies a red dot's id onto the content it marks.
        if (biz.isRedDotJudgedByOriginalCdpData()) {
            biz.mInternal.redDotObjectId = spaceObjectId;
        } else {
            biz.mInternal.contentObjectId = spaceObjectId;
        }
        return biz;
    }

    /**
     * Red-dot items always pass. Content items need a position in 1..COUNT and a non-empty title,
     * image and link. Example: position 4, or an empty url, fails.
     */
    public boolean checkLegality() {
        return isRedDotJudgedByOriginalCdpData()
                || (position > 0 && position <= BizInfoSignedOld.COUNT
                    && !TextUtils.isEmpty(title)
                    && !TextUtils.isEmpty(imageUrl)
                    && !TextUtils.isEmpty(url)
                );
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof BizItemSignedOld)) {
            return false;
        } else {
            BizItemSignedOld biz = (BizItemSignedOld) o;
            // Compares position, title, image, link and Internal. referenceId, topTitle and
            // redDotForReferenceId are not compared.
            return !(
                    position != biz.position
                            || !Objects.equals(title, biz.title)
                            || !Objects.equals(imageUrl, biz.imageUrl)
                            || !Objects.equals(url, biz.url)
                            || !Objects.equals(mInternal, biz.mInternal)
            );
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(position, title, imageUrl, url, mInternal);
    }

    /**
     * True when redDotForReferenceId is non-null and non-empty.
     */
    public boolean isRedDotJudgedByOriginalCdpData() {
        return !TextUtils.isEmpty(redDotForReferenceId);
    }

    @Override
    public String toString() {
        return "BizItemSigned{" +
                "referenceId='" + referenceId + '\'' +
                ", position=" + position +
                ", title='" + title + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", url='" + url + '\'' +
                ", topTitle='" + topTitle + '\'' +
                ", redDotForReferenceId='" + redDotForReferenceId + '\'' +
                ", mInternal=" + mInternal +
                '}';
    }

    /**
     * State derived during parsing and red-dot merging rather than read from the item's map.
     */
    public static class Internal implements Keep, Serializable {

        /** 合并红点后该栏目是否最终显示红点 */
        public boolean finallyShowRedDotAfterMerged;

        /**
         * Set by parseExtInfo only for content items.
         */
        public String contentObjectId;
        /**
         * Set at parse time on red-dot items, then copied onto a content item when findRedDots
         * marks it.
         */
        public String redDotObjectId;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (!(o instanceof Internal)) {
                return false;
            } else {
                Internal that = (Internal) o;
                return !(
                        finallyShowRedDotAfterMerged != that.finallyShowRedDotAfterMerged
                                || !Objects.equals(contentObjectId, that.contentObjectId)
                                || !Objects.equals(redDotObjectId, that.redDotObjectId)
                );
            }
        }

        @Override
        public int hashCode() {
            return Objects.hash(finallyShowRedDotAfterMerged, contentObjectId, redDotObjectId);
        }

        @Override
        public String toString() {
            return "Internal{" +
                    "finallyShowRedDotAfterMerged=" + finallyShowRedDotAfterMerged +
                    ", contentObjectId='" + contentObjectId + '\'' +
                    ", redDotObjectId='" + redDotObjectId + '\'' +
                    '}';
        }

    }

}
