/*
 * Wire protobuf message describing how one app is presented, under tags 1 to 12. It carries an id,
 * name, icon URL, description and slogan, plus three Boolean flags (display, movable, recommend).
 * It also holds a stage scheme URI, two free-form extra strings and an id alias. The decoder
 * passes each field to fillTagValue, and the copy constructor clones an instance field by field.
 * equals and hashCode walk all twelve fields in tag order. Any field may be null, because nothing
 * here applies the DEFAULT_ values.
 */
package com.alipay.mobileappconfig.core.model.v96;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PBAppShowInfo extends Message
{
  public static final String DEFAULT_APPID = "";
  public static final String DEFAULT_NAME = "";
  public static final String DEFAULT_ICOURL = "";
  public static final String DEFAULT_DESC = "";
  public static final String DEFAULT_SLOGAN = "";
  /**
   * The flag defaults are boxed Booleans; DEFAULT_RECOMMEND is the only one that is true, while
   * display and movable default to false.
   */
  public static final Boolean DEFAULT_DISPLAY = Boolean.valueOf(false);
  public static final Boolean DEFAULT_MOVABLE = Boolean.valueOf(false);
  public static final Boolean DEFAULT_RECOMMEND = Boolean.valueOf(true);
  public static final String DEFAULT_STAGESCHEMAURI = "";
  public static final String DEFAULT_BUNDLEEXTRA = "";
  public static final String DEFAULT_STAGEEXTPROP = "";
  public static final String DEFAULT_APPIDALIAS = "";

  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public String appId;

  @ProtoField(tag = 2, type = Message.Datatype.STRING)
  public String name;

  @ProtoField(tag = 3, type = Message.Datatype.STRING)
  public String icoUrl;

  @ProtoField(tag = 4, type = Message.Datatype.STRING)
  public String desc;

  @ProtoField(tag = 5, type = Message.Datatype.STRING)
  public String slogan;

  @ProtoField(tag = 6, type = Message.Datatype.BOOL)
  public Boolean display;

  @ProtoField(tag = 7, type = Message.Datatype.BOOL)
  public Boolean movable;

  @ProtoField(tag = 8, type = Message.Datatype.BOOL)
  public Boolean recommend;

  @ProtoField(tag = 9, type = Message.Datatype.STRING)
  public String stageSchemaUri;

  @ProtoField(tag = 10, type = Message.Datatype.STRING)
  public String bundleExtra;

  @ProtoField(tag = 11, type = Message.Datatype.STRING)
  public String stageExtProp;

  @ProtoField(tag = 12, type = Message.Datatype.STRING)
  public String appIdAlias;
  /**
   * Each TAG_ constant must match its ProtoField tag and the matching case number in fillTagValue.
   */
  public static final int TAG_APPID = 1;
  public static final int TAG_NAME = 2;
  public static final int TAG_ICOURL = 3;
  public static final int TAG_DESC = 4;
  public static final int TAG_SLOGAN = 5;
  public static final int TAG_DISPLAY = 6;
  public static final int TAG_MOVABLE = 7;
  public static final int TAG_RECOMMEND = 8;
  public static final int TAG_STAGESCHEMAURI = 9;
  public static final int TAG_BUNDLEEXTRA = 10;
  public static final int TAG_STAGEEXTPROP = 11;
  public static final int TAG_APPIDALIAS = 12;

  public PBAppShowInfo()
  {
  }

  /**
   * Every field here is an immutable String or Boolean, so copying the references gives an
   * independent value copy; a null source yields an all-null instance.
   */
  public PBAppShowInfo(PBAppShowInfo message)
  {
    super(message);
    if (message == null)
      return;
    this.appId = message.appId;
    this.name = message.name;
    this.icoUrl = message.icoUrl;
    this.desc = message.desc;
    this.slogan = message.slogan;
    this.display = message.display;
    this.movable = message.movable;
    this.recommend = message.recommend;
    this.stageSchemaUri = message.stageSchemaUri;
    this.bundleExtra = message.bundleExtra;
    this.stageExtProp = message.stageExtProp;
    this.appIdAlias = message.appIdAlias;
  }

  @Override
  public final boolean equals(Object obj)
  {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof PBAppShowInfo))
      return false;
    PBAppShowInfo localPBAppShowInfo = (PBAppShowInfo)obj;
    // Fields are compared in tag order with the inherited two-argument equals helper, and && stops
    // at the first difference.
    return (equals(this.appId, localPBAppShowInfo.appId)) && 
      (equals(this.name, localPBAppShowInfo.name)) && 
      (equals(this.icoUrl, localPBAppShowInfo.icoUrl)) && 
      (equals(this.desc, localPBAppShowInfo.desc)) && 
      (equals(this.slogan, localPBAppShowInfo.slogan)) && 
      (equals(this.display, localPBAppShowInfo.display)) && 
      (equals(this.movable, localPBAppShowInfo.movable)) && 
      (equals(this.recommend, localPBAppShowInfo.recommend)) && 
      (equals(this.stageSchemaUri, localPBAppShowInfo.stageSchemaUri)) && 
      (equals(this.bundleExtra, localPBAppShowInfo.bundleExtra)) && 
      (equals(this.stageExtProp, localPBAppShowInfo.stageExtProp)) && 
      (equals(this.appIdAlias, localPBAppShowInfo.appIdAlias));
  }

  /**
   * The cast must match the declared field type: a String passed for tags 6 to 8, or a Boolean
   * passed for any other tag, throws ClassCastException. Tags outside 1 to 12 are ignored.
   */
  public final PBAppShowInfo fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1:
      this.appId = ((String)value);
      break;
    case 2:
      this.name = ((String)value);
      break;
    case 3:
      this.icoUrl = ((String)value);
      break;
    case 4:
      this.desc = ((String)value);
      break;
    case 5:
      this.slogan = ((String)value);
      break;
    case 6:
      this.display = ((Boolean)value);
      break;
    case 7:
      this.movable = ((Boolean)value);
      break;
    case 8:
      this.recommend = ((Boolean)value);
      break;
    case 9:
      this.stageSchemaUri = ((String)value);
      break;
    case 10:
      this.bundleExtra = ((String)value);
      break;
    case 11:
      this.stageExtProp = ((String)value);
      break;
    case 12:
      this.appIdAlias = ((String)value);
    }

    return this;
  }

  @Override
  public final int hashCode() {
    // A value of 0 in the inherited hashCode field means not computed yet. Each step multiplies by
    // 37 and adds the field's hash, or 0 if the field is null. A Boolean true adds 1231 and false
    // adds 1237. So two instances that differ only in display, true against false, differ by
    // 6*37^6, taken modulo 2^32 since int arithmetic wraps.
    int hashCode = this.hashCode;
    if (hashCode == 0) {
      hashCode = (this.appId != null ? this.appId.hashCode() : 0);
      hashCode = hashCode * 37 + (this.name != null ? this.name.hashCode() : 0);
      hashCode = hashCode * 37 + (this.icoUrl != null ? this.icoUrl.hashCode() : 0);
      hashCode = hashCode * 37 + (this.desc != null ? this.desc.hashCode() : 0);
      hashCode = hashCode * 37 + (this.slogan != null ? this.slogan.hashCode() : 0);
      hashCode = hashCode * 37 + (this.display != null ? this.display.hashCode() : 0);
      hashCode = hashCode * 37 + (this.movable != null ? this.movable.hashCode() : 0);
      hashCode = hashCode * 37 + (this.recommend != null ? this.recommend.hashCode() : 0);
      hashCode = hashCode * 37 + (this.stageSchemaUri != null ? this.stageSchemaUri.hashCode() : 0);
      hashCode = hashCode * 37 + (this.bundleExtra != null ? this.bundleExtra.hashCode() : 0);
      hashCode = hashCode * 37 + (this.stageExtProp != null ? this.stageExtProp.hashCode() : 0);
      hashCode = hashCode * 37 + (this.appIdAlias != null ? this.appIdAlias.hashCode() : 0);
      // If every field is null the computed value is 0, so it is recomputed on every call.
      this.hashCode = hashCode;
    }
    return hashCode;
  }
}
