package com.alipay.nfc.card.pboc;

import android.nfc.tech.IsoDep;

import com.alipay.nfc.model.CardInfo;
import com.alipay.nfc.model.CardTypeEnum;
import com.alipay.nfc.model.LogInfo;
import com.alipay.nfc.tech.Iso7816;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * A transit card's electronic purse read by the PBOC commands: the purse application (file
 * 1001) is selected, then its balance, its public file (short id 0x15: issuer and card number)
 * and its last transactions (short id 0x18, up to ten records).
 */
public class PbocCard {

    private static final byte[] PAYMENT_DIRECTORY = "1PAY.SYS.DDF01".getBytes();
    private static final byte[] PURSE_DF = {0x10, 0x01};
    private static final int SFI_PUBLIC = 0x15;
    private static final int SFI_LOG = 0x18;
    private static final int MAX_LOGS = 10;

    private final int balance;
    private final byte[] publicInfo;
    private final List<byte[]> logs;

    private PbocCard(int balance, byte[] publicInfo, List<byte[]> logs) {
        this.balance = balance;
        this.publicInfo = publicInfo;
        this.logs = logs;
    }

    /** Reads the card's purse; null when the card has no PBOC purse or does not answer. */
    public static PbocCard load(IsoDep isoDep) {
        if (isoDep == null) {
            return null;
        }
        Iso7816.Tag tag = new Iso7816.Tag(isoDep);
        if (!tag.isConnected()) {
            tag.connect();
        }
        tag.selectByName(PAYMENT_DIRECTORY);
        if (!tag.selectByID(PURSE_DF).isOkey()) {
            return null;
        }
        Iso7816.Response balanceRsp = tag.getBalance(true);
        if (!balanceRsp.isOkey() || balanceRsp.getBytes().length < 4) {
            return null;
        }
        byte[] b = balanceRsp.getBytes();
        int balance = ((b[0] & 0x7F) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);

        Iso7816.Response publicRsp = tag.readBinary(SFI_PUBLIC);
        byte[] publicInfo = publicRsp.isOkey() ? publicRsp.getBytes() : null;

        List<byte[]> logs = new ArrayList<byte[]>();
        for (int i = 1; i <= MAX_LOGS; i++) {
            Iso7816.Response rsp = tag.readRecord(SFI_LOG, i);
            if (!rsp.isOkey()) {
                break;
            }
            byte[] record = rsp.getBytes();
            if (record.length < 23 || isBlank(record)) {
                continue;
            }
            logs.add(record);
        }
        return new PbocCard(balance, publicInfo, logs);
    }

    private static boolean isBlank(byte[] record) {
        for (byte x : record) {
            if (x != 0 && x != (byte) 0xFF) {
                return false;
            }
        }
        return true;
    }

    /** What was read, as the NFC pages and the city card module take it. */
    public CardInfo convertCardInfo() {
        CardInfo info = new CardInfo();
        info.setCard_type(CardTypeEnum.TransferCard);
        info.setBusi_type(CardTypeEnum.TransferCard.getMemo());
        if (publicInfo != null && publicInfo.length >= 2) {
            info.setBusi_id(hex(publicInfo, 0, 2));
        }
        if (publicInfo != null && publicInfo.length >= 20) {
            info.setSerl(hex(publicInfo, 10, 10));
        }
        info.setCash(money(balance));
        List<LogInfo> logInfos = new ArrayList<LogInfo>();
        for (byte[] r : logs) {
            int amount = ((r[5] & 0xFF) << 24) | ((r[6] & 0xFF) << 16) | ((r[7] & 0xFF) << 8) | (r[8] & 0xFF);
            boolean load = r[9] == 0x01 || r[9] == 0x02;
            LogInfo log = new LogInfo();
            log.setCash((load ? "+" : "-") + money(amount));
            log.setOptype(load ? "load" : "purchase");
            log.setLocation(hex(r, 10, 6));
            log.setDatetime(String.format(Locale.US, "%s%s.%s.%s %s:%s:%s", hex(r, 16, 1), hex(r, 17, 1),
                    hex(r, 18, 1), hex(r, 19, 1), hex(r, 20, 1), hex(r, 21, 1), hex(r, 22, 1)));
            logInfos.add(log);
        }
        if (!logs.isEmpty()) {
            byte[] newest = logs.get(0);
            info.setCount(String.valueOf(((newest[0] & 0xFF) << 8) | (newest[1] & 0xFF)));
        }
        info.setLogs(logInfos);
        info.setParams(new HashMap<String, String>());
        return info;
    }

    private static String money(int fen) {
        return String.format(Locale.US, "%d.%02d", fen / 100, Math.abs(fen % 100));
    }

    private static String hex(byte[] data, int offset, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = offset; i < offset + length && i < data.length; i++) {
            sb.append(String.format(Locale.US, "%02X", data[i] & 0xFF));
        }
        return sb.toString();
    }
}
