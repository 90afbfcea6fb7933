/*
 * Reads ISO 7816 cards over IsoDep, centred on preLoad. preLoad connects, reads record 1 of SFI 1,
 * and selects the application named there. It then lets PbocCard put card details into the
 * caller's bundle and returns an NfcType describing the card. transceive, readRecord,
 * selectByName, read, connect, close and isConnected all act on the Iso7816.Tag that preLoad
 * stores, so preLoad must run first. preLoad closes the tag when it finishes, and transceive
 * reconnects on demand.
 */
package com.alipay.mobile.nfc.adapter;

import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;

import com.alipay.mobile.nfc.Util;
import com.alipay.mobile.nfc.exception.NFCException;
import com.alipay.mobile.nfc.info.NfcType;
import com.alipay.nfc.card.pboc.PbocCard;
import com.alipay.nfc.model.CardInfo;
import com.alipay.nfc.tech.Iso7816;

import java.nio.ByteBuffer;

public class NFCPbocAdapter implements NFCAdapter {

    /**
     * The EMV payment system environment directory name as ASCII bytes.
     */
    public static final byte[] paymentDirectoryName = new byte[]{
            '1', 'P', 'A', 'Y', '.', 'S', 'Y', 'S', '.', 'D',
            'D', 'F', '0', '1'
    };

    public static final byte[] defaultRecordParams = {
            (byte) 0x10, (byte) 0x01
    };

    private Iso7816.Tag isoTag;

    public NFCPbocAdapter(){}

    @Override
    public NfcType preLoad(Bundle bundle) {
        NfcType nfcType = null;

        IsoDep isoDep = IsoDep.get((Tag) bundle.getParcelable(NfcAdapter.EXTRA_TAG));
        if (isoDep == null) {
            throw new NFCException("not IsoDep tag");
        }
        isoTag = new Iso7816.Tag(isoDep);
        if(!isoTag.isConnected()) {
            isoTag.connect();
        }

        Iso7816.Response rsp;
        // Filter id "card" and tech id "IsoDep" remain the result when PbocCard.load returns null.
        nfcType = new NfcType();
        nfcType.setFilterId("card");
        nfcType.setTechId("IsoDep");

        //1  read record 1 of SFI 1
        rsp = isoTag.readRecord(1,1);

        if (rsp.isOkey()) {
            // Tag 0x4F holds an application identifier; its hex form becomes the app id only when
            // a select by that name reports OK.
            byte[] tlv = rsp.getBytes((byte) 0x4f);
            if (tlv != null) {
                //you can select this app
                if(isoTag.selectByName(tlv).isOkey()) {
                    nfcType.setAppId(Util.toHexString(tlv));
                }
            }
        }

        //   2.pboc card select app
        PbocCard card = PbocCard.load(isoDep);

        if (card != null) {
            //3.extract some data from tags
            CardInfo cardData = card.convertCardInfo();

            //4put pboc data into bundle
            bundle.putSerializable("cardinfo", cardData);

            // A loaded card replaces the filter id with its card type code and sets the biz id
            // from the extracted CardInfo.
            nfcType.setFilterId(cardData.getCard_type().getCode());
            nfcType.setBizId(cardData.getBusi_id());
        }
        bundle.putString("nfc_type", nfcType.toString());
        nfcType.toString();

        // The tag is closed before returning; later transceive calls reopen it.
        isoTag.close();
        return nfcType;
    }

    @Override
    public Bundle read(byte... ins){
        Bundle result = new Bundle();
        Iso7816.Response rsp = selectByName(ins);
        result.putSerializable(Iso7816.Response.class.getName(), rsp);

        return result;
    }

    /**
     * Example: sfi 1 and record 1 build 00 B2 01 0C 00, where P2 0x0C is the SFI shifted left
     * three bits with 0x04 marking P1 as a record number. The command goes through this adapter's
     * transceive, which returns null before preLoad.
     */
    public Iso7816.Response readRecord(int sfi, int recordNum) {
        byte[] isoCmd = {(byte) 0x00, // CLA Class
                (byte) 0xB2, (byte) recordNum, // READ RECORD
                (byte) (sfi << 3 | 0x04), // P2: SFI
                (byte) 0x00, // Le
        };
        byte[] rsp = transceive(isoCmd);
        Iso7816.Response response = new Iso7816.Response(rsp);

        return response;
    }

    public Iso7816.Response selectByName(byte... dfName) {
        // The command is CLA 00, INS A4, P1 04 (select by name), P2 00, Lc, the name, then Le 00,
        // hence six bytes plus the name. For the 14-byte directory name that makes 20 bytes with
        // Lc 0x0E.
        ByteBuffer bb = ByteBuffer.allocate(6+dfName.length);
        bb.put((byte)0)//cla
                .put((byte) 0xA4)//ins
                .put((byte) 0x04)//p1 selectByName
                .put((byte) 0)
                .put((byte) dfName.length)
                .put(dfName)
                .put((byte) 0);

        byte[] isoCmd = bb.array();
        byte[] rsp = transceive(isoCmd);
        Iso7816.Response response = new Iso7816.Response(rsp);

        return response;
    }


    @Override
    public byte[] transceive(byte[] ins){
        // isoTag is set only by preLoad, so before then nothing is sent and null is returned.
        if (isoTag == null){
            return null;
        }
        if (!isoTag.isConnected()) {
            isoTag.connect();
        }

        byte[] data = isoTag.transceive(ins);

        return data;
    }

    @Override
    public boolean write(byte... ins) {
        return false;
    }

    @Override
    public void close(){
        try {
            isoTag.close();
        } catch (Exception e) {
            throw new NFCException("exception when close tag");
        }
    }

    @Override
    public void connect() {
        try {
            isoTag.connect();
        } catch (Exception e) {
            throw new NFCException("exception when connect tag");
        }
    }

    @Override
    public boolean isConnected() {
        return isoTag.isConnected();
    }
}
