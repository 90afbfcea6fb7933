/*
 * Relays SEServiceManager readiness to SEConnectionManager by recomputing the supported types and
 * passing them to the manager's listener.
 */
package com.calnelio.tsm.secureElementLayer.manager;

import com.calnelio.tsm.secureElementLayer.service.ServiceReadyListener;

final class ServiceReadyAdapter
  implements ServiceReadyListener
{
  final SEConnectionManager manager;

  ServiceReadyAdapter(SEConnectionManager sEConnectionManager)
  {
    this.manager = sEConnectionManager;
  }

  public final void onServiceReady() {
    // The listener is read at call time, so requestService must have set it first.
    int[] sSE = this.manager.getSupportedTypes();
    this.manager.listener.notifyServiceReady(sSE);
  }
}
