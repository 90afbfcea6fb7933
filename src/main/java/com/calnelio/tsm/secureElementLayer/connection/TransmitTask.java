/*
 * Sends one APDU over the connection's current channel and returns the raw response bytes, which
 * include the trailing status word; an I/O failure becomes an SEException.
 */
package com.calnelio.tsm.secureElementLayer.connection;

import com.calnelio.tsm.secureElementLayer.protocol.SEException;

import java.io.IOException;

/**
 * create a transmit task
 */
final class TransmitTask extends TimedCallable {
	final SecureElementConnection connection;
	final byte[] apdu;

	TransmitTask(SecureElementConnection connection, byte[] apdu) {
		this.connection = connection;
		this.apdu = apdu;
	}

	@Override
	public Object call() {
		try {
			return this.connection.channel.transmit(this.apdu);
		} catch (IOException ex) {
			throw new SEException(ex);
		}
	}
}
