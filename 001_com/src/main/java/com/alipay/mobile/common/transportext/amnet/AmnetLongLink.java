package com.alipay.mobile.common.transportext.amnet;

import java.util.Map;
import java.util.TreeMap;

public class AmnetLongLink {

	private static final String LNK_ACT_UNKNOWN = "0";

	private static final String LNK_ACT_INIT = "1";

	private static final String LNK_ACT_ACTIVE = "2";

	private static final String LNK_ACT_PASSIVE = "3";

	private static final String LNK_ACT_LIMIT = "4";

	private static final int ALARM_RECONNECT = 20140225;

	private static final int ALARM_HB_SILENCE = 77271;

	private static final int ALARM_HB_INTERVAL = 72224;

	private static final int IH_MIN = 20;

	private static final int FG_RECONN_INTERVAL = 1;

	private static final String KEY_NN = "/netname";

	private static final String KEY_NW = "/network";

	private static final String KEY_FG = "/foreground";

	private static final String KEY_SFC = "/sfc";

	private static final String KEY_PROXY = "/proxy";

	private static final String KEY_CNT = "/count";

	private static final String KEY_IP_SVR = "/ip-server";

	private static final String KEY_MS_ATT = "/ms-attempt";

	private static final String KEY_CNT_ATT = "/count-attempt";

	private static final String KEY_YES_TCP = "/yes-tcp";

	private static final String KEY_MS_TCP = "/ms-tcp";

	private static final String KEY_PORT_SVR = "/port-server";

	private static final String KEY_CNT_FG = "/count-retrench";

	private static final String KEY_SSL_STD = "/ssl-standard";

	private static final String KEY_SSL_FAST = "/ssl-fast";

	private static final String KEY_SSL_TKT = "/ssl-ticket";

	private static final String KEY_YES_SSL = "/yes-ssl";

	private static final String KEY_MS_SSL = "/ms-ssl";

	private static final String KEY_IP_LCL = "/ip-local";

	private static final String KEY_IP_RMT = "/ip-remote";

	private static final String KEY_PORT_LCL = "/port-local";

	private static final String KEY_PORT_RMT = "/port-remote";

	private static final String KEY_MS_DNS = "/ms-dns";

	private static final String KEY_MS_FIRST = "/ms-first";

	private static final String KEY_GRP = "/group";

	private static final String KEY_LNK = "/link";

	private static final String KEY_INCREMENT = "/increment";

	private static final String KEY_INIT_FIR = "/init-fir";

	private static final String KEY_INIT_SEC = "/init-sec";

	private static final String KEY_CONN_REA = "/conn-reason";

	private static final String KEY_CONN_ID = "/cid";

	private static final String KEY_ERR_CODE = "/errCode";

	private static final String KEY_ERR_INF = "/errInf";

	private static final String KEY_MTAG = "/mtag";

	private static final String KEY_MMTP_DID = "/mmtp-did";

	private static final String KEY_NS_LIFE = "/ns-life";

	/**
	 * The L suffix makes this a long product; the same 300 * 1000000000 in int arithmetic would
	 * overflow.
	 */
	private static final long MOCK_BG = 300 * 1000000000L;

	private static final int MAX_PULL_DICT_NUM = 1;

	private static final int MAX_FAILED_RPC_ZSTD = 10;

	private static final int MAX_FAILED_LINK_ZSTD = 5;

	private AmnetObj owner;

