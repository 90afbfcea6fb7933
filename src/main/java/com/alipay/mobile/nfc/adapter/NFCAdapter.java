package com.alipay.mobile.nfc.adapter;

import android.os.Bundle;

import com.alipay.mobile.nfc.info.NfcType;

/**
 * A way of talking to a tag the phone has read (NDEF, PBOC over IsoDep): preLoad reads the tag
 * from the intent's bundle and tells its type, then commands go to the tag.
 */
public interface NFCAdapter {

    NfcType preLoad(Bundle bundle);

    Bundle read(byte... ins);

    boolean write(byte... data);

    byte[] transceive(byte[] ins);

    void connect();

    boolean isConnected();

    void close();
}
