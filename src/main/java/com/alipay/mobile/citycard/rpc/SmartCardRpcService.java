/*
 * Wraps a background RPC proxy for the smart card center service and turns its responses into
 * local beans and apply results. Each request starts from a builder that stamps device, OS and
 * wallet service details onto it, and function queries also get a fixed card category. Catalogue
 * lookups for card functions, templates and service templates go through queryCardFunction. That
 * method logs the call and wipes the script, template, service template, function and config
 * repositories when the server asks for a cache refresh. Business calls for issue, load and
 * confirm map a biz type to a service type code and share processCardService, which turns a
 * missing response into an UNKNOWN result carrying the network error message.
 */
package com.alipay.mobile.citycard.rpc;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.common.CardMessages;
import com.alipay.mobile.citycard.repository.bean.CardFunctionBean;
import com.alipay.mobile.citycard.repository.bean.CardServiceTemplateBean;
import com.alipay.mobile.citycard.repository.bean.CardTemplateBean;
import com.alipay.mobile.citycard.repository.bean.ScriptBean;
import com.alipay.mobile.citycard.repository.bean.ScriptTypeEnum;
import com.alipay.mobile.citycard.repository.config.ConfigRepository;
import com.alipay.mobile.citycard.repository.function.CardFunctionRepositoryService;
import com.alipay.mobile.citycard.repository.script.ScriptRepository;
import com.alipay.mobile.citycard.repository.servicetemplate.CardServiceTemplateRepositoryService;
import com.alipay.mobile.citycard.repository.template.CardTemplateRepository;
import com.alipay.mobile.citycard.util.logagent.LogAgentSeedEnum;
import com.alipay.mobile.citycard.util.logagent.LogAgentUtil2;
import com.alipay.mobile.citycard.util.nfc.NfcEnvironmentUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.scardcenter.biz.card.rpc.SmartCardService;
import com.alipay.scardcenter.biz.card.rpc.common.ServiceTypeEnums;
import com.alipay.scardcenter.biz.card.rpc.req.CardDeviceInfoRequest;
import com.alipay.scardcenter.biz.card.rpc.req.CardFunctionRequest;
import com.alipay.scardcenter.biz.card.rpc.req.CardServiceRequest;
import com.alipay.scardcenter.biz.card.rpc.resp.CardFunction;
import com.alipay.scardcenter.biz.card.rpc.resp.CardFunctionResponse;
import com.alipay.scardcenter.biz.card.rpc.resp.CardServiceResponse;
import com.alipay.scardcenter.biz.card.rpc.resp.CardTemplate;
import com.alipay.scardcenter.biz.card.rpc.resp.FunctionService;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief 智能卡片中央控制台通用RPC接口
 * 
 */
public final class SmartCardRpcService {

	/**
	 * Lazily created singleton, guarded by the synchronized getInstance, so the proxy lookup in
	 * the constructor runs once per process.
	 */
	private static SmartCardRpcService instance = null;

	/**
	 * Background RPC proxy for the remote card service, fetched once in the constructor; every
	 * remote call in this class goes through it.
	 */
	public SmartCardService smartCardService;