	private AmnetLinkCfg cfgLnk = new AmnetLinkCfg();
	/**
	 * These per-type arrays hold six slots, indexed by network type 0 to 5.
	 */
	private Configuration.TimeOut[] tmLink = new Configuration.TimeOut[6];
	private Configuration.Heartbeat[] hbFore = new Configuration.Heartbeat[6];
	private Configuration.Heartbeat[] hbBack = new Configuration.Heartbeat[6];
	private AmnetUtil.QoeModel[] mdlQoe = new AmnetUtil.QoeModel[6];
	private int[] tmWait = null;
	private int[] tmCfrm = null;
	private int[] minCfm = null;
	private int[] maxCfm = null;
	private Configuration.Flash valBrk = new Configuration.Flash();
	private Map<String, IntelligentHb> cfgIh = new TreeMap<String, IntelligentHb>();
	private Configuration.IntelligentHb[] cIh = new Configuration.IntelligentHb[6];
	/**
	 * The first index comes from AmnetUtil.getSchemeindex and the second is the network type.
	 */
	private Configuration.FreqConn[][] freqConn = new Configuration.FreqConn[3][6];
	private Map<Byte, Map<String, String>> initCur1 = null;
	private Map<Byte, Map<String, String>> initBak1 = null;
	private Map<Byte, byte[]> initCur2 = null;
	private Map<Byte, byte[]> initBak2 = null;
	private PeriodTmr tmrPeriod = new PeriodTmr();
	private LinkTmr tmrLink = new LinkTmr();
	private HoldingTmr tmrHolding = new HoldingTmr();
	private RetryTmr tmrRetry = new RetryTmr();
	private ResendInitTmr tmrResendInit = new ResendInitTmr();
	private FreqConnTmr tmrFreqConn = new FreqConnTmr();
	private Configuration.Address fcAddr = new Configuration.Address();
	private Link current = null;
	private Link[] atrophied = new Link[1];
	private Link[] candidate = new Link[1];
	private Link[] temporary = new Link[1];
	private long stampAct = 0;
	private long stampNew = 0;
	private long stampCfg = 0;
	private long stampRpt = 0;
	private long stampDGC = 0;
	private int cntFlash = 0;
	private int cntLoad = 0;
	private int curWait = -1;
	private int curVer = Integer.MIN_VALUE;
	private int curIndex = 0;
	private int curNum = 0;
	private int curIndexBg = 0;
	private int curNumBg = 0;
	private int cntLnkFg = 1;
	private int cntLnkBg = 1;
	private int cntSingle = 1;
	private boolean sendable = false;
	private boolean incremental = false;
	private boolean compensative = false;
	private boolean huawei = false;
	private boolean delayed = true;
	private boolean hasteful = true;
	private boolean renewed = true;
	private boolean probing = true;
	private boolean aptotic = true;
	private boolean allowed = true;
	private boolean netChange = false;
	private boolean scatter = false;
	private boolean enableMultiThread = false;
	private int errSorry = -1;
	private String infSorry = null;
	private int reason = 0;
	private int qoeMin = -1;
	private int qoeMax = -1;
	private String actLink = LNK_ACT_UNKNOWN;
	private String didMmtp = null;
	private String cfgDictId = null;
	private String serverDictId = null;
	private int cntDownloadDict = 0;
	private int curZipType = 4;
	private volatile int cntFailedRpcZstd = 0;
	private int cntFailedLinkZstd = 0;
	private boolean removeRepair = true;
	private boolean hasReadCfgZstd = false;

	private static class IntelligentHb {
		public Configuration.IntelligentHb cfgHb = new Configuration.IntelligentHb();
		public int nKeep = -1;
		public int nFail = 0;
		public int using = -1;
		public int trying = 0;
		/**
		 * Field initializers run in textual order, so cfgHb must stay above this line; the stamp
		 * is derived from the fresh config's timeInvalid when the object is built.
		 */
		public long stamp = -cfgHb.timeInvalid;
	}

	private class PeriodTmr extends Timer {
		public PeriodTmr() {
			super("period");
		}
		@Override
		protected void asyncTimeOut(long id) {
			// The timeout only posts an event, so the work runs on the owner's handler rather than
			// in the timer callback.
			owner.handler.post(new PeriodTmrEvent(id));
		}
	}

	private class LinkTmr extends Timer {
		private boolean conn;
		private Configuration.TimeOut valTm;

