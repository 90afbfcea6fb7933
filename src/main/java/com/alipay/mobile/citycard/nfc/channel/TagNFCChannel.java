/*
 * Runs the channel over an Android IsoDep connection to a physical card. The constructor caches
 * the card's historical bytes as the ATR, along with the tag ID, so getAtr and getId need no
 * connection. open and transmit connect lazily with a 5000 ms timeout.
 */
package com.alipay.mobile.citycard.nfc.channel;

import android.annotation.SuppressLint;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.util.digest.HexUtil2;
import com.alipay.mobile.common.logging.LogCatLog;

import java.io.IOException;

@SuppressLint("NewApi") public class TagNFCChannel extends AbstractNFCChannel {
	private static final String TAG = "CityCard/TagNFCChannel";
	private byte[] atr;// 历史字节
	private byte[] id;// 卡片id
	@SuppressLint("NewApi") private IsoDep tag;

	/**
	 * The Tag must support IsoDep, because IsoDep.get returns null for one that does not and the
	 * following call would then fail.
	 */
	@SuppressLint("NewApi") public TagNFCChannel(Tag tag) throws IOException {
		this.tag = IsoDep.get(tag);
		this.tag.close();
		atr = this.tag.getHistoricalBytes();
		id = tag.getId();
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	@Override public void close() {
		try {
			LogCatLog.i(TAG, "close");
			tag.close();
		} catch (IOException e) {
			LogCatLog.e(TAG, "IOException", e);
		}
	}

	@Override public byte[] getAtr() {
		return atr;
	}

	@Override public byte[] getId() {
		return id;
	}

	@Override public String getNFCChannelType() {
		return CHANNEL_TYPE_TAG;
	}

	public boolean isConnected() {
		return this.tag.isConnected();
	}

	/**
	 * Returns true whenever it returns; a failed connect surfaces as IOException instead.
	 */
	@Override public boolean open() throws IOException {
		if (!this.tag.isConnected()) {
			LogCatLog.i(TAG, "connect");
			this.tag.setTimeout(5000);
			this.tag.connect();
		}
		return true;
	}

	/**
	 * Synchronized so that concurrent commands do not interleave on the single connection. It
	 * reconnects if the link has dropped, and logs both the command and the response as hex.
	 */
	@Override public synchronized byte[] transmit(byte[] word) throws IOException {
		if (!this.tag.isConnected()) {
			LogCatLog.i(TAG, "close");
			this.tag.connect();
			this.tag.setTimeout(5000);
		}
		LogCatLog.i(TAG, HexUtil2.toHexString(word, "%02x"));
		byte[] response = this.tag.transceive(word);
		LogCatLog.i(TAG, HexUtil2.toHexString(response, "%02x"));
		return response;
	}

}
