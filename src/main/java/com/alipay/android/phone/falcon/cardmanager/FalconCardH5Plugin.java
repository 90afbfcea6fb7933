/*
 * Bridges one H5 action to the card-scanning flow run by FalconTaskManager and sends its result
 * back to the page. interceptEvent claims the action, stores the bridge context and creates a
 * BioDetector if none exists, then FalconCardManager picks a path. A "Shoot" request builds a
 * fixed scan configuration, starts statistics and launches the scan activity; any other request
 * goes to verifyCard. Both paths register this plugin as the callback, so onResult answers through
 * the stored bridge context, closes statistics and destroys the detector, while onRelease detaches
 * the context and callback from the shared task manager.
 */
package com.alipay.android.phone.falcon.cardmanager;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.security.bio.api.BioDetector;
import com.alipay.mobile.security.bio.api.BioDetectorBuilder;
import com.alipay.mobile.security.bio.common.statistics.RecordExtAction;
import com.alipay.mobile.security.bio.common.statistics.StatisticsProcessor;

import java.util.HashMap;
import java.util.Map;

public class FalconCardH5Plugin implements CardManagerCallBack, H5Plugin {
	private static final String TAG						   = "FalconCardH5Plugin";
	private static final String JS_ACTION_FALCON_CARD = "Falcon.CardManager";

	/**
	 * Replaced by each intercepted event; onResult answers through whichever context was stored
	 * last.
	 */
	H5BridgeContext h5BridgeContext                        = null;
	/**
	 * Created on the first intercepted event and created again after onResult has destroyed it.
	 */
	BioDetector		mBioDetector                           = null;
	StatisticsProcessor mStatisticsProcessor;
	@Override
	public boolean handleEvent(H5Event event, H5BridgeContext context) {

		// The action this plugin serves is handled in interceptEvent instead.
		return false;
	}

	@Override
	public boolean interceptEvent(H5Event event, H5BridgeContext h5BridgeContext) {
		String action = event.getAction();
		LoggerFactory.getTraceLogger().info(TAG, "receive js action: " + action);
		if (JS_ACTION_FALCON_CARD.equals(action)) {
			LoggerFactory.getTraceLogger().info(TAG, "receive js action: "
					+ JS_ACTION_FALCON_CARD);
			this.h5BridgeContext = h5BridgeContext;
			LoggerFactory.getTraceLogger().info(TAG, "receive js action: "
					+ "h5BridgeContext = context");
			if (mBioDetector == null)
				mBioDetector = BioDetectorBuilder.create(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext(), null);
			FalconCardManager(event, h5BridgeContext);
			return true;
		}
		return false;
	}

	@Override
	public void onInitialize(H5CoreNode node) {}

	@Override
	public void onPrepare(H5EventFilter filter) {
		filter.addAction(JS_ACTION_FALCON_CARD);
	}


	/**
	 * invoked when H5 plugin is released
	 */
	@Override
	public void onRelease() {
		LoggerFactory.getTraceLogger().info(TAG, "FalconCardH5Plugin release");
		FalconTaskManager.getInstance().setContext(null);
		FalconTaskManager.getInstance().registerCallback(null);
	}

	@Override
	public void onResult(JSONObject response) {
		// Null-checked because only the Shoot path creates the statistics processor; after a
		// verifyCard request it may still be null.
		if(mStatisticsProcessor != null){
			mStatisticsProcessor.write(RecordExtAction.RECORD_FC_CERT_CALL_BACK_BIS_SYSTEM);
		}
		h5BridgeContext.sendBridgeResult(response);
		if(mStatisticsProcessor != null){
			mStatisticsProcessor.write(RecordExtAction.RECORD_FC_EXIT_CERT_SDK);
			mStatisticsProcessor.release();
		}
		if (mBioDetector != null){
			// The detector is dropped after every result, so the next intercepted event builds a
			// new one.
			mBioDetector.destroy();
			mBioDetector = null;
		}
	}

