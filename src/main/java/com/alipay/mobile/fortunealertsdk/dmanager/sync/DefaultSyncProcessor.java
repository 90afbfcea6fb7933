/*
 * Applies pushed sync messages to the alert engine. Each module's actionModel selects a path. The
 * command path dispatches an event and, for "update", asks the engine to finish a refresh. The
 * data path rebuilds a response from the cached one with cards added, removed or replaced, and
 * records the changed floor indexes and card ids in responseChangeStatus. A rebuilt response
 * reaches processRemoteData only when its success flag is true and it has a result. The data path
 * needs the engine's memory cache to hold a response with a template model.
 */
package com.alipay.mobile.fortunealertsdk.dmanager.sync;

import static com.alipay.mobile.fortunealertsdk.dmanager.util.AlertLogger.info;
import static com.alipay.mobile.fortunealertsdk.dmanager.util.AlertLogger.reportMonitor;
import static com.alipay.mobile.fortunealertsdk.dmanager.util.AlertLogger.warn;
import static com.alipay.mobile.fortunealertsdk.dmanager.util.AlertUtils.copy;
import static com.alipay.mobile.fortunealertsdk.dmanager.util.AlertUtils.editRemoteResponseCardTimestamp;
import static com.alipay.mobile.fortunealertsdk.dmanager.util.AlertUtils.isEmpty;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.finaggexpbff.alert.CardModelEntryPB;
import com.alipay.finaggexpbff.alert.ResponsePB;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertDataEngineSyncEventInfo;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertRequestContext;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertResponse;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.ResponseStorage;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.SyncActionModel;
import com.alipay.mobile.fortunealertsdk.dmanager.engine.AlertDataEngineManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless apart from the engine reference, so one instance can serve repeated sync batches for
 * the same engine.
 */
public final class DefaultSyncProcessor implements SyncProcessable {
	private static final String TAG = "DefaultSyncProcessor";
	/**
	 * Must be assigned before processSync meets any module of type "command" or "data", since both
	 * paths read its tag and call into it.
	 */
	public AlertDataEngineManager engine;

	public DefaultSyncProcessor() {

	}

	/**
	 * Handles modules one by one; a module that is skipped or rejected does not stop the later
	 * ones.
	 */
	@Override
	public final void processSync(AlertRequestContext rc, List<JSONObject> moduleList) {
		if (isEmpty(moduleList)) {
			info(TAG, "processSync syncModelList null");
			return;
		}
		info(TAG, "processSync syncModelList=" + moduleList);
		for (JSONObject module : moduleList) {
			// Modules without an "actionModel" object are skipped before any engine call.
			SyncActionModel bean = module.getObject("actionModel", SyncActionModel.class);
			if (bean == null) {
				info(TAG, "handleSyncModel actionModelBean null");
				continue;
			}
			String type = bean.getType();
			if ("command".equals(type)) {
				AlertRequestContext ac = new AlertRequestContext();
				ac.templateName = engine.tag;
				// The command path tags its context with refreshScene -1, the data path below with
				// -2.
				ac.refreshScene = -1;
				ac.refreshType = bean.getCommandType();
				ac.originCardTypeIdList = bean.getCardTypeIds();
				String action = bean.getAction();
				AlertDataEngineSyncEventInfo info = new AlertDataEngineSyncEventInfo(
						"CRUD_CARD", "command",
						bean.getCommandType(), action, bean.getCardTypeIds());
				// The event is dispatched for every command action, but only "update" is followed
				// by postFinish.
				engine.dispatchEvent(ac, info);
				if ("update".equals(action)) {
					engine.postFinish(ac, -1, bean.getCommandType(),
							bean.getCardTypeIds());
				} else {
					info(TAG, "handleSyncTypeCommand not support this actionType," + action);
				}
			} else if ("data".equals(type)) {
				// Every data action edits the cached response, so without a cached template model
				// the module is skipped.
				ResponseStorage cacheData = engine.memoryCache.getResponseStorage();
				ResponsePB res = cacheData == null ? null : cacheData.responsePB;
				if (res == null || res.result == null || res.result.templateModel == null) {
					warn(TAG, "handleSyncTypeData,cache data null");
					continue;
				}
				String action = bean.getAction();
				AlertResponse newRespBean = null;
				AlertRequestContext ac = new AlertRequestContext();
				ac.templateName = engine.tag;
				ac.refreshScene = -2;
				// An action other than add, delete or update dispatches no event and leaves
				// newRespBean null, so the module ends in the "no valid syn" branch.
				if ("add".equals(action)) {
					AlertDataEngineSyncEventInfo info = new AlertDataEngineSyncEventInfo(
							"CRUD_CARD", "data", null,
							"add", extractCardTypeIds(module));
					engine.dispatchEvent(ac, info);
					// Add and delete mark the refresh as "rule", while update marks it as "data".
					ac.refreshType = "rule";
					newRespBean = buildAddResponse(module, bean, cacheData);
				} else if ("delete".equals(action)) {
					AlertDataEngineSyncEventInfo info = new AlertDataEngineSyncEventInfo(
							"CRUD_CARD", "data", null,
							"delete",
							bean == null ? null : bean.getCardTypeIds());
					engine.dispatchEvent(ac, info);
					ac.refreshType = "rule";
					newRespBean = buildDeleteResponse(module, bean, cacheData);
				} else if ("update".equals(action)) {
					AlertDataEngineSyncEventInfo info = new AlertDataEngineSyncEventInfo(
							"CRUD_CARD", "data", null,
							"update", extractCardTypeIds(module));
					engine.dispatchEvent(ac,
							info);
					ac.refreshType = "data";
					newRespBean = buildUpdateResponse(module, cacheData);
				}
				// The success flag comes from the cached response, so a cache whose success is
				// false or null blocks every data sync.
				boolean respValid = newRespBean != null && newRespBean.responsePB != null
						&& newRespBean.responsePB.success != null && newRespBean.responsePB.success.booleanValue()
						&& newRespBean.responsePB.result != null;
				if (respValid) {
					// timeChangedFloors holds card ids, not indexes, so the context receives the
					// ids of the added, deleted or updated cards.
					ac.originCardTypeIdList = new ArrayList<>(newRespBean.responseChangeStatus.timeChangedFloors);
					engine.processRemoteData(ac, newRespBean);
				} else {
					info(TAG, "handleSyncTypeData, no valid syn");
				}
			} else {
				info(TAG, "handleSyncModel not support this syncType," + type);
			}
		}
	}

