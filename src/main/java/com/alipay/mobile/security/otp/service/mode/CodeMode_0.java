/*
 * Keeps one OTP mode's per-user material (seed, index and algorithm) in the MODE_0_SETTING_FILE
 * store, under keys made by joining a fixed prefix with the two ids, and turns it into codes.
 * initMode writes all entries in one batch: a fresh key stored SG-encrypted, the seed and index
 * each stored twice (encrypted with that key through the GM helper and encrypted by SG alone), and
 * the algorithm string unencrypted. getSeed and getIndex read these back, and the stored algorithm
 * decides whether the GM copy and the key are fetched as well. getOtpNum feeds the decrypted seed
 * and the interval to GenerateOtpHelper, and getDynamicOtp combines that code with the index.
 */
package com.alipay.mobile.security.otp.service.mode;

import android.text.TextUtils;
import android.util.Base64;

import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.otp.api.OtpManager;
import com.alipay.mobile.security.otp.service.LogAgentUtil;
import com.alipay.mobile.security.otp.service.OtpShareStoreMode;
import com.alipay.mobile.security.otp.service.SSDataHelper;
import com.alipay.mobile.security.otp.service.utils.EncryptDecryptHelper;
import com.alipay.mobile.security.otp.service.utils.GenerateOtpHelper;
import com.alipay.mobile.security.otp.service.utils.HexUtil;
import com.alipay.mobile.security.otp.service.utils.LogUtil;
import com.alipay.mobile.security.otp.service.utils.OtpStringUtils;
import com.alipay.mobilecodec.service.facepay.model.pb.ModelInfoResult;

import java.util.HashMap;
import java.util.Map;

public class CodeMode_0 extends CodeMode{
	public static final String MODE_0_SETTING_FILE = "MODE_0_SETTING_FILE";
	

	/**
	 * Both flag helpers read the same ALGORITHM entry and pass it to the base class: this one
	 * decides how codes are generated, and isUseGMStore decides which stored copies are read.
	 */
	private boolean isUseGMOtp(String uid, String tid) {
		String algorithm = OtpShareStoreMode.getString(context, MODE_0_SETTING_FILE, "ALGORITHM" + uid + tid);
		return useGMOtp(algorithm);
	}
	
	private boolean isUseGMStore(String uid, String tid) {
		String algorithm = OtpShareStoreMode.getString(context, MODE_0_SETTING_FILE, "ALGORITHM" + uid + tid);
		return useGMStore(algorithm);
	}
	
	private String getSeed(String uid, String tid) {
		String seed = null;
		String seedSg = null;
		String storedKey = null;
		
		// The GM copy and its key are read only when the flag is set, while the SG copy is always
		// read, so decryptByGMSG gets both candidates and the flag that picks between them.
		boolean useGM = isUseGMStore(uid, tid);
		LogUtil.info("CodeMode_0", "getSeed, useGM = " + useGM);
		if (useGM) {
			storedKey = getStoredKey(uid, tid);
			seed = OtpShareStoreMode.getString(context, MODE_0_SETTING_FILE, "SEEDGM" + uid + tid);
		}
		seedSg = OtpShareStoreMode.getString(context, MODE_0_SETTING_FILE, "SEEDSG" + uid + tid);
		return EncryptDecryptHelper.decryptByGMSG(seed, useGM, storedKey, seedSg);
	}
	
	private String getStoredKey(String uid, String tid) {
		String key = null;
		String encryptedKey = OtpShareStoreMode.getString(context, MODE_0_SETTING_FILE, "KEY" + uid + tid);
		// A missing or empty KEY entry gives null instead of an attempt to decrypt.
		if (!TextUtils.isEmpty(encryptedKey)) {
			key = EncryptDecryptHelper.decryptBySG(encryptedKey);
		}
		return key;
	}

	@Override
	public boolean checkData(String uid, String tid) {
		boolean result = true;
		String myIndex = getIndex(uid, tid);
		String seed = getSeed(uid, tid);
		// The data counts as complete only if both the index and the seed decrypt to non-empty
		// strings.
		if(TextUtils.isEmpty(myIndex) || TextUtils.isEmpty(seed)) {
			result = false;
		}
		return result;
	}

	@Override
	public void cleanAllData(String uid, String tid) {
		LogUtil.info("CodeMode_0", LogUtil.KEY_BIZ_PREFIX + "CodeMode_0, cleanAllData");
		// Only uid is passed to the store call, so tid plays no part in what gets cleared.
		OtpShareStoreMode.putStringContainKey(context, MODE_0_SETTING_FILE, uid, "");
	}

