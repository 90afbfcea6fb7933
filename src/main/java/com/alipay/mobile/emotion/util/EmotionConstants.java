/*
 * Collects the emotion feature's shared string keys, message names and integer codes as static
 * final fields, plus two nested enums, ChangeType and MagicFaceSize; the class holds no state and
 * runs no logic.
 */
package com.alipay.mobile.emotion.util;

/**
 * Emotion Constants.
 * 
 */
public class EmotionConstants {
	
	/**
	 * The log tag and EMOTION_LOG_ID below are separate constants with different values, so each
	 * use site must pick the one it means.
	 */
	public static final String TAG = "EMOTION_LOG";
	
	public static final String EMOTION_LOG_ID = "emotion";
	
	public static final String EMOTION_DETAIL_MODEL_ID = "toEmotionDetailID";
	
	/**
	 * Cache key for the stored detail data; EMOTION_DETAIL_MODEL_ID above is a different string
	 * and the two are not interchangeable.
	 */
	public static final String CACHE_KEY_EMOTION_DETAIL = "cache_emotion_detail";
	
	/** facetype: 原来的表情，未更改过 **/
	public static final int FACE_TYPE_COMMON = 0;
	/** facetype: 大表情 **/
	public static final int FACE_TYPE_ANIMATION = 1;
	/** facetype: 表情对应的声音 **/
	public static final int FACE_TYPE_SOUND = 2;
	/** facetype: 手势表情 **/
	public static final int FACE_TYPE_TASK = 4;
	/** facetype: 定制表情 **/
	public static final int FACE_TYPE_CUSTOM = 5;
	/** facetype: 基础表情 **/
	public static final int FACE_TYPE_BASIC = 6;
	public static final String KEY_CUSTOM = "custom_";
	/**缓存key,当前第几个包**/
	public static final String KEY_CURR_INDEX = "curr_index";
	/**NULLINDEX=-1**/
	public static final int NULLINDEX = -1; 
	/** 商店的packageId：store **/
	public static final String STORE_PACKAGE_ID = "store";
	/**
	 * This package id is kept as a digit string, so compare it with equals, not as a number.
	 */
	public static final String BUILD_IN_PACKAGEID = "1788303168490637619";
	/**
	 * The favorite package id is a plain word, so it lives in the same id space as numeric and
	 * prefixed ids such as those built with EMJMAKER_PREFIX.
	 */
	public static final String CUSTOM_PACKAGEID_FAVORITE = "FavoriteEmotion";
	/** 表情商店的列表数据cache key：EmotionStoreList **/
	public static final String EMOTIONSTORELIST = "EmotionStoreList";
	/** 表情商店的列表数据版本Cache key：EmotionStoreListVersion **/
	public static final String EMOTIONSTORELISTVERSION = "EmotionStoreListVersion";
	/** 表情管理的列表数据cache key：EmotionManageList **/
	public static final String EMOTIONMANAGELIST = "EmotionManageList";
	public static final String EMOTIONMANAGELISTVERSION = "EmotionManageListVersion";
	/** emotion install **/
	public static final String EMOTION_MESSAGE_INSTALL = "com.alipay.emotion.message.install";
	/** emotion uninstall **/
	public static final String EMOTION_MESSAGE_UNINSTALL = "com.alipay.emotion.message.uninstall";
	/** emotion cancel download **/
	public static final String EMOTION_MESSAGE_CANCEL_DOWNLOAD = "com.alipay.emotion.message.cancel.download";
	public static final String EMOTION_MESSAGE_FAVORITE = "com.alipay.emotion.message.favorite";
	
	/**
	 * EmotionPackageDownloadHelper sends this message on every download progress event, with a map
	 * keyed by KEY_DOWNLOAD_PACKAGEID and KEY_DOWNLOAD_PROGRESS.
	 */
	public static final String MESSAGE_PROGRESS_UPDATE = "dwd:progressupdate";
	
	public static final String MESSAGE_EMOTION_UNZIP_INSTALLING = "dwd:emotion:installing";
	/**
	 * Message names in this class use several different prefixes, so receivers must match each one
	 * by its full string rather than by prefix.
	 */
	public static final String MESSAGE_DOWNLOAD_ERROR = "emotion:download:error";
	public static final String MESSAGE_NEW_EMOTION_PACKAGE = "emtion:newPackage";
	
