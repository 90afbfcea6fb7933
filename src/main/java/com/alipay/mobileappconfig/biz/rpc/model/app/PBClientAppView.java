/*
 * Holds one app's record as a Wire protobuf message of 31 optional fields. Each field is public
 * and tagged 1 to 31 by its @ProtoField annotation, with a TAG_ constant of the same number.
 * Values arrive by direct assignment, by tag number through fillTagValue, or from another instance
 * through the copy constructor. equals and hashCode walk the same fields in the same tag order.
 * hashCode stores its result in the inherited hashCode field, so later calls return that value
 * without reading the fields again. Nothing here validates values: any field may stay null, and
 * the casts in fillTagValue are the only type check.
 */
package com.alipay.mobileappconfig.biz.rpc.model.app;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 这个对象ICONURL==图标URL;NAME==名称;SCHEMEURI==URI;appID==应用ID
 */
public final class PBClientAppView extends Message {
    /**
     * Empty-string defaults for all 17 string fields. No constructor here assigns them, so a
     * string field that is never set reads as null, not as this value.
     */
    public static final String DEFAULT_APPID = "";

    public static final String DEFAULT_DESC = "";

    public static final String DEFAULT_EXTPROPERTIES = "";

    public static final String DEFAULT_EXTRA = "";

    public static final String DEFAULT_H5APPCDNBASEURL = "";

    public static final String DEFAULT_ICONURL = "";

    public static final String DEFAULT_INCREMENTPKGURL = "";

    public static final String DEFAULT_MD5 = "";

    public static final String DEFAULT_NAME = "";

    public static final String DEFAULT_PAGEURL = "";

    public static final String DEFAULT_PKGURL = "";

    public static final String DEFAULT_PKGURLNEW = "";

    public static final String DEFAULT_SCHEMEURI = "";

    public static final String DEFAULT_SLOGAN = "";

    public static final String DEFAULT_STAGEEXTPROP = "";

    public static final String DEFAULT_THIRDPKGNAME = "";

    public static final String DEFAULT_VERSION = "";

    public static final int TAG_ALIPAYAPP = 15;

    public static final int TAG_APPID = 2;

    public static final int TAG_APPSOURCE = 31;

    public static final int TAG_AUTOAUTHORIZE = 20;

    public static final int TAG_AUTOSTATUS = 14;

    public static final int TAG_BIZOPTIONMAP = 27;

    public static final int TAG_DESC = 6;

    public static final int TAG_DISPLAY = 12;

    public static final int TAG_EXTPROPERTIES = 25;

    public static final int TAG_EXTRA = 23;

    public static final int TAG_H5APPCDNBASEURL = 28;

    public static final int TAG_ICONURL = 7;

    public static final int TAG_ID = 1;

    public static final int TAG_INCREMENTPKGURL = 30;

    public static final int TAG_MD5 = 22;

    public static final int TAG_MOVABLE = 13;

    public static final int TAG_NAME = 3;

    public static final int TAG_NEEDAUTHORIZE = 19;

    public static final int TAG_PAGEURL = 24;

    public static final int TAG_PKGSIZE = 8;

    public static final int TAG_PKGTYPE = 10;

    public static final int TAG_PKGURL = 9;

    public static final int TAG_PKGURLNEW = 29;

    public static final int TAG_RANK = 21;

    public static final int TAG_RECOMMEND = 18;

    public static final int TAG_SCHEMEURI = 17;

    public static final int TAG_SLOGAN = 5;

    public static final int TAG_STAGEEXTPROP = 26;

    public static final int TAG_STATUS = 11;

    public static final int TAG_THIRDPKGNAME = 16;

    public static final int TAG_VERSION = 4;

    /**
     * Defaults for the numeric and enum fields. As with the string defaults, no code here writes
     * them into a field, so id, pkgSize, rank, pkgType, status and appSource stay null until set.
     */
    public static final Integer DEFAULT_ID = 0;

    public static final Integer DEFAULT_PKGSIZE = 0;

