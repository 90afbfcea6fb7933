/*
 * Singleton front end for SMS fraud checks, built on a ClassifySms classifier that can score
 * messages on the device or through the cloud. init creates the classifier and must succeed before
 * any scan method runs, because each scan calls the classifier field directly. The time-window
 * scans read at most 100 recent messages from SmsStore and convert them with toScanParams. They
 * classify the messages, hand the results to SmsRiskUtil.saveRiskSms and return the SmsQueryResult
 * as fastjson text. smsQuery takes caller-built JSON requests instead, and reportFraudSms sends a
 * separate MTOP event upload.
 */
package com.ali.money.shield.mssdk.antifraud.sms.impl;

import android.content.Context;
import android.text.TextUtils;

import com.ali.money.shield.mssdk.antifraud.sms.bean.SmsItem;
import com.ali.money.shield.mssdk.antifraud.sms.bean.SmsQueryRequest;
import com.ali.money.shield.mssdk.antifraud.sms.bean.SmsQueryResult;
import com.ali.money.shield.mssdk.antifraud.sms.util.SmsConstants;
import com.ali.money.shield.mssdk.antifraud.sms.util.SmsRiskUtil;
import com.ali.money.shield.mssdk.antifraud.sms.util.SmsStore;
import com.ali.money.shield.mssdk.common.bean.LocationProvider;
import com.ali.money.shield.mssdk.common.mtop.EventUploadRequestBuilder;
import com.ali.money.shield.mssdk.common.mtop.MtopManager;
import com.ali.money.shield.mssdk.common.util.CommonUtil;
import com.ali.money.shield.mssdk.common.util.KGB;
import com.ali.money.shield.mssdk.common.util.LogUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.wlc.common.config.WlcConfig;
import com.alibaba.wlc.service.report.bean.SmsRiskData;
import com.alibaba.wlc.service.sms.bean.SmsScanParam;
import com.alibaba.wlc.service.sms.bean.SmsScanResult;
import com.alibaba.wlc.sms.ClassifySms;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmsCheckServiceImpl {
	private static volatile SmsCheckServiceImpl instance;

	private Context context;

	/**
	 * Public and static; every init call overwrites it, even when the classifier already exists.
	 */
	public static LocationProvider sProvider;
	/**
	 * Stays null until ClassifySms initializes without throwing; while it is null, each init call
	 * tries again.
	 */
	private ClassifySms classifier;

	private SmsCheckServiceImpl(Context context) {
		this.context = context;
	}

	/**
	 * Builds one SmsScanParam per item, using the system SMS id as a string and a contact lookup
	 * on the sender address. If an item throws, the loop stops and only the params built so far
	 * are returned.
	 */
	private List<SmsScanParam> toScanParams(List<SmsItem> sms) {
		List<SmsScanParam> smsScanList = new ArrayList<SmsScanParam>();
		try {
			for (SmsItem item : sms) {
				SmsScanParam scan = new SmsScanParam();

				scan.id = String.valueOf(item.getSysSmsId());
				scan.number = item.getAddress();
				scan.contact = CommonUtil.checkIsContact(context, item.getAddress());
				scan.content = item.getBody();
				smsScanList.add(scan);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return smsScanList;
	}

	/**
	 * Double-checked creation holds the application context, so the singleton does not pin an
	 * activity; the field is volatile.
	 */
	public static SmsCheckServiceImpl getInstance(Context context) {
		if (instance == null) {
			synchronized (SmsCheckServiceImpl.class) {
				if (instance == null) {
					instance = new SmsCheckServiceImpl(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	/**
	 * Stores the location provider, then builds the classifier once. The WlcConfig is tied to the
	 * shared MTOP client and the KGB environment mode.
	 */
	public void init(LocationProvider provider) {
		sProvider = provider;
		/**
		 * 本地规则更新：规则库为空或需要同步时更新，否则不更新
		 */
		if(classifier == null) {
			try{
				WlcConfig config = new WlcConfig();
				config.setUserId("userid");
				config.setUserNick("");
				config.setMode(KGB.envMode);
				config.setMtop(MtopManager.getInstance(context));
				try {
					classifier = ClassifySms.getInstance(context, config);
					classifier.init();
					LogUtil.info("MSSDK", "classify sms init suc");
				} catch (Throwable t) {
					classifier = null;
					LogUtil.info("MSSDK", "classify sms init failed");
				}

				if(classifier != null) {
					if(classifier.isLocalRuleEmpty() || CommonUtil.isNeedSyncSmsRules(context)) {
						LogUtil.info("MSSDK", "sms local rule is empty, try update...");
						classifier.update();
						LogUtil.info("MSSDK", "classify sms updat rule suc");
					}
				}
			}catch(Exception e) {
				LogUtil.info("MSSDK", "update sms rule failed");
			}
		}
	}

	/**
	 * ec stays 0 unless the classifier throws, in which case it becomes -7 and carries the
	 * exception message. msg becomes "success" only for a non-empty result list; an empty or null
	 * list keeps the default empty msg.
	 */
	public SmsQueryResult scanSmsByCloud(List<SmsScanParam> smsList) {
		SmsQueryResult result = new SmsQueryResult();
		try {
			result.data = classifier.cloudClassify(smsList);
			if(result.data != null && !result.data.isEmpty()) {
				result.msg = "success";
			}
		} catch (Exception e) {
			result.ec = -7;
			result.msg = e.getMessage();
			LogUtil.error("SmsCheckService", "Cloud scan sms failed." + e.getMessage());
		}

		return result;
	}

	/**
	 * A null param yields a null result rather than an error object. A null classification leaves
	 * data null, and an exception is only logged, so ec stays 0 in both cases.
	 */
	public SmsQueryResult scanSmsByLocal(SmsScanParam param) {
		SmsQueryResult result = new SmsQueryResult();
		if(param == null) {
			result = null;
		}else {
			try {
				SmsScanResult res = classifier.localClassify(param);
				if (res != null) {
					List<SmsScanResult> resultlist = new ArrayList<SmsScanResult>();
					resultlist.add(res);
					result.data = resultlist;
				}
			}catch(Exception e) {
				LogUtil.error("SmsCheckService", "Local scan sms failed." + e.getMessage());
			}
		}

		return result;
	}

	/**
	 * Null or empty input gives ec -5 and null data. Otherwise the classifier's results are copied
	 * into a new list and ec is 0 with "success".
	 */
	public SmsQueryResult scanSmsByLocal(List<SmsScanParam> smsList) {
		SmsQueryResult result = new SmsQueryResult();
		try {
			if (smsList != null && !smsList.isEmpty()) {
				List<SmsScanResult> resultlist = classifier.localClassify(smsList);
				List<SmsScanResult> smsClazz = new ArrayList<SmsScanResult>();
				for (SmsScanResult info : resultlist) {
					smsClazz.add(info);
				}
				result.ec = 0;
				result.msg = "success";
				result.data = smsClazz;
			} else {
				result.ec = -5;
			}
		} catch (Exception e) {
			result.ec = -7;
			LogUtil.error("SmsCheckService", "Local scan sms failed." + e.getMessage());
		}

		return result;
	}

	/**
	 * time is the look-back window in milliseconds. A negative value, or one at least as large as
	 * the current epoch millis, falls back to 1000*60*60*24*7 = 604,800,000 ms (seven days). For
	 * example, 3,600,000 keeps a one-hour window.
	 */
	public List<SmsRiskData> checkSmsRisk(long time) {
		if(time < 0 || time >= System.currentTimeMillis()) {
			time = 1000L * 60 * 60 * 24 * 7;
		}
		List<SmsRiskData> riskSms = SmsRiskUtil.getRiskSms(context, time);
		return riskSms;
	}

	/**
	 * Selects messages dated strictly between now minus the window and now, newest first. The
	 * "limit 100" is appended to the sort order to cap the batch.
	 */
	public String scanSms(long time) {
		if(time < 0 || time >= System.currentTimeMillis()) {
			time = 1000L * 60 * 60 * 24 * 7;
		}
		SmsQueryResult result = new SmsQueryResult();
		try {
			List<SmsItem> smsList = SmsStore.querySms(context, null,
										       "date>? and date<?",
										       new String[] {
										    		String.valueOf(System.currentTimeMillis() - time),
										    		String.valueOf(System.currentTimeMillis())},
										       "date desc limit 100");
			if (smsList != null && !smsList.isEmpty()) {
				List<SmsScanParam> smsScanList = toScanParams(smsList);
				result = scanSmsByCloud(smsScanList);
				// result.data is null here when the cloud scan threw, because scanSmsByCloud
				// catches its own exceptions.
				SmsRiskUtil.saveRiskSms(context, result.data, smsList);
			} else {
				// An empty window counts as success, with null data.
				result.ec = 0;
			}
		} catch (SecurityException e) {
			result.ec = -6;
		} catch (Exception e) {
			result.ec = -7;
		}
		return com.alibaba.fastjson.JSONObject.toJSONString(result);
	}

	/**
	 * Wraps SmsStore's unknown-message array with ec 0 and "success". A JSONException is only
	 * printed, and whatever was put before it is still returned.
	 */
	public String getUnknownSmes() {
		JSONArray arr = SmsStore.getUnknownSms(context);
		JSONObject json = new JSONObject();
		try {
			json.put("ec", 0);
			json.put("msg", "success");
			json.put("data", arr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Same query, persistence and error codes as scanSms, but classification runs on the device
	 * through scanSmsByLocal(List).
	 */
	public String scanSmsByLocal(long time) {
		if(time < 0 || time >= System.currentTimeMillis()) {
			time = 1000L * 60 * 60 * 24 * 7;
		}
		SmsQueryResult result = new SmsQueryResult();
		try {
			List<SmsItem> smsList = SmsStore.querySms(context, null,
											   "date>? and date<?",
											   new String[] {
												String.valueOf(System.currentTimeMillis() - time),
												String.valueOf(System.currentTimeMillis())},
											   "date desc limit 100");
			if (smsList != null && !smsList.isEmpty()) {
				List<SmsScanParam> smsScanList = toScanParams(smsList);
				result = scanSmsByLocal(smsScanList);
				SmsRiskUtil.saveRiskSms(context, result.data, smsList);
			} else {
				result.ec = 0;
			}
		} catch (SecurityException e) {
			result.ec = -6;
		} catch (Exception e) {
			result.ec = -7;
		}
		return com.alibaba.fastjson.JSONObject.toJSONString(result);
	}

	/**
	 * Number and content are required (-5 if either is empty); category may be empty. The report
	 * is sent as event 103 in a synchronous POST. ec is 0 when the API succeeds and -1 otherwise,
	 * with the server message. Any exception gives -7 with no msg.
	 */
	public com.alibaba.fastjson.JSONObject reportFraudSms(String number, String content, String category) {
		com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
		try {
			if (TextUtils.isEmpty(number) || TextUtils.isEmpty(content)) {
				result.put("ec", -5);
				return result;
			}
			EventUploadRequestBuilder builder = new EventUploadRequestBuilder(context);
			com.alibaba.fastjson.JSONObject param = new com.alibaba.fastjson.JSONObject();
			param.put("phoneNo", number);
			param.put("content", content);
			param.put("reason", category);
			MtopRequest request = builder.addEvent(103, param.toJSONString()).create();
			MtopResponse mtopResponse = MtopManager.getInstance(context).build(request, KGB.getTtid())
					.reqMethod(MethodEnum.POST).syncRequest();
			result.put("ec", mtopResponse.isApiSuccess() ? 0 : -1);
			result.put("msg", mtopResponse.getRetMsg());
		} catch (Exception e) {
			result.put("ec", -7);
		}
		return result;
	}

	/**
	 * Returns null for a null or empty list. Each string is parsed into a SmsQueryRequest; its
	 * contact and receiver fields are ignored. A missing number becomes DEFAULT_NUMBER, and a
	 * missing id becomes a random UUID with its dashes removed (32 hex characters). One entry that
	 * fails to parse turns the whole batch into ec -7 with the exception message.
	 */
	public String smsQuery(ArrayList<String> requestList) {
		String res = null;
		if(requestList != null && !requestList.isEmpty()) {
			//构建请求参数
			List<SmsScanParam> params = new ArrayList<SmsScanParam>();
			SmsQueryResult result = new SmsQueryResult();
			try{
				for(String param : requestList) {
					SmsQueryRequest request = JSON.parseObject(param, SmsQueryRequest.class);
					SmsScanParam smsScanParam = new SmsScanParam();
					smsScanParam.content = request.content;
					if(request.number == null || request.number.isEmpty()) {
						smsScanParam.number = SmsConstants.DEFAULT_NUMBER;
					}else {
						smsScanParam.number = request.number;
					}
					if(request.id == null || request.id.isEmpty()) {
						smsScanParam.id = UUID.randomUUID().toString().replaceAll("-", "");
					}else {
						smsScanParam.id = request.id;
					}
					params.add(smsScanParam);
				}
				result = scanSmsByCloud(params);
			} catch (Exception e) {
				result.ec = -7;
				result.msg = e.getMessage();
			}
			res = com.alibaba.fastjson.JSONObject.toJSONString(result);
		}
		return res;
	}
}
