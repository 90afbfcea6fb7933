/*
 * Activity that measures how much storage the app uses and shows it as a pie chart split into
 * cache, chat, emoji, message box and other, with buttons for cleaning each part. onCreate binds
 * views and services, then schedules CacheScanTask in the background. Static helpers that take the
 * activity as an argument (refreshSizes, updateCacheDetails, showHeadIcon, fillSocialNames,
 * computeChatSize) write their results into the static sizeMap and chatInfos. refreshDetails then
 * reads sizeMap back into the views, using 0 for any missing key. Whenever sizes are unusable or
 * storage is unavailable, message 100 on the main-looper handler shows a toast and closes the
 * screen.
 */
package com.alipay.android.phone.businesscommon.clean;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.phone.businesscommon.clean.api.CacheCleanerUtil;
import com.alipay.android.phone.businesscommon.clean.info.ChatInfo;
import com.alipay.android.phone.businesscommon.clean.ui.PieView;
import com.alipay.android.phone.businesscommon.language.R;
import com.alipay.android.phone.lottie.LottieAnimationView;
import com.alipay.android.phone.messageboxstatic.api.MsgboxInfoService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaCacheService;
import com.alipay.android.phone.mobilecommon.multimedia.api.cache.APCacheParams;
import com.alipay.android.phone.mobilecommon.multimedia.api.cache.APCacheResult;
import com.alipay.mobile.antui.basic.AUProcessButton;
import com.alipay.mobile.antui.dialog.AUActionSheet;
import com.alipay.mobile.antui.tablelist.AUDoubleTitleListItem;
import com.alipay.mobile.antui.utils.AULottieFileUtils;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.cleancache.CacheCleanerService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.emotion.manager.EmotionDataManager;
import com.alipay.mobile.emotion.util.CacheHelper;
import com.alipay.mobile.emotion.util.MagicZipFileReader;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.personalbase.model.SocialBaseInfo;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Implements Handler.Callback so the handler built in onCreate routes its messages to
 * handleMessage.
 */
public class CleanUI extends BaseActivity implements Handler.Callback{

	/**
	 * Static, so it is shared across instances. onCreate replaces it, fillSocialNames fills and
	 * re-sorts it under the class lock, and onDestroy clears it under the same lock.
	 */
	static ArrayList<ChatInfo> chatInfos;
	/**
	 * Set in onDestroy. fillSocialNames checks it so no entries are added after the screen is gone.
	 */
	volatile boolean stopped = false;
	/**
	 * Lets onResume skip its first call, which comes right after onCreate; only later resumes
	 * refresh the details.
	 */
	private boolean firstResume = true;
	
	/**
	 * 总大小
	 */
	long totalSize = 0;
	
	/**
	 * 支付宝占用大小
	 */
	long alipaySize = 0;
	
	/**
	 * 深度清理累计清除的大小
	 */
	long cleanedSize = 0;
	
	/**
	 * 仅存放采集到的缓存大小信息
	 */
	static Map<String, Long> sizeMap = new ConcurrentHashMap<String, Long>();
	
	/**
	 * 应用缓存目录
	 */
	File cacheDir;
	
	/**
	 * 开放平台下载目录
	 */
	File downloadDir;
	
	Map<String,APCacheResult> cacheInfos;
	/**
	 * Holds the last "social_icon_" query result, set by showHeadIcon and by
	 * deleteCacheFiles.
	 */
	Map<String,APCacheResult> socialIconCaches;
	
	/**
	 * 外部缓存
	 */
	File externalCacheDir;
	
	/**
	 * Http缓存
	 */
	File httpCacheDir;
	
	/**
	 * Looked up by interface name in onCreate; configService is resolved lazily by
	 * updateCacheDetails or deleteCacheFiles, whichever runs first.
	 */
	CacheCleanerService cacheCleanerService;
	SchemeService schemeService;
	MsgboxInfoService msgboxInfoService;
	MultimediaCacheService multimediaCacheService;
	ConfigService configService;
	/**
	 * Built in onCreate on the main looper, so message 100 sent from any thread is handled by
	 * handleMessage on the UI thread.
	 */
	Handler handler;
	
