/*
 * Holds the fixed code tables that the scan service beans share: enums that pair each constant
 * with an integer code, plus bit flags for scan requests. PluginType, RiskLevel, VirusType and
 * PluginAction each build a static map from code to constant once, when the enum class
 * initializes, so their fromInt is a single map lookup that returns null for any code no constant
 * uses. ScanType, ScanResultCode and ScanMode only expose getCode and have no reverse lookup.
 */
package com.alibaba.wlc.service.app.bean;

import java.util.HashMap;
import java.util.Map;

public interface Const {

	// 插件类型
	enum PluginType {
		AD_BANNER(1), // 广告banner
		AD_SPOT(2), // 插屏广告
		AD_NOTIFY(3), // 通知栏广告
		AD_OFFER(4), // 积分墙
		AD_POPUP(5), // 弹窗广告
		AD_SPLASH(6), // 开屏广告

		PAY_SMS(101), // 短信支付
		PAY_ALIPAY(102), // 支付宝支付
		PAY_WEIXIN(103), // 微信支付
		PAY_UNIONPAY(104); // 银联支付

		private int code;
		/**
		 * Filled by the static block below once every constant exists. Constructors must not touch
		 * it, because an enum's other static fields are initialized only after its constants.
		 */
		private static Map<Integer, PluginType> typesByCode = new HashMap<Integer, PluginType>();

		PluginType(int code) {
			this.code = code;
		}

		public final int getCode() {
			return code;
		}

		/**
		 * Returns null for a code that no constant uses, e.g. fromInt(7) or fromInt(100), so
		 * callers must handle null.
		 */
		public static PluginType fromInt(int code) {
			return typesByCode.get(code);
		}

		static {
			PluginType[] types = PluginType.values();
			for (PluginType type : types) {
				typesByCode.put(type.getCode(), type);
			}
		}
	}

	enum RiskLevel {
		High(1), // 高危
		Low(2), // 低危
		Weak(3), // 一般
		Ctu(4); // 可疑

		private static Map<Integer, RiskLevel> levelsByCode = new HashMap<Integer, RiskLevel>();

		static {
			RiskLevel[] levels = RiskLevel.values();
			for (RiskLevel l : levels) {
				levelsByCode.put(l.getCode(), l);
			}
		}

		private int code;

		RiskLevel(int code) {
			this.code = code;
		}

		public final int getCode() {
			return code;
		}

		public static RiskLevel fromInt(int code) {
			return levelsByCode.get(code);
		}

	}

	/**
	 * 扫描类型
	 */
	enum ScanType {
		APK_HASH_SHA1(1),
		APK_HASH_MD5(2),
		APK_URL(4),
		MF_SHA1(6),
		APK_INFO(7);
		private int code;

		ScanType(int code) {
			this.code = code;
		}

		public final int getCode() {
			return code;
		}
	}

	enum VirusType {
		Invalid(0),// 默认未知
		Steal_Account(1),// 盗取帐号
		SMS_Intercept(2),// 短信拦截
		Fake_App(3),// 山寨应用
		Deduct_Money(4),// 恶意扣费
		Privacy_spy(5),// 隐私窃取
		Remote_Ctl(6),// 远程遥控
		/**
		 * Reuses code 5 of Privacy_spy, just as Remote_Ctrl below reuses 6. The static block puts
		 * the constants in declaration order, so the later constant overwrites the earlier one:
		 * fromInt(5) yields Privacy_Spy and fromInt(6) yields Remote_Ctrl.
		 */
		Privacy_Spy(5),// 隐私窃取
		Remote_Ctrl(6),// 远程遥控
		System_Destroy(7),//系统破坏
		Fraud_Trick(8),  //钓鱼欺诈
		Rogue_Action(9),//流氓行为
		Others(10);


		private int code;
		private static Map<Integer, VirusType> virusTypesByCode = new HashMap<Integer, VirusType>();

		VirusType(int code) {
			this.code = code;
		}

		public final int getCode() {
			return code;
		}

		public static VirusType fromInt(int code) {
			return virusTypesByCode.get(code);
		}

		static {
			VirusType[] types = VirusType.values();
			for (VirusType t : types) {
				virusTypesByCode.put(t.getCode(), t);
			}
		}

	}

	/**
	 * Codes 0 to 2 are verdicts, 10 asks for more app data, and the codes from 10001 up are
	 * errors. There is no fromInt here, so turning a number back into a constant means searching
	 * values().
	 */
	enum ScanResultCode {
		// 安全
		SAFE(0),

		// 病毒
		UNSAFE(1),

		// 可疑
		UNKNOWN(2),

		// 需要更多应用信息
		MORE_DATA_APPINFO(10),
		/* 错误码 */
		// 文件不存在
		ErrFileNotFound(10001),
		// 文件打开失败
		ErrFileOpen(10002),
		// 文件类型不被SDK支持
		ErrType(10003),
		// 文件版本不支持
		ErrVersion(10004),

		// 文件长度不被支持
		ErrLength(10005),
		// 检测到密码
		ErrPassword(10006),
		// 空指针
		ErrNullPointer(10007),

		// 没有初始化成功直接进行了检测
		ErrNotInitialized(10008),
		// 未定义的错误
		ErrOther(10010),
		;

		private int code;

		ScanResultCode(int code) {
			this.code = code;
		}

		public final int getCode() {
			return code;
		}

	}

	enum ScanMode {
		NORMAL_SCAN(0), // 正常扫描
		DEEP_SCAN(1); // 深度扫描

		private int code;

		ScanMode(int code) {
			this.code = code;
		}

		public final int getCode() {
			return code;
		}
	}

	/**
	 * 扫描附加信息标识
	 */
	public interface ScanFlag {

		//开启弱规则病毒扫描
		int ENABLE_WEAK_VIRUS = 0x01;
		//开启插件识别扫描
		int ENABLE_PLUGIN_SCAN = 1 << 1;

		/**
		 * This flag is bit 20, value 1048576. SCAN_ALL below sets only the low 16 bits (0xFFFF =
		 * 65535), so it includes ENABLE_WEAK_VIRUS and ENABLE_PLUGIN_SCAN but not this flag.
		 */
		int CHECK_SCAN_TIME = 1 << 20;
		// 最大的Flag
		int MAX_SCAN_FLAG =CHECK_SCAN_TIME;

		int SCAN_ALL = 0xFFFF;
	}

	enum PluginAction {
		READ_PHONE_NUMBER(1), //读取电话号码
		READ_APP_LIST(2), //读取APP列表
		READ_DEVICE_INFO(3), //读取设备信息
		READ_EMAIL_ADDRESS(4), //读取邮件地址
		READ_LOCATION(5), //读取位置信息
		CREATE_PUSH_SHORTCUT(6), //创建推送快捷方式
		PUSH_APPS(7), //推广应用
		SILENT_INSTALL(8), //静默安装
		AFFECT_USAGE(9); //影响使用
		
		
		private int code;
		private static Map<Integer, PluginAction> actionsByCode = new HashMap<Integer, PluginAction>();

		PluginAction(int code) {
			this.code = code;
		}

		public final int getCode() {
			return code;
		}

		public static PluginAction fromInt(int code) {
			return actionsByCode.get(code);
		}

		static {
			PluginAction[] actions = PluginAction.values();
			for (PluginAction action : actions) {
				actionsByCode.put(action.getCode(), action);
			}
		}

	}

}