	private SmartCardRpcService() {
		smartCardService = null;

		// Looks up the framework RPC service from the application context; the next line builds
		// the card service proxy from it.
		RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
				.findServiceByInterface(RpcService.class.getName());
		smartCardService = rpcService.getBgRpcProxy(SmartCardService.class);
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	/**
	 * Synchronized so two threads racing on first use cannot each build a proxy and overwrite each
	 * other's instance.
	 */
	public static synchronized SmartCardRpcService getInstance() {
		if (instance == null) {
			instance = new SmartCardRpcService();
		}

		return instance;
	}

	/**
	 * prepare device related info
	 * 
	 * @param request
	 *            CardDeviceInfoRequest
	 */
	private static CardDeviceInfoRequest fillDeviceInfo(CardDeviceInfoRequest request) {

		// Mutates and returns the same request so both builders can share it; the app version is a
		// fixed literal, while the mobile fields come from the Build constants of the running
		// device.
		request.appVersion = "1.3.0";

		request.mobileModel = Build.MODEL;
		request.mobileBrand = Build.BRAND;
		request.mobileProduct = Build.PRODUCT;
		request.mobileSdk = Build.VERSION.SDK_INT + "";
		request.mobileVersionRelease = Build.VERSION.RELEASE;
		request.mobileDisplay = Build.DISPLAY;

		request.walletServiceVersion = NfcEnvironmentUtil.getWalletServiceVersion(AlipayApplication.getInstance()
				.getBaseContext());
		// Derived from the version lookup: a null, empty or whitespace-only version counts as not
		// installed.
		request.walletServiceInstalled = StringUtils.isNotBlank(request.walletServiceVersion);

		return request;
	}

	private CardFunctionResponse queryCardFunction(CardFunctionRequest request) {

		LogCatLog.i("CityCard/SmartCardCenterRPCService", "queryCardFunction Request: " + JSON.toJSONString(request));
		// Synchronous remote call; an exception here is not caught in this method and reaches the
		// catch block of the public caller.
		CardFunctionResponse response = smartCardService.queryCardFunction(request);
		LogCatLog.i("CityCard/SmartCardCenterRPCService", "queryCardFunction Response: " + JSON.toJSONString(response));
		LogAgentUtil2.logEvent(LogAgentSeedEnum.SMART_CARD_CENTER_RPC, response.code);

		// A refreshCache directive, matched case-insensitively, drops all five cached repositories
		// so later reads fetch fresh data; the response is still returned to the caller
		// afterwards.
		if (response != null && "refreshCache".equalsIgnoreCase(response.needTodo)) {
			// clear the Cache
			LogCatLog.i("CityCard/SmartCardCenterRPCService", "[clear the Cache]");
			// Each repository's getInstance is called before its static clearAll; the function
			// repository alone clears through its instance.
			ScriptRepository.getInstance();
			ScriptRepository.clearAll();
			CardTemplateRepository.getInstance();
			CardTemplateRepository.clearAll();
			CardServiceTemplateRepositoryService.getInstance();
			CardServiceTemplateRepositoryService.clearAll();
			CardFunctionRepositoryService.getInstance().clearAll();
			ConfigRepository.getInstance();
			ConfigRepository.clearAll();
		}

		return response;
	}

	/**
	 * build general service request
	 */
	private static CardServiceRequest buildServiceRequest() {
		// Service requests carry the device info plus the device model as deviceCode.
		CardServiceRequest request = new CardServiceRequest();
		// fill custom info
		fillDeviceInfo(request);
		request.deviceCode = Build.MODEL;
		return request;
	}

	/**
	 * build card function request
	 */
	private static CardFunctionRequest buildFunctionRequest() {
		CardFunctionRequest request = new CardFunctionRequest();
		// fill custom info
		fillDeviceInfo(request);
		request.deviceCode = Build.MODEL;
		// Every function query built here is scoped to the traffic card category.
		request.cardCategory = "traffic";
		return request;
	}

	/**
	 * 通用业务接口：调用智能卡片中央驾驶舱通用业务接口 for 空卡发行 圈存发行
	 * 
	 * @param applyRequest
	 * @return ApplyResponse
	 */
	public final ApplyResponse processBizService(final ApplyRequest applyRequest) {

		String serviceType = null;
		// Maps the biz type to an apply service code; any other type leaves serviceType null,
		// which processCardService treats as a failure without calling the server.
		switch (applyRequest.bizType) {
		case BIZ_TYPE_ISSUE:
			serviceType = ServiceTypeEnums.ISSUE_APPLY.getCode();
			break;
		case BIZ_TYPE_LOAD:
			serviceType = ServiceTypeEnums.LOAD_APPLY.getCode();
			break;
		default:
			LogCatLog.e("CityCard/SmartCardCenterRPCService", applyRequest.bizType.getBizType() + " not supported");
			break;
		}

		return processCardService(serviceType, applyRequest);
	}

	/**
	 * process request for card service
	 * 
	 * @param serviceType
	 * @param applyRequest
	 * @return ApplyResponse
	 */
	public final ApplyResponse processCardService(final String serviceType, final ApplyRequest applyRequest) {

		CardServiceResponse response = null;
		try {
			// A null service type skips the remote call and leaves response null, so the caller
			// gets the UNKNOWN result below.
			if (null != serviceType) {
				CardServiceRequest request = buildServiceRequest();
				request.amount = applyRequest.amount;
				request.cardType = applyRequest.cardType;
				request.channelCode = applyRequest.channelCode;
				request.serialNo = applyRequest.serialNo;
				request.cardApdu = applyRequest.apdus;
				request.clientMessage = applyRequest.clientMessage;
				request.extParams = applyRequest.extendParams;
				request.serviceType = serviceType;

				LogCatLog.i("CityCard/SmartCardCenterRPCService", "processCardService Request: " + JSON.toJSONString(request));
				response = smartCardService.processCardService(request);
				LogCatLog.i("CityCard/SmartCardCenterRPCService", "processCardService Response: " + JSON.toJSONString(response));
				LogAgentUtil2.logEvent(LogAgentSeedEnum.SMART_CARD_CENTER_RPC, response.code);
			}
		} catch (Exception e) {
			LogCatLog.e("CityCard/SmartCardCenterRPCService", "exception on process biz service", e);
		}

		ApplyResponse result = new ApplyResponse();
		// No response means the call failed or was skipped, giving code UNKNOWN with the network
		// error text as both description and display message. Example: processBizService with an
		// unsupported biz type ends here.
		if (response == null) {
			result.resultCode = "UNKNOWN";
			result.resultDesc = result.displayMessage = CardMessages.NETWORK_ERROR_MESSAGE;
		} else {
			result.resultCode = response.code;
			result.extInfo = response.extInfo;
			result.tradeNo = response.tradeNo;
			result.script = response.script;
			// The server's tips serve as both the description and the user-facing message.
			result.resultDesc = result.displayMessage = response.tips;
		}

		return result;
	}

	/**
	 * 服务模板：调用智能卡片中央驾驶舱通用服务信息查询接口，根据卡类型取卡服务信息
	 * 
	 * @param cardType
	 * @param functionType
	 * @param lastUpdateTime
	 * @return CardServiceTemplateBean
	 */
	public final CardServiceTemplateBean queryCardServiceTemplate(
			final String cardType, final String functionType, final long lastUpdateTime) {

		// Returns null when the query throws, the code is not SUCCESS, or the server sent no
		// function service; a non-null bean carries the server's lastModified as its update time.
		LogCatLog.i("CityCard/SmartCardCenterRPCService", "queryCardServiceTemplateBean");

		try {
			CardFunctionRequest request = buildFunctionRequest();
			// A single-element card type list built from the given type.
			request.cardTypes = new ArrayList<String>();
			request.cardTypes.add(cardType);
			request.functionType = functionType;
			// modifiedSince passes the caller's last update time to the server with the query.
			request.modifiedSince = lastUpdateTime;
			CardFunctionResponse response = queryCardFunction(request);
			// Codes compare case-insensitively, so success or Success also count.
			if ("SUCCESS".equalsIgnoreCase(response.code)) {
				FunctionService functionService = response.functionService;
				CardServiceTemplateBean bean;
				if (functionService == null) {
					bean = null;
				} else {
					bean = new CardServiceTemplateBean();
					bean.setCardType(cardType);
					bean.setCustomerHotline(functionService.serviceCall);
					bean.setFunctionType(functionType);
					bean.setProtocolUrl(functionService.agreementUrl);
					bean.setProviderLogoUrl(functionService.logoUrl);
					bean.setServiceProviderCode(functionService.channelCode);
					bean.setServiceProviderName(functionService.channelName);
					// The denomination list is stored as a JSON string rather than a typed list.
					bean.setPriceList(JSON.toJSONString(functionService.denomination));
				}
				if (bean != null) {
					bean.setServerUpdateTime(response.lastModified);
				}
				return bean;
			}
		} catch (Exception e) {
			LogCatLog.e("CityCard/SmartCardCenterRPCService", "exception on query card service", e);
		}

		return null;
	}

	/**
	 * 功能：调用智能卡片中央驾驶舱通用功能查询接口，查询所有有效的卡服务列表
	 * 
	 * @param lastUpdateTime
	 * @return List<CardFunctionBean>
	 */
	public final List<CardFunctionBean> queryCardFunctionList(final long lastUpdateTime) {

		// Returns null on an exception or a non-SUCCESS code, and an empty list when the server
		// sent no functions; null entries in the server list are dropped.
		LogCatLog.i("CityCard/SmartCardCenterRPCService", "queryCardFunctionList");

		try {
			CardFunctionRequest request = buildFunctionRequest();
			request.modifiedSince = lastUpdateTime;

			CardFunctionResponse response = queryCardFunction(request);
			if ("SUCCESS".equalsIgnoreCase(response.code)) {
				ConfigRepository.getInstance();
				String upgradeUrl = response.upgradeUrl;
				// if upgrade url is BLANK, set it to empty
				try {
					// A blank upgrade URL is stored as an empty string, so any earlier stored URL
					// is replaced on every successful query; a failed write is only logged and the
					// list is still built.
					ConfigRepository.updateValue("walletServiceUpgradeUrl",
							StringUtils.isBlank(upgradeUrl) ? "" : upgradeUrl);
				} catch (Exception e) {
					LogCatLog.e("CityCard/ConfigRepositoryService", "exception", e);
				}
				List<CardFunctionBean> list = new ArrayList<CardFunctionBean>();
				if (response.cardFunctions != null && response.cardFunctions.size() > 0) {
					for (CardFunction function : response.cardFunctions) {
						CardFunctionBean bean;
						if (function == null) {
							bean = null;
						} else {
							bean = new CardFunctionBean();
							bean.setCardType(function.cardType);
							bean.setInstanceId(function.instanceId);
							bean.setFunctionType(function.functionType);
							// The server's channel name becomes the bean's NFC channel type, and
							// its service URL the route schema.
							bean.setNfcChannelType(function.nfcChannelName);
							bean.setRouteSchema(function.serviceUrl);
						}
						if (bean != null) {
							// All beans from one response share that response's lastModified time.
							bean.setServerUpdateTime(response.lastModified);
							list.add(bean);
						}
					}
				}
				return list;
			}
		} catch (Exception e) {
			LogCatLog.e("CityCard/SmartCardCenterRPCService", "exception on query card function list", e);
		}

		return null;
	}

	/**
	 * 功能：调用智能卡片中央驾驶舱通用功能查询接口，根据卡类型查找有效卡片描述
	 * 
	 * @param cardTypes
	 * @param lastUpdateTime
	 * @return List<CardTemplateBean>
	 */
	public final List<CardTemplateBean> queryCardTemplateList(final List<String> cardTypes,
			final long lastUpdateTime) {

		LogCatLog.i("CityCard/SmartCardCenterRPCService", "queryCardTemplateBeanList");

		try {
			CardFunctionRequest request = buildFunctionRequest();
			// The caller's list is passed as is; the traffic category set by the builder still
			// applies.
			request.cardTypes = cardTypes;
			request.modifiedSince = lastUpdateTime;

			CardFunctionResponse response = queryCardFunction(request);
			if ("SUCCESS".equalsIgnoreCase(response.code)) {
				List<CardTemplateBean> list = new ArrayList<CardTemplateBean>();
				if (response.cardModels != null && response.cardModels.size() > 0) {
					for (CardTemplate template : response.cardModels) {
						CardTemplateBean bean;
						if (template == null) {
							bean = null;
						} else {
							bean = new CardTemplateBean();
							bean.setCardType(template.cardType);
							bean.setInstanceId(template.instanceId);
							bean.setCardName(template.cardName);
							bean.setCityName(template.cityName);
							bean.setCityCode(template.cityCode);
							bean.setCardBackgroundColor(template.backcolor);
							bean.setCardLogoUrl(template.logoUrl);
							bean.setServiceScope(template.useScope);
							// The alias starts out equal to the card name.
							bean.setAlias(template.cardName);
						}
						if (bean != null) {
							bean.setServerUpdateTime(response.lastModified);
							list.add(bean);
						}
					}
				}
				return list;
			}
		} catch (Exception e) {
			LogCatLog.e("CityCard/SmartCardCenterRPCService", "exception on query card template list", e);
		}

		return null;
	}

	/**
	 * 圈存处理：调用智能卡片中央驾驶舱通用业务接口，圈存处理
	 * 
	 * @param applyRequest
	 * @return ApplyResponse
	 */
	public final ApplyResponse processLoadBiz(final ApplyRequest applyRequest) {

		// Load processing uses a fixed service type whatever the request's biz type is.
		final String serviceType = ServiceTypeEnums.LOAD_PROCESS.getCode();

		return processCardService(serviceType, applyRequest);
	}

	/**
	 * 查询卡脚本：根据卡类型和最后更新时间查询脚本
	 * 
	 * @param scriptType
	 * @param cardType
	 * @param lastUpdateTime
	 * @return ScriptBean
	 */
	public final ScriptBean queryScript(final String scriptType, final String cardType,
			final long lastUpdateTime) {

		ScriptBean bean = null;

		LogCatLog.i("CityCard/SmartCardCenterRPCService", "queryScriptBean");

		try {
			CardServiceRequest request = buildServiceRequest();
			request.modifiedSince = lastUpdateTime;
			request.cardType = cardType;
			// The script type, compared case-insensitively, chooses the service type; any other
			// script type returns null without a remote call.
			if (ScriptTypeEnum.DETERMINE_CARD_TYPE.getScriptType().equalsIgnoreCase(scriptType)) {
				request.serviceType = ServiceTypeEnums.DETERMINE_CARD_TYPE_SCRIPT.getCode();
			} else if (ScriptTypeEnum.READ_CARD_INFO.getScriptType().equalsIgnoreCase(scriptType)) {
				request.serviceType = ServiceTypeEnums.READ_CARD_INFO_SCRIPT.getCode();
			} else {
				LogCatLog.e("CityCard/SmartCardCenterRPCService", "invalid script type " + scriptType);
				return bean;
			}

			LogCatLog.i("CityCard/SmartCardCenterRPCService", "processCardService Request: " + JSON.toJSONString(request));
			// Goes straight to the proxy rather than through processCardService or
			// queryCardFunction, so a script query never produces an UNKNOWN apply result and
			// never triggers the cache refresh.
			CardServiceResponse response = smartCardService.processCardService(request);
			LogCatLog.i("CityCard/SmartCardCenterRPCService", "processCardService Response: " + JSON.toJSONString(response));
			LogAgentUtil2.logEvent(LogAgentSeedEnum.SMART_CARD_CENTER_RPC, response.code);

			// Only a SUCCESS code produces a bean; any other code returns null, just as an
			// exception does.
			if ("SUCCESS".equalsIgnoreCase(response.code)) {
				ScriptBean scriptBean = new ScriptBean();
				scriptBean.setCardType(cardType);
				scriptBean.setScriptType(scriptType);
				scriptBean.setScript(response.script);
				scriptBean.setServerUpdateTime(response.lastModified);
				bean = scriptBean;
			}
		} catch (Exception e) {
			LogCatLog.e("CityCard/SmartCardCenterRPCService", "exception on query card script", e);
		}

		return bean;
	}

	/**
	 * 确认业务接口：调用智能卡片中央驾驶舱通用业务接口 for 空卡发行 圈存发行
	 * 
	 * @param applyRequest
	 * @return ApplyResponse
	 */
	public final ApplyResponse confirmBizService(final ApplyRequest applyRequest) {

		String serviceType = null;
		// Same mapping as processBizService, but to the confirm codes.
		switch (applyRequest.bizType) {
		case BIZ_TYPE_ISSUE:
			serviceType = ServiceTypeEnums.ISSUE_CONFIRM.getCode();
			break;
		case BIZ_TYPE_LOAD:
			serviceType = ServiceTypeEnums.LOAD_CONFIRM.getCode();
			break;
		default:
			LogCatLog.e("CityCard/SmartCardCenterRPCService", applyRequest.bizType.getBizType() + " not supported");
			break;
		}

		return processCardService(serviceType, applyRequest);
	}

}
