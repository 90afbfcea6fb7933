/*
 * Sends requests to a paired wearable through the shared BarcodeAdapter and turns each reply into
 * an AuthenticatorResponse whose result is 100 for success or 101 for failure. Each send method
 * first resets the shared isFinish flag. It then initializes the adapter with the Context stored
 * by init and hands over a BarcodeCallback. That callback's onSuccess and onFail report to the
 * caller only while isFinish is still false, so a request reports at most once. The callbacks of
 * every method except getWearableAuthInfo disconnect the adapter in a finally block. init should
 * run before any request, because every call passes mContext to the adapter.
 */
package com.alipay.security.mobile.barcode.api;

import android.content.Context;

import com.alipay.security.mobile.auth.AuthenticatorCallback;
import com.alipay.security.mobile.auth.AuthenticatorLOG;
import com.alipay.security.mobile.auth.message.AuthenticatorResponse;
import com.alipay.security.mobile.barcode.adapter.BarcodeAdapter;
import com.alipay.security.mobile.barcode.adapter.BarcodeCallback;
import com.alipay.security.mobile.barcode.util.BarcodeMessageUtil;
import com.alipay.security.mobile.util.CommonUtils;
import com.alipay.security.mobile.wearable.config.WearableConfigModel;
import com.alipay.security.mobile.wearable.config.WearableConfigUtil;

import org.json.JSONObject;

public class BarcodeService {
	
	/**
	 * Created eagerly when the class loads, so getInstance always returns this one object.
	 */
	private static BarcodeService instance = new BarcodeService();
	
	/**
	 * Shared by every request and callback. It is set to true once a callback has reported or
	 * disconnectAll has run, and set back to false at the start of each request and by init.
	 */
	boolean isFinish = false;
	
	public static final synchronized BarcodeService getInstance() {
		return instance;
	}
	
	/**
	 * Set only by init and passed to BarcodeAdapter.init on every call, so it stays null until
	 * init is called.
	 */
	@SuppressWarnings("unused")
	private Context mContext;
	
	private BarcodeService() {
	}
	
	/**
	 * A blank address does nothing, and the callback is never invoked.
	 */
	public synchronized void unbindWatch(String macAddress, final AuthenticatorCallback callback) {
		if (!CommonUtils.isBlank(macAddress)) {
			// An address without '#' gets "#spp" appended, so "AA:BB" becomes "AA:BB#spp". If the
			// part after the first '#' is "elb" in any case, the method returns without sending
			// and without invoking the callback.
			if (!macAddress.contains("#")) {
				macAddress += "#spp";
			} else {
				String[] parts = macAddress.split("#");
				if (parts.length >= 2 && "elb".equalsIgnoreCase(parts[1])) {
					return;
				}
			}
			
			isFinish = false;
			final BarcodeAdapter instance = BarcodeAdapter.getInstance();
			instance.init(mContext);
			instance.sendDataToDevice(macAddress, BarcodeMessageUtil.getUnbindRequestData(), new BarcodeCallback() {
				
				@Override
				public synchronized void onSuccess(String data) {
					try {
						AuthenticatorLOG.debug("receive send data, "+data);
						JSONObject json = new JSONObject(data);
						AuthenticatorResponse response = new AuthenticatorResponse();
						
						int type = json.getInt("type");
						int ack = json.getInt("ack");
						// Only a reply with type 12 and ack 0 counts as success; for example
						// {"type":12,"ack":1} gives 101. A missing key or invalid JSON throws, and
						// the catch below also reports 101.
						if (type == 12 && ack == 0) {
							response.setResult(100);
						} else {
							response.setResult(101);
						}
						
						// Ensures the caller hears once per request, even if both onSuccess and
						// onFail fire or disconnectAll has already run.
						if (!isFinish) {
							isFinish = true;
							AuthenticatorLOG.debug("sendRegisterInfo callback result:"+response.getResult());
							if (callback!=null) {
								callback.callback(response);
							}
						}
					} catch (Exception e) {
						AuthenticatorLOG.error(e);
						AuthenticatorResponse response = new AuthenticatorResponse();
						response.setResult(101);
						if (!isFinish) {
							isFinish = true;
							if (callback!=null) {
								callback.callback(response);
							}
						}
					} finally {
						// Errors from disconnect are swallowed so they cannot replace the result
						// already reported.
						try {
							instance.disconnect();
						} catch (Exception e) {
						}
					}
					
				}
				
				@Override
				public synchronized void onFail(int error) {
					try {
						AuthenticatorResponse response = new AuthenticatorResponse();
						response.setResult(101);
						if (!isFinish) {
							isFinish = true;
							if (callback!=null) {
								callback.callback(response);
							}
						}
					} catch (Exception e) {
						AuthenticatorLOG.error(e);
					} finally {
						try {
							instance.disconnect();
						} catch (Exception e) {
						}
					}
				}
			});
		}
	}
	
	
	/**
	 * Reports the raw reply as data with result 100 and does no parsing. Unlike the other methods,
	 * its callbacks never disconnect, so the connection stays open until a later request or
	 * disconnectAll closes it.
	 */
	public synchronized void getWearableAuthInfo(String macAddress, final AuthenticatorCallback callback) {
		isFinish = false;
		final BarcodeAdapter instance = BarcodeAdapter.getInstance();
		instance.init(mContext);
		String requestData = BarcodeMessageUtil.getFirstWatchRequestData();
		
		instance.sendDataToDevice(macAddress, requestData, new BarcodeCallback() {
			
			@Override
			public synchronized void onSuccess(String data) {
				try {
					AuthenticatorResponse response = new AuthenticatorResponse();
					response.setResult(100);
					response.setData(data);
					
					if (!isFinish) {
						isFinish = true;
						// Unlike unbindWatch, callback is not null-checked here.
						callback.callback(response);
					}
				} catch (Exception e) {
					AuthenticatorLOG.error(e);
					AuthenticatorResponse response = new AuthenticatorResponse();
					response.setResult(101);
					if (!isFinish) {
						isFinish = true;
						callback.callback(response);
					}
				}
			}
			
			@Override
			public synchronized void onFail(int error) {
				try {
					AuthenticatorResponse response = new AuthenticatorResponse();
					response.setResult(101);
					if (!isFinish) {
						isFinish = true;
						callback.callback(response);
					}
				} catch (Exception e) {
					AuthenticatorLOG.error(e);
				}
			}
		});
	}
	
