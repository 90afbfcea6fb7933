/*
 * Holds one pass result as a Wire protobuf message. It has 47 public fields, each bound by
 * @ProtoField to a tag from 1 to 47: result status, display text, share, protocol and complaint
 * data, two repeated lists and one nested PassImageDesc message. fillTagValue sets one field per
 * call, chosen by tag number. The copy constructor duplicates another instance. equals and
 * hashCode both walk the same 47 fields in tag order. The hash is cached in the inherited hashCode
 * field, so fields should be settled before hashCode is first read.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Final subclass of the Wire Message base class. The copyOf, immutableCopyOf and two-argument
 * equals helpers used below, and the cached hashCode field, all come from that base.
 */
public final class MarketPassInfoResult extends Message {
    /**
     * One default constant per field except the nested message. The constructors here do not copy
     * these into the fields, so a new instance holds null until a value is set. Every Boolean
     * default is false except DEFAULT_ISSUPPORTDELETE.
     */
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final String DEFAULT_PASSID = "";
    public static final String DEFAULT_STATUS = "";
    public static final Boolean DEFAULT_SHARESUPORT = false;
    public static final Boolean DEFAULT_PRESENTSUPORT = false;
    public static final String DEFAULT_BRANDLOGO = "";
    public static final String DEFAULT_LOGOTEXT = "";
    public static final String DEFAULT_SECONDLOGOTEXT = "";
    public static final String DEFAULT_VALIDEDATE = "";
    /**
     * The list defaults are Collections.emptyList(), which is immutable and shared, so code that
     * takes one of them as a starting value cannot add elements to it.
     */
    public static final List<PassUseLimitDesc> DEFAULT_PASSUSELIMITDESC = Collections.emptyList();
    public static final String DEFAULT_OPERATIONS = "";
    public static final String DEFAULT_BTNDESC = "";
    public static final List<PassSubInfo> DEFAULT_PASSSUBINFO = Collections.emptyList();
    public static final String DEFAULT_BACKGROUNDCOLOR = "";
    public static final String DEFAULT_FORMATVERSION = "";
    public static final String DEFAULT_SECONDARYOPERATION = "";
    public static final String DEFAULT_ORIGINPRICE = "";
    public static final String DEFAULT_ISCOMPLAIN = "";
    public static final String DEFAULT_COMPLAINURL = "";
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_BRANDNAME = "";
    public static final String DEFAULT_BTNSTATUS = "";
    public static final String DEFAULT_CHECKFLAG = "";
    public static final String DEFAULT_PROTOCOLNAME = "";
    public static final String DEFAULT_PROTOCOLKEY = "";
    public static final String DEFAULT_PROTOCOLURL = "";
    public static final String DEFAULT_SHOPID = "";
    public static final String DEFAULT_PROTOCOLSIGNSTATUS = "";
    public static final String DEFAULT_KOUBEIUSERPROTOCOL = "";
    public static final String DEFAULT_ISPASSSHARE = "";
    public static final String DEFAULT_SHARENICKNAME = "";
    public static final String DEFAULT_SHAREHEADIMG = "";
    public static final String DEFAULT_SHAREUSERID = "";
    public static final String DEFAULT_SHARENICKNAMETEXT = "";
    public static final String DEFAULT_SHARECANCEL = "";
    public static final String DEFAULT_MINUS = "";
    public static final String DEFAULT_MINUSURL = "";
    /**
     * This and DEFAULT_ISSUPPORTDELETE are blank finals. The static initializer further down
     * assigns them, and Java requires exactly one assignment there or the class does not compile.
     */
    public static final String DEFAULT_PRESENTDESC;
    public static final Boolean DEFAULT_ISSUPPORTDELETE;
    public static final String DEFAULT_VOUCHERINFONEW = "";
    public static final String DEFAULT_TEMPLATEID = "";
    public static final String DEFAULT_COMPLAINBTNTEXT = "";
    public static final String DEFAULT_PRESENTERINFO = "";
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_PASSID = 5;
    public static final int TAG_STATUS = 6;
    public static final int TAG_SHARESUPORT = 7;
    public static final int TAG_PRESENTSUPORT = 8;
    public static final int TAG_BRANDLOGO = 9;
    public static final int TAG_LOGOTEXT = 10;
    public static final int TAG_SECONDLOGOTEXT = 11;
    public static final int TAG_VALIDEDATE = 12;
    public static final int TAG_PASSUSELIMITDESC = 13;
    public static final int TAG_OPERATIONS = 14;
    public static final int TAG_BTNDESC = 15;
    public static final int TAG_PASSIMAGEDESC = 16;
    public static final int TAG_PASSSUBINFO = 17;
    public static final int TAG_BACKGROUNDCOLOR = 18;
    public static final int TAG_FORMATVERSION = 19;
    public static final int TAG_SECONDARYOPERATION = 20;
    public static final int TAG_ORIGINPRICE = 21;
    public static final int TAG_ISCOMPLAIN = 22;
    public static final int TAG_COMPLAINURL = 23;
    public static final int TAG_TITLE = 24;
    public static final int TAG_BRANDNAME = 25;
    public static final int TAG_BTNSTATUS = 26;
    public static final int TAG_CHECKFLAG = 27;
    public static final int TAG_PROTOCOLNAME = 28;
    public static final int TAG_PROTOCOLKEY = 29;
    public static final int TAG_PROTOCOLURL = 30;
    public static final int TAG_SHOPID = 31;
    public static final int TAG_PROTOCOLSIGNSTATUS = 32;
    public static final int TAG_KOUBEIUSERPROTOCOL = 33;
    public static final int TAG_ISPASSSHARE = 34;
    public static final int TAG_SHARENICKNAME = 35;
    public static final int TAG_SHAREHEADIMG = 36;
    public static final int TAG_SHAREUSERID = 37;
    public static final int TAG_SHARENICKNAMETEXT = 38;
    public static final int TAG_SHARECANCEL = 39;
    public static final int TAG_MINUS = 40;
    public static final int TAG_MINUSURL = 41;
    public static final int TAG_PRESENTDESC = 42;
    public static final int TAG_ISSUPPORTDELETE = 43;
    public static final int TAG_VOUCHERINFONEW = 44;
    public static final int TAG_TEMPLATEID = 45;
    public static final int TAG_COMPLAINBTNTEXT = 46;
    public static final int TAG_PRESENTERINFO = 47;
    /**
     * Fields are declared out of tag order. The wire tag in each annotation, not the declaration
     * position, identifies a field, so reordering declarations changes nothing on the wire.
     */
    @ProtoField(tag = 15, type = Datatype.STRING)
    public String btnDesc;
    @ProtoField(tag = 14, type = Datatype.STRING)
    public String operations;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    /**
     * A boxed Boolean, like the other BOOL fields, so an unset value stays null and can be told
     * apart from false.
     */
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 8, type = Datatype.BOOL)
    public Boolean presentSuport;
    @ProtoField(tag = 26, type = Datatype.STRING)
    public String btnStatus;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String status;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String passId;
    @ProtoField(tag = 10, type = Datatype.STRING)
    public String logoText;
    @ProtoField(tag = 11, type = Datatype.STRING)
    public String secondLogoText;
    @ProtoField(tag = 12, type = Datatype.STRING)
    public String valideDate;
    @ProtoField(tag = 9, type = Datatype.STRING)
    public String brandLogo;
    @ProtoField(tag = 7, type = Datatype.BOOL)
    public Boolean shareSuport;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDesc;

    /**
     * Repeated fields give no type attribute, and their element type comes from the List generic.
     * fillTagValue stores them through immutableCopyOf and the copy constructor through copyOf,
     * never by direct assignment.
     */
    @ProtoField(label = Label.REPEATED, tag = 13)
    public List<PassUseLimitDesc> passUseLimitDesc;
    @ProtoField(tag = 19, type = Datatype.STRING)
    public String formatVersion;
    @ProtoField(label = Label.REPEATED, tag = 17)
    public List<PassSubInfo> passSubInfo;
    @ProtoField(tag = 18, type = Datatype.STRING)
    public String backgroundColor;
    @ProtoField(tag = 20, type = Datatype.STRING)
    public String secondaryOperation;
    /**
     * The only nested message field. It is stored and copied by reference, so a copy made by the
     * copy constructor shares the same PassImageDesc instance.
     */
    @ProtoField(tag = 16)
    public PassImageDesc passImageDesc;
    @ProtoField(tag = 21, type = Datatype.STRING)
    public String originPrice;
    @ProtoField(tag = 22, type = Datatype.STRING)
    public String isComplain;
    @ProtoField(tag = 23, type = Datatype.STRING)
    public String complainUrl;
    @ProtoField(tag = 24, type = Datatype.STRING)
    public String title;
    @ProtoField(tag = 25, type = Datatype.STRING)
    public String brandName;
    @ProtoField(tag = 27, type = Datatype.STRING)
    public String checkFlag;
    @ProtoField(tag = 28, type = Datatype.STRING)
    public String protocolName;
    @ProtoField(tag = 29, type = Datatype.STRING)
    public String protocolKey;
    @ProtoField(tag = 30, type = Datatype.STRING)
    public String protocolUrl;
    @ProtoField(tag = 31, type = Datatype.STRING)
    public String shopId;
    @ProtoField(tag = 32, type = Datatype.STRING)
    public String protocolSignStatus;
    /**
     * This field's tag constant and default constant carry a different name from the field itself.
     * Find them by tag 33 rather than by field name.
     */
    @ProtoField(tag = 33, type = Datatype.STRING)
    public String lorrezoUserProtocol;
    @ProtoField(tag = 34, type = Datatype.STRING)
    public String isPassShare;
    @ProtoField(tag = 35, type = Datatype.STRING)
    public String shareNickName;
    @ProtoField(tag = 36, type = Datatype.STRING)
    public String shareHeadImg;
    @ProtoField(tag = 37, type = Datatype.STRING)
    public String shareUserId;
    @ProtoField(tag = 38, type = Datatype.STRING)
    public String shareNickNameText;
    @ProtoField(tag = 39, type = Datatype.STRING)
    public String shareCancel;
    @ProtoField(tag = 40, type = Datatype.STRING)
    public String minus;
    @ProtoField(tag = 41, type = Datatype.STRING)
    public String minusUrl;
    @ProtoField(tag = 42, type = Datatype.STRING)
    public String presentDesc;
    /**
     * Tag 43 is the only Boolean whose default constant is true.
     */
    @ProtoField(tag = 43, type = Datatype.BOOL)
    public Boolean isSupportDelete;
    @ProtoField(tag = 44, type = Datatype.STRING)
    public String voucherInfoNew;
    @ProtoField(tag = 45, type = Datatype.STRING)
    public String templateId;
    @ProtoField(tag = 46, type = Datatype.STRING)
    public String complainBtnText;
    @ProtoField(tag = 47, type = Datatype.STRING)
    public String presenterInfo;

    static {
        // Runs once during class initialization, before any code can read these two constants.
        DEFAULT_PRESENTDESC = "";
        DEFAULT_ISSUPPORTDELETE = true;
    }

    /**
     * Leaves every field null, including both lists, which start as null rather than empty.
     */
    public MarketPassInfoResult() {
    }

    /**
     * Builds a field-by-field copy of another instance. The 47 assignments follow tag order, so a
     * new field belongs at the matching position here too.
     */
    public MarketPassInfoResult(MarketPassInfoResult marketPassInfoResult) {
        // The Java rule puts the super call first, so it receives the argument even when that
        // argument is null.
        super(marketPassInfoResult);
        // With a null source nothing is copied, and the new object ends up with every field null,
        // as the no-arg constructor would leave it.
        if (marketPassInfoResult != null) {
            this.success = marketPassInfoResult.success;
            this.resultCode = marketPassInfoResult.resultCode;
            this.resultDesc = marketPassInfoResult.resultDesc;
            this.resultView = marketPassInfoResult.resultView;
            this.passId = marketPassInfoResult.passId;
            this.status = marketPassInfoResult.status;
            this.shareSuport = marketPassInfoResult.shareSuport;
            this.presentSuport = marketPassInfoResult.presentSuport;
            this.brandLogo = marketPassInfoResult.brandLogo;
            this.logoText = marketPassInfoResult.logoText;
            this.secondLogoText = marketPassInfoResult.secondLogoText;
            this.valideDate = marketPassInfoResult.valideDate;
            // Only the two lists go through copyOf. Strings and Booleans are immutable, so sharing
            // those references between the two objects is harmless.
            this.passUseLimitDesc = copyOf(marketPassInfoResult.passUseLimitDesc);
            this.operations = marketPassInfoResult.operations;
            this.btnDesc = marketPassInfoResult.btnDesc;
            // Shared reference. Changing the nested message through one copy is visible through
            // the other.
            this.passImageDesc = marketPassInfoResult.passImageDesc;
            this.passSubInfo = copyOf(marketPassInfoResult.passSubInfo);
            this.backgroundColor = marketPassInfoResult.backgroundColor;
            this.formatVersion = marketPassInfoResult.formatVersion;
            this.secondaryOperation = marketPassInfoResult.secondaryOperation;
            this.originPrice = marketPassInfoResult.originPrice;
            this.isComplain = marketPassInfoResult.isComplain;
            this.complainUrl = marketPassInfoResult.complainUrl;
            this.title = marketPassInfoResult.title;
            this.brandName = marketPassInfoResult.brandName;
            this.btnStatus = marketPassInfoResult.btnStatus;
            this.checkFlag = marketPassInfoResult.checkFlag;
            this.protocolName = marketPassInfoResult.protocolName;
            this.protocolKey = marketPassInfoResult.protocolKey;
            this.protocolUrl = marketPassInfoResult.protocolUrl;
            this.shopId = marketPassInfoResult.shopId;
            this.protocolSignStatus = marketPassInfoResult.protocolSignStatus;
            this.lorrezoUserProtocol = marketPassInfoResult.lorrezoUserProtocol;
            this.isPassShare = marketPassInfoResult.isPassShare;
            this.shareNickName = marketPassInfoResult.shareNickName;
            this.shareHeadImg = marketPassInfoResult.shareHeadImg;
            this.shareUserId = marketPassInfoResult.shareUserId;
            this.shareNickNameText = marketPassInfoResult.shareNickNameText;
            this.shareCancel = marketPassInfoResult.shareCancel;
            this.minus = marketPassInfoResult.minus;
            this.minusUrl = marketPassInfoResult.minusUrl;
            this.presentDesc = marketPassInfoResult.presentDesc;
            this.isSupportDelete = marketPassInfoResult.isSupportDelete;
            this.voucherInfoNew = marketPassInfoResult.voucherInfoNew;
            this.templateId = marketPassInfoResult.templateId;
            this.complainBtnText = marketPassInfoResult.complainBtnText;
            this.presenterInfo = marketPassInfoResult.presenterInfo;
        }
    }

    /**
     * Equality over all 47 fields. It must stay in step with hashCode, so equal objects produce
     * equal hashes.
     */
    public final boolean equals(final Object o) {
        boolean b = true;
        // An identity shortcut that skips the field walk.
        if (o == this) {
            return true;
        }
        // instanceof is false for null, so a null argument returns false here.
        if (!(o instanceof MarketPassInfoResult)) {
            return false;
        }
        // Single cast after the type check. From here on, every comparison reads the fields of
        // both objects directly.
        final MarketPassInfoResult marketPassInfoResult = (MarketPassInfoResult) o;
        // Compares the fields in tag order through the inherited two-argument equals helpers. The
        // two lists are cast to List<?> to select the list overload. Because of short-circuit
        // evaluation with ||, the walk stops at the first differing field. Any field added to the
        // class must be added here, in hashCode, in the copy constructor and in fillTagValue.
        if (!equals(this.success, marketPassInfoResult.success) || !equals(this.resultCode, marketPassInfoResult.resultCode) || !equals(this.resultDesc, marketPassInfoResult.resultDesc) || !equals(this.resultView, marketPassInfoResult.resultView) || !equals(this.passId, marketPassInfoResult.passId) || !equals(this.status, marketPassInfoResult.status) || !equals(this.shareSuport, marketPassInfoResult.shareSuport) || !equals(this.presentSuport, marketPassInfoResult.presentSuport) || !equals(this.brandLogo, marketPassInfoResult.brandLogo) || !equals(this.logoText, marketPassInfoResult.logoText) || !equals(this.secondLogoText, marketPassInfoResult.secondLogoText) || !equals(this.valideDate, marketPassInfoResult.valideDate) || !equals((List<?>) this.passUseLimitDesc, (List<?>) marketPassInfoResult.passUseLimitDesc) || !equals(this.operations, marketPassInfoResult.operations) || !equals(this.btnDesc, marketPassInfoResult.btnDesc) || !equals(this.passImageDesc, marketPassInfoResult.passImageDesc) || !equals((List<?>) this.passSubInfo, (List<?>) marketPassInfoResult.passSubInfo) || !equals(this.backgroundColor, marketPassInfoResult.backgroundColor) || !equals(this.formatVersion, marketPassInfoResult.formatVersion) || !equals(this.secondaryOperation, marketPassInfoResult.secondaryOperation) || !equals(this.originPrice, marketPassInfoResult.originPrice) || !equals(this.isComplain, marketPassInfoResult.isComplain) || !equals(this.complainUrl, marketPassInfoResult.complainUrl) || !equals(this.title, marketPassInfoResult.title) || !equals(this.brandName, marketPassInfoResult.brandName) || !equals(this.btnStatus, marketPassInfoResult.btnStatus) || !equals(this.checkFlag, marketPassInfoResult.checkFlag) || !equals(this.protocolName, marketPassInfoResult.protocolName) || !equals(this.protocolKey, marketPassInfoResult.protocolKey) || !equals(this.protocolUrl, marketPassInfoResult.protocolUrl) || !equals(this.shopId, marketPassInfoResult.shopId) || !equals(this.protocolSignStatus, marketPassInfoResult.protocolSignStatus) || !equals(this.lorrezoUserProtocol, marketPassInfoResult.lorrezoUserProtocol) || !equals(this.isPassShare, marketPassInfoResult.isPassShare) || !equals(this.shareNickName, marketPassInfoResult.shareNickName) || !equals(this.shareHeadImg, marketPassInfoResult.shareHeadImg) || !equals(this.shareUserId, marketPassInfoResult.shareUserId) || !equals(this.shareNickNameText, marketPassInfoResult.shareNickNameText) || !equals(this.shareCancel, marketPassInfoResult.shareCancel) || !equals(this.minus, marketPassInfoResult.minus) || !equals(this.minusUrl, marketPassInfoResult.minusUrl) || !equals(this.presentDesc, marketPassInfoResult.presentDesc) || !equals(this.isSupportDelete, marketPassInfoResult.isSupportDelete) || !equals(this.voucherInfoNew, marketPassInfoResult.voucherInfoNew) || !equals(this.templateId, marketPassInfoResult.templateId) || !equals(this.complainBtnText, marketPassInfoResult.complainBtnText) || !equals(this.presenterInfo, marketPassInfoResult.presenterInfo)) {
            // b starts true and is cleared only when some field differs.
            b = false;
        }
        return b;
    }

    /**
     * Assigns o to the field whose tag is n, cast to that field's declared type, and returns this
     * so calls can be chained. A tag outside 1 to 47 matches no case and leaves the object
     * unchanged: fillTagValue(24, "x") sets title, while fillTagValue(48, "x") does nothing. A
     * value of the wrong runtime type throws ClassCastException at the cast.
     */
    public final MarketPassInfoResult fillTagValue(final int n, final Object o) {
        switch (n) {
            case 1: {
                // The cast to Boolean accepts null, so passing null clears the field.
                this.success = (Boolean) o;
                break;
            }
            case 2: {
                this.resultCode = (String) o;
                break;
            }
            case 3: {
                this.resultDesc = (String) o;
                break;
            }
            case 4: {
                this.resultView = (String) o;
                break;
            }
            case 5: {
                this.passId = (String) o;
                break;
            }
            case 6: {
                this.status = (String) o;
                break;
            }
            case 7: {
                this.shareSuport = (Boolean) o;
                break;
            }
            case 8: {
                this.presentSuport = (Boolean) o;
                break;
            }
            case 9: {
                this.brandLogo = (String) o;
                break;
            }
            case 10: {
                this.logoText = (String) o;
                break;
            }
            case 11: {
                this.secondLogoText = (String) o;
                break;
            }
            case 12: {
                this.valideDate = (String) o;
                break;
            }
            case 13: {
                // An unchecked cast: element types are not checked here, so a list holding the
                // wrong element type fails only when its elements are later read as
                // PassUseLimitDesc.
                this.passUseLimitDesc = immutableCopyOf((List<PassUseLimitDesc>) o);
                break;
            }
            case 14: {
                this.operations = (String) o;
                break;
            }
            case 15: {
                this.btnDesc = (String) o;
                break;
            }
            case 16: {
                // The nested message is stored as given, with no copy.
                this.passImageDesc = (PassImageDesc) o;
                break;
            }
            case 17: {
                // Same handling as tag 13. The unchecked cast defers any element-type error until
                // the elements are read as PassSubInfo.
                this.passSubInfo = immutableCopyOf((List<PassSubInfo>) o);
                break;
            }
            case 18: {
                this.backgroundColor = (String) o;
                break;
            }
            case 19: {
                this.formatVersion = (String) o;
                break;
            }
            case 20: {
                this.secondaryOperation = (String) o;
                break;
            }
            case 21: {
                this.originPrice = (String) o;
                break;
            }
            case 22: {
                this.isComplain = (String) o;
                break;
            }
            case 23: {
                this.complainUrl = (String) o;
                break;
            }
            case 24: {
                this.title = (String) o;
                break;
            }
            case 25: {
                this.brandName = (String) o;
                break;
            }
            case 26: {
                this.btnStatus = (String) o;
                break;
            }
            case 27: {
                this.checkFlag = (String) o;
                break;
            }
            case 28: {
                this.protocolName = (String) o;
                break;
            }
            case 29: {
                this.protocolKey = (String) o;
                break;
            }
            case 30: {
                this.protocolUrl = (String) o;
                break;
            }
            case 31: {
                this.shopId = (String) o;
                break;
            }
            case 32: {
                this.protocolSignStatus = (String) o;
                break;
            }
            case 33: {
                this.lorrezoUserProtocol = (String) o;
                break;
            }
            case 34: {
                this.isPassShare = (String) o;
                break;
            }
            case 35: {
                this.shareNickName = (String) o;
                break;
            }
            case 36: {
                this.shareHeadImg = (String) o;
                break;
            }
            case 37: {
                this.shareUserId = (String) o;
                break;
            }
            case 38: {
                this.shareNickNameText = (String) o;
                break;
            }
            case 39: {
                this.shareCancel = (String) o;
                break;
            }
            case 40: {
                this.minus = (String) o;
                break;
            }
            case 41: {
                this.minusUrl = (String) o;
                break;
            }
            case 42: {
                this.presentDesc = (String) o;
                break;
            }
            case 43: {
                // Tag 43 takes a Boolean, unlike most neighbouring tags, which take Strings.
                this.isSupportDelete = (Boolean) o;
                break;
            }
            case 44: {
                this.voucherInfoNew = (String) o;
                break;
            }
            case 45: {
                this.templateId = (String) o;
                break;
            }
            case 46: {
                this.complainBtnText = (String) o;
                break;
            }
            case 47: {
                this.presenterInfo = (String) o;
                break;
            }
        }
        // Returns this whether or not the tag matched.
        return this;
    }

    /**
     * Computes the hash over the same fields, in the same tag order, that equals compares, and
     * caches it.
     */
    public final int hashCode() {
        // A cached value of 0 means not yet computed. An instance whose hash really is 0 therefore
        // recomputes on every call. Writing a field afterwards does not clear the cache, including
        // writes made through fillTagValue, so later changes are not reflected.
        final int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        int n;
        // A null scalar field contributes 0.
        if (this.success != null) {
            n = this.success.hashCode();
        } else {
            n = 0;
        }
        // Each step has the form h = h * 37 + fieldHash. For example, with success = TRUE, whose
        // hash is 1231, n2 is 45547. If resultCode is null, n4 becomes 45547 * 37 = 1685239. Int
        // overflow wraps silently, and the result is still a valid hash.
        int n2 = n * 37;
        int n3;
        if (this.resultCode != null) {
            n3 = this.resultCode.hashCode();
        } else {
            n3 = 0;
        }
        final int n4 = (n3 + n2) * 37;
        int n5;
        if (this.resultDesc != null) {
            n5 = this.resultDesc.hashCode();
        } else {
            n5 = 0;
        }
        int n6 = (n5 + n4) * 37;
        int n7;
        if (this.resultView != null) {
            n7 = this.resultView.hashCode();
        } else {
            n7 = 0;
        }
        int n8 = (n7 + n6) * 37;
        int n9;
        if (this.passId != null) {
            n9 = this.passId.hashCode();
        } else {
            n9 = 0;
        }
        int n10 = (n9 + n8) * 37;
        int n11;
        if (this.status != null) {
            n11 = this.status.hashCode();
        } else {
            n11 = 0;
        }
        int n12 = (n11 + n10) * 37;
        int n13;
        if (this.shareSuport != null) {
            n13 = this.shareSuport.hashCode();
        } else {
            n13 = 0;
        }
        int n14 = (n13 + n12) * 37;
        int n15;
        if (this.presentSuport != null) {
            n15 = this.presentSuport.hashCode();
        } else {
            n15 = 0;
        }
        int n16 = (n15 + n14) * 37;
        int n17;
        if (this.brandLogo != null) {
            n17 = this.brandLogo.hashCode();
        } else {
            n17 = 0;
        }
        int n18 = (n17 + n16) * 37;
        int n19;
        if (this.logoText != null) {
            n19 = this.logoText.hashCode();
        } else {
            n19 = 0;
        }
        int n20 = (n19 + n18) * 37;
        int n21;
        if (this.secondLogoText != null) {
            n21 = this.secondLogoText.hashCode();
        } else {
            n21 = 0;
        }
        int n22 = (n21 + n20) * 37;
        int n23;
        if (this.valideDate != null) {
            n23 = this.valideDate.hashCode();
        } else {
            n23 = 0;
        }
        // A null list contributes 1 instead of 0. 1 is also the value List.hashCode gives an empty
        // list, so a null list and an empty list hash alike.
        final int n24 = (((this.passUseLimitDesc != null) ? this.passUseLimitDesc.hashCode() : 1) + (n23 + n22) * 37) * 37;
        int n25;
        if (this.operations != null) {
            n25 = this.operations.hashCode();
        } else {
            n25 = 0;
        }
        int n26 = (n25 + n24) * 37;
        int n27;
        if (this.btnDesc != null) {
            n27 = this.btnDesc.hashCode();
        } else {
            n27 = 0;
        }
        int n28 = (n27 + n26) * 37;
        int hashCode2;
        // The nested message contributes its own hashCode, or 0 when it is null.
        if (this.passImageDesc != null) {
            hashCode2 = this.passImageDesc.hashCode();
        } else {
            hashCode2 = 0;
        }
        // The same pattern folded into one expression: multiply by 37, add the hash of passSubInfo
        // (1 when null), then multiply by 37 again before backgroundColor is added.
        final int n29 = ((hashCode2 + n28) * 37 + ((this.passSubInfo != null) ? this.passSubInfo.hashCode() : 1)) * 37;
        int n30;
        if (this.backgroundColor != null) {
            n30 = this.backgroundColor.hashCode();
        } else {
            n30 = 0;
        }
        int n31 = (n30 + n29) * 37;
        int n32;
        if (this.formatVersion != null) {
            n32 = this.formatVersion.hashCode();
        } else {
            n32 = 0;
        }
        int n33 = (n32 + n31) * 37;
        int n34;
        if (this.secondaryOperation != null) {
            n34 = this.secondaryOperation.hashCode();
        } else {
            n34 = 0;
        }
        int n35 = (n34 + n33) * 37;
        int n36;
        if (this.originPrice != null) {
            n36 = this.originPrice.hashCode();
        } else {
            n36 = 0;
        }
        int n37 = (n36 + n35) * 37;
        int n38;
        if (this.isComplain != null) {
            n38 = this.isComplain.hashCode();
        } else {
            n38 = 0;
        }
        int n39 = (n38 + n37) * 37;
        int n40;
        if (this.complainUrl != null) {
            n40 = this.complainUrl.hashCode();
        } else {
            n40 = 0;
        }
        int n41 = (n40 + n39) * 37;
        int n42;
        if (this.title != null) {
            n42 = this.title.hashCode();
        } else {
            n42 = 0;
        }
        int n43 = (n42 + n41) * 37;
        int n44;
        if (this.brandName != null) {
            n44 = this.brandName.hashCode();
        } else {
            n44 = 0;
        }
        int n45 = (n44 + n43) * 37;
        int n46;
        if (this.btnStatus != null) {
            n46 = this.btnStatus.hashCode();
        } else {
            n46 = 0;
        }
        int n47 = (n46 + n45) * 37;
        int n48;
        if (this.checkFlag != null) {
            n48 = this.checkFlag.hashCode();
        } else {
            n48 = 0;
        }
        int n49 = (n48 + n47) * 37;
        int n50;
        if (this.protocolName != null) {
            n50 = this.protocolName.hashCode();
        } else {
            n50 = 0;
        }
        int n51 = (n50 + n49) * 37;
        int n52;
        if (this.protocolKey != null) {
            n52 = this.protocolKey.hashCode();
        } else {
            n52 = 0;
        }
        int n53 = (n52 + n51) * 37;
        int n54;
        if (this.protocolUrl != null) {
            n54 = this.protocolUrl.hashCode();
        } else {
            n54 = 0;
        }
        int n55 = (n54 + n53) * 37;
        int n56;
        if (this.shopId != null) {
            n56 = this.shopId.hashCode();
        } else {
            n56 = 0;
        }
        int n57 = (n56 + n55) * 37;
        int n58;
        if (this.protocolSignStatus != null) {
            n58 = this.protocolSignStatus.hashCode();
        } else {
            n58 = 0;
        }
        int n59 = (n58 + n57) * 37;
        int n60;
        if (this.lorrezoUserProtocol != null) {
            n60 = this.lorrezoUserProtocol.hashCode();
        } else {
            n60 = 0;
        }
        int n61 = (n60 + n59) * 37;
        int n62;
        if (this.isPassShare != null) {
            n62 = this.isPassShare.hashCode();
        } else {
            n62 = 0;
        }
        int n63 = (n62 + n61) * 37;
        int n64;
        if (this.shareNickName != null) {
            n64 = this.shareNickName.hashCode();
        } else {
            n64 = 0;
        }
        int n65 = (n64 + n63) * 37;
        int n66;
        if (this.shareHeadImg != null) {
            n66 = this.shareHeadImg.hashCode();
        } else {
            n66 = 0;
        }
        int n67 = (n66 + n65) * 37;
        int n68;
        if (this.shareUserId != null) {
            n68 = this.shareUserId.hashCode();
        } else {
            n68 = 0;
        }
        int n69 = (n68 + n67) * 37;
        int n70;
        if (this.shareNickNameText != null) {
            n70 = this.shareNickNameText.hashCode();
        } else {
            n70 = 0;
        }
        int n71 = (n70 + n69) * 37;
        int n72;
        if (this.shareCancel != null) {
            n72 = this.shareCancel.hashCode();
        } else {
            n72 = 0;
        }
        int n73 = (n72 + n71) * 37;
        int n74;
        if (this.minus != null) {
            n74 = this.minus.hashCode();
        } else {
            n74 = 0;
        }
        int n75 = (n74 + n73) * 37;
        int n76;
        if (this.minusUrl != null) {
            n76 = this.minusUrl.hashCode();
        } else {
            n76 = 0;
        }
        int n77 = (n76 + n75) * 37;
        int n78;
        if (this.presentDesc != null) {
            n78 = this.presentDesc.hashCode();
        } else {
            n78 = 0;
        }
        int n79 = (n78 + n77) * 37;
        int n80;
        if (this.isSupportDelete != null) {
            n80 = this.isSupportDelete.hashCode();
        } else {
            n80 = 0;
        }
        int n81 = (n80 + n79) * 37;
        int n82;
        if (this.voucherInfoNew != null) {
            n82 = this.voucherInfoNew.hashCode();
        } else {
            n82 = 0;
        }
        int n83 = (n82 + n81) * 37;
        int n84;
        if (this.templateId != null) {
            n84 = this.templateId.hashCode();
        } else {
            n84 = 0;
        }
        int n85 = (n84 + n83) * 37;
        int n86;
        if (this.complainBtnText != null) {
            n86 = this.complainBtnText.hashCode();
        } else {
            n86 = 0;
        }
        // The last multiplication. presenterInfo, the final field, is added below without a
        // trailing * 37.
        final int n87 = (n86 + n85) * 37;
        int hashCode3;
        if (this.presenterInfo != null) {
            hashCode3 = this.presenterInfo.hashCode();
        } else {
            hashCode3 = 0;
        }
        final int n88 = n87 + hashCode3;
        // The value is stored before returning, so later calls take the early return at the top.
        this.hashCode = n88;
        return n88;
    }
}
