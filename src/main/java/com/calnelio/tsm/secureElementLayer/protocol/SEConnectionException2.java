/*
 * SEException subtype that SEServiceManager.findReader throws when no reader matches.
 */
package com.calnelio.tsm.secureElementLayer.protocol;

public final class SEConnectionException2 extends SEException
{
  public SEConnectionException2()
  {
  }

  public SEConnectionException2(String detailMessage)
  {
    super(detailMessage);
  }
}
