/*
 * Empty request message with no fields. Every instance equals any other, each hashes to 0, and
 * fillTagValue ignores every tag and value.
 */
package com.alipay.livetradeprod.core.model.rpc.pb;

import com.squareup.wire.Message;

public final class GetPayChannelReq extends Message
{
  public GetPayChannelReq()
  {
  }

  public GetPayChannelReq(GetPayChannelReq source)
  {
    super(source);
  }

  public final boolean equals(Object other)
  {
    return other instanceof GetPayChannelReq;
  }

  public final GetPayChannelReq fillTagValue(int tag, Object value)
  {
    return this;
  }

  public final int hashCode()
  {
    return 0;
  }
}
