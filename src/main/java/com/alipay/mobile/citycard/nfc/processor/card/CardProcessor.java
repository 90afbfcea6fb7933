/*
 * Shared card-reading steps for city card processors. Each read first asks the subclass to select
 * the root file and the EP applet, then issues the card command and converts the raw result into
 * CardInfoModel fields. Subclasses decide through selectRootFile and selectEpApplet what withLogin
 * means and whether a select command is sent at all.
 */
package com.alipay.mobile.citycard.nfc.processor.card;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.model.CardInfoModel;
import com.alipay.mobile.citycard.model.TransactionRecordModel;
import com.alipay.mobile.citycard.nfc.channel.NFCChannel;
import com.alipay.mobile.citycard.nfc.common.TransactionRecord;
import com.alipay.mobile.citycard.nfc.processor.command.CardCommands;
import com.alipay.mobile.citycard.nfc.processor.command.CardReader;
import com.alipay.mobile.citycard.util.digest.HexUtil2;

import java.util.ArrayList;
import java.util.List;

public abstract class CardProcessor extends CardProcessorBase {

	public CardProcessor() {
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	/**
	 * An empty list gives an empty result. Each record must meet the date and time length rules of
	 * parseTransactionRecordModel, or the whole call throws.
	 */
	public static List<TransactionRecordModel> parseRecords(
			List<TransactionRecord> transactionRecords) {
		List<TransactionRecordModel> recordList = new ArrayList<TransactionRecordModel>();
		for (TransactionRecord record : transactionRecords) {
			recordList.add(TransactionRecordModel
					.parseTransactionRecordModel(record));
		}

		return recordList;
	}

	/**
	 * Passes withLogin as false, so any selection is left to the subclass's select methods. The
	 * balance is stored as its decimal string, so 1250 becomes "1250".
	 */
	public final void updateBalance(final NFCChannel channel,
			final CardInfoModel cardInfo) {
		cardInfo.setBalance("" + readBalance(channel, false));
	}

	public void updateTransactionRecords(final NFCChannel channel,
			final CardInfoModel cardInfo) {
		cardInfo.setTransactionRecords(parseRecords(readTransactionRecords(
				channel)));
	}

	public int readBalance(NFCChannel channel, boolean withLogin) {
		selectRootFile(channel, withLogin);
		selectEpApplet(channel, withLogin);
		return CardReader.readBalance(channel);
	}

	public List<TransactionRecord> readTransactionRecords(
			final NFCChannel channel) {
		selectRootFile(channel, false);
		selectEpApplet(channel, false);
		return CardReader.readRecords(channel, (byte) 24);
	}

	/**
	 * Hex-encodes the raw file bytes with two lowercase digits per byte, so bytes 0x12 0xAB give
	 * "12ab". CityCardProcessor indexes into this string by character position.
	 */
	public String readCardNumber(final NFCChannel channel) {
		selectEpApplet(channel, false);
		byte[] rawCardNum = CardCommands.readFile(channel, (byte) 21);
		return HexUtil2.toHexString(rawCardNum, "%02x");
	}

	public abstract void selectRootFile(NFCChannel channel, boolean withLogin);

	public abstract void selectEpApplet(NFCChannel channel, boolean withLogin);
}