    public static final PBPkgType DEFAULT_PKGTYPE = PBPkgType.H5App;

    public static final PBStatus DEFAULT_STATUS = PBStatus.online;

    /**
     * Five of the seven Boolean defaults are true. A caller that reads a null Boolean field as
     * false therefore gets the opposite of DEFAULT_DISPLAY, DEFAULT_ALIPAYAPP, DEFAULT_RECOMMEND,
     * DEFAULT_NEEDAUTHORIZE and DEFAULT_AUTOAUTHORIZE.
     */
    public static final Boolean DEFAULT_DISPLAY = true;

    public static final Boolean DEFAULT_MOVABLE = false;

    public static final Boolean DEFAULT_AUTOSTATUS = false;

    public static final Boolean DEFAULT_ALIPAYAPP = true;

    public static final Boolean DEFAULT_RECOMMEND = true;

    public static final Boolean DEFAULT_NEEDAUTHORIZE = true;

    public static final Boolean DEFAULT_AUTOAUTHORIZE = true;

    public static final Integer DEFAULT_RANK = 0;

    /**
     * Collections.emptyList() is immutable, so adding to this shared constant throws
     * UnsupportedOperationException.
     */
    public static final List<PBMap> DEFAULT_BIZOPTIONMAP = Collections.emptyList();

    public static final AppSourceEnum DEFAULT_APPSOURCE = AppSourceEnum.ALIPAY;

    /**
     * Fields are declared in tag order 1 to 31 with no gaps. The copy constructor, equals and
     * hashCode visit them in that same order, and hashCode weights each field by its position in
     * it.
     */
    @ProtoField(tag = 1, type = Datatype.INT32)
    public Integer id;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String appId;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String name;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String version;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public String slogan;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public String desc;

    @ProtoField(tag = 7, type = Datatype.STRING)
    public String iconUrl;

    @ProtoField(tag = 8, type = Datatype.INT32)
    public Integer pkgSize;

    @ProtoField(tag = 9, type = Datatype.STRING)
    public String pkgUrl;

    @ProtoField(tag = 10, type = Datatype.ENUM)
    public PBPkgType pkgType;

    @ProtoField(tag = 11, type = Datatype.ENUM)
    public PBStatus status;

    @ProtoField(tag = 12, type = Datatype.BOOL)
    public Boolean display;

    @ProtoField(tag = 13, type = Datatype.BOOL)
    public Boolean movable;

    @ProtoField(tag = 14, type = Datatype.BOOL)
    public Boolean autoStatus;

    @ProtoField(tag = 15, type = Datatype.BOOL)
    public Boolean alipayApp;

    @ProtoField(tag = 16, type = Datatype.STRING)
    public String thirdPkgName;

    @ProtoField(tag = 17, type = Datatype.STRING)
    public String schemeUri;

    @ProtoField(tag = 18, type = Datatype.BOOL)
    public Boolean recommend;

    @ProtoField(tag = 19, type = Datatype.BOOL)
    public Boolean needAuthorize;

    @ProtoField(tag = 20, type = Datatype.BOOL)
    public Boolean autoAuthorize;

    @ProtoField(tag = 21, type = Datatype.INT32)
    public Integer rank;

    @ProtoField(tag = 22, type = Datatype.STRING)
    public String md5;

    @ProtoField(tag = 23, type = Datatype.STRING)
    public String extra;

    @ProtoField(tag = 24, type = Datatype.STRING)
    public String pageUrl;

    @ProtoField(tag = 25, type = Datatype.STRING)
    public String extProperties;

    @ProtoField(tag = 26, type = Datatype.STRING)
    public String stageExtProp;

    /**
     * The only repeated field, a list of PBMap messages. It is also the only field whose null
     * value adds 1 instead of 0 in hashCode.
     */
    @ProtoField(tag = 27, label = Label.REPEATED)
    public List<PBMap> bizOptionMap;

    @ProtoField(tag = 28, type = Datatype.STRING)
    public String h5AppCdnBaseUrl;

