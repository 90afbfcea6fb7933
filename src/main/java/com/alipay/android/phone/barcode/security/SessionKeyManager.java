/*
 * Holds one session's symmetric key and a random challenge, both replaced together under a single
 * lock. generateEncryptSessionKey must run first: it creates a fresh 128-bit key and challenge,
 * packs each as type-length-value bytes and RSA-encrypts them for the server. The key then
 * encrypts and decrypts payment codes with AES or SM4, chosen per call. isEncryptChallengeValid
 * accepts the server's encrypted echo of the challenge only within two minutes of generation, and
 * clearSessionInfo drops all session state.
 */
package com.alipay.android.phone.barcode.security;

import android.text.TextUtils;

import com.alipay.android.phone.barcode.util.Aes;
import com.alipay.android.phone.barcode.util.Rsa;
import com.alipay.android.phone.barcode.util.Sm4;
import com.alipay.mobile.common.logging.LogCatLog;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * 负责SessionKey相关安全服务<br>
 * 1、SessionKey密钥生成<br>
 * 2、返回码CR 生成<br>
 * 3、Barcode加密及Challenge校验<br>
 * 
 */
public final class SessionKeyManager {

	/**
	 * 2 * 60 * 1000 = 120000 ms; challenges older than this are rejected.
	 */
	private static final int MAX_SUSTAINED_TIME = 2 * 60 * 1000; //challenge可持续时间,单位：毫秒
	private static final int MIN_CHALLENGE_LEN = 32;  //challenge最小长度 
	private static final int MAX_CHALLENGE_LEN = 64;  //challenge最大长度 
	/**
	 * Type bytes in the TLV payload tell the receiver whether the key is meant for AES (96) or SM4
	 * (95), and which field is the challenge (98).
	 */
	private static final byte TYPE_CHALLENGE = 98;
	private static final byte TYPE_SESSION_KEY_AES = 96;
	private static final byte TYPE_SESSION_KEY_SM4 = 95;
	private static final int T_LEN = 1;
	private static final int L_LEN = 1;
	/**
	 * 静态类实例
	 */
	private static SessionKeyManager sInstance = new SessionKeyManager();

	/**
	 * Null until generateEncryptSessionKey runs and again after clearSessionInfo; the methods that
	 * depend on it read it only while holding lock.
	 */
	private byte[] mCurrentSessionKey;
	private String mCurrentChallenge;
	private long mChallengeGenerateTime;

	private final Object lock = new Object();

	private SessionKeyManager() {
	}

	/**
	 * @return 返回SessionKeyManager
	 */
	public static SessionKeyManager getInstance() {
		return sInstance;
	}

	/**
	 * 生成当前的sessionKey
	 */
	private void generateSessionKey() {
		//产生对称密钥AES
		try {
			KeyGenerator kg = KeyGenerator.getInstance("AES");
			SecureRandom sr = new SecureRandom();
			// A 128-bit AES key encodes to 16 bytes. If the algorithm is unavailable, the previous
			// key, possibly null, stays in place.
			kg.init(128, sr);
			SecretKey skey = kg.generateKey();
			mCurrentSessionKey = skey.getEncoded();
		} catch (NoSuchAlgorithmException e) {
			LogCatLog.e("BarcodeSDK", "generateSessionKey:" + e.getMessage());
		}
	}

	/**
	 * 生成支付码校验码CR，包括Challenge和校验时间
	 * Challenge长度为32~64位
	 */
	private void generateChallenge() {
		Random random = new SecureRandom();
		//Challenge为32~64位
		int len = MIN_CHALLENGE_LEN + random.nextInt(MAX_CHALLENGE_LEN - MIN_CHALLENGE_LEN + 1);
		
		// Only ASCII letters and digits are used, so each character encodes to one byte and the
		// TLV length byte equals the character count.
		String challenge = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < len; i++) {
			int number = random.nextInt(challenge.length());
			sb.append(challenge.charAt(number));
		}
		
