/*
 * Wire protobuf message carrying a service's base information in 33 tagged fields, from appId at
 * tag 1 to labelCodes at tag 33. Every field is public and starts null. Fields are filled by
 * direct assignment, by the copy constructor from another instance, or by fillTagValue, which maps
 * a tag number to its field. equals and hashCode both walk all 33 fields in tag order. hashCode
 * stores its result in the inherited hashCode field and reuses it, so it should be read only after
 * the fields are final. The TAG_ constants, the @ProtoField tags and the fillTagValue cases must
 * all name the same number for each field.
 */
package com.alipay.mobileappconfig.core.model.v96;

import com.alipay.mobileappconfig.biz.rpc.model.app.AppSourceEnum;
import com.alipay.mobileappconfig.biz.rpc.model.app.PBStatus;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 服务的基础信息
 */
public final class PBAppBaseInfo extends Message {

    /**
     * Default values, one per field. Nothing in this class assigns them, so a new or copied
     * instance keeps null in any field not set, and code reading a null field can fall back to the
     * matching constant.
     */
    public static final String DEFAULT_APPID = "";
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_ICOURL = "";
    public static final String DEFAULT_DESC = "";
    public static final String DEFAULT_SLOGAN = "";
    public static final String DEFAULT_VERSION = "";
    public static final String DEFAULT_PKGURL = "";
    public static final String DEFAULT_PKGURLNEW = "";

    /**
     * pkgSize and updateFrequency are the only INT32 fields, and both default to 0.
     */
    public static final Integer DEFAULT_PKGSIZE = 0;

    public static final String DEFAULT_MD5 = "";
    public static final String DEFAULT_INCREMENTPKGURL = "";
    public static final String DEFAULT_H5APPCDNBASEURL = "";
    /**
     * The enum defaults each pick one constant of PBNPkgType, PBStatus, AppSourceEnum or
     * DownloadSceneEnum. Those enum types are the only values fillTagValue accepts for tags 13,
     * 14, 16 and 26.
     */
    public static final PBNPkgType DEFAULT_PKGTYPE = PBNPkgType.nativeApp;
    public static final PBStatus DEFAULT_STATUS = PBStatus.online;
    public static final Boolean DEFAULT_ALIPAYAPP = false;
    public static final AppSourceEnum DEFAULT_APPSOURCE = AppSourceEnum.ALIPAY;
    public static final String DEFAULT_THIRDPKGNAME = "";
    public static final String DEFAULT_SCHEMAURI = "";
    public static final String DEFAULT_PAGEURL = "";
    public static final String DEFAULT_EXTRA = "";
    public static final Boolean DEFAULT_DISPLAY = false;
    public static final Boolean DEFAULT_RECOMMAND = false;
    /**
     * needAuthorize and autoAuthorize default to true, unlike the Boolean defaults above them, so
     * falling back to these constants yields true for both flags.
     */
    public static final Boolean DEFAULT_NEEDAUTHORIZE = true;
    public static final Boolean DEFAULT_AUTOAUTHORIZE = true;
    public static final Boolean DEFAULT_AUTOSTATUS = false;
    public static final DownloadSceneEnum DEFAULT_DOWNLOADSCENE = DownloadSceneEnum.WIFI;
    public static final String DEFAULT_APPICON = "";

    public static final String DEFAULT_APPTAG = "";
    public static final String DEFAULT_APPIDALIAS = "";
    public static final Boolean DEFAULT_TINYAPP = false;

    public static final Integer DEFAULT_UPDATEFREQUENCY = 0;

    /**
     * historyShow is the third Boolean whose default is true; tinyApp, just above, defaults to
     * false.
     */
    public static final Boolean DEFAULT_HISTORYSHOW = true;

    /**
     * Shared empty list from Collections.emptyList. It rejects add and set, so a caller must make
     * its own list before adding label codes.
     */
    public static final List<String> DEFAULT_LABELCODES = Collections.emptyList();

    /**
     * 服务的app id
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String appId;

    /**
     * 服务名称
     */
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String name;