    @ProtoField(tag = 29, type = Datatype.STRING)
    public String pkgUrlNew;

    @ProtoField(tag = 30, type = Datatype.STRING)
    public String incrementPkgUrl;

    @ProtoField(tag = 31, type = Datatype.ENUM)
    public AppSourceEnum appSource;

    /**
     * Leaves every field null. Set fields through the public fields or fillTagValue before the
     * first hashCode call, because that first result is cached.
     */
    public PBClientAppView() {
    }

    /**
     * Copies another instance field by field. If the argument is null, the guard below skips every
     * assignment and all fields stay null.
     */
    public PBClientAppView(PBClientAppView pBClientAppView) {
        super(pBClientAppView);
        if (pBClientAppView != null) {
            this.id = pBClientAppView.id;
            this.appId = pBClientAppView.appId;
            this.name = pBClientAppView.name;
            this.version = pBClientAppView.version;
            this.slogan = pBClientAppView.slogan;
            this.desc = pBClientAppView.desc;
            this.iconUrl = pBClientAppView.iconUrl;
            this.pkgSize = pBClientAppView.pkgSize;
            this.pkgUrl = pBClientAppView.pkgUrl;
            this.pkgType = pBClientAppView.pkgType;
            this.status = pBClientAppView.status;
            this.display = pBClientAppView.display;
            this.movable = pBClientAppView.movable;
            this.autoStatus = pBClientAppView.autoStatus;
            this.alipayApp = pBClientAppView.alipayApp;
            this.thirdPkgName = pBClientAppView.thirdPkgName;
            this.schemeUri = pBClientAppView.schemeUri;
            this.recommend = pBClientAppView.recommend;
            this.needAuthorize = pBClientAppView.needAuthorize;
            this.autoAuthorize = pBClientAppView.autoAuthorize;
            this.rank = pBClientAppView.rank;
            this.md5 = pBClientAppView.md5;
            this.extra = pBClientAppView.extra;
            this.pageUrl = pBClientAppView.pageUrl;
            this.extProperties = pBClientAppView.extProperties;
            this.stageExtProp = pBClientAppView.stageExtProp;
            // The list is the only field passed through copyOf. Every other field is a plain
            // reference assignment of a String, Integer, Boolean or enum value.
            this.bizOptionMap = copyOf(pBClientAppView.bizOptionMap);
            this.h5AppCdnBaseUrl = pBClientAppView.h5AppCdnBaseUrl;
            this.pkgUrlNew = pBClientAppView.pkgUrlNew;
            this.incrementPkgUrl = pBClientAppView.incrementPkgUrl;
            this.appSource = pBClientAppView.appSource;
        }
    }

