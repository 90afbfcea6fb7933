package com.calnelio.tsm.secureElementLayer.connection;

import android.content.Context;

import com.calnelio.tsm.secureElementLayer.protocol.ISEConnection;
import com.calnelio.tsm.secureElementLayer.protocol.SEConfiguration;
import com.calnelio.tsm.secureElementLayer.protocol.SEException;

/**
 * A factory providing create a instance of SEConnection interface.
 * 
 */
public final class SeConnectionFactory {
	
	/**
	 * Create a SE connection.
	 *
	 * @param pSeName
	 *            the name of the SE
	 * @param pSeConfig
	 *            the configuration of the SE
	 * @param pContext
	 *            the context of the application
	 * @return the created SE connection
	 * @throws SEException
	 *             if the SE type is unknown
	 */
	public static ISEConnection create(final String pSeName, final SEConfiguration pSeConfig, final Context pContext)
			throws SEException {
		
		// A type of -1 is rejected. The configuration must be non-null, or this throws a
		// NullPointerException.
		if (pSeConfig.getType() == -1) {
			throw new SEException("Impossible to instantiate the secure element connection. Type unknown or unavailable.");
		}

		// Every other type gets the same Open Mobile API connection. It starts closed, so open()
		// must succeed before exchangeData.
		return new SecureElementConnection(pSeName, pSeConfig, pContext);
	}
}
