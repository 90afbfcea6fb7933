/*
 * Answers APDUs from a reader while the phone emulates a card. A SELECT (CLA 00, INS A4) whose
 * data equals the fixed AID gets 9000 when P1 is 04. With P1 A1 the command is treated as a
 * payment: a local broadcast is sent, the product aid is taken from the command, and the processor
 * registered under that aid in NFCApduProcessorManager builds the reply. Any other command gets
 * 0000. The aid kept in mAid also routes onDeactivated to that processor.
 */
package com.alipay.mobile.nfc.apdu.service;

import android.annotation.TargetApi;
import android.content.Intent;
import android.nfc.cardemulation.HostApduService;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.mobile.nfc.apdu.NFCApdu;
import com.alipay.mobile.nfc.apdu.processor.NFCApduProcessor;
import com.alipay.mobile.nfc.apdu.processor.NFCApduProcessorManager;
import com.alipay.mobile.nfc.apdu.util.BytesUtils;
import com.alipay.mobile.nfc.apdu.util.CommandAPDU;
import com.alipay.mobile.nfc.apdu.util.NFCUtils;

import java.util.Arrays;

/**
 * HostApduService exists from API 19, so the class is marked for that level.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class NFCHostApduService extends HostApduService {

	private static final String TAG = NFCApduProcessorManager.class.getSimpleName();

	private static final int SELECT_APDU_CLA = Integer.parseInt("00", 16);
	private static final int SELECT_APDU_INS = Integer.parseInt("A4", 16);
	private static final int SELECT_APDU_P1 = Integer.parseInt("04", 16);

	private static final byte[] AID = BytesUtils.hexToBytes("F222222222");

	// SW1 SW2; SW: 9000 ----- Success ; 0000 ----- Failed
	private static final byte[] SELECT_OK_SW = BytesUtils.hexToBytes("9000");
	private static final byte[] UNKNOWN_CMD_SW = BytesUtils.hexToBytes("0000");

	private static final int ACCOUNT_PAY = Integer.parseInt("A1", 16); // 支付

	// 当前产品的AID
	private String mAid;

	@Override
	public byte[] processCommandApdu(byte[] commandApdu, Bundle cas) {
		CommandAPDU cApdu = new CommandAPDU(commandApdu);
		StringBuilder sb = new StringBuilder("Received APDU: ")
				.append("cla: ").append(BytesUtils.byteToHex((byte)cApdu.getCLA()))
				.append(" ins: ").append(BytesUtils.byteToHex((byte)cApdu.getINS()))
				.append(" p1: ").append(BytesUtils.byteToHex((byte)cApdu.getP1()))
				.append(" p2: ").append(BytesUtils.byteToHex((byte)cApdu.getP2()))
				.append(" data: ").append(BytesUtils.bytesToHex(cApdu.getData()))
				.append(" ne: ").append(BytesUtils.byteToHex((byte)cApdu.getNe()))
				.append(" nc: ").append(BytesUtils.byteToHex((byte)cApdu.getNc()));
		byte[] response = null;
		// The data must equal the AID exactly; a SELECT carrying the AID plus extra bytes falls
		// through to UNKNOWN_CMD_SW.
		if (SELECT_APDU_CLA == cApdu.getCLA() && SELECT_APDU_INS == cApdu.getINS() && Arrays.equals(AID, cApdu.getData())
				&& SELECT_APDU_P1 == cApdu.getP1()) {// select the alipay apdu
			sb = new StringBuilder("Select AID: ").append(BytesUtils.bytesToHex(cApdu.getData()));
			response = SELECT_OK_SW;
		} else if (SELECT_APDU_CLA == cApdu.getCLA() && SELECT_APDU_INS == cApdu.getINS() && Arrays.equals(AID, cApdu.getData())
				&& ACCOUNT_PAY == cApdu.getP1()) {// 支付
			sb = new StringBuilder("processCommandApdu").append(
					NFCUtils.ByteArrayToHexString(commandApdu));
			// sendBroadcastSync runs local receivers before it returns, so they finish before the
			// processor sees the command. selectAid must come before the lookup because it sets
			// mAid.
			sendApduBroadcast();
			selectAid(commandApdu, cas);
			// Get registered APDU processor by aid.
			NFCApduProcessor apduProcessor = NFCApduProcessorManager.getInstance().getApduProcessor(mAid);
			if (apduProcessor != null) {
				response = apduProcessor.processCommandApdu(commandApdu, cas);
			} else {
				// Without a registered processor, the reply is these text bytes followed by
				// NFCUtils.SELECT_OK_SW.
				response = NFCUtils.ConcatArrays("alipay failed".getBytes(), NFCUtils.SELECT_OK_SW);
			}
		}  else {
			response = UNKNOWN_CMD_SW;
		}
		return response;
	}


	private void selectAid(byte[] commandApdu, Bundle cas) {
		String aid = NFCApdu.selectAid(commandApdu, cas);
		mAid = aid;
	}


	private void sendApduBroadcast() {
		Intent intent = new Intent("com.alipay.mobile.nfc.APDU_EVENT");
		LocalBroadcastManager.getInstance(this).sendBroadcastSync(intent);
	}

	@Override
	public void onDeactivated(int arg0) {
		// mAid stays null until a payment command arrives and is not cleared here, so a later
		// deactivation goes to the last selected processor.
		if (mAid == null) {
			return;
		}
		NFCApduProcessor apduProcessor = NFCApduProcessorManager.getInstance().getApduProcessor(mAid);
		if (apduProcessor != null) {
			apduProcessor.onDeactivated(arg0);
		}
	}

}
