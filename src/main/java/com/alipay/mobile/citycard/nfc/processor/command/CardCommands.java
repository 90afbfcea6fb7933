package com.alipay.mobile.citycard.nfc.processor.command;

import com.alipay.mobile.citycard.nfc.apdu.base.ApduResponse;
import com.alipay.mobile.citycard.nfc.apdu.command.ReadFileApdu;
import com.alipay.mobile.citycard.nfc.apdu.command.SelectCommand;
import com.alipay.mobile.citycard.nfc.channel.NFCChannel;
import com.alipay.mobile.citycard.nfc.common.TransactionRecord;
import com.alipay.mobile.citycard.nfc.vendor.util.ApduTransceiver;

import java.util.List;

/**
 * The commands of a PBOC city card: the root file (the payment system directory "1PAY.SYS.DDF01"),
 * the electronic purse applet (file 1001), its files and its three record files (purchase 0x18,
 * load 0x1A, distance 0x10).
 */
public final class CardCommands {
    private static final byte[] ROOT_FILE_NAME = "1PAY.SYS.DDF01".getBytes();
    private static final byte[] SELECT_EP_APPLET = {0x00, (byte) 0xA4, 0x00, 0x00, 0x02, 0x10, 0x01};

    private CardCommands() {
    }

    public static boolean selectRootFile(NFCChannel channel) {
        return ApduTransceiver.transceive(channel, new SelectCommand((byte) 3, ROOT_FILE_NAME).getBytes()).isSuccess();
    }

    public static boolean selectEpApplet(NFCChannel channel) {
        return ApduTransceiver.transceive(channel, SELECT_EP_APPLET).isSuccess();
    }

    /** The data of the file sfi, or null when the card refuses the read. */
    public static byte[] readFile(NFCChannel channel, byte sfi) {
        ApduResponse response = ApduTransceiver.transceive(channel, new ReadFileApdu(sfi).getCommand().getBytes());
        return response.isSuccess() ? response.getData() : null;
    }

    public static int readBalance(NFCChannel channel) {
        return CardReader.readBalance(channel);
    }

    public static List<TransactionRecord> readFirstRecordFile(NFCChannel channel) {
        return CardReader.readRecords(channel, (byte) 0x18);
    }

    public static List<TransactionRecord> readSecondRecordFile(NFCChannel channel) {
        return CardReader.readRecords(channel, (byte) 0x1A);
    }

    public static List<TransactionRecord> readThirdRecordFile(NFCChannel channel) {
        return CardReader.readRecords(channel, (byte) 0x10);
    }
}