		mCurrentChallenge = sb.toString();
		// Generation time is kept as the start of the two-minute validity window.
		mChallengeGenerateTime = System.currentTimeMillis();
		
	}


	/**
	 * 对支付码进行解密
	 * @param encryMessage
	 * @param useAes 是否采用Aes算法
	 */
	public String decryptData(String encryMessage, boolean useAes) {
		String temp = null;
		synchronized (lock) {
			// Without a session key the result is null; a failed decryption also leaves it null.
			if (mCurrentSessionKey != null) {
				if (useAes){
					LogCatLog.v("WalletBarcodeSDK", "9.9.0 using Aes Algorithm");
					byte[] plain = Aes.decrypt(encryMessage, mCurrentSessionKey);
					if (plain != null) {
						temp = new String(plain);
					}
				}else {
					LogCatLog.v("WalletBarcodeSDK", "9.9.0 using Sm4 Algorithm");
					byte[] plain = Sm4.getInstance().decrypt(encryMessage, mCurrentSessionKey,1);
					if (plain != null) {
						temp = new String(plain);
					}
				}
			}

			return temp;
		}

	}

	/**
	 * 对支付码进行加密
	 * @param encryMessage
	 */
	public String generateEncryptBarcode(String encryMessage, boolean useAes) {
		synchronized (lock) {
			if (useAes){
				LogCatLog.v("WalletBarcodeSDK", "9.9.0 using Aes Algorithm");
				// The key is not checked here, so callers must have run generateEncryptSessionKey
				// first.
				return  Aes.encrypt(encryMessage.getBytes(),mCurrentSessionKey);
			}else {
				LogCatLog.v("WalletBarcodeSDK", "9.9.0 using Sm4 Algorithm");
				return Sm4.getInstance().encrypt(encryMessage.getBytes(),mCurrentSessionKey,1);
			}
		}
	}

	/**
	 * 生成SessionKey和Challenge，并用RSA公钥加密
	 * @param rsaPublicKey
	 * @return String 加密后的SessionKey及Challenge
	 */
	public String generateEncryptSessionKey(String rsaPublicKey, boolean useAes) {
		synchronized (lock) {
			generateSessionKey();  //sessionKey
			generateChallenge();  //生成校验码

			// 首先对Session Key 进行处理，按照 TLV 格式构造数据
			byte[] sessionKeyTLV = new byte[T_LEN + L_LEN + mCurrentSessionKey.length];
			if (useAes){
				sessionKeyTLV[0] = TYPE_SESSION_KEY_AES;
			}else {
				sessionKeyTLV[0] = TYPE_SESSION_KEY_SM4;
			}
			sessionKeyTLV[1] = (byte) mCurrentSessionKey.length;
			System.arraycopy(mCurrentSessionKey, 0, sessionKeyTLV, T_LEN + L_LEN, mCurrentSessionKey.length);

			// 然后对 Challenge 进行处理，按照 TLV 格式构造数据
			byte[] challengeTLV = new byte[T_LEN + L_LEN + mCurrentChallenge.getBytes().length];
			challengeTLV[0] = TYPE_CHALLENGE;
			challengeTLV[1] = (byte) mCurrentChallenge.getBytes().length;
			System.arraycopy(mCurrentChallenge.getBytes(), 0, challengeTLV, T_LEN + L_LEN, mCurrentChallenge.getBytes().length);

			// 对数据进行 RSA 加密
			byte[] sessionKeyAndChallenge = new byte[sessionKeyTLV.length+challengeTLV.length] ;

			System.arraycopy(sessionKeyTLV, 0, sessionKeyAndChallenge, 0, sessionKeyTLV.length);
			System.arraycopy(challengeTLV, 0, sessionKeyAndChallenge, sessionKeyTLV.length, challengeTLV.length);

			String encryData = Rsa.encrypt(sessionKeyAndChallenge, rsaPublicKey, 0);
			return encryData;
		}

	}

	/**
	 * 判断Challenge是否有效
	 * 
	 * @param encryptChallenge 返回的Challenge
	 * @param useAes 是否采用Aes算法
	 * @return true 表示有效
	 *         false 表示无效
	 */
	public boolean isEncryptChallengeValid(String encryptChallenge,boolean useAes) {
		synchronized (lock) {
			long currentTime = System.currentTimeMillis();
			// Age is measured from generation time before decryption, in milliseconds.
			long interval = currentTime - mChallengeGenerateTime;

			String decryptChallengeFromServer = null;
			if (mCurrentSessionKey == null) {
				return false;
			}
			byte[] plain;
			if (useAes){
				LogCatLog.v("WalletBarcodeSDK", "9.9.0 using Aes Algorithm");
				plain = Aes.decrypt(encryptChallenge,mCurrentSessionKey);
			}else {
				LogCatLog.v("WalletBarcodeSDK", "9.9.0 using Sm4 Algorithm");
				plain = Sm4.getInstance().decrypt(encryptChallenge,mCurrentSessionKey,1);
			}
			if (plain != null) {
				decryptChallengeFromServer = new String(plain);
			}

			LogCatLog.v("WalletBarcodeSDK","interval:" + interval);
			LogCatLog.v("WalletBarcodeSDK","encryptChallenge:" + encryptChallenge);
			LogCatLog.v("WalletBarcodeSDK", "mCurrentSessionKey:" +mCurrentSessionKey );
			LogCatLog.v("WalletBarcodeSDK", "mCurrentChallenge:" +mCurrentChallenge );
			LogCatLog.v("WalletBarcodeSDK","decryptChallenge:" + decryptChallengeFromServer);

			// Both checks must pass: a challenge that matches but was made 130000 ms ago is still
			// rejected, and one that cannot be decrypted leaves the decrypted value null and fails
			// the comparison.
			if (interval > MAX_SUSTAINED_TIME || !(TextUtils.equals(mCurrentChallenge, decryptChallengeFromServer))) {
				return false;
			}

			return true;
		}
	}


	/**
	 * 清除当前Session内部信息
	 */
	public void clearSessionInfo() {
		synchronized (lock) {
			// After clearing, decryptData returns null and isEncryptChallengeValid returns false
			// until a new session key is generated.
			mCurrentSessionKey = null;
			mCurrentChallenge = null;
			mChallengeGenerateTime = 0;
		}
		
	}

	
	
}
