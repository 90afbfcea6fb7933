/*
 * Opens a session on the reader named by the connection and stores the reader and the session on
 * the shared connection fields, which openChannel later needs. An IOException from any of these
 * calls becomes an SEException.
 */
package com.calnelio.tsm.secureElementLayer.connection;

import com.calnelio.tsm.secureElementLayer.protocol.SENotPresentException;
import com.calnelio.tsm.secureElementLayer.protocol.SEException;
import com.calnelio.tsm.secureElementLayer.service.SEServiceManager;

import java.io.IOException;

/**
 * Create an open session task
 */
final class OpenSessionTask extends TimedCallable {
	final SecureElementConnection connection;

	OpenSessionTask(SecureElementConnection connection) {
		this.connection = connection;
	}

	private Void openSession() {
		try {
			// Open SE Session
			this.connection.reader = SEServiceManager.getInstance().findReader(
					this.connection.seName);

			// A missing secure element ends the task with SENotPresentException, which
			// TimedCallable rethrows unchanged to the caller.
			if (!this.connection.reader.isSecureElementPresent()) {
				throw new SENotPresentException("Secure Element is not present");
			}

			this.connection.session = this.connection.reader.openSession();
			// The ATR is fetched and its value is discarded.
			this.connection.session.getATR();

			return null;

		} catch (IOException e1) {
			throw new SEException(e1);
		}
	}

	@Override
	public Object call() {
		return openSession();
	}
}
