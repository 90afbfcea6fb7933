/*
 * Lists the two reconnect actions, REINIT and RESETUPSETQ, whose wire values 0 and 1 getValue
 * returns.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.ProtoEnum;

public enum ReconnActions
  implements ProtoEnum
{
  REINIT(0),  RESETUPSETQ(1);
  
  private final int value;
  
  private ReconnActions(int value)
  {
    this.value = value;
  }
  
  @Override
  public final int getValue()
  {
    return this.value;
  }
}
