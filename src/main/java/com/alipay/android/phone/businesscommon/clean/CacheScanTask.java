/*
 * Scans and cleans caches for the CleanUI screen, reading and writing many CleanUI fields as
 * shared state. It queries chat cache entries, maps their business ids to contact names and
 * measures the message box file. It then deletes expired caches, multimedia caches when config
 * allows (sparing a whitelist) and timeline caches, adding the freed bytes to cleanedSize. Each
 * stage has its own catch, so one failure does not stop the later stages. After refreshing sizes
 * it posts CacheScanFinishTask and, on a deep clean, logs a before/after size behaviour event and
 * clears cleanTask.
 */
package com.alipay.android.phone.businesscommon.clean;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;

import com.alipay.android.phone.businesscommon.clean.api.CacheCleanerUtil;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaCacheService;
import com.alipay.android.phone.mobilecommon.multimedia.api.cache.APCacheParams;
import com.alipay.android.phone.mobilecommon.multimedia.api.cache.APCacheResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.util.MultiCleanTag;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Scans chat caches and removes expired, multimedia and timeline caches, adding the freed bytes to
 * cleanedSize. It then posts CacheScanFinishTask and reports sizes.
 */
final class CacheScanTask implements Runnable {
	/**
	 * The screen this task reads and mutates at every stage: cacheResults, cacheKeys, cacheInfos,
	 * socialInfos, cleanedSize, sizePair and cleanTask.
	 */
	final CleanUI cleanUi;

	CacheScanTask(CleanUI ui) {
		cleanUi = ui;
	}