		public LinkTmr() {
			super("connect");
		}
		@Override
		protected void asyncTimeOut(long id) {
			owner.handler.post(new LinkTmrEvent(id, conn));
		}
		/**
		 * When hs is true the handshake timeout is armed and the event reports conn as false;
		 * otherwise the connect timeout is used. The config is read afresh on every reset.
		 */
		public boolean reset(boolean hs) {
			valTm = getTimeOutCfg();
			conn = !hs;
			return begin(AmnetUtil.sToMs(hs ? valTm.handshake : valTm.connect), null);
		}
	}

	private class HoldingTmr extends Timer {
		public HoldingTmr() {
			super("link-holding");
		}
		@Override
		protected void asyncTimeOut(long id) {
			owner.handler.post(new HoldingTmrEvent(id));
		}
	}

	private class FreqConnTmr extends Timer {
		private Configuration.FreqConn val;

		public FreqConnTmr() {
			super("freqconn-interval");
		}
		@Override
		protected void asyncTimeOut(long id) {
			owner.handler.post(new FreqConnTmrEvent(id));
		}
		public boolean reset() {
			val = getFreqConnCfg();
			// With no config for the current state the timer is not started, and false is
			// returned.
			return null == val ? false : begin(AmnetUtil.sToMs(val.interval), null);
		}
	}

	public AmnetLongLink(AmnetObj owner) {
		this.owner = owner;
	}

	private boolean allowHuawei() {
		String hhg = "am_hhg";
		String hhb = "am_hhb";
		// Both switches must be on; the first defaults to off and the second to on.
		boolean pull = this.owner.swchmng.pullSwitch(hhg, false) && this.owner.swchmng.pullSwitch(hhb, true);
		this.owner.record(1, "AMNET-SW", "huawei switch is " + pull);
		return pull;
	}

	/**
	 * Callers must keep the returned array, because a full array is replaced by a new one that is
	 * one slot longer. When the old array is full, its slots are nulled and its links re-grouped
	 * into the new array as non-atrophied. Only the added link takes the atrophied flag.
	 */
	private Link[] append(Link[] array, Link link) {
		// This is decided before any growth, since a grown array is no longer the same object as
		// this.atrophied.
		final boolean atro = (array == this.atrophied);
		// If the last slot is free, the link goes into the first null slot found, so there is no
		// reallocation.
		if (array[array.length - 1] == null) {
			for (int i = 0; i < array.length; ++i) {
				if (array[i] == null) {
					link.putGroup(array, atro);
					array[i] = link;
					break;
				}
			}
		} else {
			Link[] till = new Link[array.length + 1];
			for (int i = 0; i < array.length; ++i) {
				Link old = array[i];
				array[i] = null;
				old.putGroup(till, false);
				till[i] = old;
			}
			link.putGroup(till, atro);
			till[array.length] = link;
			array = till;
		}
		return array;
	}

	/**
	 * This returns false if the chosen heartbeat fails to open. When aptotic is set, a fixed
	 * interval and silence from getHbCfg are used; otherwise the intelligent heartbeat is opened.
	 */
	private boolean beatHeart() {
		if (this.current.getHuawei()) {
			if (!this.current.openHuawei())
				return false;
		} else {
			if (this.aptotic) {
				Configuration.Heartbeat hb = getHbCfg();
				if (!this.current.openHeartbeat(hb.interval, hb.silence))
					return false;
			} else {
				if (!this.current.openIntelligentHb())
					return false;
			}
		}
		return true;
	}

	public static int bgConnInterval(String[] cfg) {
		int bgConnInteval;
		int min = 5;
		int max = 20;
		// With fewer than two entries, or any parse failure, both bounds fall back to 5 and 20
		// together.
		if (null != cfg && cfg.length >= 2) {
			try {
				min = Integer.parseInt(cfg[0]);
				max = Integer.parseInt(cfg[1]);
			} catch (Throwable e) {
				min = 5;
				max = 20;
			}
		}
		// Reversed bounds are swapped, so "20","5" acts like "5","20".
		if (min > max) {
			int tmp = min;
			min = max;
			max = tmp;
		}
		// A negative lower bound, even after the swap, resets both bounds to the defaults.
		if (min < 0) {
			min = 5;
			max = 20;
		}
		// This gives a uniform integer in [min, max] inclusive; for 5 and 20 it is random * 16 +
		// 5, which is 5 to 20.
		bgConnInteval = (int) (Math.random() * (max - min + 1) + min);
		return bgConnInteval;
	}

