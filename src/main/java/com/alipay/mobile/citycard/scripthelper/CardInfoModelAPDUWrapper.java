/*
 * Runs fixed card commands over an NFC channel for scripts and stores what comes back in a card
 * model. Each exported read method builds one command and sends it through ApduTransceiver. It
 * saves the full response as hex in the model's APDU map under a fixed key, then returns only the
 * data part as hex, or null when the card reports failure. Balance and transaction-record reads
 * also fill the model's parsed fields through a shared CardInfoModelWrapper.
 */
package com.alipay.mobile.citycard.scripthelper;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.model.CardInfoModel;
import com.alipay.mobile.citycard.nfc.apdu.base.ApduResponse;
import com.alipay.mobile.citycard.nfc.apdu.command.GetBalanceApdu;
import com.alipay.mobile.citycard.nfc.apdu.command.GetChallengeApdu;
import com.alipay.mobile.citycard.nfc.apdu.command.ReadFileApdu;
import com.alipay.mobile.citycard.nfc.apdu.command.ReadRecordApdu;
import com.alipay.mobile.citycard.nfc.vendor.util.ApduTransceiver;
import com.alipay.mobile.citycard.nfc.channel.NFCChannel;
import com.alipay.mobile.citycard.script.api.EasyScriptExport;
import com.alipay.mobile.citycard.util.digest.HexUtil2;

public class CardInfoModelAPDUWrapper {
	public static final byte	FILE_05									= 0x05;
	public static final byte	FILE_06									= 0x06;
	public static final byte	FILE_15									= 0x15;

	public static final byte	LOG_DISTANCE_PURCHASE_RECORD_SFI		= 16;	// 计程电子钱包记录
	public static final byte	LOG_LOCAL_PURCHASE_RECORD_SFI			= 24;	// 本地电子钱包记录
	public static final byte	LOG_LOCAL_LOAD_RECORD_SFI				= 26;	// 圈存（充值）记录

	public static final byte	LOG_RECORD_LENGTH						= 0x17;
	/**
	 * Log read by apduReadTransactionRecords; changing this value changes which log that export
	 * reads.
	 */
	public static final byte	LOG_RECORD_SFI							= LOG_LOCAL_PURCHASE_RECORD_SFI;

	// keys of recorded APDU responses
	public static final String	ATS										= "ats";
	/**
	 * Keys under which raw response hex is put into the model's APDU map; scripts can read them
	 * back through cardApduResponse with a null response.
	 */
	public static final String	CARD_BALANCE							= "balance";
	public static final String	CARD_CHALLENGE							= "random";
	public static final String	CARD_FILE05								= "file05";
	public static final String	CARD_FILE15								= "file15";
	public static final String	CARD_ID									= "id";
	public static final String	CARD_RECORD_PREFIX						= "record";
	public static final String	CARD_SELECT_AID							= "selectAID";
	public static final String	CARD_SELECT_EP							= "selectEP";

	protected NFCChannel		channel									= null;

	/**
	 * Shares the model's maps with any other wrapper built on the same model; when the model
	 * passed in is null it wraps a fresh model instead, so what is recorded here is seen only
	 * through this wrapper.
	 */
	protected CardInfoModelWrapper		modelWrapper							= null;

