/*
 * Singleton that holds the egg configurations stored under egg_config_list_pb and matches chat
 * text or business tags against them. Construction parses the stored JSON list. prepareEggData
 * then builds per-eggId regex maps for keywords and tags, builds one EggEffectGroup per config,
 * and queues downloads of any images missing from disk. getEggEffectGroupByKeyword dispatches on
 * the egg type set through setEggTyle to the content or business matcher. Each matcher scans
 * configs in list order, reports an exposure event for the first hit and returns its group.
 */
package com.alipay.mobile.egg.chatapp;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.egg.EggEffect;
import com.alipay.mobile.egg.EggEffectGroup;
import com.alipay.mobile.egg.util.EggHelper;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobilechat.biz.outservice.rpc.pb.EggConfigPB;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class EggMgr {
	public static final String TAG = EggMgr.class.getSimpleName();

	private static EggMgr sInstance = null;

	private List<EggConfigPB> mEggDataModelList = null;

	/**
	 * Keyed by eggId; a later config with the same eggId replaces the earlier entry.
	 */
	private HashMap<String, EggEffectGroup> mEggEffectMap;

	/**
	 * Holds entries only for configs whose keyword (content map) or tag (business map) is
	 * non-null, keyed by eggId.
	 */
	private HashMap<String, Pattern> mContentPatternMap;

	private HashMap<String, Pattern> mBusinessPatternMap;

	/**
	 * Null until setEggTyle is called; while it is null, getEggEffectGroupByKeyword returns null.
	 */
	private EggType eggType;

	public static enum EggType {
		CONTENT,
		BIZ
	}

	public EggMgr() {
		this.mEggDataModelList = new ArrayList<EggConfigPB>();
		initEggData();
	}

	private void createEggEffectMap() {
		mEggEffectMap = new HashMap<String, EggEffectGroup>();
		for (EggConfigPB eggDataModel : this.mEggDataModelList) {
			EggEffectGroup group = null;
			group = getEffectGroup(eggDataModel);
			mEggEffectMap.put(eggDataModel.eggId, group);
		}
	}

	private void createPatternMap() {
		mContentPatternMap = new HashMap<String, Pattern>();
		mBusinessPatternMap = new HashMap<String, Pattern>();
		for (EggConfigPB eggDataModel : this.mEggDataModelList) {
			String keyword = eggDataModel.keyword;
			String tag = eggDataModel.tag;
			if (keyword != null) {
				StringBuilder patternString = new StringBuilder();
				patternString.append('(');
				// Wraps the keyword as a regex: keyword "abc" gives "(.*abc|", and the trailing
				// '|' is then replaced, leaving "(.*abc)". The keyword is not quoted, so regex
				// characters in it keep their meaning, and Pattern.compile throws on invalid
				// syntax.
				patternString.append(".*").append(keyword).append("|");
				patternString.replace(patternString.length() - 1,
						patternString.length(), ")");
				mContentPatternMap.put(eggDataModel.eggId,
						Pattern.compile(patternString.toString()));
			}
			if (tag != null) {
				StringBuilder patternString = new StringBuilder();
				patternString.append('(');
				// Same wrapping for the tag, stored in the business map.
				patternString.append(".*").append(tag).append("|");
				patternString.replace(patternString.length() - 1,
						patternString.length(), ")");
				mBusinessPatternMap.put(eggDataModel.eggId,
						Pattern.compile(patternString.toString()));
			}
		}
	}

	/**
	 * 销毁EggsMgr
	 */
	public static synchronized void destroyInstance() {
		// The next getInstance builds a fresh manager from the stored config.
		sInstance = null;
	}

	private void downloadFile(EggConfigPB eggConfigPB) {
		APFileReq req = new APFileReq();
		// The image is saved under the path EggHelper derives from resourceId, which is the same
		// path downloadImage checks before calling here.
		req.setCloudId(eggConfigPB.resourceId);
		String path = EggHelper.getEggImagePath(eggConfigPB.resourceId);
		req.setSavePath(path);
		// The callbacks only log. A failed download leaves the file absent, so the next
		// downloadImage call requests it again.
		fileService.downLoad(req, new APFileDownCallback() {

			@Override
			public void onDownloadStart(APMultimediaTaskModel taskModel) {
				LoggerFactory.getTraceLogger().warn("EggMgr", "onDownloadStart");
			}

			@Override
			public void onDownloadProgress(APMultimediaTaskModel taskModel,
					int percentage, long totoalSize, long downloadSize) {
                // doNothing
			}

			@Override
			public void onDownloadError(APMultimediaTaskModel taskModel,
					APFileDownloadRsp rsp) {
				LoggerFactory.getTraceLogger().warn("EggMgr",
						"onDownloadError:" + rsp);
			}

			@Override
			public void onDownloadFinished(APMultimediaTaskModel taskModel,
					APFileDownloadRsp rsp) {
				LoggerFactory.getTraceLogger().warn("EggMgr",
						"onDownloadFinished:" + rsp);
			}

			@Override
			public void onDownloadBatchProgress(
					APMultimediaTaskModel taskModel, int batchIndex,
					int batchTotalNum, long progress, long total) {
				// doNothing
			}

		}, "beehive_egg");
	}

	private void downloadImage() {
		TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent
				.getInstance()
				.getMicroApplicationContext()
				.findServiceByInterface(
						TaskScheduleService.class.getName());
		// Runs on a parallel executor and checks every config, not just a matched one, requesting
		// each image not yet on disk.
		taskScheduleService.parallelExecute(new Runnable() {
			@Override
			public void run() {
				for (EggConfigPB eggConfigPB : mEggDataModelList) {
					String filePath = EggHelper
							.getEggImagePath(eggConfigPB.resourceId);
					if (!EggHelper.fileIsExists(filePath)) {
						downloadFile(eggConfigPB);
					}
				}
			}
		}, "eggCheckIconExistsTask");
	}

	private EggEffectGroup getEffectGroup(EggConfigPB eggDataModel) {
		EggEffectGroup group = null;
		// eggId must parse as a decimal int; otherwise NumberFormatException is thrown, which
		// initEggData catches and logs.
		group = new EggEffectGroup(Integer.parseInt(eggDataModel.eggId));
		EggEffect eggEffect = new EggEffect(
				EggHelper.getEggImagePath(eggDataModel.resourceId), true);
		eggEffect.resourceId = eggDataModel.resourceId;
		// One 2500 ms effect inside a 5000 ms group, with a 2 s gap.
		eggEffect.setDuration(2500);
		group.addEggEffect(eggEffect);
		group.setEffectGap(2);
		group.setEffectDuration(5000);
		// 动画运营生效时间
		group.setStartTime(new Date(eggDataModel.startTime));
		// 动画运营失效时间
		group.setEndTime(new Date(eggDataModel.expireTime));
		// The type later selects which of two tracking ids the matchers report.
		group.type = eggDataModel.type;
		group.url = eggDataModel.url;
		return group;
	}

	/**
	 * 获取EggsMgr
	 * 
	 * @return 单例实例
	 */
	public static synchronized EggMgr getInstance() {
		if (sInstance == null) {
			sInstance = new EggMgr();
		}
		return sInstance;
	}

	public static synchronized boolean hasInstance() {
		return sInstance != null;
	}

	/**
	 * Field initializers run before the constructor body, so fileService is set before initEggData
	 * can reach downloadFile.
	 */
	private MultimediaFileService fileService = (MultimediaFileService) LauncherApplicationAgent
			.getInstance().getMicroApplicationContext()
			.getExtServiceByInterface(MultimediaFileService.class.getName());

	private void initEggData() {
		String str = EggHelper.getString("egg_config_list_pb");
		if (!StringUtils.isEmpty(str)) {
			try {
				// The list is cleared before parsing, so if parsing fails it stays empty and no
				// maps are built.
				this.mEggDataModelList.clear();
				this.mEggDataModelList.addAll(JSON.parseObject(str,
						new TypeReference<List<EggConfigPB>>() {
						}));
				prepareEggData();
				LoggerFactory.getTraceLogger().warn(TAG, "initEggData:" + str);
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().warn(TAG, e);
			}
		}
	}

	/**
	 * 通过关键字匹配获取动画
	 */
	public EggEffectGroup getEggEffectGroupByKeyword(String keyword) {
		EggEffectGroup group = null;
		if (!TextUtils.isEmpty(keyword)) {
			if (getEggType() == EggType.CONTENT) {
				// Content is cut to its first 100 characters before matching, so a keyword that
				// appears only after that point is not found.
				if (keyword.length() > 100) {
					keyword = keyword.substring(0, 100);
				}
				group = parseFirstMatchEffectGroupByContent(keyword);
			} else if (getEggType() == EggType.BIZ) {
				group = parseFirstMatchEffectGroupByBusiness(keyword);
			}
			// 下载图片
			if (group != null) {
				// Any hit re-queues the image check for all configs.
				downloadImage();
			}
		}
		return group;
	}

	public EggType getEggType() {
		return eggType;
	}

	@SuppressLint("DefaultLocale")
	public EggEffectGroup parseFirstMatchEffectGroupByBusiness(String businessId) {
		EggEffectGroup group = null;
		String eggConfigKey = null;
		if (TextUtils.isEmpty(businessId)) {
			return group;
		}
		// The input is lowercased before matching, while config tags and keywords are used as
		// stored.
		String str = businessId.toLowerCase();
		for (EggConfigPB eggDataModel : this.mEggDataModelList) {
			String sKey = eggDataModel.tag;
			if (sKey != null) {
				Pattern pattern = mBusinessPatternMap.get(eggDataModel.eggId);
				// find() with the leading .* lets the tag appear anywhere in the input; for
				// example, tag "gift" matches "mygift123".
				if (pattern.matcher(str).find()) {
					eggConfigKey = eggDataModel.eggId;
				} else {
					eggConfigKey = null;
				}
				if (!TextUtils.isEmpty(eggConfigKey)) {
					// Unlike the content matcher, this path checks no time window and does not set
					// the group's eggDataModel.
					group = mEggEffectMap.get(eggDataModel.eggId);
					String eggType = eggDataModel.type;
					// Config type "1" selects the first tracking id; any other type selects the
					// second.
					String spmId = "1"
							.equals(eggType) ? "a21.b2135.c8605"
							: "a21.b2135.c8604.d15302";
					Map<String, String> params = new HashMap<String, String>();
					params.put("keyword", eggDataModel.tag);
					params.put("name", eggDataModel.eggName);
					SpmTracker.expose(
							LauncherApplicationAgent
									.getInstance()
									.getMicroApplicationContext()
									.getTopActivity().get(), spmId,
							"SocialChat", params);
					return group;
				}
			}
		}
		return group;
	}

	@SuppressLint("DefaultLocale")
	public EggEffectGroup parseFirstMatchEffectGroupByContent(String content) {
		EggEffectGroup group = null;
		String eggConfigKey = null;
		if (TextUtils.isEmpty(content)) {
			return group;
		}
		String str = content.toLowerCase();
		for (EggConfigPB eggDataModel : this.mEggDataModelList) {
			String sKey = eggDataModel.keyword;
			if (sKey != null) {
				Pattern pattern = mContentPatternMap.get(eggDataModel.eggId);
				if (pattern.matcher(str).find()) {
					eggConfigKey = eggDataModel.eggId;
				} else {
					eggConfigKey = null;
				}
				if (!TextUtils.isEmpty(eggConfigKey)) {
					EggEffectGroup matchedGroup = mEggEffectMap.get(eggDataModel.eggId);
					// When EggHelper.isAtTime rejects the group, the scan moves on to the next
					// config instead of returning.
					if (EggHelper.isAtTime(matchedGroup)) {
						String eggType = eggDataModel.type;
						String spmId = "1".equals(eggType) ? "a21.b2135.c8605"
								: "a21.b2135.c8604.d15302";
						Map<String, String> params = new HashMap<String, String>();
						params.put("keyword", eggDataModel.keyword);
						params.put("name", eggDataModel.eggName);
						SpmTracker.expose(LauncherApplicationAgent
								.getInstance().getMicroApplicationContext()
								.getTopActivity().get(), spmId, "SocialChat",
								params);
						// Writes the config onto the shared group cached in mEggEffectMap, so
						// every holder of that group sees it.
						matchedGroup.eggDataModel = eggDataModel;
						return matchedGroup;
					}
				}
			}
		}
		return group;
	}

	public void prepareEggData() {
		// An empty or missing list returns before any map is built, leaving the map fields null.
		if (this.mEggDataModelList == null || this.mEggDataModelList.size() <= 0) {
			return;
		}
		// Both patterns and effect groups must exist before the matchers run, because the matchers
		// look up each config's eggId in both maps.
		createPatternMap();
		createEggEffectMap();
		downloadImage();
		LoggerFactory.getTraceLogger().warn(TAG,"prepareEggData end" + mEggDataModelList);
	}

	public void setEggTyle(EggType eggType) {
		this.eggType = eggType;
	}

}