	/**
	 * Returns null when the sync is older than the cache, when cardModel fails to parse or is
	 * empty, when the index is outside the cell list, or when every synced card is empty or
	 * already present.
	 */
	private static AlertResponse buildAddResponse(JSONObject alertSyncModel, SyncActionModel actionModelBean,
			ResponseStorage cacheData) {
		if (isSyncOlderThanCache(alertSyncModel, cacheData)){
			info(TAG, "handleAdd,syncTimestamp is old than cacheTimestamp,give up this sync");
			return null;
		}
		ResponsePB cacheResponsePB = cacheData.responsePB;
		String cardModelJsonStrFromSyncModel = alertSyncModel.getString("cardModel");
		List<CardModelEntryPB> cardModelListFromSyncModel = null;
		try {
			cardModelListFromSyncModel = JSON.parseArray(cardModelJsonStrFromSyncModel, CardModelEntryPB.class);
		} catch (Exception e) {
		    reportMonitor("BIZ_FORTUNE_ALERT_SDK","SYNC_PARSE_ERROR");
			warn(TAG, "handleAdd fail, parse cardModelListFromSyncModel,exception", e);
		}
		if (isEmpty(cardModelListFromSyncModel)) {
			info(TAG, "handleAdd fail, cardModelListFromSyncModel null");
			return null;
		}
		int startIndex = actionModelBean.getIndex();
		List<String> originCardTypeIdList = cacheResponsePB.result.templateModel.cells;
		if (isEmpty(originCardTypeIdList))
			originCardTypeIdList = new ArrayList<>();
		// The upper bound is inclusive so cards can be appended: with 3 cells, index 3 puts them
		// after the last one.
		if (startIndex < 0 || startIndex > originCardTypeIdList.size()) {
			info(TAG, "handleAdd fail, index out of range," + startIndex);
			return null;
		}
		List<String> cardTypeIdList = new ArrayList<>();
		// Falls back to 0 only when getLong throws.
		Long responseTimestamp = 0L;
		try {
			responseTimestamp = alertSyncModel.getLong("timestamp");
		} catch (Exception e) {
		    reportMonitor("BIZ_FORTUNE_ALERT_SDK","SYNC_PARSE_ERROR");
			warn(TAG, "handleAdd, alertSyncModel getLong timestamp ,exception", e);
		}
		int count = 0;
		AlertResponse newRespBean = new AlertResponse();
		newRespBean.responsePB = copy(cacheResponsePB);
		newRespBean.isBackupsData= cacheData.isBackupsData;
		newRespBean.responseChangeStatus.changeType = 3;
		// Synced cards are numbered from startIndex in the order kept. Example: index 1 and cards
		// [X, A, Y] with A already cached give floors [1, 2] and ids [X, Y].
		for (CardModelEntryPB cardModelEntryPB : cardModelListFromSyncModel) {
			if (cardModelEntryPB != null) {
				String syncCardTypeId = cardModelEntryPB.cardTypeId;
				if (!TextUtils.isEmpty(syncCardTypeId) && !originCardTypeIdList.contains(syncCardTypeId)) {
					cardTypeIdList.add(syncCardTypeId);
					newRespBean.responseChangeStatus.changedFloors.add(startIndex + count);
					newRespBean.responseChangeStatus.timeChangedFloors.add(cardModelEntryPB.cardTypeId);
					count++;
				} else
					info(TAG, "handleAdd, syncCardTypeId is empty or is part of cardTypeIdList,ignore");
			}
		}
		if (cardTypeIdList.isEmpty()) {
			info(TAG, "handleAdd fail, syncCardIdList null");
			return null;
		}
		List<String> newCardTypeIdList = new ArrayList<>(originCardTypeIdList);
		// startIndex lies within 0..cells size, as checked above.
		// Example: cells [A,B,C], index 1, new ids [X,Y] give [A,X,Y,B,C].
		newCardTypeIdList.addAll(startIndex, cardTypeIdList);
		newRespBean.responsePB.result.templateModel.cells = newCardTypeIdList;
		// The whole parsed list is stored, including entries the loop skipped.
		newRespBean.responsePB.result.cardModel = cardModelListFromSyncModel;
		// Add keeps the cache's template timestamp; the sync timestamp is applied to the cards
		// instead.
		newRespBean.responseChangeStatus.templateTimestamp = cacheData.templateTimestamp;
		editRemoteResponseCardTimestamp(newRespBean, responseTimestamp);

		return newRespBean;
	}

