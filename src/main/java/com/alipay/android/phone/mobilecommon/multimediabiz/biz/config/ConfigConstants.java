/*
 * Holds only public static final constants: long upper-case configuration names, short lower-case
 * keys, numeric defaults and thresholds, and small integer or string flag values. There are no
 * methods, instances or mutable state, so nothing needs to be called in any order. Every value is
 * a compile-time constant, so Java copies it into each class that reads it, and any edit here only
 * takes effect once those classes are recompiled as well.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.config;

public class ConfigConstants {
	public static final String VIDEO_OMX_CONFIG = "APMULTIMEDIA_ANDROID_VIDEO_OMX";
	public static final String VIDEO_STABLE_DEVICE_CONFIG = "APMULTIMEDIA_ANDROID_VD_STABLE";
	public static final String VIDEO_DEVICE_CONFIG_NEW = "APMULTIMEDIA_ANDROID_VD_CONFIG";
	/**
	 * The three short keys below sit next to the full names above and are separate strings, so
	 * using a short key where a full name is expected would simply not match.
	 */
	public static final String APMULTIMEDIA_DEVICE_CONFIG_LIVEPLAY_DECODE_TYPE_KEY ="dec";		//直播av_device_type
	public static final String APMULTIMEDIA_DEVICE_CONFIG_VIDEOSIZE_KEY ="wmvs";		//视频大小
	public static final String APMULTIMEDIA_DEVICE_CONFIG_LIVERECORD_TYPE_KEY ="lrt";	//直播录制索引
	
	/** SO配置接入业务. */
	public static final String APMULTIMEDIA_SO_CONFIG = "APMULTIMEDIA_ANDROID_SO_CONFIG";

	/** Ashmem配置接入业务. */
	public static final String APMULTIMEDIA_ASHMEM_CONFIG = "APMULTIMEDIA_ASHMEM_CONFIG";

	/** Common配置接入业务. */
	public static final String APMULTIMEDIA_ANDROID_COMMON_CONFIG = "APMULTIMEDIA_ANDROID_COMMON_CONFIG";

	/** Device config. */
	public static final String APMULTIMEDIA_ANDROID_DEVICE_CONFIG = "APMULTIMEDIA_ANDROID_DEVICE_CONFIG";

	/** ping配置接入业务. */
	public static final String APMULTIMEDIA_ANDROID_PING_CONFIG = "APMULTIMEDIA_ANDROID_PING_CONFIG";

	/** 美颜配置. */
	public static final String MULTIMEDIA_BEAUTY_CONFIG = "APMULTIMEDIA_ANDROID_BEAUTY_CONFIG";
	
	/* 可用性监控配置 */
	public static final String MULTIMEDIA_UNAVAILABLE_CONFIG = "APMULTIMEDIA_UNAVAILABLE_DATE_TIME_CONIFG";
	
	public static final String VOICE_EFFECT_CONFIG = "APMULTIMEDIA_ANDROID_VOICE_EFFECT";
	
	/** clog配置信息. */
	public static final String MULTIMEDIA_CLOG_CONFIG = "APMULTIMEDIA_CLOG_CONIFG";
	/* 直播拉流参数接入业务. */
	public static final String MULTIMEDIA_LIVEDECODE_CONFIG = "APMULTIMEDIA_ANDROID_DECODE_CONFIG";
	
	/* 直播推流参数接入业务. */
	public static final String MULTIMEDIA_LIVEPARAM_CONFIG = "APMULTIMEDIA_ANDROID_LIVE_CONFIG";

	/** Filter调度配置接入业务. */
	public static final String FILTER_DEVICE_CONFIG = "APMULTIMEDIA_FILTER_DEVICE_CONFIG";

	/*
	 * NBNet的配置信息
	 */
	public static final String NBNET_BUSINESS = "APMULTIMEDIA_NBNET_BIZ";

	/*
	 * MDN的配置信息
	 */
	public static final String MDN_BIZ = "APMULTIMEDIA_MDN_BIZ";

	public static final String PRELOAD_RES_ID = "resourcePreDownloaderHitRate";
	public static final String MULTIMEDIA_CONVERGE_DOMAIN = "APMULTIMEDIA_CONVERGE_DOMAIN";
	public static final String MULTIMEDIA_DJANGO_DOMAIN = "APMULTIMEDIA_DJANGO_DOMAIN";
	public static final String NET_HOST_CONFIG = "APMULTIMEDIA_NET_HOSTS";

	/** 控制是否开启Falcon策略. */
	public static final String FALCON_DEVICE_CONFIG = "APMULTIMEDIA_FALCON_DEVICE_CONFIG";

	/** 慢网环境阈值. */
	public static final String BAD_NETWORK_SPEED_KEY = "bad_sp";
	/**
	 * Default paired with the bad_sp key above, following the pattern where a name ending in _KEY
	 * is followed by its fallback value. It is a float constant, so it can be compared against
	 * fractional readings directly.
	 */
	public static final float BAD_NETWORK_SPEED = 16;

	/** 极慢网环境阈值. */
	public static final String VERY_BAD_NETWORK_SPEED_KEY = "vbad_sp";
	/**
	 * This must stay below BAD_NETWORK_SPEED (8 < 16) so that the very-bad band is a strict subset
	 * of the bad band; swapping them would make the very-bad level reachable before the bad one.
	 */
	public static final float VERY_BAD_NETWORK_SPEED = 8;

	/** 禁用视频硬解的列表. */
	public static final String MULTIMEDIA_DISABLE_MEDIA_CODEC_LIST = "APM_DISABLE_MEDIA_CODEC_LIST";

	/** on：1，off：0 */
	public static final int ON = 1;
	/**
	 * ON and OFF share the values 1 and 0 with ENABLE_LOCAL_TOKEN and DISABLE_LOCAL_TOKEN, so
	 * mixing up those constants gives no compile error and no change in behaviour.
	 */
	public static final int OFF = 0;

	/** 是否开启显著性检测. */
	public static final String MULTIMEDIA_ENABLE_SALIENCY = "APM_ENABLE_SALIENCY";

	/** 视频编码配置. */
	public static final String VIDEO_ENCODE_CONFIG = "APMULTIMEDIA_VIDEO_ENCODE_CONFIG";

    public static final String VIDEO_FILTER_DESCRIPTION = "APMULTIMEDIA_VIDEO_FILTER_DESCRIPTION";

    public static final String VIDEO_ENCODE_CONFIG_DEFAULT = "";

	/** 短时间弱网阈值时间（毫秒）. */
	public static final String RAPID_BAD_NETWORK_TIME_KEY = "rapid_bad_nt";
	/**
	 * Per its comment this is in milliseconds, so 1000 is one second.
	 */
	public static final int RAPID_BAD_NETWORK_TIME = 1000;

	/** 是否使用本地token. */
	public static final String MULTIMEDIA_USE_LOCAL_TOKEN = "APMULTIMEDIA_USE_LOCAL_TOKEN";
	public static final int ENABLE_LOCAL_TOKEN = 1;
	public static final int DISABLE_LOCAL_TOKEN = 0;

	/** 限流配置. */
	public static final String MULTIMEDIA_NET_LIMIT_MSG = "download fail for limited current";
	/**
	 * The string above is a human-readable message, not a configuration name like this one.
	 */
	public static final String MULTIMEDIA_CURRENT_LIMIT = "APMULTIMEDIA_CURRENT_LIMIT";

	/** 限流级别. */
	public static final int MULTIMEDIA_NET_LIMIT_LEV_NORMAL      = 0;   //全部下载
	/**
	 * DEFAULT and NORMAL are both 0, so a comparison cannot tell them apart. A switch may list
	 * only one of them as a case label, because a duplicate constant label does not compile.
	 */
	public static final int MULTIMEDIA_NET_LIMIT_LEV_DEFAULT     = 0;   //全部下载
	public static final int MULTIMEDIA_NET_LIMIT_LEV_BIG_IMG     = 1;   //大图
	public static final int MULTIMEDIA_NET_LIMIT_LEV_BIG_IMG_AND_VIDEO = 2; //大图+视频
	/**
	 * The levels rise from 0 to 3, and the trailing comments show each step restricting more
	 * content than the one before. That order is what lets callers compare levels numerically.
	 */
	public static final int MULTIMEDIA_NET_LIMIT_LEV_ALL = 3;    //所有

	public static final String AFTS_NETLINK_CONFIG = "APM_AFTS_NETLINK";
	/** 创建本地文件,另存exif数据. */
	public static final String EXIF_RANDOM_ACCESS_FILE = "exifRandomAccessFile";

	/** 远程日志上报阈值. */
	public static final String LOG_SAMPLE_INTERVAL_KEY = "APMULTIMEDIA_REMOTE_LOG_THRESHOLD"; // 上传的采样频率
	/**
	 * Fallback value for the sampling key on the line above, which its comment describes as the
	 * upload sampling frequency.
	 */
	public static final int LOG_SAMPLE_INTERVAL_DEFAULT = 20;

    /** 视频SO配置. */
    public static final String VIDEO_SO_CONFIG = "APMULTIMEDIA_VIDEO_SO_CONFIG";
    public static final String VIDEO_SO_CONFIG_DEFAULT = "";

    /** 方向检测配置. */
    public static final String ORI_DETECT_DEVICE_CONFIG = "APM_DETECT_ORI";

    /** 非NEON SO配置. */
    public static final String SO_NONE_NEON_CONFIG = "APMULTIMEDIA_SO_NONE_NEON";
    /** 步长配置. */
    public static final String STEP_SIZE_CONFIG = "APM_STEP_SIZE";

    /** 下载时检查sdcard空间的业务. */
	public static final String DOWNLOAD_CHECK_SDCARD_BIZ = "APM_SD_SPACE_BIZS";

    /** 视频SO模式类型. */
    public static final String VIDEO_SO_MODE_TYPE_FUZZY = "1";
    /**
     * These mode flags are the strings "0" and "1", not ints, so a check must compare them with
     * equals. An int read from elsewhere has to be turned into a string first, or it will never
     * match.
     */
    public static final String VIDEO_SO_MODE_TYPE_DEFAULT = "0";

    /** JPG优化是否使用缩略图数据. */
    public static final String JPG_OPT_WITH_THUMBNAIL_DATA = "APM_USE_THUMB_DATA";
    /**
     * This is a second, separate name derived from the key above with a _DELTA suffix; the two are
     * independent strings.
     */
    public static final String JPG_OPT_WITH_THUMBNAIL_DATA_DELTA  = "APM_USE_THUMB_DATA_DELTA";

    /** 查询缓存. */
    public static final String QUERY_CACHE_CONFIG = "APM_QUERY_CACHE";

    /** 内存监控. */
    public static final String MEMORY_MONITOR_CONFIG = "APMULTIMEDIA_MEMORY_MONITOR";

    /** 磁盘缓存. */
    public static final String DISK_CACHE_CONFIG = "APMULTIMEDIA_DISK_CACHE";
}
