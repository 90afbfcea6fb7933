/*
 * Carries a reply of nine optional fields (two booleans, one int32 and six strings) as a Wire
 * protobuf message with tags 1 through 9. It is filled tag by tag through fillTagValue or by
 * copying another instance. It is compared and hashed over all nine fields in tag order, and the
 * hash is cached once it is non-zero.
 */
package com.alipay.mobilecodec.service.coderoute.model;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class CodeRouteConsultResultPB extends Message {

  /**
   * The defaults describe an unsuccessful reply: success and tokenValid false, resultCode 10004
   * and a fixed memo text. Fields still start null, because neither constructor applies these
   * values.
   */
  public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
  public static final Integer DEFAULT_RESULTCODE = Integer.valueOf(10004);
  public static final String DEFAULT_MEMO = "人气太旺啦，稍后再试试";
  public static final Boolean DEFAULT_TOKENVALID = Boolean.valueOf(false);
  public static final String DEFAULT_BIZTYPE = "";
  public static final String DEFAULT_TITLE = "";
  public static final String DEFAULT_DESC = "";
  public static final String DEFAULT_ICON = "";
  public static final String DEFAULT_LINK = "";

  public static final int TAG_SUCCESS = 1;
  public static final int TAG_RESULTCODE = 2;
  public static final int TAG_MEMO = 3;
  public static final int TAG_TOKENVALID = 4;
  public static final int TAG_BIZTYPE = 5;
  public static final int TAG_TITLE = 6;
  public static final int TAG_DESC = 7;
  public static final int TAG_ICON = 8;
  public static final int TAG_LINK = 9;

  /**
   * 返回状态true成功false失败
   */
  @ProtoField(tag = 1, type = Datatype.BOOL)
  public Boolean success;

  /**
   * 返回码
   */
  @ProtoField(tag = 2, type = Datatype.INT32)
  public Integer resultCode;

  /**
   * 返回错误信息
   */
  @ProtoField(tag = 3, type = Datatype.STRING)
  public String memo;

  /**
   * token是否有效
   */
  @ProtoField(tag = 4, type = Datatype.BOOL)
  public Boolean tokenValid;

  /**
   * 业务类型
   */
  @ProtoField(tag = 5, type = Datatype.STRING)
  public String bizType;

  /**
   * 标题信息
   */
  @ProtoField(tag = 6, type = Datatype.STRING)
  public String title;

  /**
   * 描述
   */
  @ProtoField(tag = 7, type = Datatype.STRING)
  public String desc;

  /**
   * 图标
   */
  @ProtoField(tag = 8, type = Datatype.STRING)
  public String icon;

  /**
   * 推荐链接
   */
  @ProtoField(tag = 9, type = Datatype.STRING)
  public String link;

  public CodeRouteConsultResultPB() {
  }

  /**
   * Shares each field reference of the given instance; Boolean, Integer and String are immutable,
   * so neither instance can alter the other through them. A null argument yields all fields null.
   */
  public CodeRouteConsultResultPB(CodeRouteConsultResultPB builder) {
    super(builder);
    if(builder != null) {
      this.success = builder.success;
      this.resultCode = builder.resultCode;
      this.memo = builder.memo;
      this.tokenValid = builder.tokenValid;
      this.bizType = builder.bizType;
      this.title = builder.title;
      this.desc = builder.desc;
      this.icon = builder.icon;
      this.link = builder.link;
    }

  }

  /**
   * Switches on the tag to assign one field and returns this. The cast must fit the field's type,
   * so an Integer passed for tag 1 throws ClassCastException. Tags other than 1 to 9 are ignored.
   */
  public final CodeRouteConsultResultPB fillTagValue(int tag, Object value) {
    switch(tag) {
      case 1:
        this.success = (Boolean)value;
        break;
      case 2:
        this.resultCode = (Integer)value;
        break;
      case 3:
        this.memo = (String)value;
        break;
      case 4:
        this.tokenValid = (Boolean)value;
        break;
      case 5:
        this.bizType = (String)value;
        break;
      case 6:
        this.title = (String)value;
        break;
      case 7:
        this.desc = (String)value;
        break;
      case 8:
        this.icon = (String)value;
        break;
      case 9:
        this.link = (String)value;
    }

    return this;
  }

  @Override
  public final boolean equals(Object other) {
    boolean equal = true;
    if(other == this) {
      return true;
    } else if(!(other instanceof CodeRouteConsultResultPB)) {
      return false;
    } else {
      CodeRouteConsultResultPB o = (CodeRouteConsultResultPB)other;
      // Compares success, resultCode, memo and the remaining fields in tag order, stopping at the
      // first mismatch.
      if(!this.equals(this.success, o.success) || !this.equals(this.resultCode, o.resultCode) || !this.equals(this.memo, o.memo) || !this.equals(this.tokenValid, o.tokenValid) || !this.equals(this.bizType, o.bizType) || !this.equals(this.title, o.title) || !this.equals(this.desc, o.desc) || !this.equals(this.icon, o.icon) || !this.equals(this.link, o.link)) {
        equal = false;
      }

      return equal;
    }
  }

  @Override
  public final int hashCode() {
    int result;
    // Zero also marks "not yet computed", so a reply that hashes to zero is recomputed on every
    // call; later field changes do not reset a cached value.
    if((result = this.hashCode) == 0) {
      // Example: success true (Boolean hash 1231) with every other field null gives 1231 * 37^8
      // with int wrap-around, since each of the seven later steps multiplies by 37 and adds 0.
      int h = (this.success != null?this.success.hashCode():0) * 37;
      h += (this.resultCode != null?this.resultCode.hashCode():0);
      h *= 37;
      h += (this.memo != null?this.memo.hashCode():0);
      h *= 37;
      h += (this.tokenValid != null?this.tokenValid.hashCode():0);
      h *= 37;
      h += (this.bizType != null?this.bizType.hashCode():0);
      h *= 37;
      h += (this.title != null?this.title.hashCode():0);
      h *= 37;
      h += (this.desc != null?this.desc.hashCode():0);
      h *= 37;
      h += (this.icon != null?this.icon.hashCode():0);
      h *= 37;
      result = h + (this.link != null?this.link.hashCode():0);
      this.hashCode = result;
    }

    return result;
  }
}
