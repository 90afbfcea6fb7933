/*
 * Closes the connection's channel first and its session second, skipping either one when it is
 * null or already closed, and returns null to runTask.
 */
package com.calnelio.tsm.secureElementLayer.connection;

/**
 * Create a CloseTask
 */
final class CloseTask extends TimedCallable {
	final SecureElementConnection connection;

	CloseTask(SecureElementConnection connection) {
		this.connection = connection;
	}

	@Override
	public Object call() {
		if ((this.connection.channel != null && !this.connection.channel
				.isClosed()))
			this.connection.channel.close();
		if (this.connection.session != null && !this.connection.session.isClosed())
			this.connection.session.close();
		return null;
	};
}
