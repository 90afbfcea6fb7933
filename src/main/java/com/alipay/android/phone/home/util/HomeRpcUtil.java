/*
 * Wraps two background RPC calls on the app-config facade that ask which home apps are to be
 * replaced. Both calls build their request through generateReplaceReq and reach the facade through
 * getAppInfoServiceFacade, which caches it in a static field. queryUselessAppResp returns whatever
 * the call gives back. getClientAppReplaceResp first validates the reply with checkRespValid and,
 * only when it is valid, stores the reply and a delay model in the AdvertisementObtainLocalManager
 * singleton. Errors in either call are logged and yield null, and every method first asks
 * PatchProxy and returns its result instead when it reports isSupported.
 */
package com.alipay.android.phone.home.util;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.home.ads.AdvertisementObtainLocalManager;
import com.alipay.android.phone.home.market.AppReplace.RpcDelayModel;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobileappconfig.biz.rpc.facade.app.AppBasicServiceFacade;
import com.alipay.mobileappconfig.core.model.hybirdPB.ClientAppReplaceReq;
import com.alipay.mobileappconfig.core.model.hybirdPB.ClientAppReplaceResp;

/**
* @ClassName: HomeRpcUtil
* @Description: rpc调用统一处理
*
*/
public class HomeRpcUtil{
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * appinfoRpc 
	 */
	private static  AppBasicServiceFacade serviceFacade;

	/** 
	 * 请求被替换的应用，异常时返回null。
	 * @return
	 */
	public static ClientAppReplaceResp queryUselessAppResp(){
		// When the proxy reports the call as supported, its result replaces the whole method body.
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "queryUselessAppResp()", new Class[0], ClientAppReplaceResp.class);
		if (proxyResult.isSupported) {
			return (ClientAppReplaceResp) proxyResult.result;
		}
	    
    	ClientAppReplaceResp resp = null;
		try {
			ClientAppReplaceReq request = generateReplaceReq();
			// The reply is returned unvalidated: resultCode is not checked and nothing is stored,
			// unlike getClientAppReplaceResp.
			resp  =  getAppInfoServiceFacade().queryUselessApp(request);
		} catch (Exception e) {
			//异常捕获，不可删除
			LoggerFactory.getTraceLogger().error("ReplaceAppsInHome","queryUselessApp rpc error: "+e.getMessage());
		}
    	return resp;
    }
	
	/**
    * 应用替换  
    * @return
    */
    public static ClientAppReplaceResp  getClientAppReplaceResp(long minDelay){
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Long.valueOf(minDelay)}, null, changeQuickRedirect, true, "getClientAppReplaceResp(long)", new Class[]{long.class}, ClientAppReplaceResp.class);
		if (proxyResult.isSupported) {
			return (ClientAppReplaceResp) proxyResult.result;
		}
    	
    	// Stays null unless the call succeeds and the reply passes checkRespValid, so null covers
    	// a thrown error, a null reply and a non-success code alike.
    	ClientAppReplaceResp resp = null;
		try {
			ClientAppReplaceReq req = generateReplaceReq();
			ClientAppReplaceResp replaceResp = getAppInfoServiceFacade().queryAppReplace(req);
	    	
			if(replaceResp!=null && checkRespValid(replaceResp)){
				RpcDelayModel model = new RpcDelayModel();
				// The caller's value goes to maxDelay and the server's delaySeconds to minDelay;
				// for example, an argument of 30 with delaySeconds 5 gives maxDelay 30 and
				// minDelay 5.
				model.maxDelay = minDelay;
				model.minDelay = replaceResp.delaySeconds;
				
				// Stored only on the valid path, so a failed or invalid call leaves whatever the
				// manager held before unchanged.
				AdvertisementObtainLocalManager.getInstance().setClientAppReplaceResp(replaceResp);
				AdvertisementObtainLocalManager.getInstance().setClientDelayModel(model);
				resp = replaceResp;
			}
		} catch (Exception e) {
			// Also catches a failed facade lookup in getAppInfoServiceFacade, which surfaces here
			// as an exception rather than a null facade.
			LoggerFactory.getTraceLogger().error("ReplaceAppsInHome","getClientAppReplaceResp rpc error: "+e.getMessage());
		}
		
		return resp;
    }
           
    /**
     * 检验返回结果是否有效
     * @param resp
     * @return
     */
    public static boolean checkRespValid(ClientAppReplaceResp resp){
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resp}, null, changeQuickRedirect, true, "checkRespValid(com.alipay.mobileappconfig.core.model.hybirdPB.ClientAppReplaceResp)", new Class[]{ClientAppReplaceResp.class}, boolean.class);
		if (proxyResult.isSupported) {
			return (Boolean) proxyResult.result;
		}
           	
    	if(resp == null){
    		return false;
    	}
    	// The full reply is serialized to JSON and logged before the code check, so invalid
    	// replies are logged too.
    	LoggerFactory.getTraceLogger().debug("ReplaceAppsInHome","ClientAppReplaceResp: "+ JSONObject.toJSONString(resp));
		
    	// Only result code 100 counts as success: 100 gives true, and any other code gives false.
    	return resp.resultCode == 100;
    }

    /**获取RPC服务代理*/
	private static AppBasicServiceFacade getAppInfoServiceFacade() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getAppInfoServiceFacade()", new Class[0], AppBasicServiceFacade.class);
		if (proxyResult.isSupported) {
			return (AppBasicServiceFacade) proxyResult.result;
		}
		// The lookup runs only while the cache is empty; if RpcService is not found, getBgRpcProxy
		// is called on null and the exception reaches the callers' catch blocks.
		if(serviceFacade == null){
			RpcService rpcService = (RpcService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
			serviceFacade = rpcService.getBgRpcProxy(AppBasicServiceFacade.class);		
		}
		
		return 	serviceFacade;
	}

	/**生成替换请求*/
	private static ClientAppReplaceReq generateReplaceReq() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "generateReplaceReq()", new Class[0], ClientAppReplaceReq.class);
		if (proxyResult.isSupported) {
			return (ClientAppReplaceReq) proxyResult.result;
		}
		ClientAppReplaceReq clientAppInfoReq = new ClientAppReplaceReq();
		// The platform is the only request field set, so both RPCs send the same request.
		clientAppInfoReq.platform = "ANDROID";
		return clientAppInfoReq;
	}
}
