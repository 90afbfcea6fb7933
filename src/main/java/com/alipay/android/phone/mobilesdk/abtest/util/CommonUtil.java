/*
 * Static helpers for the A/B test module. They flatten a config request, its response and a local
 * experiment collection into one semicolon-separated log line, and copy an RPC Experiment into a
 * local ExperimentItem. They also read an online config value, look up the current user and login
 * state through framework services, and extract one value from a "key:value&key:value" track
 * string. Nothing is shared between calls except the log tag, and each service is looked up again
 * on every call.
 */
package com.alipay.android.phone.mobilesdk.abtest.util;

import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.abtest.model.ExperimentItem;
import com.alipay.android.phone.mobilesdk.abtest.model.ExperimentParam;
import com.alipay.android.phone.mobilesdk.abtest.model.RefreshActionType;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.security.util.AuthUtil;
import com.alipay.mobileapp.biz.rpc.abtest.vo.ABTestConfigRequest;
import com.alipay.mobileapp.biz.rpc.abtest.vo.ABTestConfigResponse;
import com.alipay.mobileapp.biz.rpc.abtest.vo.ClientParam;
import com.alipay.mobileapp.biz.rpc.abtest.vo.Experiment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 公共方法提取与相关转换
 */
public class CommonUtil {
	private static String TAG = "darwin_CommonUtil";
	/** 构造详细日志 */
	public static String buildDetailLogMessage(String beforeBuild, boolean onBackground, boolean isLogin, boolean isRequest, String afterBuild){
		// Booleans are written as 1 or 0 with no separator after beforeBuild, so prefix "a;",
		// true, false, true and suffix "b" give "a;1;0;1;b".
		StringBuilder sb = new StringBuilder();
		sb.append(beforeBuild).append(onBackground?1:0).append(";")
						.append(isLogin?1:0).append(";")
						.append(isRequest?1:0).append(";")
						.append(afterBuild);
		return sb.toString();
	}

	/** 构建请求参数日志 */
	public static String buildRequestLogMessage(ABTestConfigRequest request, ABTestConfigResponse response, long interval, RefreshActionType refreshActionTypeEnum, Collection<ExperimentItem> experimentList) {
		StringBuilder sb = new StringBuilder();

		// 拼装clientParams,格式k1=值|k2=值
		String clientParams = "";
		// Each non-null param adds "|key=value", and the leading bar is stripped afterwards, so
		// params a=1 and b=2 become "a=1|b=2".
		for (ClientParam entry : request.params) {
			if (entry != null) {
				clientParams += "|";
				clientParams += entry.key;
				clientParams += "=";
				clientParams += entry.value;
			}
		}
		// Strips only when something was appended, so with no params the field stays empty and no
		// character is lost.
		if (!"".equals(clientParams.trim())) { // 判断是否为空
			clientParams = clientParams.substring(1);
		}
		// Fields are joined by ";" in a fixed order: params, product name, identification code,
		// interval, refresh type, local experiment ids, then response code, status and response
		// experiment ids.
		sb.append(clientParams);
		sb.append(";");
		// 打印 request 关键字段
		if (request != null) {
			sb.append(request.product_name);
		}
		sb.append(";");
		if (request != null) {
			sb.append(request.identification_code);
		}
		sb.append(";");
		// 打印时间
		sb.append(interval);
		sb.append(";");
		sb.append(refreshActionTypeEnum);
		sb.append(";");
		String experimentListParams = "";
		// A null collection leaves the id field empty but still emits its separator, so later
		// fields keep their positions.
		if (experimentList != null) {
			for (ExperimentItem experiment : experimentList) {
				if (experiment != null) {
					experimentListParams += "|";
					experimentListParams += experiment.getExperimentId();
				}
			}
			if (null != experimentListParams && !"".equals(experimentListParams.trim())) { // 判断是否为空
				experimentListParams = experimentListParams.substring(1);
			}
		}
		sb.append(experimentListParams);
		sb.append(";");
		if (response != null) {
			// Null response fields are written as empty text rather than "null".
			sb.append(response.identification_code == null ? "" : response.identification_code);
			sb.append(";");
			sb.append(response.status_code == null ? "" : response.status_code);
			sb.append(";");
			// 打印 response 关键字段
			if (response.experiment_list != null) {
				String experimentIdListStr = "";
				for (Experiment experiment : response.experiment_list) {
					if (experiment != null) {
						experimentIdListStr += "|";
						experimentIdListStr += experiment.experiment_id;
					}
				}
				if (!"".equals(experimentIdListStr.trim())) {
					experimentIdListStr = experimentIdListStr.substring(1);
				}
				sb.append(experimentIdListStr);
			}
			sb.append(";");
		} else {
			// Three separators give the same field count as the response branch, with those fields
			// left empty.
			sb.append(";;;");
		}
		return sb.toString();
	}

