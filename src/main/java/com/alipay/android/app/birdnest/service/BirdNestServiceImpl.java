/*
 * Opens BirdNest pages and views for micro-applications, and looks up the shared template service
 * when first needed, registering JS plugins on it the first time it is found. Page and session
 * calls are checked and then passed to BirdNest.getService(). View generation and template
 * preloading go to the template service and do nothing, or return null, when it cannot be found.
 * startPage chooses a route from the bundle: a non-empty "tplId" launches BNTplActivity, a
 * non-empty "appId" starts a page through BirdNest, and a bundle with neither throws.
 */
package com.alipay.android.app.birdnest.service;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.app.birdnest.BNIntent;
import com.alipay.android.app.birdnest.BirdNestService;
import com.alipay.android.app.birdnest.PreloadResultCallback;
import com.alipay.android.app.birdnest.data.BNDataInterceptor;
import com.alipay.android.app.birdnest.page.BNContextImpl;
import com.alipay.android.app.birdnest.page.BNPage;
import com.alipay.android.app.birdnest.page.BNSession;
import com.alipay.android.app.birdnest.ui.BNTplActivity;
import com.alipay.android.app.birdnest.util.BirdNest;
import com.alipay.android.app.birdnest.util.jsplugin.BirdNestJsPluginFactory;
import com.alipay.android.app.birdnest.util.jsplugin.InvokeAlertPlugin;
import com.alipay.android.app.birdnest.util.jsplugin.InvokeLogPlugin;
import com.alipay.android.app.birdnest.util.jsplugin.InvokeStartAppPlugin;
import com.alipay.android.app.birdnest.util.jsplugin.SimpleRpcPlugin;
import com.alipay.android.app.birdnest.util.jsplugin.UserPreferencesPlugin;
import com.alipay.android.app.template.JSPlugin;
import com.alipay.android.app.template.LogCatLog;
import com.alipay.android.app.template.event.TElementEventHandler;
import com.alipay.android.app.template.service.DynamicTemplateService;
import com.alipay.android.app.template.service.HandleBirdResponseCallback;
import com.alipay.birdnest.api.BirdNestEngine;
import com.alipay.birdnest.util.FBLogger;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.MicroApplication;

import java.util.List;
import java.util.Map;
import java.util.Stack;

public class BirdNestServiceImpl extends BirdNestService {
	public static final String TAG = "BirdNestService";
	/**
	 * Cached template service, shared by all instances and by the runnables; volatile so a value
	 * set on one thread is seen by others.
	 */
	static volatile DynamicTemplateService templateService;

	public BirdNestServiceImpl() {
	}

	/**
	 * Throws IllegalArgumentException for a null context, a null intent or an intent without a
	 * bundle, so callers can read the bundle without a null check.
	 */
	private void checkPageParams(Object activityContext, BNIntent intent) {
		if (activityContext == null) {
			throw new IllegalArgumentException("invalid context");
		}

		if (intent == null) {
			throw new IllegalArgumentException("invalid intent");
		}

		if (intent.getBundle() == null) {
			throw new IllegalArgumentException("invalid params");
		}
	}

	/**
	 * The lookup repeats only while the field is null; a null lookup result is not cached, so a
	 * later call tries again, and plugins are registered on the call that first gets a non-null
	 * service.
	 */
	static DynamicTemplateService getTemplateService() {
		if (templateService == null) {
			templateService = (DynamicTemplateService) AlipayApplication.getInstance()
					.getMicroApplicationContext().findServiceByInterface(DynamicTemplateService.class.getName());
			if (templateService != null) {
				// register SimpleRpcPlugin LogPlugin UserPreferencesPlugin
				// InvokeAlertPlugin InvokeStartAppPlugin
				templateService.addJsPluginFactory(BirdNestJsPluginFactory.getInstance());
				SimpleRpcPlugin.register(templateService);
				InvokeLogPlugin.register(templateService);

				// 使用全局的userPreferencesPlugin
				UserPreferencesPlugin userPreferencesPlugin = new UserPreferencesPlugin(LauncherApplicationAgent
						.getInstance().getApplicationContext());
				// One plugin instance serves both property reads and writes under the name
				// "userPreferences", so gets and sets share its state.
				templateService.registerJSPlugin(JSPlugin.FromCall.GET_PROP, "userPreferences", userPreferencesPlugin);
				templateService.registerJSPlugin(JSPlugin.FromCall.SET_PROP, "userPreferences", userPreferencesPlugin);
				InvokeAlertPlugin invokeAlertPlugin = new InvokeAlertPlugin();
				templateService.registerJSPlugin(JSPlugin.FromCall.INVOKE,
						invokeAlertPlugin.pluginName(), invokeAlertPlugin);
				InvokeStartAppPlugin invokeStartAppPlugin = new InvokeStartAppPlugin();
				templateService.registerJSPlugin(JSPlugin.FromCall.INVOKE,
						invokeStartAppPlugin.pluginName(), invokeStartAppPlugin);
			}
		}

		return templateService;
	}
	
