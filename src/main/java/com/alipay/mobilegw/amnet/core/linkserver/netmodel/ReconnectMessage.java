/*
 * Carries one optional ReconnActions value, action, under protobuf tag 1. Its declared default is
 * REINIT, yet a new instance holds null until the copy constructor or fillTagValue sets it.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class ReconnectMessage
  extends Message
{
  public static final ReconnActions DEFAULT_ACTION = ReconnActions.REINIT;
  public static final int TAG_ACTION = 1;
  @ProtoField(tag = 1, type = Datatype.ENUM)
  public ReconnActions action;
  
  public ReconnectMessage() {}
  
  public ReconnectMessage(ReconnectMessage message)
  {
    super(message);
    if (message != null) {
      this.action = message.action;
    }
  }
  
  @Override
  public boolean equals(Object o)
  {
    boolean same = true;
    if (o == this) {
      return same;
    }
    if (!(o instanceof ReconnectMessage)) {
      return false;
    }
    ReconnectMessage other = (ReconnectMessage)o;
    ReconnActions ownAction = this.action;
    ReconnActions otherAction = other.action;
    boolean fieldEqual = equals(ownAction, otherAction);
    if (fieldEqual) {
      return same;
    }
    return false;
  }
  
  /**
   * Only tag 1 is handled, and its case falls out of the switch to the shared return. A value that
   * is not a ReconnActions throws ClassCastException.
   */
  public ReconnectMessage fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    default: 
      return this;
    case 1: 
      ReconnActions newAction = (ReconnActions)value;
      this.action = newAction;
    }
    return this;
  }
  
  @Override
  public int hashCode()
  {
    int i = this.hashCode;
    // The hash is the enum's identity-based hashCode, which can differ between JVM runs. A null
    // action gives 0, which is never cached.
    if (i == 0)
    {
      ReconnActions actionValue = this.action;
      if (actionValue != null)
      {
        i = actionValue.hashCode();
      }
      else
      {
        i = 0;
      }
      this.hashCode = i;
    }
    return i;
  }
}