	/** 转换 Experiment --> ExperimentItem */
	public static ExperimentItem convertExperimentToExperimentItem(Experiment experimentVO) {
		// Null input returns null. Otherwise scalar fields are copied one to one, and each
		// non-null RPC param becomes a model ExperimentParam, with null entries dropped.
		ExperimentItem abTest;
		if (experimentVO == null) {
			abTest = null;
		} else {
			abTest = new ExperimentItem();
			abTest.setAppId(experimentVO.app_id);
			abTest.setExperimentId(experimentVO.experiment_id);
			abTest.setStartTime(experimentVO.start_time);
			abTest.setEndTime(experimentVO.end_time);
			abTest.setScenarioId(experimentVO.scenario_id);
			abTest.setSpmList(experimentVO.spm_list);
			abTest.setAppName(experimentVO.app_name);
			abTest.setScenarioEntrance(experimentVO.scenario_entrance);
			if (experimentVO.params != null) {
				List<ExperimentParam> experimentParamList = new ArrayList<ExperimentParam>();
				for (com.alipay.mobileapp.biz.rpc.abtest.vo.ExperimentParam experimentParamVO : experimentVO.params) {
					if (experimentParamVO != null) {
						ExperimentParam experimentParam = new ExperimentParam();
						experimentParam.setKey(experimentParamVO.key);
						experimentParam.setValue(experimentParamVO.value);
						experimentParamList.add(experimentParam);
					}
				}
				abTest.setParams(experimentParamList);
			}
			// A VO with null params still gets an empty list set, so the returned item always has
			// a non-null param list assigned.
			if (abTest.getParams() == null) {
				abTest.setParams(new ArrayList<ExperimentParam>());
			}
		}
		return abTest;
	}
	
	/** 获取线上config配置开关 */
    public static String getConfigValue(String key, String defaultVaule) {
        // When ConfigService is found, a null or empty configured value falls back to
        // defaultVaule, and a null result is then turned into "". When the service is missing,
        // defaultVaule is returned as given, even if null.
        String enableValue = defaultVaule;
        ConfigService cs = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        if (cs == null) {
            LoggerFactory.getTraceLogger().info(TAG, "ConfigService null");
        } else {
            try {
                enableValue = !TextUtils.isEmpty(cs.getConfig(key)) ? cs.getConfig(key) : defaultVaule;
                LoggerFactory.getTraceLogger().debug(TAG, "getConfigValue key=" + key + "|value=" + enableValue);
                enableValue = enableValue != null ? enableValue : "";
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(TAG, "getConfigValue error" + e);
            }
        }
        return enableValue;
    }
    
    /** 获取用户 userId */
    public static String getUserId() {
        try {
            // Returns "" when the service is absent, the user id is null, or any exception occurs,
            // so callers never receive null.
            String userId = "";
            AccountService accountService = (AccountService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(AccountService.class.getName());
            if (accountService != null) {
                userId = accountService.getCurrentLoginUserId();
                if (userId == null) {
                    userId = "";
                    LoggerFactory.getTraceLogger().info(TAG, "accountService.getCurrentLoginUserId() == null");
                }
            }
            return userId;
        } catch (Exception e) {
            return "";
        }
    }
    
    /** 判断是否登陆 */
    public static boolean isLogin(){
        // Logged in only when a logon id exists and AuthUtil's auto-login state is neither -1 nor
        // 0. A missing service or an empty logon id counts as logged out.
        boolean isLogin = false;
        AccountService accountService = (AccountService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(AccountService.class.getName());
        if (accountService != null){
            String userId = accountService.getCurrentLoginLogonId();
            if (!TextUtils.isEmpty(userId)){
                int code = AuthUtil.getCurrentAutoLoginState(userId);
                isLogin = (code != -1 && code != 0);
            }
        }
        return isLogin;
    }
    
    /** 解析处理线上参数 */
    public static String parseTrackData(String trackData, String key){
        // Returns the value of the first "&" segment that splits on ":" into exactly two parts
        // with the left part equal to key, so "a:1&b:2" with key "b" gives "2". Segments such as
        // "b:1:2" or "b:" are skipped, and "" is returned when nothing matches.
        String value = "";
        if(TextUtils.isEmpty(trackData)||
           TextUtils.isEmpty(key) ||
           !trackData.contains(key) ||
           !trackData.contains(":")){
            return value;
        }
        String[] arrays = trackData.split("&");
        for(int i=0;i<arrays.length;i++){
            String array = arrays[i];
            if(array.contains(key) && array.contains(":")){
                String[] valueArr = array.split(":");
                if(valueArr.length==2&&key.equals(valueArr[0])){
                    value = valueArr[1];
                    break;
                }
            }
        }
        return value;
    }
}
