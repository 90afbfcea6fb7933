/*
 * Declares the operations the wallet provider binder exposes; the stub dispatches incoming
 * transactions to them and the proxy forwards calls across processes.
 */
package com.elterix.walletservice;

import android.os.IInterface;

import com.alipay.android.hackbyte.ClassVerifier;

public abstract interface IWalletServiceProvider
  extends IInterface
{
  // Always String.class; the other branch only keeps a reference to ClassVerifier.
  public static Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

  /**
   * Where a String array appears it is an out parameter: only its length is sent, the
   * implementation fills its slots, and the int comes back as the result.
   */
  public abstract int appletManage(String request, String[] response);

  public abstract int cardListQuery(String[] response);

  public abstract int cardPerso(String request, String[] response);

  public abstract int cardQuery(String request, String[] response);

  public abstract int cardSwitch(String request);

  public abstract int cardTopup(String request, String[] response);

  public abstract int checkSupportStatus();

  public abstract int getCplc(String[] response);

  public abstract int getSession(String request, String[] response);

  public abstract int isInstanceExisted(String request);

  public abstract int transQuerySe(String request, String[] response);
}