    /**
     * 图标路径
     */
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String icoUrl;

    /**
     * 服务desc
     */
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String desc;

    /**
     * 服务slogan
     */
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String slogan;

    /**
     * 服务版本号
     */
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String version;

    /**
     * 包地址
     */
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String pkgUrl;

    /**
     * 包地址（新包）
     */
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String pkgUrlNew;

    /**
     * Boxed so that an unset size (null) stays distinct from an explicit 0. equals tells null and
     * 0 apart, yet both add 0 to hashCode.
     */
    @ProtoField(tag = 9, type = Datatype.INT32)
    public Integer pkgSize;

    /**
     * 包md5
     */
    @ProtoField(tag = 10, type = Datatype.STRING)
    public String md5;

    /**
     * 增量升级包地址
     */
    @ProtoField(tag = 11, type = Datatype.STRING)
    public String incrementPkgUrl;

    /**
     * 该服务需要使用的h5app运行路径信息
     */
    @ProtoField(tag = 12, type = Datatype.STRING)
    public String h5AppCdnBaseUrl;

    /**
     * 包类型
     */
    @ProtoField(tag = 13, type = Datatype.ENUM)
    public PBNPkgType pkgType;

    /**
     * 服务状态
     */
    @ProtoField(tag = 14, type = Datatype.ENUM)
    public PBStatus status;

    /**
     * 是否内置服务：false-否，true-是
     */
    @ProtoField(tag = 15, type = Datatype.BOOL)
    public Boolean alipayApp;

    /**
     * 服务来源
     */
    @ProtoField(tag = 16, type = Datatype.ENUM)
    public AppSourceEnum appSource;

    /**
     * 第三方包名
     */
    @ProtoField(tag = 17, type = Datatype.STRING)
    public String thirdPkgName;

    /**
     * 服务对应的schemaUri
     */
    @ProtoField(tag = 18, type = Datatype.STRING)
    public String schemaUri;

    /**
     * 服务详情页地址
     */
    @ProtoField(tag = 19, type = Datatype.STRING)
    public String pageUrl;

    /**
     * 扩展字段
     */
    @ProtoField(tag = 20, type = Datatype.STRING)
    public String extra;

    /**
     * 是否展示服务
     */
    @ProtoField(tag = 21, type = Datatype.BOOL)
    public Boolean display;

    /**
     * 是否推荐服务
     */
    @ProtoField(tag = 22, type = Datatype.BOOL)
    public Boolean recommand;

    /**
     * 是否需要授权
     */
    @ProtoField(tag = 23, type = Datatype.BOOL)
    public Boolean needAuthorize;

    /**
     * 是否自动授权
     */
    @ProtoField(tag = 24, type = Datatype.BOOL)
    public Boolean autoAuthorize;

    /**
     * 是否需要自动上下架
     */
    @ProtoField(tag = 25, type = Datatype.BOOL)
    public Boolean autoStatus;

    /**
     * 下载包的使用场景
     */
    @ProtoField(tag = 26, type = Datatype.ENUM)
    public DownloadSceneEnum downloadScene;

    /**
     * Tags 27 to 29 are plain strings. Like the other strings, they start null and are shared by
     * reference in the copy constructor.
     */
    @ProtoField(tag = 27, type = Datatype.STRING)
    public String appIcon;

    @ProtoField(tag = 28, type = Datatype.STRING)
    public String appTag;

    @ProtoField(tag = 29, type = Datatype.STRING)
    public String appIdAlias;

    /**
     * Boxed flag with three states. In hashCode, null adds 0, Boolean false adds 1237 and true
     * adds 1231, so all three hash differently.
     */
    @ProtoField(tag = 30, type = Datatype.BOOL)
    public Boolean tinyApp;

    /**
     * 上报频率(最短时间间隔)
     */
    @ProtoField(tag = 31, type = Datatype.INT32)
    public Integer updateFrequency;

    /**
     * 服务是否历史可见
     */
    @ProtoField(tag = 32, type = Datatype.BOOL)
    public Boolean historyShow;