	public CardInfoModelAPDUWrapper(NFCChannel _channel, CardInfoModel _cardInfoModel) {
		channel = _channel;

		modelWrapper = new CardInfoModelWrapper(_cardInfoModel);

		// Card id and ATR are recorded only when both model and channel exist; otherwise these
		// keys stay unset.
		if (null != _cardInfoModel && null != _channel) {
			_cardInfoModel.getApdus().put(CARD_ID, HexUtil2.toHex(_channel.getId()));
			_cardInfoModel.getApdus().put(ATS, HexUtil2.toHex(_channel.getAtr()));
		}

		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	/**
	 * 读取并解析余额
	 */
	@EasyScriptExport(name = "apduReadBalance", description = "读取并解析余额")
	public String apduReadBalance() {
		GetBalanceApdu getBalanceApdu = new GetBalanceApdu();
		ApduResponse response = ApduTransceiver.transceive(channel, getBalanceApdu.getCommand().getBytes());
		String rsp = HexUtil2.toHex(response.getBytes(), "%02x");

		// The raw response, status word included, is stored whether or not the read succeeded, so
		// scripts can inspect failures too.
		modelWrapper.cardApduResponse(CARD_BALANCE, rsp);

		String bal = null;

		if (response.isSuccess()) {
			byte[] car = response.getData();
			// Joins the first four data bytes big-endian into a signed 32-bit int: data 00 00 01
			// F4 gives 500, and FF FF FF FF gives -1. Needs at least four data bytes.
			int byte1 = (car[0] << 24) & 0xff000000;
			int byte2 = (car[1] << 16) & 0x00ff0000;
			int byte3 = (car[2] << 8) & 0x0000ff00;
			int byte4 = car[3] & 0x000000ff;

			int balance = byte4 | byte3 | byte2 | byte1;
			bal = balance + "";

			// Only a successful read updates the model balance; on failure the model keeps its
			// earlier value and null is returned.
			modelWrapper.cardBalance(bal);
		}

		return bal;
	}

	/**
	 * 读取并解析交易记录
	 */
	@EasyScriptExport(name = "apduReadTransactionRecords", description = "读取并解析默认交易记录")
	public String apduReadTransactionRecords() {
		// 默认读取本地电子钱包记录
		return readTransactionRecords(LOG_RECORD_SFI);
	}

	/**
	 * 读取并解析卡随机数
	 */
	@EasyScriptExport(name = "apduReadChallenge", description = "读取并解析卡随机数")
	public String apduReadChallenge() {
		GetChallengeApdu getChallengeApdu = new GetChallengeApdu();
		ApduResponse response = ApduTransceiver.transceive(channel, getChallengeApdu.getCommand().getBytes());
		String rsp = HexUtil2.toHex(response.getBytes(), "%02x");

		modelWrapper.cardApduResponse(CARD_CHALLENGE, rsp);

		// Returns the data part only, without the status word.
		return response.isSuccess() ? HexUtil2.toHex(response.getData(), "%02x") : null;
	}

	/**
	 * 读05文件
	 */
	@EasyScriptExport(name = "apduReadFile05", description = "读取并解析05文件")
	public String apduReadFile05() {
		ReadFileApdu file05Apdu = new ReadFileApdu(FILE_05);
		ApduResponse response = ApduTransceiver.transceive(channel, file05Apdu.getCommand().getBytes());
		String file05 = HexUtil2.toHex(response.getBytes(), "%02x");

		modelWrapper.cardApduResponse(CARD_FILE05, file05);

		return response.isSuccess() ? HexUtil2.toHex(response.getData(), "%02x") : null;
	}

	/**
	 * 读15文件
	 */
	@EasyScriptExport(name = "apduReadFile15", description = "读取并解析15文件")
	public String apduReadFile15() {
		ReadFileApdu file15Apdu = new ReadFileApdu(FILE_15);
		ApduResponse response = ApduTransceiver.transceive(channel, file15Apdu.getCommand().getBytes());
		String file15 = HexUtil2.toHex(response.getBytes(), "%02x");

		modelWrapper.cardApduResponse(CARD_FILE15, file15);

		return response.isSuccess() ? HexUtil2.toHex(response.getData(), "%02x") : null;
	}

	/**
	 * read 1 - 10 records, stopping at the first one that can't be parsed
	 * 
	 * @param sfi
	 * @return the result of the last successfully parsed record, or null
	 */
	private String readTransactionRecords(byte sfi) {
		String result = null;
		// Each record that parses is added to the model before the next one is requested.
		for (byte rec = 1; rec <= 10; rec++) {
			ReadRecordApdu readRecordApdu = new ReadRecordApdu(sfi, rec);
			ApduResponse response = ApduTransceiver.transceive(channel, readRecordApdu.getCommand().getBytes());
			String lastRecord = HexUtil2.toHex(response.getBytes(), "%02x");
			// Key holds SFI and record number in two-digit upper hex, e.g. SFI 24, record 3 gives
			// record_18_03; the response that ends the loop is stored too.
			modelWrapper.cardApduResponse(String.format(CARD_RECORD_PREFIX + "_%02X_%02X", sfi, rec), lastRecord);

			// cardParseTransactionRecord returns "1" after adding a valid record to the model, so
			// result ends as "1" if at least the first record parsed and null otherwise.
			String parsed = modelWrapper.cardParseTransactionRecord(lastRecord);
			if (null == parsed) {
				break;
			}
			result = parsed;
		}

		return result;
	}

	/**
	 * 读取并解析所有交易记录
	 */
	@EasyScriptExport(name = "apduReadAllTransactionRecords", description = "读取并解析所有交易记录")
	public String apduReadAllTransactionRecords() {
		// All three logs are read in this order, so records are appended to the model load first,
		// then purchase, then distance; each call returns "1" or null, so the result below is "1"
		// when any log yielded a record.
		String bres = readTransactionRecords(LOG_LOCAL_LOAD_RECORD_SFI);// 圈存
		String pres = readTransactionRecords(LOG_LOCAL_PURCHASE_RECORD_SFI);// 消费
		String dres = readTransactionRecords(LOG_DISTANCE_PURCHASE_RECORD_SFI);// 计程

		if (null != dres) {
			return dres;
		}

		if (null != pres) {
			return pres;
		}

		return bres;
	}
}
