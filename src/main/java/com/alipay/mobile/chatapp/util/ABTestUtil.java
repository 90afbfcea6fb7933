/*
 * Reads the "social"/"apporder" experiment from ABTestService once, at construction, and turns it
 * into an ordered list of app ids for the given appId. reorderAppListForABTest then moves matching
 * apps to the front in that order. The experiment params are gathered into a JSON object, its
 * "AndroidAppOrder" entry is parsed as JSON, and the value stored under appId is split on commas.
 * Any failure leaves appOrder null, which makes reordering return the input unchanged.
 */
package com.alipay.mobile.chatapp.util;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.abtest.ABTestService;
import com.alipay.android.phone.mobilesdk.abtest.model.ExperimentParam;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.personalbase.log.SocialLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ABTestUtil {
	public static ChangeQuickRedirect changeQuickRedirect;
	private String appId;
	public ABTestUtil(String appId){
		this.appId = appId;
		initAppOrder();
	}


	/**
	 * Stays null unless the experiment yields a value for appId; it is public, so callers can also
	 * replace it before reordering.
	 */
	public List<String> appOrder = null;



	private void initAppOrder() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initAppOrder()", new Class[0],
				void.class).isSupported) {
			return;
		}
		// Any Throwable, including one caused by a missing service, is logged and not rethrown,
		// leaving appOrder null.
		try {
			JSONObject jsonObject = new JSONObject();
			ABTestService service = (ABTestService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ABTestService.class.getName());
			List<ExperimentParam> experimentParams = service.getExperimentParams("social", "apporder");
			if(experimentParams!=null&&!experimentParams.isEmpty()){
                for (ExperimentParam experimentParam : experimentParams) {
                    // A later param with the same key overwrites an earlier one in the JSON
                    // object.
                    jsonObject.put(experimentParam.getKey(), experimentParam.getValue());
                    SocialLogger.info("SocialSdk_chatapp","SOCIAL_NEW_STAGEVIEW_ABTEST" + experimentParam.getKey() + " : " + experimentParam.getValue());
                }
                //找到当前APP需要的AB信息
                JSONObject newAppOrderInfo = JSONObject.parseObject(jsonObject.getString("AndroidAppOrder"));
                //内部解析AB信息
                appOrder = generateAppOrder(newAppOrderInfo, appId);
            }
		}catch (Throwable e){
            SocialLogger.warn("SocialSdk_chatapp",e);
        }
	}



    @Nullable
	@SuppressWarnings("unchecked")
	private List<String> generateAppOrder(JSONObject newAppOrderInfo, String appId) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{newAppOrderInfo, appId}, this,
				changeQuickRedirect, false, "generateAppOrder(com.alibaba.fastjson.JSONObject,java.lang.String)",
				new Class[]{JSONObject.class, String.class}, List.class);
		if (proxyResult.isSupported) {
			return (List<String>) proxyResult.result;
		}
		if(newAppOrderInfo!=null){
			String newAppOrder = newAppOrderInfo.getString(appId);
			if(newAppOrder != null){
				// No trimming is done: "a,b" gives [a, b], but "a, b" gives a second id with a
				// leading space. Arrays.asList returns a fixed-size list.
				return Arrays.asList(newAppOrder.split(","));
			}
		}
		return null;
	}



	@SuppressWarnings("unchecked")
	public final List<App> reorderAppListForABTest(final List<App> appList) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appList}, this, changeQuickRedirect, false,
				"reorderAppListForABTest(java.util.List)", new Class[]{List.class}, List.class);
		if (proxyResult.isSupported) {
			return (List<App>) proxyResult.result;
		}
		List<App> appListNew = null;
		if (appList != null && appOrder != null) {
			// Worked example: appOrder [B, A] and appList [A, C, B] remove A and B from appList,
			// leaving [C], and return [B, A, C]. The caller's list is modified in place.
			final Set<String> appOrderSet = new HashSet<>(appOrder);
			Map<String, App> appMap = new HashMap<>();
			//提出apporder需要处理的内嵌应用
			for (Iterator<App> it = appList.iterator(); it.hasNext();) {
				App app = (App) it.next();
				if (appOrderSet.contains(app.getAppId())) {
					appMap.put(app.getAppId(), app);
					it.remove();
				}
			}

			//按apporder顺序排列提出的应用，再追加剩余部分
			appListNew = new ArrayList<>();
			// Ids in appOrder that have no matching app are skipped.
			for (final String item : appOrder) {
				if (appMap.containsKey(item)) {
					appListNew.add(appMap.get(item));
				}
			}
			appListNew.addAll(appList);
		} else {
			// With a null list or no order, the same list object comes back unchanged.
			appListNew = appList;
		}
		return appListNew;
	}

}