	/**
	 * The bundle is wrapped in a BNIntent with a null second argument, so a null bundle is
	 * rejected by the checks in startPage.
	 */
	public void createFullPageWithParams(MicroApplication injectMicroApp, Bundle params) {
		BNIntent intent = new BNIntent(params, null);
		startPage(injectMicroApp, intent);
	}

	public BNPage createPage(Activity activityContext, BNIntent intent) {
		return createPage(activityContext, intent, null);
	}
	
	/**
	 * handler may be null, and the two-argument overload passes null. The activity is wrapped in a
	 * context, the micro application that BirdNest resolves for it is attached, and the BirdNest
	 * service builds the page.
	 */
	public BNPage createPage(Activity activityContext, BNIntent intent,
			TElementEventHandler handler) {
		FBLogger.d(TAG, "createPage");
		checkPageParams(activityContext, intent);
		BNContextImpl context = new BNContextImpl(activityContext);
		MicroApplication microApplication = BirdNest.getMicroApplication(context);
		context.setMicroApplication(microApplication);
		// Logs the native micro application id beside the bundle's "appId", which is the offline
		// package id; either may print as null.
		FBLogger.d(TAG, "createPage(native application appId: "
				+ (microApplication != null ? microApplication.getAppId(): null)
				+ " 离线包appId:"
				+ (intent.getBundle() != null ? intent.getBundle().getString("appId") : null) + ")");
		return BirdNest.getService().createPage(context, intent, handler);
	}

	public View generateView(String appId, String viewId, TElementEventHandler handler,
			String rootId, Activity activity, View originView,
			boolean independentInstance, int retryCount,
			Map<String, Object> jsonData) {
		DynamicTemplateService templateService = getTemplateService();
		// Returns null instead of throwing when no template service can be found.
		if (templateService == null) {
			return null;
		}
		return templateService.generateView(appId, viewId, handler, rootId, activity, originView, independentInstance, retryCount, jsonData);
	}
	
	@Override
	public BNSession getSession(String bizId) {
		return BirdNest.getService().getSession(bizId);
	}
	
	@Override
	public Stack<BNSession> getSessions() {
		return BirdNest.getService().getSessions();
	}
	
	@Override
	public BNSession getTopSession() {
		return BirdNest.getService().getTopSession();
	}

	protected void onCreate(Bundle params) {
		// Runs the lookup when the service is created, so plugins are registered before the first
		// page or view is requested.
		getTemplateService();
	}

	protected void onDestroy(Bundle params) {
		FBLogger.d(TAG, "onDestroy");
	}
	
	public void preloadTemplatesAsync(Resources resources,
			List<String> templateIds, final PreloadResultCallback resultCallback) {
		DynamicTemplateService dynamicTemplateService = BirdNestServiceImpl
				.getTemplateService();
		// When the template service is missing, nothing is preloaded and resultCallback is never
		// called.
		if (dynamicTemplateService != null) {
			dynamicTemplateService.preloadTemplatesAsync(resources,
					templateIds,
					resultCallback != null ? new HandleBirdResponseCallback() {
						@Override
						public void callback(Map<String, BirdNestEngine.TemplateStatus> status) {
							resultCallback.callback(status);
						}
					} : null);
		}
	}
	
	public void setDataInterceptor(BNDataInterceptor dataInterceptor) {
		BirdNest.getService().setDataInterceptor(dataInterceptor);
	}
	
	public void startPage(MicroApplication injectMicroApp, BNIntent intent) {
		FBLogger.d(TAG, "startPage");
		checkPageParams(injectMicroApp, intent);
		// Makes sure the lookup and plugin registration have been tried before any page opens.
		getTemplateService();
		Bundle params = intent.getBundle();
		String tplId = params.getString("tplId");
		String appId = params.getString("appId"); 
		// tplId wins over appId. With tplId "a" and appId "b", the template activity route is
		// taken and appId only travels along in the extras.
		if (!TextUtils.isEmpty(tplId)) {
			FBLogger.d(TAG, "createFullPageWithParams templateService");
			Application applicationContext = injectMicroApp
					.getMicroApplicationContext().getApplicationContext();
			if (!TextUtils.isEmpty(tplId)) {
				FBLogger.d(TAG, "createFullPageWithParams tplId exist");

				Intent bnTplIntent = new Intent(applicationContext,
						BNTplActivity.class);
				// The whole bundle becomes the extras, so BNTplActivity gets tplId and every other
				// parameter.
				bnTplIntent.putExtras(params);

				getMicroApplicationContext().startActivity(
						injectMicroApp, bnTplIntent);

			}
		} else if (!TextUtils.isEmpty(appId)) {
			// No activity exists on this route, so the context is built with null and bound to the
			// injected micro application.
			BNContextImpl context = new BNContextImpl(null);
			context.setMicroApplication(injectMicroApp);
			// Stores the launch time in milliseconds in the parameters before the intent is handed
			// on.
			params.putLong("app_start_time", System.currentTimeMillis());
			BirdNest.getService().startPage(context, intent);
		} else {
			LogCatLog.e(TAG, "参数不合法，params: " + params);
			throw new IllegalArgumentException("invalid params, params: "
					+ params);
		}
	}
}
