/*
 * Creates the SEService for SEServiceManager on its own thread, passing a ServiceCallback bound to
 * this thread so the callback can reach the manager.
 */
package com.calnelio.tsm.secureElementLayer.service;

import org.simalliance.openmobileapi.SEService;

final class ServiceConnectThread extends Thread {
	final SEServiceManager manager;
	SEService.CallBack callback = new ServiceCallback(this);

	public ServiceConnectThread(SEServiceManager paramSEServiceManager) {
		this.manager = paramSEServiceManager;
	}

	public final void run() {
		// The constructed service is stored on the manager; ServiceCallback may also store the
		// service it is handed.
		this.manager.seService = new SEService(this.manager.context,
				this.callback);
	}
}
