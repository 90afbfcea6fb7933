/*
 * Reads app and stage data from the adapter service, which ServiceHelper supplies anew on each
 * call. Every lookup returns null when that service is unavailable. Stage results are stamped with
 * the caller's user id, and stage info carries its child app list serialized as a JSON string.
 */
package com.alipay.mobile.framework.service.ext.openplatform.persist;

import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;
import com.alipay.mobile.framework.service.ext.openplatform.domain.AppEntity;
import com.alipay.mobile.framework.service.ext.openplatform.domain.StageInfoEntity;
import com.alipay.mobile.framework.service.ext.openplatform.domain.StageViewEntity;
import com.alipay.mobile.framework.service.ext.openplatform.service.OpenplatformAdapterService;

import java.util.List;

/**
 * 应用数据访问对象
 * 
 * 
 */
public class AllAppInfoDao {
	public static final String DEFAULT_USER = "0";
	public static final String NO_USER = "-1";
	private OpenplatformAdapterService getAdapterService() {
		return ServiceHelper.openplatformAdapterService();
	}
	
	public List<AppEntity> getAppEntities() {
		OpenplatformAdapterService service = getAdapterService();
		if (service == null) {
			return null;
		}
		return service.getPreAppEntities();
	}

	/**
	 * The entity is built before the service check, so a missing service discards it and returns
	 * null; userId and stageCode are stored as given.
	 */
	public StageInfoEntity getStageInfoDao(String userId, String stageCode) {
		StageInfoEntity entity = new StageInfoEntity();
		entity.setUserId(userId);
		entity.setStageCode(stageCode);
		OpenplatformAdapterService service = getAdapterService();
		if (service == null) {
			return null;
		}
		// fastjson turns the list into a JSON array string; a null list becomes the text null.
		entity.setAppStageShow(JSONArray.toJSONString(service.getPreAppShowByParentStage(stageCode)));
		return entity;
	}

	public StageViewEntity getStageViewBySecStage(String userId, String secStageCode) {
		OpenplatformAdapterService service = getAdapterService();
		if (service == null) {
			return null;
		}
		StageViewEntity entity = service.getPreStageViewBySecStage(secStageCode);
        // The service may return null, so the user id is set only on an entity it found.
        if (entity != null) {
    		entity.setUserId(userId);
        }
        return entity;
	}

	public List<StageViewEntity> getStageViewEntitys(String userId, String stageCode) {
		OpenplatformAdapterService service = getAdapterService();
		if (service == null) {
			return null;
		}
		List<StageViewEntity> svs = service.getPreStageViewsByParentStage(stageCode);
		// A null or empty list is returned unchanged; otherwise each entity is given the user id
		// in place.
		if (svs != null && !svs.isEmpty()) {
			for (StageViewEntity se : svs) {
				se.setUserId(userId);
			}
		}
		return svs;
	}

}
