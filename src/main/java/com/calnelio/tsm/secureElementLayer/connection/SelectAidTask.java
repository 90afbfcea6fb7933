/*
 * Closes and clears any open channel, then opens a new one for the given AID and returns the
 * select response through the connection.
 */
package com.calnelio.tsm.secureElementLayer.connection;

/**
 * create a select AID Task
 */
final class SelectAidTask extends TimedCallable {
	final SecureElementConnection connection;
	final String aid;

	SelectAidTask(SecureElementConnection connection, String aid) {
		this.connection = connection;
		this.aid = aid;
	}

	@Override
	public Object call() {
		if ((this.connection.channel != null && !this.connection.channel
				.isClosed())) {
			this.connection.channel.close();
			this.connection.channel = null;
		}
		this.connection.openChannel(this.aid);

		byte[] ret = this.connection.getSelectResponse();
		// When no channel could be opened, the result becomes the two bytes 0xAA 0xAA instead.
		if ((this.connection.channel == null || this.connection.channel.isClosed()))
			ret = new byte[] { -86, -86 };
		return ret;
	}
}