	private void cancel(Link link) {
		remove(link);
		link.stop();
		// Timers are stopped and state reset only when no current, candidate or temporary link is
		// left; otherwise the surviving link keeps them running.
		if (null == this.current && null == this.candidate[0] && null == this.temporary[0]) {
			this.tmrLink.end();
			this.tmrFreqConn.end();
			this.tmrPeriod.end();
			change(0);
			prepare();
		}
	}

	/**
	 * This returns null only when scheme or sub is null. With an unrecognized scheme it keeps
	 * whatever interval a new FreqConn starts with. The three known schemes currently share the
	 * same defaults per network type.
	 */
	private Configuration.FreqConn cfgFreqConn(String scheme, String sub, int type) {
		Configuration.FreqConn val = null;
		do {
			if (null == scheme || null == sub) {
				break;
			}
			val = new Configuration.FreqConn();
			// type：0 = unknown 1 wifi 2 2g-wap 3 2g-net 4 3g 5 4g
			if (scheme.equals("normal")) {
				switch (type) {
				case 1:// wifi
					val.interval = 3;
					break;
				case 2:// wap
					val.interval = 8;
					break;
				case 3:// net
					val.interval = 8;
					break;
				case 4:// 3g
					val.interval = 5;
					break;
				case 5:// 4g
					val.interval = 3;
					break;
				case 0:
				default:
					val.interval = 8;
					break;
				}
			} else if (scheme.equals("fast")) {
				switch (type) {
				case 1:// wifi
					val.interval = 3;
					break;
				case 2:// wap
					val.interval = 8;
					break;
				case 3:// net
					val.interval = 8;
					break;
				case 4:// 3g
					val.interval = 5;
					break;
				case 5:// 4g
					val.interval = 3;
					break;
				case 0:
				default:
					val.interval = 8;
					break;
				}
			} else if (scheme.equals("slow")) {
				switch (type) {
				case 1:// wifi
					val.interval = 3;
					break;
				case 2:// wap
					val.interval = 8;
					break;
				case 3:// net
					val.interval = 8;
					break;
				case 4:// 3g
					val.interval = 5;
					break;
				case 5:// 4g
					val.interval = 3;
					break;
				case 0:
				default:
					val.interval = 8;
					break;
				}
			}

			String prefix = "/freq-conn/" + scheme + sub;
			String path = prefix + "/fcintvl";
			Integer intvl = this.owner.getInt(path, true);
			int intvlValue;
			if (null != intvl) {
				intvlValue = intvl.intValue();
				// A stored value outside 1 to 1000 is silently ignored and the built-in default is
				// kept.
				if (intvlValue >= 1 && intvlValue <= 1000) {
					val.interval = intvlValue;
				}
			}
			this.owner.record(1, "-AMNET-FC-GET", prefix + " = " + val.interval);
		} while (false);
		return val;
	}

	private void cfgFreqConn(Map<Integer, Configuration.FreqConn> cfg, String scheme, String sub, int type) {
		do {
			if (null == cfg || null == scheme || null == sub) {
				break;
			}
			int idx = AmnetUtil.getSchemeindex(scheme);
			// A negative index means an unknown scheme, which would otherwise index outside
			// freqConn.
			if (idx < 0) {
				break;
			}
			Configuration.FreqConn val = cfg.get(type);
			// A missing entry or an interval of -1 means nothing to apply for this network type.
			if (null == val || val.interval == -1) {
				break;
			}
			// The cache entry is loaded from storage first, so the write below never hits a null
			// slot.
			if (null == this.freqConn[idx][type]) {
				this.freqConn[idx][type] = cfgFreqConn(scheme, sub, type);
			}
			String prefix = "/freq-conn/" + scheme + sub;
			String path = prefix + "/fcintvl";
			if (val.interval != -1) {
				this.owner.putInt(path, val.interval, true, true);
				this.freqConn[idx][type].interval = val.interval;
			}
			this.owner.record(1, "-AMNET-FC-PUT", prefix + " = " + val.interval);
		} while (false);
	}

