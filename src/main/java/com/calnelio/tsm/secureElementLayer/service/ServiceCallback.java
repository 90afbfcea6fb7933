/*
 * Handles the SEService connection callback for SEServiceManager. It keeps an already connected
 * service or adopts the reported one, copies the readers and connected state into the manager,
 * then notifies the manager's listener.
 */
package com.calnelio.tsm.secureElementLayer.service;

import org.simalliance.openmobileapi.SEService;

final class ServiceCallback
  implements SEService.CallBack
{
  final ServiceConnectThread thread;

  ServiceCallback(ServiceConnectThread paramServiceConnectThread)
  {
    this.thread = paramServiceConnectThread;
  }

  public final void serviceConnected(SEService service)
  {
    // Reset first so connected ends true only if the checks below find a connected service.
    this.thread.manager.connected = false;

    // Without a listener the callback only clears connected; connect sets one before the service
    // is created.
    if (this.thread.manager.listener != null)
    {
      if ((this.thread.manager.seService == null) || (!this.thread.manager.seService.isConnected()))
      {
        if (service != null)
        {
          this.thread.manager.seService = service;
        }
      }

      if ((this.thread.manager.seService != null) && (this.thread.manager.seService.isConnected()))
      {
        this.thread.manager.readers = this.thread.manager.seService.getReaders();
        this.thread.manager.connected = this.thread.manager.seService.isConnected();
      }

      // Called even when no service connected, so the listener runs with whatever readers are
      // stored.
      this.thread.manager.listener.onServiceReady();
    }
  }
}