    /**
     * The only repeated field, held as a List of strings in order. In hashCode a null list adds 1,
     * the same as an empty list's hashCode, so null and empty lists hash alike.
     */
    @ProtoField(tag = 33, type = Datatype.STRING, label = Label.REPEATED)
    public List<String> labelCodes;

    /**
     * Leaves every field null; fields are then set directly or through fillTagValue.
     */
    public PBAppBaseInfo() {
    }

    /**
     * Copies each field from builder after super(builder) has run. A null builder returns early,
     * leaving every field null. Strings, boxed numbers, flags and enums are assigned by reference.
     */
    public PBAppBaseInfo(PBAppBaseInfo builder) {
        super(builder);
        if (builder == null) return;
        this.appId = builder.appId;
        this.name = builder.name;
        this.icoUrl = builder.icoUrl;
        this.desc = builder.desc;
        this.slogan = builder.slogan;
        this.version = builder.version;
        this.pkgUrl = builder.pkgUrl;
        this.pkgUrlNew = builder.pkgUrlNew;
        this.pkgSize = builder.pkgSize;
        this.md5 = builder.md5;
        this.incrementPkgUrl = builder.incrementPkgUrl;
        this.h5AppCdnBaseUrl = builder.h5AppCdnBaseUrl;
        this.pkgType = builder.pkgType;
        this.status = builder.status;
        this.alipayApp = builder.alipayApp;
        this.appSource = builder.appSource;
        this.thirdPkgName = builder.thirdPkgName;
        this.schemaUri = builder.schemaUri;
        this.pageUrl = builder.pageUrl;
        this.extra = builder.extra;
        this.display = builder.display;
        this.recommand = builder.recommand;
        this.needAuthorize = builder.needAuthorize;
        this.autoAuthorize = builder.autoAuthorize;
        this.autoStatus = builder.autoStatus;
        this.downloadScene = builder.downloadScene;
        this.appIcon = builder.appIcon;
        this.appTag = builder.appTag;
        this.appIdAlias = builder.appIdAlias;
        this.tinyApp = builder.tinyApp;
        this.updateFrequency = builder.updateFrequency;
        this.historyShow = builder.historyShow;
        // labelCodes is the only field passed through a helper, copyOf, instead of being assigned
        // directly.
        this.labelCodes = copyOf(builder.labelCodes);
    }