	private void cfgFreqConnCfg(Map<Integer, Configuration.FreqConn> valMap, String scheme) {
		do {
			if (null == valMap || null == scheme) {
				break;
			}
			this.cfgFreqConn(valMap, scheme, "/unknown", 0);
			this.cfgFreqConn(valMap, scheme, "/wifi", 1);
			this.cfgFreqConn(valMap, scheme, "/2g-wap", 2);
			this.cfgFreqConn(valMap, scheme, "/2g-net", 3);
			this.cfgFreqConn(valMap, scheme, "/3g", 4);
			this.cfgFreqConn(valMap, scheme, "/4g", 5);
		} while (false);
	}

	private Configuration.Heartbeat cfgHb(String posfix, int type) {
		Configuration.Heartbeat val = new Configuration.Heartbeat();

		switch (type) {
		case 1:// wifi
			val.interval = 29;
			val.silence = 10;
			break;
		case 2:// wap
			val.interval = 29;
			val.silence = 15;
			break;
		case 3:// net
			val.interval = 29;
			val.silence = 15;
			break;
		case 4:// 3g
			val.interval = 29;
			val.silence = 10;
			break;
		case 5:// 4g
			val.interval = 29;
			val.silence = 10;
			break;
		case 0:
		default:
			val.interval = 29;
			val.silence = 15;
			break;
		}

		String path = posfix + "/interval";
		Integer interval = this.owner.getInt(path, true);
		path = posfix + "/silence";
		Integer silence = this.owner.getInt(path, true);

		int intvalSilenceValue;
		if (null != interval) {
			intvalSilenceValue = interval.intValue();
			// Stored overrides apply only within range: an interval of 10 to 660 and a silence of
			// 1 to 100. Anything else keeps the per-network default.
			if (intvalSilenceValue >= 10 && intvalSilenceValue <= 660) {
				val.interval = intvalSilenceValue;
			}
		}
		if (null != silence) {
			intvalSilenceValue = silence.intValue();
			if (intvalSilenceValue >= 1 && intvalSilenceValue <= 100) {
				val.silence = intvalSilenceValue;
			}
		}
		this.owner.record(1, "-AMNET-HB-GET", posfix + " = { " + val.interval + ", " + val.silence + " }");

		return val;
	}

	private void cfgHb(Configuration.Heartbeat[] cache, Map<Integer, Configuration.Heartbeat> valMap, String scheme, String sub, int type) {
		do {
			Configuration.Heartbeat val = valMap.get(type);
			// A value of -1 marks a field as not supplied; a field that is -1 is left unchanged,
			// and the entry is skipped only when both are -1.
			if (null == val || (val.interval == -1 && val.silence == -1)) {
				break;
			}
			String posfix = scheme + sub;
			if (null == cache[type]) {
				cache[type] = cfgHb(posfix, type);
			}
			String path = posfix + "/interval";
			if (val.interval != -1) {
				this.owner.putInt(path, val.interval, true, false);
				cache[type].interval = val.interval;
			}
			path = posfix + "/silence";
			if (val.silence != -1) {
				this.owner.putInt(path, val.silence, true, false);
				cache[type].silence = val.silence;
			}
			// Both puts are made first and then committed once.
			this.owner.storage.putCommit();
			this.owner.record(1, "-AMNET-HB-PUT", posfix + " = { " + cache[type].interval + ", " + cache[type].silence + " }");
		} while (false);
	}

