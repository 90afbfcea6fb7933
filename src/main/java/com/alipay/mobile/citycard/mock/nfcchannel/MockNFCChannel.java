/*
 * Serves the card channel interface from a remote mock server instead of a real card. Each
 * operation reports itself over the NFCMockClient socket and answers from data that client has
 * already received. ATR and ID come from fields the server sets beforehand. Each transmit consumes
 * the oldest queued response, so the server must push one response per expected request, in
 * request order.
 */
package com.alipay.mobile.citycard.mock.nfcchannel;

import android.annotation.SuppressLint;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.nfc.channel.AbstractNFCChannel;
import com.alipay.mobile.citycard.util.digest.HexUtil2;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.StringUtils;

import java.io.IOException;

/**
 * @Title: MockNFCChannel
 * @Package com.alipay.mobile.citycard.mock.nfcchannel
 */
@SuppressLint("NewApi")
public class MockNFCChannel extends AbstractNFCChannel {

    private static final String  TAG    = "CityCard/MockNFCChannel";
    /**
     * Shared singleton client whose socket, queue and byte fields are filled by the client's own
     * reader thread.
     */
    private NFCMockClient        client = null;

    public MockNFCChannel() {
        this.client = NFCMockClient.getInstance();
        // getInstance returns null when the config has no usable host and port. The enabled flag
        // stays false until the server sends code 3. So construction fails unless the mock is both
        // configured and switched on at that moment.
        if (this.client == null || !this.client.enabled) {
            throw new RuntimeException("mock disabled");
        }
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * @see com.alipay.mobile.citycard.nfc.channel.AbstractNFCChannel#close()
     */
    @Override
    public void close() {
        //do nothing!
    }

    /**
     * @see com.alipay.mobile.citycard.nfc.channel.AbstractNFCChannel#getAtr()
     */
    @Override
    public byte[] getAtr() {
        // The message is only a notice and nothing waits for a reply. The returned value is
        // whatever the server last set with code 6, or null if it never did.
        this.client.sendMessage("getAtr");
        return this.client.atr;
    }

    /**
     * @see com.alipay.mobile.citycard.nfc.channel.AbstractNFCChannel#getId()
     */
    @Override
    public byte[] getId() {
        // Same pattern as getAtr, returning the bytes last set by code 7, or null before that.
        this.client.sendMessage("getId");
        return this.client.id;
    }

    /**
     * @see com.alipay.mobile.citycard.nfc.channel.AbstractNFCChannel#getNFCChannelType()
     */
    @Override
    public String getNFCChannelType() {
        return "mockChannel";
    }

    /**
     * Always true, since no real link is opened or tracked.
     */
    public boolean isConnected() {
        return true;
    }

    /**
     * @see com.alipay.mobile.citycard.nfc.channel.AbstractNFCChannel#open()
     */
    @Override
    public boolean open() {
        //do nothing!
        return true;
    }

    /**
     * @see com.alipay.mobile.citycard.nfc.channel.AbstractNFCChannel#transmit(byte[])
     */
    @Override
    public byte[] transmit(byte[] apdu) throws IOException {
        try {
            final String reqString = HexUtil2.toHexString(apdu, "%02x");
            LogCatLog.w(TAG, reqString);
            this.client.sendMessage("request=" + reqString);
            // responses are queued by the mock server in advance
            final ApduMessage message = this.client.apduQueue.poll();
            // poll does not wait, so a request made before its response is queued fails at once
            // and the server is told the queue was empty.
            if (message == null) {
                this.client.sendMessage("empty apdu queue, throw IOException");
                throw new IOException();
            }
            final String rspString = message.data;
            this.client.sendMessage("response=" + rspString);
            LogCatLog.w(TAG, rspString);
            if (StringUtils.isBlank(rspString)) {
                throw new IOException("empty response");
            }
            return HexUtil2.fromHexString(rspString);
        } catch (final Exception e) {
            // Every failure is rethrown as the cause of a new IOException. This covers the
            // IOExceptions thrown above and a response that is not valid hex.
            throw new IOException(e);
        }
    }
}