	@Override
	public String getDynamicOtp(String tid, String uid, String type, String appName) {
		String dynamicId = null;
		
		LogUtil.info("CodeMode_0", LogUtil.KEY_BIZ_PREFIX + "getDynamicOtp start, userId = " + tid + ", type = " + type + ", extraInfo = " + appName);
		String otpNum = getOtpNum(tid, uid, appName);
		// When the code is empty the index is never read, and the method returns null.
		if (TextUtils.isEmpty(otpNum)) {
			LogUtil.info("CodeMode_0", LogUtil.KEY_BIZ_PREFIX + "获取otp动态数据otpNum失败,otpNum = " + otpNum);
		} else {
			LogUtil.info("CodeMode_0", "getDynamicOtp, otpNum=" + OtpStringUtils.stringToFormatStr4(otpNum));
			String myIndex = getIndex(tid, uid);
			if (TextUtils.isEmpty(myIndex)) {
				LogUtil.info("CodeMode_0", LogUtil.KEY_BIZ_PREFIX  +"getDynamicOtp, 获取myIndex失败,myIndex = "
						+ myIndex);
			} else {
				LogUtil.info("CodeMode_0", "getDynamicOtp, myIndex=" + OtpStringUtils.stringToFormatStr8(myIndex));
				// A dynamic id is built only after the code and the index have both been obtained.
				// It is tagged with the mode name "m0", and it stays null if either step fails.
				dynamicId = GenerateOtpHelper.genDynamicId(type, otpNum, myIndex, "m0");
				LogUtil.info("CodeMode_0", LogUtil.KEY_BIZ_PREFIX + "getDynamicOtp, dynamicId=" + OtpStringUtils.stringToFormatStr8(dynamicId));
			}
		}
		return dynamicId;
	}

	@Override
	public String getIndex(String uid, String tid) {
		String myIndex = null;
		String myIndexSg = null;
		String storedKey = null;
		boolean useGM = isUseGMStore(uid, tid);
		LogUtil.info("CodeMode_0", "getIndex, useGM = " + useGM);
		if (useGM) {
			storedKey = getStoredKey(uid, tid);
			myIndex = OtpShareStoreMode.getString(context, MODE_0_SETTING_FILE, "INDEXGM" + uid + tid);
		}
		myIndexSg = OtpShareStoreMode.getString(context, MODE_0_SETTING_FILE, "INDEXSG" + uid + tid);
		return EncryptDecryptHelper.decryptByGMSG(myIndex, useGM, storedKey, myIndexSg);
	}

	@Override
	public Map<String, String> getModeSetting(String tid, String uid) {
		Map<String, String> modeSetting = new HashMap<>();
		String algorithm = OtpShareStoreMode.getString(context, MODE_0_SETTING_FILE, "ALGORITHM" + tid + uid);
		// Only non-empty values are put in the map, so a missing map key means no usable value.
		// The seed itself is never exposed, only its MD5.
		if (!TextUtils.isEmpty(algorithm)) {
			modeSetting.put(OtpManager.OTP_ALGORITHM, algorithm);
		}
		
		String seed = getSeed(tid, uid);
		if (!TextUtils.isEmpty(seed)) {
			modeSetting.put(OtpManager.OTP_SEEDMD5, MD5Util.encrypt(seed));
		}
		
		String myIndex = getIndex(tid, uid);
		if (!TextUtils.isEmpty(myIndex)) {
			modeSetting.put(OtpManager.OTP_INDEX, myIndex);
		}
		return modeSetting;
	}

