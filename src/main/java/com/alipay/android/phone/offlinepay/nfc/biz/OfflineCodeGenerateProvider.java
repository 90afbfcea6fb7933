/*
 * Produces a payment code for a stored card and keeps the card's data fresh around that.
 * generateCode runs its gates in this order. First, it refreshes the card if the offline data is
 * missing, expired or in ONLINE mode. Next, it refreshes again if the Og generation count has
 * reached its configured limit. Then, if the Mg count has reached its limit, it clears the user's
 * cards and asks for verification. Only after these does it generate the code. In ONLINE mode the
 * code is the server's qrcode; otherwise a protocol is chosen by cert type, the count is bumped,
 * and the card is saved in the background. A static flag allows only one background refresh at a
 * time.
 */
package com.alipay.android.phone.offlinepay.nfc.biz;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.offlinepay.nfc.log.LogNfcUtils;
import com.alipay.android.phone.offlinepay.nfc.model.BehaviorRecord;
import com.alipay.android.phone.offlinepay.nfc.model.CardData;
import com.alipay.android.phone.offlinepay.nfc.protocal.AlipayCodeProtocolV1;
import com.alipay.android.phone.offlinepay.nfc.protocal.AlipayCodeProtocolV2;
import com.alipay.android.phone.offlinepay.nfc.protocal.ICodeProtocol;
import com.alipay.android.phone.offlinepay.nfc.protocal.TransportDepCodeProtocol;
import com.alipay.android.phone.offlinepay.nfc.rpc.res.OfflineDataInfo;
import com.alipay.android.phone.offlinepay.nfc.storage.CardDataStorage;
import com.alipay.android.phone.offlinepay.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @Title: OfflineCodeGenerateProvider
 * @Description: 离线码生成
 */

public class OfflineCodeGenerateProvider {

	public static final String TAG = "offlinecode.nfc";

	/**
	 * Shared by every instance, so calls made through different provider objects still start at
	 * most one background refresh.
	 */
	private static final AtomicBoolean isUpdatingCardDataAsync = new AtomicBoolean(false);

