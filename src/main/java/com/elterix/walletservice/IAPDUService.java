package com.elterix.walletservice;

import android.os.IInterface;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * Each int[] argument is an out-parameter: the service fills it and the proxy copies the values
 * back into the caller's array.
 */
public abstract interface IAPDUService
  extends IInterface
{
  // Always String.class; the other branch only keeps a reference to ClassVerifier.
  public static Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

  public abstract byte[] selectAid(String aid, int[] status);

  public abstract byte[] apduExchange(byte[] apdu, int[] status);

  public abstract void shutdown();
}