	@Override
	public String getOtpNum(String uid, String tid, String appName) {
		String otpNum;
		LogUtil.info("CodeMode_0", "开始生成6位OTP码, userId = " + uid + ", extraInfo = " + appName);
		// Missing ids end the call early with an "N" log entry and a null result.
		if (StringUtils.isEmpty(uid) || StringUtils.isEmpty(tid)) {
			otpNum = null;
			LogAgentUtil.logGetOtp("m0", "N", "noTidUid getOtpNum", 
					"tid", tid, "uid", uid, "extraInfo", appName);
		} else {
			String seed = getSeed(uid, tid);
			if (TextUtils.isEmpty(seed)) {
				LogUtil.info("CodeMode_0", "seed获取失败,为null");
				otpNum = null;
				LogAgentUtil.logGetOtp("m0", "N", "no decryptSeed seedgetOtpNum", 
						"tid", tid, "uid", uid, "extraInfo", appName);
			} else {
				boolean useGM = isUseGMOtp(uid, tid);
				// The GM flag comes from the stored algorithm, and the interval comes from the
				// base class.
				otpNum = GenerateOtpHelper.getOtp(context, seed, getInterval(uid, tid), useGM, appName, "m0");
				LogUtil.info("CodeMode_0", "getOtpNum ,otpNum = " + OtpStringUtils.stringToFormatStr4(otpNum));
				LogAgentUtil.logGetOtp("m0", "Y", String.valueOf(useGM) + " getOtpNum", 
						"otpNum", OtpStringUtils.stringToFormatStr4(otpNum), "decryptSeed", OtpStringUtils.stringToFormatStr8(seed), "extraInfo", appName);
			}
		}
		return otpNum;
	}

	@Override
	public boolean initMode(ModelInfoResult _info) {
		boolean ret = true;
		 // Without both a seed and an index nothing is written and false is returned.
		 if (StringUtils.isEmpty(_info.seed) || StringUtils.isEmpty(_info.index)) {
			 LogUtil.error("CodeMode_0", "seed或index为null, seed = " + _info.seed + ", index = " + _info.index);
			 ret = false;
		 } else {
			Map<String, String> storeValues = new HashMap<>();
			 // A new key is made on each init, and the GM entries can only be read back with the
			 // KEY entry written in the same batch.
			 String key = EncryptDecryptHelper.getKey();
			 storeValues.put("KEY" + _info.userId + _info.tid, EncryptDecryptHelper.encryptBySG(key));
			 
			 storeValues.put("SEEDGM" + _info.userId + _info.tid, EncryptDecryptHelper.encryptByGM(_info.seed, key));
			 
			 storeValues.put("INDEXGM" + _info.userId + _info.tid, EncryptDecryptHelper.encryptByGM(_info.index, key));
			 
			 // The algorithm is stored unencrypted because isUseGMOtp and isUseGMStore read it
			 // before anything can be decrypted.
			 storeValues.put("ALGORITHM" + _info.userId + _info.tid, _info.algorithm);
			 
			 // SG copies are always written, so reads succeed whichever way the algorithm sets the
			 // GM flag.
			 storeValues.put("SEEDSG" + _info.userId + _info.tid, EncryptDecryptHelper.encryptBySG(_info.seed));
			 
			 storeValues.put("INDEXSG" + _info.userId + _info.tid, EncryptDecryptHelper.encryptBySG(_info.index));
			 
			 OtpShareStoreMode.putStringBatch(context, MODE_0_SETTING_FILE, storeValues);
			 LogUtil.info("CodeMode_0", LogUtil.KEY_BIZ_PREFIX + "M0 initMode end ");
		 }
		 return ret;
	}

	@Override
	public void writeStandaloneDate(String uid, String tid) {
		LogUtil.info("CodeMode_0", "m0, writeStandaloneDate begin");
		
		String myIndex = getIndex(uid, tid);
		String hexSeed = getSeed(uid, tid);
		// The seed is kept as a hex string and re-encoded as Base64 of its bytes. For example,
		// "0aff" becomes bytes 0x0A 0xFF, which gives "Cv8=" plus the newline that Base64.DEFAULT
		// appends.
		String seed = Base64.encodeToString(HexUtil.hexStrToByteArray(hexSeed), Base64.DEFAULT);
		String interval = String.valueOf(getInterval(uid, tid));
		String timeDiff = GenerateOtpHelper.getServerTimeDiff();
		LogUtil.info("CodeMode_0", "m0, writeStandaloneDate, index = " + OtpStringUtils.stringToFormatStr8(myIndex) + ", seed = " + OtpStringUtils.stringToFormatStr8(hexSeed)
				+ ", interval = " + interval + ", timeDiff = " + timeDiff);
		
		boolean useGM = isUseGMOtp(uid, tid);
		// The GM choice is passed on as the string "1", and any other algorithm as "0".
		String algorithm = useGM ? "1" : "0";
		LogUtil.info("CodeMode_0", "m0, writeStandaloneDate end, useGMOtp = " + useGM);
		
		SSDataHelper.writeBatch(seed, myIndex, timeDiff, interval, algorithm );
	}


}
