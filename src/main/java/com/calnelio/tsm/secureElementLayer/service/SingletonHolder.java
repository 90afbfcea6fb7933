/*
 * Holds the single SEServiceManager, created when this class is first used by getInstance.
 */
package com.calnelio.tsm.secureElementLayer.service;

final class SingletonHolder
{
  public static final SEServiceManager INSTANCE = new SEServiceManager();
}
