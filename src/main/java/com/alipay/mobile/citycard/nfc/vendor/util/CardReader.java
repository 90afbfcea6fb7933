package com.alipay.mobile.citycard.nfc.vendor.util;

import com.alipay.mobile.citycard.nfc.apdu.base.ApduResponse;
import com.alipay.mobile.citycard.nfc.channel.NFCChannel;
import com.alipay.mobile.citycard.nfc.common.TransactionRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the records of the record file selected last (READ RECORD 00 B2 n 04 00), records 1 to 10,
 * stopping at the first one that fails or can't be parsed.
 */
public final class CardReader {
    private CardReader() {
    }

    public static List<TransactionRecord> readTransactionRecords(NFCChannel channel) {
        List<TransactionRecord> records = new ArrayList<TransactionRecord>();
        for (int rec = 1; rec <= 10; rec++) {
            ApduResponse response = ApduTransceiver.transceive(channel,
                    new byte[]{0x00, (byte) 0xB2, (byte) rec, 0x04, 0x00});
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
