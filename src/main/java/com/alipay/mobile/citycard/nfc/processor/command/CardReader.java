package com.alipay.mobile.citycard.nfc.processor.command;

import com.alipay.mobile.citycard.nfc.apdu.base.ApduResponse;
import com.alipay.mobile.citycard.nfc.apdu.command.GetBalanceApdu;
import com.alipay.mobile.citycard.nfc.apdu.command.ReadRecordApdu;
import com.alipay.mobile.citycard.nfc.channel.NFCChannel;
import com.alipay.mobile.citycard.nfc.common.TransactionRecord;
import com.alipay.mobile.citycard.nfc.exception.NFCErrorCodeEnum;
import com.alipay.mobile.citycard.nfc.exception.NFCException;
import com.alipay.mobile.citycard.nfc.vendor.util.ApduTransceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads of the selected electronic purse: its balance and the records of one record file.
 */
public final class CardReader {
    private CardReader() {
    }

    /** The balance in cents (four bytes, big-endian); a failed read throws. */
    public static int readBalance(NFCChannel channel) {
        ApduResponse response = ApduTransceiver.transceive(channel, new GetBalanceApdu().getCommand().getBytes());
        byte[] data = response.getData();
        if (!response.isSuccess() || data.length < 4) {
            throw new NFCException("failed to read balance", NFCErrorCodeEnum.CARD_IO_ERROR);
        }
        return ((data[0] & 0xff) << 24) | ((data[1] & 0xff) << 16) | ((data[2] & 0xff) << 8) | (data[3] & 0xff);
    }

    /** Records 1 to 10 of the file sfi, stopping at the first that fails or can't be parsed. */
    public static List<TransactionRecord> readRecords(NFCChannel channel, byte sfi) {
        List<TransactionRecord> records = new ArrayList<TransactionRecord>();
        for (byte rec = 1; rec <= 10; rec++) {
            ApduResponse response = ApduTransceiver.transceive(channel, new ReadRecordApdu(sfi, rec).getCommand().getBytes());
            if (!response.isSuccess()) {
                break;
            }
            TransactionRecord record = TransactionRecord.parseRecord(response.getData());
            if (record == null || !record.isValid()) {
                break;
            }
            records.add(record);
        }
        return records;
    }
}
