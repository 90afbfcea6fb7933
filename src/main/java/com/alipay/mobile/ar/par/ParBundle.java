/*
 * Holds one bundle as a Wire protobuf message with version numbers, a bundle type, a repeated list
 * of key/value configuration entries, app identifiers and a repeated list of content files. Fields
 * are set one tag at a time through fillTagValue or copied from another bundle by the copy
 * constructor. equals and hashCode cover the eight tagged fields. ParConfig.fromParBundle reads
 * the bundleConfig list to build its settings, and each content file is a ParContentFile message.
 */
package com.alipay.mobile.ar.par;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ParBundle extends Message {
    /**
     * These mirror the tags in the ProtoField annotations below. buildVersion has tag 8 although
     * it is declared third, so declaration order and tag order differ.
     */
    public static final int TAG_APPID = 6;
    public static final int TAG_APPVERSION = 5;
    public static final int TAG_BUILDVERSION = 8;
    public static final int TAG_BUNDLECONFIG = 4;
    public static final int TAG_BUNDLETYPE = 3;
    public static final int TAG_BUNDLEVERSION = 1;
    public static final int TAG_CONTENTFILES = 7;
    public static final int TAG_MINORVERSION = 2;
    /**
     * Passed to each PatchProxy.proxy call in this class. When a call reports isSupported, its
     * result is returned in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @ProtoField(tag = 1, type = Datatype.INT32)
    public Integer bundleVersion;

    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer minorVersion;

    @ProtoField(tag = 8, type = Datatype.INT64)
    public Long buildVersion;

    @ProtoField(tag = 3, type = Datatype.ENUM)
    public ParBundleType bundleType;

    @ProtoField(tag = 4, label = Label.REPEATED)
    public List<ParBundleConfig> bundleConfig;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public String appVersion;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public String appId;

    @ProtoField(tag = 7, label = Label.REPEATED)
    public List<ParContentFile> contentFiles;

    /**
     * Fallbacks for unset (null) fields, used with Wire.get as ParConfig does with
     * DEFAULT_BUNDLECONFIG. The lists from Collections.emptyList cannot be modified.
     */
    public static final Integer DEFAULT_BUNDLEVERSION = 0;
    public static final Integer DEFAULT_MINORVERSION = 0;
    public static final Long DEFAULT_BUILDVERSION = 0L;
    public static final ParBundleType DEFAULT_BUNDLETYPE = ParBundleType.Unknown;
    public static final List<ParBundleConfig> DEFAULT_BUNDLECONFIG = Collections.emptyList();
    public static final String DEFAULT_APPVERSION = "";
    public static final String DEFAULT_APPID = "";
    public static final List<ParContentFile> DEFAULT_CONTENTFILES = Collections.emptyList();

    // ext field
    public Map<String, ParContentFile> contentFilesMap;

    public ParBundle() {
    }

    /**
     * A null message leaves every field null. The two lists go through copyOf, which gives this
     * bundle its own list holding the same element objects.
     */
    public ParBundle(ParBundle message) {
        super(message);
        if (message == null) return;
        this.bundleVersion = message.bundleVersion;
        this.minorVersion = message.minorVersion;
        this.buildVersion = message.buildVersion;
        this.bundleType = message.bundleType;
        this.bundleConfig = copyOf(message.bundleConfig);
        this.appId = message.appId;
        this.appVersion = message.appVersion;
        this.contentFiles = copyOf(message.contentFiles);
    }

    @Override
    public final boolean equals(Object obj) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, "equals(java.lang.Object)", new Class[]{Object.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean)proxyResult.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ParBundle)) {
            return false;
        }
        ParBundle parBundle = (ParBundle) obj;
        // Message.equals(Object, Object) counts two nulls as equal. contentFilesMap has no
        // ProtoField tag and takes no part here.
        return equals(this.bundleVersion, parBundle.bundleVersion)
                && equals(this.minorVersion, parBundle.minorVersion)
                && equals(this.buildVersion, parBundle.buildVersion)
                && equals(this.bundleType, parBundle.bundleType)
                && equals(this.bundleConfig, parBundle.bundleConfig)
                && equals(this.appId, parBundle.appId)
                && equals(this.appVersion, parBundle.appVersion)
                && equals(this.contentFiles, parBundle.contentFiles);
    }

    /**
     * Stores value in the field whose tag is fieldNumber and returns this, so calls can chain. An
     * unknown number changes nothing, and a value of the wrong type throws ClassCastException.
     * Tags 4 and 7 are stored as read-only copies, so later changes to the caller's list do not
     * reach this bundle.
     */
    public final ParBundle fillTagValue(int fieldNumber, Object value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(fieldNumber), value}, this, changeQuickRedirect, false, "fillTagValue(int,java.lang.Object)", new Class[]{Integer.TYPE, Object.class}, ParBundle.class);
        if (proxyResult.isSupported) {
            return (ParBundle) proxyResult.result;
        }
        switch (fieldNumber) {
            case 1:
                this.bundleVersion = (Integer) value;
                break;
            case 2:
                this.minorVersion = (Integer) value;
                break;
            case 3:
                this.bundleType = (ParBundleType) value;
                break;
            case 4:
                this.bundleConfig = immutableCopyOf((List<ParBundleConfig>) value);
                break;
            case 5:
                this.appVersion = (String)value;
                break;
            case 6:
                this.appId = (String)value;
                break;
            case 7:
                this.contentFiles = immutableCopyOf((List<ParContentFile>) value);
                break;
            case 8:
                this.buildVersion = (Long) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "hashCode()", new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer)proxyResult.result).intValue();
        }
        // The hash is cached in Message's hashCode field, where 0 means not yet computed. A bundle
        // whose hash works out to 0 is recomputed on every call, and a field changed after caching
        // does not alter the cached value.
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // Fields fold in with multiplier 37. A null scalar adds 0, but a null list adds 1.
            // With every field null, i through i4 are 0 and i5 is 1. appId then gives 0 + 1*37 =
            // 37, times 37 is 1369, plus 0 for appVersion, times 37 is 50653, plus 1 for
            // contentFiles gives 50654.
            int i = (this.bundleVersion != null ? this.bundleVersion.hashCode() : 0) * 37;
            int i2 = ((this.minorVersion != null ? this.minorVersion.hashCode() : 0) + i) * 37;
            int i3 = ((this.buildVersion != null ? this.buildVersion.hashCode() : 0) + i2) * 37;
            int i4 = ((this.bundleType != null ? this.bundleType.hashCode() : 0) + i3) * 37;
            int i5 = (this.bundleConfig != null ? this.bundleConfig.hashCode() : 1) + i4;
            hashCode = (((((this.appId != null ? this.appId.hashCode() : 0) + (i5 * 37))
                    * 37)
                    + (this.appVersion != null ? this.appVersion.hashCode() : 0)) * 37)
                    + (this.contentFiles != null ? this.contentFiles.hashCode() : 1);
            this.hashCode = hashCode;
            return hashCode;
        }
        return hashCode;
    }
}
