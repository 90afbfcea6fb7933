/*
 * Wire request message with md5, version and clientVersion strings under tags 6 to 8 and a nested
 * LocalLbsModelPB under tag 9. The copy constructor, equals and hashCode all walk the fields in
 * tag order. fillTagValue sets one field per call. hashCode folds each field in with multiplier 37
 * and caches the result in the inherited field.
 */
package com.alipay.distinguishprod.common.service.gw.request.route;

import com.alipay.distinguishprod.common.service.gw.request.route.model.LocalLbsModelPB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ConsultResReqPB extends Message
{
  public static final String DEFAULT_CLIENTVERSION = "";
  public static final String DEFAULT_MD5 = "";
  public static final String DEFAULT_VERSION = "";
  public static final int TAG_CLIENTVERSION = 8;
  public static final int TAG_LOCALLBSMODEL = 9;
  public static final int TAG_MD5 = 6;
  public static final int TAG_VERSION = 7;

  @ProtoField(tag=8, type=Message.Datatype.STRING)
  public String clientVersion;

  /**
   * This nested message has no DEFAULT constant, so when unset it is simply null.
   */
  @ProtoField(tag=9)
  public LocalLbsModelPB localLbsModel;

  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public String md5;

  @ProtoField(tag=7, type=Message.Datatype.STRING)
  public String version;

  public ConsultResReqPB()
  {
  }

  public ConsultResReqPB(ConsultResReqPB source)
  {
    super(source);
    if (source != null)
    {
      this.md5 = source.md5;
      this.version = source.version;
      this.clientVersion = source.clientVersion;
      // The nested model is assigned by reference, so the copy and the source share one
      // LocalLbsModelPB object and a change to its fields shows in both.
      this.localLbsModel = source.localLbsModel;
    }
  }

  @Override
  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof ConsultResReqPB))
      return false;
    ConsultResReqPB request = (ConsultResReqPB)other;
    // The first field that differs ends the comparison with false, and the later fields are not
    // examined.
    if (!equals(this.md5, request.md5))
      return false;
    if (!equals(this.version, request.version))
      return false;
    if (!equals(this.clientVersion, request.clientVersion))
      return false;
    if (!equals(this.localLbsModel, request.localLbsModel))
      return false;
    return true;
  }

  public final ConsultResReqPB fillTagValue(int tag, Object tagValue)
  {
    switch (tag)
    {
    case 6:
      this.md5 = ((String)tagValue);
      break;
    case 7:
      this.version = ((String)tagValue);
      break;
    case 8:
      this.clientVersion = ((String)tagValue);
      break;
    case 9:
      // Any value other than a LocalLbsModelPB throws ClassCastException. Null is accepted and
      // clears the field.
      this.localLbsModel = ((LocalLbsModelPB)tagValue);
      break;
    default:
      // Tags other than 6 to 9 are ignored and the request is returned unchanged.
      break;
    }
    return this;
  }

  @Override
  public final int hashCode()
  {
    int result = this.hashCode;
    if (result == 0)
    {
      result = this.md5 != null ? this.md5.hashCode() : 0;
      result = result * 37 + (this.version != null ? this.version.hashCode() : 0);
      result = result * 37 + (this.clientVersion != null ? this.clientVersion.hashCode() : 0);
      // The nested part comes from LocalLbsModelPB.hashCode. int products wrap on overflow, which
      // a hash tolerates. Because the cache is filled only once, later edits to any field, nested
      // or not, do not change the returned value.
      result = result * 37 + (this.localLbsModel != null ? this.localLbsModel.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
}