	/**多媒体发送的bizId*/
	public static final String MULTIMEDIA_BIZID = "social_emotion";

	/**每一个表情内容的最大长度:单位：byte*/
	public static final int EMOTION_MAX_SIZE = 1024*1024;

	public static final String KEY_SYNC_CUSEMOTION_END = "SYNC_CUSEMOTION_END";
	/**增量同步的业务类型**/
	public static final String SYNC_BIZ_TYPE_EMOTION = "UCHAT-EMOTION";
	/**新表情标志位**/
	public static final String SYNC_BIZ_TYPE_NEW_FLAG = "UCHAT-CRN";
	public static final String KEY_SEARCH_NEW_FLAG = "search_new";
	public static final String KEY_STORE_NEW_FLAG= "store_new";
	public static final String KEY_GET_SYNC_CMD = "GET_SYNC_CMD";
	/**商店图标是否有标志位**/
	public static final String KEY_STORE_BADGE_FLAG= "store_badge";
	
	/** 表情包下载状态 **/
	public static final int NO_DOWNLOAD = 0;
	/**
	 * Download codes run contiguously from NO_DOWNLOAD at 0 to DOWNLOADERROR at 4, so any value
	 * outside 0 to 4 matches none of them.
	 */
	public static final int DOWNLOADING = 1;
	public static final int DOWNLOADED = 2;
	public static final int SALEOUT = 3;
	public static final int DOWNLOADERROR = 4;
	
	/**appId*/
	public static final String APPID = "20000999";
	/**
	 * These app ids, like APPID above, are digit strings and are compared as text.
	 */
	public static final String MAKER_APPID = "20001073";
	public static final String DOUTU_APPID = "60000065";
	public static final String DOUTU_PACKAGE_ID = "search";
	
	/**表情制作包名前缀*/
	public static final String EMJMAKER_PREFIX = "EmjMaker_";
	
	/**下载进度的tag，form「#prg#Tag」*/
	public static final String PROGRESS_TAG = "#prg#Tag";
	/**下载过程key-包id，下载进度，下载状态**/
	public static final String KEY_DOWNLOAD_PACKAGEID = "packageId";
	/**
	 * Keys of the progress message map: downloadFile fills packageId and progress, while
	 * notifyDownloadStatus puts only the packageId key.
	 */
	public static final String KEY_DOWNLOAD_PROGRESS = "progress";
	public static final String KEY_DOWNLOAD_NEWSTATUS = "newtatus";

	/**
	 * The count key and the four sync messages below cover a sync run's start, progress, finish
	 * and cancel.
	 */
	public static final String KEY_TOTAL_COUNT = "total_count";
	public static final String MESSAGE_SYNC_START = "sync_start";
	public static final String MESSAGE_SYNC_PROGRESS = "sync_progress";
	public static final String MESSAGE_SYNC_FINISH = "sync_finish";
	public static final String MESSAGE_SYNC_CANCEL = "sync_cancel";
	
	public static final String KEY_CUSTOM_EMOTION_ADD= "custom_emo_add";	
	public static final String KEY_CUSTOM_EMOTION_DEL= "custom_emo_del";	
	public static final String KEY_CUSTOM_EMOTION_BUILD= "custom_emo_build";
	
	/**
	 * These reserved ids sit in the same string space as real package ids, so a package id equal
	 * to goto, op or add would be read as one of them.
	 */
	public static final String CUSTOM_PACKAGEID_GOTO = "goto";			
	public static final String CUSTOM_PACKAGEID_OP = "op";			
	public static final String CUSTOM_PACKAGEID_ADD = "add";			
	public static final String MESSAGE_EMOTION_CHANGED_ORDER = "dwd:emoisortchanged";
	/**记录商店列表化
	 * modify 变化的类型
	 * REFRESH（从服务端刷新的数据）
	 * 添加 删除 或者修改
	 *
	 */
	public enum ChangeType{
		/**
		 * Enum order fixes each constant's ordinal, so reordering changes any ordinal-based use.
		 */
		ADD, MODIFY ,DEL , REFRESH;
	}
	/**
	 * The two sizes share names with the gif and b values of EmoiDownloader.DownloadType.
	 */
	public enum MagicFaceSize{
		Gif, B;
	}
}
