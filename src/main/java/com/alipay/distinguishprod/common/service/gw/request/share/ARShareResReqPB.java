package com.alipay.distinguishprod.common.service.gw.request.share;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Request to share an AR resource with a contact or a group: the AR app, the target's id and
 * type ("1" contact, "2" group), the title and content shown and the resource id. All start null.
 */
public final class ARShareResReqPB extends Message
{
  public static final int TAG_APPID = 6;
  public static final int TAG_COMMONID = 7;
  public static final int TAG_COMMONTYPE = 8;
  public static final int TAG_TITLE = 9;
  public static final int TAG_CONTENT = 10;
  public static final int TAG_RESOURCEID = 11;

  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public String appId;

  @ProtoField(tag=7, type=Message.Datatype.STRING)
  public String commonID;

  @ProtoField(tag=8, type=Message.Datatype.STRING)
  public String commonType;

  @ProtoField(tag=9, type=Message.Datatype.STRING)
  public String title;

  @ProtoField(tag=10, type=Message.Datatype.STRING)
  public String content;

  @ProtoField(tag=11, type=Message.Datatype.STRING)
  public String resourceId;

  public ARShareResReqPB()
  {
  }
}
