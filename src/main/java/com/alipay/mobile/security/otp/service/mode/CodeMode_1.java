/*
 * Keeps one-time-password material for each user and terminal in the MODE_1_SETTING_FILE store,
 * under keys built as a fixed prefix plus userId plus tid (user "u1" and tid "t1" give
 * "SEEDSGu1t1"). initMode writes the seed, index, algorithm, expiry and an encrypted per-record
 * key. getOtpNum and getDynamicOtp read these back and produce codes, and each read first passes
 * the expiry check, which clears the data once it has lapsed. updateOtpExpiryTime renews the
 * expiry through an RPC on a background thread. writeStandaloneDate exports the same values
 * through SSDataHelper.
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
import com.alipay.mobile.security.otp.service.utils.OtpRpcHelper;
import com.alipay.mobile.security.otp.service.utils.OtpServiceHelper;
import com.alipay.mobile.security.otp.service.utils.OtpStringUtils;
import com.alipay.mobilecodec.service.facepay.model.pb.ModelInfoResult;
import com.alipay.mobilecodec.service.facepay.model.pb.UpdateOtpExpiryResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.HashMap;
import java.util.Map;

public class CodeMode_1 extends CodeMode{
    public static final String MODE_1_SETTING_FILE = "MODE_1_SETTING_FILE";

	@Override
	public boolean checkData(String userId, String tid) {
		// getIndex runs the expiry check first, so an expired record is cleared here before the
		// seed is read.
		String myIndex = getIndex(userId, tid);
		String seed = getSeed(userId, tid);
		// A record counts as usable only when both the index and the seed decrypt to non-empty
		// strings; otherwise the stale data is wiped.
		boolean isValidData = !TextUtils.isEmpty(myIndex) && !TextUtils.isEmpty(seed);
     	if(!isValidData){
     		cleanAllData(userId, tid);
     		return false;
     	}
		return true;
	}

	@Override
	public void cleanAllData(String userId, String tid) {
		LogUtil.info("CodeMode_1", LogUtil.KEY_BIZ_PREFIX+"CodeMode_1, cleanAllData");
		// Writes an empty string through putStringContainKey keyed by userId alone, not by userId
		// plus tid, unlike every other key in this class.
		OtpShareStoreMode.putStringContainKey(context, MODE_1_SETTING_FILE,
				userId, "");
	}
	
	@Override
	public String getDynamicOtp(String userId, String tid, String otpBizType, String extInfo) {
		LogUtil.info("CodeMode_1", LogUtil.KEY_BIZ_PREFIX+"开始获取dynamicId, userId = " + userId + ", type = "
				+ otpBizType + ", extraInfo = " + extInfo);
		// getOtpNum already returns null for missing ids, an expired record or a missing seed, so
		// any of those ends here with a null result.
		String otpNum = getOtpNum(userId, tid, extInfo);
		String result = null;
		if (TextUtils.isEmpty(otpNum)) {
			LogUtil.info("CodeMode_1", LogUtil.KEY_BIZ_PREFIX+"获取otp动态数据otpNum失败,otpNum = " + otpNum);
		} else {
			LogUtil.info("CodeMode_1", "获取otp动态数据 otpNum=" + OtpStringUtils.stringToFormatStr4(otpNum));
			String myIndex = getIndex(userId, tid);
			if(TextUtils.isEmpty(myIndex)){
				LogUtil.info("CodeMode_1", LogUtil.KEY_BIZ_PREFIX+"获取myIndex失败,myIndex = " + myIndex);
			} else{
				LogUtil.info("CodeMode_1", "获取otp动态数据 myIndex=" + OtpStringUtils.stringToFormatStr8(myIndex));
				// The index is fetched again here, and genDynamicId combines the business type,
				// the code and the index, tagged "m1".
				result = GenerateOtpHelper.genDynamicId(otpBizType, otpNum, myIndex, "m1");
				LogUtil.info("CodeMode_1", LogUtil.KEY_BIZ_PREFIX+"获取dynamicId dynamicId=" + OtpStringUtils.stringToFormatStr8(result));
			}
		}
		return result;
	}

	@Override
	public String getIndex(String userId, String tid) {
		String index = null;
		//判断session是否过期
		if(isExpiryValid(userId, tid)){
			boolean useGM = isGMStore(userId, tid);
			String key = null;
			String encryptIndex = null;
			// Only the GM path needs the per-record key and the GM ciphertext. The SG ciphertext
			// is read in every case and passed alongside, and decryptByGMSG picks between them
			// using the flag.
			if(useGM){
				key = getKey(userId, tid);
				encryptIndex = OtpShareStoreMode.getString(context, MODE_1_SETTING_FILE,
						"INDEXGM" + userId + tid);
			}
			String encryptIndexSG = OtpShareStoreMode.getString(context, MODE_1_SETTING_FILE,
					"INDEXSG" + userId + tid);
			String hexIndex = EncryptDecryptHelper.decryptByGMSG(encryptIndex, useGM, key, encryptIndexSG);
			index = hexIndex;
		}
		
		return index;
	}
	
	@Override
	public Map<String, String> getModeSetting(String userId, String tid) {
		Map<String,String> result = new HashMap<String, String>();
		String algorithm = OtpShareStoreMode.getString(context, MODE_1_SETTING_FILE,
				"ALGORITHM" + userId + tid);
		if (!TextUtils.isEmpty(algorithm)) {
			result.put(OtpManager.OTP_ALGORITHM, algorithm);
		}
		String seed = getSeed(userId, tid);
		if (!TextUtils.isEmpty(seed)) {
			// The raw seed is never put in the map, only its MD5 digest.
			result.put(OtpManager.OTP_SEEDMD5, MD5Util.encrypt(seed));
		}
		// getIndex may clear an expired record, so the expiry read below can come back empty even
		// though the seed above was found.
		String index = getIndex(userId, tid);
		if (!TextUtils.isEmpty(index)) {
			result.put(OtpManager.OTP_INDEX, index);
		}
		String expiryTimeStr = OtpShareStoreMode.getString(context, MODE_1_SETTING_FILE,
				"EXPIRY_TIME" + userId + tid);
		if (!TextUtils.isEmpty(expiryTimeStr)) {
			result.put(OtpManager.OTP_EXPIRYTIME, expiryTimeStr);
		}
		return result;
	}
	
	@Override
	public String getOtpNum(String uid, String tid, String extInfo){
		LogUtil.info("CodeMode_1", "开始生成6位OTP码, userId = " + uid + ", extraInfo = " + extInfo);
		String otpNum = null;
		// An empty tid or uid would build keys that can collide with other records, so the request
		// is refused before any store access.
		if(StringUtils.isEmpty(tid) || StringUtils.isEmpty(uid)){
			// 获取不到tid
			LogAgentUtil.logGetOtp("m1", "N",
					"noTidUid getOtpNum", "tid", tid, "uid", uid,"extraInfo", extInfo);
			return null;
		}
		boolean isExpiryValid = isExpiryValid(uid, tid);
		//判断session是否过期
		if(!isExpiryValid){
			return null;
		}
		
		String decryptSeed = getSeed(uid, tid);
		// Only null is rejected here; an empty decrypted seed still goes on to
		// GenerateOtpHelper.getOtp.
		if(decryptSeed == null){
			// 获取不到seed
			LogAgentUtil.logGetOtp("m1", "N",
					"no decryptSeed seed getOtpNum", "tid", tid, "uid", uid,"extraInfo", extInfo);
			LogUtil.info("CodeMode_1", "seed获取失败,为null");
			return null;
		}
		// The algorithm string stored at init decides between GM and SG code generation, through
		// the inherited useGMOtp mapping.
		boolean useGMOtp = isGMAlgorithm(uid, tid);
		otpNum = GenerateOtpHelper.getOtp(context, decryptSeed,
				getInterval(uid, tid), useGMOtp, extInfo, "m1");
		// the code itself is a credential, so only a masked form is logged
		String maskedOtpNum = TextUtils.isEmpty(otpNum) ? otpNum : OtpStringUtils.stringToFormatStr4(otpNum);
		LogUtil.info("CodeMode_1", "getOtpNum ,otpNum = " + maskedOtpNum);
		LogAgentUtil.logGetOtp("m1", "Y",
				useGMOtp+ " getOtpNum", "otpNum", maskedOtpNum, "decryptSeed", OtpStringUtils.stringToFormatStr8(decryptSeed), "extraInfo", extInfo);
		return otpNum;
		
	}
	
	@Override
	public boolean initMode(ModelInfoResult modelInfoResult){
		// The seed, the index and the expiry are all required; suggestUpdateTime is not checked
		// here but is dereferenced below.
		if(StringUtils.isEmpty(modelInfoResult.seed) || StringUtils.isEmpty(modelInfoResult.index)
				|| modelInfoResult.expiryTime == null){
			String maskedSeed = StringUtils.isEmpty(modelInfoResult.seed) ? modelInfoResult.seed
					: OtpStringUtils.stringToFormatStr8(modelInfoResult.seed);
			LogUtil.error("CodeMode_1", "seed或index为null, seed = " + maskedSeed+", index = "+modelInfoResult.index+" , expiryTime  = "+modelInfoResult.expiryTime);
			return false;
		}
		
		//先写过期时间,seed等信息
		Map<String, String > model1InfoMap = new HashMap<String, String>();
		// Times are stored as epoch-millisecond strings, which isExpiryValid and
		// updateOtpExpiryTime later parse with Long.valueOf.
		model1InfoMap.put("EXPIRY_TIME"+modelInfoResult.userId+modelInfoResult.tid, String.valueOf(modelInfoResult.expiryTime.getTime()));
		model1InfoMap.put("SUGGEST_UPDATETIME"+modelInfoResult.userId+modelInfoResult.tid, String.valueOf(modelInfoResult.suggestUpdateTime.getTime()));
		// A fresh key is made on each init. It is stored only after SG encryption, and it encrypts
		// the GM copies of the seed and index.
		String encryptKey = EncryptDecryptHelper.getKey();
		model1InfoMap.put("KEY"+modelInfoResult.userId+modelInfoResult.tid, EncryptDecryptHelper.encryptBySG(encryptKey));
		model1InfoMap.put("SEEDGM"+modelInfoResult.userId+modelInfoResult.tid, EncryptDecryptHelper.encryptByGM(modelInfoResult.seed, encryptKey));
		model1InfoMap.put("INDEXGM"+modelInfoResult.userId+modelInfoResult.tid, EncryptDecryptHelper.encryptByGM(modelInfoResult.index, encryptKey));
		model1InfoMap.put("ALGORITHM"+modelInfoResult.userId+modelInfoResult.tid, modelInfoResult.algorithm);
		// Both GM and SG ciphertexts are kept, so that reads can fall back on the SG copy when the
		// stored algorithm does not call for GM storage.
		model1InfoMap.put("SEEDSG"+modelInfoResult.userId+modelInfoResult.tid, EncryptDecryptHelper.encryptBySG(modelInfoResult.seed));
		model1InfoMap.put("INDEXSG"+modelInfoResult.userId+modelInfoResult.tid, EncryptDecryptHelper.encryptBySG(modelInfoResult.index));
		// All eight entries are written in one batch call rather than one at a time.
		OtpShareStoreMode.putStringBatch(context, MODE_1_SETTING_FILE, model1InfoMap);
		
		LogUtil.info("CodeMode_1", LogUtil.KEY_BIZ_PREFIX+"M1" + " " + " algorithm = " + modelInfoResult.algorithm);
		LogUtil.info("CodeMode_1", LogUtil.KEY_BIZ_PREFIX+"M1 initMode end ");
		return true;
	}
	
		/**
		 * 获取otp算法 ture 为GM false 为SG
		 */
		private boolean isGMAlgorithm(String userId, String tid) {
			// The same ALGORITHM entry also drives isGMStore; this method maps it through useGMOtp
			// instead, so generation and storage can differ.
			String algorithm = OtpShareStoreMode.getString(context, MODE_1_SETTING_FILE, 
					"ALGORITHM"+userId+tid);
			LogUtil.info("CodeMode_1", LogUtil.KEY_BIZ_PREFIX+"M1 algorithm = "+algorithm);
			return useGMOtp(algorithm);
		}
		
		private String getKey(String userId, String tid) {
			String key = OtpShareStoreMode.getString(context, MODE_1_SETTING_FILE,
					"KEY"+userId+tid);
			// A missing key gives null, which decryptByGMSG then receives on the GM path.
			if(TextUtils.isEmpty(key)){
				return null;
			}
			return EncryptDecryptHelper.decryptBySG(key);
		}
	
		private String getSeed(String userId, String tid) {
			// Unlike getIndex, this does not check expiry, so callers that need a live record must
			// check it themselves.
			boolean useGMStore = isGMStore(userId, tid);
			LogUtil.info("CodeMode_1", "getSeed, useGM = " + useGMStore);
			String key = null;
			String encryptSeedGM = null;
			if(useGMStore){
				key = getKey(userId, tid);
				encryptSeedGM = OtpShareStoreMode.getString(context, MODE_1_SETTING_FILE,
						"SEEDGM"+userId+tid);
			}
			String encryptSeedSG = OtpShareStoreMode.getString(context, MODE_1_SETTING_FILE,
					"SEEDSG"+userId+tid);
			String hexSeed = EncryptDecryptHelper.decryptByGMSG(encryptSeedGM, useGMStore, key,
					encryptSeedSG);
			return hexSeed;
		}
		
		private boolean isGMStore(String userId, String tid) {
			return useGMStore(OtpShareStoreMode.getString(context, MODE_1_SETTING_FILE,
					"ALGORITHM"+userId+tid));
		}
		
		private boolean isExpiryValid(String userId, String tid) {

			String expiryTimeStr = OtpShareStoreMode.getString(context, MODE_1_SETTING_FILE,
					"EXPIRY_TIME" + userId + tid);
			// The literal "null" is treated as empty. Expiry is strict: with a stored "1000", a
			// server time of 1001 clears the record, while 1000 keeps it.
			boolean invalide = (TextUtils.isEmpty(expiryTimeStr) || TextUtils.equals("null", expiryTimeStr)
					|| GenerateOtpHelper.getServerTimeMayOffline() > Long.valueOf(expiryTimeStr));
			if (invalide) {
				// The check has a side effect: any read that finds the record expired deletes it.
				cleanAllData(userId, tid);
				return false;
			}
			return true;
		}
		
		public void updateOtpExpiryTime(final String userId, final String tid) {
			// The stored values are read and the RPC runs off the caller's thread, so this method
			// returns before any renewal is done.
			BackgroundExecutor.execute(new Runnable(){
				@Override
				public void run() {
					String stopAddTime = OtpShareStoreMode.getString(context, MODE_1_SETTING_FILE,
							"STOP_ADD_EXPPIRY_TIME" + userId + tid);
					// The value "1" is written on a RENEWAL_FORBIDDEN reply below. Once it is set,
					// every later call stops here. The misspelled key must match the writer
					// exactly.
					if (TextUtils.equals(stopAddTime, "1")) {
						LogUtil.info("CodeMode_1", LogUtil.KEY_BIZ_PREFIX+"M1"
								+ "_STOP_ADD_EXPIRY_TIME_FLAG exist,stopUpdateExpiryTime = "
								+ stopAddTime);
						return;
					}
					String updateExpiryTime = OtpShareStoreMode.getString(context, MODE_1_SETTING_FILE,
							"SUGGEST_UPDATETIME"+userId+tid);
					long currentTime = GenerateOtpHelper.getServerTimeMayOffline();
					// Renewal happens only after the suggested time has strictly passed: with a
					// suggested 5000, a current time of 5000 does nothing and 5001 renews.
					if (TextUtils.isEmpty(updateExpiryTime)
							|| currentTime <= Long.valueOf(updateExpiryTime)) {
						LogUtil.info("CodeMode_1",
								"updateOtpExpiryTime do nothing, updateExpiryTime = "
										+ updateExpiryTime + ", currentTime = " + currentTime);
						return;
					}
					LogUtil.info("CodeMode_1", LogUtil.KEY_BIZ_PREFIX
							+ "currentTime bigger than updateExpiryTime,begin updateOtpExpiryTime ");
					String decryptSeed = getSeed(userId, tid);
					String myIndex = getIndex(userId, tid);
					String algorithm = OtpShareStoreMode.getString(context, MODE_1_SETTING_FILE,
							"ALGORITHM"+userId+tid);
					// The server receives the seed's MD5 digest, never the seed itself, along with
					// the index and the algorithm.
					UpdateOtpExpiryResult result = OtpRpcHelper.updateOtpExpiryTime(
							tid, MD5Util.encrypt(decryptSeed),
							myIndex, algorithm);
					// New times are stored only when the reply's userId matches, which guards
					// against applying another user's renewal to this record.
					if (result != null && result.success && userId.equals(result.userId)) {
						OtpShareStoreMode.putString(context, MODE_1_SETTING_FILE,
								"EXPIRY_TIME"+userId+tid, String.valueOf(result.expiryTime.getTime()));
						OtpShareStoreMode.putString(context, MODE_1_SETTING_FILE,
								"SUGGEST_UPDATETIME"+userId+tid, String.valueOf(result.suggestUpdateTime.getTime()));
						LogUtil.info("CodeMode_1", LogUtil.KEY_BIZ_PREFIX+"updateOtpExpiryTime success");
					} else if(result != null && !result.success){
						// Failure codes are acted on only when the reply refers to the index held
						// locally; a mismatch is just logged.
						if(myIndex != null && myIndex.equals(result.index)){
							//在我的index上
							if(result.resultCode == 80004 || result.resultCode == 80005 ){
								cleanAllData(userId, tid);
								LogAgentUtil.logBehavorEvent("osp_cm_model_info_clear", "osp_cm_modelinfo_inconsistent");
								LogUtil.info("CodeMode_1", LogUtil.KEY_BIZ_PREFIX
										+ "updateOtpExpiryTime result : SEED_INVALID、INDEX_INVALID,result.resultCode = "+result.resultCode);
							} else if(result.resultCode == 80006 ){
								// After clearing, sendTodoMessage is called, as the log marks a
								// re-init report for this code.
								cleanAllData(userId, tid);
								LogAgentUtil.logBehavorEvent("osp_cm_model_info_clear", "osp_cm_m1_report_reinit");
								LogUtil.info("CodeMode_1", LogUtil.KEY_BIZ_PREFIX
										+ "updateOtpExpiryTime result : " + ",result.resultCode = INIT_SEED"
										+ result.resultCode);
								OtpServiceHelper.getOtpManager().sendTodoMessage();
								LogUtil.info("CodeMode_1", LogUtil.KEY_BIZ_PREFIX+"called sendTodoMessage");
									
							} else if (result.resultCode == 80003){
								// This sets the flag checked at the top, so renewal is not
								// attempted again for this user and tid.
								OtpShareStoreMode.putString(context, MODE_1_SETTING_FILE,
										"STOP_ADD_EXPPIRY_TIME"+userId+tid, "1");
								LogUtil.info("CodeMode_1", LogUtil.KEY_BIZ_PREFIX
										+ "updateOtpExpiryTime result : RENEWAL_FORBIDDEN"
										+ ",result.resultCode = " +  result.resultCode);
							}
							
						} else {
							LogAgentUtil.logBehavorEvent("osp_data_is_not_my", "updateOtpExpiryTime",
									result.index, myIndex, userId);
						}
					} else {
						LogUtil.info("CodeMode_1", LogUtil.KEY_BIZ_PREFIX + "updateOtpExpiryTime fail,result = " + result);
					}
					
				}});
		}

		@Override
		public void writeStandaloneDate(String userId, String tid) {
			LogUtil.info("CodeMode_1", "m1, writeStandaloneDate begin");
			// getIndex applies the expiry check, while getSeed does not.
			String myIndex = getIndex(userId, tid);
			String seed = getSeed(userId, tid);
			// The seed is stored as hex; it is turned into raw bytes and then Base64-encoded for
			// the export.
			String seedEncoded = Base64.encodeToString(HexUtil.hexStrToByteArray(seed),
					Base64.DEFAULT);
			String timer = String.valueOf(getInterval(userId, tid));
			String timeDiff = GenerateOtpHelper.getServerTimeDiff();

			LogUtil.info("CodeMode_1", "m1, writeStandaloneDate, index = " + OtpStringUtils.stringToFormatStr8(myIndex)+", seed = "
					+ OtpStringUtils.stringToFormatStr8(seed) + ", interval = " + timer
					+ ", timeDiff = " + timeDiff);

			boolean useGMOtp = isGMAlgorithm(userId, tid);
			// The GM flag is exported as "1" or "0".
			String useGMOtpStr = useGMOtp ? "1" : "0";
			LogUtil.info("CodeMode_1", "m1, writeStandaloneDate, useGMOtp = " + useGMOtp);

			String expiryTime = OtpShareStoreMode.getString(context, MODE_1_SETTING_FILE,
					"EXPIRY_TIME" + userId + tid);
			LogUtil.info("CodeMode_1", "m1, writeStandaloneDate end, expiryTime = " + expiryTime);

			// The expiry goes out as the raw stored millisecond string, possibly empty if the
			// record was cleared above.
			SSDataHelper.writeBatch(seedEncoded, myIndex, timeDiff, timer, useGMOtpStr, expiryTime);
		}
}