    /**
     * Returns true at once for the same object. Otherwise it compares all 31 fields in tag order
     * with the inherited two-argument equals, and && stops at the first mismatch.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // instanceof is false for null, so a null argument returns false here before any field is
        // read.
        if (!(obj instanceof PBClientAppView)) {
            return false;
        }
        PBClientAppView pBClientAppView = (PBClientAppView) obj;
        // This field list must stay in step with hashCode. A field compared here but not hashed
        // keeps the equals/hashCode contract, but a field hashed and not compared would let equal
        // messages get different hashes.
        if (equals(this.id, pBClientAppView.id) && equals(this.appId, pBClientAppView.appId) && equals(this.name, pBClientAppView.name) && equals(this.version, pBClientAppView.version) && equals(this.slogan, pBClientAppView.slogan) && equals(this.desc, pBClientAppView.desc) && equals(this.iconUrl, pBClientAppView.iconUrl) && equals(this.pkgSize, pBClientAppView.pkgSize) && equals(this.pkgUrl, pBClientAppView.pkgUrl) && equals(this.pkgType, pBClientAppView.pkgType) && equals(this.status, pBClientAppView.status) && equals(this.display, pBClientAppView.display) && equals(this.movable, pBClientAppView.movable) && equals(this.autoStatus, pBClientAppView.autoStatus) && equals(this.alipayApp, pBClientAppView.alipayApp) && equals(this.thirdPkgName, pBClientAppView.thirdPkgName) && equals(this.schemeUri, pBClientAppView.schemeUri) && equals(this.recommend, pBClientAppView.recommend) && equals(this.needAuthorize, pBClientAppView.needAuthorize) && equals(this.autoAuthorize, pBClientAppView.autoAuthorize) && equals(this.rank, pBClientAppView.rank) && equals(this.md5, pBClientAppView.md5) && equals(this.extra, pBClientAppView.extra) && equals(this.pageUrl, pBClientAppView.pageUrl) && equals(this.extProperties, pBClientAppView.extProperties) && equals(this.stageExtProp, pBClientAppView.stageExtProp) && equals(this.bizOptionMap, pBClientAppView.bizOptionMap) && equals(this.h5AppCdnBaseUrl, pBClientAppView.h5AppCdnBaseUrl) && equals(this.pkgUrlNew, pBClientAppView.pkgUrlNew) && equals(this.incrementPkgUrl, pBClientAppView.incrementPkgUrl) && equals(this.appSource, pBClientAppView.appSource)) {
            return true;
        }
        return false;
    }

    /**
     * This sets the field for the given wire tag and returns this, so calls can be chained. A tag outside
     * 1 to 31 matches no case and is ignored. A value of the wrong type throws ClassCastException
     * at the cast. Null passes the cast and is stored as given.
     */
    public final PBClientAppView fillTagValue(int tag, Object value) {
        // The cached hash is not cleared by any case, so calling this after hashCode has run
        // leaves the old cached value in place.
        switch (tag) {
            case 1:
                // Tags 1, 8 and 21 need a boxed Integer; a Long or Short value throws at the cast.
                this.id = (Integer) value;
                break;
            case 2:
                this.appId = (String) value;
                break;
            case 3:
                this.name = (String) value;
                break;
            case 4:
                this.version = (String) value;
                break;
            case 5:
                this.slogan = (String) value;
                break;
            case 6:
                this.desc = (String) value;
                break;
            case 7:
                this.iconUrl = (String) value;
                break;
            case 8:
                this.pkgSize = (Integer) value;
                break;
            case 9:
                this.pkgUrl = (String) value;
                break;
            case 10:
                // Tags 10, 11 and 31 cast to their enum types, so passing a raw number for these
                // tags throws ClassCastException instead of being mapped to a constant.
                this.pkgType = (PBPkgType) value;
                break;
            case 11:
                this.status = (PBStatus) value;
                break;
            case 12:
                this.display = (Boolean) value;
                break;
            case 13:
                this.movable = (Boolean) value;
                break;
            case 14:
                this.autoStatus = (Boolean) value;
                break;
            case 15:
                this.alipayApp = (Boolean) value;
                break;
            case 16:
                this.thirdPkgName = (String) value;
                break;
            case 17:
                this.schemeUri = (String) value;
                break;
            case 18:
                this.recommend = (Boolean) value;
                break;
            case 19:
                this.needAuthorize = (Boolean) value;
                break;
            case 20:
                this.autoAuthorize = (Boolean) value;
                break;
            case 21:
                this.rank = (Integer) value;
                break;
            case 22:
                this.md5 = (String) value;
                break;
            case 23:
                this.extra = (String) value;
                break;
            case 24:
                this.pageUrl = (String) value;
                break;
            case 25:
                this.extProperties = (String) value;
                break;
            case 26:
                this.stageExtProp = (String) value;
                break;
            case 27:
                // The raw List cast only checks that the value is a List. Elements that are not
                // PBMap pass through unchecked, and the list is routed through immutableCopyOf
                // rather than stored directly.
                this.bizOptionMap = immutableCopyOf((List) value);
                break;
            case 28:
                this.h5AppCdnBaseUrl = (String) value;
                break;
            case 29:
                this.pkgUrlNew = (String) value;
                break;
            case 30:
                this.incrementPkgUrl = (String) value;
                break;
            case 31:
                this.appSource = (AppSourceEnum) value;
                break;
        }
        return this;
    }