    /**
     * Declared final so the comparison cannot be changed by overriding.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) return true;

        // instanceof is false for null, so equals(null) returns false without touching any field.
        if (!(obj instanceof PBAppBaseInfo)) return false;

        PBAppBaseInfo o = (PBAppBaseInfo) obj;
        // Compares all 33 fields in tag order through the inherited two-argument equals helper.
        // The && chain stops at the first field that differs.
        return equals(appId, o.appId)
                && equals(name, o.name)
                && equals(icoUrl, o.icoUrl)
                && equals(desc, o.desc)
                && equals(slogan, o.slogan)
                && equals(version, o.version)
                && equals(pkgUrl, o.pkgUrl)
                && equals(pkgUrlNew, o.pkgUrlNew)
                && equals(pkgSize, o.pkgSize)
                && equals(md5, o.md5)
                && equals(incrementPkgUrl, o.incrementPkgUrl)
                && equals(h5AppCdnBaseUrl, o.h5AppCdnBaseUrl)
                && equals(pkgType, o.pkgType)
                && equals(status, o.status)
                && equals(alipayApp, o.alipayApp)
                && equals(appSource, o.appSource)
                && equals(thirdPkgName, o.thirdPkgName)
                && equals(schemaUri, o.schemaUri)
                && equals(pageUrl, o.pageUrl)
                && equals(extra, o.extra)
                && equals(display, o.display)
                && equals(recommand, o.recommand)
                && equals(needAuthorize, o.needAuthorize)
                && equals(autoAuthorize, o.autoAuthorize)
                && equals(autoStatus, o.autoStatus)
                && equals(downloadScene, o.downloadScene)
                && equals(appIcon, o.appIcon)
                && equals(appTag, o.appTag)
                && equals(appIdAlias, o.appIdAlias)
                && equals(tinyApp, o.tinyApp)
                && equals(updateFrequency, o.updateFrequency)
                && equals(historyShow, o.historyShow)
                && equals(labelCodes, o.labelCodes);
    }

    /**
     * Builds a base-37 polynomial over the fields in tag order. Each null field adds 0, except
     * labelCodes, which adds 1. The sum is stored in the inherited hashCode field, and later calls
     * return that stored value, so fields changed after the first call do not alter the result.
     */
    @Override
    public final int hashCode() {
        int result = hashCode;
        // Zero marks a hash not yet computed, so an instance whose hash really comes out as 0 is
        // recomputed on every call.
        if (result == 0) {
            // The multiplications may overflow int; the result simply wraps, which is acceptable
            // for a hash.
            result = appId != null ? appId.hashCode() : 0;
            result = result * 37 + (name != null ? name.hashCode() : 0);
            result = result * 37 + (icoUrl != null ? icoUrl.hashCode() : 0);
            result = result * 37 + (desc != null ? desc.hashCode() : 0);
            result = result * 37 + (slogan != null ? slogan.hashCode() : 0);
            result = result * 37 + (version != null ? version.hashCode() : 0);
            result = result * 37 + (pkgUrl != null ? pkgUrl.hashCode() : 0);
            result = result * 37 + (pkgUrlNew != null ? pkgUrlNew.hashCode() : 0);
            result = result * 37 + (pkgSize != null ? pkgSize.hashCode() : 0);
            result = result * 37 + (md5 != null ? md5.hashCode() : 0);
            result = result * 37 + (incrementPkgUrl != null ? incrementPkgUrl.hashCode() : 0);
            result = result * 37 + (h5AppCdnBaseUrl != null ? h5AppCdnBaseUrl.hashCode() : 0);
            result = result * 37 + (pkgType != null ? pkgType.hashCode() : 0);
            result = result * 37 + (status != null ? status.hashCode() : 0);
            result = result * 37 + (alipayApp != null ? alipayApp.hashCode() : 0);
            result = result * 37 + (appSource != null ? appSource.hashCode() : 0);
            result = result * 37 + (thirdPkgName != null ? thirdPkgName.hashCode() : 0);
            result = result * 37 + (schemaUri != null ? schemaUri.hashCode() : 0);
            result = result * 37 + (pageUrl != null ? pageUrl.hashCode() : 0);
            result = result * 37 + (extra != null ? extra.hashCode() : 0);
            result = result * 37 + (display != null ? display.hashCode() : 0);
            result = result * 37 + (recommand != null ? recommand.hashCode() : 0);
            result = result * 37 + (needAuthorize != null ? needAuthorize.hashCode() : 0);
            result = result * 37 + (autoAuthorize != null ? autoAuthorize.hashCode() : 0);
            result = result * 37 + (autoStatus != null ? autoStatus.hashCode() : 0);
            result = result * 37 + (downloadScene != null ? downloadScene.hashCode() : 0);
            result = result * 37 + (appIcon != null ? appIcon.hashCode() : 0);
            result = result * 37 + (appTag != null ? appTag.hashCode() : 0);
            result = result * 37 + (appIdAlias != null ? appIdAlias.hashCode() : 0);
            result = result * 37 + (tinyApp != null ? tinyApp.hashCode() : 0);
            result = result * 37 + (updateFrequency != null ? updateFrequency.hashCode() : 0);
            result = result * 37 + (historyShow != null ? historyShow.hashCode() : 0);
            // With every field null the running value stays 0 through tag 32, and this step gives
            // 0*37+1 = 1. So an empty message hashes to 1, not to the uncomputed marker 0.
            result = result * 37 + (labelCodes != null ? labelCodes.hashCode() : 1);
            hashCode = result;
        }

        return result;
    }

