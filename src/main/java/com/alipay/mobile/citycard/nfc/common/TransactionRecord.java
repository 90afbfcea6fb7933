/*
 * Decodes one 23-byte transaction log entry read from a card into a comparable value object.
 * parseRecord is the only way to build one from outside, since the constructor is private; it
 * slices fixed offsets into hex strings and big-endian integers, and returns null on any failure.
 * equals, hashCode and isSame all use the same seven fields. compareTo orders by date, then time,
 * in descending order, and isValid tells an all-zero entry from a filled one.
 */
package com.alipay.mobile.citycard.nfc.common;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.util.digest.HexUtil2;

import java.io.Serializable;
import java.util.Arrays;

public class TransactionRecord implements Serializable, Comparable<TransactionRecord> {
	/**
	 * Type codes matched against the byte at offset 9 of an entry; of these, only EP_LOAD and
	 * EP_DEBIT are tested, by isLoadOper and isDebitOper.
	 */
	public final static byte ED_LOAD = (byte) 0x01;// 圈存
	public final static byte EP_LOAD = (byte) 0x02;
	public final static byte ED_UNLOAD = (byte) 0x03;
	public final static byte ED_WITHDRAW = (byte) 0x04;// 现金提现/消费
	public final static byte ED_DEBIT = (byte) 0x05;
	public final static byte EP_DEBIT = (byte) 0x06;
	public final static byte ED_CHANGE_OVERDRADT = (byte) 0x07;// 透支额度变更
	public final static byte ED_OVERDRAFT_DEBIT = (byte) 0x08;
	public final static byte EP_CAPP_DEBIT = (byte) 0x09;
	
	// 流水号
	private String seq;
	// 透支限额
	private int overdraftLimit;
	// 交易金额
	private int amount;
	// 交易类型
	private byte type;
	// 终端编号
	private String terminalId;
	// 终端日期
	private String date;
	// 终端时间
	private String time;
	
	private static final long serialVersionUID = -7329281017241341090L;
	
	private TransactionRecord() {
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}
	
	/**
	 * Gives false when either record is null. The string fields of the first record are
	 * dereferenced, so both records are expected to have come from parseRecord or to have all
	 * their strings set.
	 */
	public static boolean isSame(TransactionRecord tr1, TransactionRecord tr2) {
		return tr1 != null && tr2 != null && tr1.amount == tr2.amount
				&& tr1.date.equals(tr2.getDate())
				&& tr1.overdraftLimit == tr2.overdraftLimit
				&& tr1.seq.equals(tr2.getSeq())
				&& tr1.terminalId.equals(tr2.terminalId)
				&& tr1.time.equals(tr2.time) && tr1.type == tr2.type;
	}
	
	/**
	 * Layout: bytes 0-1 sequence, 2-4 overdraft limit, 5-8 amount, 9 type, 10-15 terminal ID,
	 * 16-19 date and 20-22 time, which is 23 bytes in all, as getRecordLength states. Any
	 * exception, such as indexing past the end of a shorter array, yields null instead of a
	 * partial record.
	 */
	public static TransactionRecord parseRecord(byte[] info) {
        TransactionRecord record = null;
        try {
            record = new TransactionRecord();
            record.seq = HexUtil2.toHexString(info, 0, 2);
            // Places bytes 2-4 in the top three bytes of an int and shifts right by 8, giving a
            // 24-bit big-endian value whose sign follows byte 2. For example, 00 01 00 gives
            // 0x00010000 >> 8 = 256.
            record.overdraftLimit = ((info[2] << 24 & 0xFF000000)
                    | (info[3] << 16 & 0x00FF0000) | (info[4] << 8 & 0x0000FF00)) >> 8;
            if (info == null) {
                throw new IllegalArgumentException("Parameter 'byteArray' cannot be null");
            }
            if (info.length < 9) {
                throw new IllegalArgumentException("Length or startPos not valid");
            }
            int amount = 0;
            int startPos = 5;
            // Reads bytes 5-8 as a big-endian unsigned value; 00 00 01 f4 gives 0x1f4 = 500.
            // Masking with 0x0FF keeps a negative byte from sign-extending.
            for (int i = 0; i < 4; i++) {
                amount += (info[startPos + i] & 0x0FF) << ((4 - i - 1) * 8);
            }
            record.amount = amount;
            record.type = info[9];
            record.terminalId = HexUtil2.toHexString(info, 10, 6);
            record.date = HexUtil2.toHexString(info, 16, 4);
            record.time = HexUtil2.toHexString(info, 20, 3);
        } catch (Exception e) {
            record = null;
        }
        return record;
    }
	
	/**
	 * The subtraction negates each comparison, so a greater date string, or an equal date with a
	 * greater time string, sorts first. A null argument returns -1, which places this record ahead
	 * of it.
	 */
	public int compareTo(TransactionRecord another) {
        if (another == null)
            return -1;
        
        int retVal = 0;
        
        retVal -= date.compareTo(another.date);
        if (retVal != 0)
            return retVal;
        
        retVal -= time.compareTo(another.time);
        
        return retVal;
	}
	
	@Override
	public boolean equals(Object o) {
		return o != null && o instanceof TransactionRecord
				&& isSame(this, (TransactionRecord) o);
	}
	
	/**
	 * Hashes the same seven fields that equals checks, so equal records hash alike.
	 */
	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[] { seq, overdraftLimit, amount,
				type, terminalId, date, time });
	}
	
	public int getAmount() {
		return amount;
	}
	
	public String getDate() {
		return date;
	}
	
	public int getOverdraftLimit() {
		return overdraftLimit;
	}
	
	/**
	 * Fixed at 0x17 = 23 bytes, the span that parseRecord reads (offsets 0 through 22).
	 */
	public int getRecordLength() {
		return 0x17;
	}
	
	public String getSeq() {
		return seq;
	}
	
	public String getTerminalId() {
		return terminalId;
	}
	
	public String getTime() {
		return time;
	}
	
	public byte getType() {
		return type;
	}
	
	public boolean isDebitOper() {
		return type == EP_DEBIT;
	}
	
	public boolean isLoadOper() {
		return type == EP_LOAD;
	}
	
	/**
	 * False only when every field equals what all-zero bytes decode to, as with 23 zero bytes
	 * passed to parseRecord; any nonzero field makes it true.
	 */
	public boolean isValid() {
		return !"0000".equalsIgnoreCase(seq) || overdraftLimit != 0
				|| amount != 0 || !"000000000000".equalsIgnoreCase(terminalId)
				|| type != 0 || !"00000000".equalsIgnoreCase(date)
				|| !"000000".equalsIgnoreCase(time);
	}
	
	public void setAmount(int amount) {
		this.amount = amount;
	}
	
	public void setDate(String date) {
		this.date = date;
	}
	
	public void setOverdraftLimit(int overdraftLimit) {
		this.overdraftLimit = overdraftLimit;
	}
	
	public void setSeq(String seq) {
		this.seq = seq;
	}
	
	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}
	
	public void setTime(String time) {
		this.time = time;
	}
	
	public void setType(byte type) {
		this.type = type;
	}
	
	/**
	 * The type is printed as two hex digits; for example, EP_DEBIT shows as 06.
	 */
	@Override
	public String toString() {
		
		return String
				.format("seq = %s, overDraftLimit = %s, amount = %s, type = %02x, terminalId = %s, date = %s, time = %s",
						seq, overdraftLimit, amount, type, terminalId, date,
						time);
	}
	
}