    /**
     * Builds the hash as a base-37 polynomial over the fields in tag order. Each step adds a
     * field's hash, or 0 for null, to the running value and multiplies by 37. int overflow wraps
     * silently.
     */
    @Override
    public final int hashCode() {
        int i;
        int hashCode;
        int hashCode2;
        int hashCode3;
        int hashCode4;
        int hashCode5;
        int hashCode6;
        int hashCode7;
        int hashCode8;
        int hashCode9;
        int hashCode10;
        int hashCode11;
        int hashCode12;
        int hashCode13;
        int hashCode14;
        int hashCode15;
        int hashCode16;
        int hashCode17;
        int hashCode18;
        int hashCode19;
        int hashCode20;
        int hashCode21;
        int hashCode22;
        int hashCode23;
        int hashCode24;
        int hashCode25;
        int hashCode26;
        int hashCode27;
        int hashCode28;
        int hashCode29;
        // Starts at 0 so that a null appSource adds nothing in the last step.
        int i2 = 0;
        // A nonzero cached value is returned as is. Because 0 also means "not yet computed", a
        // message whose hash works out to exactly 0 is recomputed on every call.
        int i3 = this.hashCode;
        if (i3 != 0) {
            return i3;
        }
        if (this.id != null) {
            i = this.id.hashCode();
        } else {
            i = 0;
        }
        // Worked start: with id = 5 and appId null, i4 = 5 * 37 = 185 and i5 = (0 + 185) * 37 =
        // 6845. Each later field pushes the earlier ones up by one more power of 37.
        int i4 = i * 37;
        if (this.appId != null) {
            hashCode = this.appId.hashCode();
        } else {
            hashCode = 0;
        }
        int i5 = (hashCode + i4) * 37;
        if (this.name != null) {
            hashCode2 = this.name.hashCode();
        } else {
            hashCode2 = 0;
        }
        int i6 = (hashCode2 + i5) * 37;
        if (this.version != null) {
            hashCode3 = this.version.hashCode();
        } else {
            hashCode3 = 0;
        }
        int i7 = (hashCode3 + i6) * 37;
        if (this.slogan != null) {
            hashCode4 = this.slogan.hashCode();
        } else {
            hashCode4 = 0;
        }
        int i8 = (hashCode4 + i7) * 37;
        if (this.desc != null) {
            hashCode5 = this.desc.hashCode();
        } else {
            hashCode5 = 0;
        }
        int i9 = (hashCode5 + i8) * 37;
        if (this.iconUrl != null) {
            hashCode6 = this.iconUrl.hashCode();
        } else {
            hashCode6 = 0;
        }
        int i10 = (hashCode6 + i9) * 37;
        if (this.pkgSize != null) {
            hashCode7 = this.pkgSize.hashCode();
        } else {
            hashCode7 = 0;
        }
        int i11 = (hashCode7 + i10) * 37;
        if (this.pkgUrl != null) {
            hashCode8 = this.pkgUrl.hashCode();
        } else {
            hashCode8 = 0;
        }
        int i12 = (hashCode8 + i11) * 37;
        if (this.pkgType != null) {
            hashCode9 = this.pkgType.hashCode();
        } else {
            hashCode9 = 0;
        }
        int i13 = (hashCode9 + i12) * 37;
        if (this.status != null) {
            hashCode10 = this.status.hashCode();
        } else {
            hashCode10 = 0;
        }
        int i14 = (hashCode10 + i13) * 37;
        if (this.display != null) {
            hashCode11 = this.display.hashCode();
        } else {
            hashCode11 = 0;
        }
        int i15 = (hashCode11 + i14) * 37;
        if (this.movable != null) {
            hashCode12 = this.movable.hashCode();
        } else {
            hashCode12 = 0;
        }
        int i16 = (hashCode12 + i15) * 37;
        if (this.autoStatus != null) {
            hashCode13 = this.autoStatus.hashCode();
        } else {
            hashCode13 = 0;
        }
        int i17 = (hashCode13 + i16) * 37;
        if (this.alipayApp != null) {
            hashCode14 = this.alipayApp.hashCode();
        } else {
            hashCode14 = 0;
        }
        int i18 = (hashCode14 + i17) * 37;
        if (this.thirdPkgName != null) {
            hashCode15 = this.thirdPkgName.hashCode();
        } else {
            hashCode15 = 0;
        }
        int i19 = (hashCode15 + i18) * 37;
        if (this.schemeUri != null) {
            hashCode16 = this.schemeUri.hashCode();
        } else {
            hashCode16 = 0;
        }
        int i20 = (hashCode16 + i19) * 37;
        if (this.recommend != null) {
            hashCode17 = this.recommend.hashCode();
        } else {
            hashCode17 = 0;
        }
        int i21 = (hashCode17 + i20) * 37;
        if (this.needAuthorize != null) {
            hashCode18 = this.needAuthorize.hashCode();
        } else {
            hashCode18 = 0;
        }
        int i22 = (hashCode18 + i21) * 37;
        if (this.autoAuthorize != null) {
            hashCode19 = this.autoAuthorize.hashCode();
        } else {
            hashCode19 = 0;
        }
        int i23 = (hashCode19 + i22) * 37;
        if (this.rank != null) {
            hashCode20 = this.rank.hashCode();
        } else {
            hashCode20 = 0;
        }
        int i24 = (hashCode20 + i23) * 37;
        if (this.md5 != null) {
            hashCode21 = this.md5.hashCode();
        } else {
            hashCode21 = 0;
        }
        int i25 = (hashCode21 + i24) * 37;
        if (this.extra != null) {
            hashCode22 = this.extra.hashCode();
        } else {
            hashCode22 = 0;
        }
        int i26 = (hashCode22 + i25) * 37;
        if (this.pageUrl != null) {
            hashCode23 = this.pageUrl.hashCode();
        } else {
            hashCode23 = 0;
        }
        int i27 = (hashCode23 + i26) * 37;
        if (this.extProperties != null) {
            hashCode24 = this.extProperties.hashCode();
        } else {
            hashCode24 = 0;
        }
        int i28 = (hashCode24 + i27) * 37;
        if (this.stageExtProp != null) {
            hashCode25 = this.stageExtProp.hashCode();
        } else {
            hashCode25 = 0;
        }
        int i29 = (hashCode25 + i28) * 37;
        if (this.bizOptionMap != null) {
            hashCode26 = this.bizOptionMap.hashCode();
        } else {
            // A null list adds 1, the same as an empty list, since an empty List hashes to 1. With
            // every field null the running value is 0 up to here, then 37, 1369, 50653 and
            // 1874161, which becomes the final hash.
            hashCode26 = 1;
        }
        int i30 = (hashCode26 + i29) * 37;
        if (this.h5AppCdnBaseUrl != null) {
            hashCode27 = this.h5AppCdnBaseUrl.hashCode();
        } else {
            hashCode27 = 0;
        }
        int i31 = (hashCode27 + i30) * 37;
        if (this.pkgUrlNew != null) {
            hashCode28 = this.pkgUrlNew.hashCode();
        } else {
            hashCode28 = 0;
        }
        int i32 = (hashCode28 + i31) * 37;
        if (this.incrementPkgUrl != null) {
            hashCode29 = this.incrementPkgUrl.hashCode();
        } else {
            hashCode29 = 0;
        }
        int i33 = (hashCode29 + i32) * 37;
        if (this.appSource != null) {
            i2 = this.appSource.hashCode();
        }
        // appSource is added last with no multiply by 37, so it enters the hash with weight 1.
        int i34 = i2 + i33;
        // Stored for the early return above. Changing a public field afterwards leaves this value
        // in place.
        this.hashCode = i34;
        return i34;
    }
}
