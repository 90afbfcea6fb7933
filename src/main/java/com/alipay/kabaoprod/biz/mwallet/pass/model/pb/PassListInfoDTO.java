/*
 * Defines a Wire protobuf message that carries one entry of a pass list as 41 public, nullable
 * fields, each bound to a distinct wire tag from 1 to 41 by its ProtoField annotation. Wire-based
 * parsing hands (tag, value) pairs to fillTagValue, which stores each value in the matching field
 * and returns the same object. The copy constructor builds a copy field by field. equals and
 * hashCode both read the same 41 fields, and hashCode keeps its result in the hashCode field
 * inherited from Message, so it is computed only while that field is zero.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Every field is public and mutable, and a new instance starts with all of them null. Repeated
 * fields are List values: fillTagValue wraps them with immutableCopyOf, while the copy constructor
 * passes them through copyOf.
 */
public final class PassListInfoDTO
  extends Message
{
  /**
   * No code in this class reads the DEFAULT_ constants. A null field is not replaced by its
   * default here, so readers must handle null themselves.
   */
  public static final Boolean DEFAULT_CANPRESENT = Boolean.valueOf(false);
  public static final String DEFAULT_ASSETS = "";
  public static final String DEFAULT_BACKGROUNDCOLOR = "";
  public static final String DEFAULT_BACKGROUNDIMG = "";
  public static final String DEFAULT_BELONGSET = "";
  public static final String DEFAULT_BELONGSETTITLE = "";
  /**
   * The list and several Boolean and Double defaults are declared without initializers and are
   * assigned in the static block at the end of the class. That block runs once, when the class is
   * loaded.
   */
  public static final List<ActionItem> DEFAULT_BOTTOMACTIONS;
  public static final List<String> DEFAULT_BOTTOMLEFTTIPS;
  public static final List<String> DEFAULT_BOTTOMRIGHTTIPS;
  public static final String DEFAULT_BOTTOMTEXT = "";
  public static final String DEFAULT_CAMPIMG = "";
  public static final Double DEFAULT_CAMPIMGRATIO;
  public static final String DEFAULT_CHILDTYPE = "";
  public static final String DEFAULT_FORMATVERSION = "";
  public static final String DEFAULT_GUIDEBTNTEXT = "";
  public static final String DEFAULT_ICON = "";
  public static final String DEFAULT_ISPASSSHARE = "";
  public static final Boolean DEFAULT_ISREAD;
  public static final Boolean DEFAULT_ISSUPPORTDELETE;
  public static final String DEFAULT_ITEMLOGID = "";
  public static final String DEFAULT_JUMPURL = "";
  public static final String DEFAULT_LOGO = "";
  public static final String DEFAULT_LOGOTEXT = "";
  public static final String DEFAULT_MINUS = "";
  public static final String DEFAULT_PARTNERID = "";
  public static final String DEFAULT_PASSID = "";
  public static final Integer DEFAULT_PRIVILEGETYPE = Integer.valueOf(0);
  public static final String DEFAULT_REMARKTIP = "";
  public static final String DEFAULT_SECONDLOGOTEXT = "";
  public static final String DEFAULT_SERIALNUMBER = "";
  public static final String DEFAULT_SHARECANCEL = "";
  public static final String DEFAULT_SHAREHEADIMG = "";
  public static final String DEFAULT_SHARENICKNAME = "";
  public static final String DEFAULT_SHARENICKNAMETEXT = "";
  public static final String DEFAULT_SHAREUSERID = "";
  public static final String DEFAULT_STATUS = "";
  public static final String DEFAULT_STATUSDESC = "";
  public static final List<String> DEFAULT_TAGS;
  public static final String DEFAULT_TEMPLATEID = "";
  public static final String DEFAULT_TYPE = "";
  public static final Boolean DEFAULT_ISNEARDATA;
  /**
   * Each TAG_ constant equals the tag in the matching field's ProtoField annotation and the
   * matching case in fillTagValue. Changing a tag means changing all three places together, or
   * that field will be decoded into the wrong member.
   */
  public static final int TAG_ASSETS = 16;
  public static final int TAG_BACKGROUNDCOLOR = 11;
  public static final int TAG_BACKGROUNDIMG = 26;
  public static final int TAG_BELONGSET = 27;
  public static final int TAG_BELONGSETTITLE = 28;
  public static final int TAG_BOTTOMACTIONS = 38;
  public static final int TAG_BOTTOMLEFTTIPS = 32;
  public static final int TAG_BOTTOMRIGHTTIPS = 33;
  public static final int TAG_BOTTOMTEXT = 10;
  public static final int TAG_CAMPIMG = 36;
  public static final int TAG_CAMPIMGRATIO = 37;
  public static final int TAG_CANPRESENT = 13;
  public static final int TAG_CHILDTYPE = 6;
  public static final int TAG_FORMATVERSION = 34;
  public static final int TAG_GUIDEBTNTEXT = 41;
  public static final int TAG_ICON = 15;
  public static final int TAG_ISNEARDATA = 35;
  public static final int TAG_ISPASSSHARE = 18;
  public static final int TAG_ISREAD = 17;
  public static final int TAG_ISSUPPORTDELETE = 30;
  public static final int TAG_ITEMLOGID = 4;
  public static final int TAG_JUMPURL = 40;
  public static final int TAG_LOGO = 7;
  public static final int TAG_LOGOTEXT = 8;
  public static final int TAG_MINUS = 24;
  public static final int TAG_PARTNERID = 2;
  public static final int TAG_PASSID = 1;
  public static final int TAG_PRIVILEGETYPE = 14;
  public static final int TAG_REMARKTIP = 25;
  public static final int TAG_SECONDLOGOTEXT = 9;
  public static final int TAG_SERIALNUMBER = 3;
  public static final int TAG_SHARECANCEL = 23;
  public static final int TAG_SHAREHEADIMG = 20;
  public static final int TAG_SHARENICKNAME = 19;
  public static final int TAG_SHARENICKNAMETEXT = 22;
  public static final int TAG_SHAREUSERID = 21;
  public static final int TAG_STATUS = 12;
  public static final int TAG_STATUSDESC = 31;
  public static final int TAG_TAGS = 29;
  public static final int TAG_TEMPLATEID = 39;
  public static final int TAG_TYPE = 5;

  /**
   * This is the only repeated field whose elements are messages (ActionItem). The other repeated
   * fields hold strings.
   */
  @ProtoField(tag=38, type=Message.Datatype.MESSAGE, label=Message.Label.REPEATED)
  public List<ActionItem> bottomActions;

  @ProtoField(tag=32, type=Message.Datatype.STRING, label=Message.Label.REPEATED)
  public List<String> bottomLeftTips;

  @ProtoField(tag=33, type=Message.Datatype.STRING, label=Message.Label.REPEATED)
  public List<String> bottomRightTips;

  @ProtoField(tag=10, type=Message.Datatype.STRING)
  public String bottomText;

  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public String childType;

  @ProtoField(tag=36, type=Message.Datatype.STRING)
  public String campImg;

  /**
   * A DOUBLE field holding a boxed value. Its hash comes from Double.hashCode, and its equality
   * comes from whatever the inherited two-argument equals does with Double.
   */
  @ProtoField(tag=37, type=Message.Datatype.DOUBLE)
  public Double campImgRatio;

  /**
   * The Boolean fields are tri-state: true, false, or null when never set. equals treats null as
   * different from false.
   */
  @ProtoField(tag=13, type=Message.Datatype.BOOL)
  public Boolean canPresent;

  @ProtoField(tag=30, type=Message.Datatype.BOOL)
  public Boolean isSupportDelete;

  @ProtoField(tag=34, type=Message.Datatype.STRING)
  public String formatVersion;

  @ProtoField(tag=15, type=Message.Datatype.STRING)
  public String icon;

  @ProtoField(tag=39, type=Message.Datatype.STRING)
  public String templateId;

  @ProtoField(tag=41, type=Message.Datatype.STRING)
  public String guideBtnText;

  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public String itemLogId;

  @ProtoField(tag=40, type=Message.Datatype.STRING)
  public String jumpUrl;

  @ProtoField(tag=7, type=Message.Datatype.STRING)
  public String logo;

  @ProtoField(tag=8, type=Message.Datatype.STRING)
  public String logoText;

  @ProtoField(tag=24, type=Message.Datatype.STRING)
  public String minus;

  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String partnerId;

  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String passId;

  /**
   * An INT32 field stored as a boxed Integer. null means the value is absent, not zero.
   */
  @ProtoField(tag=14, type=Message.Datatype.INT32)
  public Integer privilegeType;

  @ProtoField(tag=25, type=Message.Datatype.STRING)
  public String remarkTip;

  @ProtoField(tag=9, type=Message.Datatype.STRING)
  public String secondLogoText;

  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String serialNumber;

  @ProtoField(tag=23, type=Message.Datatype.STRING)
  public String shareCancel;

  @ProtoField(tag=20, type=Message.Datatype.STRING)
  public String shareHeadImg;

  @ProtoField(tag=19, type=Message.Datatype.STRING)
  public String shareNickName;

  @ProtoField(tag=22, type=Message.Datatype.STRING)
  public String shareNickNameText;

  @ProtoField(tag=21, type=Message.Datatype.STRING)
  public String shareUserId;

  @ProtoField(tag=31, type=Message.Datatype.STRING)
  public String statusDesc;

  /**
   * A repeated string field. When it is null it adds 1, not 0, to the hash chain.
   */
  @ProtoField(tag=29, type=Message.Datatype.STRING, label=Message.Label.REPEATED)
  public List<String> tags;

  @ProtoField(tag=5, type=Message.Datatype.STRING)
  public String type;

  @ProtoField(tag=16, type=Message.Datatype.STRING)
  public String assets;

  @ProtoField(tag=26, type=Message.Datatype.STRING)
  public String backgroundImg;

  @ProtoField(tag=27, type=Message.Datatype.STRING)
  public String belongSet;

  @ProtoField(tag=28, type=Message.Datatype.STRING)
  public String belongSetTitle;

  @ProtoField(tag=11, type=Message.Datatype.STRING)
  public String backgroundColor;

  @ProtoField(tag=17, type=Message.Datatype.BOOL)
  public Boolean isRead;

  @ProtoField(tag=18, type=Message.Datatype.STRING)
  public String isPassShare;

  @ProtoField(tag=12, type=Message.Datatype.STRING)
  public String status;

  /**
   * Tag 35 is declared after tag 12 in this field list, but in the copy constructor, equals and
   * hashCode it is handled between formatVersion and campImg. Only the wire tag matters for
   * encoding; the order of processing only affects the hash value.
   */
  @ProtoField(tag=35, type=Message.Datatype.BOOL)
  public Boolean isNearData;

  /**
   * Creates an empty message with every field null and the cached hash at its starting value.
   * Fields are then filled either directly or through fillTagValue.
   */
  public PassListInfoDTO()
  {
  }

  /**
   * Copies each of the 41 fields from other. Scalar fields are assigned by reference, and the four
   * list fields go through copyOf.
   */
  public PassListInfoDTO(PassListInfoDTO other)
  {
    // super(other) runs before the null check, so the base class also receives a null other. When
    // other is null, the loop below is skipped and every field stays null.
    super(other);
    // Returning here on null means new PassListInfoDTO(null) behaves like the no-argument
    // constructor for the fields declared in this class.
    if (other == null)
      return;
    this.passId = other.passId;
    this.partnerId = other.partnerId;
    this.serialNumber = other.serialNumber;
    this.itemLogId = other.itemLogId;
    this.type = other.type;
    this.childType = other.childType;
    this.logo = other.logo;
    this.logoText = other.logoText;
    this.secondLogoText = other.secondLogoText;
    this.bottomText = other.bottomText;
    this.backgroundColor = other.backgroundColor;
    this.status = other.status;
    this.canPresent = other.canPresent;
    this.privilegeType = other.privilegeType;
    this.icon = other.icon;
    this.assets = other.assets;
    this.isRead = other.isRead;
    this.isPassShare = other.isPassShare;
    this.shareNickName = other.shareNickName;
    this.shareHeadImg = other.shareHeadImg;
    this.shareUserId = other.shareUserId;
    this.shareNickNameText = other.shareNickNameText;
    this.shareCancel = other.shareCancel;
    this.minus = other.minus;
    this.remarkTip = other.remarkTip;
    this.backgroundImg = other.backgroundImg;
    this.belongSet = other.belongSet;
    this.belongSetTitle = other.belongSetTitle;
    // The repeated fields use copyOf rather than a plain assignment, unlike the scalar fields
    // around them. This holds for tags, bottomLeftTips, bottomRightTips and bottomActions.
    this.tags = PassListInfoDTO.copyOf(other.tags);
    this.isSupportDelete = other.isSupportDelete;
    this.statusDesc = other.statusDesc;
    this.bottomLeftTips = PassListInfoDTO.copyOf(other.bottomLeftTips);
    this.bottomRightTips = PassListInfoDTO.copyOf(other.bottomRightTips);
    this.formatVersion = other.formatVersion;
    this.isNearData = other.isNearData;
    this.campImg = other.campImg;
    this.campImgRatio = other.campImgRatio;
    // bottomActions holds ActionItem messages. copyOf works on the list only, so the ActionItem
    // elements themselves are the same objects that other holds.
    this.bottomActions = PassListInfoDTO.copyOf(other.bottomActions);
    this.templateId = other.templateId;
    this.jumpUrl = other.jumpUrl;
    this.guideBtnText = other.guideBtnText;
  }

  /**
   * Two messages are equal only when all 41 fields match pairwise through the inherited
   * two-argument equals, which is applied to nullable values and lists alike. hashCode mixes
   * exactly the same fields, so objects that are equal and have the same field values produce the
   * same hash.
   */
  @Override
  public final boolean equals(Object obj)
  {
    // The identity check returns true before any field is read, which is the cheap path when an
    // object is compared with itself.
    if (obj == this)
      return true;
    // instanceof also rejects null. Because the class is final, no subclass can break symmetry.
    if (!(obj instanceof PassListInfoDTO))
      return false;
    PassListInfoDTO that = (PassListInfoDTO)obj;
    // The chain of && stops at the first field that differs, in the order passId, partnerId and so
    // on through guideBtnText. Putting the fields most likely to differ first makes a mismatch
    // cheaper to find.
    return (equals(this.passId, that.passId)) && (equals(this.partnerId, that.partnerId)) && (equals(this.serialNumber, that.serialNumber)) && (equals(this.itemLogId, that.itemLogId)) && (equals(this.type, that.type)) && (equals(this.childType, that.childType)) && (equals(this.logo, that.logo)) && (equals(this.logoText, that.logoText)) && (equals(this.secondLogoText, that.secondLogoText)) && (equals(this.bottomText, that.bottomText)) && (equals(this.backgroundColor, that.backgroundColor)) && (equals(this.status, that.status)) && (equals(this.canPresent, that.canPresent)) && (equals(this.privilegeType, that.privilegeType)) && (equals(this.icon, that.icon)) && (equals(this.assets, that.assets)) && (equals(this.isRead, that.isRead)) && (equals(this.isPassShare, that.isPassShare)) && (equals(this.shareNickName, that.shareNickName)) && (equals(this.shareHeadImg, that.shareHeadImg)) && (equals(this.shareUserId, that.shareUserId)) && (equals(this.shareNickNameText, that.shareNickNameText)) && (equals(this.shareCancel, that.shareCancel)) && (equals(this.minus, that.minus)) && (equals(this.remarkTip, that.remarkTip)) && (equals(this.backgroundImg, that.backgroundImg)) && (equals(this.belongSet, that.belongSet)) && (equals(this.belongSetTitle, that.belongSetTitle)) && (equals(this.tags, that.tags)) && (equals(this.isSupportDelete, that.isSupportDelete)) && (equals(this.statusDesc, that.statusDesc)) && (equals(this.bottomLeftTips, that.bottomLeftTips)) && (equals(this.bottomRightTips, that.bottomRightTips)) && (equals(this.formatVersion, that.formatVersion)) && (equals(this.isNearData, that.isNearData)) && (equals(this.campImg, that.campImg)) && (equals(this.campImgRatio, that.campImgRatio)) && (equals(this.bottomActions, that.bottomActions)) && (equals(this.templateId, that.templateId)) && (equals(this.jumpUrl, that.jumpUrl)) && (equals(this.guideBtnText, that.guideBtnText));
  }

  /**
   * Sets the field whose wire tag is tag and returns this, so calls can be chained. A tag outside
   * 1 to 41 hits the default branch and changes nothing. A value of the wrong runtime type for its
   * tag throws ClassCastException, for example a String passed for tag 13, which expects Boolean.
   */
  public final PassListInfoDTO fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    // The default branch is listed first, but Java selects cases by value, not by position.
    // Unknown tags still fall here and are ignored.
    default:
      break;
    case 1:
      this.passId = ((String)value);
      break;
    case 2:
      this.partnerId = ((String)value);
      break;
    case 3:
      this.serialNumber = ((String)value);
      break;
    case 4:
      this.itemLogId = ((String)value);
      break;
    case 5:
      this.type = ((String)value);
      break;
    case 6:
      this.childType = ((String)value);
      break;
    case 7:
      this.logo = ((String)value);
      break;
    case 8:
      this.logoText = ((String)value);
      break;
    case 9:
      this.secondLogoText = ((String)value);
      break;
    case 10:
      this.bottomText = ((String)value);
      break;
    case 11:
      this.backgroundColor = ((String)value);
      break;
    case 12:
      this.status = ((String)value);
      break;
    case 13:
      this.canPresent = ((Boolean)value);
      break;
    case 14:
      this.privilegeType = ((Integer)value);
      break;
    case 15:
      this.icon = ((String)value);
      break;
    case 16:
      this.assets = ((String)value);
      break;
    case 17:
      this.isRead = ((Boolean)value);
      break;
    case 18:
      this.isPassShare = ((String)value);
      break;
    case 19:
      this.shareNickName = ((String)value);
      break;
    case 20:
      this.shareHeadImg = ((String)value);
      break;
    case 21:
      this.shareUserId = ((String)value);
      break;
    case 22:
      this.shareNickNameText = ((String)value);
      break;
    case 23:
      this.shareCancel = ((String)value);
      break;
    case 24:
      this.minus = ((String)value);
      break;
    case 25:
      this.remarkTip = ((String)value);
      break;
    case 26:
      this.backgroundImg = ((String)value);
      break;
    case 27:
      this.belongSet = ((String)value);
      break;
    case 28:
      this.belongSetTitle = ((String)value);
      break;
    case 29:
      // For repeated tags, value must be a List. The raw cast is unchecked, so the element types
      // are not verified here. A list of the wrong element type passes this point and fails later,
      // when an element is read as String or ActionItem.
      this.tags = PassListInfoDTO.immutableCopyOf((List)value);
      break;
    case 30:
      this.isSupportDelete = ((Boolean)value);
      break;
    case 31:
      this.statusDesc = ((String)value);
      break;
    case 32:
      this.bottomLeftTips = PassListInfoDTO.immutableCopyOf((List)value);
      break;
    case 33:
      this.bottomRightTips = PassListInfoDTO.immutableCopyOf((List)value);
      break;
    case 34:
      this.formatVersion = ((String)value);
      break;
    case 35:
      this.isNearData = ((Boolean)value);
      break;
    case 36:
      this.campImg = ((String)value);
      break;
    case 37:
      this.campImgRatio = ((Double)value);
      break;
    case 38:
      this.bottomActions = PassListInfoDTO.immutableCopyOf((List)value);
      break;
    case 39:
      this.templateId = ((String)value);
      break;
    case 40:
      this.jumpUrl = ((String)value);
      break;
    case 41:
      this.guideBtnText = ((String)value);
      break;
    }
    // Returning this even for an ignored tag lets a caller chain fillTagValue calls without
    // checking whether each tag was known.
    return this;
  }

  /**
   * Computes a polynomial hash with multiplier 37 over the same 41 fields as equals, and keeps the
   * result in the inherited hashCode field.
   */
  @Override
  public final int hashCode()
  {
    // A value of 0 in the cache means the hash has not been computed yet. A message whose real
    // hash happens to be 0 is therefore recomputed on every call. Once the cache is nonzero, it is
    // returned without rereading any field.
    int result = this.hashCode;
    // Because the cached value is reused, a field changed after the first nonzero hash does not
    // change what later calls return.
    if (result == 0)
    {
      int passIdHash = 0;
      if (this.passId != null)
        passIdHash = this.passId.hashCode();
      // The first step is 37 * passIdHash, the same as 37 * (0 + passIdHash). For example, passId
      // "a" (hash 97) gives 97 * 37 = 3589.
      int hashThroughPassId = passIdHash * 37;
      int partnerIdHash = 0;
      if (this.partnerId != null)
        partnerIdHash = this.partnerId.hashCode();
      // Each later step is 37 * (previous + fieldHash). Continuing the example with partnerId null
      // (hash 0): 37 * (3589 + 0) = 132793. int arithmetic wraps silently on overflow, which is
      // expected in hash mixing.
      int hashThroughPartnerId = 37 * (hashThroughPassId + partnerIdHash);
      int serialNumberHash = 0;
      if (this.serialNumber != null)
        serialNumberHash = this.serialNumber.hashCode();
      int hashThroughSerialNumber = 37 * (hashThroughPartnerId + serialNumberHash);
      int itemLogIdHash = 0;
      if (this.itemLogId != null)
        itemLogIdHash = this.itemLogId.hashCode();
      int hashThroughItemLogId = 37 * (hashThroughSerialNumber + itemLogIdHash);
      int typeHash = 0;
      if (this.type != null)
        typeHash = this.type.hashCode();
      int hashThroughType = 37 * (hashThroughItemLogId + typeHash);
      int childTypeHash = 0;
      if (this.childType != null)
        childTypeHash = this.childType.hashCode();
      int hashThroughChildType = 37 * (hashThroughType + childTypeHash);
      int logoHash = 0;
      if (this.logo != null)
        logoHash = this.logo.hashCode();
      int hashThroughLogo = 37 * (hashThroughChildType + logoHash);
      int logoTextHash = 0;
      if (this.logoText != null)
        logoTextHash = this.logoText.hashCode();
      int hashThroughLogoText = 37 * (hashThroughLogo + logoTextHash);
      int secondLogoTextHash = 0;
      if (this.secondLogoText != null)
        secondLogoTextHash = this.secondLogoText.hashCode();
      int hashThroughSecondLogoText = 37 * (hashThroughLogoText + secondLogoTextHash);
      int bottomTextHash = 0;
      if (this.bottomText != null)
        bottomTextHash = this.bottomText.hashCode();
      int hashThroughBottomText = 37 * (hashThroughSecondLogoText + bottomTextHash);
      int backgroundColorHash = 0;
      if (this.backgroundColor != null)
        backgroundColorHash = this.backgroundColor.hashCode();
      int hashThroughBackgroundColor = 37 * (hashThroughBottomText + backgroundColorHash);
      int statusHash = 0;
      if (this.status != null)
        statusHash = this.status.hashCode();
      int hashThroughStatus = 37 * (hashThroughBackgroundColor + statusHash);
      int canPresentHash = 0;
      if (this.canPresent != null)
        canPresentHash = this.canPresent.hashCode();
      int hashThroughCanPresent = 37 * (hashThroughStatus + canPresentHash);
      int privilegeTypeHash = 0;
      if (this.privilegeType != null)
        privilegeTypeHash = this.privilegeType.hashCode();
      int hashThroughPrivilegeType = 37 * (hashThroughCanPresent + privilegeTypeHash);
      int iconHash = 0;
      if (this.icon != null)
        iconHash = this.icon.hashCode();
      int hashThroughIcon = 37 * (hashThroughPrivilegeType + iconHash);
      int assetsHash = 0;
      if (this.assets != null)
        assetsHash = this.assets.hashCode();
      int hashThroughAssets = 37 * (hashThroughIcon + assetsHash);
      int isReadHash = 0;
      if (this.isRead != null)
        isReadHash = this.isRead.hashCode();
      int hashThroughIsRead = 37 * (hashThroughAssets + isReadHash);
      int isPassShareHash = 0;
      if (this.isPassShare != null)
        isPassShareHash = this.isPassShare.hashCode();
      int hashThroughIsPassShare = 37 * (hashThroughIsRead + isPassShareHash);
      int shareNickNameHash = 0;
      if (this.shareNickName != null)
        shareNickNameHash = this.shareNickName.hashCode();
      int hashThroughShareNickName = 37 * (hashThroughIsPassShare + shareNickNameHash);
      int shareHeadImgHash = 0;
      if (this.shareHeadImg != null)
        shareHeadImgHash = this.shareHeadImg.hashCode();
      int hashThroughShareHeadImg = 37 * (hashThroughShareNickName + shareHeadImgHash);
      int shareUserIdHash = 0;
      if (this.shareUserId != null)
        shareUserIdHash = this.shareUserId.hashCode();
      int hashThroughShareUserId = 37 * (hashThroughShareHeadImg + shareUserIdHash);
      int shareNickNameTextHash = 0;
      if (this.shareNickNameText != null)
        shareNickNameTextHash = this.shareNickNameText.hashCode();
      int hashThroughShareNickNameText = 37 * (hashThroughShareUserId + shareNickNameTextHash);
      int shareCancelHash = 0;
      if (this.shareCancel != null)
        shareCancelHash = this.shareCancel.hashCode();
      int hashThroughShareCancel = 37 * (hashThroughShareNickNameText + shareCancelHash);
      int minusHash = 0;
      if (this.minus != null)
        minusHash = this.minus.hashCode();
      int hashThroughMinus = 37 * (hashThroughShareCancel + minusHash);
      int remarkTipHash = 0;
      if (this.remarkTip != null)
        remarkTipHash = this.remarkTip.hashCode();
      int hashThroughRemarkTip = 37 * (hashThroughMinus + remarkTipHash);
      int backgroundImgHash = 0;
      if (this.backgroundImg != null)
        backgroundImgHash = this.backgroundImg.hashCode();
      int hashThroughBackgroundImg = 37 * (hashThroughRemarkTip + backgroundImgHash);
      int belongSetHash = 0;
      if (this.belongSet != null)
        belongSetHash = this.belongSet.hashCode();
      int hashThroughBelongSet = 37 * (hashThroughBackgroundImg + belongSetHash);
      int belongSetTitleHash = 0;
      if (this.belongSetTitle != null)
        belongSetTitleHash = this.belongSetTitle.hashCode();
      int hashThroughBelongSetTitle = 37 * (hashThroughBelongSet + belongSetTitleHash);
      // repeated fields hash to 1 when null
      int tagsHash = 1;
      if (this.tags != null)
        tagsHash = this.tags.hashCode();
      int hashThroughTags = 37 * (hashThroughBelongSetTitle + tagsHash);
      int isSupportDeleteHash = 0;
      if (this.isSupportDelete != null)
        isSupportDeleteHash = this.isSupportDelete.hashCode();
      int hashThroughIsSupportDelete = 37 * (hashThroughTags + isSupportDeleteHash);
      int statusDescHash = 0;
      if (this.statusDesc != null)
        statusDescHash = this.statusDesc.hashCode();
      int hashThroughStatusDesc = 37 * (hashThroughIsSupportDelete + statusDescHash);
      // A null list adds 1 while a null scalar adds 0. With every field before tags null, the
      // chain reads 0 through belongSetTitle, then 37 * (0 + 1) = 37 at tags, 1369 at
      // isSupportDelete, 50653 at statusDesc, and 37 * (50653 + 1) = 1874198 here.
      int bottomLeftTipsHash = 1;
      if (this.bottomLeftTips != null)
        bottomLeftTipsHash = this.bottomLeftTips.hashCode();
      int hashThroughBottomLeftTips = 37 * (hashThroughStatusDesc + bottomLeftTipsHash);
      int bottomRightTipsHash = 1;
      if (this.bottomRightTips != null)
        bottomRightTipsHash = this.bottomRightTips.hashCode();
      int hashThroughBottomRightTips = 37 * (hashThroughBottomLeftTips + bottomRightTipsHash);
      int formatVersionHash = 0;
      if (this.formatVersion != null)
        formatVersionHash = this.formatVersion.hashCode();
      int hashThroughFormatVersion = 37 * (hashThroughBottomRightTips + formatVersionHash);
      int isNearDataHash = 0;
      if (this.isNearData != null)
        isNearDataHash = this.isNearData.hashCode();
      int hashThroughIsNearData = 37 * (hashThroughFormatVersion + isNearDataHash);
      int campImgHash = 0;
      if (this.campImg != null)
        campImgHash = this.campImg.hashCode();
      int hashThroughCampImg = 37 * (hashThroughIsNearData + campImgHash);
      int campImgRatioHash = 0;
      if (this.campImgRatio != null)
        campImgRatioHash = this.campImgRatio.hashCode();
      int hashThroughCampImgRatio = 37 * (hashThroughCampImg + campImgRatioHash);
      // bottomActions is the last repeated field in the chain. List.hashCode combines the hashes
      // of its ActionItem elements, so the result depends on how ActionItem defines hashCode.
      int bottomActionsHash = 1;
      if (this.bottomActions != null)
        bottomActionsHash = this.bottomActions.hashCode();
      int hashThroughBottomActions = 37 * (hashThroughCampImgRatio + bottomActionsHash);
      int templateIdHash = 0;
      if (this.templateId != null)
        templateIdHash = this.templateId.hashCode();
      int hashThroughTemplateId = 37 * (hashThroughBottomActions + templateIdHash);
      int jumpUrlHash = 0;
      if (this.jumpUrl != null)
        jumpUrlHash = this.jumpUrl.hashCode();
      int hashThroughJumpUrl = 37 * (hashThroughTemplateId + jumpUrlHash);
      int guideBtnTextHash = 0;
      if (this.guideBtnText != null)
        guideBtnTextHash = this.guideBtnText.hashCode();
      // The last field is added without the final multiply by 37, which matches the form of the
      // first step.
      result = hashThroughJumpUrl + guideBtnTextHash;
      // The cache is written only on this path. Concurrent callers may each compute the hash, but
      // they all store the same value for unchanged fields.
      this.hashCode = result;
    }
    return result;
  }

  /**
   * Assigns the defaults that were declared without initializers above. DEFAULT_ISSUPPORTDELETE is
   * the only Boolean default set to true; the other Boolean defaults are false.
   */
  static
  {
    DEFAULT_ISREAD = Boolean.valueOf(false);
    // Every list default is Collections.emptyList(), which is an immutable empty list. Code that
    // needs to add elements must create its own list rather than adding to a default.
    DEFAULT_ISSUPPORTDELETE = Boolean.valueOf(true);
    DEFAULT_TAGS = Collections.emptyList();
    DEFAULT_BOTTOMLEFTTIPS = Collections.emptyList();
    DEFAULT_BOTTOMRIGHTTIPS = Collections.emptyList();
    DEFAULT_ISNEARDATA = Boolean.valueOf(false);
    DEFAULT_CAMPIMGRATIO = Double.valueOf(0.0D);
    DEFAULT_BOTTOMACTIONS = Collections.emptyList();
  }
}