	ArrayList<String> cacheKeys;
	ArrayList<APCacheResult> cacheResults;
	/**
	 * Its keys are looked up in the multimedia query map by fillSocialNames, which iterates it
	 * without a null check, so it must be filled before that call.
	 */
	HashMap<String, SocialBaseInfo> socialInfos;
	
	Pair<Long, Long> sizePair;
	
	CleanUITask cleanTask;
	
	/**
	 * 扫描缓存大小的任务
	 */
	Runnable scanRunnable = new CacheScanTask(this);
	
	AdapterView.OnItemClickListener chatItemClickListener;
	AdapterView.OnItemClickListener messageBoxItemClickListener;
	
	AUActionSheet actionSheet;
	/**
	 * Disabled in onCreate; refreshDetails enables it only when cacheSize in sizeMap is non-zero.
	 */
	AUProcessButton cleanCacheButton;
	
	/**
	 * UI控件
	 */
   private PieView pieView;
   private LottieAnimationView loadingView;
   private AUDoubleTitleListItem chatDataItem;
   private AUDoubleTitleListItem messageBoxItem;
   private AUDoubleTitleListItem emojiItem;
   private ImageView cacheIcon;
   
   private ImageView messageBoxIcon;
   private ImageView chatIcon;
   private ImageView otherIcon;
   private ImageView emojiIcon;
   
   private TextView cacheName;
   private TextView messageBoxName;
   private TextView chatName;
   private TextView otherName;
   private TextView emojiName;
   
   private TextView cacheSize;
   private TextView messageBoxSize;
   private TextView chatSize;
   private TextView otherSize;
   private TextView emojiSize;

   private TextView occupySpaceText;
   private TextView alipaySizeText;
   
   /**
    * Its visibility also serves as a progress flag: it stays visible until refreshDetails hides
    * it, and onResume skips refreshing while it is visible.
    */
   private LinearLayout loadingLayout;
   private RelativeLayout pieLayout;

	/**
	 * Returns the shared static list itself, so callers see later additions, the re-sorted
	 * replacement only if they fetch again, and the clear done in onDestroy.
	 */
	public static ArrayList<ChatInfo> getChatInfos() {
    	return chatInfos;
    }
	
	/**
	 * 上报消息盒子清理前后的大小
	 */
	static void updateMessageBoxSize(long originalSize, long finalSize) {
		// Both sizes go into the event as strings so the before and after values are reported
		// together; a formatted copy also goes to the trace log.
		Behavor behavor = new Behavor();
		behavor.setSeedID("MessageBoxClean");
		behavor.setBehaviourPro("StorageCleanMonitor");
		behavor.addExtParam("originalSize", String.valueOf(originalSize));
		behavor.addExtParam("finalSize", String.valueOf(finalSize));
		LoggerFactory.getBehavorLogger().event(null, behavor);
		LoggerFactory.getTraceLogger().debug("CleanUI",
				"MessageBox clean originSize = " + CacheCleanerUtil.formatSize(originalSize) + " newSize = "
						+ CacheCleanerUtil.formatSize(finalSize));
	}
	
	/**
	 * 上报点击
	 */
	static void logClick(String seedId) {
		// Click event under the "Settings" behaviour group with the given seed id.
		Behavor behavor = new Behavor();
		behavor.setSeedID(seedId);
		behavor.setBehaviourPro("Settings");
		if (!TextUtils.isEmpty(null) && !TextUtils.isEmpty(null)) {
			behavor.addExtParam(null, null);
		}
		LoggerFactory.getBehavorLogger().click(behavor);
	}
	