	/**
	 * Returns null when the sync is older than the cache, when no ids are given, when the cache
	 * has no cells, or when none of the ids is cached.
	 */
	private static AlertResponse buildDeleteResponse(JSONObject alertSyncModel, SyncActionModel actionModelBean,
			ResponseStorage cacheData) {
		if (isSyncOlderThanCache(alertSyncModel, cacheData)){
			info(TAG, "handleDelete,syncTimestamp is old than cacheTimestamp,give up this sync");
			return null;
		}
		List<String> actionCardTypeIds = actionModelBean.getCardTypeIds();
		if (isEmpty(actionCardTypeIds)) {
			info(TAG, "handleDelete fail, actionCardTypeIds empty");
			return null;
		}
		ResponsePB cacheResponsePB = cacheData.responsePB;
		List<String> originCardTypeIdList = cacheResponsePB.result.templateModel.cells;
		if (isEmpty(originCardTypeIdList)) {
			info(TAG, "handleDelete fail, templateModel.cells empty");
			return null;
		}
		AlertResponse newRespBean = new AlertResponse();
		newRespBean.responsePB = copy(cacheResponsePB);
		newRespBean.isBackupsData= cacheData.isBackupsData;
		newRespBean.responseChangeStatus.changeType = 4;
		List<String> newCardTypeIdList = new ArrayList<>();
		// Floors are indexes in the original cell list, empty entries included, while empty ids
		// are dropped from the new list. Example: cells [A, "", B, C] with delete [B] give floor
		// [2] and cells [A, C].
		for (int i = 0; i < originCardTypeIdList.size(); i++) {
			String cardTypeId = originCardTypeIdList.get(i);
			if (!TextUtils.isEmpty(cardTypeId)) {
				if (actionCardTypeIds.contains(cardTypeId)) {
					newRespBean.responseChangeStatus.changedFloors.add(i);
					newRespBean.responseChangeStatus.timeChangedFloors.add(cardTypeId);
				} else
					newCardTypeIdList.add(cardTypeId);
			}
		}
		if (newRespBean.responseChangeStatus.changedFloors.isEmpty()) {
			info(TAG, "handleDelete fail, no  card to be deleted is in the current cardTypeIdList");
			return null;
		}
		newRespBean.responsePB.result.templateModel.cells = newCardTypeIdList;
		// A delete response carries no card models, only the reduced cell list.
		newRespBean.responsePB.result.cardModel = null;
		newRespBean.responseChangeStatus.templateTimestamp = cacheData.templateTimestamp;
		return newRespBean;
	}

