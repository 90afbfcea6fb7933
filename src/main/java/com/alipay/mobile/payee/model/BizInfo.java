/*
 * Holds one configured merchant-service entry: title, subtitle, image, target link, a red-dot flag
 * and the id of the space object it came from. Instances come from two local builders, which
 * return fixed defaults for the signed and unsigned cases, or from parseExtInfo, which copies
 * values out of a string map. equals and hashCode cover all six fields, so two entries can be
 * compared as a whole.
 */
package com.alipay.mobile.payee.model;

import android.content.res.Resources;
import android.support.annotation.NonNull;

import com.alipay.mobile.payee.R;
import com.alipay.mobile.payee.app.Keep;
import com.alipay.mobile.payee.util.stream.Objects;

import java.io.Serializable;
import java.util.Map;

/**
 * 商家服务入口的配置信息
 */
public class BizInfo implements Keep, Serializable {

    public String title;
    public String subtitle;
    public String imageUrl;
    public String url;

    /**
     * Parsed from text, so only the value "true", in any letter case, turns it on.
     */
    public boolean redDotStyle;

    /**
     * Neither local builder sets this, so it stays null there, and a built entry never equals a
     * parsed one whose id is non-null.
     */
    public String objectId;

    /**
     * Returns a signed default with a hardcoded title and link, an empty subtitle and image, and
     * no red dot.
     */
    @NonNull
    public static BizInfo getSignedTitleUrlLocally(Resources resources) {
        BizInfo biz = new BizInfo();
        biz.title = "商家服务";
        biz.subtitle = "";
        biz.imageUrl = "";
        biz.url = "alipays://platformapi/startapp?appId=20000067&url=https%3A%2F%2Frender.alipay.com%2Fp%2Fh5%2Fapp%2Fwww%2Fhome.html%3FchInfo%3Dpayee%26__webview_options__%3D";
        biz.redDotStyle = false;
        return biz;
    }

    /**
     * Same shape as the signed default, but the title is read from a string resource, so resources
     * must be non-null here.
     */
    @NonNull
    public static BizInfo getUnsignedTitleUrlLocally(Resources resources) {
        BizInfo biz = new BizInfo();
        biz.title = resources.getString(R.string.payee_def_unsigned_title);
        biz.subtitle = "";
        biz.imageUrl = "";
        biz.url = "alipays://platformapi/startapp?appId=20000067&url=https%3A%2F%2Fb.alipay.com%2Fsettling%2Ftc%2Fentry.htm%3FchInfo%3Dch_sqmsfxin__spmid_a87.b1601";
        biz.redDotStyle = false;
        return biz;
    }

    /**
     * Copies the values by key, and any missing key leaves its field null. A missing redDotStyle,
     * or any value other than "true", becomes false. The map itself must be non-null.
     */
    @NonNull
    public static BizInfo parseExtInfo(Map<String, String> bizInfo, String spaceObjectId) {
        BizInfo biz = new BizInfo();
        biz.title = bizInfo.get("title");
        biz.subtitle = bizInfo.get("subtitle");
        biz.imageUrl = bizInfo.get("imageUrl");
        biz.url = bizInfo.get("url");
        biz.redDotStyle = Boolean.parseBoolean(bizInfo.get("redDotStyle"));
        biz.objectId = spaceObjectId;
        return biz;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof BizInfo)) {
            return false;
        } else {
            BizInfo biz = (BizInfo) o;
            // Equal only when all six fields match pairwise through the helper Objects.equals.
            return !(
                    !Objects.equals(title, biz.title)
                            || !Objects.equals(subtitle, biz.subtitle)
                            || !Objects.equals(imageUrl, biz.imageUrl)
                            || !Objects.equals(url, biz.url)
                            || !Objects.equals(redDotStyle, biz.redDotStyle)
                            || !Objects.equals(objectId, biz.objectId)
            );
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal entries hash alike.
        return Objects.hash(title, subtitle, imageUrl, url, redDotStyle, objectId);
    }

    @Override
    public String toString() {
        return "BizInfo{" +
                "title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", url='" + url + '\'' +
                ", redDotStyle='" + redDotStyle + '\'' +
                ", objectId='" + objectId + '\'' +
                '}';
    }

}
