/*
 * Executor task for SEServiceManager.connect that starts a new ServiceConnectThread and returns
 * without waiting for it.
 */
package com.calnelio.tsm.secureElementLayer.service;

final class ServiceStarter
  implements Runnable
{
  final SEServiceManager manager;

  ServiceStarter(SEServiceManager paramSEServiceManager)
  {
    this.manager = paramSEServiceManager;
  }
  public final void run() {
    new ServiceConnectThread(this.manager).start();
  }
}