	/**
	 * Every result map holds "resultcode" and "cardcode"; failure results use an empty cardcode.
	 */
	private Map<String, String> buildResult(String resultCode, String qrcode) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultcode", resultCode);
		result.put("cardcode", qrcode);
		return result;
	}

	private Map<String, String> buildResult(String resultCode, String qrcode, String cardtitle) {
		Map<String, String> result = buildResult(resultCode, qrcode);
		result.put("cardtitle", cardtitle);
		return result;
	}

	private String generateCodeImpl(Context context, CardData cardData) {

		// 生成离线码
		ICodeProtocol codeGen = null;
		OfflineDataInfo offlineData = cardData.getOfflineData();
		String qrcode = "";
		// ONLINE mode returns the server-issued qrcode as is, without counting or saving.
		if (isOnlineMode(offlineData)) {
			LogNfcUtils.info(TAG, "OfflineCodeGenerateProvider::generateCodeImpl > isOnlineMode=true");
			qrcode = offlineData.qrcode;
		} else {

			if (isAlipayProtocolV1(offlineData)) {
				LogNfcUtils.info(TAG, "OfflineCodeGenerateProvider::generateCodeImpl > alipay v1.");
				codeGen = new AlipayCodeProtocolV1();
			} else if (isAlipayProtocolV2(offlineData)) {
				LogNfcUtils.info(TAG, "OfflineCodeGenerateProvider::generateCodeImpl > alipay v2.");
				codeGen = new AlipayCodeProtocolV2();
			} else {
				LogNfcUtils.info(TAG, "OfflineCodeGenerateProvider::generateCodeImpl > trans protocol.");
				// Any cert type other than the two known strings falls back to
				// TransportDepCodeProtocol.
				codeGen = new TransportDepCodeProtocol();
			}

			String offlineStr = offlineData.offlineData;
			String secretKey = offlineData.privateKey;

			// The count is bumped and the save is queued before the code is computed, so a
			// generator that throws still leaves the count raised.
			cardData.incGenerateTimes();

			LogNfcUtils.info(TAG, "OfflineCodeGenerateProvider::generateCodeImpl > before save.");
			saveCardData(context, cardData);
			LogNfcUtils.info(TAG, "OfflineCodeGenerateProvider::generateCodeImpl > after save.");

			qrcode = codeGen.generateCode(offlineStr, secretKey);
			LogNfcUtils.info(TAG, "OfflineCodeGenerateProvider::generateCodeImpl > after gen code.");
		}

		return qrcode;
	}

	private boolean isAlipayProtocolV1(OfflineDataInfo offlineData) {
		return TextUtils.equals("ALIPAY_OFFLINE_CERT_V1", offlineData.certType);
	}

	private boolean isAlipayProtocolV2(OfflineDataInfo offlineData) {
		return TextUtils.equals("ALIPAY_OFFLINE_CERT_V2", offlineData.certType);
	}

	/**
	 * Returns true once 43200000 ms have passed since checkMgTime. A zero or negative record is
	 * taken as the current time, so it never counts as expired: with checkMgTime 0, the next check
	 * is now + 43200000, and now >= that is false.
	 */
	private boolean isMgCheckTimeExpire(CardData cardData) {
		BehaviorRecord record = cardData.getBehaviorRecord();
		long lastCheckTime = cardData.getBehaviorRecord().checkMgTime;
		if (lastCheckTime <= 0) {
			lastCheckTime = System.currentTimeMillis();
		} else {
			lastCheckTime = record.checkMgTime;
		}
		long nextCheckTime = lastCheckTime + 43200000l;
		long curTime = System.currentTimeMillis();
		return curTime >= nextCheckTime;
	}

	private boolean isOfflineDataExpire(CardData cardData) {
		long expiredTimestamp = cardData.getExpireTime();
		// The expire time is compared in seconds, so milliseconds are divided by 1000 first. Data
		// counts as expired only when the current time is strictly past the stamp.
		long currentTime = System.currentTimeMillis() / 1000;
		return currentTime > expiredTimestamp;
	}

	/**
	 * Same 43200000 ms window and zero handling as isMgCheckTimeExpire, applied to checkOgTime.
	 */
	private boolean isOgCheckTimeExpire(CardData cardData) {
		BehaviorRecord record = cardData.getBehaviorRecord();
		long lastCheckTime = cardData.getBehaviorRecord().checkOgTime;
		if (lastCheckTime <= 0) {
			lastCheckTime = System.currentTimeMillis();
		} else {
			lastCheckTime = record.checkOgTime;
		}
		long nextCheckTime = lastCheckTime + 43200000l;
		long curTime = System.currentTimeMillis();
		return curTime >= nextCheckTime;
	}

	private boolean isOnlineMode(OfflineDataInfo offlineData) {
		return TextUtils.equals("ONLINE", offlineData.authMode);
	}

	private void saveCardData(final Context context, final CardData cardData) {
		// Saves off the calling thread. generateCodeImpl returns without waiting, and a storage
		// failure is only logged.
		CommonUtils.runBackground(new Runnable() {
			@Override
			public void run() {
				try {
					LogNfcUtils.info(TAG, "OfflineCodeGenerateProvider::saveCardData > aync start.");
					CardDataStorage.getInstance().saveCardData(context, cardData);
					LogNfcUtils.info(TAG, "OfflineCodeGenerateProvider::saveCardData > aync end.");
				} catch (Throwable throwable) {
					LogNfcUtils.error(TAG, throwable);
				}
			}
		});
	}

	public Map<String, String> generateCode(Context context, CardData cardData) {

		// 本次是否已同步更新过卡数据
		boolean isUpdateSuccess = false;

		OfflineCodeUpdateProvider updateProvider = new OfflineCodeUpdateProvider();

		// 检查本地缓存的码是否过期,过期需要先进行更新
		if (isNeedUpdateCardData(cardData)) {

			LogNfcUtils.info(TAG, "OfflineCodeGenerateProvider::generateCode > isNeedUpdateCardData=true.");

			isUpdateSuccess = false;
			try {
				// A refresh that throws or returns false ends the call with CARD_UPDATE_FAILED, so
				// no code is generated from missing or expired data.
				if (updateProvider.updateCardData(context, cardData)) {
					isUpdateSuccess = true;
				}
			} catch (Exception e) {
				LogNfcUtils.error(TAG, e);
			}

			LogNfcUtils.info(TAG, "OfflineCodeGenerateProvider::generateCode > Need Update:" + isUpdateSuccess);

			if (!isUpdateSuccess) {
				return buildResult("CARD_UPDATE_FAILED", "");
			}
		}

		// 检查当前离线码生成次数是否达到同步线上的配置
		if (isReachQrcodeOgTimes(cardData)) {

			LogNfcUtils.info(TAG, "OfflineCodeGenerateProvider::generateCode > isReachQrcodeOgTimes=true.");

			boolean isSyncSuccess = false;
			try {
				if (updateProvider.updateCardData(context, cardData)) {
					isSyncSuccess = true;
				}
			} catch (Exception e) {
				LogNfcUtils.error(TAG, e);
			}
			LogNfcUtils.info(TAG, "OfflineCodeGenerateProvider::generateCode > OG Update:" + isSyncSuccess);
			if (!isSyncSuccess) {
				return buildResult("CARD_SYNC_FAILED", "");
			}
			isUpdateSuccess = true;
		}

		// 检查离线码保护机制上限是否达到,如果达到则清除卡数据并提示验证
		if (isReachQrcodeMgTimes(cardData)) {

			CardDataStorage.getInstance().clearCardByUser(context);

			return buildResult("VERIFY_TIPS", "");
		}

		Map<String, String> result = null;
		String cardCode;
		String cardTitle;
		// Any exception while generating or reading the title yields GENERATE_FAILED. By then the
		// checks above have run and any synchronous refresh has been saved.
		try {
			cardCode = generateCodeImpl(context, cardData);
			cardTitle = cardData.getCardTitle();
		} catch (Exception e) {
			LogNfcUtils.error(TAG, e);
			return buildResult("GENERATE_FAILED", "");
		}

		// 本次未同步更新过卡数据时,异步更新
		if (!isUpdateSuccess) {
			updateCardDataAsync(context, cardData);
		}
		result = buildResult("SUCCESS", cardCode, cardTitle);

		return result;
	}

	public boolean isNeedUpdateCardData(CardData cardData) {
		// Defaults to true, so a card without offline data always needs an update. Only unexpired
		// data whose authMode is not ONLINE avoids it: with an expire time of 1000 s and a current
		// time of 999 s, that data returns false.
		boolean isNeedUpdate = true;
		OfflineDataInfo currentOfflineData = cardData.getOfflineData();
		if (currentOfflineData != null) {
			if (!isOfflineDataExpire(cardData) && !isOnlineMode(currentOfflineData)) {
				isNeedUpdate = false;
			}
		}

		LogNfcUtils.info(TAG, "OfflineCodeGenerateProvider::isNeedUpdateCardData > isNeedUpdate:" + isNeedUpdate);
		return isNeedUpdate;
	}

	public boolean isReachQrcodeMgTimes(CardData cardData) {

		boolean result = false;
		if (isMgCheckTimeExpire(cardData)) {
			LogNfcUtils.info(TAG, "OfflineCodeGenerateProvider::isReachQrcodeMgTimes > isMgCheckTimeExpire=true");
			// Once the window has passed, the counts are reset and the limit is not checked, so
			// this call returns false.
			cardData.resetMgTimes();
		} else {
			int generateMgCodeTimes = cardData.getCardConfig("QR_MG_TIM");
			int recordGenerateMgCodeTimes = cardData.getBehaviorRecord().generateMgTimes;
			// A limit of 0 or less disables the check. With a limit of 5, five recorded
			// generations returns true and four returns false.
			if (generateMgCodeTimes > 0 && recordGenerateMgCodeTimes >= generateMgCodeTimes) {
				result = true;
			}
			LogNfcUtils.info(TAG, "OfflineCodeGenerateProvider::isReachQrcodeMgTimes > configValue:" + generateMgCodeTimes + ", reachValue:"
					+ recordGenerateMgCodeTimes);
		}
		return result;
	}

	public boolean isReachQrcodeOgTimes(CardData cardData) {

		boolean result = false;
		if (isOgCheckTimeExpire(cardData)) {
			LogNfcUtils.info(TAG, "OfflineCodeGenerateProvider::isReachQrcodeOgTimes > isOgCheckTimeExpire=true");
			cardData.resetOgTimes();
		} else {
			int generateOgCodeTimes = cardData.getCardConfig("QR_OG_TIM");
			int recordGenerateOgCodeTimes = cardData.getBehaviorRecord().generateOgTimes;

			if (generateOgCodeTimes > 0 && recordGenerateOgCodeTimes >= generateOgCodeTimes) {
				result = true;
			}
			LogNfcUtils.info(TAG, "OfflineCodeGenerateProvider::isReachQrcodeOgTimes > configValue:" + generateOgCodeTimes + ", reachValue:"
					+ recordGenerateOgCodeTimes);
		}
		return result;
	}

	public void updateCardDataAsync(final Context context, final CardData cardData) {

		// Only the caller that flips the flag from false to true schedules the work; other callers
		// return at once and their request is dropped.
		if (isUpdatingCardDataAsync.compareAndSet(false, true)) {

			CommonUtils.runBackground(new Runnable() {
				@Override
				public void run() {
					try {
						OfflineCodeUpdateProvider provider = new OfflineCodeUpdateProvider();
						boolean isSuccess = provider.updateCardData(context, cardData);
						LogNfcUtils.info(TAG, "OfflineCodeGenerateProvider::updateCardDataAsync > success:" + isSuccess);
					} catch (Throwable throwable) {
						LogNfcUtils.error("inside", throwable);
					}
					// Cleared after the try/catch, so a refresh that fails does not block later
					// refreshes.
					isUpdatingCardDataAsync.set(false);
				}
			});
		}
	}
}
