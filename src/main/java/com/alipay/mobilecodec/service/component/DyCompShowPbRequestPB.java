/*
 * Holds seven optional string fields plus two MapStringString fields, extInfos and options, as a
 * Wire protobuf message with tags 1 through 9. The fields are set per tag through fillTagValue or
 * copied from another instance. equals and hashCode cover all nine fields in tag order, delegating
 * to MapStringString for the two map fields, and the hash is cached once non-zero.
 */
package com.alipay.mobilecodec.service.component;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * 组件展现请求
 */
public final class DyCompShowPbRequestPB extends Message {

  /**
   * Empty-string defaults exist only for the seven string fields; the map tags 8 and 9 have none,
   * and no constructor here applies any of them.
   */
  public static final String DEFAULT_USERID = "";
  public static final String DEFAULT_TID = "";
  public static final String DEFAULT_INSTITUTIONCODE = "";
  public static final String DEFAULT_INSTITUTIONTYPE = "";
  public static final String DEFAULT_SOURCEID = "";
  public static final String DEFAULT_SOURCETYPE = "";
  public static final String DEFAULT_COMPVERSION = "";

  public static final int TAG_USERID = 1;
  public static final int TAG_TID = 2;
  public static final int TAG_INSTITUTIONCODE = 3;
  public static final int TAG_INSTITUTIONTYPE = 4;
  public static final int TAG_SOURCEID = 5;
  public static final int TAG_SOURCETYPE = 6;
  public static final int TAG_COMPVERSION = 7;
  public static final int TAG_EXTINFOS = 8;
  public static final int TAG_OPTIONS = 9;

  /**
   * 产品对应的用户id
   */
  @ProtoField(tag = 1, type = Datatype.STRING)
  public String userId;

  /**
   * 业务号
   */
  @ProtoField(tag = 2, type = Datatype.STRING)
  public String tid;

  /**
   * 请求来源产品码
   */
  @ProtoField(tag = 3, type = Datatype.STRING)
  public String institutionCode;

  /**
   * 请求来源产品类型
   */
  @ProtoField(tag = 4, type = Datatype.STRING)
  public String institutionType;

  /**
   * 请求来源id
   */
  @ProtoField(tag = 5, type = Datatype.STRING)
  public String sourceId;

  /**
   * 请求来源类型
   */
  @ProtoField(tag = 6, type = Datatype.STRING)
  public String sourceType;

  /**
   * 组件版本信息
   */
  @ProtoField(tag = 7, type = Datatype.STRING)
  public String compVersion;

  /**
   * 扩展字段
   */
  @ProtoField(tag = 8)
  public MapStringString extInfos;

  /**
   * 查询开关项
   */
  @ProtoField(tag = 9)
  public MapStringString options;

  public DyCompShowPbRequestPB() {
  }

  /**
   * Field references are shared, not duplicated, so the copy and the source point to the same
   * MapStringString objects and a change made inside one map is seen through both. A null argument
   * leaves all fields null.
   */
  public DyCompShowPbRequestPB(DyCompShowPbRequestPB builder) {
    super(builder);
    if(builder != null) {
      this.userId = builder.userId;
      this.tid = builder.tid;
      this.institutionCode = builder.institutionCode;
      this.institutionType = builder.institutionType;
      this.sourceId = builder.sourceId;
      this.sourceType = builder.sourceType;
      this.compVersion = builder.compVersion;
      this.extInfos = builder.extInfos;
      this.options = builder.options;
    }

  }

  /**
   * Tags 1 to 7 expect a String and tags 8 and 9 a MapStringString; a value of another type throws
   * ClassCastException, and an unlisted tag changes nothing but still returns this.
   */
  public final DyCompShowPbRequestPB fillTagValue(int tag, Object value) {
    switch(tag) {
      case 1:
        this.userId = (String)value;
        break;
      case 2:
        this.tid = (String)value;
        break;
      case 3:
        this.institutionCode = (String)value;
        break;
      case 4:
        this.institutionType = (String)value;
        break;
      case 5:
        this.sourceId = (String)value;
        break;
      case 6:
        this.sourceType = (String)value;
        break;
      case 7:
        this.compVersion = (String)value;
        break;
      case 8:
        this.extInfos = (MapStringString)value;
        break;
      case 9:
        this.options = (MapStringString)value;
    }

    return this;
  }

  @Override
  public final boolean equals(Object other) {
    boolean equal = true;
    if(other == this) {
      return true;
    } else if(!(other instanceof DyCompShowPbRequestPB)) {
      return false;
    } else {
      DyCompShowPbRequestPB o = (DyCompShowPbRequestPB)other;
      // The map fields are compared with MapStringString.equals, which compares their entries
      // lists.
      if(!this.equals(this.userId, o.userId) || !this.equals(this.tid, o.tid) || !this.equals(this.institutionCode, o.institutionCode) || !this.equals(this.institutionType, o.institutionType) || !this.equals(this.sourceId, o.sourceId) || !this.equals(this.sourceType, o.sourceType) || !this.equals(this.compVersion, o.compVersion) || !this.equals(this.extInfos, o.extInfos) || !this.equals(this.options, o.options)) {
        equal = false;
      }

      return equal;
    }
  }

  @Override
  public final int hashCode() {
    int result;
    // Worked example: only extInfos set, to a MapStringString with null entries (hash 1). h stays
    // 0 through compVersion, becomes 1 at extInfos, then 37 after the multiply, and result is 37
    // with options null. A null map field contributes 0 instead.
    if((result = this.hashCode) == 0) {
      int h = (this.userId != null?this.userId.hashCode():0) * 37;
      h += (this.tid != null?this.tid.hashCode():0);
      h *= 37;
      h += (this.institutionCode != null?this.institutionCode.hashCode():0);
      h *= 37;
      h += (this.institutionType != null?this.institutionType.hashCode():0);
      h *= 37;
      h += (this.sourceId != null?this.sourceId.hashCode():0);
      h *= 37;
      h += (this.sourceType != null?this.sourceType.hashCode():0);
      h *= 37;
      h += (this.compVersion != null?this.compVersion.hashCode():0);
      h *= 37;
      h += (this.extInfos != null?this.extInfos.hashCode():0);
      h *= 37;
      result = h + (this.options != null?this.options.hashCode():0);
      this.hashCode = result;
    }

    return result;
  }
}