	/**
	 * Unlike add and delete, update has no timestamp check against the cache. It relies on
	 * processSync having already confirmed that the cache, its result and its template model are
	 * present.
	 */
	private static AlertResponse buildUpdateResponse(JSONObject alertSyncModel, ResponseStorage cacheData) {
		ResponsePB cacheResponsePB = cacheData == null ? null : cacheData.responsePB;
		List<String> originCardTypeIdList = cacheResponsePB.result.templateModel.cells;
		if (isEmpty(originCardTypeIdList)) {
			info(TAG, "handleUpdate fail, templateModel.cells empty");
			return null;
		}
		String cardModelJsonStrFromSyncModel = alertSyncModel.getString("cardModel");
		List<CardModelEntryPB> cardModelListFromSyncModel = null;
		try {
			cardModelListFromSyncModel = JSON.parseArray(cardModelJsonStrFromSyncModel, CardModelEntryPB.class);
		} catch (Exception e) {
		    reportMonitor("BIZ_FORTUNE_ALERT_SDK","SYNC_PARSE_ERROR");
			warn(TAG, "handleUpdate fail, parse cardModelListFromSyncModel,exception", e);
		}
		if (isEmpty(cardModelListFromSyncModel)) {
			info(TAG, "handleUpdate fail, cardModelListFromSyncModel empty");
			return null;
		}
		Long responseTimestamp = 0L;
		try {
			responseTimestamp = alertSyncModel.getLong("timestamp");
		} catch (Exception e) {
		    reportMonitor("BIZ_FORTUNE_ALERT_SDK","SYNC_PARSE_ERROR");
			warn(TAG, "handleUpdate, alertSyncModel getLong timestamp ,exception", e);
		}
		AlertResponse newRespBean = new AlertResponse();
		newRespBean.responsePB = copy(cacheResponsePB);
		newRespBean.isBackupsData= cacheData.isBackupsData;
		newRespBean.responseChangeStatus.changeType = 2;
		for (CardModelEntryPB cardModelPb : cardModelListFromSyncModel) {
			if (cardModelPb != null) {
				String cardTypeId = cardModelPb.cardTypeId;
				if (!TextUtils.isEmpty(cardTypeId)) {
					// indexOf gives the first matching cell. Example: cells [A, B, C] with sync
					// [C, X] give floor [2] and id [C]; X is ignored.
					int index = originCardTypeIdList.indexOf(cardTypeId);
					if (index >= 0) {
						newRespBean.responseChangeStatus.changedFloors.add(index);
						newRespBean.responseChangeStatus.timeChangedFloors.add(cardTypeId);
					}
				}
			}
		}
		if (newRespBean.responseChangeStatus.changedFloors.isEmpty()) {
			info(TAG, "handleUpdate fail, no card to be updated is in the current cardTypeIdList");
			return null;
		}
		// Clearing templateModel leaves the cell order alone, so the response carries only
		// replacement card models and sets no template timestamp.
		newRespBean.responsePB.result.templateModel = null;
		newRespBean.responsePB.result.cardModel = cardModelListFromSyncModel;
		editRemoteResponseCardTimestamp(newRespBean, responseTimestamp);
		return newRespBean;
	}

	/**
	 * Treats a missing or unreadable sync timestamp, and a missing cache timestamp, as 0. Only
	 * strictly older counts, so sync 100 against cache 100 is applied, while a null sync timestamp
	 * against cache 5 is rejected.
	 */
	private static boolean isSyncOlderThanCache(JSONObject alertSyncModel, ResponseStorage cacheData){
		Long responseTimestamp = null;
		try {
			responseTimestamp = alertSyncModel.getLong("timestamp");
		} catch (Exception e) {
			reportMonitor("BIZ_FORTUNE_ALERT_SDK","SYNC_PARSE_ERROR");
			warn(TAG, "isSyncTimeOldThanCache? alertSyncModel getLong timestamp ,exception", e);
		}
		Long cacheTimestamp = cacheData.templateTimestamp;
		boolean isOld = (responseTimestamp != null ? responseTimestamp.longValue():0) < (cacheTimestamp != null ? cacheTimestamp.longValue() : 0);
		return isOld;
	}

	/**
	 * Collects card ids in list order without filtering, for event info only. Returns null for a
	 * null module, an empty list, or a parse failure.
	 */
	private static List<String> extractCardTypeIds(JSONObject alertSyncModel) {
		if (alertSyncModel == null)
			return null;
		String cardModelStrFromSyncModel = alertSyncModel.getString("cardModel");
		try {
			List<CardModelEntryPB> cardModelListFromSyncModel = JSON.parseArray(cardModelStrFromSyncModel,
					CardModelEntryPB.class);
			if (!isEmpty(cardModelListFromSyncModel)) {
				List<String> newCardTypeIdList = new ArrayList<String>();
				for (CardModelEntryPB cardModelEntryPB : cardModelListFromSyncModel)
					newCardTypeIdList.add(cardModelEntryPB.cardTypeId);
				return newCardTypeIdList;
			}
		} catch (Exception e) {
			warn(TAG, "handleUpdate fail, parse cardModelListFromSyncModel,exception", e);
		}
		return null;
	}
}