	@Override
	public final void run() {
		CleanUITask task;
		try {
			// When cleaning is not allowed, message 100 goes to the UI handler and the run ends
			// here, before any scan or delete, and no CacheScanFinishTask is posted.
			if (!CacheCleanerUtil.canClean()) {
				cleanUi.handler.sendEmptyMessage(100);
				return;
			}
			// Total size before cleaning; a new CleanUITask keeps it as originalSize, which the
			// behaviour event reports as the size before the clean.
			long diskCacheSize = CacheCleanerUtil.getAlipaySize();
			// A pending deep-clean task is reused so its earlier originalSize survives; otherwise
			// a fresh task records the current size. isDeepClean is only set later, by the
			// whitelist stage.
			if (cleanUi.cleanTask != null && cleanUi.cleanTask.isDeepClean) {
				task = cleanUi.cleanTask;
			} else {
				task = new CleanUITask(String.valueOf(diskCacheSize));
				cleanUi.cleanTask = task;
			}

			APCacheParams params = new APCacheParams();
			params.cleanTypes = 86;// 查询个人和群聊的缓存内容
			// Only entries whose key starts with the personal or group prefix go into
			// cacheResults, and empty keys are skipped; a key matching both prefixes is added
			// twice.
			cleanUi.cacheInfos = cleanUi.multimediaCacheService
					.queryCacheInfos(params, null);

			LoggerFactory.getTraceLogger().info("CleanUI", "ID_PERSONAL_PREFIX="
					+ MultiCleanTag.ID_PERSONAL_PREFIX);
			LoggerFactory.getTraceLogger().info("CleanUI",
					"ID_GROUP_PREFIX=" + MultiCleanTag.ID_GROUP_PREFIX);

			if (cleanUi.cacheInfos != null) {
				for (Map.Entry<String, APCacheResult> entry : cleanUi.cacheInfos
						.entrySet()) {
					String key = entry.getKey();
					if (TextUtils.isEmpty(key)) {
						continue;
					}
					LoggerFactory.getTraceLogger().info("CleanUI",
							"key = " + key + ",value = " + entry.getValue());
					if (key.startsWith(MultiCleanTag.ID_PERSONAL_PREFIX)) {
						cleanUi.cacheResults.add(entry.getValue());
					}
					if (key.startsWith(MultiCleanTag.ID_GROUP_PREFIX)) {
						cleanUi.cacheResults.add(entry.getValue());
					}
				}
			}
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error("CleanUI", e);
		}

		// 更新详情列表
		CleanUI.updateCacheDetails(cleanUi);
		// The header icon is shown only when the config value equals "true" in any letter case.
		String showIcon = cleanUi.configService
				.getConfig("config_key_clean_ui_head_icon");
		if (!TextUtils.isEmpty(showIcon) && "true".equalsIgnoreCase(showIcon)) {
			CleanUI.showHeadIcon(cleanUi);
		}

		// messageboxSize starts as the message box file length but is zeroed when a limit is set
		// (not -1) and the length is at or below it: with a limit of 2048, a length of 1500
		// becomes 0 and 3000 stays 3000.
		File shareFile = CleanUI.getMessageBoxFile(cleanUi);
		CleanUI.sizeMap.put("messageboxSize",Long.valueOf(shareFile.length()));
		long limit = CleanUI.getMessageBoxLimit(cleanUi);
		if (limit != -1 && CleanUI.sizeMap.get("messageboxSize") <= limit) {
			CleanUI.sizeMap.put("messageboxSize", Long.valueOf(0L));
		}

		// Business ids are collected in cacheResults order; cacheKeys feeds both the contact
		// lookup here and the multimedia whitelist below, which spares these chat caches from the
		// deep clean.
		try {
			// 收集缓存对应的业务id
			for (int ii = 0; ii < cleanUi.cacheResults.size(); ++ii) {
				cleanUi.cacheKeys.add(cleanUi.cacheResults.get(ii).businessId);
			}
			SocialSdkContactService contactService = (SocialSdkContactService) cleanUi.mMicroApplicationContext
					.findServiceByInterface(SocialSdkContactService.class
							.getName());
			// fillSocialNames runs only when the lookup returns a non-null result.
			cleanUi.socialInfos = contactService
					.getSocialBaseInfoByIds(cleanUi.cacheKeys);
			if (cleanUi.socialInfos != null) {
				LoggerFactory.getTraceLogger().info("CleanUI",
						"socialInfos size = " + cleanUi.socialInfos.size());
				CleanUI.fillSocialNames(cleanUi, cleanUi.cacheInfos);
			}

		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error("CleanUI", e);
		}
		try {

			// deleteExpiredCache returns the number of freed bytes.
			long expiredSpace = cleanUi.multimediaCacheService
					.deleteExpiredCache();
			LoggerFactory.getTraceLogger().info("CleanUI",
					"expiredSpace = " + expiredSpace);
			// cleanedSize accumulates the expired, multimedia and timeline deletions of this
			// pass.
			cleanUi.cleanedSize += expiredSpace;

		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error("CleanUI", e);
		}

		if (cleanUi.configService == null) {
			cleanUi.configService = (ConfigService) LauncherApplicationAgent
					.getInstance().getMicroApplicationContext()
					.findServiceByInterface(ConfigService.class.getName());
		}
		String configDataString = cleanUi.configService
				.getConfig("config_key_multimedia_whitelist");
		// The config is JSON with an "allow" string and a "whitelist" array. Empty config skips
		// the whole multimedia stage and leaves isDeepClean as it was; a missing "allow" or
		// "whitelist" key throws into the catch below.
		if (!TextUtils.isEmpty(configDataString)) {
			try {
				JSONObject configData = new JSONObject(configDataString);

				File baseDirectory = new File(
						Environment.getExternalStorageDirectory(), "alipay");
				File multimediaDirectory = new File(baseDirectory, "multimedia");

				long multimediaSize = 0;
				String allow = configData.getString("allow");
				LoggerFactory
						.getTraceLogger()
						.debug("CleanUI",
								"deepCleaning allow clean multimedia cache = "
										+ allow);
				// The labeled block lets a missing MultimediaCacheService exit early with
				// multimediaSize 0, so no before/after pair is stored, yet isDeepClean is still
				// set below.
				allowClean: if ("true".equalsIgnoreCase(allow)) {
					multimediaSize = CacheCleanerUtil
							.getFileSize(multimediaDirectory);

					MultimediaCacheService multimediaCacheService = (MultimediaCacheService) LauncherApplicationAgent
							.getInstance().getMicroApplicationContext()
							.findServiceByInterface(
									MultimediaCacheService.class.getName());
					if (multimediaCacheService == null) {
						multimediaSize = 0;
						break allowClean;
					}
					// The whitelist gathers fixed ids, the user's own avatar id when a user id
					// exists, every chat business id and the config entries; the HashSet drops
					// duplicates.
					Set<String> whitelist = new HashSet<String>();
					whitelist.add("FRW.PREDL");
					if(!TextUtils.isEmpty(CleanUI.getCurrentUserId())){
						whitelist.add("social_icon_" + CleanUI.getCurrentUserId()); // 用户自己的头像
					}
					whitelist.add("wallet_home");
					whitelist.add("O2O_TPL");
					if (cleanUi.cacheKeys != null && cleanUi.cacheKeys.size() > 0) {
						final int keywhitesize = cleanUi.cacheKeys.size();
						for (int ii = 0; ii < keywhitesize; ++ii) {
							whitelist.add(cleanUi.cacheKeys.get(ii));
						}
					}
					JSONArray whitelistJsonArray = configData
							.getJSONArray("whitelist");
					List<String> whitelistFromConfig = null;
					if (whitelistJsonArray != null
							&& whitelistJsonArray.length() > 0) {
						final int whitesize = whitelistJsonArray.length();
						whitelistFromConfig = new ArrayList<String>(whitesize);
						for (int ii = 0; ii < whitesize; ++ii) {
							// Each array element is cast to String; a non-string element throws
							// and lands in the catch, so deleteCache is never reached.
							whitelistFromConfig.add((String) whitelistJsonArray
									.get(ii));
						}
					}

					if (whitelistFromConfig != null
							&& whitelistFromConfig.size() > 0) {
						final int size = whitelistFromConfig.size();
						if (size > 0) {
							for (int i = 0; i < size; ++i) {
								whitelist.add(whitelistFromConfig.get(i));
							}
						}
					}
					LoggerFactory
							.getTraceLogger()
							.debug("CleanUI",
									"deepCleaning clean multimedia white list = "
											+ whitelist.toString());

					// The returned byte count joins cleanedSize.
					long size = multimediaCacheService.deleteCache(whitelist,
							Integer.MAX_VALUE, "SETTING_CLEAN_CACHE");

					LoggerFactory.getTraceLogger().debug("CleanUI",
							"deepCleaning delete multimedia size = " + size);
					cleanUi.cleanedSize += size;
				}
				// Reaching this point without an exception marks the task deep, even when "allow"
				// is not "true"; this flag later decides whether the behaviour event is logged.
				if (cleanUi.cleanTask != null) {
					cleanUi.cleanTask.isDeepClean = true;
				}
				// The directory is measured again after deletion; sizePair holds the before and
				// after sizes only when the before size was positive, for example 50 MB before and
				// 12 MB after.
				if (multimediaSize > 0) {
					long multimediaSize2 = CacheCleanerUtil
							.getFileSize(multimediaDirectory);
					cleanUi.sizePair = new Pair<Long, Long>(multimediaSize,
							multimediaSize2); // 设置multimedia cache的before和after
				}
			} catch (Throwable e) {
				LoggerFactory.getTraceLogger().error("CleanUI",
						"deepCleaning throw exception", e);
				// Any failure in this stage clears isDeepClean, so no event is logged for this
				// run.
				if (cleanUi.cleanTask != null) {
					cleanUi.cleanTask.isDeepClean = false;
				}
			}
		}

		try {

			// The 100 ms pause comes before the timeline deletion; an interrupt lands in the catch
			// and skips that deletion.
			Thread.sleep(100);
			APCacheParams params2 = new APCacheParams();
			params2.businessId = MultiCleanTag.ID_TIMELINE;
			long delTimelineSize = cleanUi.multimediaCacheService.deleteCache(
					params2, null);
			LoggerFactory.getTraceLogger().info("CleanUI",
					"delTimelineSize = " + delTimelineSize);
			cleanUi.cleanedSize += delTimelineSize;
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error("CleanUI", e);
		}
		// 刷新大小后通知界面
		CleanUI.refreshSizes(cleanUi);
		// The finish task is posted to the handler after refreshSizes, so it sees the updated
		// sizes.
		cleanUi.handler.post(new CacheScanFinishTask(this));
		//打点提交
		if(cleanUi.cleanTask != null && cleanUi.cleanTask.isDeepClean) {
			// The event pairs originalSize, from task creation, with alipaySize as the final size;
			// the multimedia pair is added only when sizePair is set, otherwise the trace shows 0
			// and 0. Clearing cleanTask makes the next scan create a fresh task.
			task = cleanUi.cleanTask;
			String finalSize = String.valueOf(cleanUi.alipaySize);
			Pair<Long, Long> sizePair = cleanUi.sizePair;
			Behavor behavor = new Behavor();
			behavor.setSeedID("AutomaticCleaning");
			behavor.setBehaviourPro("StorageCleanMonitor");
			behavor.addExtParam("originalSize", task.originalSize);
			behavor.addExtParam("finalSize", finalSize);
			long multimedia_before = 0;
			long multimedia_after = 0;
			if(sizePair != null){
				multimedia_before = sizePair.first;
				multimedia_after = sizePair.second;
				behavor.addExtParam("multimedia_before", String.valueOf(multimedia_before));
				behavor.addExtParam("multimedia_after", String.valueOf(multimedia_after));
			}
			LoggerFactory.getBehavorLogger().event(null, behavor);
			LoggerFactory.getTraceLogger().debug("CleanUI", "SpmMonitor log sizeBeforeClean = "
					+ task.originalSize + " sizeAfterClean = " + finalSize + " multimediaBefore =" + multimedia_before + " multimediaAfter =" + multimedia_after + " isDeepClean = " + task.isDeepClean);
			cleanUi.cleanTask = null;
		}
	}
}
