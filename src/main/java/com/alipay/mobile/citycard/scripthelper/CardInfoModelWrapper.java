/*
 * Gives scripts read and write access to one card model. Most exported methods follow one pattern:
 * a non-null argument is stored and then echoed, while a null argument only reads the current
 * value. The parse methods take a response hex string, status word included, fill the model from
 * it, and return null on any failure, exceptions included, instead of throwing.
 */
package com.alipay.mobile.citycard.scripthelper;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.model.CardInfoModel;
import com.alipay.mobile.citycard.model.TransactionRecordModel;
import com.alipay.mobile.citycard.nfc.apdu.base.ApduResponse;
import com.alipay.mobile.citycard.nfc.common.TransactionRecord;
import com.alipay.mobile.citycard.script.api.EasyScriptExport;
import com.alipay.mobile.citycard.util.digest.HexUtil2;

public class CardInfoModelWrapper {
	private CardInfoModel cardInfoModel = null;

	public CardInfoModelWrapper(CardInfoModel model) {
		// A null model is replaced by an empty one, so later calls never meet a null model, but
		// what they store is not visible to the caller that passed null.
		if (null == model) {
			model = new CardInfoModel();
		}

		this.cardInfoModel = model;

		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	@EasyScriptExport(name = "cardApduResponse")
	public String cardApduResponse(String name, String response) {
		String ret = response;
		// With a null name nothing is stored or read, and the response argument is returned as
		// given.
		if (null != name) {
			if (null != response) {
				cardInfoModel.getApdus().put(name, response);
				ret = response;
			} else {
				// A null response means a lookup, e.g. cardApduResponse("balance", null) returns
				// the hex stored by apduReadBalance.
				ret = cardInfoModel.getApdus().get(name);
			}
		}
		
		return ret;
	}
	
	@EasyScriptExport(name = "cardExtendParam")
	public String cardExtendParam(String name, String value) {
		String ret = value;
		
		// Same store-or-lookup rule as cardApduResponse, applied to the extend-params map.
		if (null != name) {
			if (null != value) {
				cardInfoModel.getExtendParams().put(name, value);
				ret = value;
			} else {
				ret = cardInfoModel.getExtendParams().get(name);
			}
		}
		
		return ret;
	}

	@EasyScriptExport(name = "cardType")
	public String cardType(String cardType) {
		if (null != cardType) {
			cardInfoModel.setCardType(cardType);
		}
		
		return cardInfoModel.getCardType();
	}

	@EasyScriptExport(name = "cardName")
	public String cardName(String cardName) {
		if (null != cardName) {
			cardInfoModel.setCardName(cardName);
		}
		
		return cardInfoModel.getCardName();
	}

	@EasyScriptExport(name = "cardNo")
	public String cardNo(String cardNo) {
		if (null != cardNo) {
			cardInfoModel.setCardNo(cardNo);
		}
		
		return cardInfoModel.getCardNo();
	}

	@EasyScriptExport(name = "cardFaceNo")
	public String cardFaceNo(String cardFaceNo) {
		if (null != cardFaceNo) {
			cardInfoModel.setCardFaceNo(cardFaceNo);
		}
		
		return cardInfoModel.getCardFaceNo();
	}

	@EasyScriptExport(name = "cardBalance")
	public String cardBalance(String balance) {
		if (null != balance) {
			cardInfoModel.setBalance(balance);
		}
		
		return cardInfoModel.getBalance();
	}
	
	@EasyScriptExport(name = "cardParseBalance", description = "解析余额")
	public String cardParseBalance(String balance) {
		String ret = null;

		try {
			// Expects the whole response hex; a successful response whose data is 000001F4 sets
			// balance 500, while bad hex or fewer than four data bytes end in the empty catch and
			// return null.
			byte[] data = HexUtil2.fromHex(balance);
			ApduResponse response = new ApduResponse(data);

			if (response.isSuccess()) {
				byte[] car = response.getData();
				int byte1 = (car[0] << 24) & 0xff000000;
				int byte2 = (car[1] << 16) & 0x00ff0000;
				int byte3 = (car[2] << 8) & 0x0000ff00;
				int byte4 = car[3] & 0x000000ff;

				int iBalance = byte4 | byte3 | byte2 | byte1;

				cardInfoModel.setBalance(iBalance + "");
				ret = cardInfoModel.getBalance();
			}
		} catch (Exception e) {
		}

		return ret;
	}

	/**
	 * Adds a transaction record built from the given fields.
	 * 
	 * @param type
	 * @param amount
	 * @param time
	 * @param title
	 * @param station
	 */
	@EasyScriptExport(name = "cardAddTransactionRecord", description = "解析交易记录")
	public String cardAddTransactionRecord(String type, String amount, String time, String title, String station) {
		// The record is appended without checking its fields, any of which may be null, and the
		// method always returns null.
		TransactionRecordModel record = new TransactionRecordModel();

		record.setType(type);
		record.setAmount(amount);
		record.setTime(time);
		record.setTitle(title);
		record.setStation(station);

		cardInfoModel.getTransactionRecords().add(record);

		return null;
	}
	
	@EasyScriptExport(name = "cardParseTransactionRecord", description = "解析交易记录")
	public String cardParseTransactionRecord(String transRecord) {
		String ret = null;
		
		try {
			byte[] data = HexUtil2.fromHex(transRecord);
			ApduResponse response = new ApduResponse(data);
			
			if (response.isSuccess()) {
				TransactionRecord record = TransactionRecord.parseRecord(response.getData());

				// A record that parses but is not valid adds nothing and returns null, which ends
				// the record loop in CardInfoModelAPDUWrapper.
				if (!record.isValid()) {
					return ret;
				}

				TransactionRecordModel model = TransactionRecordModel.parseTransactionRecordModel(record);
				cardInfoModel.getTransactionRecords().add(model);
				// "1" marks success for the calling script.
				ret = "1";
			}
		} catch (Exception e) {
		}
		
		return ret;
	}
}