    /**
     * Assigns value to the field for tag and returns this so calls can chain. value must be the
     * field's type (String, Integer, Boolean or the field's enum), or the cast throws
     * ClassCastException. For tags 1 to 32 a null value passes the cast and clears the field. For
     * example, fillTagValue(2, "x") sets name to "x", and fillTagValue(9, "x") throws.
     */
    public final PBAppBaseInfo fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1: this.appId = (String) value; break;
            case 2: this.name = (String) value; break;
            case 3: this.icoUrl = (String) value; break;
            case 4: this.desc = (String) value; break;
            case 5: this.slogan = (String) value; break;
            case 6: this.version = (String) value; break;
            case 7: this.pkgUrl = (String) value; break;
            case 8: this.pkgUrlNew = (String) value; break;
            case 9: this.pkgSize = (Integer) value; break;
            case 10: this.md5 = (String) value; break;
            case 11: this.incrementPkgUrl = (String) value; break;
            case 12: this.h5AppCdnBaseUrl = (String) value; break;
            case 13: this.pkgType = (PBNPkgType) value; break;
            case 14: this.status = (PBStatus) value; break;
            case 15: this.alipayApp = (Boolean) value; break;
            case 16: this.appSource = (AppSourceEnum) value; break;
            case 17: this.thirdPkgName = (String) value; break;
            case 18: this.schemaUri = (String) value; break;
            case 19: this.pageUrl = (String) value; break;
            case 20: this.extra = (String) value; break;
            case 21: this.display = (Boolean) value; break;
            case 22: this.recommand = (Boolean) value; break;
            case 23: this.needAuthorize = (Boolean) value; break;
            case 24: this.autoAuthorize = (Boolean) value; break;
            case 25: this.autoStatus = (Boolean) value; break;
            case 26: this.downloadScene = (DownloadSceneEnum) value; break;
            case 27: this.appIcon = (String) value; break;
            case 28: this.appTag = (String) value; break;
            case 29: this.appIdAlias = (String) value; break;
            case 30: this.tinyApp = (Boolean) value; break;
            case 31: this.updateFrequency = (Integer) value; break;
            case 32: this.historyShow = (Boolean) value; break;
            // The cast to List<String> is unchecked, so element types are not verified here. A
            // list holding non-String items is accepted at this point.
            case 33: this.labelCodes = immutableCopyOf((List<String>) value); break;
            // Tags outside 1 to 33 fall here and are dropped, leaving the message unchanged.
            default: break;
        }
        return this;
    }

    /**
     * proto字段的 field tag
     */
    public static final int TAG_APPID = 1;
    public static final int TAG_NAME = 2;
    public static final int TAG_ICOURL = 3;
    public static final int TAG_DESC = 4;
    public static final int TAG_SLOGAN = 5;
    public static final int TAG_VERSION = 6;
    public static final int TAG_PKGURL = 7;
    public static final int TAG_PKGURLNEW = 8;
    public static final int TAG_PKGSIZE = 9;
    public static final int TAG_MD5 = 10;
    public static final int TAG_INCREMENTPKGURL = 11;
    public static final int TAG_H5APPCDNBASEURL = 12;
    public static final int TAG_PKGTYPE = 13;
    public static final int TAG_STATUS = 14;
    public static final int TAG_ALIPAYAPP = 15;
    public static final int TAG_APPSOURCE = 16;
    public static final int TAG_THIRDPKGNAME = 17;
    public static final int TAG_SCHEMAURI = 18;
    public static final int TAG_PAGEURL = 19;
    public static final int TAG_EXTRA = 20;
    public static final int TAG_DISPLAY = 21;
    public static final int TAG_RECOMMAND = 22;
    public static final int TAG_NEEDAUTHORIZE = 23;
    public static final int TAG_AUTOAUTHORIZE = 24;
    public static final int TAG_AUTOSTATUS = 25;
    public static final int TAG_DOWNLOADSCENE = 26;
    public static final int TAG_APPICON = 27;
    public static final int TAG_APPTAG = 28;
    public static final int TAG_APPIDALIAS = 29;
    public static final int TAG_TINYAPP = 30;
    public static final int TAG_UPDATEFREQUENCY = 31;
    public static final int TAG_HISTORYSHOW = 32;
    public static final int TAG_LABELCODES = 33;
}