	/**
	 * 深度清理: 缓存服务、社交头像、外部缓存、下载的安装包及缓存目录中的图片
	 */
	static void deleteCacheFiles(CleanUI ui) {
		// Each step adds the bytes it removes to cleanedSize, which is never reset here, so it
		// accumulates across calls. Only this first step is wrapped in try/catch; an exception
		// from a later step reaches the caller.
		try {
			if (ui.cacheCleanerService != null) {
				long syncClean = ui.cacheCleanerService.syncClean("config_key_clean_cache_list", null);
				LoggerFactory.getTraceLogger().info("CleanUI", "syncCleanSize = " + syncClean);
				ui.cleanedSize = syncClean + ui.cleanedSize;
			}
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error("CleanUI", e);
		}
		MicroApplicationContext microApplicationContext = ui.mMicroApplicationContext;
		// Resolved once and cached on the activity, the same way updateCacheDetails does it.
		if (ui.configService == null) {
			ui.configService = (ConfigService) microApplicationContext.findServiceByInterface(ConfigService.class.getName());
		}
		String configForAB = ui.configService.getConfigForAB("config_key_clean_ui_head_icon", "a160.b6109");
		// Social icons are removed only when the A/B config value is "true" in any letter case.
		// The query runs before the delete so socialIconCaches records what existed.
		if (!TextUtils.isEmpty(configForAB) && "true".equalsIgnoreCase(configForAB)) {
			APCacheParams params = new APCacheParams();
			params.skipLock = false;
			params.businessIdPrefix = "social_icon_";
			ui.socialIconCaches = ui.multimediaCacheService.queryCacheInfos(params, null);
			ui.multimediaCacheService.deleteCache(params, null);
		}
		if (ui.externalCacheDir != null && ui.externalCacheDir.exists()) {
			// The size is read before deleting, since the bytes can no longer be measured
			// afterwards.
			long size = CacheCleanerUtil.getFileSize(ui.externalCacheDir);
			ui.cleanedSize += size;
			CacheCleanerUtil.deleteFile(ui.externalCacheDir);
			LoggerFactory.getTraceLogger().debug("CleanUI",
					"deepCleaning delete sdcard/Android/data/com.eg.android.AlipayGphone/cache complete size = " + size);
		}
		if (ui.downloadDir != null && ui.downloadDir.exists()) {
			// ApkFileFilter keeps only .apk files that are not upgrade packages; each file is
			// measured, logged, then deleted.
			for (File file : ui.downloadDir.listFiles(new ApkFileFilter(ui))) {
				long size = CacheCleanerUtil.getFileSize(file);
				LoggerFactory.getTraceLogger().debug("CleanUI", "deepCleaning delete " + file.getName()
						+ " in com.alipay.android.phone.openplatform/downloads size = " + size);
				CacheCleanerUtil.deleteFile(file);
				ui.cleanedSize += size;
			}
		}
		if (ui.cacheDir != null && ui.cacheDir.exists()) {
			// Only files accepted by ImageFileFilter are removed here, whereas the external cache
			// folder above is passed to deleteFile as a whole.
			for (File file : ui.cacheDir.listFiles(new ImageFileFilter(ui))) {
				long size = CacheCleanerUtil.getFileSize(file);
				ui.cleanedSize += size;
				CacheCleanerUtil.deleteFile(file);
				LoggerFactory.getTraceLogger().debug("CleanUI", "deepCleaning delete jpg and gif in cache folder size = " + size);
			}
		}
	}
	
	/**
	 * 根据缓存查询结果生成聊天缓存列表
	 */
	static synchronized void fillSocialNames(CleanUI ui, Map map) {
		// Being static synchronized, it holds the CleanUI.class lock, which onDestroy also takes,
		// so clearing and adding never interleave. A row is made only for keys present in both
		// socialInfos and map with totalFileSize above 0. Example: socialInfos {a, b} with map {a:
		// 2048, b: 0} yields one row, for a.
		if (map != null) {
			for (Map.Entry<String, SocialBaseInfo> entry : ui.socialInfos.entrySet()) {
				String key = entry.getKey();
				ChatInfo info = new ChatInfo();
				if (map.get(key) != null && ((APCacheResult) map.get(key)).totalFileSize > 0) {
					String sizeText = CacheCleanerUtil.formatSize(((APCacheResult) map.get(key)).totalFileSize);
					info.fileSize = ((APCacheResult) map.get(key)).totalFileSize;
					info.businessId = ((APCacheResult) map.get(key)).businessId;
					info.sizeText = sizeText;
					// On a stop it returns at once: there is no sort and no computeChatSize, so
					// "chatSize" in sizeMap keeps its previous value.
					if (ui.stopped) {
						LoggerFactory.getTraceLogger().info("CleanUI", "isStop,do not add");
						return;
					}
					info.displayName = entry.getValue().displayName;
					info.icon = entry.getValue().icon;
					chatInfos.add(info);
				}
			}
			if (!chatInfos.isEmpty()) {
				LoggerFactory.getTraceLogger().info("CleanUI", "chatInfos is not null,size = " + chatInfos.size());
				// The sorted result is assigned back to the static field.
				chatInfos = CacheCleanerUtil.sortChatInfos(chatInfos);
			} else {
				LoggerFactory.getTraceLogger().info("CleanUI", "chatInfos is empty");
			}
			// chatSize is recomputed only after every row has been added and sorted.
			computeChatSize();
			return;
		}
		// With a null map nothing is added and "chatSize" is left as it was.
		LoggerFactory.getTraceLogger().info("CleanUI", "doGetChatInfos data = null");
	}
	
