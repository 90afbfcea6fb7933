/*
 * Reads a Yang Cheng Tong transit card over an NFC channel into a CardInfoModel. readCardInfo
 * selects the root file and then the main applet before it reads the card number, balance and
 * records, so a failing select throws before anything is read. Records come from two separate
 * files. They are merged, sorted, then passed to the inherited parseRecords.
 */
package com.alipay.mobile.citycard.nfc.vendor.yangchengtong;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.model.CardInfoModel;
import com.alipay.mobile.citycard.nfc.apdu.command.SelectCommand;
import com.alipay.mobile.citycard.nfc.channel.NFCChannel;
import com.alipay.mobile.citycard.nfc.common.TransactionRecord;
import com.alipay.mobile.citycard.nfc.processor.card.CardProcessor;
import com.alipay.mobile.citycard.nfc.vendor.util.ApduTransceiver;
import com.alipay.mobile.citycard.nfc.vendor.util.CardReader;
import com.alipay.mobile.common.logging.LogCatLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class YangChengTongCardProcessor extends CardProcessor {
    protected static final byte[] rootFileAid =
            new byte[]{49, 80, 65, 89, 46, 83, 89, 83, 46, 68, 68, 70, 48, 49};    // 根目录文件aid
    private static final byte[] mainAppletAid = new byte[]{80, 65, 89, 46, 65, 80, 80, 89};    // 主应用aid
    /**
     * AIDs of the two record files that updateTransactionRecords selects in turn; their records
     * end up in one list.
     */
    private static final byte[] firstRecordFileAid = new byte[]{80, 65, 89, 46, 80, 65, 83, 68};
    private static final byte[] secondRecordFileAid = new byte[]{80, 65, 89, 46, 84, 73, 67, 76};

    public YangChengTongCardProcessor() {
        // Never runs; keeps a reference to ClassVerifier
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void selectRootFile(NFCChannel channel, boolean selectPSE) {
        // With selectPSE false nothing is sent and nothing can fail; readCardInfo always passes
        // true.
        if (selectPSE) {
            // A non-success response throws, which aborts readCardInfo and discards the model it
            // was building.
            if (!ApduTransceiver.transceive(channel, new SelectCommand(((byte) 3), rootFileAid).getBytes()).isSuccess()) {
                throw new RuntimeException("failed to select root file");
            }
        }
    }

    @Override
    public final void selectEpApplet(NFCChannel channel, boolean forceSelect) {
        if (forceSelect) {
            if (!ApduTransceiver.transceive(channel, new SelectCommand((byte) 0x3, mainAppletAid).getBytes()).isSuccess()) {
                throw new RuntimeException("failed to select main applet");
            }
        }
    }

    @Override
    public final CardInfoModel readCardInfo(NFCChannel channel) {
        LogCatLog.w("CityCard/YangChengTongProcessor", "readCardInfo");
        CardInfoModel model = new CardInfoModel();
        model.setSource("fromNative");
        model.setCardName("羊城通");
        // Both selects are forced, and a failure in either propagates out of this method, so no
        // partial model is ever returned.
        selectRootFile(channel, true);
        selectEpApplet(channel, true);
        model.setCardNo(readCardNumber(channel));
        updateBalance(channel, model);
        updateTransactionRecords(channel, model);
        return model;
    }

    @Override
    public final void updateTransactionRecords(NFCChannel channel, CardInfoModel model) {
        List<TransactionRecord> records = new ArrayList<>();
        // A failed select here is skipped instead of thrown, so the second file is still tried and
        // the result may hold records from one file or none.
        if (ApduTransceiver.transceive(channel, new SelectCommand(((byte) 3), firstRecordFileAid).getBytes()).isSuccess()) {
            List<TransactionRecord> fileRecords = CardReader.readTransactionRecords(channel);
            // A null result from the reader counts as no records.
            if (fileRecords != null) {
                records.addAll(fileRecords);
            }
        }
        if (ApduTransceiver.transceive(channel, new SelectCommand(((byte) 3), secondRecordFileAid).getBytes()).isSuccess()) {
            List<TransactionRecord> fileRecords = CardReader.readTransactionRecords(channel);
            if (fileRecords != null) {
                records.addAll(fileRecords);
            }
        }
        // Sorting uses TransactionRecord's natural order across both files; for example, 3 records
        // from the first file and 2 from the second become one sorted list of 5.
        if (records.size() > 0) {
            Collections.sort(records);
        }
        // This runs even when the list is empty, so the model's records are always set from this
        // call.
        model.setTransactionRecords(parseRecords(records));
    }

}
