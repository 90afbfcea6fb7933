/*
 * Reads an NDEF tag and classifies it from the first record of its first NDEF message. A payload
 * containing "alipays-beam" yields a Beam type. Otherwise the text after "alipayaction/" is parsed
 * into an action path, and its query parameters are copied into the caller's bundle. preLoad must
 * succeed first, because it sets the Ndef handle used by write, connect, isConnected and close,
 * and keeps the payload copy that write puts back. write stores that payload as a URI record ahead
 * of a new text record.
 */
package com.alipay.mobile.nfc.adapter;

import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import com.alipay.mobile.nfc.exception.NFCException;
import com.alipay.mobile.nfc.info.NfcType;

import java.io.IOException;

class NFCNdefTagAdapter implements NFCAdapter {

    /**
     * Assigned only by preLoad and null until then; write returns false while it is null.
     */
    private Ndef ndefTag;

    /**
     * Copy of the first record's payload taken by preLoad, written back unchanged as the first
     * record by write.
     */
    private byte[] payload;

    NFCNdefTagAdapter(){}

    @Override
    public NfcType preLoad(Bundle bundle) {
        NfcType type = null;

        // API levels below 10 (GINGERBREAD_MR1) are rejected before the bundle is read.
        if (!isNfcSupported())
            throw new NFCException("do not support NFC on sdk version " + Build.VERSION.SDK_INT);

        Tag tag = bundle.getParcelable(NfcAdapter.EXTRA_TAG);

        ndefTag = Ndef.get(tag);
        if (ndefTag == null) {
            throw new NFCException("this tag not support Ndef ?!");
        }

        Parcelable[] messages = bundle.getParcelableArray(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (messages == null || messages.length == 0){
            throw new NFCException("can not get ndef message");
        }

        NdefMessage ndefMessage = (NdefMessage) messages[0];
        NdefRecord[] records = ndefMessage.getRecords();
        if (records == null || records.length == 0){
            throw new NFCException("invalid ndef message");
        }

        byte[] payload = records[0].getPayload();
        // A payload of one byte or less is rejected, so both branches below see at least two
        // bytes.
        if (payload == null || payload.length <= 1) {
            throw new NFCException("invalid ndef message");
        }
        // The bytes are copied into a new array, so later changes to the record's array do not
        // alter what write puts back.
        this.payload = new byte[payload.length];
        System.arraycopy(payload, 0, this.payload, 0, payload.length);
        // Decoded with the platform default charset only to search for markers; the raw bytes stay
        // in the field.
        String msg = new String(payload);

        if (msg.contains("alipays-beam")) {
            //Beam prototype
            type = new NfcType("Beam");
        } else {
            //action url prototype
            type = parseActionUrl(msg, bundle);
        }

        return type;
    }

    @Override
    public Bundle read(byte... ins) {
        //本协议中，Ndef model read is same as preLoad so return a empty bundle
        return new Bundle();
    }

    @Override
    public boolean write(byte[] data) {
        if (!isNfcSupported() || ndefTag == null) {
            return false;
        }

        boolean isSucceed = false;
        // The first record rewrites the payload captured by preLoad as a well-known URI record;
        // the second carries the caller's bytes as a well-known text record; both have an empty
        // id.
        NdefRecord ndefRecord13 = new NdefRecord(NdefRecord.TNF_WELL_KNOWN,
                NdefRecord.RTD_URI, new byte[0], payload
        );

        NdefRecord ndefRecord12 = new NdefRecord(NdefRecord.TNF_WELL_KNOWN,
                NdefRecord.RTD_TEXT, new byte[0], data);

        NdefMessage ndefMessage = new NdefMessage(new NdefRecord[]{ndefRecord13, ndefRecord12});
        // Connects only when needed; on any failure the tag is closed, a close error is ignored,
        // and false is returned instead of an exception.
        try {
            if (!ndefTag.isConnected()) {
                ndefTag.connect();
            }
            ndefTag.writeNdefMessage(ndefMessage);
            ndefTag.close();
            isSucceed = true;
        } catch (Exception e) {
            try {
                ndefTag.close();
            } catch (IOException ignored) {
            }
        }
        return isSucceed;
    }

    @Override
    public byte[] transceive(byte[] ins) {
        return null;
    }

    /**
     * Needs a prior successful preLoad, since ndefTag is only assigned there; an IOException
     * surfaces as NFCException.
     */
    @Override
    public void connect() {
        try {
            ndefTag.connect();
        } catch (IOException e) {
            throw new NFCException("exception when connect tag");
        }
    }

    @Override
    public boolean isConnected() {
        return ndefTag.isConnected();
    }

    @Override
    public void close() {
        try {
            ndefTag.close();
        } catch (IOException e) {
            throw new NFCException("exception when close tag");
        }
    }

    /**
     * Example: "...alipayaction/pay/confirm?a=1&b=2" gives url "pay/confirm?a=1&b=2", action path
     * "pay", and puts a=1 and b=2 into outBundle. A missing prefix, no slash after it, or a
     * parameter without a value throws inside the try and becomes NFCException.
     */
    private static NfcType parseActionUrl(String url, Bundle outBundle) {
        final String PREFIX= "alipayaction/";
        String actionPath = null;

        try{
                url = url.split(PREFIX)[1];
                actionPath = url.substring(0, url.indexOf("/"));

                //copy the query params into the bundle
                String query = Uri.parse(url).getQuery();
                if (query != null){
                    String[] params = query.split("&");
                    for (String param : params){
                        String[] nameValuePair = param.split("=");
                        outBundle.putString(nameValuePair[0], nameValuePair[1]);
                    }
                }

                return new NfcType("Tag","Ndef","*", actionPath);
        }catch (Exception e){
            throw new NFCException("invalid url format");
        }
    }

    private static boolean isNfcSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1;
    }
}
