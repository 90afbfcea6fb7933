/*
 * Declares the card channel operations: open, exchange raw command bytes with transmit, read the
 * ATR and ID, name the channel type, and close.
 */
package com.alipay.mobile.citycard.nfc.channel;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.IOException;

public interface NFCChannel {
	public Class STRING_CLASS = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

	public void close();

	public byte[] getAtr();

	public byte[] getId();

	public String getNFCChannelType();

	public boolean open() throws IOException;

	public byte[] transmit(byte[] word) throws IOException;
}