	public synchronized void sendRegisterInfo(String macAddress, String userId, String SERVER_CHALLENGE_STR, String userName, String userAvatar, final AuthenticatorCallback callback) {
		isFinish = false;
		final BarcodeAdapter instance = BarcodeAdapter.getInstance();
		instance.init(mContext);
		// The user fields and server challenge are packed into the request by BarcodeMessageUtil,
		// not by this class.
		String requestData = BarcodeMessageUtil.getSecondWatchRequestData(userId, SERVER_CHALLENGE_STR, userName, userAvatar);
		instance.sendDataToDevice(macAddress, requestData, new BarcodeCallback() {
			
			@Override
			public synchronized void onSuccess(String data) {
				try {
					AuthenticatorLOG.debug("receive send data, "+data);
					JSONObject json = new JSONObject(data);
					AuthenticatorResponse response = new AuthenticatorResponse();
					
					int type = json.getInt("type");
					int ack = json.getInt("ack");
					// Success requires type 11 and ack 0. Any other pair, a missing key or
					// unparsable data gives 101.
					if (type == 11 && ack == 0) {
						response.setResult(100);
					} else {
						response.setResult(101);
					}
					
					if (!isFinish) {
						isFinish = true;
						AuthenticatorLOG.debug("sendRegisterInfo callback result:"+response.getResult());
						callback.callback(response);
					}
				} catch (Exception e) {
					AuthenticatorLOG.error(e);
					AuthenticatorResponse response = new AuthenticatorResponse();
					response.setResult(101);
					if (!isFinish) {
						isFinish = true;
						callback.callback(response);
					}
				} finally {
					try {
						instance.disconnect();
					} catch (Exception e) {
					}
				}
				
			}
			
			@Override
			public synchronized void onFail(int error) {
				try {
					AuthenticatorResponse response = new AuthenticatorResponse();
					response.setResult(101);
					if (!isFinish) {
						isFinish = true;
						callback.callback(response);
					}
				} catch (Exception e) {
					AuthenticatorLOG.error(e);
				} finally {
					try {
						instance.disconnect();
					} catch (Exception e) {
					}
				}
			}
		});
	}
	
	/**
	 * The caller's payload is sent unchanged. The raw reply comes back as data with result 100,
	 * and the adapter is disconnected afterward.
	 */
	public synchronized void sendNormalData(String macAddress, String data, final AuthenticatorCallback callback) {
		isFinish = false;
		final BarcodeAdapter instance = BarcodeAdapter.getInstance();
		instance.init(mContext);
		instance.sendDataToDevice(macAddress, data, new BarcodeCallback() {
			
			@Override
			public synchronized void onSuccess(String data) {
				try {
					AuthenticatorResponse response = new AuthenticatorResponse();
					response.setResult(100);
					response.setData(data);
					
					if (!isFinish) {
						isFinish = true;
						callback.callback(response);
					}
				} catch (Exception e) {
					AuthenticatorLOG.error(e);
					AuthenticatorResponse response = new AuthenticatorResponse();
					response.setResult(101);
					if (!isFinish) {
						isFinish = true;
						callback.callback(response);
					}
				} finally {
					try {
						instance.disconnect();
					} catch (Exception e) {
					}
				}
			}
			
			@Override
			public synchronized void onFail(int error) {
				try {
					AuthenticatorResponse response = new AuthenticatorResponse();
					response.setResult(101);
					if (!isFinish) {
						isFinish = true;
						callback.callback(response);
					}
				} catch (Exception e) {
					AuthenticatorLOG.error(e);
				} finally {
					try {
						instance.disconnect();
					} catch (Exception e) {
					}
				}
			}
		});
	}

	public synchronized void disconnectAll() {
		try {
			// Setting the flag before disconnecting keeps any callback still pending from
			// reporting once the connection is closed.
			isFinish = true;
			BarcodeAdapter instance = BarcodeAdapter.getInstance();
			instance.init(mContext);
			instance.disconnect();
		} catch (Exception e) {
			AuthenticatorLOG.error(e);
		}
	}
	
	/**
	 * Looks up the config model with deviceType as the key. It returns true only when a model is
	 * found and it supports QR codes, and false otherwise.
	 */
	public synchronized boolean isSupportBarcode(String deviceType) {
		boolean isSupport = false;
		WearableConfigModel model = WearableConfigUtil.getConfig().getModelByMacAddress(deviceType);
		if (model!=null && model.isSupportQRCode()) {
			isSupport = true;
		}
		return isSupport;
	}

	/**
	 * Also clears isFinish, so the next callback can report.
	 */
	public synchronized void init(Context context) {
		isFinish = false;
		mContext = context;
	}
	

}