	static String getCurrentUserId() {
		// Returns null when the auth service or its user info is missing.
		AuthService authService = (AuthService) LauncherApplicationAgent.getInstance()
				.getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());
		return authService != null && authService.getUserInfo() != null
				? authService.getUserInfo().getUserId() : null;
	}
	
	/**
	 * 计算总大小和支付宝占用大小
	 */
	static void refreshSizes(CleanUI ui) {
		// A total of 0 is treated as unusable storage: message 100 closes the screen and neither
		// alipaySize nor sizeMap is updated. Otherwise both values go into sizeMap, where
		// refreshDetails reads them back.
		ui.totalSize = CacheCleanerUtil.getTotalSize();
		LoggerFactory.getTraceLogger().info("CleanUI", "calculate totalSize = " + ui.totalSize);
		if (ui.totalSize == 0) {
			ui.handler.sendEmptyMessage(100);
		} else {
			long startTime = System.currentTimeMillis();
			ui.alipaySize = CacheCleanerUtil.getAlipaySize();
			LoggerFactory.getTraceLogger().info("CleanUI",
					"calculate alipaySize = " + ui.alipaySize + "time = " + (System.currentTimeMillis() - startTime));
			sizeMap.put("alipaySize", ui.alipaySize);
			sizeMap.put("totalSize", ui.totalSize);
		}
	}
	
	/**
	 * 更新详情
	 */
	final void refreshDetails() { 
		// Hides the loader and shows the pie before any check, so this happens even when message
		// 100 follows.
		loadingLayout.setVisibility(View.GONE);
		loadingView.cancelAnimation();
		pieLayout.setVisibility(View.VISIBLE);

		// Checks the field; the locals declared below shadow totalSize and alipaySize and are
		// taken from sizeMap instead.
		if (totalSize == 0) {
			/*
			 * 总大小是空，说明没有扫描到大小，数据可能有问题，干脆直接退出好了
			 */
			handler.sendEmptyMessage(100);
		} else {
			long alipaySize = 0;
			try {
				// A missing key returns null, and the NullPointerException from longValue is
				// swallowed, so the value stays 0; the same holds for each key below.
				alipaySize = sizeMap.get("alipaySize").longValue();
			} catch (Exception e) {
			}
			long totalSize = 0;
			try {
				totalSize = sizeMap.get("totalSize").longValue();
			} catch (Exception e) {
			}
			long cacheSize = 0;
			try {
				cacheSize = sizeMap.get("cacheSize").longValue();
			} catch (Exception e) {
			}
			long messageboxSize = 0;
			try {
				messageboxSize = sizeMap.get("messageboxSize").longValue();
			} catch (Exception e) {
			}
			long chatSize = 0;
			try {
				chatSize = sizeMap.get("chatSize").longValue();
			} catch (Exception e) {
			}

			if (alipaySize == 0 || totalSize == 0) {
				/*
				 * 扫描支付宝文件大小或总大小是空，说明没有扫描到大小，数据可能有问题，干脆直接退出好了
				 */
				handler.sendEmptyMessage(100);
			} else {

				// 设置占比
				float occupy = ((float) alipaySize / totalSize) * 100;
				// Example: 300 MB of 64 GB gives about 0.46, which shows the under-1% text; 5.5 GB
				// of 64 GB gives 8.59, which rounds half-up to 9.
				if (occupy < 1) {
					occupySpaceText.setText(getString(R.string.clean_ui_alipay_occupy_space_less_than_1));
				} else {
					BigDecimal bg = new BigDecimal(occupy);
					int retain = bg.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
					occupySpaceText.setText(String.format(getString(R.string.clean_ui_alipay_occupy_space), String.valueOf(retain)));
				}
				
				// 设置支付宝总大小
				alipaySizeText.setText(String.valueOf(CacheCleanerUtil.formatSize(alipaySize)));
				
				// 清理缓存
				if (cacheSize == 0) {
					cleanCacheButton.setEnabled(false);
					cleanCacheButton.setClickable(false);
				} else {
					cleanCacheButton.setEnabled(true);
					cleanCacheButton.setClickable(true);
				}
				
				this.cacheSize.setText(CacheCleanerUtil.formatSize(cacheSize)); // 设置为: 缓存大小
				// Each slice is its share of alipaySize in degrees, rounded up. Example: 50 MB of
				// 400 MB gives 0.125 × 360 = 45.
				int angleFirst = (int) Math.ceil(((float) cacheSize / alipaySize) * 360); // 计算缓存占总的角度
				pieView.setFirstAngle(angleFirst); // 设置饼图第一块角度

				// 清理聊天
				if (chatSize == 0) {
					this.chatDataItem.setClickable(false);
					this.chatDataItem.setRightText(getString(R.string.clean_ui_no_need_to_clean));
				} else {
					this.chatDataItem.setEnabled(true);
					this.chatDataItem.setClickable(true);
				}
				this.chatSize.setText(CacheCleanerUtil.formatSize(chatSize)); // 设置为: 聊天大小
				int angleSecond = (int) Math.ceil(((float) chatSize / alipaySize) * 360);
				pieView.setSecondAngle(angleSecond); // 设置饼图第二块角度
				
				// 清理表情
				long emotionSize = 0;
				// Emoji size is measured on every refresh, not taken from sizeMap: each non-empty
				// path in the charlet emotion list plus the current user's custom emotion folder.
				for (String emotionPath : EmotionDataManager.getInstence().getCharletEmotionPathList()) {
					if (!TextUtils.isEmpty(emotionPath)) {
						emotionSize += CacheCleanerUtil.getFileSize(new File(emotionPath));
					}
				}
				emotionSize += CacheCleanerUtil.getFileSize(MagicZipFileReader.getEmotionRootFolderFile("custom_"
						+ CacheHelper.getUserIdForCache()));
				if (emotionSize == 0) {
					emojiItem.setClickable(false);
					emojiItem.setRightText(getString(R.string.clean_ui_no_need_to_clean));
				} else {
					emojiItem.setEnabled(true);
					emojiItem.setClickable(true);
				}
				emojiSize.setText(CacheCleanerUtil.formatSize(emotionSize)); // 设置为: 表情小大
				int angleThrid = (int) Math.ceil(((float) emotionSize / alipaySize) * 360);
				pieView.setThirdAngle(angleThrid); // 设置饼图第三块角度

				// 清理消息盒子
				if (messageboxSize == 0) {
					this.messageBoxItem.setClickable(false);
					this.messageBoxItem.setRightText(getString(R.string.clean_ui_no_need_to_clean));
				} else {
					this.messageBoxItem.setEnabled(true);
					this.messageBoxItem.setClickable(true);
				}
				messageBoxSize.setText(CacheCleanerUtil.formatSize(messageboxSize)); // 设置为:
																			// 消息盒子大小
				int angleForth = (int) Math.ceil(((float) messageboxSize / alipaySize) * 360);
				// The "other" text below is alipaySize minus the four categories, e.g. 400 − 50 −
				// 100 − 20 − 30 = 200 MB; it gets no pie angle of its own.
				pieView.setForthAngle(angleForth); // 设置饼图第四块角度

				// 设置其他大小
				otherSize.setText(CacheCleanerUtil.formatSize(alipaySize - cacheSize - chatSize - emotionSize - messageboxSize));

				// Redraws once, after all four angles are set.
				pieView.invalidate(); // 刷新饼图
			}
		}
	}
	
	static void computeChatSize() {
		// Sums fileSize over every chat row, or stores 0 for a null list; onResume calls it so
		// that any change to chatInfos since the scan shows up.
		long chatSize = 0;
		if (chatInfos != null) {
			for (ChatInfo chat : chatInfos) {
				chatSize += chat.fileSize;
			}
		}
		sizeMap.put("chatSize", chatSize);
	}
	
	/**
	 * 消息盒子数据库文件
	 */
	static File getMessageBoxFile(CleanUI ui) {
		// The parent of the files dir is the app's data folder, so this points at
		// databases/messagebox.db inside it.
		Application applicationContext = ui.mMicroApplicationContext.getApplicationContext();
		return new File(applicationContext.getFilesDir().getParent(), "databases" + File.separator + "messagebox.db");
	}
	
	static long getMessageBoxLimit(CleanUI ui) {
		// -1 means the "message_clean" preferences hold no "initSize" value.
		SharedPreferences sharedPreferences = ui.mMicroApplicationContext.getApplicationContext()
				.getSharedPreferences("message_clean", Context.MODE_PRIVATE);
		return sharedPreferences != null ? sharedPreferences.getLong("initSize", -1L) : -1L;
	}
	
	/**
	 * 计算缓存目录、外部缓存、下载目录和Http缓存的大小
	 */
	static void updateCacheDetails(CleanUI ui) {
		// Adds up the internal cache, external cache, openplatform downloads and httpcache; each
		// counts only if it exists. The dirs are kept on the activity so deleteCacheFiles deletes the
		// same places.
		long size = 0;
		Application applicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
				.getApplicationContext();
		// Each folder is resolved only while its field is null, so later calls and
		// deleteCacheFiles reuse the same File objects.
		if (ui.cacheDir == null) {
			ui.cacheDir = applicationContext.getCacheDir();
		}
		if (ui.cacheDir != null && ui.cacheDir.exists()) {
			size = 0 + CacheCleanerUtil.getFileSize(ui.cacheDir);
		}
		if (ui.externalCacheDir == null) {
			ui.externalCacheDir = applicationContext.getExternalCacheDir();
		}
		if (ui.externalCacheDir != null && ui.externalCacheDir.exists()) {
			size += CacheCleanerUtil.getFileSize(ui.externalCacheDir);
		}
		if (ui.downloadDir == null) {
			if (ui.configService == null) {
				ui.configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
						.findServiceByInterface(ConfigService.class.getName());
			}
			// The switch picks the download folder: "true" in any case selects
			// openplatform/downloads under an app-named folder at the external storage root; any
			// other value selects a folder under the app's external files dir.
			String config = ui.configService.getConfig("DOWNLOAD_PATH_REVERT_SWITCH");
			if (!TextUtils.isEmpty(config) && "true".equalsIgnoreCase(config)) {
				if (!TextUtils.isEmpty(config) && "true".equalsIgnoreCase(config)) {
					ui.downloadDir = new File(Environment.getExternalStorageDirectory() + File.separator + "alipay"
							+ File.separator + applicationContext.getPackageName() + File.separator + "openplatform"
							+ File.separator + "downloads");
				}
			} else {
				ui.downloadDir = new File(applicationContext.getExternalFilesDir(null),
						"com.alipay.android.phone.openplatform" + File.separator + "downloads");
			}
		}
		if (ui.downloadDir != null && ui.downloadDir.exists()) {
			size += CacheCleanerUtil.getFileSize(ui.downloadDir);
		}
		// httpcache sits beside the cache dir, under app_core_ucmobile in the same data folder,
		// and is counted only if it exists.
		if (ui.cacheDir != null) {
			File parentFile = ui.cacheDir.getParentFile();
			ui.httpCacheDir = new File(parentFile, "app_core_ucmobile" + File.separator + "cache" + File.separator + "httpcache");
		}
		long cacheSize = ui.httpCacheDir != null && ui.httpCacheDir.exists() ? size + CacheCleanerUtil.getFileSize(ui.httpCacheDir) : size;
		// Overwrites "cacheSize". showHeadIcon adds to this entry, so it must run
		// after this method.
		sizeMap.put("cacheSize", cacheSize);
	}
	
	/**
	 * 将社交头像缓存大小计入缓存大小
	 */
	static void showHeadIcon(CleanUI ui) {
		// Uses the same prefix deleteCacheFiles deletes, so the bytes counted are the ones removed. Null
		// results are skipped.
		APCacheParams params = new APCacheParams();
		params.skipLock = false;
		params.businessIdPrefix = "social_icon_";
		// Replaces socialIconCaches with a fresh query on each call.
		ui.socialIconCaches = ui.multimediaCacheService.queryCacheInfos(params, null);
		long size = 0;
		for (Map.Entry<String, APCacheResult> entry : ui.socialIconCaches.entrySet()) {
			if (entry.getValue() != null) {
				size += entry.getValue().totalFileSize;
			}
		}
		// Example: a stored cacheSize of 40 MB plus 3 MB of icons stores 43 MB.
		sizeMap.put("cacheSize", sizeMap.get("cacheSize").longValue() + size);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returns true only for message 100, after the toast and finish; any other message returns
		// false so the handler does not treat it as consumed.
		switch (msg.what) {

		case 100:
			Toast.makeText(CleanUI.this, getString(R.string.clean_ui_sdcard_invalid), Toast.LENGTH_LONG).show();
			finish();
			return true;

		default:
			break;
		}

		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.clean_ui_main);
		
		// Created before the storage check because the else branch below sends message 100 through
		// it.
		handler = new Handler(getMainLooper(), this);

		// 判断SD卡是否有效
		if (CacheCleanerUtil.isSdcardAvailable()) {

			pieView = (PieView) this.findViewById(R.id.pieView);
			
			loadingView = (LottieAnimationView) this.findViewById(R.id.lottie_loading_view);

			loadingLayout = (LinearLayout) this.findViewById(R.id.loading_layout);
			pieLayout = (RelativeLayout) this.findViewById(R.id.pie_layout);

			// 设置logo和文字
			View cacheView = this.findViewById(R.id.detail_left_top);
			// Every detail tile uses the same child ids, so each lookup goes through that tile's
			// root view.
			cacheIcon = (ImageView) cacheView.findViewById(R.id.detail_img);
			cacheName = (TextView) cacheView.findViewById(R.id.detail_name);
			cacheSize = (TextView) cacheView.findViewById(R.id.detail_size);

			View msgBoxView = this.findViewById(R.id.detail_left_bottom);
			messageBoxIcon = (ImageView) msgBoxView.findViewById(R.id.detail_img);
			messageBoxName = (TextView) msgBoxView.findViewById(R.id.detail_name);
			messageBoxSize = (TextView) msgBoxView.findViewById(R.id.detail_size);

			View chatView = this.findViewById(R.id.detail_middle_top);
			chatIcon = (ImageView) chatView.findViewById(R.id.detail_img);
			chatName = (TextView) chatView.findViewById(R.id.detail_name);
			chatSize = (TextView) chatView.findViewById(R.id.detail_size);

			View otherView = this.findViewById(R.id.detail_middle_bottom);
			otherIcon = (ImageView) otherView.findViewById(R.id.detail_img);
			otherName = (TextView) otherView.findViewById(R.id.detail_name);
			otherSize = (TextView) otherView.findViewById(R.id.detail_size);

			View emojiView = this.findViewById(R.id.detail_right_top);
			emojiIcon = (ImageView) emojiView.findViewById(R.id.detail_img);
			emojiName = (TextView) emojiView.findViewById(R.id.detail_name);
			emojiSize = (TextView) emojiView.findViewById(R.id.detail_size);

			// 清理缓存按钮
			cleanCacheButton = (AUProcessButton) this.findViewById(R.id.clean_cache_button);

			// 占总大小百分比
			occupySpaceText = (TextView) this.findViewById(R.id.alipay_occupy_space);
			// 支付宝大小
			alipaySizeText = (TextView) this.findViewById(R.id.alipay_size);

			chatDataItem = (AUDoubleTitleListItem) this.findViewById(R.id.clean_chat_data);
			messageBoxItem = (AUDoubleTitleListItem) this.findViewById(R.id.clean_messagebox);
			emojiItem = (AUDoubleTitleListItem) this.findViewById(R.id.clean_emoji);
			
			((APTitleBar) findViewById(R.id.title_bar)).getTitleTextView().setMaxEms(10);
			
			multimediaCacheService = (MultimediaCacheService) findServiceByInterface(MultimediaCacheService.class.getName());
			cacheCleanerService = (CacheCleanerService) findServiceByInterface(CacheCleanerService.class.getName());
			msgboxInfoService = (MsgboxInfoService) findServiceByInterface(MsgboxInfoService.class.getName());
			schemeService = (SchemeService) findServiceByInterface(SchemeService.class.getName());
			stopped = false;

			// The pie stays hidden and every action stays disabled until refreshDetails has
			// numbers to show.
			pieLayout.setVisibility(View.INVISIBLE);
			cleanCacheButton.setEnabled(false);
			cleanCacheButton.setClickable(false);
			
			cleanCacheButton.setText(getString(R.string.clean_ui_cache_clean_button));
			cleanCacheButton.setProcessStyle(1);
			
			JSONObject jsonObject = AULottieFileUtils.getLoadingAnimation(this);
			loadingView.setAnimation(jsonObject);
			loadingView.playAnimation();
			loadingView.loop(true);
			
			cacheIcon.setBackgroundResource(R.drawable.clean_detail_round_left_top);
			cacheName.setText(R.string.clean_ui_detail_cache);
			messageBoxIcon.setBackgroundResource(R.drawable.clean_detail_round_left_bottom);
			messageBoxName.setText(R.string.clean_ui_detail_messagebox);
			chatIcon.setBackgroundResource(R.drawable.clean_detail_round_middle_top);
			chatName.setText(R.string.clean_ui_detail_chat);
			otherIcon.setBackgroundResource(R.drawable.clean_detail_round_middle_bottom);
			otherName.setText(R.string.other_space);
			emojiIcon.setBackgroundResource(R.drawable.clean_detail_round_right_top);
			emojiName.setText(R.string.clean_ui_detail_emoji);
			
			messageBoxItem.getLeftSubTextView().setSingleLine(false);
			chatDataItem.getLeftSubTextView().setSingleLine(false);
			emojiItem.getLeftSubTextView().setSingleLine(false);
			
			chatDataItem.setEnabled(false);
			messageBoxItem.setEnabled(false);
			emojiItem.setEnabled(false);
			
			// Created before scanRunnable is scheduled, since it may run at once and
			// fillSocialNames adds to chatInfos without a null check.
			chatInfos = new ArrayList<ChatInfo>();
			cacheKeys = new ArrayList<String>();
			cacheResults = new ArrayList<APCacheResult>();
			// Zero delay; scanRunnable is the CacheScanTask bound to this activity.
			AsyncTaskExecutor.getInstance().schedule(scanRunnable, "scanRunnable", 0, TimeUnit.MICROSECONDS);
			
			cleanCacheButton.setOnClickListener(new CleanButtonListener(this));
			messageBoxItem.setOnClickListener(new MessageBoxMenuListener(this));
			chatDataItem.setOnClickListener(new OpenChattingListener(this));
			emojiItem.setOnClickListener(new OpenManagerSchemeListener(this));
			
			chatItemClickListener = new ChatItemClickListener(this);
			messageBoxItemClickListener = new MessageBoxItemClickListener(this);

		} else {
			// Only the handler has been set up here; handleMessage then shows the toast and
			// finishes.
			handler.sendEmptyMessage(100);
			return;
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set before clearing, so a running fillSocialNames stops adding.
		stopped = true;
		// Takes the same class lock as fillSocialNames.
		synchronized (CleanUI.class) {
			if (chatInfos != null) {
				chatInfos.clear();
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Closes the page record started in onResume under the same spm id.
		TrackIntegrator.getInstance().logPageEndWithSpmId("a160.b6109", this, "Settings", null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		TrackIntegrator.getInstance().logPageStartWithSpmId("a160.b6109", this);
		// A later resume refreshes only once loadingLayout is hidden, so a resume during the scan
		// leaves the loader as it is.
		if (firstResume) {
			firstResume = false;
		} else if (loadingLayout.getVisibility() != View.VISIBLE) {
			computeChatSize();
			refreshDetails();
		} 
	}
}