	private IntelligentHb cfgIh(String posfix) {
		IntelligentHb val = new IntelligentHb();
		String path = posfix + "/using";
		Integer using = this.owner.getInt(path, true);
		path = posfix + "/stamp";
		Long stamp = this.owner.getBig(path, true);
		int type = this.owner.network.typeOfNet();
		// The per-network config is built once and cached in cIh, which is indexed by network type
		// 0 to 5.
		Configuration.IntelligentHb cfg = this.cIh[type];
		if (null == cfg) {
			cfg = cfgIh("/ih" + AmnetUtil.networkCfgName(type), type);
			this.cIh[type] = cfg;
		}
		val.cfgHb = cfg;
		if (null != using) {
			int usingValue = using.intValue();
			// A saved heartbeat is reused only if it lies within the current network's minHb to
			// maxHb. Otherwise using stays -1.
			if (usingValue >= cfg.minHb && usingValue <= cfg.maxHb) {
				val.using = usingValue;
			}
		}
		if (null != stamp) {
			val.stamp = stamp.longValue();
		}
		this.owner.record(1, "-AMNET-IH-GET", posfix + " = { " + val.using + ", " + val.stamp + " }, upAptotic=" + val.cfgHb.upAptotic);
		return val;
	}

	private Configuration.IntelligentHb cfgIh(String posfix, int type) {
		Configuration.IntelligentHb val = new Configuration.IntelligentHb();
		val.maxHb = 1200;
		val.step = 60;
		val.nKeep = 3;
		val.nFail = 3;
		val.upAptotic = false;
		switch (type) {
		case 1:// wifi
			val.minHb = 270;
			val.timeout = 10;
			break;
		case 2:// wap
			val.minHb = 80;
			val.timeout = 15;
			break;
		case 3:// net
			val.minHb = 80;
			val.timeout = 15;
			break;
		case 4:// 3g
			val.minHb = 80;
			val.timeout = 10;
			break;
		case 5:// 4g
			val.minHb = 270;
			val.timeout = 10;
			break;
		case 0:
		default:
			val.minHb = 270;
			val.timeout = 15;
			break;
		}

		String path = posfix + "/ihmax";
		Integer max = this.owner.getInt(path, true);
		path = posfix + "/ihmin";
		Integer min = this.owner.getInt(path, true);
		path = posfix + "/ihto";
		Integer timeout = this.owner.getInt(path, true);
		path = posfix + "/ihstep";
		Integer step = this.owner.getInt(path, true);
		path = posfix + "/ihkeep";
		Integer keep = this.owner.getInt(path, true);
		path = posfix + "/ihfail";
		Integer fail = this.owner.getInt(path, true);
		path = posfix + "/ihvalid";
		Integer invalid = this.owner.getInt(path, true);
		path = posfix + "/upaptotic";
		Integer upApt = this.owner.getInt(path, true);

		val.maxHb = AmnetUtil.getInt(max, val.maxHb, true);
		val.minHb = AmnetUtil.getInt(min, val.minHb, true);
		val.timeout = AmnetUtil.getInt(timeout, val.timeout, true);
		val.step = AmnetUtil.getInt(step, val.step, true);
		val.nKeep = AmnetUtil.getInt(keep, val.nKeep, true);
		val.nFail = AmnetUtil.getInt(fail, val.nFail, true);
		int upAptotic = AmnetUtil.getInt(upApt, 0, true);
		// Only a stored value of exactly 1 turns upAptotic on; any other value leaves it off.
		if (upAptotic == 1) {
			val.upAptotic = true;
		} else {
			val.upAptotic = false;
		}
		// by day;
		val.timeInvalid = AmnetUtil.getInt(invalid, 7, true);
		// The stored value is in days and is turned into milliseconds here; the default of 7 gives
		// 7 * 24 * 3600 * 1000 = 604,800,000. The 24L keeps the product in long arithmetic.
		val.timeInvalid = val.timeInvalid * 24L * 3600L * 1000L;

		this.owner.record(1, "-AMNET-IH-GET", posfix + " = { " + val.maxHb + ", " + val.minHb + ", " + val.timeout + ", " + val.step + ", " + val.nKeep + ", " + val.nFail + ", " + val.timeInvalid
				+ ", " + val.upAptotic + " }");
		return val;
	}
}