	private void FalconCardManager(H5Event event, H5BridgeContext h5BridgeContext){
		JSONObject param = event.getParam();
		Application application = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext();
		String h5params;
		if (isNewEntry(param)){

			mStatisticsProcessor = StatisticsProcessor.getInstance(application);
			//识别身份证
			if ("IDCARD".equals(param.getString("RequestCardType"))) {
				// ID card template: two modules, one per page, with scanMode 1.
				h5params = "{\"f\":\"COMMON\",\"scanMode\":1,\"showGuide\":false,\"ratio\":0.7,\"showEduDlg\":0,\"uploadMonitorPic\":0,\"showGuidePage\":0,\"env\":0,\"modules\":[{\"strategy\":{\"qTime\":3,\"dlgIntv\":30},\"uiType\":[1],\"page\":1,\"algr\":{\"exposure\":20,\"idx\":1,\"edge\":true,\"blur\":80}},{\"strategy\":{\"qTime\":3,\"dlgIntv\":30},\"uiType\":[2],\"page\":2,\"algr\":{\"exposure\":20,\"idx\":2,\"edge\":true,\"blur\":80}}],\"cardType\":\"IDCARD\",\"sceneCode\":\"csmobile_antProcess_antProcessAccount_mobileClient\"}";
			}else{
				// Any other card type, including a missing RequestCardType, uses the single-module
				// template with scanMode 0.
				h5params = "{\"f\":\"COMMON\",\"scanMode\":0,\"showGuide\":false,\"ratio\":0.7,\"showEduDlg\":0,\"uploadMonitorPic\":0,\"showGuidePage\":0,\"env\":0,\"modules\":[{\"strategy\":{\"qTime\":3,\"dlgIntv\":30},\"uiType\":[0],\"page\":1,\"algr\":{\"exposure\":20,\"idx\":0,\"edge\":true,\"blur\":80}}],\"cardType\":\"CommonCard\",\"sceneCode\":\"csmobile_antProcess_antProcessAccount_mobileClient\"}";
			}
			String token = param.getString("RequestVToken");
			if (mStatisticsProcessor != null){
				mStatisticsProcessor.init(token);
				Map<String,String> args = new HashMap<String, String>();
				args.put("product","IDCARD");
				// Only the IDCARD template contains that text, so "ui" is set only on the ID card
				// path, while "product" is IDCARD in both cases.
				if (h5params.contains("IDCARD")){
					args.put("ui","991");
				}
				mStatisticsProcessor.setGlobalMap(args);
				mStatisticsProcessor.writeWithKey(RecordExtAction.RECORD_FC_ENTRY_CERT_SDK, "serverParams", h5params);
				mStatisticsProcessor.write(RecordExtAction.RECORD_HANDLE_PROTOCOL_START);
			}
			JSONObject params = JSON.parseObject(h5params);
			// Replaces the template's cardType with the raw request value, which may be null when
			// the request gave none.
			params.put("cardType",param.getString("RequestCardType"));
			params.put("bioType",109);
			params.put("token",token);
			// Page counts match the module count: two pages for IDCARD, one page otherwise.
			if ("IDCARD".equals(param.getString("RequestCardType"))){
				params.put("totalPageNum",2);
				params.put("pageNum",1);
			}else{
				params.put("totalPageNum",1);
				params.put("pageNum",1);
			}
			FalconTaskManager.getInstance().setContext(application);
			FalconTaskManager.getInstance().registerCallback(this);
			int scanMode = 0;
			// Both templates define scanMode, so with these templates the value is 1 for IDCARD
			// and 0 otherwise, and the default applies only if the key is absent.
			if (params.containsKey("scanMode")){scanMode = params.getInteger("scanMode");}
			FalconTaskManager.getInstance().handleActivity(scanMode, params.toString());
			return;
		}
		// Any request whose RequestModel is not Shoot, including a null param, goes unchanged to
		// verifyCard.
		FalconTaskManager.getInstance().setContext(application);
		FalconTaskManager.getInstance().registerCallback(this);
		FalconTaskManager.getInstance().verifyCard(param);
	}

	private boolean isNewEntry(JSONObject jsonObject){
		// A null param object counts as not new, so it takes the verifyCard path.
		if (jsonObject != null && "Shoot".equals(jsonObject.getString("RequestModel"))) {
			return true;
		}
		return false;
	}

}
