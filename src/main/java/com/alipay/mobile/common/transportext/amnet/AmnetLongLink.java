/*
 * Keeps one long-lived server connection alive. It opens links, promotes one to current, keeps it
 * alive with fixed, intelligent or Huawei heartbeats, and tears it down and reconnects on errors,
 * timeouts or server requests. Settings are read lazily per network type (index 0 unknown, 1 wifi,
 * 2 2g-wap, 3 2g-net, 4 3g, 5 4g) from owner storage, with defaults and range checks; server
 * pushes overwrite both the storage and these caches. Besides current, links sit in three packed
 * arrays: temporary while connecting, candidate once connected but unused, and atrophied once
 * retired with a 60-second life. Callbacks and timers post Event objects to owner.handler (data
 * and size notices may run on NetworkAsyncTaskExecutor), and each event acts only when its id
 * matches the link or timer identification(). initialize() must run before any connection attempt,
 * because it builds the resend arrays, QoE models and reconnect table.
 */
package com.alipay.mobile.common.transportext.amnet;

import java.util.Map;
import java.util.TreeMap;
import com.alipay.mobile.common.transportext.mnet.Client;
import java.util.LinkedList;
import java.util.List;
import android.text.TextUtils;
import java.util.HashMap;
import java.util.Set;
import com.alipay.mobile.common.transport.utils.TcpInfoManager;
import java.util.concurrent.ConcurrentHashMap;
import com.alipay.mobile.common.transport.utils.NetworkAsyncTaskExecutor;
import java.util.Iterator;

public class AmnetLongLink {

	/**
	 * Link-action codes. Only LNK_ACT_UNKNOWN is referenced; elsewhere the code assigns the same
	 * literals "1"–"4" to actLink directly, and collect(String, long, Link) sends actLink as
	 * {LINK-ACTION} in each init request.
	 */
	private static final String LNK_ACT_UNKNOWN = "0";

	private static final String LNK_ACT_INIT = "1";

	private static final String LNK_ACT_ACTIVE = "2";

	private static final String LNK_ACT_PASSIVE = "3";

	private static final String LNK_ACT_LIMIT = "4";

	/**
	 * Alarm id that goes with the reconnect (retry) timer. Call sites pass 20140225 as a literal
	 * to startAlarmTimer/cancelAlarmTimer, so the literal and this constant have to stay equal.
	 */
	private static final int ALARM_RECONNECT = 20140225;

	/**
	 * Alarm id paired with the heartbeat and intelligent-heartbeat silence timers; the timer
	 * classes use the literal 77271.
	 */
	private static final int ALARM_HB_SILENCE = 77271;

	/**
	 * Alarm id paired with the heartbeat and intelligent-heartbeat interval timers; the timer
	 * classes use the literal 72224.
	 */
	private static final int ALARM_HB_INTERVAL = 72224;

	/**
	 * Matches the literal 20 used as the short heartbeat interval in openIntelligentHb, pulse and
	 * delayIntelligentHb, and as the floor for the foreground value in reduce().
	 */
	private static final int IH_MIN = 20;

	/**
	 * Matches the 1-second foreground reconnect delay that prepare() writes as a literal.
	 */
	private static final int FG_RECONN_INTERVAL = 1;

	/**
	 * Key suffixes for per-link report records. saveTcp/saveAll write them under "/link" or
	 * "/link/<index>", and repair() reads them back and removes them after a restart.
	 */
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

	/**
	 * The key text is "/count-retrench" even though the name says FG; shift() increments this
	 * count on each switch to foreground.
	 */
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

	/**
	 * Stores nanoseconds. repair() converts the value with nsToMs before reporting it as msLife.
	 */
	private static final String KEY_NS_LIFE = "/ns-life";

	/**
	 * 300 s in nanoseconds (300 × 10^9). shift() uses the same literal to report a foreground
	 * switch at most once per 300 s, and dominate() backdates stampRpt by this amount so the first
	 * switch is reported at once.
	 */
	private static final long MOCK_BG = 300 * 1000000000L;

	/**
	 * Same limit as the literal in pullDictionary: a dictionary pull is sent only while
	 * cntDownloadDict is below 1.
	 */
	private static final int MAX_PULL_DICT_NUM = 1;

	/**
	 * Consecutive zstd RPC failures that trigger downgradeCompression in zstdFailedRpcCnt.
	 */
	private static final int MAX_FAILED_RPC_ZSTD = 10;

	/**
	 * Consecutive zstd link failures that trigger downgradeCompression in zstdFailedLinkCnt.
	 */
	private static final int MAX_FAILED_LINK_ZSTD = 5;

	private AmnetObj owner;

	/**
	 * Live address/SSL configuration. configuration() hands this same object out, and load(),
	 * security() and protect() read it at every attempt.
	 */
	private AmnetLinkCfg cfgLnk = new AmnetLinkCfg();
	/**
	 * Per-network-type caches, filled on first use by getTimeOutCfg/getHbCfg and overwritten by
	 * server pushes; index = owner.network.typeOfNet().
	 */
	private Configuration.TimeOut[] tmLink = new Configuration.TimeOut[6];
	private Configuration.Heartbeat[] hbFore = new Configuration.Heartbeat[6];
	private Configuration.Heartbeat[] hbBack = new Configuration.Heartbeat[6];
	/**
	 * One QoE model per network type, created in initialize(). qoeEstimate feeds RTT samples into
	 * them, and getResendCfg reads rtt_o from them.
	 */
	private AmnetUtil.QoeModel[] mdlQoe = new AmnetUtil.QoeModel[6];
	/**
	 * Reconnect delays in seconds that prepare() steps through; set by getReconnectCfg, which
	 * substitutes a prime table when no delays are configured.
	 */
	private int[] tmWait = null;
	/**
	 * Per-type resend values. initialize() sets every slot to -1, meaning "not loaded yet", and
	 * getResendCfg/retry replace -1 from storage on demand.
	 */
	private int[] tmCfrm = null;
	private int[] minCfm = null;
	private int[] maxCfm = null;
	/**
	 * Flash-connection settings: holding (ms a link must survive), count (short-lived links
	 * tolerated), period (seconds of the counting window).
	 */
	private Configuration.Flash valBrk = new Configuration.Flash();
	/**
	 * Runtime intelligent-heartbeat state keyed by the prefixIh() path, so foreground/background,
	 * network type and network name each keep their own learned interval.
	 */
	private Map<String, IntelligentHb> cfgIh = new TreeMap<String, IntelligentHb>();
	private Configuration.IntelligentHb[] cIh = new Configuration.IntelligentHb[6];
	/**
	 * Frequent-connect intervals indexed [scheme][network type]; the scheme index comes from
	 * owner.curScheme or AmnetUtil.getSchemeindex.
	 */
	private Configuration.FreqConn[][] freqConn = new Configuration.FreqConn[3][6];
	/**
	 * initCur1/initCur2 hold the init-request data gathered by collect(). initBak1/initBak2 hold
	 * what was last sent, which postInitReq diffs against when merging.
	 */
	private Map<Byte, Map<String, String>> initCur1 = null;
	private Map<Byte, Map<String, String>> initBak1 = null;
	private Map<Byte, byte[]> initCur2 = null;
	private Map<Byte, byte[]> initBak2 = null;
	/**
	 * Each timer posts its own event type; a fired event acts only if its id still equals the
	 * timer's identification().
	 */
	private PeriodTmr tmrPeriod = new PeriodTmr();
	private LinkTmr tmrLink = new LinkTmr();
	private HoldingTmr tmrHolding = new HoldingTmr();
	private RetryTmr tmrRetry = new RetryTmr();
	private ResendInitTmr tmrResendInit = new ResendInitTmr();
	private FreqConnTmr tmrFreqConn = new FreqConnTmr();
	/**
	 * First address of the latest load(), reused by fcLoad() to open extra links to the same
	 * server.
	 */
	private Configuration.Address fcAddr = new Configuration.Address();
	private Link current = null;
	/**
	 * Link arrays are kept packed (non-null entries first) by append() and remove(); a one-slot
	 * array grows only when it is full.
	 */
	private Link[] atrophied = new Link[1];
	private Link[] candidate = new Link[1];
	private Link[] temporary = new Link[1];
	/**
	 * stampAct: Client.timestamp() of the last link activity, checked by alert(). stampNew: start
	 * of the current run of attempts, used for attempt and first-frame durations.
	 */
	private long stampAct = 0;
	private long stampNew = 0;
	/**
	 * stampCfg is the wall-clock ms of the last intelligent-heartbeat config push. unstable()
	 * treats learned values stamped earlier as unconfirmed.
	 */
	private long stampCfg = 0;
	private long stampRpt = 0;
	/**
	 * Wall-clock ms of the last compression downgrade; 0 means none is active (see
	 * isDowngradePeriod).
	 */
	private long stampDGC = 0;
	/**
	 * cntFlash counts links that died before the holding timer fired; cntLoad counts load() calls
	 * since the last link was promoted.
	 */
	private int cntFlash = 0;
	private int cntLoad = 0;
	/**
	 * Index into tmWait. -1 means the next prepare() connects immediately; it advances up to the
	 * last entry and then stays there.
	 */
	private int curWait = -1;
	/**
	 * Batch number stamped on every link that one load() opens, incremented after each load().
	 */
	private int curVer = Integer.MIN_VALUE;
	/**
	 * Address rotation state for load(): curIndex/curNum (foreground) and curIndexBg/curNumBg
	 * (background) pick which configured address is tried and how often it has been tried.
	 */
	private int curIndex = 0;
	private int curNum = 0;
	private int curIndexBg = 0;
	private int curNumBg = 0;
	/**
	 * Attempt counters that begin at 1. Once they exceed cntSingle, load() opens links to several
	 * addresses at once.
	 */
	private int cntLnkFg = 1;
	private int cntLnkBg = 1;
	private int cntSingle = 1;
	/**
	 * sendable turns true in flush() once the current link is set up; post() refuses to send
	 * before then.
	 */
	private boolean sendable = false;
	/**
	 * incremental/compensative are set from the server's init response and decide merged init
	 * requests and compensation requests.
	 */
	private boolean incremental = false;
	private boolean compensative = false;
	private boolean huawei = false;
	/**
	 * delayed: SSL only when owner.necessary(). hasteful: 0-RTT mode, see security(). renewed: the
	 * next load() restarts stampNew. probing: ignore the first shiftNet(). aptotic: fixed rather
	 * than intelligent heartbeat. allowed: heartbeat enabled.
	 */
	private boolean delayed = true;
	private boolean hasteful = true;
	private boolean renewed = true;
	private boolean probing = true;
	private boolean aptotic = true;
	private boolean allowed = true;
	/**
	 * netChange is set by shiftNet and consumed by the next load(), which stamps it on new links
	 * so useNewLink can swap to them.
	 */
	private boolean netChange = false;
	/**
	 * scatter lets prepare() replace the first background reconnect delay with a random one from
	 * bgConnInterval.
	 */
	private boolean scatter = false;
	private boolean enableMultiThread = false;
	/**
	 * Last error reported through sorry(), replayed by alert(long).
	 */
	private int errSorry = -1;
	private String infSorry = null;
	/**
	 * Code stored on links at load time and reported as the connect reason; handlers set it before
	 * tearing the current link down.
	 */
	private int reason = 0;
	/**
	 * Resend bounds from the latest getResendCfg call, copied into each link-close report.
	 */
	private int qoeMin = -1;
	private int qoeMax = -1;
	private String actLink = LNK_ACT_UNKNOWN;
	private String didMmtp = null;
	/**
	 * cfgDictId: dictionary id set from outside. serverDictId: id announced in the last init
	 * response, which pullDictionary may fetch.
	 */
	private String cfgDictId = null;
	private String serverDictId = null;
	private int cntDownloadDict = 0;
	/**
	 * Highest compression type allowed. 4 is used as the zstd value throughout;
	 * downgradeCompression lowers it to 1 or 0 and isDowngradePeriod restores 4.
	 */
	private int curZipType = 4;
	/**
	 * volatile because NoticeResponseDataEvent may run on the executor thread and reset this
	 * counter through zstdFailedRpcCnt.
	 */
	private volatile int cntFailedRpcZstd = 0;
	private int cntFailedLinkZstd = 0;
	/**
	 * When true, repair() deletes each record key after reading it; initialize() sets it from
	 * switch am_rrk.
	 */
	private boolean removeRepair = true;
	/**
	 * Lets isDowngradePeriod call owner.cfgZstdDict() only once.
	 */
	private boolean hasReadCfgZstd = false;

	/**
	 * Learned intelligent-heartbeat state for one prefixIh() key: using is the interval believed
	 * to hold, trying the one being probed, nKeep the short heartbeats left (-1 probing, -2
	 * confirmed), nFail the losses tolerated before using is lowered, stamp when using was last
	 * confirmed.
	 */
	private static class IntelligentHb {
		public Configuration.IntelligentHb cfgHb = new Configuration.IntelligentHb();
		public int nKeep = -1;
		public int nFail = 0;
		public int using = -1;
		public int trying = 0;
		/**
		 * Starts timeInvalid before zero. With a non-negative timeInvalid, unstable() therefore
		 * sees a fresh record as aged until a value is confirmed.
		 */
		public long stamp = -cfgHb.timeInvalid;
	}

	/**
	 * Window for counting flash disconnects. load() starts it; it is ended by HoldingTmrEvent, by
	 * its own expiry (which resets cntFlash) or when murder() reaches the flash limit.
	 */
	private class PeriodTmr extends Timer {
		public PeriodTmr() {
			super("period");
		}
		@Override
		protected void asyncTimeOut(long id) {
			owner.handler.post(new PeriodTmrEvent(id));
		}
	}

	/**
	 * Guards one connection phase. reset(false) arms the TCP connect timeout; reset(true), called
	 * from protect(), arms the SSL handshake timeout. conn tells LinkTmrEvent which phase expired.
	 */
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
		 * Reads the timeout for the current network type at each call, so a network change between
		 * attempts is picked up. Example: wifi defaults give 5 s for TCP and 10 s for the
		 * handshake.
		 */
		public boolean reset(boolean hs) {
			valTm = getTimeOutCfg();
			conn = !hs;
			return begin(AmnetUtil.sToMs(hs ? valTm.handshake : valTm.connect), null);
		}
	}

	/**
	 * Started in dominate() for valBrk.holding ms. If murder() finds it still running, the link
	 * counts as a flash connection.
	 */
	private class HoldingTmr extends Timer {
		public HoldingTmr() {
			super("link-holding");
		}
		@Override
		protected void asyncTimeOut(long id) {
			owner.handler.post(new HoldingTmrEvent(id));
		}
	}

	/**
	 * Drives fcLoad(): while a normal attempt is still waiting on tmrLink, another
	 * frequent-connect link is opened every interval seconds.
	 */
	private class FreqConnTmr extends Timer {
		private Configuration.FreqConn val;

		public FreqConnTmr() {
			super("freqconn-interval");
		}
		@Override
		protected void asyncTimeOut(long id) {
			owner.handler.post(new FreqConnTmrEvent(id));
		}
		/**
		 * Returns false without starting anything when no interval is configured for the current
		 * scheme and type.
		 */
		public boolean reset() {
			val = getFreqConnCfg();
			return null == val ? false : begin(AmnetUtil.sToMs(val.interval), null);
		}
	}

	/**
	 * Only stores the owner. initialize() must run before any link work, because tmWait, the
	 * resend arrays and the QoE models are built there.
	 */
	public AmnetLongLink(AmnetObj owner) {
		this.owner = owner;
	}

	/**
	 * Huawei keep-alive is allowed only when am_hhg (default false) and am_hhb (default true) are
	 * both true; each call logs the result.
	 */
	private boolean allowHuawei() {
		String hhg = "am_hhg";
		String hhb = "am_hhb";
		boolean pull = this.owner.swchmng.pullSwitch(hhg, false) && this.owner.swchmng.pullSwitch(hhb, true);
		this.owner.record(1, "AMNET-SW", "huawei switch is " + pull);
		return pull;
	}

	/**
	 * Adds link to a packed array and returns the array to use, which callers must assign back. A
	 * free slot is filled in place; a full array is replaced by one a slot longer, and every old
	 * member is re-pointed to it. Only the appended link gets putGroup(.., true), and only when
	 * the target is atrophied, which starts its 60-second life timer. Example: full [A,B] plus C
	 * gives a new [A,B,C], and A and B now report the new array as their group.
	 */
	private Link[] append(Link[] array, Link link) {
		final boolean atro = (array == this.atrophied);
		if (array[array.length - 1] == null) {
			for (int i = 0; i < array.length; ++i) {
				if (array[i] == null) {
					link.putGroup(array, atro);
					array[i] = link;
					break;
				}
			}
		} else {
			// Old members are re-grouped with over=false so their running life timers are not
			// restarted by the resize.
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
	 * Starts the keep-alive that fits the current link: Huawei when the link has it enabled,
	 * otherwise fixed heartbeats from getHbCfg() or intelligent heartbeats, depending on aptotic.
	 * Returns false if opening it failed.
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

	/**
	 * Random background reconnect delay in seconds, uniform over [min, max] inclusive. cfg holds
	 * min and max as strings; unparsable values or a negative minimum fall back to 5–20, and
	 * reversed bounds are swapped. Example: {"30","10"} gives a value from 10 to 30.
	 */
	public static int bgConnInterval(String[] cfg) {
		int bgConnInteval;
		int min = 5;
		int max = 20;
		if (null != cfg && cfg.length >= 2) {
			try {
				min = Integer.parseInt(cfg[0]);
				max = Integer.parseInt(cfg[1]);
			} catch (Throwable e) {
				min = 5;
				max = 20;
			}
		}
		if (min > max) {
			int tmp = min;
			min = max;
			max = tmp;
		}
		if (min < 0) {
			min = 5;
			max = 20;
		}
		// Truncating random × (max − min + 1) + min yields each integer in the range; with 5–20,
		// random 0.99 gives 20.
		bgConnInteval = (int) (Math.random() * (max - min + 1) + min);
		return bgConnInteval;
	}

	/**
	 * Drops one non-current link. If nothing is left (no current, no candidate, no temporary), the
	 * attempt has failed, so the connect timers stop, the state goes to 0 and prepare() schedules
	 * the next try.
	 */
	private void cancel(Link link) {
		remove(link);
		link.stop();
		if (null == this.current && null == this.candidate[0] && null == this.temporary[0]) {
			this.tmrLink.end();
			this.tmrFreqConn.end();
			this.tmrPeriod.end();
			change(0);
			prepare();
		}
	}

	/**
	 * Builds the frequent-connect interval for one scheme and network type. Every scheme uses the
	 * same defaults (wifi and 4g 3 s, 3g 5 s, the rest 8 s); a stored
	 * /freq-conn/<scheme><sub>/fcintvl value replaces the default only if it is within 1–1000.
	 * Returns null only when scheme or sub is null; an unknown scheme keeps FreqConn's own
	 * default.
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
				if (intvlValue >= 1 && intvlValue <= 1000) {
					val.interval = intvlValue;
				}
			}
			this.owner.record(1, "-AMNET-FC-GET", prefix + " = " + val.interval);
		} while (false);
		return val;
	}

	/**
	 * Applies one server-pushed frequent-connect value: -1 or a missing entry is skipped,
	 * otherwise the value is stored and written into the cache. The cache slot is first loaded
	 * from storage and defaults so it exists before being overwritten.
	 */
	private void cfgFreqConn(Map<Integer, Configuration.FreqConn> cfg, String scheme, String sub, int type) {
		do {
			if (null == cfg || null == scheme || null == sub) {
				break;
			}
			int idx = AmnetUtil.getSchemeindex(scheme);
			if (idx < 0) {
				break;
			}
			Configuration.FreqConn val = cfg.get(type);
			if (null == val || val.interval == -1) {
				break;
			}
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

	/**
	 * Applies a pushed map to all six network types; each type reads its own key from valMap.
	 */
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

	/**
	 * Fixed-heartbeat settings for one ground and network type. Interval defaults to 29 s; silence
	 * (how long to wait for the reply) is 10 s on wifi/3g/4g and 15 s otherwise. Stored values
	 * replace them only within 10–660 s and 1–100 s.
	 */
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

	/**
	 * Server push for one type: a field of -1 is left alone, and both -1 means nothing to do. The
	 * cache slot is loaded first so a partial push keeps the other field; all writes are committed
	 * together by one putCommit.
	 */
	private void cfgHb(Configuration.Heartbeat[] cache, Map<Integer, Configuration.Heartbeat> valMap, String scheme, String sub, int type) {
		do {
			Configuration.Heartbeat val = valMap.get(type);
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
			this.owner.storage.putCommit();
			this.owner.record(1, "-AMNET-HB-PUT", posfix + " = { " + cache[type].interval + ", " + cache[type].silence + " }");
		} while (false);
	}

	/**
	 * Loads learned intelligent-heartbeat state for a prefixIh() key: a stored using is kept only
	 * within the current type's [minHb, maxHb], and the stored stamp is taken as-is. The config
	 * part comes from cIh for the current network type, built on first use.
	 */
	private IntelligentHb cfgIh(String posfix) {
		IntelligentHb val = new IntelligentHb();
		String path = posfix + "/using";
		Integer using = this.owner.getInt(path, true);
		path = posfix + "/stamp";
		Long stamp = this.owner.getBig(path, true);
		int type = this.owner.network.typeOfNet();
		Configuration.IntelligentHb cfg = this.cIh[type];
		if (null == cfg) {
			cfg = cfgIh("/ih" + AmnetUtil.networkCfgName(type), type);
			this.cIh[type] = cfg;
		}
		val.cfgHb = cfg;
		if (null != using) {
			int usingValue = using.intValue();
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

	/**
	 * Intelligent-heartbeat config for one type. Defaults: maxHb 1200 s, step 60 s, nKeep 3, nFail
	 * 3, minHb 270 s on wifi/4g/unknown and 80 s on 2g/3g, reply timeout 10 or 15 s. Stored values
	 * are merged through AmnetUtil.getInt, and timeInvalid is read in days and converted to ms.
	 */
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
		if (upAptotic == 1) {
			val.upAptotic = true;
		} else {
			val.upAptotic = false;
		}
		// by day;
		val.timeInvalid = AmnetUtil.getInt(invalid, 7, true);
		// Days to milliseconds in long arithmetic: the default 7 days becomes 604,800,000 ms.
		val.timeInvalid = val.timeInvalid * 24L * 3600L * 1000L;

		this.owner.record(1, "-AMNET-IH-GET", posfix + " = { " + val.maxHb + ", " + val.minHb + ", " + val.timeout + ", " + val.step + ", " + val.nKeep + ", " + val.nFail + ", " + val.timeInvalid
				+ ", " + val.upAptotic + " }");
		return val;
	}


    //超时配置.
    private Configuration.TimeOut[] tmLink = new Configuration.TimeOut[6];
    //心跳配置.前后台各一套配置.
    private Configuration.Heartbeat[] hbFore = new Configuration.Heartbeat[6];
    private Configuration.Heartbeat[] hbBack = new Configuration.Heartbeat[6];
    //智能心跳配置
    private Map<String, IntelligentHb> cfgIh = new TreeMap<String, AmnetLongLink.IntelligentHb>();
    private Configuration.IntelligentHb[] cIh = new Configuration.IntelligentHb[6];

    //快闪配置
    private Configuration.Flash valBrk = new Configuration.Flash();

    //频繁连接配置条目
    private Configuration.FreqConn[][] freqConn;
    //频繁连接链路地址
    private Configuration.Address fcAddr;

    //逻辑-当前可用链路
    private Link current;
    //逻辑-待命可用链路数组
    private Link[] candidate;
    //逻辑-已记录链路数组
    private Link[] atrophied;
    //逻辑-临时链路数组
    private Link[] temporary;

    //链路连接尝试的开始时间
    private long stampNew;
    //链路的配置时间
    private long stampCfg;
    //链路通知时间
    private long stampRpt;
    //最近一次降级压缩的时间
    private long stampDGC;

    //延迟标志
    private boolean delayed;

    //链路连接尝试次数
    private int cntLoad;
    //下一个链路版本号
    private int curVer;
    //是否可发送请求
    private boolean sendable;
    //链路是否已更新
    private boolean renewed;
    //是否使用固定心跳
    private boolean aptotic;
    //心跳使能标志
    private boolean allowed;
    //当前临时链路的建立原因
    private int reason;

    //上次或当次链路动作
    private String actLink;
    //mmtp did
    private String didMmtp;

    //MMTPExtension相关的数据
    private Map<Byte, Map<String, String>> initCur1;
    private Map<Byte, byte[]> initCur2;

    //重发配置
    private int[] tmCfrm = null;
    private int[] minCfm = null;
    private int[] maxCfm = null;

    private HoldingTmr tmrHolding;
    private RetryTmr tmrRetry;

    //0:none,1:gzip,2:zstd
    private int curZipType;

    private AmnetObj owner;

    /**
     * Server push of intelligent-heartbeat config for one type under prefix+isF. Counts and times
     * are applied only when positive (nKeep and nFail when ≥ 0); upAptotic is applied every time.
     * timeInvalid is stored in days but cached in ms, so a push of 3 stores 3 and caches
     * 259,200,000.
     */
    private void cfgIh(Configuration.IntelligentHb[] cfgs, Map<Integer, Configuration.IntelligentHb> defs, String prefix, String isF, int type) {
        Configuration.IntelligentHb def = defs.get(type);
        if (def == null) return;
        String extend = prefix + isF;
        Configuration.IntelligentHb ihb = cfgs[type];
        if (ihb == null) {
            cfgs[type] = cfgIh(extend, type);
            ihb = cfgs[type];
        }
        if (def.maxHb > 0) {
            owner.putInt(extend + "/ihmax", def.maxHb, true, false);
            ihb.maxHb = def.maxHb;
        }
        if (def.minHb > 0) {
            owner.putInt(extend + "/ihmin", def.minHb, true, false);
            ihb.minHb = def.minHb;
        }
        if (def.timeout > 0) {
            owner.putInt(extend + "/ihto", def.timeout, true, false);
            ihb.timeout = def.timeout;
        }
        if (def.step > 0) {
            owner.putInt(extend + "/ihstep", def.step, true, false);
            ihb.step = def.step;
        }
        if (def.nKeep >= 0) {
            owner.putInt(extend + "/ihkeep", def.nKeep, true, false);
            ihb.nKeep = def.nKeep;
        }
        if (def.nFail >= 0) {
            owner.putInt(extend + "/ihfail", def.nFail, true, false);
            ihb.nFail = def.nFail;
        }
        if (def.timeInvalid > 0L) {
            owner.putInt(extend + "/ihvalid", (int) def.timeInvalid, true, false);
            ihb.timeInvalid = def.timeInvalid * 24L * 3600L * 1000L;
        }

        owner.putInt(extend + "/upaptotic", def.upAptotic ? 1 : 0, true, false);
        ihb.upAptotic = def.upAptotic;

        owner.storage.putCommit();
        owner.record(1, "-AMNET-IH-PUT", extend + " = { " + ihb.maxHb + ", " + ihb.minHb + ", " + ihb.timeout
                + ", " + ihb.step + ", " + ihb.nKeep + ", " + ihb.nFail + ", " + ihb.timeInvalid + ", " + ihb.upAptotic + " }");
    }

    //获取链路重建配置.数值有效性检测.
    private void cfgReconnect() {
        Integer value = owner.getInt("/reconnect", true);
        int count = 0;
        if (value != null) {
            count = value;
            if (count < 0) {
                count = 0;
            }
        }
        int[] tmp = new int[count];
        int num = 0;
        String extend;
        for (int i = 0; i < tmp.length; i++) {
            extend = "/reconnect/" + i;
            value = owner.getInt(extend, true);
            if (value == null) {
                tmp[i] = -1;
            } else {
                count = value;
                if (count < 0 || count > 1000) {
                    tmp[i] = -1;
                } else {
                    tmp[i] = count;
                    num++;
                }
            }
        }
        int index = 0;
        int[] cfg = new int[num];
        for (int i = 0; i < tmp.length; i++) {
            if (tmp[i] != -1) {
                cfg[index] = tmp[i];
                index++;
            }
        }
        getReconnectCfg(cfg);
    }

    /**
     * Resend value for one network key: stored value if within 1–45, otherwise 10.
     */
    private int cfgResend(String isF) {
        return cfgRsnd("/resending", isF, "-AMNET-RSND-GET", 10);
    }

    private void cfgResend(Map<Integer, Integer> defs, String isF, int type) {
        cfgRsnd(defs, tmCfrm, "/resending", isF, "-AMNET-RSND-PUT", type);
    }

    /**
     * Shared reader for the resend settings: takes "<cont><isF>" from storage if it is within
     * 1–45, otherwise def, and logs the result under ref.
     */
    private int cfgRsnd(String cont, String isF, String ref, int def) {
        String extend = cont + isF;
        Integer value = owner.getInt(extend, true);
        if (value != null) {
            int cfg = value;
            if (cfg >= 1 && cfg <= 45) {
                def = cfg;
            }
        }
        owner.record(1, ref, extend + "=" + def);
        return def;
    }

    /**
     * Shared writer: stores the server value and updates cfgs[type] only when defs has an entry
     * for type; no range check happens here.
     */
    private void cfgRsnd(Map<Integer, Integer> defs, int[] cfgs, String cont, String isF, String ref, int type) {
        Integer value = defs.get(type);
        if (value != null) {
            int count = value;
            String extend = cont + isF;
            owner.putInt(extend, count, true, true);
            cfgs[type] = count;
            owner.record(1, ref, extend + "=" + count);
        }
    }

    /**
     * Upper bound for getResendCfg, default 20 s.
     */
    private int cfgRsndMax(String isF) {
        return cfgRsnd("/resend-max", isF, "-AMNET-RSND-MAX-GET", 20);
    }

    private void cfgRsndMax(Map<Integer, Integer> defs, String isF, int type) {
        cfgRsnd(defs, maxCfm, "/resend-max", isF, "-AMNET-RSND-MAX-PUT", type);
    }

    /**
     * Lower bound for getResendCfg, default 5 s.
     */
    private int cfgRsndMin(String isF) {
        return cfgRsnd("/resend-min", isF, "-AMNET-RSND-MIN-GET", 5);
    }

    private void cfgRsndMin(Map<Integer, Integer> defs, String isF, int type) {
        cfgRsnd(defs, minCfm, "/resend-min", isF, "-AMNET-RSND-MIN-PUT", type);
    }

    /**
     * Timeout set in seconds for one network type: TCP connect, SSL handshake, init-response wait
     * and status-response wait. Defaults are shorter on wifi/3g/4g (connect 5, handshake 10) than
     * on 2g/unknown (15, 30); stored values replace them only within 1–100.
     */
    private Configuration.TimeOut cfgTimeOut(String isF, int type) {
        Configuration.TimeOut cfg = new Configuration.TimeOut();
        switch (type) {
            case 1:
                cfg.connect = 5;
                cfg.handshake = 10;
                cfg.init = 4;
                cfg.status = 3;
                break;
            case 2:
                cfg.connect = 15;
                cfg.handshake = 30;
                cfg.init = 7;
                cfg.status = 5;
                break;
            case 3:
                cfg.connect = 15;
                cfg.handshake = 30;
                cfg.init = 7;
                cfg.status = 5;
                break;
            case 4:
                cfg.connect = 5;
                cfg.handshake = 10;
                cfg.init = 5;
                cfg.status = 4;
                break;
            case 5:
                cfg.connect = 5;
                cfg.handshake = 10;
                cfg.init = 4;
                cfg.status = 2;
                break;
            default:
                cfg.connect = 15;
                cfg.handshake = 30;
                cfg.init = 5;
                cfg.status = 4;
                break;
        }
        String extend = "/time-out" + isF;
        Integer conn = owner.getInt(extend + "/connect", true);
        Integer sls = owner.getInt(extend + "/handshake", true);
        Integer init = owner.getInt(extend + "/init", true);
        Integer stat = owner.getInt(extend + "/status", true);
        if (conn != null) {
            int count = conn;
            if (count >= 1 && count <= 100) {
                cfg.connect = count;
            }
        }
        if (sls != null) {
            int count = sls;
            if (count >= 1 && count <= 100) {
                cfg.handshake = count;
            }
        }
        if (init != null) {
            int count = init;
            if (count >= 1 && count <= 100) {
                cfg.init = count;
            }
        }
        if (stat != null) {
            int count = stat;
            if (count >= 1 && count <= 100) {
                cfg.status = count;
            }
        }
        owner.record(1, "AMNET-TO-GET", "timeout: " + isF + " . conn=" + cfg.connect
                + ", ssl=" + cfg.handshake + ", init=" + cfg.init + ", st=" + cfg.status);
        return cfg;
    }

    /**
     * Server push of timeouts for one type. -1 fields are skipped; the cache is loaded first so
     * the unpushed fields keep their current values.
     */
    private void cfgTimeOut(Map<Integer, Configuration.TimeOut> defs, String isF, int type) {
        Configuration.TimeOut def = defs.get(type);
        if (def == null || def.connect == -1 && def.handshake == -1 && def.init == -1 && def.status == -1) {
            return;
        }
        if (tmLink[type] == null) {
            tmLink[type] = cfgTimeOut(isF, type);
        }
        String extend = "/time-out" + isF;
        if (def.connect != -1) {
            owner.putInt(extend + "/connect", def.connect, true, false);
            tmLink[type].connect = def.connect;
        }
        if (def.handshake != -1) {
            owner.putInt(extend + "/handshake", def.handshake, true, false);
            tmLink[type].handshake = def.handshake;
        }
        if (def.init != -1) {
            owner.putInt(extend + "/init", def.init, true, false);
            tmLink[type].init = def.init;
        }
        if (def.status != -1) {
            owner.putInt(extend + "/status", def.status, true, false);
            tmLink[type].status = def.status;
        }
        owner.storage.putCommit();
        owner.record(1, "AMNET-TO-PUT", "timeout: " + isF + " . conn=" + tmLink[type].connect
                + ", ssl=" + tmLink[type].handshake + ", init=" + tmLink[type].init + ", st=" + tmLink[type].status);
    }

	/* 4.链路核心逻辑 */

    //更新连接状态并通知
    private void change(int curState) {
        owner.curState = curState;
        owner.linkage.change(curState);
    }

    //出口-检测网络
    private void checkNet() {
        String[] net = owner.linkage.network();
        if (net != null && net.length > 1) {
            owner.network.shift(net[0], net[1]);
        }
    }

    /**
     * Empties an array and stops every link in it, scanning from the end.
     */
    private static void clear(Link[] links) {
        if (links == null) {
            return;
        }
        int i = links.length;
        while (i-- > 0) {
            Link link = links[i];
            if (link == null) {
                continue;
            }
            links[i] = null;
            link.stop();
        }
    }

    /**
     * Builds the compensation list from the owner and logs its summary as a diagnosis under the
     * link cid. An empty summary is logged as-is rather than wrapped in braces.
     */
    private List<LongLink.Compensating> collect(long current) {
        List<LongLink.Compensating> cpstl = new LinkedList<LongLink.Compensating>();
        String point = owner.collect(cpstl);
        owner.record(1, "-AMNET-COMPENSATE", point);
        if (!point.isEmpty()) {
            point = "{ " + point + " }";
        }
        owner.diagnoseInit(String.valueOf(current), null);
        owner.diagnoseUpdate(point);
        owner.diagnoseFinal("amnet_compensate_req");
        return cpstl;
    }

    //收集MMTPExtension数据
    private void collect() {
        initCur1 = new TreeMap<Byte, Map<String, String>>();
        initCur2 = new TreeMap<Byte, byte[]>();
        owner.linkage.collect(initCur1);
        owner.linkage.gather(initCur2);
        if (initCur1.get((byte) 0) == null) {
            Map<String, String> map = new TreeMap<String, String>();
            initCur1.put((byte) 0, map);
        }
    }

    //补充链路动作、链路ID、DID与字典ID
    private void collect(String errInfo, long errCode, Link link) {
        Map<String, String> kv = initCur1.get((byte) 0);
        String act = "added:" + owner.collect(kv, errInfo);
        String code = actLink;
        kv.put("{LINK-ACTION}", code);
        act += " link-action=" + code;
        code = String.valueOf(errCode);
        kv.put("{LINK-ID}", code);
        act += " link-ID=" + code;

        if (didMmtp != null) {
            kv.put("{MMTP-DID}", didMmtp);
            act += " MMTP-DID=\"" + didMmtp + "\"";
        }
        String dictId;
        // The newest dictionary message wins; the externally set id is only the fallback.
        Initialization.DictMsg dictMsg = owner.getLatestDictMsg();
        if (null != dictMsg) {
            dictId = dictMsg.dictId;
        } else {
            dictId = getCfgZstdId();
        }
        if (dictId != null && !dictId.isEmpty()) {
            if (null != link) {
                link.setInitDictId(dictId);
            }
            kv.put("{ZSTD-DICT-ID}", dictId);
            act += " ZSTD-DICT-ID=\"" + dictId + "\"";
        } else {
            act += " ZSTD-DICT-ID=\"\"";
        }
        show(act, initCur1, initCur2, String.valueOf(errCode));
    }

    /**
     * Applies a server-pushed Configuration to the caches and storage, changing the running link
     * where a setting affects it. Only called for the current link. Puts made with the commit flag
     * false are written by the single putCommit at the end.
     */
    private void configure(Configuration cfg) {
        //设置超时时间
        if (cfg.duration != null) {
            putTimeOutCfg(cfg.duration);
        }
        boolean set = false;
        boolean target = false;
        //设置前台心跳
        if (cfg.hbFore != null) {
            putHbCfg(hbFore, cfg.hbFore, "/foreground");
            if (owner.foreground()) {
                set = true;
            }
        }
        //设置后台心跳
        if (cfg.hbBack != null) {
            putHbCfg(hbBack, cfg.hbBack, "/background");
            if (!owner.foreground()) {
                set = true;
            }
        }
        //修改心跳
        if (set && allowed && !current.getHuawei() && aptotic) {
            Configuration.Heartbeat hb = getHbCfg();
            target = current.openHeartbeat(hb.interval, hb.silence);
            if (!target) {
                owner.record(2, "-AMNET-HB", "Can not refresh heartbeat. (interval="
                        + hb.interval + ", " + hb.silence + ")");
            }
        }
        //设置智能心跳
        if (cfg.itHb != null) {
            // Recording the push time makes unstable() treat every learned value stamped before it
            // as unconfirmed, so intervals are re-probed under the new limits.
            stampCfg = System.currentTimeMillis();
            owner.putBig("/cfg-heartbeat", stampCfg, false, false);
            putIhCfg(cIh, cfg.itHb);
        }

        //设置链路重建参数
        if (cfg.reconnect != null) {
            putReconnectCfg(cfg.reconnect);
        }
        //设置快闪标志
        if (cfg.flash != null) {
            putFlashCfg(cfg.flash);
        }
        //设置杂项参数
        if (cfg.misc != null) {
            owner.putMiscCfg(cfg.misc);
            // Compression is re-applied only for the fields the push set (-1 means unset);
            // owner.putMiscCfg has already updated curCompress and curZip.
            if (cfg.misc.compress != -1) {
                this.current.changeCompressMethod(owner.curCompress);
            }
            if (cfg.misc.zip != -1) {
                this.current.changeCompressLimit(owner.curZip);
            }
        }
        //设置检测参数
        if (cfg.detect != null) {
            owner.detect.configure(cfg.detect);
        }
        //设置重发参数
        if (cfg.resend != null) {
            putResendCfg(cfg.resend);
        }
        //设置重发参数
        if (cfg.resend_min != null) {
            putRsndMinCfg(cfg.resend_min);
        }
        //设置重发参数
        if (cfg.resend_max != null) {
            putRsndMaxCfg(cfg.resend_max);
        }
        //设置频繁连接参数
        if (cfg.freqConn != null) {
            putFreqConnCfg(cfg.freqConn);
        }

        //设置链路控制参数
        if (cfg.linkCtrl != null) {
            owner.putLinkCtrlCfg(cfg.linkCtrl);
        }
        if (cfg.version >= 0) {
            owner.record(1, "-AMNET-CFG", "cfg.version=" + cfg.version);
            owner.putInt("/version", cfg.version, true, false);
        }
        owner.storage.putCommit();
    }

    //下行-控制
    private boolean control(int type) {
        boolean suc = false;
        if (type == 0) {
            owner.record(1, "-AMNET-CTL", "I shall break the link at once.");
            this.actLink = "3";
            this.reason = 9;
            murder(false, false);
            return true;
        } else if (type == 1) {
            owner.record(1, "-AMNET-CTL", "I shall keep silent.");
            if (allowed) {
                // Closes whichever keep-alive is running: Huawei, fixed or intelligent.
                suc = current.getHuawei() ? current.closeHuawei() : (aptotic ? current.closeHeartbeat()
                        : current.closeIntelligentHb());
                if (!suc) {
                    return suc;
                }
                allowed = false;
            }
        } else if (type == 2) {
            owner.record(1, "-AMNET-CTL", "I shall keep alive.");
            if (!allowed) {
                allowed = true;
                suc = beatHeart();
                if (!suc) {
                    return suc;
                }
            }
        }
        return true;
    }

    //链路建立成功
    private void dominate(Link link) {
        link.setCid(owner.createCid());    //作为当前id使用
        long stamp = Client.timestamp();

        Linkage.Touching rpt = link.getTouchingRpt();
        rpt.yesLnk = true;
        rpt.msAttempt = AmnetUtil.nsToMs(stamp - stampNew);
        rpt.cntAttempt = cntLoad;
        rpt.freqConn = link.getFc();
        rpt.reason = link.getReason();
        rpt.cid = link.getCid();

        owner.linkage.report("attempt duration", rpt.msAttempt);
        owner.linkage.report("attempt count", cntLoad);
        owner.linkage.touch(rpt);

        //诊断：链路建立
        owner.diagnoseInit(String.valueOf(link.getCid()), null);
        owner.diagnoseUpdate(String.valueOf(rpt.msDns));
        owner.diagnoseUpdate(String.valueOf(rpt.msTcp));
        owner.diagnoseUpdate(String.valueOf(rpt.proxy));
        owner.diagnoseUpdate(rpt.ipLocal + ":" + rpt.portLocal);
        owner.diagnoseUpdate(rpt.ipRemote + ":" + rpt.portRemote);
        owner.diagnoseUpdate(String.valueOf(rpt.cntAttempt));
        owner.diagnoseUpdate(String.valueOf(rpt.msAttempt));
        owner.diagnoseUpdate(String.valueOf(rpt.freqConn));
        owner.diagnoseUpdate(String.valueOf(rpt.reason));
        owner.diagnoseFinal("amnet_conn_ok");

        link.saveTcp(-1);
        // Backdating by 300 s makes the next foreground switch in shift() report a retrench at
        // once instead of waiting a full window.
        stampRpt = stamp - 300000000000L;
        sendable = false;
        this.current = link;
        renewed = true;
        // Starts a new attempt count, and renewed makes the next load() restart stampNew.
        cntLoad = 0;
        change(2);
        //链路连接成功的时候使用最新的字典ID来通知链路
        if (owner.zstdSwEnable() && !isDowngradePeriod()) {
            Initialization.DictMsg dictMsg = owner.getLatestDictMsg();
            if (null != dictMsg) {
                link.setDictionary(dictMsg, false);
            }
        }
        link.putLnkStamp(stamp);
        tmrHolding.begin(valBrk.holding, null);
    }

    /**
     * 压缩降级. 请求压缩类型不为0且不大于当前压缩状态时降级.
     *
     * @param zipType [0即NONE,1即GZIP,2即ZSTD]
     */
    private void downgradeCompression(int zipType) {
        if (zipType > curZipType || zipType == 0) {
            return;
        }
        if (zipType > 1) {
            curZipType = 1;
        } else {
            curZipType = 0;
        }
        //重置失败次数
        this.zstdFailedLinkCnt(true);
        this.zstdFailedRpcCnt(true);
        stampDGC = System.currentTimeMillis();
        owner.putBig("/zip/dgTime", stampDGC, true, true);
        owner.record(2, "-AMNET-ZIP", "downgrade compression, zipType="
                + zipType + ", now is " + curZipType + ", time is " + stampDGC);
    }

    //销毁全部已记录链路
    private void drop() {
        for (int i = 0; i < atrophied.length; i++) {
            Link link = atrophied[i];
            if (link != null) {
                link.putGroup(null, false);
                atrophied[i] = null;
                drop(link);
            }
        }
        owner.putInt("/link/count", 0, false, true);
    }

    //关闭链路&诊断
    private void drop(Link link) {
        if (link.getReady()) {
            Linkage.Separating rpt = link.getSeparatingRpt();
            long stamp = Client.timestamp();
            rpt.msLife = AmnetUtil.nsToMs(stamp - link.getLnkStamp());

            owner.linkage.report("link life", rpt.msLife);

            //诊断：链路断开
            owner.diagnoseInit(String.valueOf(link.getCid()), null);
            owner.diagnoseUpdate(String.valueOf(rpt.msLife));
            owner.diagnoseUpdate(String.valueOf(rpt.codeErr));
            owner.diagnoseUpdate(rpt.infErr);
            owner.diagnoseFinal("amnet_conn_close");
        }
        link.stop();
    }

    //销毁单条链路
    private void erase(Link link) {
        int index = pick(link);
        remove(link);
        for (; index < atrophied.length; index++) {
            if (atrophied[index] == null) {
                break;
            }
            atrophied[index].saveAll(index);
        }
        owner.putInt("/link/count", index, false, true);
        drop(link);
    }

    //创建频繁连接链路
    private boolean fcLoad() {
        boolean suc = true;
        boolean fg = owner.foreground();
        boolean fc = owner.swchmng.isEnableSFC();
        owner.record(1, "-AMNET-LINK", "fc load. " + fcAddr.ip + ":" + fcAddr.port
                + ". foreground=" + fg + ". sw=" + fc);
        if (!fg || !fc || fcAddr.ip == null || fcAddr.port <= 0) {
            return false;
        }
        long start = System.nanoTime();
        Link link = new Link();
        link.setReason(reason);
        link.putFc();
        link.setStampLoad(start);
        if (link.start(fcAddr.ip, String.valueOf(fcAddr.port))) {
            link.putVer(this.curVer);
            curVer++;
            temporary = append(temporary, link);
            link.tmrFCLink.reset(false);
        }
        return suc;
    }

    /**
     * Wakes a connection attempt for a ground or traffic event; shift() passes the old ground as
     * flowing and the new one as heart. With no link at all, it connects via wake() when heart is
     * true or traffic needs one. Otherwise, with switch am_cnl on, a switch to foreground shortens
     * a pending retry longer than 1 s to 1 s, unless a server restriction (actLink "4") is active,
     * and noLinkWake() covers pending links.
     */
    private void fgWake(Boolean flowing, boolean heart) {
        boolean flag = false;
        if (current == null && candidate[0] == null && temporary[0] == null
                && (heart || necessary())) {
            wake();
            flag = true;
        }
        if (owner.swchmng.pullSwitch("am_cnl", true) && !flag) {
            //心跳发起的唤醒时缩短重试定时器
            if (heart && !flowing && !tmrRetry.closed() && tmrRetry.delayTime() > 1 && actLink != "4") {
                tmrRetry.end();
                tmrRetry.begin(AmnetUtil.sToMs(1), null);
            }
            if (heart || necessary()) {
                noLinkWake();
            }
        }
    }

    //刷新链路状态
    private boolean flush() {
        boolean suc;
        owner.flushTh();
        //是否需要开启拦截器
        boolean op = true;
        sendable = true;
        current.changeCompressMethod(owner.curCompress);
        current.changeCompressLimit(owner.curZip);
        op = delayed ? owner.necessary() : op;
        //开启拦截器
        if (op) {
            suc = current.openBarrier();
            if (!suc) {
                return suc;
            }
        }
        if (op) {
            suc = current.protect();
            if (!suc) {
                return suc;
            }
        }
        suc = current.postInitReq();
        if (!suc) {
            return suc;
        }

        suc = current.postCompensateReq();
        if (!suc) {
            return suc;
        }
        //关闭拦截器
        if (op) {
            suc = current.closeBarrier();
            if (!suc) {
                return suc;
            }
        }
        if (allowed) {
            suc = beatHeart();
            if (!suc) {
                return suc;
            }
        }
        suc = owner.flushBh();
        return suc;
    }

    //获取当前链路连接时应该使用的配置.
    private Configuration.FreqConn getFreqConnCfg() {
        int type = owner.network.typeOfNet();
        Configuration.FreqConn freq = freqConn[owner.curScheme][type];
        if (freq == null) {
            freq = cfgFreqConn(AmnetUtil.getSchemeName(owner.curScheme),
                    AmnetUtil.networkCfgName(type), type);
            freqConn[owner.curScheme][type] = freq;
        }
        return freq;
    }

    //获取当前链路保活时应该使用的配置.
    private Configuration.Heartbeat getHbCfg() {
        int type = owner.network.typeOfNet();
        Configuration.Heartbeat[] cfgs = owner.foreground() ? hbFore : hbBack;
        Configuration.Heartbeat cfg = cfgs[type];
        if (cfg == null) {
            String prefix = owner.foreground() ? "/heartbeat" + "/foreground" : "/heartbeat" + "/background";
            cfg = cfgHb(prefix + AmnetUtil.networkCfgName(type), type);
            cfgs[type] = cfg;
        }
        return cfg;
    }

    private AmnetLinkCfg cfgLnk = new AmnetLinkCfg();
    private Configuration.TimeOut[] tmLink = new Configuration.TimeOut[6];
    private int[] tmWait = null;
    private Configuration.Flash valBrk = new Configuration.Flash();
    private Map<String, IntelligentHb> cfgIh = new TreeMap<>();
    private PeriodTmr tmrPeriod;
    private LinkTmr tmrLink;
    private HoldingTmr tmrHolding;
    private RetryTmr tmrRetry;
    private ResendInitTmr tmrResendInit;
    private FreqConnTmr tmrFreqConn;
    private Configuration.Address fcAddr;
    private Link current;
    private Link[] atrophied;
    private Link[] candidate;
    private Link[] temporary;
    private long stampNew;
    private int cntFlash;
    private int cntLoad;
    private int curWait;
    private int curVer;
    private int curIndex;
    private int curNum;
    private int curIndexBg;
    private int curNumBg;
    private int cntLnkFg;
    private int cntLnkBg;
    private int cntSingle;
    private boolean renewed;
    private boolean allowed;
    private boolean netChange;
    private int reason;
    private String serverDictId;
    private int cntDownloadDict;
    private AmnetObj owner;

    private static class IntelligentHb
    {
        public Configuration.IntelligentHb cfgHb = new Configuration.IntelligentHb();
        public int nKeep = -1;
        public int nFail = 0;
        public int using = -1;
        public int trying = 0;
        public long stamp = -cfgHb.timeInvalid;
    }

    /**
     * Returns the intelligent-heartbeat state for the current ground, network type and name,
     * loading it on first use. A missing or out-of-range stored interval (using -1) restarts from
     * minHb with a stale stamp and full keep and fail counts.
     */
    private IntelligentHb getIhCfg() {
        IntelligentHb ihCfg;
        String ihPre = prefixIh(owner.foreground());
        ihCfg = cfgIh.get(ihPre);
        if(ihCfg == null) {
            ihCfg = cfgIh(ihPre);
            cfgIh.put(ihPre, ihCfg);
        }
        if(ihCfg.using == -1) {
            ihCfg.using = ihCfg.cfgHb.minHb;
            ihCfg.stamp = -ihCfg.cfgHb.timeInvalid;
            ihCfg.nKeep = ihCfg.cfgHb.nKeep;
            ihCfg.nFail = ihCfg.cfgHb.nFail;
        }
        return ihCfg;
    }

    /**
     * Installs the reconnect table, or the primes 2 … 97 (25 entries) when the table is empty, and
     * resets curWait to -1 so the next prepare() connects immediately.
     */
    private void getReconnectCfg(int[] tmWait) {
        curWait = -1;
        String tmWaitDesc;
        if(tmWait.length == 0) {
            tmWaitDesc = "The " + "default";
            this.tmWait = new int[]{2, 3, 5, 7, 11, 13, 17, 19, 23, 29, 31, 37, 41, 43, 47, 53, 59, 61, 67, 71, 73, 79,
                    83, 89, 97};
        } else {
            tmWaitDesc = "The " + "configurated";
            this.tmWait = tmWait;
        }
        tmWaitDesc += " reconnect-configuration count is " + this.tmWait.length + ":";
        for (int k = 0; k < this.tmWait.length; ++k) {
            if (k != 0) {
                tmWaitDesc += ",";
            }
            tmWaitDesc += " " + this.tmWait[k];
        }
        tmWaitDesc += ".";
        owner.record(1, "-AMNET-RECONNECT", tmWaitDesc);
    }

    /**
     * Timeout set for the current network type, built and cached on first use.
     */
    private Configuration.TimeOut getTimeOutCfg() {
        int cn = owner.network.typeOfNet();
        Configuration.TimeOut cfg = tmLink[cn];
        if(cfg == null) {
            cfg = cfgTimeOut(AmnetUtil.networkCfgName(cn), cn);
            tmLink[cn] = cfg;
        }
        return cfg;
    }

    /**
     * Reports whether a link is in hand or on the way, promoting a candidate if it can. True with
     * a current link; false with no candidate and no temporary. With switch am_cnl off, pending
     * links count as enough. Otherwise a fresh candidate is promoted. If only temporaries remain,
     * the newest one counts only if started less than am_tvt seconds ago (default 3); one started
     * 4 s ago makes this false so the caller reconnects.
     */
    private boolean hasBackupLink() {
        if(current != null) {
            return true;
        }
        if(candidate[0] == null && temporary[0] == null) {
            return false;
        }
        boolean cn = owner.swchmng.pullSwitch("am_cnl", true);
        if(!cn) {
            return true;
        }
        Link lnk = pick();
        if(lnk != null) {
            dominate(lnk);
            if(flush()) {
                return true;
            }
            murder(false);
        }
        if(temporary[0] != null) {
            long now = System.nanoTime();
            int tvt = owner.swchmng.pullSwitch("am_tvt", 3);
            for (int k = temporary.length; k-- != 0; ) {
                lnk = temporary[k];
                if(lnk == null) {
                    continue;
                }
                // Only the highest-indexed non-null temporary, the newest, is checked; the loop
                // returns on the first one it finds.
                return (now - lnk.getStampLoad()) < (tvt * 1000L * 1000L * 1000L);
            }
            return true;
        }
        return false;
    }

    /**
     * Session-ticket storage key for the current link: protection 1 uses the MTLS key, matching
     * what protect() reads.
     */
    private String keySession() {
        return (current.getSsl() == 1)? "/mtls-session": "/std-session";
    }

    /**
     * Starts one round of connection attempts and returns true if at least one link started. Gives
     * up early when the network is down and no RPC is pending. It picks addresses, opens direct
     * links plus proxy links when a system proxy exists, and records the batch in diagnostics. If
     * no link is current it promotes a ready candidate or arms the period and connect timers.
     * netChange is consumed here.
     */
    private boolean load(boolean useSwc) {
        boolean swchmng;
        boolean netChanged;
        long now;

        netChanged = this.netChange;
        this.netChange = false;
        owner.diagnoseInit(null, null);
        owner.diagnoseUpdate("load");
        owner.diagnoseUpdate("netChange=" + netChanged);
        owner.diagnoseFinal("amnet_event");

        setScatter(false);
        checkNet();
        if(!owner.network.active() && owner.rpcIdle()) {
            owner.record(2, "-AMNET-LINK", "The network is unavailable and idle, do not to connect.");
            owner.diagnoseInit(null, null);
            owner.diagnoseUpdate("no-net");
            owner.diagnoseFinal("amnet_give_up");
            return false;
        }

        owner.record(1, "-AMNET-LINK", "It's time to make some connection.");
        Configuration.Address addr[];
        if(cfgLnk.addr != null && cfgLnk.addr.length > 0) {
            int linkCount;
            int addrIdx;
            int addrLength;
            int addrMax;
            int addrNum;
            boolean fg = owner.foreground();
            if(fg) {
                // Switches aslc/am_bslc override cntSingle, the number of rounds that use a single
                // address before several are tried at once.
                addrMax = owner.swchmng.pullSwitch("aslc", 1000000);
                linkCount = cntLnkFg++;
            } else {
                addrMax = owner.swchmng.pullSwitch("am_bslc", 1000000);
                linkCount = cntLnkBg++;
            }
            if(addrMax > 0) {
                cntSingle = addrMax;
            }
            // Example with cntSingle 3: rounds 1–3 use one address, round 4 uses 2, round 5 uses
            // 3, up to all configured addresses plus the host.
            if(linkCount <= cntSingle) {
                addrNum = 1;
            } else {
                addrNum = 1 + (linkCount - cntSingle);
            }
            // Single-address rotation: each configured address gets three rounds before the next.
            // With two addresses, rounds 1–3 use the first, 4–6 the second, and round 7 tries the
            // first together with the host, resetting the index to 0.
            if(addrNum == 1) {
                // a single address: rotate to the next one after three tries
                if(fg) {
                    if(++curNum > 3) {
                        ++curIndex;
                        curNum = 1;
                    }
                    addrIdx = curIndex;
                } else {
                    if(++curNumBg > 3) {
                        ++curIndexBg;
                        curNumBg = 1;
                    }
                    addrIdx = curIndexBg;
                }
                addrLength = 1;
                if(addrIdx < cfgLnk.addr.length) {
                    useSwc = false;
                } else {
                    // Index past the configured list: wrap over len+1 slots; the extra slot means
                    // "configured first address plus the host".
                    addrIdx %= cfgLnk.addr.length + 1;
                    if(addrIdx == cfgLnk.addr.length) {
                        addrLength = 2;
                        addrIdx = 0;
                        if(fg) {
                            curIndex = 0;
                        } else {
                            curIndexBg = 0;
                        }
                    }
                }
                addr = new Configuration.Address[addrLength];
                // When the wrap produced the extra slot, addrIdx was reset to 0, so this still
                // fills slot 0 and the host goes into the last slot below.
                if(addrIdx != cfgLnk.addr.length) {
                    Configuration.Address addrCfg = cfgLnk.addr[addrIdx];
                    Configuration.Address addrObj = new Configuration.Address();
                    addrObj.ip = addrCfg.ip;
                    addrObj.port = addrCfg.port;
                    addr[0] = addrObj;
                }
            } else {
                addrLength = addrNum;
                // Asking for more than the list holds: all configured addresses plus one slot left
                // null for the host.
                if(addrNum > cfgLnk.addr.length) {
                    addrNum = 1 + cfgLnk.addr.length;
                    addrLength = cfgLnk.addr.length;
                } else {
                    useSwc = false;
                }
                addr = new Configuration.Address[addrNum];
                for (int k = 0; k < addrLength; ++k) {
                    Configuration.Address addrCfg = cfgLnk.addr[k];
                    Configuration.Address addrObj = new Configuration.Address();
                    addrObj.ip = addrCfg.ip;
                    addrObj.port = addrCfg.port;
                    addr[k] = addrObj;
                }
            }
            String tmpStr = "single-link-count=" + cntSingle + "; current-link-count=" + addrNum
                    + "; all-address=" + AmnetObj.format(cfgLnk.addr);
            owner.record(1, "-AMNET-LINK", tmpStr);
        } else {
            addr = new Configuration.Address[1];
        }

        int last = addr.length - 1;
        // An empty last slot, or no configured addresses at all, takes the host address.
        if(addr[last] == null) {
            Configuration.Address addrCfg = cfgLnk.host;
            Configuration.Address addrObj = new Configuration.Address();
            addrObj.ip = addrCfg.ip;
            addrObj.port = addrCfg.port;
            addr[last] = addrObj;
        }

        String key = "";
        // A configured SSL mode (anything but -1) selects the default SSL port and proxy settings.
        if(cfgLnk.ssl != -1) {
            swchmng = true;
        } else {
            swchmng = false;
        }
        // Port -1 means unset and is replaced by the default. The joined "ip:port_ip:port" key
        // becomes the group label in each link's connect report.
        for (int k = 0; k < addr.length; ++k) {
            if(addr[k].port == -1) {
                addr[k].port = AmnetUtil.defaultPort(swchmng);
            }
            if(k != 0) {
                key += "_";
            }
            key += addr[k].ip + ":" + addr[k].port;
        }

        Configuration.Address sysProxy = AmnetUtil.sysProxy(cfgLnk.host, swchmng);
        // Proxy detection runs only while useSwc survives address selection and this is not the
        // first try after a reset (curWait ≠ -1).
        if(useSwc && curWait != -1) {
            owner.detect.execute(sysProxy);
        }

        ++cntLoad;
        boolean connecting = false;
        // stampNew is set only on the first round after a promotion or reset, so attempt duration
        // covers every round until success.
        if(renewed) {
            renewed = false;
            stampNew = Client.timestamp();
        }
        owner.diagnoseInit(null, null);
        owner.diagnoseUpdate(owner.network.nameForLink());
        owner.diagnoseUpdate((owner.network.nameOfNet() == null)? "": owner.network.nameOfNet());
        String desc = "{ ";
        now = System.nanoTime();

        for (int k = 0; k < addr.length; ++k) {
            Configuration.Address addrCfg = addr[k];
            Link lnk = new Link();
            lnk.setReason(reason);
            if(k != 0) {
                desc += ", ";
            }
            String port2 = String.valueOf(addrCfg.port);
            desc += addrCfg.ip + ":" + port2;
            // The first address is remembered for fcLoad and the frequent-connect timer is
            // re-armed for it.
            if(k == 0) {
                fcAddr.ip = addrCfg.ip;
                fcAddr.port = addrCfg.port;
                tmrFreqConn.reset();
            }
            if(lnk.start(addrCfg.ip, port2)) {
                lnk.setStampLoad(now);
                lnk.setUseLink(netChanged);
                lnk.putVer(curVer);
                lnk.getTouchingRpt().group = key;
                temporary = append(temporary, lnk);
                connecting = true;
            }
            // With a system proxy, a second link to the proxy is opened per address, with the real
            // address as its peer; NoticeLinkedEvent then asks the proxy to reach that peer.
            if(sysProxy != null) {
                String proxyport = String.valueOf(sysProxy.port);
                desc += ", (" + sysProxy.ip + ":" + proxyport + ")";
                lnk = new Link();
                lnk.setReason(reason);
                lnk.setStampLoad(now);
                lnk.setUseLink(netChanged);
                lnk.putPeer(addrCfg);
                if(lnk.start(sysProxy.ip, proxyport)) {
                    lnk.putVer(curVer);
                    lnk.getTouchingRpt().group = key;
                    temporary = append(temporary, lnk);
                    connecting = true;
                }
            }
        }
        desc += " }";
        owner.diagnoseUpdate(desc);
        owner.diagnoseFinal("amnet_connecting");

        // Init data is collected before any link is promoted, because flush() sends it.
        collect();
        if(current == null) {
            // Promote a candidate that already connected; when none is left, arm the flash period
            // timer (if idle) and the TCP connect timer and wait for link events.
            while(true) {
                Link lnk = pick();
                change(1);
                if(lnk == null) {
                    if(tmrPeriod.closed()) {
                        tmrPeriod.begin(AmnetUtil.sToMs(valBrk.period), null);
                    }
                    tmrLink.reset(false);
                    break;
                }
                dominate(lnk);
                if(flush()) {
                    break;
                }
                murder(false);
            }
        }
        ++curVer;
        return connecting;
    }

    /**
     * Tears down the current link. If it dies while the holding timer still runs, it counts as a
     * flash unless ntc is set; reaching valBrk.count flashes resets the counter, and in the
     * background it jumps curWait to the longest delay. With ntc the link moves to atrophied
     * (alive 60 more seconds) and its record is saved at its index. Otherwise it is stopped and
     * yes-tcp is cleared so repair() skips it.
     */
    private void murder(boolean ntc) {
        Link lnk = current;
        int cntTcp = 0;

        if(!tmrHolding.closed()) {
            tmrHolding.end();
            if(!ntc) {
                owner.record(2, "-AMNET-FLASH", "It's too short to keep the connection.");
                ++cntFlash;
                if(cntFlash >= valBrk.count) {
                    owner.diagnoseInit(null, null);
                    owner.diagnoseUpdate("too many flash");
                    owner.diagnoseFinal("amnet_event");
                    tmrPeriod.end();
                    if(owner.trigger(3, false) && owner.foreground()) {
                        owner.useShort();
                    }
                    cntFlash = 0;
                    if(!owner.foreground()) {
                        // Example: with the default 25-entry table, curWait becomes 24, so the
                        // next background retries wait 97 s.
                        curWait = tmWait.length - 1;
                    }
                }
            }
        }
        tmrResendInit.end();
        tmrLink.end();
        tmrFreqConn.end();
        change(0);
        current = null;
        if(ntc) {
            atrophied = append(atrophied, lnk);
            // Index of the just-atrophied link; the persisted count is index + 1, so repair()
            // replays every saved slot.
            cntTcp = pick(lnk);
            lnk.saveAll(cntTcp);
            owner.putInt("/link/count", 1 + cntTcp, false, true);
        } else {
            drop(lnk);
            owner.putInt("/link/yes-tcp", 0, false, true);
        }
    }

    /**
     * Tears down current and, with first, tries a replacement: ready candidates are promoted until
     * one flushes. When none works, state 1 is kept only if temporaries still connect, and
     * prepare() schedules the retry.
     */
    private void murder(boolean first, boolean ntc) {
        murder(ntc);
        if(first) {
            while(true) {
                Link lnk = pick();
                if(lnk == null) {
                    if(temporary[0] != null) {
                        change(1);
                    }
                    prepare();
                    break;
                }
                change(1);
                dominate(lnk);
                if(flush()) {
                    break;
                }
                murder(false);
            }
        }
    }

    /**
     * A link is worth keeping or rebuilding when heartbeats are allowed or the owner has pending
     * work.
     */
    private boolean necessary() {
        return allowed || !owner.idle();
    }

    /**
     * Network name for link reports, "..." when unknown.
     */
    private String network() {
        String net = owner.network.nameForLink();
        return (net == null)? "...": net;
    }

    /**
     * Records an error on a link's close report, with the link's mtag appended to the text when
     * present, and reports it through sorry().
     */
    private void panic(Link lnk, int errno, String t) {
        if(!TextUtils.isEmpty(lnk.getMtag())) {
            t += "_" + lnk.getMtag();
        }
        Linkage.Separating separating = lnk.getSeparatingRpt();
        separating.yesErr = true;
        separating.codeErr = errno;
        separating.infErr = t;
        sorry(errno, t);
    }

    /**
     * Splits "first,second" at the first comma into two trimmed parts; empty parts become null.
     * Example: "a, b,c" gives {"a", "b,c"}; null or "" gives {null, null}.
     */
    private static String[] parse(String val) {
        String[] segs = new String[2];
        int idx;
        if(val != null) {
            idx = val.indexOf(',');
            if(idx == -1) {
                segs[0] = val.trim();
            } else {
                segs[0] = val.substring(0, idx).trim();
                segs[1] = val.substring(idx + 1).trim();
            }
            if(segs[0].length() == 0) {
                segs[0] = null;
            }
            if(segs[1] != null && segs[1].length() == 0) {
                segs[1] = null;
            }
        }
        return segs;
    }

    /**
     * Position of a link in atrophied, or -1 when it is not there.
     */
    private int pick(Link pLink) {
        int idx = -1;
        for (int k = 0; k < atrophied.length; ++k) {
            if (atrophied[k] == pLink) {
                idx = k;
                break;
            }
        }
        return idx;
    }

    /**
     * Takes the newest usable candidate. Candidates are scanned from the end and each one visited
     * is removed; one connected more than 30 s ago is dropped and the scan goes on. Removing from
     * the tail keeps the array packed.
     */
    private Link pick() {
        Link lnk;

        if(candidate[0] == null) {
            owner.record(1, "-AMNET-PICK", "There is no ready link.");
            return null;
        }

        for (int k = candidate.length; k-- != 0; ) {
            lnk = candidate[k];
            if(lnk == null) {
                continue;
            }
            lnk.putGroup(null, false);
            candidate[k] = null;
            if((Client.timestamp() - lnk.getLnkStamp()) > 30000000000L) {
                drop(lnk);
                continue;
            }
            owner.record(1, "-AMNET-PICK", "A ready link is picked.");
            return lnk;
        }

        owner.record(1, "-AMNET-PICK", "There is no suitable link.");
        return null;
    }

    /**
     * Storage key prefix for learned intelligent-heartbeat values: "/ih" + ground + network-type
     * name + "/<network name>" or "/unknown", so each Wi-Fi or carrier learns its own interval.
     */
    private String prefixIh(boolean bFgSwc) {
        String net = owner.network.nameOfNet();
        return "/ih" +
                (((bFgSwc)? "/foreground": "/background") +
                AmnetUtil.networkCfgName(owner.network.typeOfNet())) +
                ((net == null || net.isEmpty())? "/unknown": "/" + net);
    }

    /**
     * Schedules the next attempt. The delay is 0 right after a reset (curWait < 0), 1 s in the
     * foreground, 720 s in the background with no network and no pending RPC, and otherwise the
     * next tmWait entry. Example with the default table in the background: 0, 2, 3, 5, 7 … 97,
     * then 97 repeatedly.
     */
    private void prepare() {
        long delay;

        while(true) {
            boolean ihUse = false;
            int tmIdx = 0;
            if(curWait < 0) {
                curWait = 0;
            } else {
                if(owner.foreground()) {
                    tmIdx = 1;
                } else if(!owner.network.active() && owner.rpcIdle()) {
                    tmIdx = 720;
                } else {
                    tmIdx = tmWait[curWait];
                    if(curWait < tmWait.length - 1) {
                        ++curWait;
                    }
                }
            }

            // On the first background try with scatter set, idle and online, the delay is a random
            // 5–20 s (switch am_bci) instead of an immediate connect.
            if(!owner.foreground() && curWait < 1 && getScatter() &&
                    owner.idle() && owner.network.active()) {
                tmIdx = bgConnInterval(owner.swchmng.pullSwitch("am_bci", new String[2]));
                ihUse = true;
            }

            owner.diagnoseInit(null, null);
            if(tmIdx == 0) {
                owner.diagnoseUpdate("connect immediately");
                owner.diagnoseFinal("amnet_event");
                // A load() that started nothing loops once more; curWait is now ≥ 0, so the next
                // pass waits instead.
                if(!load(true)) {
                    continue;
                }
            } else {
                delay = AmnetUtil.sToMs(tmIdx);
                owner.diagnoseUpdate("connect after " + delay + "ms, bgConnInt=" + ihUse);
                owner.diagnoseFinal("amnet_event");
                // The alarm is started next to the retry timer under the same delay; if the timer
                // cannot start, the attempt is made right away.
                if(tmrRetry.begin(delay, null)) {
                    owner.linkage.startAlarmTimer(20140225, delay);
                } else if(!load(true)) {
                    continue;
                }
            }
            break;
        }
    }

    /**
     * Fetches the server's zstd dictionary over the current link. Allowed only in the background,
     * with the network active and the link's type 1 (wifi), when the id is not held yet, differs
     * from the configured id, zstd is enabled and not downgraded, and no init restriction is
     * running. Only one pull may be outstanding in total and one per link; NoticeResponseDictEvent
     * decrements the counts.
     */
    private void pullDictionary() {
        if(TextUtils.isEmpty(serverDictId)) {
            return;
        }

        Link lnk = current;
        if(lnk == null) {
            return;
        }

        if(owner.foreground()) {
            return;
        }

        if(owner.hasDictMsg(serverDictId)) {
            return;
        }

        if(!owner.network.active()
            || lnk.nettype != 1) {
            return;
        }

        if(cntDownloadDict < 1 && !lnk.getHasSentDictReq()) {
            if(owner.zstdSwEnable() && !isDowngradePeriod()) {
                if(!TextUtils.isEmpty(getCfgZstdId()) && getCfgZstdId().equals(serverDictId)) {
                    owner.record(2, "-AMNET-ZIP", "equal cfg dict id, do not pull dict");
                } else if(!tmrResendInit.closed()) {
                    owner.record(2, "-AMNET-ZIP", "in init restrict, do not pull dict");
                } else {
                    Initialization.DictMsg dictMsg = new Initialization.DictMsg();
                    // 4 is the zstd type value used across this file.
                    dictMsg.zipType = 4;
                    dictMsg.dictId = serverDictId;
                    int ret = lnk.requestDict(dictMsg);
                    if (ret == 0) {
                        lnk.setPullDictId(dictMsg.dictId);
                        ++cntDownloadDict;
                        ++lnk.cntPullDict;
                        lnk.setHasSentDictReq();
                        owner.record(1, "-AMNET-ZIP", "pull dictionary: " + serverDictId);
                    }
                }
            }
        } else {
            owner.record(2, "-AMNET-ZIP", "cnt more than 1, do not pull dict.");
        }
    }

    /**
     * Applies a server flash push; -1 fields are left alone, and each change is written to
     * storage.
     */
    private void putFlashCfg(Configuration.Flash val) {
        if(val.period != -1) {
            valBrk.period = val.period;
            owner.putInt("/flash/period", val.period, true, false);
        }
        if(val.count != -1) {
            valBrk.count = val.count;
            owner.putInt("/flash/count", val.count, true, false);
        }
        if(val.holding != -1) {
            valBrk.holding = val.holding;
            owner.putInt("/flash/holding", val.holding, true, false);
        }
        owner.storage.putCommit();
        owner.record(1, "-AMNET-CFG", "flash cfg. period=" + valBrk.period +
                ", count=" + valBrk.count + ", holding=" + valBrk.holding);
    }

    /**
     * The outer map key selects the scheme: 0 normal, 1 fast, 2 slow.
     */
    private void putFreqConnCfg(Map<Integer, Map<Integer, Configuration.FreqConn>> val) {
        if(val == null) {
            return;
        }
        Map<Integer, Configuration.FreqConn> _val = val.get(0);
        if(_val != null) {
            cfgFreqConnCfg(_val, "normal");
        }
        _val = val.get(1);
        if(_val != null) {
            cfgFreqConnCfg(_val, "fast");
        }
        _val = val.get(2);
        if(_val != null) {
            cfgFreqConnCfg(_val, "slow");
        }
    }

    /**
     * Applies a heartbeat push for one ground ("/foreground" or "/background") to all six network
     * types.
     */
    private void putHbCfg(Configuration.Heartbeat[] val, Map<Integer, Configuration.Heartbeat> val2, String netType) {
        String mark = "/heartbeat" + netType;
        cfgHb(val, val2, mark, "/unknown", 0);
        cfgHb(val, val2, mark, "/wifi", 1);
        cfgHb(val, val2, mark, "/2g-wap", 2);
        cfgHb(val, val2, mark, "/2g-net", 3);
        cfgHb(val, val2, mark, "/3g", 4);
        cfgHb(val, val2, mark, "/4g", 5);
    }

    /**
     * Persists a learned interval; the stamp is written only when the value was confirmed
     * (useStamp), which is what unstable() later tests.
     */
    private void putIhCfg(String mark, IntelligentHb ihCfg, boolean useStamp) {
        owner.putInt(mark + "/using", ihCfg.using, true, false);
        if(useStamp) {
            owner.putBig(mark + "/stamp", ihCfg.stamp, true, false);
            owner.record(1, "-AMNET-IH-PUT", mark + " = { " + ihCfg.using + ", " + ihCfg.stamp + " }");
        } else {
            owner.record(1, "-AMNET-IH-PUT", mark + "/using = " + ihCfg.using);
        }
        owner.storage.putCommit();
    }

    private void putIhCfg(Configuration.IntelligentHb[] ihCfg, Map<Integer, Configuration.IntelligentHb> ihCfgMap) {
        cfgIh(ihCfg, ihCfgMap, "/ih", "/unknown", 0);
        cfgIh(ihCfg, ihCfgMap, "/ih", "/wifi", 1);
        cfgIh(ihCfg, ihCfgMap, "/ih", "/2g-wap", 2);
        cfgIh(ihCfg, ihCfgMap, "/ih", "/2g-net", 3);
        cfgIh(ihCfg, ihCfgMap, "/ih", "/3g", 4);
        cfgIh(ihCfg, ihCfgMap, "/ih", "/4g", 5);
    }

    /**
     * Stores and applies a pushed reconnect table. The 0–1000 filter in cfgReconnect applies only
     * when the table is read back by a later initialize().
     */
    private void putReconnectCfg(int[] val) {
        for (int k = 0; k < val.length; ++k) {
            String key = "/reconnect/" + k;
            owner.putInt(key, val[k], true, false);
        }
        owner.putInt("/reconnect", val.length, true, false);
        owner.storage.putCommit();
        getReconnectCfg(val);
    }

    /**
     * The resend push helpers below apply one map to all six network types.
     */
    private void putResendCfg(Map<Integer, Integer> val) {
        cfgResend(val, "/unknown", 0);
        cfgResend(val, "/wifi", 1);
        cfgResend(val, "/2g-wap", 2);
        cfgResend(val, "/2g-net", 3);
        cfgResend(val, "/3g", 4);
        cfgResend(val, "/4g", 5);
    }

    private void putRsndMaxCfg(Map<Integer, Integer> val) {
        cfgRsndMax(val, "/unknown", 0);
        cfgRsndMax(val, "/wifi", 1);
        cfgRsndMax(val, "/2g-wap", 2);
        cfgRsndMax(val, "/2g-net", 3);
        cfgRsndMax(val, "/3g", 4);
        cfgRsndMax(val, "/4g", 5);
    }

    private void putRsndMinCfg(Map<Integer, Integer> val) {
        cfgRsndMin(val, "/unknown", 0);
        cfgRsndMin(val, "/wifi", 1);
        cfgRsndMin(val, "/2g-wap", 2);
        cfgRsndMin(val, "/2g-net", 3);
        cfgRsndMin(val, "/3g", 4);
        cfgRsndMin(val, "/4g", 5);
    }

    private void putTimeOutCfg(Map<Integer, Configuration.TimeOut> val) {
        cfgTimeOut(val, "/unknown", 0);
        cfgTimeOut(val, "/wifi", 1);
        cfgTimeOut(val, "/2g-wap", 2);
        cfgTimeOut(val, "/2g-net", 3);
        cfgTimeOut(val, "/3g", 4);
        cfgTimeOut(val, "/4g", 5);
    }


    private AmnetObj owner;

    private AmnetLinkCfg cfgLnk = new AmnetLinkCfg();
    private boolean hasteful;
    private boolean sendable;

    private LinkTmr tmrLink;
    private RetryTmr tmrRetry;
    private ResendInitTmr tmrResendInit;
    private FreqConnTmr tmrFreqConn;

    private Link current;
    private Link candidate[];
    private Link temporary[];
    private boolean allowed;
    private boolean removeRepair;
    private Link atrophied[];
    private long stampAct;
    private long stampCfg;
    private long stampRpt;
    private int curWait;
    private int reason;
    private String actLink;
    private int qoeMin;
    private int qoeMax;
    private int errSorry;
    private String infSorry;

    private static class StatusRspMsg {
        public long tmRes = 0;
        public long msRsp = -1;
        public long msCfg = 0;
        public boolean timeout = false;
    }

    private static class IntelligentHb {
        public Configuration.IntelligentHb cfgHb = new Configuration.IntelligentHb();
        public int nKeep = -1;
        public int nFail = 0;
        public int using = -1;
        public int trying = 0;
        public long stamp = - this.cfgHb.timeInvalid;
    }

    /**
     * Removes a link from its group array and shifts the later entries left so the array stays
     * packed. count shrinks to the first null seen while scanning from the end. Example: removing
     * B from [A,B,C,null] gives [A,C,null,null], and B's group becomes null.
     */
    private static void remove(Link link) {
        Link arr[] = link.getGroup();
        if (arr == null) return;

        int count = arr.length;
        for (int i = count; i -- > 0; ) {
            Link card = arr[i];
            if (card == link) {
                link.putGroup(null, false);
                for (int j = count - 1; i < j; ++ i) arr[i] = arr[i + 1];
                arr[i] = null;
                break;
            }
            if (card == null) count = i;
        }
    }

    /**
     * Replays a link record left in storage by an earlier process (index -1 is the current-link
     * record). Fields are read in a fixed order, and a missing or unparsable required field ends
     * the replay with no report. A complete record is reported as a close with error 4 when it
     * carries no error text. yes-tcp is cleared at the end so no record is replayed twice.
     */
    private void repair(int index) {
        String root = "/link";
        if (0 <= index) root += "/" + index;

        Linkage.Touching ct = new Linkage.Touching();
        Integer pull;

        ok: {
            // Separation Phase.

            pull = owner.getInt(root + "/yes-tcp", false);
            if (pull != null && pull != 0) ct.yesLnk = true;
            // Only records of links that got an init response (yes-tcp 1) are replayed.
            if (! ct.yesLnk) break ok;

            pull = owner.getInt(root + "/foreground", false);
            if (pull == null) break ok;
            ct.foreground = pull != 0;
            if (removeRepair) {
                owner.storage.removeCommon(root + "/foreground");
            }

            pull = owner.getInt(root + "/proxy", false);
            if (pull == null) break ok;
            ct.proxy = pull != 0;
            if (removeRepair) {
                owner.storage.removeCommon(root + "/proxy");
            }


            String str;

            str = owner.getStr(root + "/network", false);
            if (str == null) break ok;
            if (! str.isEmpty()) {
                ct.network = str;
                if (removeRepair) {
                    owner.storage.removeCommon(root + "/network");
                }
            }

            str = owner.getStr(root + "/netname", false);
            if (str == null) break ok;
            if (! str.isEmpty()) {
                ct.netname = str;
                if (removeRepair) {
                    owner.storage.removeCommon(root + "/netname");
                }
            }

            str = owner.getStr(root + "/group", false);
            if (str == null) break ok;
            if (! str.isEmpty()) {
                ct.group = str;
                if (removeRepair) {
                    owner.storage.removeCommon(root + "/group");
                }
            }

            str = owner.getStr(root + "/ip-local", false);
            if (str == null) break ok;
            ct.ipLocal = str;
            if (removeRepair) {
                owner.storage.removeCommon(root + "/ip-local");
            }

            str = owner.getStr(root + "/ip-remote", false);
            if (str == null) break ok;
            ct.ipRemote = str;
            if (removeRepair) {
                owner.storage.removeCommon(root + "/ip-remote");
            }

            str = owner.getStr(root + "/ip-server", false);
            if (str == null) break ok;
            ct.ipServer = str;
            if (removeRepair) {
                owner.storage.removeCommon(root + "/ip-server");
            }

            str = owner.getStr(root + "/port-local", false);
            if (str == null) break ok;
            ct.portLocal = str;
            if (removeRepair) {
                owner.storage.removeCommon(root + "/port-local");
            }

            str = owner.getStr(root + "/port-remote", false);
            if (str == null) break ok;
            ct.portRemote = str;
            if (removeRepair) {
                owner.storage.removeCommon(root + "/port-remote");
            }

            str = owner.getStr(root + "/port-server", false);
            if (str == null) break ok;
            ct.portServer = str;
            if (removeRepair) {
                owner.storage.removeCommon(root + "/port-server");
            }

            str = owner.getStr(root + "/ms-dns", false);
            if (str == null) break ok;
            try {
                ct.msDns = java.lang.Double.parseDouble(str);
                if (removeRepair) {
                    owner.storage.removeCommon(root + "/ms-dns");
                }
            } catch (Throwable thr) { break ok; }

            str = owner.getStr(root + "/ms-tcp", false);
            if (str == null) break ok;
            try {
                ct.msTcp = java.lang.Double.parseDouble(str);
                if (removeRepair) {
                    owner.storage.removeCommon(root + "/ms-tcp");
                }
            } catch (Throwable thr) { break ok; }

            str = owner.getStr(root + "/ms-attempt", false);
            if (str == null) break ok;
            try {
                ct.msAttempt = java.lang.Double.parseDouble(str);
                if (removeRepair) {
                    owner.storage.removeCommon(root + "/ms-attempt");
                }
            } catch (Throwable thr) { break ok; }

            pull = owner.getInt(root + "/count-attempt", false);
            if (pull == null) break ok;
            ct.cntAttempt = pull;
            if (removeRepair) {
                owner.storage.removeCommon(root + "/count-attempt");
            }

            Long pull2 = owner.getBig(root + "/cid", false);
            if (pull2 == null) break ok;
            ct.cid = pull2;
            if (removeRepair) {
                owner.storage.removeCommon(root + "/cid");
            }

            pull = owner.getInt(root + "/conn-reason", false);
            if (pull == null) break ok;
            ct.reason = pull;
            if (removeRepair) {
                owner.storage.removeCommon(root + "/conn-reason");
            }


            Linkage.Separating cs = new Linkage.Separating();

            pull2 = owner.getBig(root + "/ns-life", false);
            if (pull2 == null) break ok;
            cs.msLife = AmnetUtil.nsToMs(pull2);
            if (removeRepair) {
                owner.storage.removeCommon(root + "/ns-life");
            }

            pull = owner.getInt(root + "/count-retrench", false);
            if (pull == null) break ok;
            cs.cntRetrench = pull;
            if (removeRepair) {
                owner.storage.removeCommon(root + "/count-retrench");
            }

            str = owner.getStr(root + "/ms-first", false);
            if (str == null) break ok;
            try {
                cs.msFirst = java.lang.Double.parseDouble(str);
                if (removeRepair) {
                    owner.storage.removeCommon(root + "/ms-first");
                }
            } catch (Throwable thr) { break ok; }

            // yes-ssl and sfc are optional; the SSL details below are required only when yes-ssl
            // is set.
            pull = owner.getInt(root + "/yes-ssl", false);
            if (pull != null) {
                cs.yesSsl = pull != 0;
                if (removeRepair) {
                    owner.storage.removeCommon(root + "/yes-ssl");
                }
            }

            pull = owner.getInt(root + "/sfc", false);
            if (pull != null) {
                ct.freqConn = pull != 0;
                if (removeRepair) {
                    owner.storage.removeCommon(root + "/sfc");
                }
            }

            if (cs.yesSsl) {
                str = owner.getStr(root + "/ms-ssl", false);
                if (str == null) break ok;
                try {
                    cs.msSsl = java.lang.Double.parseDouble(str);
                    if (removeRepair) {
                        owner.storage.removeCommon(root + "/ms-ssl");
                    }
                } catch (Throwable thr) { break ok; }

                pull = owner.getInt(root + "/ssl-fast", false);
                if (pull == null) break ok;
                cs.fast = pull != 0;
                if (removeRepair) {
                    owner.storage.removeCommon(root + "/ssl-fast");
                }

                pull = owner.getInt(root + "/ssl-ticket", false);
                if (pull == null) break ok;
                cs.ticket = pull != 0;
                if (removeRepair) {
                    owner.storage.removeCommon(root + "/ssl-ticket");
                }

                pull = owner.getInt(root + "/ssl-standard", false);
                if (pull == null) break ok;
                cs.standard = pull != 0;
                if (removeRepair) {
                    owner.storage.removeCommon(root + "/ssl-standard");
                }
            }

            {
                // The error text is always removed once read; without a stored code the text is
                // dropped, and the default error below applies.
                str = owner.getStr(root + "/errInf", false);
                if (! TextUtils.isEmpty(str)) {
                    cs.infErr = str;
                    owner.storage.removeCommon(root + "/errInf");

                    pull = owner.getInt(root + "/errCode", false);

                    if (pull == null) {
                        cs.infErr = null;

                    } else {
                        cs.codeErr = pull;
                        if (removeRepair) {
                            owner.storage.removeCommon(root + "/errCode");
                        }
                    }
                }
            }

            {
                str = owner.getStr(root + "/mtag", false);
                if (!TextUtils.isEmpty(str)) {
                    cs.mtag = str;

                    if (removeRepair) {
                        owner.storage.removeCommon(root + "/mtag");
                    }
                }
            }

            cs.yesErr = true;
            if (TextUtils.isEmpty(cs.infErr)) {
                cs.codeErr = 4;
                cs.infErr = "The process is used to be killed.";
            }

            // Composition Phase.

            report(ct, cs);

            owner.diagnoseInit(java.lang.String.valueOf(ct.cid), null);
            owner.diagnoseUpdate(java.lang.String.valueOf(cs.yesErr));
            owner.diagnoseUpdate(java.lang.String.valueOf(cs.codeErr));
            owner.diagnoseUpdate(cs.infErr);
            owner.diagnoseUpdate(ct.ipLocal + ":" + ct.portLocal);
            owner.diagnoseUpdate(ct.ipRemote + ":" + ct.portRemote);
            owner.diagnoseUpdate(java.lang.String.valueOf(cs.msLife));
            owner.diagnoseFinal("amnet_supplement");
        }

        // Runs whether or not the record was complete, so a broken record is not retried.
        owner.putInt(root + "/yes-tcp", 0, false, true);
    }

    /**
     * Logs a link's connect and close details in one line and hands both reports to the listener.
     * qoeMin/qoeMax come from the latest getResendCfg call.
     */
    private void report(Linkage.Touching ct, Linkage.Separating cs) {
        String rpt = "linkage report:";

        if (ct.yesLnk) {
            rpt += " local=" + ct.ipLocal + ":" + ct.portLocal;
            rpt += ", remote=" + ct.ipRemote + ":" + ct.portRemote;
            if (ct.proxy) rpt += ", server=" + ct.ipServer + ":" + ct.portServer;
            rpt += ", ground=" + ((ct.foreground) ? "fore" : "back");

            String str;
            str = ct.network;
            if (str != null && 0 != str.length())
                rpt += ", net-type=\"" + str + "\"";

            str = ct.netname;
            if (str != null && 0 != str.length())
                rpt += ", net-name=\"" + str + "\"";

            str = ct.group;
            if (str != null && 0 != str.length())
                rpt += ", group=\"" + str + "\"";

            rpt += ", DNS-time=" + ct.msDns + "ms";
            rpt += ", TCP-time=" + ct.msTcp + "ms";
            rpt += ", Attempt-time=" + ct.msAttempt + "ms";
            rpt += ", Attempt-count=" + ct.cntAttempt;
            rpt += ", TCP-life=" + cs.msLife + "ms";
            if (cs.yesSsl) {
                rpt += ", SSL-time=" + cs.msSsl + "ms";
                rpt += ", SSL-RTT=" + ((cs.fast) ? "zero" : "normal");
                rpt += ", SSL-ticket=" + ((cs.ticket) ? "yes" : "no");
                rpt += ", SSL-type=" + ((cs.standard) ? "standard" : "MTLS");
            }
            rpt += ", first-frame-time=" + cs.msFirst + "ms";

            rpt += ", switch-to-foreground-count=" + cs.cntRetrench;
        }

        cs.qoeMax = qoeMax;
        cs.qoeMin = qoeMin;
        rpt += ", qoeMin=" + qoeMin + ", qoeMax=" + qoeMax + ", sfc=" + ct.freqConn;

        if (cs.yesErr) {
            if (ct.yesLnk) rpt += ",";
            String str = cs.infErr;
            rpt += " error-code=" + cs.codeErr;
            if (str != null && 0 != str.length()) rpt += ", error-phrase=\"" + str + "\"";
        }

        owner.record(1, "-AMNET-LINK", rpt);
        owner.linkage.separate(ct, cs);
    }

    /**
     * Reports one ground-status round trip. When no reply arrived (msRsp < 0), the time since the
     * request is used. Example: sent at 1000 ms, reported at 4000 ms gives 3000.
     */
    private void reportStRspMsg(long cid, StatusRspMsg msg) {
        if (msg.msRsp < 0) msg.msRsp = System.currentTimeMillis() - msg.tmRes;
        Map<String, String> map = new TreeMap<String, String>();
        map.put("CONSUME_TIME", String.valueOf(msg.msRsp));
        map.put("CFG_TIME", String.valueOf(msg.msCfg));
        map.put("TIMEOUT", msg.timeout ? "T" : "F");
        map.put("CID", String.valueOf(cid));
        owner.linkage.eventTracking("st", "1.0", map);
    }

    /**
     * After an SSL failure, moves the 0-RTT SSL mode (values below -1) to the next step of a
     * four-value cycle: -2 → -4 → -3 → -5 → -2. security() maps -2 and -4 to 0 and -3 and -5 to 1,
     * so each mode gets two failures before the other is tried.
     */
    private void safety() {
        int mode = cfgLnk.ssl;

        if (mode < -1 && hasteful) {
            int cnt = -1 - mode - 1;
            cnt /= 2;
            cnt += 1;

            if (cnt < 2) {
                mode -= 2;
            } else {
                int cur = mode + (cnt - 1) * 2;
                if (cur == -3) {
                    mode = -2;
                } else {
                    mode = -3;
                }
            }

            cfgLnk.ssl = mode;
        }
    }

    /**
     * SSL mode for protect(): -1 (no SSL) is returned unchanged, 0 when hasteful is off, and the
     * cycled negative values fold to 0 or 1. Example: -5 → cnt 1 → -3 → 1.
     */
    private int security() {
        int mode = cfgLnk.ssl;

        if (mode != -1) {
            if (! hasteful) {
                mode = 0;

            } else if (mode < -1) {
                int cnt = -1 - mode - 1;
                cnt /= 2;

                mode += cnt * 2;
                if (mode == -2) {
                    mode = 0;
                } else if (mode == -3) {
                    mode = 1;
                }
            }
        }

        return mode;
    }

    /**
     * Handles a foreground/background switch (behind is the new ground, true = foreground). On a
     * real switch, a running fixed or intelligent heartbeat is restarted for the new ground;
     * failure returns false and shiftGnd tears the link down. Without a link it reports the
     * retrench and wakes a connection. With one it reports at most one retrench per 300 s and
     * sends the ground status unless an init restriction runs.
     */
    private boolean shift(boolean before, boolean behind) {
        boolean mode = true;

        // Filter.
        if (before != behind) {
            String msg = "The application is switched to ";
            msg += ((behind) ? "foreground" : "background") + ".";
            owner.record(1, "-AMNET-ALT", msg);

            if (current == null || !allowed
                || current.getHuawei()
                || beatHeart()) {
                // Strategy Continue.

            } else {
                // Strategy Ignore.

                return false;
            }
        }

        if (current == null) {
            if (behind && !before) owner.linkage.retrench(null);
            fgWake(before, behind);

        } else {
            long cur = Client.timestamp();

            if (behind && !before) {
                if (cur - stampRpt >= 300 * 1000000000L) {
                    Linkage.Separating cs = current.getSeparatingRpt();

                    owner.linkage.retrench(current.getTouchingRpt());
                    ++ cs.cntRetrench;

                    String key = "/link/count-retrench";
                    owner.putInt(key, cs.cntRetrench, false, true);

                    stampRpt = cur;
                }
            }

            if (sendable) {
                if (before != behind) {
                    if (tmrResendInit.closed()) {
                        mode = current.postGroundStatusReq(behind);
                        // On a switch to background, a dictionary pull is tried, since
                        // pullDictionary only runs in the background.
                        if (!isDowngradePeriod() && !behind) {
                            pullDictionary();
                        }

                    } else {
                        owner.record(0, "-AMNET-CONSTRAIN", "The application-ground-switch is ignored.");
                    }
                }
            }
        }

        return mode;
    }

    /**
     * Decides whether a newly connected link replaces the current one. With no current (or no
     * link) the answer is yes. Otherwise it is yes only after a network change (reason 2 and the
     * netChange flag), for a link from a different load() batch, and with switch am_ncl on.
     * Callers then retire current with murder(true, true), and pick() takes the new link.
     */
    private boolean useNewLink(Link newLink) {
        boolean isMobile = (current == null || newLink == null);
        if (!isMobile && newLink.reason == 2
            && newLink.getUseLink()
            && newLink.getStampLoad() != current.getStampLoad()) {
            isMobile = owner.swchmng.pullSwitch("am_ncl", true);
            owner.record(1, "-AMNET-LINK", "netChange, use new link " + isMobile);
        }

        return isMobile;
    }

    /**
     * Switches the running heartbeat mode: true closes intelligent and opens fixed, false does the
     * reverse; shiftHb passes the new aptotic value. A failure tears the link down with reason 99.
     */
    private void shiftHbFun(boolean intelligent){
        if (intelligent) {
            Configuration.Heartbeat cfgHb = getHbCfg();
            if (!current.closeIntelligentHb()
                || !current.openHeartbeat(cfgHb.interval, cfgHb.silence)) {
                actLink = "2";
                reason = 99;
                murder(true, false);
            }

        } else {
            if (!current.closeHeartbeat() || !current.openIntelligentHb()) {
                actLink = "2";
                reason = 99;
                murder(true, false);
            }
        }
    }

    /**
     * Writes the init-request contents into the diagnostics: every string channel, then every byte
     * channel converted with the platform charset, under the given cid.
     */
    private void show(String tag, Map<Byte, Map<String, String>> maps, Map<Byte, byte[]> bytes, String cmd) {
        Set<Map.Entry<Byte, Map<String, String>>> entrys;
        entrys = maps.entrySet();
        for (Map.Entry<Byte, Map<String, String>> entry : entrys) {
            Byte keyEntry = entry.getKey();
            Map<String, String> valueEntry = entry.getValue();
            if (keyEntry == null || valueEntry == null) continue;

            tag += " channel[" + keyEntry.intValue() + "] = {";
            int cnt = 0;
            Set<Map.Entry<String, String>> entryz = valueEntry.entrySet();
            for (Map.Entry<String, String> entryEntry : entryz) {
                String entryKey = entryEntry.getKey();
                String entryValue = entryEntry.getValue();
                if (entryKey == null || entryValue == null) continue;

                if (0 != cnt) tag += ",";
                else cnt = 1;
                tag += " \"" + entryKey + "\"=\"" + entryValue + "\"";
            }
            tag += " }";
        }
        if (bytes == null) {
            tag +=" ,byte[]:null.";
        } else {
            Set<Map.Entry<Byte, byte[]>> entrys2;
            entrys2 = bytes.entrySet();
            for (Map.Entry<Byte, byte[]> entry2: entrys2) {
                Byte keyEntry2 = entry2.getKey();
                byte[] valueEntry2 = entry2.getValue();
                if (keyEntry2 != null && valueEntry2 != null) {
                    tag += " ,byte[]: channel[" + String.valueOf(keyEntry2.intValue()) + "] = {";
                    tag += new String(valueEntry2) + "}";
                }
            }
        }

        owner.diagnoseInit(cmd, null);
        owner.diagnoseUpdate(tag);
        owner.diagnoseFinal("amnet_init_req");
    }

    /**
     * Reports an error to the listener and keeps it for alert(long); a null text is kept as
     * "unknown".
     */
    private void sorry(int error, String info) {
        owner.linkage.panic(error, info);
        errSorry = error;
        infSorry = (info == null) ? "unknown" : info;
    }

    /**
     * Stops connecting: the retry timer and alarm end and current is stopped without promoting a
     * candidate. fully also stops atrophied, candidate and temporary links and their timers.
     */
    private void unload(boolean fully) {
        owner.diagnoseInit(null, null);
        owner.diagnoseUpdate("unload");
        owner.diagnoseFinal("amnet_event");

        owner.linkage.cancelAlarmTimer(20140225);
        tmrRetry.end();

        if (current != null) {
            murder(false, false);
        }

        if (fully) {
            drop();
            clear(candidate);
            clear(temporary);
            tmrLink.end();
            tmrFreqConn.end();
        }
    }

    /**
     * A learned interval is unconfirmed when it was stamped before the last config push or more
     * than timeInvalid ms ago. Example: timeInvalid 7 days and a stamp 8 days old gives true.
     */
    private boolean unstable(IntelligentHb hb, long cur) {
        return (hb.stamp < stampCfg || cur - hb.stamp >= hb.cfgHb.timeInvalid);
    }

    /**
     * Connects now unless the server imposed a delay: an idle retry timer, or a running one
     * outside a restriction (actLink "4"), leads to an immediate load(); during a restriction the
     * retry keeps running. curWait 0 makes a failed load() fall back to the first table delay.
     */
    private void wake() {
        boolean num = false;

        if (tmrRetry.closed()) {
            num = true;

        } else if (actLink == "4") {
            // Nothing to do.

        } else {
            owner.linkage.cancelAlarmTimer(20140225);
            tmrRetry.end();

            num = true;
        }

        if (num) curWait = 0;

        if (num && ! load(true)) {
            prepare();
        }
    }

    /**
     * Periodic check: drops the current link to atrophied and reconnects when no data arrived for
     * the heartbeat silence time. Whole seconds are compared, so with silence 10 s a gap of 10.9 s
     * already counts.
     */
    public void alert() {
        if (owner.trigger(2, false))
            owner.useShort();

        if (current != null) {
            long cur = Client.timestamp();
            long future = getHbCfg().silence;

            if ((cur - stampAct) / 1000000000L >= future) {
                reportTcpInfo(current);

                reason = 6;
                owner.record(2, "-AMNET-ACTIVITY", "It's too long to wait for some network data.");
                panic(current, -1, "It's too long to wait for some network data.");

                actLink = "2";
                murder(true, true);
            }
        }
    }

    /**
     * Passes the last error from sorry() to the listener for one cid; with no error text yet,
     * "nothing" is sent.
     */
    public void alert(long amnetCid) {
        Map<String, String> extParams = new HashMap<String, String>();
        extParams.put("amnet_lib_version", "old_lib");
        String errStr = (infSorry == null ? "nothing" : infSorry);
        owner.linkage.sorry(amnetCid, errSorry, errStr, extParams);
    }

    /**
     * Re-sends the init request on a caller's request with freshly collected data; it is skipped
     * while the resend-init restriction timer runs, and a send failure reconnects.
     */
    public void alterResendInit() {
        if (current != null) {
            owner.record(1, "-AMNET-ALT-RESND_INIT", "alter resend init");

            if (tmrResendInit.closed()) {
                collect();
                if (current.postInitReq()) {
                    // Nothing to do.

                } else {
                    actLink = "2";
                    reason = 3;
                    murder(true, false);
                }

            } else {
                owner.record(2, "-AMNET-CONSTRAIN", "alter resend init, but constrain, ignore");
            }

        } else {
            owner.record(2, "-AMNET-ALT-RESND_INIT", "alter resend init, but no link, ignore");
        }
    }

    /**
     * Stops all atrophied links and resets their saved count.
     */
    public void clean() {
        clear(atrophied);
        owner.putInt("/link/count", 0, false, true);
    }

    private AmnetObj owner;

    // Configuration
    private long stampCfg; // stamp of cfg-heartbeat
    private AmnetLinkCfg cfgLnk = new AmnetLinkCfg();

    private Configuration.Flash valBrk = new Configuration.Flash();

    /**
     * In the background with no link, heartbeats allowed and nothing pending, the next reconnect
     * is pushed out to 1800 s; if the timer cannot start, prepare() decides instead.
     */
    public void clog()  {
        if(!owner.foreground() && this.current == null && this.allowed && this.owner.idle()) {
            long interval = AmnetUtil.sToMs(1800);
            this.owner.linkage.cancelAlarmTimer(20140225);
            this.tmrRetry.end();

            boolean started = this.tmrRetry.begin(interval, null);
            if (started) {
                this.owner.linkage.startAlarmTimer(20140225, interval);
            } else {
                this.prepare();
            }
        }
    }

    /**
     * The returned object is the live configuration; changes to it apply to the next load().
     */
    public AmnetLinkCfg configuration() {
        return this.cfgLnk;
    }

    /**
     * Starts connecting after setup. Address rotation restarts and the reason is 1. singleAddress
     * goes through prepare() with scatter on, so a background start may wait a random 5–20 s;
     * otherwise load() runs now, with prepare() as fallback. Nothing happens while heartbeats are
     * disabled.
     */
    public void create(boolean singleAddress) {
        if(this.allowed) {
            this.cntLnkFg = 1;
            this.cntLnkBg = 1;
            this.curIndex = 0;
            this.curIndexBg = 0;
            this.curNum = 0;
            this.curNumBg = 0;

            this.reason = 1;

            if(singleAddress) {
                this.setScatter(true);
                this.prepare();
            } else {
                boolean cmp = this.load(false);
                if(!cmp)
                    this.prepare();
            }
        }
    }

    /**
     * Deletes a dictionary from the current link only once nothing uses it; the owner's copy is
     * removed only if the native delete returned 0.
     */
    public void delCLevelDict(Initialization.DictMsg dictMsg) {
        if (current == null || dictMsg == null) {
            return;
        }
        if (TextUtils.isEmpty(dictMsg.dictId) || dictMsg.useCnt > 0) {
            return;
        }
        if(0 == current.delZstdDict(dictMsg.dictId)) {
            owner.removeZstdDictMsg(dictMsg.dictId);
        }
    }

    /**
     * Full stop and reset; allowed and renewed return to their start values so a later create()
     * begins clean.
     */
    public void destroy() {
        this.setScatter(false);
        this.actLink = "1";
        this.unload(true);

        this.allowed = true;
        this.renewed = true;
        this.cntDownloadDict = 0;

        this.cntFailedRpcZstd = 0;
        this.cntFailedLinkZstd = 0;
    }

    String getCfgZstdId() {
        return this.cfgDictId;
    }

    boolean getHasReadCfgZstd() {
        return this.hasReadCfgZstd;
    }

    /**
     * Drops the last-sent init data so the next init request is sent in full.
     */
    public void getInitBak() {
        incremental = false;
        initBak1 = null;
        initBak2 = null;
    }

    /**
     * Resend timeout in seconds for a link's network type: the estimated RTT (rtt_o, ms) truncated
     * to seconds and clamped to [min, max], both loaded on first use. Example: min 5, max 20,
     * rtt_o 3500 ms → 3 → 5; 25000 ms → 20. timeout[0] gets the unclamped value.
     */
    public int getResendCfg(Object instance, int[] timeout) {
        int qoe = 0;
        int type = ((Link)instance).getNettype();
        String network = AmnetUtil.networkCfgName(type);
        int min = this.minCfm[type];
        if(min == -1) {
            min = this.cfgRsndMin(network);
            this.minCfm[type] = min;
        }
        int max = this.maxCfm[type];
        if(max == -1) {
            max = this.cfgRsndMax(network);
            this.maxCfm[type] = max;
        }
        int res = (int) (mdlQoe[type].rtt_o / 1000.0);
        this.qoeMax = max;
        this.qoeMin = min;
        if(timeout != null)
            timeout[0] = res;
        owner.record(1, "-AMNET-DATA", "QoE: min=" + min + ", cur=" + res + ", max=" + max);

        if(res > max) {
            qoe = max;
        } else {
            if(res < min)
                res = min;
            qoe = res;
        }

        return qoe;
    }

    public boolean getScatter() {
        return this.scatter;
    }

    /**
     * One-time setup. Order matters: the resend arrays and QoE models must exist before any link,
     * and saved link records are replayed (indexed records first, then "/link") before connecting.
     * Flash settings come from storage within 1–10000 ms holding, 1–100 count and 1–1000 s period.
     */
    public void initialize() {
        this.didMmtp = owner.getStr("/mmtp-did", false);
        this.getInitBak();

        Long stamp = owner.getBig("/cfg-heartbeat", false);
        if(stamp == null) {
            // With no stored push time, Long.MIN_VALUE keeps the "stamped before config" test of
            // unstable() from firing.
            this.stampCfg = Long.MIN_VALUE;
        } else {
            this.stampCfg = stamp;
        }
        owner.record(1, "-AMNET-CFG", "stampCfg initialize. stampCfg="+this.stampCfg);

        Integer holding = owner.getInt("/flash/holding", true);
        if(holding != null && holding >= 1 && holding <= 10000)
            this.valBrk.holding = holding;
        Integer count = owner.getInt("/flash/count", true);
        if(count != null && count >= 1 && count <= 100)
            this.valBrk.count = count;
        Integer period = owner.getInt("/flash/period", true);
        if(period != null && period >= 1 && period <= 1000)
            this.valBrk.period = period;
        owner.record(1, "-AMNET-CFG", "flash cfg initialize. period="+this.valBrk.period+", count="+this.valBrk.count+", holding="+this.valBrk.holding);

        this.cfgReconnect();

        this.stampAct = Client.timestamp();

        this.tmCfrm = new int[6];
        this.minCfm = new int[6];
        this.maxCfm = new int[6];
        for (int i = 0; i < this.tmCfrm.length; i++) {
            this.tmCfrm[i] = -1;
            this.minCfm[i] = -1;
            this.maxCfm[i] = -1;
        }

        for (int i = 0; i < this.mdlQoe.length; i++) {
            this.mdlQoe[i] = new AmnetUtil.QoeModel();
        }

        Boolean remove = this.owner.swchmng.pullSwitch("am_rrk", true);
        this.removeRepair = remove.booleanValue();
        Integer number = owner.getInt("/link/count", false);
        if(number != null) {
            if(number > 0) {
                owner.record(1, "-AMNET-CFG", "link-count=" + number);
                for(int i = 0; i < number; i++)
                    this.repair(i);
            }
            owner.putInt("/link/count", 0, false, true);
        }

        this.repair(-1);
    }

    //Whether it is degraded for compression
    boolean isDowngradePeriod() {
        boolean hasStamp = this.stampDGC > 0;
        boolean dgFlag = hasStamp;
        if (dgFlag) {
            long curTime = System.currentTimeMillis();
            long dgPeriod = this.owner.swchmng.downgradePeriod();
            dgFlag = (curTime - this.stampDGC) / 1000 < dgPeriod;
        }

        if (!dgFlag) {
            this.curZipType = 4;
            if (hasStamp) {
                this.stampDGC = 0;
                owner.putBig("/zip/dgTime", this.stampDGC, true, true);
            }

            if (!this.getHasReadCfgZstd()) {
                this.setHasReadCfgZstd(true);
                owner.cfgZstdDict();
            }
        }
        return dgFlag;
    }

    /**
     * Connects only when hasBackupLink() finds neither a current link nor a usable pending one.
     */
    void noLinkWake() {
       if(!hasBackupLink())
            this.wake();
    }

    /**
     * congest=true makes setDictionary act only on a link whose init request named this same
     * dictionary.
     */
    void notifyCfgZstd(Initialization.DictMsg dictMsg) {
        if (this.current != null && owner.zstdSwEnable() && !isDowngradePeriod()) {
            this.current.setDictionary(dictMsg, true);
        }
    }

    /**
     * Sends one request over the current link and returns the link as a handle, or null. Without a
     * usable link it wakes one and returns null. seq -1 sends nothing. requestUrl requires SSL
     * first. A send failure tears the link down.
     */
    public Object post(long cid, long seq, boolean requestUrl, boolean priority, boolean streaming, byte channel
            , String topic, String action, Map<String, String> header, byte[] payload, Map<String, String> clientHeader) {
        Object result = null;
        if(this.current == null || !this.sendable) {
            this.noLinkWake();
        } else if (seq != -1L) {
            if ((!requestUrl || this.current.protect())
                    && this.current.postDataReq(cid, seq, priority, streaming, channel,
                        topic, action, header, payload, clientHeader)) {
                    result = this.current;
            } else {
                this.actLink = "2";
                this.murder(true, false);
            }
        }
        return result;
    }

    /**
     * Sends without link checks; callers must make sure current exists. Returns null when SSL is
     * required and fails or when the send fails.
     */
    public Object post(AmnetObj.Data data) {
        return data.secret && !this.current.protect()
                || !this.current.postDataReq(data.receipt, data.sequence, data.nearing, data.supportZstd,
                data.channel, data.fwdip, data.traceid, data.header, data.body, data.params)
                ? null : this.current;
    }

    /**
     * Sends a report message; with no link at all it wakes one. Returns the link on success and
     * null otherwise, without tearing anything down.
     */
    public Object postReportMsg(AmnetObj.Data data) {
        if(this.current == null || !this.sendable) {
            if(this.current == null && this.candidate[0] == null && this.temporary[0] == null)
                this.wake();
        } else if(!data.secret || this.current.protect()) {
            if(this.current.postReportMsgReq(data.nearing, data.channel, data.body))
                return this.current;
        }
        return null;
    }

    // unit of time is ms.
    public void qoeEstimate(double rtt, AmnetUtil.QoeModel model, String network) {
        String below = network == null ? "" : "network=" + network + "; ";
        model.estimate(rtt);
        below += "input: rtt=" + rtt;
        below += "; output: rtt_o=" + model.rtt_o;
        below += ", rtt_s=" + model.rtt_s;
        below += ", rtt_d=" + model.rtt_d;
        owner.record(1, "-AMNET-QOE", below);
    }

    // unit of time is ns.
    public void qoeEstimate(long rtt_ns, Object instance) {
        Link lk = (Link)instance;
        double rtt_ms = AmnetUtil.nsToMs(rtt_ns);
        this.qoeEstimate(rtt_ms, this.mdlQoe[lk.getNettype()], lk.getNetname());
    }

    /**
     * Starts an asynchronous TCP info report for a link with a valid socket descriptor (fd > 0).
     */
    public void reportTcpInfo(Link lk) {
        if(lk == null || lk.getFd() <= 0) return;
        Linkage.Touching rptTouch = lk.getTouchingRpt();
        if(rptTouch != null) {
            TcpInfoManager.reportTcpInfoAsync(lk.getFd(),rptTouch.ipRemote, rptTouch.portServer, rptTouch.ipLocal,
                    rptTouch.portLocal, rptTouch.network, rptTouch.netname, null);
        }
    }

    /**
     * Data could not be confirmed in time: the maximum resend time is fed to the QoE model as an
     * RTT sample (e.g. max 20 s → 20000 ms), which raises later timeouts, and the link is retired
     * to atrophied.
     */
    public void retry() {
        if(this.owner.trigger(4, false))
            this.owner.useShort();
        if(this.current != null) {
            int type = this.current.getNettype();
            reportTcpInfo(this.current);
            int max = this.maxCfm[type];
            if(max == -1) {
                max = this.cfgRsndMax(AmnetUtil.networkCfgName(type));
                this.maxCfm[type] = max;
            }
            this.qoeEstimate(AmnetUtil.sToMs(max), this.mdlQoe[type], this.current.getNetname());

            this.actLink = "2";
            this.reason = 6;

            Linkage.Separating rptSeparate = this.current.getSeparatingRpt();
            rptSeparate.codeErr = -1;
            rptSeparate.infErr = "A data-package can not be confirmed in time.";
            this.murder(true, true);
        }
    }

    void setCfgZstdId(String id) {
        this.cfgDictId = id;
    }

    public void setEnableMultiThread(boolean enable) {
        this.enableMultiThread = enable;
    }

    void setHasReadCfgZstd(boolean read) {
        this.hasReadCfgZstd = read;
    }

    public void setScatter(boolean scatter) {
        this.scatter = scatter;
    }

    void setStampDGC(long stamp) {
        this.stampDGC = stamp;
    }

    /**
     * A failed ground switch (see shift) rebuilds the link.
     */
    public void shiftGnd(boolean init, boolean secondary) {
        if(!this.shift(init, secondary)) {
            this.actLink = "2";
            this.reason = 99;
            this.murder(true, false);
        }
    }

    /**
     * "static" selects fixed heartbeats, "dynamic" intelligent ones, anything else is ignored; a
     * running link switches only when it is ready, heartbeats are allowed and Huawei is not in
     * use.
     */
    public void shiftHb(String message) {
        boolean aptotic = false;
        boolean cmp = true;
        if(message.compareToIgnoreCase("static") == 0) {
            aptotic = true;
        } else if(message.compareToIgnoreCase("dynamic") == 0) {
            aptotic = false;
        } else {
            cmp = false;
        }
        if(cmp && aptotic != this.aptotic) {
            this.owner.record(1, "-AMNET-ALT-HEARTBEAT", "The heartbeat should be " + (aptotic ? "static" : "dynamic") + ".");
            this.aptotic = aptotic;
            if(this.current != null && this.sendable && this.allowed) {
                if(!this.current.getHuawei())
                    this.shiftHbFun(aptotic);
            }
        }
    }

    /**
     * Sets the flag only; putHuawei overwrites it from the switches when a link reports Huawei
     * status.
     */
    public void shiftHuawei(String message) {
        if(message.compareToIgnoreCase("on") == 0)
            this.huawei = true;
        else if(message.compareToIgnoreCase("off") == 0)
            this.huawei = false;
    }

    /**
     * Network change: address rotation restarts. The very first call after start only clears
     * probing. Later calls with an active network reconnect at once with reason 2 and netChange,
     * so useNewLink can swap to the new links.
     */
    public void shiftNet() {
        this.curIndex = 0;
        this.curIndexBg = 0;
        this.curNum = 0;
        this.curNumBg = 0;
        if(this.probing)
            this.probing = false;
        else if(this.owner.network.active()) {
            this.renewed = true;
            this.actLink = "2";
            this.reason = 2;
            this.netChange = true;
            boolean shift = this.load(true);
            if(!shift)
                this.prepare();
        }
    }

    /**
     * Returns true when there is no link or its SSL is (or becomes) active. Returns false after an
     * SSL failure, having torn the link down.
     */
    public boolean shiftProc() {
        boolean fail;
        if(this.current == null || this.current.protect())
            fail = true;
        else {
            fail = false;
            this.actLink = "2";
            this.reason = 8;
            this.murder(true, false);
        }
        return fail;
    }

    /**
     * "normal" turns 0-RTT off, which makes security() return 0; "fast" turns it on; other text is
     * ignored.
     */
    public void shiftRtt(String message) {
        boolean cmp = true;

        if(message.compareToIgnoreCase("normal") == 0)
            this.hasteful = false;
        else if(message.compareToIgnoreCase("fast") == 0)
            this.hasteful = true;
        else
            cmp = false;
        if(cmp)
            this.owner.record(1, "-AMNET-ALT-RTT", "The 0-RTT is " + (this.hasteful ? "enabled." : "disabled."));
    }

    /**
     * Only rpcin25 is read: "true" selects scheme 1, anything else scheme 0, which picks the
     * frequent-connect settings.
     */
    public void shiftScene(String phonerpc, String rpcin25) {
        if(rpcin25.equalsIgnoreCase("true"))
            this.owner.curScheme = 1;
        else
            this.owner.curScheme = 0;

        this.owner.record(1, "-AMNET-ALT", "The Scheme is change to " + this.owner.curScheme);
    }

    /**
     * Sends the session status unless an init restriction runs; the session value is masked in the
     * log.
     */
    public void shiftSessionid(String userInfo, String appkey) {
        if(this.current == null) return;
        // the session id itself is not written to the log
        this.owner.record(1, "-AMNET-ALT-RESEND_SESSIONID", "userid:" + userInfo + ",sessionid:" + (appkey == null ? "null" : "***") + ".");
        if(this.tmrResendInit.closed()) {
            if(!this.current.postSessionidStatusReq(userInfo, appkey)) {
                this.actLink = "2";
                this.reason = 99;
                this.murder(true, false);
            }
        } else
            this.owner.record(2, "-AMNET-CONSTRAIN", "The sessionid st is ignored.");
    }

    /**
     * Sets the single-address round count; load() overwrites it whenever switch aslc or am_bslc
     * yields a positive value.
     */
    public void shiftSingle(String string) {
        try {
            int num = Integer.parseInt(string);
            if(num > 0)
                this.cntSingle = num;
        } catch(Exception e) {
            this.owner.record(2, "-AMNET-ALT", "The \"" + string + "\" is not a valid integer. (" + e.toString() + ")");
        }
    }

    /**
     * "instant" turns off delayed SSL and starts SSL on the current link at once, rebuilding the
     * link on failure; "delayed" restores SSL on demand.
     */
    public void shiftSsl(String msg) {
        if(msg.compareToIgnoreCase("instant") == 0) {
            this.owner.record(1, "-AMNET-ALT-SSL", "The whole link should be protected.");
            this.delayed = false;
            if(this.current != null && !this.current.protect()) {
                this.actLink = "2";
                this.reason = 8;
                this.murder(true, false);
            }
        } else if(msg.compareToIgnoreCase("delayed") == 0) {
            this.owner.record(1, "-AMNET-ALT-SSL", "The link should be protected when it is needed.");
            this.delayed = true;
        }
    }

    /**
     * Sends login or logout status with the client message split at the first comma; other
     * actions, no link or an active init restriction (logged) send nothing.
     */
    public void shiftUser(String message, String climsg, Map<Byte, byte[]> dict) {
        boolean cmp = true;
        boolean action = true;
        if(this.current == null)
            return;
        if(message.compareToIgnoreCase("login") == 0)
            action = true;
        else if(message.compareToIgnoreCase("logout") == 0)
            action = false;
        else
            cmp = false;
        if(!cmp)
            return;

        this.owner.record(1, "-AMNET-ALT-USER", "The user acts " + (action ? "login" : "logout") + ".");
        String[] material = parse(climsg);
        if(this.tmrResendInit.closed()) {
            if(!this.current.postUserStatusReq(action, material[0], material[1], dict)) {
                this.actLink = "2";
                this.reason = 99;
                this.murder(true, false);
            }
        } else
            this.owner.record(2, "-AMNET-CONSTRAIN", "The user action is ignored.");
    }

    /**
     * Tracks zstd-related link closes; a success or an active downgrade resets the count. Five
     * failures in a row reset it and downgrade from zstd.
     */
    void zstdFailedLinkCnt(boolean result) {
        if (result || isDowngradePeriod()) {
            this.cntFailedLinkZstd = 0;
        } else {
            this.cntFailedLinkZstd++;
            this.owner.record(2, "-AMNET-ZIP", "zstd fail link: " + this.cntFailedLinkZstd);

            if (this.cntFailedLinkZstd >= 5) {
                this.cntFailedLinkZstd = 0;
                this.owner.record(2, "-AMNET-ZIP", "The drop-link num is overflow(5), I should consider downgrade.");

                this.downgradeCompression(4);
            }
        }
    }

    /**
     * Same for RPCs: ten zstd failures in a row trigger a downgrade.
     */
    void zstdFailedRpcCnt(boolean result) {
        if (result || isDowngradePeriod()) {
            this.cntFailedRpcZstd = 0;
        } else {
            this.cntFailedRpcZstd++;
            this.owner.record(2, "-AMNET-ZIP", "zstd fail rpc: " + this.cntFailedRpcZstd);

            if (this.cntFailedRpcZstd >= 10) {
                this.cntFailedRpcZstd = 0;
                this.owner.record(2, "-AMNET-ZIP", "The rpc failed num is overflow(10), I should consider downgrade.");

                this.downgradeCompression(4);
            }
        }
    }

    /**
     * One connection attempt or live connection. It holds its connect and close reports, timers,
     * heartbeat bookkeeping and dictionary state; the native layer's callbacks arrive through the
     * async* overrides.
     */
    private class Link extends LongLink {
        /**
         * Array this link currently belongs to (temporary, candidate or atrophied), or null;
         * events compare it with atrophied to decide how to treat the link.
         */
        private Link[] group = null;

        /**
         * Real server address when this link goes through a system proxy; null for a direct link.
         */
        private Configuration.Address peer = null;

        private Linkage.Touching rptTouch = new Linkage.Touching();
        private Linkage.Separating rptSeparate = new Linkage.Separating();

        private HbIntervalTmr tmrHbInterval = new HbIntervalTmr();
        private HbSilenceTmr tmrHbSilence = new HbSilenceTmr();
        private IhIntervalTmr tmrIhInterval = new IhIntervalTmr();
        private IhSilenceTmr tmrIhSilence = new IhSilenceTmr();
        private LifeTmr tmrLife = new LifeTmr();
        private FCLinkTmr tmrFCLink = new FCLinkTmr();
        private InitRspTmr tmrInitRsp = new InitRspTmr();
        private LinkedList<StatusRspTmr> tmrStRspList = new LinkedList<>();

        private long stampTcp = 0;
        private long stampLnk = 0;
        private long stampSsl = 0;
        private long stampHb = 0;
        private long stampIh = 0;
        private long stampLoad = 0;
        private long stampLastAct = 0;
        private volatile long stampLastZstd = 0;
        private boolean safe = false;
        private boolean sent = false;
        private boolean mark = false;
        private boolean hwhb = false;
        private boolean init = false;
        private boolean isFc = false;
        private int protection = -1;
        private int nettype = 0;
        private int sWant = -1;
        private int sReal = -1;
        private int interval;
        private int version;
        private long cid = 0;
        private String netname;
        private String mtag = "";
        private String clientIp = "";
        private int reason = 0;
        private boolean useThisLink = false;
        private int fd = -1;
        private String dictId = "";
        private String spannerDictId = null;
        // 请求初始化字典的dicId
        private String initDictId = null;
        private String pullDictId = null;
        // 拉取字典的总次数
        private int cntPullDict = 0;

        private boolean hasSentDictReq = false;
        private boolean cZstdSwitch = false;
        private boolean clientSuppZstd = false;

        /**
         * Compression type per request serial, filled by acknowledge() and consumed by
         * fetchZipType() when the response arrives.
         */
        private Map<Long, Integer> monopolization = new ConcurrentHashMap<>();

        private class HbSilenceTmr extends Timer {
            private int value = 1; // Unit in seconds.

            public HbSilenceTmr() {
                super("heartbeat-silence");
            }

            protected void asyncTimeOut(long id) {
                AmnetLongLink.this.owner.handler.post(new HbSilenceTmrEvent(id));
            }

            public void off() {
                AmnetLongLink.this.owner.linkage.cancelAlarmTimer(77271);
                this.end();
            }

            /**
             * Starts the reply-wait timer for value seconds and the matching alarm.
             */
            public boolean on() {
                boolean begin;
                long difference = AmnetUtil.sToMs(this.value);
                begin = this.begin(difference, Link.this);
                if(begin)
                    AmnetLongLink.this.owner.linkage.startAlarmTimer(77271, difference);
                return begin;
            }

            public void update(int time) {
               this.value = time;
            }
        }

        private class IhIntervalTmr extends Timer {
            public IhIntervalTmr() {
                super("intelligent-interval");
            }

            protected void asyncTimeOut(long id) {
                AmnetLongLink.this.owner.handler.post(new IhIntervalTmrEvent(id));
            }
        }

        private class IhSilenceTmr extends Timer {
            public IhSilenceTmr() {
                super("intelligent-silence");
            }

            protected void asyncTimeOut(long id) {
                AmnetLongLink.this.owner.handler.post(new IhSilenceTmrEvent(id));
            }
        }

        private class LifeTmr extends Timer {
            public LifeTmr() {
                super("long-link-life");
            }

            protected void asyncTimeOut(long id) {
                AmnetLongLink.this.owner.handler.post(new LifeTmrEvent(Link.this, id));
            }
        }

        /**
         * Connect timer for a frequent-connect link, independent of the shared tmrLink; quick=true
         * arms the handshake timeout.
         */
        private class FCLinkTmr extends Timer {
            private Configuration.TimeOut valTm = new Configuration.TimeOut();
            private boolean conn = false;

            public FCLinkTmr() {
                super("freq-conn-timeout");
            }

            protected void asyncTimeOut(long id) {
                AmnetLongLink.this.owner.handler.post(new FCLinkTmrEvent(Link.this, id, this.conn));
            }

            public boolean reset(boolean quick) {
                valTm = AmnetLongLink.this.getTimeOutCfg();
                conn = !quick;
                return this.begin(AmnetUtil.sToMs(quick? valTm.handshake : valTm.connect), null);
            }
        }

        private class InitRspTmr extends Timer {
            public InitRspTmr() {
                super("init-rsp-timeout");
            }

            protected void asyncTimeOut(long id) {
                AmnetLongLink.this.owner.handler.post(new InitRspTmrEvent(Link.this, id));
            }
        }

        /**
         * Timer for one ground-status request; its message records send time and outcome for
         * reportStRspMsg.
         */
        private class StatusRspTmr extends Timer {
            private StatusRspMsg stRspMsg;

            public StatusRspTmr(StatusRspMsg statusRspMsg) {
                super("status-rsp-timeout");
                this.stRspMsg = statusRspMsg;
            }

            protected void asyncTimeOut(long id) {
                AmnetLongLink.this.owner.handler.post(new StatusRspTmrEvent(Link.this, id));
            }
        }

        /**
         * Decides zstd for this link: the client must support it, and then either the server's
         * dictionary matches this link's or switch needCheckSpannerZstd is off. The result is
         * pushed to the native side through setZstdSwToCCode.
         */
        private boolean canUseZstd() {
            if (!clientSupportZstd()) {
                setZstdSwToCCode(false);
            } else if (checkSpannerZstdOk()) {
                setZstdSwToCCode(true);
                return true;
            } else if (AmnetLongLink.this.owner.swchmng.needCheckSpannerZstd()) {
                setZstdSwToCCode(false);
            } else {
                setZstdSwToCCode(true);
                return true;
            }

            return false;
        }
    }

    private AmnetUtil.QoeModel[] mdlQoe = new AmnetUtil.QoeModel[6];
    private Link[] candidate;
    private Link[] temporary;
    private Link current;
    private int curIndexBg;
    private int curNumBg;
    private long stampAct;
    private Map<Byte, Map<String, String>> initBak1;
    private Map<Byte, byte[]> initBak2;
    private boolean incremental;
    private int[] tmCfrm = null;
    private int[] minCfm = null;
    private int[] maxCfm = null;
    private int curIndex; // 前台用
    private int curNum; // /前台用
    private int cntLnkFg; // 前台用
    private int cntLnkBg; // 后台用
    private int cntSingle;
    private boolean huawei;
    private boolean hasteful;
    private boolean aptotic;
    private boolean probing;
    private boolean renewed;
    private boolean delayed;
    private boolean sendable;
    private boolean allowed;
    private boolean netChange;
    private boolean scatter;
    private String actLink;
    private boolean enableMultiThread;
    private int reason;
    private int qoeMin;
    private int qoeMax;
    private String didMmtp;
    private String cfgDictId;
    private int cntDownloadDict;
    private int curZipType;
    private long stampDGC;
    private volatile int cntFailedRpcZstd;
    private int cntFailedLinkZstd;
    private boolean removeRepair;

    private boolean hasReadCfgZstd;

    private RetryTmr tmrRetry;
    private ResendInitTmr tmrResendInit;

    private String actLink;
    private Link current;
    private Map<Byte, Map<String, String>> initCur1;
    private int reason;
    private boolean enableMultiThread;
    private int curZipType;
    private AmnetObj owner;

    private class ErrorMmtpEvent extends ErrExEvent {
        public ErrorMmtpEvent(Link link, long serial, String details) {
            super(link, serial, details, 11, "-AMNET-ERR-MMTP");
        }
    }

    /**
     * Server setting push: applied only for the current link; a link that is neither current nor
     * atrophied is cancelled.
     */
    private class NoticeRequestSettingEvent extends Event implements Runnable {
        private Configuration setting;

        public NoticeRequestSettingEvent(Link link, long serial, Configuration configuration) {
            super(link, serial);
            this.setting = configuration;
        }

        @Override
        public void run() {
            Link whose = whose();
            if (identification() == whose.identification()) {
                AmnetLongLink.this.owner.diagnoseInit(String.valueOf(whose.getCid()), null);
                AmnetLongLink.this.owner.diagnoseUpdate("NoticeRequestSettingEvent");
                AmnetLongLink.this.owner.diagnoseFinal("amnet_event");
                if (whose == AmnetLongLink.this.current) {
                    AmnetLongLink.this.configure(this.setting);
                } else if (whose.getGroup() != AmnetLongLink.this.atrophied) {
                    AmnetLongLink.this.cancel(whose);
                }
            }
        }
    }

    private class ErrorShutdownEvent extends ErrExEvent {
        public ErrorShutdownEvent(Link link, long serial, String details) {
            super(link, serial, details, 9, "-AMNET-ERR-SSL-EXIT");
        }
    }

    private class ErrorSendEvent extends ErrNoExEvent {
        public ErrorSendEvent(Link link, long serial, int err, String details) {
            super(link, serial, err, details, 3, "-AMNET-ERR-SND");
        }
    }

    private class ErrorReceiveEvent extends ErrNoExEvent {
        public ErrorReceiveEvent(Link link, long serial, int err, String details) {
            super(link, serial, err, details, 2, "-AMNET-ERR-RCV");
        }
    }

    private class ErrorLinkEvent extends ErrNoExEvent {
        public ErrorLinkEvent(Link link, long serial, int err, String details) {
            super(link, serial, err, details, 6, "-AMNET-ERR-LNK");
        }
    }

    /**
     * DNS failure: the link gets error 1 and is cancelled.
     */
    private class ErrorAddressEvent extends ErrNoEvent implements Runnable {
        private int err;

        public ErrorAddressEvent(Link link, long serial, int err, String details) {
            super(link, serial, err, details);
            this.err = err;
        }

        @Override
        public void run() {
            Link whose = whose();
            if (identification() == whose.identification()) {
                String information = information();
                AmnetLongLink.this.owner.diagnoseInit(String.valueOf(whose.getCid()), null);
                AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(this.err));
                AmnetLongLink.this.owner.diagnoseUpdate(information);
                AmnetLongLink.this.owner.diagnoseFinal("amnet_dns_failed");
                AmnetLongLink.this.reason = 3;
                AmnetLongLink.this.owner.record(3, "-AMNET-ERR-DNS", information);
                AmnetLongLink.this.panic(whose, 1, information);
                AmnetLongLink.this.cancel(whose);
            }
        }
    }

    private class ErrorSystemEvent extends ErrNoExEvent {
        public ErrorSystemEvent(Link link, long serial, int err, String details) {
            super(link, serial, err, details, 4, "-AMNET-ERR-SYS");
        }
    }

    private static class IntelligentHb {
        public Configuration.IntelligentHb cfgHb;
        public int nKeep;
        public int nFail;
        public int using;
        public int trying;
        public long stamp;

        private IntelligentHb() {
            this.cfgHb = new Configuration.IntelligentHb();
            this.nKeep = -1;
            this.nFail = 0;
            this.using = -1;
            this.trying = 0;
            this.stamp = -this.cfgHb.timeInvalid;
        }

    }

    private class Link extends LongLink {
        private int interval;
        private Linkage.Separating rptSeparate;
        private HbIntervalTmr tmrHbInterval;
        private HbSilenceTmr tmrHbSilence;
        private IhIntervalTmr tmrIhInterval;
        private IhSilenceTmr tmrIhSilence;
        private long stampIh;
        private boolean sent;
        private int sWant;
        private int sReal;
        private int reason;

        private String dictId;

        private String spannerDictId;

        private boolean cZstdSwitch;

        private boolean clientSuppZstd;

        private Map<Long, Integer> monopolization;

        /**
         * Fresh link with no dictionary, no heartbeat measurements and an empty serial map.
         */
        private Link() {
            this.rptSeparate = new Linkage.Separating();
            this.tmrHbInterval = new HbIntervalTmr();
            this.tmrHbSilence = new HbSilenceTmr();
            this.tmrIhInterval = new IhIntervalTmr();
            this.tmrIhSilence = new IhSilenceTmr();
            this.stampIh = 0;
            this.sent = false;
            this.sWant = -1;
            this.sReal = -1;
            this.reason = 0;
            this.dictId = "";
            this.spannerDictId = null;
            this.cZstdSwitch = false;
            this.clientSuppZstd = false;
            this.monopolization = new ConcurrentHashMap<>();
        }

        // Reports which of the required init values are missing.
        private void checkInitMsg() {
            boolean utdidEmpty = Initialization.initValEmpty("utdid", AmnetLongLink.this.initCur1);
            boolean productIdEmpty = Initialization.initValEmpty("productID", AmnetLongLink.this.initCur1);
            boolean productVersionEmpty = Initialization.initValEmpty("productVersion", AmnetLongLink.this.initCur1);
            if (utdidEmpty || productIdEmpty || productVersionEmpty) {
                String text = "[" + (utdidEmpty ? "utdid" : "-") + "|"
                        + (productIdEmpty ? "productID" : "-") + "|"
                        + (productVersionEmpty ? "productVersion" : "-") + "] is empty";
                AmnetLongLink.this.owner.linkage.panic(67, text);
            }
        }

        /**
         * Remembers the compression type for a request serial; negative serials are ignored.
         */
        void acknowledge(long serial, int left) {
            if (serial >= 0) {
                this.monopolization.put(serial, left);
            }
        }

        /**
         * Every native callback wraps its arguments in an event and posts it to owner.handler, so
         * link state changes on the handler rather than on the calling thread.
         */
        @Override
        protected void asyncErrorAddress(long serial, int err, String details) {
            AmnetLongLink.this.owner.handler.post(new ErrorAddressEvent(this, serial, err, details));
        }

        @Override
        protected void asyncErrorCompression(long serial, int how, int nleft, String data, boolean truely) {
            AmnetLongLink.this.owner.handler.post(new ErrorCompressionEvent(this, serial, how, nleft, data, truely));
        }

        @Override
        protected void asyncErrorHandshake(long serial, String host, String ip) {
            AmnetLongLink.this.owner.handler.post(new ErrorHandshakeEvent(this, serial, host, ip));
        }

        @Override
        protected void asyncErrorHeartbeat(long serial) {
            AmnetLongLink.this.owner.handler.post(new ErrorHeartbeatEvent(this, serial));
        }

        @Override
        protected void asyncErrorIo(long serial, String details) {
            AmnetLongLink.this.owner.handler.post(new ErrorIoEvent(this, serial, details));
        }

        @Override
        protected void asyncErrorLink(long serial, int err, String details) {
            AmnetLongLink.this.owner.handler.post(new ErrorLinkEvent(this, serial, err, details));
        }

        @Override
        protected void asyncErrorMemory(long serial, String details) {
            AmnetLongLink.this.owner.handler.post(new ErrorMemoryEvent(this, serial, details));
        }

        @Override
        protected void asyncErrorMmtp(long serial, String details) {
            AmnetLongLink.this.owner.handler.post(new ErrorMmtpEvent(this, serial, details));
        }

        @Override
        protected void asyncErrorProxy(long serial) {
            AmnetLongLink.this.owner.handler.post(new ErrorProxyEvent(this, serial));
        }

        @Override
        protected void asyncErrorReceive(long serial, int err, String details) {
            AmnetLongLink.this.owner.handler.post(new ErrorReceiveEvent(this, serial, err, details));
        }

        @Override
        protected void asyncErrorSend(long serial, int err, String details) {
            AmnetLongLink.this.owner.handler.post(new ErrorSendEvent(this, serial, err, details));
        }

        @Override
        protected void asyncErrorShutdown(long serial, String details) {
            AmnetLongLink.this.owner.handler.post(new ErrorShutdownEvent(this, serial, details));
        }

        @Override
        protected void asyncErrorSystem(long serial, int err, String details) {
            AmnetLongLink.this.owner.handler.post(new ErrorSystemEvent(this, serial, err, details));
        }

        @Override
        protected void asyncNoticeAck(long id, long left, long serial) {
            AmnetLongLink.this.owner.handler.post(new NoticeAckEvent(this, id, left, serial));
        }

        @Override
        protected void asyncNoticeActivity(long btime) {
            AmnetLongLink.this.owner.handler.post(new NoticeActivityEvent(this, btime));
        }

        @Override
        protected void asyncNoticeAddr(long serial, long what, String host, String ip) {
            AmnetLongLink.this.owner.handler.post(new NoticeAddrEvent(this, serial, what, host, ip));
        }

        @Override
        protected void asyncNoticeBroken(long serial) {
            AmnetLongLink.this.owner.handler.post(new NoticeBrokenEvent(this, serial));
        }

        @Override
        protected void asyncNoticeData(long id, byte[] data) {
        }

        @Override
        protected void asyncNoticeDictId(long serial, byte[] dictId) {
            AmnetLongLink.this.owner.handler.post(new NoticeDictIdEvent(this, serial, dictId));
        }

        @Override
        protected void asyncNoticeHandshaked(long serial, long method, boolean ok, byte[] info, byte[] failover) {
            AmnetLongLink.this.owner.handler.post(new NoticeHandshakedEvent(this, serial, method, ok, info, failover));
        }

        @Override
        protected void asyncNoticeHuaweiOff(long serial) {
            AmnetLongLink.this.owner.handler.post(new NoticeHuaweiOffEvent(this, serial));
        }

        @Override
        protected void asyncNoticeHuaweiOn(long serial) {
            AmnetLongLink.this.owner.handler.post(new NoticeHuaweiOnEvent(this, serial));
        }

        @Override
        protected void asyncNoticeLinked(long serial, long timestamp, String host, String ip, String cid, String ut, int port) {
            AmnetLongLink.this.owner.handler.post(new NoticeLinkedEvent(this, serial, timestamp, host, ip, cid, ut, port));
        }

        @Override
        protected void asyncNoticeMmtpAlert(long serial, int alert, long left, int reason) {
            AmnetLongLink.this.owner.handler.post(new NoticeMmtpAlertEvent(this, serial, alert, left, reason));
        }

        @Override
        protected void asyncNoticePosted(long id, int left) {
        }

        @Override
        protected void asyncNoticeProxy(long serial) {
            AmnetLongLink.this.owner.handler.post(new NoticeProxyEvent(this, serial));
        }

        @Override
        protected void asyncNoticeRequestCmd(long serial, int tableId, List<Linkage.Cmd> info) {
            AmnetLongLink.this.owner.handler.post(new NoticeRequestCmdEvent(this, serial, tableId, info));
        }

        @Override
        protected void asyncNoticeRequestMissile(long serial, long method, boolean left, Configuration.Missile missile) {
            AmnetLongLink.this.owner.handler.post(new NoticeRequestMissileEvent(this, serial, method, left, missile));
        }

        @Override
        protected void asyncNoticeRequestReconnect(long serial, boolean info) {
            AmnetLongLink.this.owner.handler.post(new NoticeRequestReconnectEvent(this, serial, info));
        }

        @Override
        protected void asyncNoticeRequestSetting(long serial, Configuration setting) {
            AmnetLongLink.this.owner.handler.post(new NoticeRequestSettingEvent(this, serial, setting));
        }

        @Override
        protected void asyncNoticeRequestSleep(long serial, int status, String cookie) {
            AmnetLongLink.this.owner.handler.post(new NoticeRequestSleepEvent(this, serial, status, cookie));
        }

        @Override
        protected void asyncNoticeRequestStatus(long serial, int seconds, boolean info, boolean cookie, long ip) {
            AmnetLongLink.this.owner.handler.post(new NoticeRequestStatusEvent(this, serial, seconds, info, cookie, ip));
        }

        /**
         * With multi-threading enabled the event runs on NetworkAsyncTaskExecutor, flagged isMt so
         * a needed cancel() is re-posted to the handler.
         */
        @Override
        protected void asyncNoticeResponseData(long serial, byte type, Map<String, String> headers, byte[] data, long count, int id, int seconds, long ipl, int port) {
            if (AmnetLongLink.this.enableMultiThread) {
                NetworkAsyncTaskExecutor.execute(new NoticeResponseDataEvent(this, serial, type, headers, data, count, id, seconds, ipl, port, true));
            } else {
                AmnetLongLink.this.owner.handler.post(new NoticeResponseDataEvent(this, serial, type, headers, data, count, id, seconds, ipl, port, false));
            }
        }

        @Override
        protected void asyncNoticeResponseDict(long serial, Initialization.DictMsg info) {
            AmnetLongLink.this.owner.handler.post(new NoticeResponseDictEvent(this, serial, info));
        }

        @Override
        protected void asyncNoticeResponseInit(long serial, Initialization.RspInit method) {
            AmnetLongLink.this.owner.handler.post(new NoticeResponseInitEvent(this, serial, method));
        }

        @Override
        protected void asyncNoticeResponseStatus(long serial, int method, boolean ok) {
            AmnetLongLink.this.owner.handler.post(new NoticeResponseStatusEvent(this, serial, method, ok));
        }

        @Override
        protected void asyncNoticeRtt(long serial, long rtt) {
            AmnetLongLink.this.owner.handler.post(new NoticeRttEvent(this, serial, rtt));
        }

        @Override
        protected void asyncNoticeSecret(long serial) {
            AmnetLongLink.this.owner.handler.post(new NoticeSecretEvent(this, serial));
        }

        @Override
        protected void asyncNoticeSent(long id, int nSent) {
        }

        @Override
        protected void asyncNoticeShutdown(long serial) {
            AmnetLongLink.this.owner.handler.post(new NoticeShutdownEvent(this, serial));
        }

        @Override
        protected void asyncNoticeSize(long serial, long left, byte type, long id, long nleft, int compressed, int interval, int nleftzip, long sBaseId, long sLastId, long dBaseId, long dLastId) {
            if (AmnetLongLink.this.enableMultiThread) {
                NetworkAsyncTaskExecutor.execute(new NoticeSizeEvent(this, serial, left, type, id, nleft, compressed, interval, nleftzip, sBaseId, sLastId, dBaseId, dLastId, true));
            } else {
                AmnetLongLink.this.owner.handler.post(new NoticeSizeEvent(this, serial, left, type, id, nleft, compressed, interval, nleftzip, sBaseId, sLastId, dBaseId, dLastId, false));
            }
        }

        /**
         * Returns whether the native call succeeded; failures are reported through judge().
         */
        public boolean changeCompressLimit(int size) {
            return judge(changeZipLimit(size), "change compress-limit on");
        }

        /**
         * Refreshes the downgrade state first, then caps the method at curZipType; example: 4
         * during a downgrade to 1 is sent as 1.
         */
        public boolean changeCompressMethod(int code) {
            AmnetLongLink.this.isDowngradePeriod();
            if (code > AmnetLongLink.this.curZipType) {
                code = AmnetLongLink.this.curZipType;
            }
            return judge(changeBodyCode(code), "change compress-method on " + code);
        }

        /**
         * True only when both this link's dictionary id and the server's are set and equal.
         */
        public boolean checkSpannerZstdOk() {
            if (TextUtils.isEmpty(this.dictId) || TextUtils.isEmpty(this.spannerDictId)) {
                return false;
            }
            return this.dictId.equals(this.spannerDictId);
        }

        public boolean closeBarrier() {
            return judge(barrier(false), "remove barrier");
        }

        /**
         * Maps a native return code to success or a recorded error: 0 succeeds, 3 records error 5,
         * 4 records error 6, anything else error 4.
         */
        private boolean judge(int ret, String action) {
            if (ret == 0) {
                return true;
            }
            String text = "Can not " + action + " long-connection.";
            AmnetLongLink.this.owner.record(3, "-AMNET-LINK", action);
            if (ret == 3) {
                AmnetLongLink.this.panic(this, 5, text);
                return false;
            } else if (ret == 4) {
                AmnetLongLink.this.panic(this, 6, text);
                return false;
            } else {
                AmnetLongLink.this.panic(this, 4, text);
                return false;
            }
        }

        /**
         * Client-side zstd support: a dictionary on this link, no downgrade and the zstd switch
         * on. The native key is updated only when the answer changes.
         */
        private boolean clientSupportZstd() {
            boolean result = false;
            if (TextUtils.isEmpty(this.dictId)) {
                AmnetLongLink.this.owner.record(2, "-AMNET-ZIP", "no dict, can not use zstd");
                setClientSupportZstdSw(false);
            } else if (AmnetLongLink.this.isDowngradePeriod()) {
                AmnetLongLink.this.owner.record(2, "-AMNET-ZIP", "in zip downgrade period");
                setClientSupportZstdSw(false);
            } else if(!AmnetLongLink.this.owner.zstdSwEnable()){
                setClientSupportZstdSw(false);
            } else {
                setClientSupportZstdSw(true);
                result = true;
            }
            return result;
        }

        /**
         * In the foreground short heartbeats never run out (Integer.MAX_VALUE); in the background
         * the configured nKeep applies.
         */
        private int countIhKeep(IntelligentHb hb) {
            return AmnetLongLink.this.owner.foreground() ? Integer.MAX_VALUE : hb.cfgHb.nKeep;
        }

        /**
         * Schedules the next intelligent heartbeat in seconds. sWant and stampIh record the plan
         * so treatIhInterval can measure how late it actually fired.
         */
        private boolean hibernate(int seconds, String relation) {
            boolean result = false;
            this.interval = seconds;
            AmnetLongLink.this.owner.record(1, "-AMNET-IH", new StringBuilder().append("The ").append(relation).append(" heartbeat will be").append(" sent after ").append(seconds).append(seconds > 1 ? " seconds." : " second.").toString());
            long becomes = AmnetUtil.sToMs(seconds);
            if (this.tmrIhInterval.begin(becomes, this)) {
                this.sWant = seconds;
                this.stampIh = Client.timestamp();
                AmnetLongLink.this.owner.linkage.startAlarmTimer(72224, becomes);
                result = true;
            }
            return result;
        }

        /**
         * Sends a fixed heartbeat, re-arms the interval timer and starts the reply-wait timer.
         * Returns false if any step fails, and callers then reset the link.
         */
        private boolean pulse() {
            if (!postHeartbeatReq() || !this.tmrHbInterval.on("next")) {
                return false;
            }
            this.sent = true;
            if (this.tmrHbSilence.on()) {
                return true;
            }
            return false;
        }

        /**
         * Sends an intelligent heartbeat and prepares its report entry; the slot becomes permanent
         * only in upIntelligentHb. The next one comes after 20 s while short heartbeats remain,
         * otherwise after the probed value; the reply must arrive within the configured timeout.
         */
        private boolean pulse(IntelligentHb cfgIh) {
            long now = System.currentTimeMillis();
            boolean ret = postHeartbeatReq();
            if (!ret) {
                return false;
            }
            Linkage.Keeping rpt = new Linkage.Keeping();
            rpt.stamp = now;
            rpt.interval = this.interval;
            rpt.rtt = Double.NaN;
            rpt.sReal = this.sReal;
            this.rptSeparate.infHb[this.rptSeparate.cntHb] = rpt;
            if (cfgIh.nKeep > 0) {
                cfgIh.nKeep--;
            }
            if (!hibernate(cfgIh.nKeep > 0 ? 20 : cfgIh.trying, "next")) {
                return false;
            }
            long silence = AmnetUtil.sToMs(cfgIh.cfgHb.timeout);
            this.sent = true;
            if (!this.tmrIhSilence.begin(silence, this)) {
                return false;
            }
            AmnetLongLink.this.owner.linkage.startAlarmTimer(77271, silence);
            return true;
        }

        /**
         * A lost intelligent heartbeat. During the short-heartbeat phase it is only logged.
         * Afterwards nFail counts down, and at 0 the interval is lowered by one step: in the
         * foreground down to 20 s, in the background down to minHb while unconfirmed. A confirmed
         * background value falls back to minHb and becomes stale. Example: background, using 390,
         * step 60, minHb 270 gives 330.
         */
        private void reduce() {
            IntelligentHb cfgIh = AmnetLongLink.this.getIhCfg();
            if (cfgIh.nKeep >= 0 && (cfgIh.nKeep != 0 || cfgIh.cfgHb.nKeep > 0)) {
                AmnetLongLink.this.owner.record(2, "-AMNET-IH", "The No." + (countIhKeep(cfgIh) - cfgIh.nKeep) + " short heartbeat is lost.");
                return;
            }
            if (cfgIh.nFail > 0) {
                cfgIh.nFail--;
            }
            AmnetLongLink.this.owner.record(2, "-AMNET-IH", cfgIh.nFail + " heartbeat-failure is left.");
            if (cfgIh.nFail == 0) {
                long now = System.currentTimeMillis();
                if (AmnetLongLink.this.owner.foreground()) {
                    cfgIh.using -= cfgIh.cfgHb.step;
                    if (cfgIh.using < 20) {
                        cfgIh.using = 20;
                    }
                    String keyIh = AmnetLongLink.this.prefixIh(true);
                    if (AmnetLongLink.this.unstable(cfgIh, now)) {
                        cfgIh.stamp = now;
                        AmnetLongLink.this.putIhCfg(keyIh, cfgIh, true);
                    } else {
                        AmnetLongLink.this.putIhCfg(keyIh, cfgIh, false);
                    }
                } else if (AmnetLongLink.this.unstable(cfgIh, now)) {
                    cfgIh.using -= cfgIh.cfgHb.step;
                    if (cfgIh.using < cfgIh.cfgHb.minHb) {
                        cfgIh.using = cfgIh.cfgHb.minHb;
                    }
                    cfgIh.stamp = now;
                    AmnetLongLink.this.putIhCfg(AmnetLongLink.this.prefixIh(false), cfgIh, true);
                } else {
                    cfgIh.using = cfgIh.cfgHb.minHb;
                    cfgIh.stamp = -cfgIh.cfgHb.timeInvalid;
                }
            }
        }

        /**
         * Only the current link reacts: reason 5, and the link is retired to atrophied
         * (cancel=true) or stopped.
         */
        private void reset(boolean cancel) {
            if (this == AmnetLongLink.this.current) {
                AmnetLongLink.this.reportTcpInfo(AmnetLongLink.this.current);
                AmnetLongLink.this.reason = 5;
                AmnetLongLink.this.actLink = "2";
                AmnetLongLink.this.murder(true, cancel);
            }
        }

        /**
         * Tells the native side about client zstd support, only when the value changes.
         */
        private void setClientSupportZstdSw(boolean support) {
            if (support != this.clientSuppZstd) {
                this.clientSuppZstd = support;
                if (this.clientSuppZstd) {
                    setKeyValue("zstd_support", "true");
                } else {
                    setKeyValue("zstd_support", "false");
                }
            }
        }

        /**
         * Pushes the zstd switch to the native side only on change; the field is updated each
         * call.
         */
        private void setZstdSwToCCode(boolean on) {
            if (on) {
                if (!this.cZstdSwitch) {
                    setKeyValue("zstd_sw", "true");
                }
                this.cZstdSwitch = true;
                return;
            }
            if (this.cZstdSwitch) {
                setKeyValue("zstd_sw", "false");
            }
            this.cZstdSwitch = false;
        }

        /**
         * Learns from a successful intelligent heartbeat. A real gap longer than planned raises
         * trying, capped at maxHb. When the short phase ends the state becomes confirmed (-2) or
         * probing (-1). While probing, the interval that survived is saved and using moves to
         * trying; when using already equals trying, it is stamped as confirmed. An unconfirmed
         * probe then steps trying up by step, capped at minHb in the foreground and maxHb in the
         * background.
         */
        private void update(IntelligentHb cfgIh) {
            boolean unstable;
            long now = System.currentTimeMillis();
            int want = -1;
            boolean unstableAtStart = AmnetLongLink.this.unstable(cfgIh, now);
            boolean foreground = AmnetLongLink.this.owner.foreground();
            if (this.sReal > this.sWant) {
                want = this.sReal;
                if (this.sReal > cfgIh.trying) {
                    cfgIh.trying = this.sReal;
                    if (cfgIh.trying > cfgIh.cfgHb.maxHb) {
                        cfgIh.trying = cfgIh.cfgHb.maxHb;
                    }
                    want = cfgIh.trying;
                }
            }
            if (cfgIh.nKeep == 0) {
                cfgIh.nKeep = !unstableAtStart ? -2 : -1;
                unstable = unstableAtStart;
                if (cfgIh.nFail == 0) {
                    cfgIh.nFail = cfgIh.cfgHb.nFail;
                }
            } else {
                cfgIh.nFail = cfgIh.cfgHb.nFail;
                if (cfgIh.nKeep == -1) {
                    String keyIh = AmnetLongLink.this.prefixIh(foreground);
                    // using equals trying only once trying stopped growing at its cap, so a capped
                    // value surviving one more heartbeat is what gets confirmed.
                    if (cfgIh.using == cfgIh.trying) {
                        cfgIh.stamp = now;
                        AmnetLongLink.this.putIhCfg(keyIh, cfgIh, true);
                        unstable = false;
                        cfgIh.nKeep = -2;
                    } else if (want < 0) {
                        AmnetLongLink.this.putIhCfg(keyIh, cfgIh, false);
                        cfgIh.using = cfgIh.trying;
                        unstable = true;
                    } else {
                        cfgIh.using = want;
                        AmnetLongLink.this.putIhCfg(keyIh, cfgIh, false);
                        cfgIh.using = cfgIh.trying;
                        unstable = true;
                    }
                } else {
                    unstable = unstableAtStart;
                    if (unstableAtStart) {
                        cfgIh.nKeep = -1;
                    }
                }
            }
            if (unstable) {
                if (foreground) {
                    if (cfgIh.trying < cfgIh.cfgHb.minHb) {
                        cfgIh.trying += cfgIh.cfgHb.step;
                        if (cfgIh.trying > cfgIh.cfgHb.minHb) {
                            cfgIh.trying = cfgIh.cfgHb.minHb;
                        }
                    }
                } else if (cfgIh.trying < cfgIh.cfgHb.maxHb) {
                    cfgIh.trying += cfgIh.cfgHb.step;
                    if (cfgIh.trying > cfgIh.cfgHb.maxHb) {
                        cfgIh.trying = cfgIh.cfgHb.maxHb;
                    }
                }
            }
        }
    }

    private AmnetLinkCfg cfgLnk = new AmnetLinkCfg();
    private Map<Byte, Map<String, String>> initCur1;
    private Map<Byte, Map<String, String>> initBak1;
    private Map<Byte, byte[]> initCur2;
    private Map<Byte, byte[]> initBak2;
    private LinkTmr tmrLink;
    private long stampAct;
    private boolean incremental;
    private boolean compensative;
    private boolean huawei;
    private boolean aptotic;
    private int reason;
    private AmnetObj owner;

    /**
     * Timing for one ground-status request; msRsp stays -1 until a reply or timeout fills it.
     */
    private static class StatusRspMsg {
        // 发送 status 请求的时间
        public long tmRes = 0L;
        // 从状态请求发出到响应返回的时间间隔
        public long msRsp = -1L;
        // 超时时间
        public long msCfg = 0L;
        // 超时标志
        public boolean timeout = false;
    }

    private static class IntelligentHb {
        public Configuration.IntelligentHb cfgHb = new Configuration.IntelligentHb();
        public int nKeep = -1;
        public int nFail = 0;
        public int using = -1;
        public int trying = 0;
        public long stamp = -cfgHb.timeInvalid;
    }

    private class Link extends LongLink {
        private String netname;
        private int version;
        private Link[] group = null;
        private Configuration.Address peer = null;
        private Linkage.Touching rptTouch = new Linkage.Touching();
        private Linkage.Separating rptSeparate = new Linkage.Separating();
        private HbIntervalTmr tmrHbInterval = new HbIntervalTmr();
        private HbSilenceTmr tmrHbSilence = new HbSilenceTmr();
        private IhIntervalTmr tmrIhInterval = new IhIntervalTmr();
        private IhSilenceTmr tmrIhSilence = new IhSilenceTmr();
        private LifeTmr tmrLife = new LifeTmr();
        private FCLinkTmr tmrFCLink = new FCLinkTmr();
        private InitRspTmr tmrInitRsp = new InitRspTmr();
        private LinkedList<StatusRspTmr> tmrStRspList = new LinkedList<>();
        private long stampTcp = 0L;
        private long stampLnk = 0L;
        private long stampSsl = 0L;
        private long stampHb = 0L;
        private long stampLoad = 0L;
        private long stampLastAct = 0L;
        private boolean safe = false;
        private boolean sent = false;
        private boolean mark = false;
        private boolean hwhb = false;
        private boolean init = false;
        private boolean isFc = false;
        private int protection = -1;
        private int nettype = 0;
        private long cid = 0L;
        private String mtag = "";
        private String clientIp = "";
        private int reason = 0;
        private boolean useThisLink = false;
        private int fd = -1;
        private String dictId = "";
        private String spannerDictId = null;
        private String initDictId = null;
        private String pullDictId = null;
        private boolean hasSentDictReq = false;
        private Map<Long, Integer> monopolization = new ConcurrentHashMap<>();

        private class StatusRspTmr extends Timer {
            private StatusRspMsg stRspMsg;

            public StatusRspTmr(StatusRspMsg msg) {
                super("status-rsp-timeout");
                stRspMsg = msg;
            }

            @Override
            protected void asyncTimeOut(long now) {
                AmnetLongLink.this.owner.handler.post(new StatusRspTmrEvent(Link.this, now));
            }
        }

        /**
         * Stops both fixed-heartbeat timers and their alarms; always succeeds.
         */
        public boolean closeHeartbeat() {
            tmrHbSilence.off();
            tmrHbInterval.off();
            mark = false;
            sent = false;
            return true;
        }

        public boolean closeHuawei() {
            return judge(stopHuawei(), "stop huawei-bastet");
        }

        /**
         * Stops intelligent heartbeats; collected reports are sent to the listener before the
         * buffer is dropped.
         */
        public boolean closeIntelligentHb() {
            AmnetLongLink.this.owner.linkage.cancelAlarmTimer(77271);
            tmrIhSilence.end();
            AmnetLongLink.this.owner.linkage.cancelAlarmTimer(72224);
            tmrIhInterval.end();
            mark = false;
            sent = false;
            // flush the heartbeat records collected so far before dropping them
            if (rptSeparate.infHb != null) {
                if (rptSeparate.cntHb != 0) {
                    AmnetLongLink.this.owner.linkage.keep(rptTouch, rptSeparate.infHb, rptSeparate.cntHb);
                    rptSeparate.cntHb = 0;
                }
                rptSeparate.infHb = null;
            }
            return true;
        }

        /**
         * Traffic shows the link is alive, so running heartbeat timers restart from now; idle
         * timers are left alone. Returns false when a restart fails.
         */
        public boolean delayHeartbeat() {
            boolean ok = true;
            if (!tmrHbSilence.closed() && !tmrHbSilence.on()) {
                ok = false;
            }
            return ok && !tmrHbInterval.closed() && !tmrHbInterval.on("delayed") ? false : ok;
        }

        /**
         * Same for intelligent heartbeats: the reply wait restarts with the configured timeout,
         * and the interval restarts at 20 s during the short phase, else at using when no reply is
         * pending or trying when one is.
         */
        public boolean delayIntelligentHb() {
            boolean ok = true;
            if (!tmrIhSilence.closed()) {
                long timeoutMs = AmnetUtil.sToMs(AmnetLongLink.this.getIhCfg().cfgHb.timeout);
                if (tmrIhSilence.begin(timeoutMs, this)) {
                    AmnetLongLink.this.owner.linkage.startAlarmTimer(77271, timeoutMs);
                } else {
                    ok = false;
                }
            }
            if (ok && !tmrIhInterval.closed()) {
                IntelligentHb hb = AmnetLongLink.this.getIhCfg();
                if (!hibernate(hb.nKeep > 0 ? 20 : tmrIhSilence.closed() ? hb.using : hb.trying, "delayed")) {
                    ok = false;
                }
            }
            return ok;
        }

        /**
         * Counts a failure only if a heartbeat was actually sent on this link.
         */
        public boolean downIntelligentHb() {
            if (sent) {
                reduce();
            }
            return true;
        }

        /**
         * Takes the compression type recorded for a request serial and removes it; -1 when none
         * was recorded.
         */
        int fetchZipType(long stamp) {
            if (stamp >= 0L) {
                try {
                    Integer type = monopolization.remove(Long.valueOf(stamp));
                    if (type != null) {
                        return type;
                    }
                } catch (Throwable error) {
                    AmnetLongLink.this.owner.record(2, "-AMNET-DATA", "fetchZipType error: " + error.toString());
                }
            }
            return -1;
        }

        public long getCid() {
            return cid;
        }

        public String getClientIp(){
            return this.clientIp;
        }

        public String getDictId() {
            return dictId;
        }

        public boolean getFc() {
            return isFc;
        }

        public int getFd() {
            return fd;
        }

        public Link[] getGroup() {
            return group;
        }

        public boolean getHasSentDictReq() {
            return hasSentDictReq;
        }

        public boolean getHuawei() {
            return hwhb;
        }

        String getInitDictId() {
            return initDictId;
        }

        public long getLnkStamp() {
            return stampLnk;
        }

        public String getMtag() {
            return mtag;
        }

        public String getNetname() {
            return netname;
        }

        public int getNettype() {
            return nettype;
        }

        public Configuration.Address getPeer() {
            return peer;
        }

        String getPullDictId() {
            return pullDictId;
        }

        public boolean getReady() {
            return init;
        }

        public int getReason() {
            return reason;
        }

        public Linkage.Separating getSeparatingRpt() {
            return rptSeparate;
        }

        public int getSsl() {
            return protection;
        }

        public long getSslStamp() {
            return stampSsl;
        }

        public long getStampLastAct() {
            return stampLastAct;
        }

        public long getStampLoad() {
            return stampLoad;
        }

        public long getTcpStamp() {
            return stampTcp;
        }

        public Linkage.Touching getTouchingRpt() {
            return rptTouch;
        }

        public boolean getUseLink() {
            return useThisLink;
        }

        public int getVer() {
            return version;
        }

        /**
         * Reply to a fixed heartbeat: if the interval fired while waiting (mark), the next one
         * goes out now; otherwise the reply-wait timer stops. Returns false only if that send
         * fails.
         */
        public boolean keepHeartbeat() {
            boolean ok = false;
            if (sent) {
                if (mark) {
                    mark = false;
                    if (!pulse()) {
                        return ok;
                    }
                } else {
                    tmrHbSilence.off();
                }
            }
            return true;
        }

        /**
         * Stores the server's dictionary id and re-evaluates zstd when it matches this link's.
         */
        public void noticeSpannerDictId(String spannerDictId) {
            if (!TextUtils.isEmpty(spannerDictId)) {
                this.spannerDictId = spannerDictId;
                if (checkSpannerZstdOk()) {
                    canUseZstd();
                }
            }
        }

        public boolean openBarrier() {
            return judge(barrier(true), "place barrier");
        }

        /**
         * Arms fixed heartbeats: in the foreground the interval is 20 s whatever the setting
         * (background wifi default 29 s); silence is the reply wait.
         */
        public boolean openHeartbeat(int interval, int silence) {
            int actual = AmnetLongLink.this.owner.foreground() ? 20 : interval;
            tmrHbSilence.off();
            tmrHbSilence.update(silence);
            tmrHbInterval.update(actual);
            return tmrHbInterval.on("first");
        }

        public boolean openHuawei() {
            return judge(startHuawei(), "start huawei-bastet");
        }

        /**
         * Starts intelligent heartbeats in the short phase (nKeep from countIhKeep) and probes
         * from the learned interval; a 10-slot report buffer is created or flushed first.
         */
        public boolean openIntelligentHb() {
            IntelligentHb hb = AmnetLongLink.this.getIhCfg();
            hb.nKeep = countIhKeep(hb);
            hb.trying = hb.using;
            if (rptSeparate.infHb == null) {
                rptSeparate.infHb = new Linkage.Keeping[10];
                rptSeparate.cntHb = 0;
            } else if (rptSeparate.cntHb != 0) {
                AmnetLongLink.this.owner.linkage.keep(rptTouch, rptSeparate.infHb, rptSeparate.cntHb);
                rptSeparate.cntHb = 0;
            }
            return hibernate(hb.nKeep > 0 ? 20 : hb.using, "first");
        }

        public boolean postCmdRsp(int cmd) {
            return judge(responseCmd(cmd), "send command-response through");
        }

        /**
         * Sends compensation items when the server enabled compensation; an empty list counts as
         * success, and SSL must be active first.
         */
        public boolean postCompensateReq() {
            if (AmnetLongLink.this.compensative) {
                List<LongLink.Compensating> list = AmnetLongLink.this.collect(cid);
                if (!list.isEmpty()) {
                    return protect() ? judge(requestCompensate(list), "send compensate-request through") : false;
                }
            }
            return true;
        }

        /**
         * Sends one data request. With compression requested and zstd usable, type 4 is used and
         * header "mmtp-ext-echo-c"="z" is added (creating the header map if needed); otherwise the
         * header is removed and type -1 is sent.
         */
        public boolean postDataReq(long stamp, long channel, boolean direct, boolean compress, byte type, String target,
                String tag, Map<String, String> header, byte[] body, Map<String, String> extra) {
            int zipType = -1;
            if (compress) {
                if (canUseZstd()) {
                    // 4 marks zstd compression
                    zipType = 4;
                    if (header == null) {
                        header = new HashMap<>();
                    }
                    header.put("mmtp-ext-echo-c", "z");
                } else if (header != null) {
                    header.remove("mmtp-ext-echo-c");
                }
            }
            AmnetLongLink.this.owner.diagnoseInit(String.valueOf(cid), tag);
            AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(stamp));
            AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(channel));
            AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(direct));
            AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(type));
            AmnetLongLink.this.owner.diagnoseUpdate(target);
            AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(header == null ? 0 : header.size()));
            AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(body == null ? 0 : body.length));
            AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(extra == null ? 0 : extra.size()));
            AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(zipType));
            AmnetLongLink.this.owner.diagnoseFinal("amnet_data_up");
            return judge(requestData(stamp, channel, direct, type, target, header, body, extra, zipType),
                    "send data-request through");
        }

        /**
         * Sends the ground status; on a successful foreground status a timer with the status
         * timeout is queued to measure or flag the reply.
         */
        public boolean postGroundStatusReq(boolean foreground) {
            AmnetLongLink.this.owner.diagnoseInit(String.valueOf(cid), null);
            AmnetLongLink.this.owner.diagnoseUpdate("postGroundStatusReq");
            AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(foreground));
            AmnetLongLink.this.owner.diagnoseFinal("amnet_event");
            boolean ok = judge(requestGroundStatus(foreground), "send ground-status-request through");
            if (foreground && ok) {
                Configuration.TimeOut timeOut = AmnetLongLink.this.getTimeOutCfg();
                StatusRspMsg msg = new StatusRspMsg();
                msg.tmRes = System.currentTimeMillis();
                msg.msCfg = AmnetUtil.sToMs(timeOut.status);
                StatusRspTmr tmr = new StatusRspTmr(msg);
                tmr.begin(msg.msCfg, this);
                tmrStRspList.addLast(tmr);
            }
            return ok;
        }

        /**
         * Sends a heartbeat and logs the gap since the previous one.
         */
        public boolean postHeartbeatReq() {
            long timestamp = Client.timestamp();
            AmnetLongLink.this.owner.diagnoseInit(String.valueOf(cid), null);
            AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(AmnetLongLink.this.aptotic));
            AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(AmnetUtil.nsToMs(timestamp - stampHb)));
            AmnetLongLink.this.owner.diagnoseFinal("amnet_hb_req");
            stampHb = timestamp;
            return judge(requestHeartbeat(), "send heartbeat-request through");
        }

        /**
         * Sends the init request. Only the difference against the last sent data is sent when the
         * MMTP-DID is known, the server allowed increments and the merge switch is on; otherwise
         * it is sent in full. On success incremental is cleared, the sent data is saved as the new
         * backup (and in storage), and the init-response timer starts.
         */
        public boolean postInitReq() {
            TreeMap<Byte, Map<String, String>> map = new TreeMap<>();
            AmnetLongLink.this.collect(getNetname(), cid, this);
            boolean initValEmpty = Initialization.initValEmpty("{MMTP-DID}", AmnetLongLink.this.initCur1);
            checkInitMsg();
            boolean enableInitMergeSync = AmnetLongLink.this.owner.swchmng.isEnableInitMergeSync();
            // only send the difference against the last init-request when merging is possible
            int merge;
            if (!initValEmpty && AmnetLongLink.this.incremental && enableInitMergeSync) {
                merge = 1;
            } else {
                merge = 0;
            }
            Initialization.reduceReqInit(merge != 0 ? AmnetLongLink.this.initBak1 : null, AmnetLongLink.this.initCur1, map);
            String title = "Increment=" + AmnetLongLink.this.incremental + ", mmtpdidNull=" + initValEmpty
                    + ", initMergeSync=" + enableInitMergeSync + ". The final init-request:";
            Map<Byte, byte[]> secondary = Initialization.reduceReqInit(merge != 0 ? AmnetLongLink.this.initBak2 : null,
                    AmnetLongLink.this.initCur2);
            AmnetLongLink.this.show(title, map, secondary, String.valueOf(cid));
            boolean ok;
            if (judge(requestInit(map, secondary), "send init-request through")) {
                AmnetLongLink.this.incremental = false;
                AmnetLongLink.this.owner.putInt("/increment", AmnetLongLink.this.incremental ? 1 : 0, false, true);
                byte[] first = AmnetUtil.serialize(AmnetLongLink.this.initCur1);
                AmnetLongLink.this.owner.putByte("/init-fir", first, false, true);
                Object firstCopy = AmnetUtil.unSerialize(first);
                if (firstCopy != null) {
                    AmnetLongLink.this.initBak1 = (Map<Byte, Map<String, String>>) firstCopy;
                } else {
                    AmnetLongLink.this.initBak1 = null;
                }
                byte[] second = AmnetUtil.serialize(AmnetLongLink.this.initCur2);
                AmnetLongLink.this.owner.putByte("/init-sec", second, false, true);
                AmnetLongLink.this.initBak2 = null;
                if (second != null && second.length > 0) {
                    Object secondCopy = AmnetUtil.unSerialize(second);
                    if (secondCopy != null) {
                        AmnetLongLink.this.initBak2 = (Map<Byte, byte[]>) secondCopy;
                    }
                }
                Configuration.TimeOut timeOut = AmnetLongLink.this.getTimeOutCfg();
                tmrInitRsp.begin(AmnetUtil.sToMs(timeOut.init), this);
                ok = true;
            } else {
                ok = false;
            }
            return ok;
        }

        /**
         * With switch am_rms off, nothing is sent and success is returned.
         */
        public boolean postReportMsgReq(boolean flag, byte type, byte[] data) {
            boolean enabled = AmnetLongLink.this.owner.swchmng.pullSwitch("am_rms", true).booleanValue();
            AmnetLongLink.this.owner.diagnoseInit(String.valueOf(cid), null);
            AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(flag));
            AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(type));
            AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(data == null ? 0 : data.length));
            AmnetLongLink.this.owner.diagnoseUpdate("sw=" + enabled);
            AmnetLongLink.this.owner.diagnoseFinal("amnet_report_up");
            return !enabled ? true : judge(requestReport(flag, type, data), "send report-request through");
        }

        public boolean postSessionidStatusReq(String key, String value) {
            AmnetLongLink.this.owner.diagnoseInit(String.valueOf(cid), null);
            AmnetLongLink.this.owner.diagnoseUpdate("postSessionidStatusReq");
            AmnetLongLink.this.owner.diagnoseUpdate(key);
            AmnetLongLink.this.owner.diagnoseUpdate(value);
            AmnetLongLink.this.owner.diagnoseFinal("amnet_event");
            return judge(requestSessionidStatus(key, value), "send sessionid-status-request through");
        }

        public boolean postUserStatusReq(boolean sync, String key, String value, Map<Byte, byte[]> extMap) {
            AmnetLongLink.this.owner.diagnoseInit(String.valueOf(cid), null);
            AmnetLongLink.this.owner.diagnoseUpdate("postUserStatusReq");
            AmnetLongLink.this.owner.diagnoseUpdate(key);
            AmnetLongLink.this.owner.diagnoseUpdate(value);
            AmnetLongLink.this.owner.diagnoseUpdate(extMap == null ? "extMap is null" : "extMap is not null");
            AmnetLongLink.this.owner.diagnoseFinal("amnet_event");
            return judge(requestUserStatus(sync, key, value, extMap), "send user-status-request through");
        }

        /**
         * Starts SSL once per link. Mode -1 means none and marks the link safe. Otherwise the
         * saved session ticket (and MTLS cache for the non-standard mode) is loaded and the
         * handshake begins; the connect timer switches to the handshake timeout and the state
         * becomes 3. Returns false only if the handshake call fails.
         */
        public boolean protect() {
            boolean ok = true;
            if (!safe) {
                stampSsl = Client.timestamp();
                protection = AmnetLongLink.this.security();
                if (protection == -1) {
                    safe = true;
                } else {
                    rptSeparate.yesSsl = true;
                    rptSeparate.standard = protection != 1;
                    AmnetLongLink.this.owner.putInt("/link/ssl-standard", rptSeparate.standard ? 1 : 0, false, false);
                    byte[] secure = AmnetLongLink.this.owner.storage.getSecure(rptSeparate.standard ? "/std-session"
                            : "/mtls-session");
                    byte[] cache;
                    if (rptSeparate.standard) {
                        cache = null;
                    } else {
                        cache = AmnetLongLink.this.owner.storage.getCommon("/mtls-cache");
                    }
                    if (secure == null) {
                        rptSeparate.ticket = false;
                        AmnetLongLink.this.owner.putInt("/link/ssl-ticket", 0, false, false);
                        AmnetLongLink.this.owner.linkage.report("ticket", 0.0);
                        AmnetLongLink.this.owner.record(2, "-AMNET-SSL", "Can not fetch saved session ticket.");
                    } else {
                        rptSeparate.ticket = true;
                        AmnetLongLink.this.owner.putInt("/link/ssl-ticket", 1, false, false);
                        AmnetLongLink.this.owner.linkage.report("ticket", 1.0);
                        AmnetLongLink.this.owner.record(1, "-AMNET-SSL", "The saved session ticket is fetched.");
                    }
                    AmnetLongLink.this.owner.storage.putCommit();
                    if (!rptSeparate.standard) {
                        if (cache == null) {
                            AmnetLongLink.this.owner.record(2, "-AMNET-SSL", "Can not fetch saved MTLS cache.");
                        } else {
                            AmnetLongLink.this.owner.record(1, "-AMNET-SSL", "The saved MTLS cache is fetched.");
                        }
                    }
                    AmnetLongLink.this.owner.diagnoseInit(String.valueOf(cid), null);
                    AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(rptSeparate.ticket));
                    AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(rptSeparate.standard));
                    AmnetLongLink.this.owner.diagnoseFinal("amnet_ssl_start");
                    if (judge(handshake(protection, AmnetLongLink.this.cfgLnk.ca, AmnetLongLink.this.cfgLnk.cert,
                            secure, cache), "open SSL of the")) {
                        if (getFc()) {
                            tmrFCLink.reset(true);
                        } else {
                            AmnetLongLink.this.tmrLink.reset(true);
                        }
                        AmnetLongLink.this.change(3);
                        safe = true;
                    } else {
                        ok = false;
                    }
                }
            }
            return ok;
        }

        public void putFc() {
            isFc = true;
        }

        /**
         * Sets the array this link belongs to; over=true also starts a 60-second life timer, after
         * which treatLife() erases the link.
         */
        public void putGroup(Link[] sib, boolean over) {
            final int SSL_LIFE = 60;

            group = sib;
            if (over) {
                tmrLife.begin(AmnetUtil.sToMs(SSL_LIFE), this);
            }
        }

        /**
         * The Huawei flag is recomputed from the switches each call; Huawei keep-alive is used
         * only when they allow it and aptotic is true.
         */
        public void putHuawei(boolean aptotic){
            huawei = allowHuawei();
            hwhb = huawei ? aptotic : false;
        }

        public void putLnkStamp(long ms) {
            stampLnk = ms;
        }

        public void putNetname() {
            netname = AmnetLongLink.this.owner.network.nameForInit();
        }

        public void putNettype() {
            nettype = AmnetLongLink.this.owner.network.typeOfNet();
        }

        public void putPeer(Configuration.Address remote) {
            peer = remote;
        }

        public void putReady() {
            init = true;
        }

        public void putVer(int ver){
            version = ver;
        }

        /**
         * Saves the full record of a retired link at an index for repair(); yes-tcp is written
         * only if the link got an init response. ns-life is the last activity minus the connect
         * time.
         */
        public void saveAll(int index) {
            int yes = 1;
            String prefix = "/link";
            if (index >= 0) {
                prefix = "/link/" + index;
            }
            saveTcp(index);
            if (init) {
                AmnetLongLink.this.owner.putInt(prefix + "/yes-tcp", 1, false, false);
            }
            AmnetLongLink.this.owner.putInt(prefix + "/yes-ssl", rptSeparate.yesSsl ? 1 : 0, false, false);
            AmnetLongLink.this.owner.putInt(prefix + "/ssl-fast", rptSeparate.fast ? 1 : 0, false, false);
            AmnetLongLink.this.owner.putInt(prefix + "/ssl-ticket", rptSeparate.ticket ? 1 : 0, false, false);
            AmnetLongLink.this.owner.putInt(prefix + "/ssl-standard", !rptSeparate.standard ? 0 : yes, false, false);
            AmnetLongLink.this.owner.putStr(prefix + "/ms-ssl", String.valueOf(rptSeparate.msSsl), false, false);
            AmnetLongLink.this.owner.putBig(prefix + "/ns-life", AmnetLongLink.this.stampAct - stampLnk, false, false);
            AmnetLongLink.this.owner.putStr(prefix + "/ms-first", String.valueOf(rptSeparate.msFirst), false, false);
            AmnetLongLink.this.owner.putInt(prefix + "/count-retrench", rptSeparate.cntRetrench, false, false);
            AmnetLongLink.this.owner.putInt(prefix + "/errCode", rptSeparate.codeErr, false, false);
            AmnetLongLink.this.owner.putStr(prefix + "/errInf", rptSeparate.infErr, false, false);
            AmnetLongLink.this.owner.putStr(prefix + "/mtag", rptSeparate.mtag, false, false);
            AmnetLongLink.this.owner.storage.putCommit();
        }
    }


    //----------------------------------------------------------------------------------------------

    private static class IntelligentHb {
        public Configuration.IntelligentHb cfgHb = new Configuration.IntelligentHb();

        // 当前心跳周期超过保持网络心跳通道的次数
        public int nKeep = -1;

        // 当前心跳周期没保持长连接或者保持失败的次数
        public int nFail = 0;

        // 当前正在使用心跳值
        public int using = -1;

        // 当前正在尝试的心跳值
        public int trying = 0;

        // 上次更新时间点
        public long stamp = -cfgHb.timeInvalid;
    }

    private static class StatusRspMsg {
        public long tmRes = 0;
        public long msRsp = -1;
        public long msCfg = 0;
        public boolean timeout = false;
    }

    private Configuration.FreqConn[][] freqConn;
    private int cntDownloadDict;
    private int reason;

    private AmnetObj owner;

    private class Link extends LongLink {
        public boolean useProxy(String ip) {
            return judge(proxy(ip), "operate proxy on");
        }

        /**
         * Opens the TCP connection and fills the connect report first, so a failed open is still
         * reported. A proxy link records its peer as the server. Returns false with error 5
         * (native code 3) or 4 when opening fails.
         */
        public boolean start(String vecIp, String vecPort) {
            stampTcp = Client.timestamp();

            rptTouch.foreground = owner.foreground();
            rptTouch.network = AmnetLongLink.this.network();
            rptTouch.netname = owner.network.nameOfNet();
            rptTouch.ipRemote = vecIp;
            rptTouch.portRemote = vecPort;
            if (null != peer) {
                rptTouch.proxy = true;
                rptTouch.ipServer = peer.ip;
                rptTouch.portServer = String.valueOf(peer.port);
            }
            putNettype();
            putNetname();

            boolean result = true;
            int errno = open(vecIp, vecPort);
            if (errno != 0) {
                owner.record(3, "-AMNET-LINK", "Can not open the long-connection.");
                panic(this, errno == 3 ? 5 : 4, "Can not open the long-connection.");
                result = false;
            }
            return result;
        }

        /**
         * Closes the link and reports it. Timers stop, and status requests that got a reply or
         * timed out are reported. Dictionary counts are released. A close within 5 s of zstd
         * traffic while the network is up counts as a zstd link failure; a later close counts as
         * success. close() is retried up to 100 times before errors are recorded.
         */
        public void stop() {
            tmrLife.end();
            tmrFCLink.end();
            tmrInitRsp.end();
            monopolization.clear();
            StatusRspMsg srm = null;
            while (!tmrStRspList.isEmpty()) {
                StatusRspTmr srt = tmrStRspList.removeFirst();
                if (null != srt) {
                    srt.end();
                    srm = srt.stRspMsg;
                    if (srm.msRsp > 0 || srm.timeout)
                        reportStRspMsg(cid, srm);
                }
            }
            closeIntelligentHb();
            closeHeartbeat();

            if (owner.subUseDictCnt(dictId)) {
                delZstdDict(dictId);
            }
            if (cntPullDict > 0) {
                cntDownloadDict -= cntPullDict;
                if (cntDownloadDict < 0) {
                    cntDownloadDict = 0;
                }
            }
            cntPullDict = 0;

            if (stampLastZstd > 0) {
                if (System.currentTimeMillis() - stampLastZstd < 5000) {
                    checkNet();
                    if (owner.network.active()) {
                        zstdFailedLinkCnt(false);
                    }
                } else {
                    zstdFailedLinkCnt(true);
                }
                stampLastZstd = 0;
            }

            // 最多尝试关闭100次
            boolean flashError = false;
            boolean longError = false;
            int cntClose = 100;
            while (cntClose-- != 0) {
                int errno = close();
                if (errno == 0) {
                    break;
                } else if (errno == 3) {
                    flashError = true;
                } else {
                    longError = true;
                }
            }
            if (cntClose < 0) {
                owner.record(3, "-AMNET-LINK", "Can not close the long-connection.");
                if (flashError) {
                    panic(this, 5, "Can not close the long-connection.");
                }
                if (longError) {
                    panic(this, 4, "Can not close the long-connection.");
                }
            }
            report(rptTouch, rptSeparate);
        }

        /**
         * Reply to an intelligent heartbeat. The RTT is stored in the pending report slot, which
         * is kept only for intervals above 20 s or when upAptotic is set; a full buffer of 10 is
         * sent. The learned interval is updated after the short phase, then the next heartbeat is
         * sent if its interval already fired.
         */
        public boolean upIntelligentHb(double rtt) {
            if (sent) {
                IntelligentHb ihCfg = getIhCfg();
                Linkage.Keeping ihRpt = rptSeparate.infHb[rptSeparate.cntHb];
                if (null != ihRpt) {
                    ihRpt.rtt = rtt;
                    if (ihRpt.interval > 20 || ihCfg.cfgHb.upAptotic) {
                        ++rptSeparate.cntHb;
                        if (rptSeparate.cntHb == rptSeparate.infHb.length) {
                            owner.linkage.keep(rptTouch, rptSeparate.infHb, rptSeparate.cntHb);
                            rptSeparate.cntHb = 0;
                        }
                    }
                }
                owner.record(1, "-AMNET-IH", "The heart is healthy.");
                if (ihCfg.nKeep <= 0) {
                    update(ihCfg);
                }

                if (mark) {
                    mark = false;
                    if (!pulse(ihCfg))
                        return false;
                } else {
                    owner.linkage.cancelAlarmTimer(77271);
                    tmrIhSilence.end();
                }
            }
            return true;
        }

        /**
         * Interval fired: the real delay in seconds is measured. Without a pending reply the
         * heartbeat is sent now; otherwise sending waits for the reply (mark).
         */
        public void treatIhInterval(long id) {
            if (id == tmrIhInterval.identification()) {
                sReal = (int) ((Client.timestamp() - stampIh) / 1000000000L);
                owner.record(1, "-AMNET-TMR-IH",
                        "I'm the timer for sending heartbeat. (want=" + sWant + ", real=" + sReal + ")");
                if (tmrIhSilence.closed()) {
                    if (!pulse(getIhCfg())) {
                        reset(false);
                    }
                } else {
                    owner.linkage.cancelAlarmTimer(72224);
                    tmrIhInterval.end();
                    mark = true;
                }
            }
        }

        /**
         * No reply in time: error 11, the failure is counted, the owner may switch traffic to its
         * short path in the foreground, and the link is retired to atrophied.
         */
        public void treatIhSilence(long id) {
            if (id == tmrIhSilence.identification()) {
                owner.record(2, "-AMNET-TMR-IH", "I'm the timer for receiving heartbeat.");
                panic(this, 11, "An intelligent heartbeat is lost.");
                reduce();
                if (owner.trigger(1, false) && owner.foreground()) {
                    owner.useShort();
                }
                reset(true);
            }
        }

        /**
         * Life timer expired: the atrophied link is erased and its storage slot compacted.
         */
        public void treatLife(long thisId) {
            if (thisId == tmrLife.identification()) {
                erase(this);
            }
        }

        /**
         * Fixed-heartbeat counterpart of treatIhInterval.
         */
        public void treatHbInterval(long id) {
            if (id == tmrHbInterval.identification()) {
                owner.record(1, "-AMNET-TMR-HB", "I'm the timer for sending heartbeat.");
                if (tmrHbSilence.closed()) {
                    if (!pulse()) {
                        reset(false);
                    }
                } else {
                    tmrHbInterval.off();
                    mark = true;
                }
            }
        }

        /**
         * Fixed-heartbeat counterpart of treatIhSilence, without adjusting any learned value.
         */
        public void treatHbSilence(long id) {
            if (id == tmrHbSilence.identification()) {
                owner.record(2, "-AMNET-TMR-HB", "I'm the timer for receiving heartbeat.");
                panic(this, 11, "A heartbeat is lost.");
                if (owner.trigger(1, false) && owner.foreground()) {
                    owner.useShort();
                }
                reset(true);
            }
        }

        /**
         * Saves the connect report for repair() under "/link" (fc < 0) or "/link/<fc>"; ns-life
         * starts at 0 and later activity updates it.
         */
        public void saveTcp(int fc) {
            String prefix = fc >= 0 ? "/link/" + fc : "/link";

            String network = rptTouch.network;
            String netname = rptTouch.netname;
            String group = rptTouch.group;
            owner.putBig(prefix + "/ns-life", 0L, false, false);
            owner.putInt(prefix + "/count-attempt", rptTouch.cntAttempt, false, false);
            owner.putStr(prefix + "/ms-attempt", String.valueOf(rptTouch.msAttempt), false, false);
            owner.putStr(prefix + "/ms-tcp", String.valueOf(rptTouch.msTcp), false, false);
            owner.putStr(prefix + "/ms-dns", String.valueOf(rptTouch.msDns), false, false);
            owner.putStr(prefix + "/port-server", rptTouch.portServer, false, false);
            owner.putStr(prefix + "/port-remote", rptTouch.portRemote, false, false);
            owner.putStr(prefix + "/port-local", rptTouch.portLocal, false, false);
            owner.putStr(prefix + "/ip-server", rptTouch.ipServer, false, false);
            owner.putStr(prefix + "/ip-remote", rptTouch.ipRemote, false, false);
            owner.putStr(prefix + "/ip-local", rptTouch.ipLocal, false, false);
            owner.putStr(prefix + "/network", null == network ? "" : network, false, false);
            owner.putStr(prefix + "/netname", null == netname ? "" : netname, false, false);
            owner.putStr(prefix + "/group", null == group ? "" : group, false, false);
            owner.putInt(prefix + "/proxy", rptTouch.proxy ? 1 : 0, false, false);
            owner.putInt(prefix + "/foreground", rptTouch.foreground ? 1 : 0, false, false);
            owner.putBig(prefix + "/cid", rptTouch.cid, false, false);
            owner.putInt(prefix + "/sfc", rptTouch.freqConn ? 1 : 0, false, false);
            owner.putInt(prefix + "/conn-reason", rptTouch.reason, false, false);
            owner.storage.putCommit();
        }

        void setPullDictId(String pullDictId) {
            this.pullDictId = pullDictId;
        }

        void setInitDictId(String initDictId) {
            this.initDictId = initDictId;
        }

        /**
         * Loads a zstd dictionary onto this link once. It is skipped when the link already has
         * one, when its init request named a different id, or, for congest calls, when no id was
         * named. On success the use count rises, the Java-side copy is removed if the bytes were
         * passed, and zstd is re-evaluated.
         */
        public void setDictionary(Initialization.DictMsg dictMsg, boolean congest) {
            if (!TextUtils.isEmpty(dictId)
                    || !TextUtils.isEmpty(initDictId) && !initDictId.equals(dictMsg.dictId)
                    || congest && TextUtils.isEmpty(initDictId) ) {
                return;
            }

            boolean useCache = dictMsg.dictionary != null && dictMsg.dictionary.length > 0;
            if (!judge(setZstdDict(dictMsg.dictId, dictMsg.dictionary), "send setZstdDict through")) {
                return;
            }
            dictId = dictMsg.dictId;
            owner.addUseDictCnt(dictId);
            if (useCache) {
                owner.removeZstdDictJavaCache(dictId);
            }
            canUseZstd();
        }

        public void setUseLink(boolean b) {
            useThisLink = b;
        }

        public void setReason(int rs) {
            reason = rs;
        }

        public void setClientIp(String ip) {
            clientIp = ip;
        }

        public void setStampLastAct(long stampLastAct) {
            this.stampLastAct = stampLastAct;
        }

        public void setStampLoad(long stampLoad) {
            this.stampLoad = stampLoad;
        }

        public void setMtag(String mtag) {
            this.mtag = mtag;
        }

        public void setCid(long cid) {
            this.cid = cid;
        }

        public void setFd(int fd) {
            this.fd = fd;
        }

        void setStampLastZstd() {
            stampLastZstd = System.currentTimeMillis();
        }

        public void setHasSentDictReq() {
            hasSentDictReq = true;
        }

        private class FCLinkTmr extends Timer {
            private Configuration.TimeOut valTm = new Configuration.TimeOut();
            private boolean conn = false;

            public FCLinkTmr() {
                super("freq-conn-timeout");
            }

            protected void asyncTimeOut(long timeId) {
                owner.handler.post(new FCLinkTmrEvent(Link.this, timeId, conn));
            }

            public boolean reset(boolean handshake) {
                valTm = getTimeOutCfg();
                conn = !handshake;
                return begin(AmnetUtil.sToMs(handshake ? valTm.handshake : valTm.connect), null);
            }
        }

        private class LifeTmr extends Timer {
            public LifeTmr() {
                super("long-link-life");
            }

            protected void asyncTimeOut(long timeId) {
                owner.handler.post(new LifeTmrEvent(Link.this, timeId));
            }
        }

        private class IhIntervalTmr extends Timer {
            public IhIntervalTmr() {
                super("intelligent-interval");
            }

            protected void asyncTimeOut(long timeId) {
                owner.handler.post(new IhIntervalTmrEvent(timeId));
            }
        }

        private class IhSilenceTmr extends Timer {
            public IhSilenceTmr() {
                super("intelligent-silence");
            }

            protected void asyncTimeOut(long timeId) {
                owner.handler.post(new IhSilenceTmrEvent(timeId));
            }
        }

        private class HbIntervalTmr extends Timer {
            private int value = 1;

            public HbIntervalTmr() {
                super("heartbeat-interval");
            }

            protected void asyncTimeOut(long timeId) {
                owner.handler.post(new HbIntervalTmrEvent(timeId));
            }

            /**
             * Arms the interval timer and its alarm for value seconds; info only labels the log
             * line.
             */
            public boolean on(String info) {
                owner.record(1, "-AMNET-HB", "The " + info + " heartbeat will be sent after " + value +
                        (value > 1 ? " seconds." : " second."));
                long millis = AmnetUtil.sToMs(value);
                if (begin(millis, Link.this)) {
                    owner.linkage.startAlarmTimer(72224, millis);
                    return true;
                }
                return false;
            }

            public void off() {
                owner.linkage.cancelAlarmTimer(72224);
                end();
            }

            public void update(int delay) {
                this.value = delay;
            }
        }

        private class HbSilenceTmr extends Timer {
            private int value = 1;

            public HbSilenceTmr() {
                super("heartbeat-silence");
            }

            protected void asyncTimeOut(long timeId) {
                owner.handler.post(new HbSilenceTmrEvent(timeId));
            }

            public boolean on() {
                long millis = AmnetUtil.sToMs(value);
                if (begin(millis, Link.this)) {
                    owner.linkage.startAlarmTimer(77271, millis);
                    return true;
                }
                return false;
            }

            public void off() {
                owner.linkage.cancelAlarmTimer(77271);
                end();
            }

            public void update(int delay) {
                this.value = delay;
            }
        }

        private class InitRspTmr extends Timer {
            public InitRspTmr() {
                super("init-rsp-timeout");
            }

            protected void asyncTimeOut(long timeId) {
                owner.handler.post(new InitRspTmrEvent(Link.this, timeId));
            }
        }

        private class StatusRspTmr extends Timer {
            private StatusRspMsg stRspMsg;
            public StatusRspTmr (StatusRspMsg stRspMsg) {
                super("status-rsp-timeout");
                this.stRspMsg = stRspMsg;
            }

            protected void asyncTimeOut(long timeId) {
                owner.handler.post(new StatusRspTmrEvent(Link.this, timeId));
            }
        }

        private Link[] group = null;

        private Configuration.Address peer = null;
        private Linkage.Touching rptTouch = new Linkage.Touching();
        private Linkage.Separating rptSeparate = new Linkage.Separating();

        private HbIntervalTmr tmrHbInterval = new HbIntervalTmr();
        private HbSilenceTmr tmrHbSilence = new HbSilenceTmr();

        private IhIntervalTmr tmrIhInterval = new IhIntervalTmr();
        private IhSilenceTmr tmrIhSilence = new IhSilenceTmr();

        private LifeTmr tmrLife = new LifeTmr();
        private FCLinkTmr tmrFCLink = new FCLinkTmr();
        private InitRspTmr tmrInitRsp = new InitRspTmr();
        private LinkedList<StatusRspTmr> tmrStRspList = new LinkedList<StatusRspTmr>();

        private long stampTcp = 0;
        private long stampIh = 0;
        private long stampLoad = 0;
        private long stampLastAct = 0;
        // 上次发送的时间戳
        private volatile long stampLastZstd = 0;

        private int interval;

        private boolean sent = false;
        private boolean mark = false;

        private int sWant = -1;
        private int sReal = -1;

        private long cid = 0;
        private String mtag = "";
        private String clientIp = "";
        private String netname;

        private int reason = 0;
        private boolean useThisLink = false;
        private int fd = -1;
        private String dictId = "";
        private String initDictId = null;
        private String pullDictId = null;
        private int cntPullDict = 0;
        private boolean hasSentDictReq = false;

        private Map<Long, Integer> monopolization = new ConcurrentHashMap<Long, Integer>();
    }

    //----------------------------------------------------------------------------------------------

    private class HoldingTmr extends Timer {
        public HoldingTmr() {
            super("link-holding");
        }

        protected void asyncTimeOut(long timeId) {
            owner.handler.post(new HoldingTmrEvent(timeId));
        }
    }

    /**
     * Reconnect delay timer. type 1 marks a server-imposed delay; starting and ending such a delay
     * send a "netConstrain" event (CC 1, CT seconds, TT S or E), and end() resets type to 0.
     */
    private class RetryTmr extends Timer {
        private int delay;
        protected int type = 0;

        public RetryTmr() {
            super("reconnect");
        }

        protected void asyncTimeOut(long timeId) {
            owner.handler.post(new RetryTmrEvent(timeId));
        }

        @Override
        public boolean begin(long millis, Link whose) {
            delay = (int) AmnetUtil.msToS(millis);
            boolean result = super.begin(millis, whose);
            if (result && 1 == type) {
                Map<String, String> par = new TreeMap<String, String>();
                par.put("CT", String.valueOf(delay));
                par.put("CC", String.valueOf(1));
                par.put("TT", "S");
                owner.linkage.eventTracking("netConstrain", "0.1", par);
            }
            return result;
        }

        @Override
        public void end() {
            if (!closed() && 1 == type) {
                type = 0;
                Map<String, String> par = new TreeMap<String, String>();
                par.put("CT", String.valueOf(delay));
                par.put("CC", String.valueOf(1));
                par.put("TT", "E");
                owner.linkage.eventTracking("netConstrain", "0.1", par);
            }
            super.end();
        }

        public int delayTime() {
            return delay;
        }
    }

    /**
     * Server-requested init resend delay. While it runs (not closed) ground, user and session
     * updates and dictionary pulls are held back; start and end send "netConstrain" events with CC
     * 2.
     */
    private class ResendInitTmr extends Timer {
        private int delay;
        public ResendInitTmr() {
            super("resendInit");
        }

        protected void asyncTimeOut(long timeId) {
            owner.handler.post(new ResendInitTmrEvent(timeId));
        }

        @Override
        public boolean begin(long millis, Link whose) {
            delay = (int) AmnetUtil.msToS(millis);
            boolean result = super.begin(millis, whose);
            if (result) {
                Map<String, String> par = new TreeMap<String, String>();
                par.put("CT", String.valueOf(delay));
                par.put("CC", String.valueOf(2));
                par.put("TT", "S");
                owner.linkage.eventTracking("netConstrain", "0.1", par);
            }
            return result;
        }

        @Override
        public void end() {
            if (!closed()) {
                Map<String, String> par = new TreeMap<String, String>();
                par.put("CT", String.valueOf(delay));
                par.put("CC", String.valueOf(2));
                par.put("TT", "E");
                owner.linkage.eventTracking("netConstrain", "0.1", par);
            }
            super.end();
        }
    }

    private class LinkTmr extends Timer {
        private Configuration.TimeOut valTm;
        private boolean conn;

        public LinkTmr() {
            super("connect");
        }

        protected void asyncTimeOut(long timeId) {
            owner.handler.post(new LinkTmrEvent(timeId, conn));
        }

        public boolean reset(boolean handshake) {
            valTm = getTimeOutCfg();
            conn = !handshake;
            return begin(AmnetUtil.sToMs(handshake ? valTm.handshake : valTm.connect), null);
        }
    }

    private class FreqConnTmr extends Timer {
        private Configuration.FreqConn val;

        public FreqConnTmr() {
            super("freqconn-interval");
        }

        protected void asyncTimeOut(long timeId) {
            owner.handler.post(new FreqConnTmrEvent(timeId));
        }

        public boolean reset() {
            val = getFreqConnCfg();
            return val == null ? false : begin(AmnetUtil.sToMs(val.interval), null);
        }

    }

    //----------------------------------------------------------------------------------------------

    private class HoldingTmrEvent extends AmnetObj.Event implements Runnable {
        public HoldingTmrEvent(long id) {
            super(id);
        }

        public void run() {
            if (identification() == tmrHolding.identification()) {
                owner.record(1, "-AMNET-TMR-HOLDING", "I'm the timer for measuring flash-connection.");
                tmrHolding.end();
                tmrPeriod.end();
                cntFlash = 0;
            }
        }
    }

    /**
     * The link's own treat method checks the timer id, so a timer of a replaced link does nothing.
     */
    private class HbIntervalTmrEvent extends AmnetObj.Event implements Runnable {
        public HbIntervalTmrEvent(long id) {
            super(id);
        }

        public void run() {
            if (null != current) {
                current.treatHbInterval(identification());
            }
        }
    }

    private class HbSilenceTmrEvent extends AmnetObj.Event implements Runnable {
        public HbSilenceTmrEvent(long id) {
            super(id);
        }

        public void run() {
            if (null != current) {
                current.treatHbSilence(identification());
            }
        }
    }

    private class IhIntervalTmrEvent extends AmnetObj.Event implements Runnable {
        public IhIntervalTmrEvent(long id) {
            super(id);
        }

        public void run() {
            if (null != current) {
                current.treatIhInterval(identification());
            }
        }
    }

    private class IhSilenceTmrEvent extends AmnetObj.Event implements Runnable {
        public IhSilenceTmrEvent(long id) {
            super(id);
        }

        public void run() {
            if (null != current) {
                current.treatIhSilence(identification());
            }
        }
    }

    private class LifeTmrEvent extends Event implements Runnable {
        public LifeTmrEvent(Link whose, long id) {
            super(whose, id);
        }

        public void run() {
            owner.record(1, "-AMNET-TMR-LONG-LINK_LIFE", "I'm the timer for breaking a long-link. cid=" + whose().getCid());
            whose().treatLife(identification());
        }
    }

    private AmnetObj owner = null;

    private volatile int reason = 0;

    private String actLink = null;

    private volatile int cntFlash = 0;

    private volatile int cntDownloadDict = 0;

    private FreqConnTmr tmrFreqConn = null;

    private PeriodTmr tmrPeriod = null;
    private LinkTmr tmrLink = null;
    private HoldingTmr tmrHolding = null;
    private RetryTmr tmrRetry = null;
    private ResendInitTmr tmrResendInit = null;

    private Link current = null;
    private Link[] atrophied = null;

    /**
     * While the normal connect attempt is still pending (tmrLink running), another
     * frequent-connect link is opened and the timer re-armed. Example: wifi interval 3 s with a 5
     * s connect timeout allows one extra link.
     */
    private class FreqConnTmrEvent extends AmnetObj.Event implements Runnable {
        public FreqConnTmrEvent(long id) {
            super(id);
        }

        @Override
        public void run() {
            if (identification() == tmrFreqConn.identification()) {
                owner.record(1, "-AMNET-TMR-FREQCONN",
                        "I'm the timer for freqconn reconnect. tmrLink.closed()=" + tmrLink.closed());
                tmrFreqConn.end();
                if (!tmrLink.closed()) {
                    fcLoad();
                    tmrFreqConn.reset();
                }
            }
        }
    }

    /**
     * Connect phase timed out. For TCP, with no ready current link, the pending retry is replaced
     * by prepare(); links still connecting stay. For SSL, the current link is retired to atrophied
     * with reason 8.
     */
    private class LinkTmrEvent extends AmnetObj.Event implements Runnable {
        private boolean tcp = false;

        public LinkTmrEvent(long id, boolean tcp) {
            super(id);
            this.tcp = tcp;
        }

        @Override
        public void run() {
            if (identification() == tmrLink.identification()) {
                tmrLink.end();
                tmrFreqConn.end();
                if (owner.trigger(5, false)) {
                    owner.useShort();
                }

                if (tcp) {
                    reason = 7;
                    owner.diagnoseInit(null == current ? null : String.valueOf(current.getCid()), null);
                    owner.diagnoseUpdate("tcp connecting timeout");
                    owner.diagnoseFinal("amnet_event");
                    sorry(-1, "TCP connecting.");
                    if (null == current || !current.getReady()) {
                        owner.linkage.cancelAlarmTimer(20140225);
                        tmrRetry.end();
                        actLink = "2";
                        prepare();
                    }
                } else {
                    owner.diagnoseInit(null == current ? null : String.valueOf(current.getCid()), null);
                    owner.diagnoseUpdate("ssl handshaking timeout");
                    owner.diagnoseFinal("amnet_event");
                    if (null != current) {
                        panic(current, -1, "SSL handshaking.");
                        actLink = "2";
                        reason = 8;
                        murder(true, true);
                    }
                }
            }
        }
    }

    /**
     * Native compression failure. Unknown links are cancelled. For a closing failure the
     * compression level is downgraded and the link is torn down (current) or erased (atrophied);
     * otherwise the error is only reported for current.
     */
    private class ErrorCompressionEvent extends ErrEvent implements Runnable {
        private int _zipType = -1;
        private int _errCode;
        private boolean _close = false;

        public ErrorCompressionEvent(Link lnk, long id, int zipType, int errCode, String errMsg, boolean isClose) {
            super(lnk, id, errMsg);

            _zipType = zipType;
            _errCode = errCode;
            _close = isClose;
        }

        @Override
        public void run() {
            Link lnk = whose();
            if (identification() == lnk.identification()) {
                String errMsg = information();
                owner.diagnoseInit(String.valueOf(lnk.getCid()), null);
                owner.diagnoseUpdate("ErrorCompressionEvent");
                owner.diagnoseUpdate(String.valueOf(_zipType));
                owner.diagnoseUpdate(String.valueOf(_errCode));
                owner.diagnoseUpdate(errMsg);
                owner.diagnoseUpdate(String.valueOf(_close));
                owner.diagnoseFinal("amnet_event");

                if (lnk != current && lnk.getGroup() != atrophied) {
                    cancel(lnk);
                } else {
                    if (_close) {
                        downgradeCompression(_zipType);
                        if (lnk == current) {
                            reason = 14;
                            panic(lnk, _errCode, errMsg);
                            actLink = "3";
                            murder(true, false);
                        } else if (lnk.getGroup() == atrophied) {
                            erase(lnk);
                        }
                    } else {
                        if (lnk == current) {
                            owner.linkage.panic(_errCode, errMsg);
                        }
                    }
                }
            }
        }
    }

    /**
     * The server stopped answering heartbeats: error 11 on the current link, which is retired to
     * atrophied and rebuilt if still needed.
     */
    private class ErrorHeartbeatEvent extends ErrEvent implements Runnable {
        public ErrorHeartbeatEvent(Link lnk, long id) {
            super(lnk, id, "The heart of the remote does not beat.");
        }

        @Override
        public void run() {
            Link lnk = whose();
            if (identification() == lnk.identification()) {

                String inf = information();

                owner.diagnoseInit(String.valueOf(lnk.getCid()), null);
                owner.diagnoseUpdate(String.valueOf(11));
                owner.diagnoseUpdate(inf);
                owner.diagnoseFinal("amnet_link_error");

                reason = 5;
                if (lnk == current) {
                    owner.record(2, "-AMNET-ERR-HB", inf);
                    panic(lnk, 11, inf);
                    if (owner.trigger(1, false) && owner.foreground()) {
                        owner.useShort();
                    }

                    actLink = "3";
                    murder(necessary(), true);
                } else if (lnk.getGroup() != atrophied) {
                    cancel(lnk);
                }
            }
        }
    }

    /**
     * The proxy could not reach the server: current is stopped (error 11), an atrophied link is
     * erased, others are cancelled.
     */
    private class ErrorProxyEvent extends ErrEvent implements Runnable {
        public ErrorProxyEvent(Link lnk, long id) {
            super(lnk, id, "The proxy can not connect the server.");
        }

        @Override
        public void run() {
            Link lnk = whose();
            if (identification() == lnk.identification()) {

                String inf = information();

                owner.diagnoseInit(String.valueOf(lnk.getCid()), null);
                owner.diagnoseUpdate(String.valueOf(11));
                owner.diagnoseUpdate(inf);
                owner.diagnoseFinal("amnet_link_error");

                reason = 3;
                if (lnk == current) {
                    owner.record(3, "-AMNET-ERR-PROXY", inf);
                    panic(lnk, 11, inf);
                    actLink = "3";
                    murder(necessary(), false);
                } else if (lnk.getGroup() == atrophied) {
                    erase(lnk);
                } else {
                    cancel(lnk);
                }
            }
        }
    }

    private class ErrorMmtpEvent extends ErrExEvent {
        public ErrorMmtpEvent(Link lnk, long id, String text) {
            super(lnk, id, text, 11, "-AMNET-ERR-MMTP");
        }
    }

    /**
     * A ground-status reply did not arrive in time. The matching timer is found by id and marked
     * timed out; on the current link with switch isEnableST the link is retired with reason 13.
     */
    private class StatusRspTmrEvent extends Event implements Runnable {
        public StatusRspTmrEvent(Link lnk, long id) {
            super(lnk, id);
        }

        @Override
        public void run() {
            Link lnk = whose();

            Link.StatusRspTmr statusRspTmr = null;
            for (Link.StatusRspTmr tmr : lnk.tmrStRspList) {
                if (null != tmr) {
                    if (identification() == tmr.identification()) {
                        statusRspTmr = tmr;
                        statusRspTmr.end();
                        statusRspTmr.stRspMsg.timeout = true;
                        break;
                    }
                }
            }

            // only a timer of this link that really fired counts as a timeout
            if (null != statusRspTmr && lnk == current && null != current) {
                reportTcpInfo(current);
                boolean slow = owner.swchmng.isEnableST();
                owner.diagnoseInit(String.valueOf(lnk.getCid()), null);
                owner.diagnoseUpdate("status rsp time out.");
                owner.diagnoseUpdate("sw=" + slow);
                owner.diagnoseFinal("amnet_event");

                if (slow) {
                    panic(current, -1, "status rsp time out.");
                    actLink = "2";
                    reason = 13;
                    murder(true, true);
                }
            }
        }
    }

    /**
     * No init response in time: the current link is retired with reason 12.
     */
    private class InitRspTmrEvent extends Event implements Runnable {
        public InitRspTmrEvent(Link lnk, long id) {
            super(lnk, id);
        }

        @Override
        public void run() {
            Link lnk = whose();
            if (identification() == lnk.tmrInitRsp.identification()) {
                lnk.tmrInitRsp.end();
                if (lnk == current && null != current) {
                    reportTcpInfo(current);
                    owner.diagnoseInit(String.valueOf(lnk.getCid()), null);
                    owner.diagnoseUpdate("Init rsp time out.");
                    owner.diagnoseFinal("amnet_event");

                    panic(current, -1, "Init rsp time out.");
                    actLink = "2";

                    reason = 12;
                    murder(true, true);
                }
            }
        }
    }

    /**
     * Connect timeout of a frequent-connect link. TCP only records the error; SSL retires the
     * current link.
     */
    private class FCLinkTmrEvent extends Event implements Runnable {
        private boolean tcp = false;

        public FCLinkTmrEvent(Link lnk, long id, boolean tcp) {
            super(lnk, id);
            this.tcp = tcp;
        }

        @Override
        public void run() {
            Link lnk = whose();
            if (identification() == lnk.tmrFCLink.identification()) {
                lnk.tmrFCLink.end();

                if (tcp) {
                    reason = 7;
                    sorry(-1, "TCP connecting.");
                    owner.diagnoseInit(null == current ? null : String.valueOf(current.getCid()), null);
                    owner.diagnoseUpdate("tcp connecting timeout by fc");
                    owner.diagnoseUpdate(String.valueOf(lnk.getFc()));
                    owner.diagnoseFinal("amnet_event");
                } else {
                    reason = 8;
                    owner.diagnoseInit(null == current ? null : String.valueOf(current.getCid()), null);
                    owner.diagnoseUpdate("ssl handshaking timeout by fc");
                    owner.diagnoseUpdate(String.valueOf(lnk.getFc()));
                    owner.diagnoseFinal("amnet_event");
                    if (null != current) {
                        panic(current, -1, "SSL handshaking.");
                        actLink = "2";
                        reason = 8;
                        murder(true, true);
                    }
                }
            }
        }

    }

    private class LifeTmrEvent extends Event implements Runnable {
        public LifeTmrEvent(Link lnk, long id) {
            super(lnk, id);
        }

        @Override
        public void run() {
            owner.record(1, "-AMNET-TMR-LONG-LINK_LIFE",
                    "I'm the timer for breaking a long-link. cid=" + whose().getCid());
            whose().treatLife(identification());
        }
    }

    /**
     * The restriction delay ended: the init request is re-sent with actLink "4", and a send
     * failure reconnects.
     */
    private class ResendInitTmrEvent extends AmnetObj.Event implements Runnable {
        public ResendInitTmrEvent(long id) {
            super(id);
        }

        @Override
        public void run() {
            if (identification() == tmrResendInit.identification()) {
                owner.record(1, "-AMNET-TMR-RESENDINIT", "I'm the timer for waiting for resendInit.");
                tmrResendInit.end();
                if (null != current) {
                    actLink = "4";
                    if (!current.postInitReq()) {
                        actLink = "2";
                        reason = 3;
                        murder(true, false);
                    }
                }
            }
        }
    }

    private class HoldingTmrEvent extends AmnetObj.Event implements Runnable {
        public HoldingTmrEvent(long id) {
            super(id);
        }

        @Override
        public void run() {
            if (identification() == tmrHolding.identification()) {
                owner.record(1, "-AMNET-TMR-HOLDING", "I'm the timer for measuring flash-connection.");
                tmrHolding.end();
                tmrPeriod.end();
                cntFlash = 0;
            }
        }
    }

    private class PeriodTmr extends Timer {
        public PeriodTmr() {
            super("period");
        }

        @Override
        protected void asyncTimeOut(long id) {
            owner.handler.post(new PeriodTmrEvent(id));
        }
    }

    /**
     * Counting window over without enough flashes: the count restarts.
     */
    private class PeriodTmrEvent extends AmnetObj.Event implements Runnable {
        public PeriodTmrEvent(long id) {
            super(id);
        }

        @Override
        public void run() {
            if (identification() == tmrPeriod.identification()) {
                owner.record(1, "-AMNET-TMR-PERIOD", "I'm the timer for counting flash-disconnecting.");
                tmrPeriod.end();
                cntFlash = 0;
            }
        }
    }

    /**
     * Retry delay over: connect now, or schedule again if nothing could start.
     */
    private class RetryTmrEvent extends AmnetObj.Event implements Runnable {
        public RetryTmrEvent(long id) {
            super(id);
        }

        @Override
        public void run() {
            if (identification() == tmrRetry.identification()) {
                owner.record(1, "-AMNET-TMR-RETRY", "I'm the timer for waiting for reconnecting.");
                owner.linkage.cancelAlarmTimer(20140225);
                tmrRetry.end();
                if (!load(true)) {
                    prepare();
                }
            }
        }
    }

    /**
     * The server announced its dictionary id; the current link checks whether zstd can be used.
     */
    private class NoticeDictIdEvent extends Event implements Runnable {
        private byte[] _dictId;

        public NoticeDictIdEvent(Link lnk, long id, byte[] dictId) {
            super(lnk, id);

            _dictId = dictId;
        }

        @Override
        public void run() {
            Link lnk = whose();
            if (identification() == lnk.identification()) {

                String dictId = AmnetUtil.convert(_dictId);

                owner.diagnoseInit(String.valueOf(lnk.getCid()), null);
                owner.diagnoseUpdate("NoticeDictIdEvent");
                owner.diagnoseUpdate(dictId);
                owner.diagnoseFinal("amnet_event");

                if (lnk == current) {
                    if (dictId != null && !dictId.isEmpty()) {
                        lnk.noticeSpannerDictId(dictId);
                    }
                } else if (lnk.getGroup() != atrophied) {
                    cancel(lnk);
                }
            }
        }
    }

    /**
     * Dictionary download reply: the pull counts drop, and a valid dictionary is stored only if it
     * is the one this link requested and not already held.
     */
    private class NoticeResponseDictEvent extends Event implements Runnable {
        private Initialization.DictMsg _dictMsg;

        public NoticeResponseDictEvent(Link lnk, long id, Initialization.DictMsg dictMsg) {
            super(lnk, id);

            _dictMsg = dictMsg;
        }

        @Override
        public void run() {
            Link lnk = whose();
            if (identification() == lnk.identification()) {

                owner.diagnoseInit(String.valueOf(lnk.getCid()), null);
                owner.diagnoseUpdate("NoticeResponseDictEvent");
                owner.diagnoseUpdate(String.valueOf(_dictMsg.zipType));
                owner.diagnoseUpdate(_dictMsg.dictId);
                owner.diagnoseUpdate(_dictMsg.serverTime);
                owner.diagnoseUpdate(_dictMsg.expireTime);
                owner.diagnoseUpdate(String.valueOf(_dictMsg.clientTime));
                owner.diagnoseUpdate(_dictMsg.sha256);
                owner.diagnoseUpdate(null == _dictMsg.dictionary ? "null" : ("" + _dictMsg.dictionary.length));
                owner.diagnoseFinal("amnet_event");

                if (lnk != current && lnk.getGroup() != atrophied) {
                    cancel(lnk);
                } else {
                    --cntDownloadDict;
                    --lnk.cntPullDict;
                    if (owner.isDictMsgValid(_dictMsg, true)) {

                        String pullDictId = lnk.getPullDictId();
                        if (!TextUtils.isEmpty(pullDictId) && pullDictId.equals(_dictMsg.dictId)) {
                            if (!owner.hasDictMsg(_dictMsg.dictId)) {
                                owner.record(1, "-AMNET-ZIP", "save dict");
                                owner.appendZstdDictMsg(_dictMsg, true, false, true);
                            } else {
                                owner.record(2, "-AMNET-ZIP", "dict msg already have");
                            }
                        } else {
                            owner.record(2, "-AMNET-ZIP", "This dict is not my pull dict-id");
                        }
                    } else {
                        owner.record(2, "-AMNET-ZIP", "dict msg invalid");
                    }
                }
            }
        }
    }

    /**
     * The server reported a decompression error. errno 1 maps to 75 (zstd) or 76 (gzip) and is
     * ignored for other types; 2 maps to 74, 3 to 73, 4 to 79 without downgrading; others are
     * ignored. Closing errors downgrade compression; each handled case then tears down current or
     * erases an atrophied link.
     */
    private class NoticeMmtpAlertEvent extends Event implements Runnable {
        private int _errno;
        private long _errSeq;
        private int _zipType;

        public NoticeMmtpAlertEvent(Link lnk, long id, int errno, long errSeq, int zipType) {
           super(lnk, id);

           _errno = errno;
           _errSeq = errSeq;
           _zipType = zipType;
        }

        @Override
        public void run() {
            Link lnk = whose();
            if (identification() == lnk.identification()) {

                owner.diagnoseInit(String.valueOf(lnk.getCid()), null);
                owner.diagnoseUpdate("NoticeMmtpAlertEvent");
                owner.diagnoseUpdate(String.valueOf(_errno));
                owner.diagnoseUpdate(String.valueOf(_errSeq));
                owner.diagnoseUpdate(String.valueOf(_zipType));
                owner.diagnoseFinal("amnet_event");

                if (lnk != current && lnk.getGroup() != atrophied) {
                    cancel(lnk);
                } else {
                    int code = 0;
                    String errMsg = null;
                    boolean isClose = true;
                    switch (_errno)
                    {
                        case 1:
                            if (4 == _zipType)
                            {
                                code = 75;
                                errMsg = "spanner zstd decompress error";
                            }
                            else if (1 == _zipType)
                            {
                                code = 76;
                                errMsg = "spanner gzip decompress error";
                            }
                            else
                            {
                                return;
                            }
                            break;
                        case 2:
                            code = 74;
                            errMsg = "spanner unknown zip type";
                            break;
                        case 3:
                            code = 73;
                            errMsg = "spanner zstd unknown dictionary";
                            break;
                        case 4:
                            code = 79;
                            errMsg = "spanner hpack decompress error";
                            isClose = false;
                            break;
                        default:
                            return;
                    }

                    if (isClose) {
                        downgradeCompression(_zipType);
                    }
                    if (lnk == current) {
                        reason = 14;
                        panic(lnk, code, errMsg);
                        actLink = "3";
                        murder(true, false);
                    } else if (lnk.getGroup() == atrophied) {
                        erase(lnk);
                    }
                }
            }
        }
    }

    private class IhIntervalTmrEvent extends AmnetObj.Event implements Runnable {
        public IhIntervalTmrEvent(long id) {
            super(id);
        }

        @Override
        public void run() {
            if (null != current) {
                current.treatIhInterval(identification());
            }
        }
    }

    private class IhSilenceTmrEvent extends AmnetObj.Event implements Runnable {
        public IhSilenceTmrEvent(long id) {
            super(id);
        }

        @Override
        public void run() {
            if (null != current) {
                current.treatIhSilence(identification());
            }
        }
    }

    private class HbIntervalTmrEvent extends AmnetObj.Event implements Runnable {
        public HbIntervalTmrEvent(long id) {
            super(id);
        }

        @Override
        public void run() {
            if (null != current) {
                current.treatHbInterval(identification());
            }
        }
    }

    private class HbSilenceTmrEvent extends AmnetObj.Event implements Runnable {
        public HbSilenceTmrEvent(long id) {
            super(id);
        }

        @Override
        public void run() {
            if (null != current) {
                current.treatHbSilence(identification());
            }
        }
    }

    /**
     * Base for per-link events: the event runs only when its id equals the link's
     * identification().
     */
    private static class Event extends AmnetObj.Event {
        private Link connection = null;

        public Event(Link lnk, long id) {
            super(id);

            connection = lnk;
        }

        public final Link whose() {
            return connection;
        }
    }

    private static class ErrEvent extends Event {
        private String text = null;

        public ErrEvent(Link lnk, long id, String text) {
            super(lnk, id);

            this.text = text;
        }

        public final String information() {
            return this.text;
        }
    }


	private RetryTmr tmrRetry;
	private Link current;
	private Link[] atrophied;
	private int reason;
	private String actLink;
	private AmnetObj owner;

	 private static class Event extends AmnetObj.Event
	 {
		private Link connection;
		public Event(Link connection, long id) {
			super(id);
			this.connection = connection;
		}
		public final Link whose() {
			return this.connection;
		}
	 }
	
	/**
	 * Server request to run a missile task, passing the saved MTLS session and cache (either may
	 * be missing).
	 */
	private class NoticeRequestMissileEvent extends Event implements Runnable 
	{
		private Initialization.ReqMissile missile = new Initialization.ReqMissile();
		
		public NoticeRequestMissileEvent(Link connection, long id, long missileId, boolean on, Configuration.Missile cfg) {
			super(connection, id);
			this.missile.id = missileId;
			this.missile.on = on;
			this.missile.cfg = cfg;
		}
		
		@Override
		public void run() 
		{
			Link connection = whose();
			if (identification() != connection.identification() ) {
				return;
			}
			
			String cid = String.valueOf(connection.getCid());
			owner.diagnoseInit(cid, null);
			owner.diagnoseUpdate("NoticeRequestMissileEvent");
			owner.diagnoseUpdate(String.valueOf(missile.id));
			owner.diagnoseUpdate(String.valueOf(missile.on));
			owner.diagnoseFinal("amnet_event");
			
			if (connection == current) 
			{
				byte[] session = owner.storage.getSecure("/mtls-session");
                byte[] mtlsCache = owner.storage.getCommon("/mtls-cache");
                if(session == null){
	            	owner.record(2, "-AMNET-SSL", "Can not fetch saved MTLS session ticket for missile " + missile.id + ".");
	            }
	            if(mtlsCache == null){
	            	owner.record(2, "-AMNET-SSL", "Can not fetch saved MTLS cache for missile " + missile.id + ".");
	            }
                
				owner.missile.execute(missile.id, missile.on, true, session, mtlsCache, missile.cfg);
			} 
			else if (connection.getGroup() != atrophied) 
			{
				cancel(connection);
			}
		}
	}
	
	/**
	 * Server asks the client to stay away for delay seconds. The current link is stopped, and the
	 * retry timer is armed as a restriction (type 1) with its alarm; if the timer cannot start,
	 * prepare() runs at once.
	 */
	private class NoticeRequestSleepEvent extends Event implements Runnable 
	{
		private int delay;
		private String json;
		
		public NoticeRequestSleepEvent(Link connection, long id, int delay, String json) {
			super(connection, id);
			this.delay = delay;
			this.json = json;
		}
		
		@Override public void run() 
		{
			Link connection = whose();
			if (identification() != connection.identification() ) {
				return;
			}
			
			String cid = String.valueOf(connection.getCid());
			owner.diagnoseInit(cid, null);
			owner.diagnoseUpdate("NoticeRequestSleepEvent");
			owner.diagnoseUpdate(String.valueOf(delay));
			owner.diagnoseUpdate(json);
			owner.diagnoseFinal("amnet_event");
			
			if (connection == current) 
			{
				reason = 9;
				owner.record(2, "-AMNET-LINK-LIMIT", "I will reconnect after ".concat(String.valueOf(delay)).concat("-second. Spanner restrict."));
				owner.linkage.restrict(delay, json);
				actLink = "4";
				murder(false, false);

				tmrRetry.type = 1;
				long milli = AmnetUtil.sToMs(delay);
				if ( tmrRetry.begin(milli, connection) ) {
					owner.linkage.startAlarmTimer(20140225, milli);
				} else { // Direct reconnect
					tmrRetry.type = 0;
					prepare();
				}
			} 
			else if (connection.getGroup() != atrophied) 
			{
				cancel(connection);
			}
		}
	}
	
	/**
	 * Server commands go to the listener and are acknowledged; a failed acknowledgement
	 * reconnects.
	 */
	private class NoticeRequestCmdEvent extends Event implements Runnable 
	{
		public NoticeRequestCmdEvent(Link connection, long id, int val, List<Linkage.Cmd> alist) {
			super(connection, id);	val4init = val;		aList2send = alist;
		}

		private int val4init;
		private List<Linkage.Cmd> aList2send;
		
		@Override public void run() 
		{
			Link connection = whose();
			if (identification() != connection.identification() ) {
				return;
			}
			
			String cid = String.valueOf(connection.getCid());
			owner.diagnoseInit(cid, null);
			owner.diagnoseUpdate("NoticeRequestCmdEvent");
			owner.diagnoseUpdate(String.valueOf(val4init));
			owner.diagnoseFinal("amnet_event");
			
			if (connection == current) 
			{
				owner.linkage.command(aList2send);
				if (!connection.postCmdRsp(val4init)) 
				{
					actLink = "2";
					reason = 3;
					murder(true, false);
				}
			}
			else if (connection.getGroup() != atrophied) 
			{
				cancel(connection);
			}
		}
	}
	
	/**
	 * Server asks for the init request again. doKickSeq first resets the sequence; SSL is required
	 * when traffic needs it.
	 */
	private class NoticeRequestReconnectEvent extends Event implements Runnable 
	{
		public NoticeRequestReconnectEvent(Link connection, long id, boolean rst) {
			super(connection, id); doKickSeq = rst;
		}
		
		private boolean doKickSeq;
		
		@Override public void run()
		{
			Link connection = whose();
			if (identification() != connection.identification() ) {
				return;
			}
			
			String cid = String.valueOf(connection.getCid());
			owner.diagnoseInit(cid, null);
			owner.diagnoseUpdate("NoticeRequestReconnectEvent");
			owner.diagnoseUpdate(String.valueOf(doKickSeq));
			owner.diagnoseFinal("amnet_event");
			
			connection.tmrInitRsp.end();// Clear Init Dog
			if (connection == current) 
			{
				if (doKickSeq) {
					owner.rstSeq();
				}
				
				if ( (owner.necessary() && !current.protect()) || !connection.postInitReq() ) 
				{
					actLink = "2";
					reason = 3;
					murder(true, false);
				}
			} else if (connection.getGroup() != atrophied) {
				cancel(connection);
			}
		}
	}
	
	private class NoticeRequestSettingEvent extends Event implements Runnable 
	{
		public NoticeRequestSettingEvent(Link connection, long id, Configuration setting) {
			super(connection, id); this.setting = setting;
		}
		
		private Configuration setting;
		
		@Override public void run() 
		{
			Link connection = whose();
			if (identification() != connection.identification() ) { // double check
				return;
			}
			
			String cid = String.valueOf(connection.getCid());
			owner.diagnoseInit(cid, null);
			owner.diagnoseUpdate("NoticeRequestSettingEvent");
			owner.diagnoseFinal("amnet_event");
			
			if (connection == current) {
				configure(setting);
			} else if (connection.getGroup() != atrophied) {
				cancel(connection);
			}
		}
	}
	
	/**
	 * A ground-status reply: with fg set, the first pending timer without a time is stopped and
	 * reported. control(state) then runs for the current link, and a failure reconnects.
	 */
	private class NoticeResponseStatusEvent extends Event implements Runnable 
	{
		public NoticeResponseStatusEvent(Link connection, long id, int state, boolean fg) {
			super(connection, id);
			this.state = state;
			this.fg = fg;
		}
		
		private int state;
		private boolean fg;
		
		@Override public void run() 
		{
			Link connection = whose();
			if (identification() != connection.identification() ) { // double check
				return;
			}
			
			String cid = String.valueOf(connection.getCid());
			owner.diagnoseInit(cid, null);
			owner.diagnoseUpdate("NoticeResponseStatusEvent");
			owner.diagnoseUpdate(String.valueOf(state));
			owner.diagnoseUpdate(String.valueOf(fg));
			owner.diagnoseFinal("amnet_event");

            if (fg) {
                Iterator<Link.StatusRspTmr> it = connection.tmrStRspList.iterator();
                while(it.hasNext()){
                    Link.StatusRspTmr tmr = it.next();
                    tmr.end();

                    if (tmr.stRspMsg.msRsp <= 0){
                        tmr.stRspMsg.msRsp = System.currentTimeMillis() - tmr.stRspMsg.tmRes;
                        reportStRspMsg(connection.getCid(), tmr.stRspMsg);
                        it.remove();
                        break;
                    }
                }
            }

			
			if (connection == current) 
			{
				if ( !control(state) ) {
					actLink = "2";
					reason = 9;
					murder(true, false);
				}
			} else if (connection.getGroup() != atrophied) {
				cancel(connection);
			}
		}
	}
	
	/**
	 * Server status request: 4 reactivates the listener, 5 checks the sequence (reinitialising and
	 * flushing on mismatch), 6 asks for the session id again.
	 */
	private class NoticeRequestStatusEvent extends Event implements Runnable 
	{
		public NoticeRequestStatusEvent(Link connection, long id, int state, boolean ok, boolean rst, long seq) {
			super(connection, id);
			this.state = state;
			this.ok = ok;
			this.rst = rst;
			this.seq = seq;
		}
		
		private int state;
		private boolean ok;
		private boolean rst;
		private long seq;
		
		@Override public void run() 
		{
			Link connection = whose();
			if (identification() != connection.identification() ) { // double check
				return;
			}
			
			String cid = String.valueOf(connection.getCid());
			owner.diagnoseInit(cid, null);
			owner.diagnoseUpdate("NoticeRequestStatusEvent");
			owner.diagnoseUpdate(String.valueOf(state));
			owner.diagnoseUpdate(String.valueOf(ok));
			owner.diagnoseUpdate(String.valueOf(rst));
			owner.diagnoseUpdate(String.valueOf(seq));
			owner.diagnoseFinal("amnet_event");
			
			if (connection == current)
			{
				if (state == 4) {
					owner.linkage.reactivate();
				} else if (state == 5) {
					owner.record(1, "-AMNET-DATA", "sequence_ok=" + ok + ", reset=" + rst + ", number=" + seq );
					if ( ok ) {
						owner.accept();
					} else {
						owner.initialize(seq, rst);
						if ( !owner.flush() ) {
							actLink = "2";
							reason = 3;
							murder(true, false);
						}
					}
				} else if ( state == 6 ) {
					owner.linkage.resendSessionid();
				}
			}
			else if (connection.getGroup() != atrophied) {
				cancel(connection);
			}
		}
	}
	
	/**
	 * A response arrived. The timing of the request is rebuilt from the owner's stamp record and
	 * handed to the channel, then logged. Responses on an atrophied link are still delivered,
	 * flagged flexible.
	 */
	private class NoticeResponseDataEvent extends Event implements Runnable 
	{
		private byte num;
		private Map<String, String> hdr;
		private byte[] data;
		private long nsRead;
		private long nsPass;
		private int sizePkg;
		private int sizeRaw;
		private long tmRcv;
		private int rspZipType;
		private boolean isMt;
		
		public NoticeResponseDataEvent(Link connection, long id, byte num, Map<String, String> hdr, byte[] data, long nsRead, int sizePkg, int sizeRaw, long tmRcv, int rspZipType, boolean isMt) {
			super(connection, id);
			this.num = num;
			this.hdr = hdr;
			this.data = data;
			this.nsRead = nsRead;
			nsPass = Client.timestamp();
			this.sizePkg = sizePkg;
			this.sizeRaw = sizeRaw;
			this.tmRcv = tmRcv;
			this.rspZipType = rspZipType;
			this.isMt = isMt;
		}
		
		@Override public void run() 
		{
            final Link lnk = whose();
			if (identification() != lnk.identification() ) { // double check
				return;
			}
			
			if (lnk != current && lnk.getGroup() != atrophied)
			{
				if(isMt) {
					owner.handler.post(new Runnable(){

						@Override
						public void run() {
							cancel(lnk);
						}});

				}else {
					cancel(lnk);
				}
				return;
			}

			Channel ch = owner.service.get(num);if (ch == null) return;
			Channel.Obtaining obs = new Channel.Obtaining();

			double nsCtim = Double.NaN;
			double nsMTim = Double.NaN;
			double nsSTim = Double.NaN;
			double nsCFTim = Double.NaN;
			double nsFDur = Double.NaN ;
			double nsServConfirm = Double.NaN;
			double nsAirTim = Double.NaN;
			double nsPjTnTim = Double.NaN;
			double nsAlTim = Double.NaN;

			double nsNtIO = Double.NaN;
			double nsCode = Double.NaN;
			double nsHungUp = Double.NaN;
			double nsRelax = AmnetUtil.nsToMs(nsPass - tmRcv);
			double nsLclTim = Double.NaN;
	    	double nsQueneTim = 0, nsStorageTim = 0;  // Quene Time + Storage Time
	    	
	    	long tmNow = System.nanoTime();
			long clk = Client.timestamp();
			long calibration = System.currentTimeMillis();
			long sn = ch.earnest(hdr, data);
			if ( lnk.getGroup() == atrophied ) {
				obs.flexible = true;
			}

			boolean bDependable = true;
			String rptTraceId = null;
			nsPass = clk - nsPass;
			int shortCnt = 0;
			int nReqZipType = -1;
			obs.receipt = sn;
			obs.channel = num;
			obs.oneshot = false;

            Linkage.Touching t = lnk.getTouchingRpt();
            if (t != null) {
                obs.targetHost = t.ipRemote + ":" + t.portRemote;
            }

			if (sn < 0 ) 
			{
		    	obs.retried = false;
		    } 
			else
			{
		    	AmnetObj.Stamp st = owner.alert(sn);
				if ( st == null ) { 
					obs.retried = false;
		    	} 
				else 
				{
					obs.useshort = st.useShort;
					obs.targetHostShort = st.targetHostShort;
					obs.retried = st.retried;
					nsCtim = AmnetUtil.nsToMs( st.tmPost - st.tmCall );
					nsMTim = st.msPass;
					nsSTim = st.msSend;
					nsCFTim = AmnetUtil.nsToMs( tmNow - st.tmCall );
					nsFDur = AmnetUtil.nsToMs( clk - st.tmSend );
					nsServConfirm = st.msCnfm;
					rptTraceId = st.traceid;
					obs.qoeCur = st.qoeCur;
					obs.msQueneStorage = "" + st.tmQuene + "-" + st.tmStorage;
					nsQueneTim = st.tmQuene;
					nsStorageTim = st.tmStorage;
					
					nsAirTim = AmnetUtil.nsToMs(tmRcv - st.tmBSend);
					nsPjTnTim = AmnetUtil.nsToMs(st.tmJTN - st.tmSend);
					nsAlTim = calibration - st.tmAmnet;

					nsNtIO = st.msIO;
					nsCode = st.msCode;
					nsHungUp = AmnetUtil.nsToMs(st.tmSend-st.tmBPost);
					if (nsHungUp < 0 )
						nsHungUp = 0;
					
					// Calibrate caller timing
					if (nsCFTim < 0 || nsFDur < 0 || (nsCFTim < nsFDur) ) {
						bDependable = false;
				        nsCFTim = st.tmQuene + st.tmStorage + nsHungUp;
						nsFDur = 0;
					}

                    // without a confirm time, fall back to the calling duration
                    if(Double.valueOf(nsServConfirm).isNaN()){
                        nsServConfirm = nsFDur;
                    }

					nsLclTim = nsAlTim - nsFDur;
					shortCnt = st.shortCnt;

					// A response to a zstd-compressed request counts as a zstd success.
					nReqZipType = lnk.fetchZipType(sn);

					// count responses to zstd-compressed requests
					if(4 == nReqZipType){
						zstdFailedRpcCnt(true);
					}
		    	}
		    }

			obs.header = hdr;
			obs.body = data;
			obs.msCall = nsCtim;
			obs.msPassToNative = nsPjTnTim;
			obs.msSend = nsSTim;
			obs.msRead = AmnetUtil.nsToMs(nsRead);
			obs.msPassFromNative = nsRelax;
			obs.msCaller = nsCFTim;
			obs.msCalling = nsFDur;
			obs.msConfirm = nsServConfirm;
			obs.lenPkg = sizePkg;
			obs.lenRaw = sizeRaw;
			obs.mtag = lnk.getMtag();
			obs.cid = lnk.getCid();
			obs.msAir = nsAirTim;
			obs.msAmnetAllTime = nsAlTim;
			obs.msNtIO = nsNtIO;
			obs.msQueueOut = AmnetUtil.nsToMs(nsPass);   // Pure queue out timing
			obs.msHung = nsHungUp;
			obs.msEncode = nsCode;
			obs.reqZipType = nReqZipType;
			obs.rspZipType = rspZipType;
			ch.obtain(obs);

            double msTotal = nsQueneTim + nsStorageTim + nsHungUp + nsPjTnTim
                             + nsNtIO + nsCode + nsAirTim + nsRelax;

			owner.diagnoseInit(String.valueOf(lnk.getCid()), rptTraceId);
			owner.diagnoseUpdate(String.valueOf(obs.receipt));
			owner.diagnoseUpdate(String.valueOf(obs.channel));
			owner.diagnoseUpdate(String.valueOf(obs.retried));
			owner.diagnoseUpdate(String.valueOf(obs.oneshot));
			owner.diagnoseUpdate(String.valueOf(obs.msCall));
			owner.diagnoseUpdate(String.valueOf(obs.msPassToNative));
			owner.diagnoseUpdate(String.valueOf(obs.msSend));
			owner.diagnoseUpdate(String.valueOf(obs.msRead));
			owner.diagnoseUpdate(String.valueOf(obs.msPassFromNative));
			owner.diagnoseUpdate(String.valueOf(obs.msCaller));
			owner.diagnoseUpdate(String.valueOf(obs.msCalling));
			owner.diagnoseUpdate(String.valueOf(obs.msConfirm));
			owner.diagnoseUpdate(String.valueOf(obs.lenPkg));
			owner.diagnoseUpdate(String.valueOf(obs.lenRaw));
			owner.diagnoseUpdate(obs.mtag);
			owner.diagnoseUpdate(String.valueOf(obs.qoeCur));
			owner.diagnoseUpdate(String.valueOf(obs.msAmnetAllTime));
			owner.diagnoseUpdate(String.valueOf(msTotal));
			owner.diagnoseUpdate(String.valueOf(obs.msAir));
			owner.diagnoseUpdate(String.valueOf(obs.msNtIO));
			owner.diagnoseUpdate(String.valueOf(obs.msQueueOut));
			owner.diagnoseUpdate(String.valueOf(obs.msEncode));
			owner.diagnoseUpdate(String.valueOf(obs.msHung));
			owner.diagnoseUpdate(String.valueOf(nsLclTim));
			owner.diagnoseUpdate(String.valueOf(nsMTim));
			owner.diagnoseUpdate(String.valueOf(bDependable));
			owner.diagnoseUpdate(String.valueOf(isMt));
			owner.diagnoseUpdate(String.valueOf(shortCnt));
			owner.diagnoseUpdate(String.valueOf(obs.reqZipType));
			owner.diagnoseUpdate(String.valueOf(obs.rspZipType));
			owner.diagnoseFinal("amnet_data_down");
		}
	}
	

    private LinkTmr                       tmrLink;
    private ResendInitTmr                 tmrResendInit;
    private FreqConnTmr                   tmrFreqConn;
    /** 当前链接 */
    private Link                          current;
    /** 待取消链接 */
    private Link[]                        atrophied;
    /** 待选链接 */
    private Link[]                        candidate;
    private long                          stampNew;
    private int                           curWait;
    private int                           curIndex;
    private int                           curNum;
    private int                           curIndexBg;
    private int                           curNumBg;
    private int                           cntLnkFg;
    private int                           cntLnkBg;
    private boolean                       sendable;
    /** 是否允许进行增量通信 */
    private boolean                       incremental;
    /** 是否允许进行补推 */
    private boolean                       compensative;
    /** 保活策略: true 为固定心跳, false 为智能心跳 */
    private boolean                       aptotic;
    private boolean                       allowed;
    /** 长链接错误码 */
    private int                           errSorry;
    /** 长链接状态消息文本 */
    private String                        infSorry;
    /** 链接断开原因 */
    private int                           reason;
    private String                        actLink;
    private String                        didMmtp;
    private String                        serverDictId;
    private AmnetObj                      owner;

    /** 携带错误信息的链接事件 */
    private static class ErrEvent extends Event {
        private String text;

        public ErrEvent(Link link, long id, String text) {
            super(link, id);
            this.text = text;
        }

        public final String information() {
            return text;
        }
    }

    /** 归属于某个链接实例的事件 */
    private static class Event extends AmnetObj.Event {
        private Link connection;

        public Event(Link connection, long id) {
            super(id);
            this.connection = connection;
        }

        public final Link whose() {
            return connection;
        }
    }

    /**
     * Init response from the server, with null-safe copies of its fields.
     */
    private class NoticeResponseInitEvent extends Event implements Runnable {
        private String mtag = "";
        private boolean notifyLoginOut = true;
        private String clientIp = "";
        private String servDictId = null;
        private int state;
        private int delay;
        private long value;
        private boolean increment;
        private boolean compensate;
        private String json;
        private String did;
        private Initialization.RspInit _ret;

        public NoticeResponseInitEvent(Link link, long id, Initialization.RspInit init) {
            super(link, id);
            if (init != null) {
                state = init.status;
                delay = init.reconn;
                value = init.origin;
                increment = init.ncrmnt;
                compensate = init.makeup;
                json = init.expand;
                did = init.device;
                if (init.mtag != null) {
                    mtag = init.mtag;
                }
                notifyLoginOut = init.notifyLoginOut;
                clientIp = init.clientIp;
                servDictId = init.dictId;
                _ret = init;
            }
        }

        /** 按初始化应答状态进行控制, 返回是否跳过后续的 flush */
        private boolean stateControl(Link link, boolean skipFlush) {
            if (state == 3) {
                AmnetLongLink.this.owner.record(2, "-AMNET-LINK-LIMIT",
                        "I will resend init after " + delay + "-seconds.");
                skipFlush = true;
                if (!AmnetLongLink.this.control(2)) {
                    AmnetLongLink.this.actLink = "2";
                    AmnetLongLink.this.reason = 9;
                    AmnetLongLink.this.murder(true, false);
                } else if (delay > 0) {
                    String message = "init restrict, resend init message after " + delay + "-seconds.";
                    AmnetLongLink.this.tmrResendInit.begin(AmnetUtil.sToMs(delay), link);
                    AmnetLongLink.this.owner.record(1, "-AMNET-TMR-RESENDINIT", message);
                }
            } else {
                if (!link.getReady()) {
                    link.putReady();
                    AmnetLongLink.this.owner.putInt("/link/yes-tcp", 1, false, false);
                    AmnetLongLink.this.owner.linkage.establish();
                }
                if (!AmnetLongLink.this.control(state)) {
                    skipFlush = true;
                    AmnetLongLink.this.actLink = "2";
                    AmnetLongLink.this.reason = 9;
                    AmnetLongLink.this.murder(true, false);
                }
            }
            return skipFlush;
        }

        @Override
        public void run() {
            Link link = whose();
            if (identification() == link.identification()) {
                link.tmrInitRsp.end();
                AmnetLongLink.this.owner.diagnoseInit(String.valueOf(link.getCid()), null);
                AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(state));
                AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(delay));
                AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(value));
                AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(increment));
                AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(compensate));
                AmnetLongLink.this.owner.diagnoseUpdate(json);
                AmnetLongLink.this.owner.diagnoseUpdate(did);
                AmnetLongLink.this.owner.diagnoseUpdate(mtag);
                AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(notifyLoginOut));
                AmnetLongLink.this.owner.diagnoseUpdate(clientIp);
                AmnetLongLink.this.owner.diagnoseUpdate(servDictId);
                AmnetLongLink.this.owner.diagnoseFinal("amnet_init_rsp");
                link.setMtag(mtag);
                link.setClientIp(clientIp);
                Linkage.Separating separatingRpt = link.getSeparatingRpt();
                separatingRpt.mtag = mtag;
                if (link == AmnetLongLink.this.current) {
                    AmnetLongLink.this.owner.linkage.initRsp(_ret);
                    AmnetLongLink.this.owner.linkage.gift("notifyLoginOut", notifyLoginOut ? "true" : "false");
                    boolean skipFlush = false;
                    AmnetLongLink.this.compensative = compensate;
                    AmnetLongLink.this.incremental = increment;
                    // value -1 means no sequence was given, so the owner is not reinitialised and
                    // flush is skipped.
                    if (value == -1L) {
                        skipFlush = true;
                    } else {
                        AmnetLongLink.this.owner.initialize(value, false);
                    }
                    if (did != null) {
                        AmnetLongLink.this.didMmtp = did;
                        AmnetLongLink.this.owner.putStr("/mmtp-did", AmnetLongLink.this.didMmtp, false, false);
                        AmnetLongLink.this.owner.record(1, "-AMNET-LINK",
                                "MMTP-DID=\"" + AmnetLongLink.this.didMmtp + "\"");
                    }
                    AmnetLongLink.this.owner.putInt("/increment", increment ? 1 : 0, false, false);
                    AmnetLongLink.this.serverDictId = servDictId;
                    // First response on this link: rotation and retry state reset, so the next
                    // reconnect starts immediately, and the first-frame time since stampNew is
                    // recorded.
                    if (!link.getReady()) {
                        long elapsed = Client.timestamp() - AmnetLongLink.this.stampNew;
                        AmnetLongLink.this.curIndex = 0;
                        AmnetLongLink.this.curIndexBg = 0;
                        AmnetLongLink.this.curNum = 0;
                        AmnetLongLink.this.curNumBg = 0;
                        AmnetLongLink.this.curWait = -1;
                        AmnetLongLink.this.cntLnkBg = 1;
                        AmnetLongLink.this.cntLnkFg = 1;
                        AmnetLongLink.this.errSorry = -1;
                        AmnetLongLink.this.infSorry = "The server does not respond.";
                        separatingRpt.msFirst = AmnetUtil.nsToMs(elapsed);
                        AmnetLongLink.this.owner.putStr("/link/ms-first", String.valueOf(separatingRpt.msFirst), false,
                                false);
                        AmnetLongLink.this.owner.putInt("/link/count-retrench", separatingRpt.cntRetrench, false, false);
                        AmnetLongLink.this.owner.linkage.report("first frame", separatingRpt.msFirst);
                    }
                    AmnetLongLink.this.owner.storage.putCommit();
                    if (!stateControl(link, skipFlush) && !AmnetLongLink.this.owner.flush()) {
                        AmnetLongLink.this.actLink = "2";
                        AmnetLongLink.this.reason = 3;
                        AmnetLongLink.this.murder(true, false);
                    }
                    AmnetLongLink.this.pullDictionary();
                } else if (link.getGroup() != AmnetLongLink.this.atrophied) {
                    AmnetLongLink.this.cancel(link);
                }
            }
        }
    }

    /**
     * Server asks for SSL now; failure reconnects with reason 8.
     */
    private class NoticeSecretEvent extends Event implements Runnable {
        public NoticeSecretEvent(Link link, long id) {
            super(link, id);
        }

        @Override
        public void run() {
            Link link = whose();
            if (identification() == link.identification()) {
                AmnetLongLink.this.owner.diagnoseInit(String.valueOf(link.getCid()), null);
                AmnetLongLink.this.owner.diagnoseUpdate("NoticeScretEvent");
                AmnetLongLink.this.owner.diagnoseFinal("amnet_event");
                if (link == AmnetLongLink.this.current) {
                    if (!link.protect()) {
                        AmnetLongLink.this.actLink = "2";
                        AmnetLongLink.this.reason = 8;
                        AmnetLongLink.this.murder(true, false);
                    }
                } else if (link.getGroup() != AmnetLongLink.this.atrophied) {
                    AmnetLongLink.this.cancel(link);
                }
            }
        }
    }

    /**
     * Acknowledgement for sent data, accepted from current or atrophied links.
     */
    private class NoticeAckEvent extends Event implements Runnable {
        private long seq;
        private long tmAck;

        public NoticeAckEvent(Link link, long id, long seq, long tmAck) {
            super(link, id);
            this.seq = seq;
            this.tmAck = tmAck;
        }

        @Override
        public void run() {
            Link link = whose();
            if (identification() == link.identification()) {
                AmnetLongLink.this.owner.diagnoseInit(String.valueOf(link.getCid()), null);
                AmnetLongLink.this.owner.diagnoseUpdate("NoticeAckEvent");
                AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(seq));
                AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(tmAck));
                AmnetLongLink.this.owner.diagnoseFinal("amnet_event");
                if (link != AmnetLongLink.this.current && link.getGroup() != AmnetLongLink.this.atrophied) {
                    AmnetLongLink.this.cancel(link);
                } else {
                    AmnetLongLink.this.owner.acknowledge(seq, tmAck, link);
                }
            }
        }
    }

    /**
     * Sizes and timings of a sent request. The compression type is kept per serial for the
     * response, and zstd traffic on the current link is timestamped for the zstd failure check in
     * stop().
     */
    private class NoticeSizeEvent extends Event implements Runnable {
        private long rcpt;
        private byte num;
        private int lenRaw;
        private int lenPkg;
        private int zipType;
        private double msPass;
        private double msSend;
        private long tmJTC;
        private long tmBSend;
        private long nsIO;
        private long nsCode;
        private boolean isMt;

        public NoticeSizeEvent(Link link, long id, long rcpt, byte num, long nsPass, long nsSend, int lenRaw, int lenPkg,
                int zipType, long tmJTC, long tmBSend, long nsIO, long nsCode, boolean isMt) {
            super(link, id);
            this.rcpt = rcpt;
            this.num = num;
            this.lenRaw = lenRaw;
            this.lenPkg = lenPkg;
            this.zipType = zipType;
            msPass = AmnetUtil.nsToMs(nsPass);
            msSend = AmnetUtil.nsToMs(nsSend);
            this.tmJTC = tmJTC;
            this.tmBSend = tmBSend;
            this.nsIO = nsIO;
            this.nsCode = nsCode;
            this.isMt = isMt;
        }

        @Override
        public void run() {
            Link lnk = whose();
            if (identification() == lnk.identification()) {
                String traceId = null;
                if (rcpt >= 0L) {
                    AmnetObj.Stamp stamp = AmnetLongLink.this.owner.fetch(rcpt);
                    if (stamp != null) {
                        traceId = stamp.traceid;
                    }
                }
                AmnetLongLink.this.owner.diagnoseInit(String.valueOf(lnk.getCid()), traceId);
                AmnetLongLink.this.owner.diagnoseUpdate("NoticeSizeEvent");
                AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(rcpt));
                AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(num));
                AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(lenRaw));
                AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(lenPkg));
                AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(msPass));
                AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(msSend));
                AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(tmJTC));
                AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(tmBSend));
                AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(nsIO));
                AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(nsCode));
                AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(zipType));
                AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(isMt));
                AmnetLongLink.this.owner.diagnoseFinal("amnet_event");
                if (lnk != AmnetLongLink.this.current && lnk.getGroup() != AmnetLongLink.this.atrophied) {
                    if (isMt) {
                        // 切回 owner 的处理线程再取消链接
                        AmnetLongLink.this.owner.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                AmnetLongLink.this.cancel(lnk);
                            }
                        });
                    } else {
                        AmnetLongLink.this.cancel(lnk);
                    }
                } else {
                    lnk.acknowledge(rcpt, zipType);
                    AmnetLongLink.this.owner.acknowledge(rcpt, num, msPass, msSend, lenRaw, lenPkg, zipType, tmJTC,
                            tmBSend, nsIO, nsCode);
                    if (lnk == AmnetLongLink.this.current && 4 == zipType) {
                        lnk.setStampLastZstd();
                    }
                }
            }
        }
    }

    /**
     * Heartbeat reply on the current link, fed to the fixed or intelligent logic; a failure
     * reconnects with reason 5.
     */
    private class NoticeRttEvent extends Event implements Runnable {
        private long rtt;

        public NoticeRttEvent(Link link, long id, long rtt) {
            super(link, id);
            this.rtt = rtt;
        }

        @Override
        public void run() {
            Link link = whose();
            if (identification() == link.identification()) {
                if (link == AmnetLongLink.this.current) {
                    double nsToMs = AmnetUtil.nsToMs(rtt);
                    AmnetLongLink.this.owner.linkage.report("heartbeat RTT", nsToMs);
                    AmnetLongLink.this.owner.diagnoseInit(String.valueOf(link.getCid()), null);
                    AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(nsToMs));
                    AmnetLongLink.this.owner.diagnoseFinal("amnet_hb_rsp");
                    if (AmnetLongLink.this.aptotic) {
                        if (!link.keepHeartbeat()) {
                            AmnetLongLink.this.actLink = "2";
                            AmnetLongLink.this.reason = 5;
                            AmnetLongLink.this.murder(true, false);
                        }
                    } else if (!link.upIntelligentHb(nsToMs)) {
                        AmnetLongLink.this.actLink = "2";
                        AmnetLongLink.this.reason = 5;
                        AmnetLongLink.this.murder(true, false);
                    }
                } else if (link.getGroup() != AmnetLongLink.this.atrophied) {
                    AmnetLongLink.this.cancel(link);
                }
            }
        }
    }

    /**
     * The Huawei keep-alive stopped; the current link falls back to its own heartbeat, and an
     * atrophied link only clears the flag.
     */
    private class NoticeHuaweiOffEvent extends Event implements Runnable {
        public NoticeHuaweiOffEvent(Link link, long id) {
            super(link, id);
        }

        @Override
        public void run() {
            Link link = whose();
            if (identification() == link.identification()) {
                AmnetLongLink.this.owner.diagnoseInit(String.valueOf(link.getCid()), null);
                AmnetLongLink.this.owner.diagnoseUpdate("NoticeHuaweiOffEvent");
                AmnetLongLink.this.owner.diagnoseFinal("amnet_event");
                if (link == AmnetLongLink.this.current) {
                    if (AmnetLongLink.this.sendable && AmnetLongLink.this.allowed && link.getHuawei()) {
                        AmnetLongLink.this.owner.record(2, "-AMNET-LINK", "The huawei-bastet loses effectiveness.");
                        link.putHuawei(false);
                        if (!AmnetLongLink.this.beatHeart()) {
                            AmnetLongLink.this.actLink = "2";
                            AmnetLongLink.this.reason = 10;
                            AmnetLongLink.this.murder(true, false);
                        }
                    }
                } else if (link.getGroup() == AmnetLongLink.this.atrophied) {
                    link.putHuawei(false);
                } else {
                    AmnetLongLink.this.cancel(link);
                }
            }
        }
    }

    /**
     * Huawei keep-alive available: on a ready current link the own heartbeat is closed and Huawei
     * opened; a failure reconnects with reason 10.
     */
    private class NoticeHuaweiOnEvent extends Event implements Runnable {
        public NoticeHuaweiOnEvent(Link link, long id) {
            super(link, id);
        }

        @Override
        public void run() {
            Link link = whose();
            if (identification() == link.identification()) {
                AmnetLongLink.this.owner.diagnoseInit(String.valueOf(link.getCid()), null);
                AmnetLongLink.this.owner.diagnoseUpdate("NoticeHuaweiOnEvent");
                AmnetLongLink.this.owner.diagnoseFinal("amnet_event");
                link.putHuawei(true);
                if (link == AmnetLongLink.this.current && AmnetLongLink.this.sendable && AmnetLongLink.this.allowed
                        && link.getHuawei()) {
                    AmnetLongLink.this.owner.record(1, "-AMNET-LINK", "The huawei-bastet is ready.");
                    // 关闭自有心跳, 改由 huawei-bastet 保活
                    if ((AmnetLongLink.this.aptotic ? !AmnetLongLink.this.current.closeHeartbeat()
                            : !AmnetLongLink.this.current.closeIntelligentHb())
                            || !AmnetLongLink.this.current.openHuawei()) {
                        AmnetLongLink.this.actLink = "2";
                        AmnetLongLink.this.reason = 10;
                        AmnetLongLink.this.murder(true, false);
                    }
                }
            }
        }
    }

    /**
     * The proxy tunnel is up, which counts as connected: the link leaves temporary and becomes
     * current or a candidate, exactly like a direct NoticeLinkedEvent.
     */
    private class NoticeProxyEvent extends Event implements Runnable {
        public NoticeProxyEvent(Link link, long id) {
            super(link, id);
        }

        @Override
        public void run() {
            Link link = whose();
            if (identification() == link.identification()) {
                AmnetLongLink.this.tmrFreqConn.end();
                if (link.getFc()) {
                    link.tmrFCLink.end();
                }
                AmnetLongLink.this.owner.diagnoseInit(String.valueOf(link.getCid()), null);
                AmnetLongLink.this.owner.diagnoseUpdate("NoticeProxyEvent");
                AmnetLongLink.this.owner.diagnoseFinal("amnet_event");
                double nsToMs = AmnetUtil.nsToMs(Client.timestamp() - link.getTcpStamp());
                AmnetLongLink.this.owner.linkage.report("JVM TCP connect", nsToMs);
                AmnetLongLink.remove(link);
                if (AmnetLongLink.this.current == null) {
                    AmnetLongLink.this.dominate(link);
                    AmnetLongLink.this.tmrLink.end();
                    if (!AmnetLongLink.this.flush()) {
                        AmnetLongLink.this.actLink = "2";
                        AmnetLongLink.this.reason = 3;
                        AmnetLongLink.this.murder(true, false);
                    }
                } else {
                    AmnetLongLink.this.candidate = AmnetLongLink.this.append(AmnetLongLink.this.candidate, link);
                    if (AmnetLongLink.this.useNewLink(link)) {
                        AmnetLongLink.this.actLink = "2";
                        AmnetLongLink.this.murder(true, true);
                    }
                }
            }
        }
    }

    private class ErrorShutdownEvent extends ErrExEvent {
        public ErrorShutdownEvent(Link link, long id, String text) {
            super(link, id, text, 9, "-AMNET-ERR-SSL-EXIT");
        }
    }

    /**
     * SSL I/O failure: error 8, the SSL mode moves on (safety), and the current link is rebuilt if
     * still needed.
     */
    private class ErrorIoEvent extends ErrEvent implements Runnable {
        public ErrorIoEvent(Link link, long id, String text) {
            super(link, id, text);
        }

        @Override
        public void run() {
            Link link = whose();
            if (identification() == link.identification()) {
                String info = information();
                AmnetLongLink.this.owner.diagnoseInit(String.valueOf(link.getCid()), null);
                AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(8));
                AmnetLongLink.this.owner.diagnoseUpdate(info);
                AmnetLongLink.this.owner.diagnoseFinal("amnet_link_error");
                AmnetLongLink.this.reason = 8;
                if (link == AmnetLongLink.this.current) {
                    AmnetLongLink.this.owner.record(3, "-AMNET-ERR-SSL-IO", info);
                    AmnetLongLink.this.panic(link, 8, info);
                    AmnetLongLink.this.safety();
                    AmnetLongLink.this.actLink = "3";
                    AmnetLongLink.this.murder(AmnetLongLink.this.necessary(), false);
                } else if (link.getGroup() == AmnetLongLink.this.atrophied) {
                    AmnetLongLink.this.erase(link);
                } else {
                    AmnetLongLink.this.cancel(link);
                }
            }
        }
    }

    /**
     * Handshake failure: the saved session ticket is cleared so the next attempt starts fresh, the
     * certificate message is added to the report, and the SSL mode moves on.
     */
    private class ErrorHandshakeEvent extends ErrEvent implements Runnable {
        private String _certMsg;

        public ErrorHandshakeEvent(Link link, long id, String text, String certMsg) {
            super(link, id, text);
            _certMsg = certMsg;
        }

        @Override
        public void run() {
            Link link = whose();
            if (identification() == link.identification()) {
                String info = information();
                AmnetLongLink.this.owner.diagnoseInit(String.valueOf(link.getCid()), null);
                AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(7));
                AmnetLongLink.this.owner.diagnoseUpdate(info);
                AmnetLongLink.this.owner.diagnoseFinal("amnet_ssl_failed");
                AmnetLongLink.this.reason = 8;
                if (link == AmnetLongLink.this.current) {
                    // 握手失败时清除已缓存的会话
                    AmnetLongLink.this.owner.putByte(AmnetLongLink.this.keySession(), null, false, true);
                    AmnetLongLink.this.owner.record(3, "-AMNET-ERR-SSL-INIT", info);
                    AmnetLongLink.this.panic(link, 7, info);
                    link.getSeparatingRpt().extMsg = _certMsg;
                    AmnetLongLink.this.safety();
                    AmnetLongLink.this.actLink = "3";
                    AmnetLongLink.this.murder(AmnetLongLink.this.necessary(), false);
                } else if (link.getGroup() == AmnetLongLink.this.atrophied) {
                    AmnetLongLink.this.erase(link);
                } else {
                    AmnetLongLink.this.cancel(link);
                }
            }
        }
    }

    /**
     * The SSL session was shut down: current is rebuilt if needed, others are erased or cancelled.
     */
    private class NoticeShutdownEvent extends Event implements Runnable {
        public NoticeShutdownEvent(Link link, long id) {
            super(link, id);
        }

        @Override
        public void run() {
            Link link = whose();
            if (identification() == link.identification()) {
                AmnetLongLink.this.owner.diagnoseInit(String.valueOf(link.getCid()), null);
                AmnetLongLink.this.owner.diagnoseUpdate("NoticeShutdownEvent");
                AmnetLongLink.this.owner.diagnoseFinal("amnet_event");
                AmnetLongLink.this.reason = 3;
                if (link == AmnetLongLink.this.current) {
                    AmnetLongLink.this.actLink = "2";
                    AmnetLongLink.this.murder(AmnetLongLink.this.necessary(), false);
                } else if (link.getGroup() == AmnetLongLink.this.atrophied) {
                    AmnetLongLink.this.erase(link);
                } else {
                    AmnetLongLink.this.cancel(link);
                }
            }
        }
    }

    private LinkTmr tmrLink;
    private FreqConnTmr tmrFreqConn;
    private Link current;
    private Link[] atrophied;
    private Link[] candidate;
    private long stampAct;
    private boolean aptotic;
    private int reason;
    private String actLink;
    private AmnetObj owner;

    /**
     * Native memory error: error 5 with a placeholder text when none was passed.
     */
    private class ErrorMemoryEvent extends ErrEvent implements Runnable {
        public ErrorMemoryEvent(Link conn, long stamp, String info) {
            super(conn, stamp, info);
        }

        @Override
        public void run() {
            Link conn = whose();
            if (identification() == conn.identification()) {
                final String info = information();

                String infErr = (info != null) ? info : "(the native layer fails to pass information)";
                int codeErr = 5;

                owner.diagnoseInit(String.valueOf(conn.getCid()), null);
                owner.diagnoseUpdate(String.valueOf(codeErr));
                owner.diagnoseUpdate(infErr);
                owner.diagnoseFinal("amnet_link_error");

                reason = 10;
                if (conn == current) {
                    owner.record(3, "-AMNET-ERR-MEM", infErr);
                    panic(conn, codeErr, infErr);
                    actLink = "2";
                    murder(necessary(), false);
                } else if (conn.getGroup() == atrophied) {
                    erase(conn);
                } else {
                    cancel(conn);
                }
            }
        }
    }

    private class ErrorSystemEvent extends ErrNoExEvent {
        public ErrorSystemEvent(Link conn, long stamp, int err, String info) {
            super(conn, stamp, err, info, 4, "-AMNET-ERR-SYS");
        }
    }

    private class ErrorLinkEvent extends ErrNoExEvent {
        public ErrorLinkEvent(Link conn, long stamp, int err, String info) {
            super(conn, stamp, err, info, 6, "-AMNET-ERR-LNK");
        }
    }

    private class ErrorSendEvent extends ErrNoExEvent {
        public ErrorSendEvent(Link conn, long stamp, int err, String info) {
            super(conn, stamp, err, info, 3, "-AMNET-ERR-SND");
        }
    }

    private class ErrorReceiveEvent extends ErrNoExEvent {
        public ErrorReceiveEvent(Link conn, long stamp, int err, String info) {
            super(conn, stamp, err, info, 2, "-AMNET-ERR-RCV");
        }
    }

    private class ErrorAddressEvent extends ErrNoEvent implements Runnable {
        private int err;

        public ErrorAddressEvent(Link conn, long stamp, int err, String info) {
            super(conn, stamp, err, info);
            this.err = err;
        }

        @Override
        public void run() {
            Link conn = whose();
            if (identification() == conn.identification()) {
                final String info = information();

                owner.diagnoseInit(String.valueOf(conn.getCid()), null);
                owner.diagnoseUpdate(String.valueOf(err));
                owner.diagnoseUpdate(info);
                owner.diagnoseFinal("amnet_dns_failed");

                reason = 3;
                String key = "-AMNET-ERR-DNS";
                owner.record(3, key, info);
                panic(conn, 1, info);
                cancel(conn);
            }
        }
    }

    /**
     * Prefixes the native error number to the text, e.g. "104 - reset".
     */
    private class ErrNoExEvent extends ErrExEvent {
        public ErrNoExEvent(Link conn, long stamp, int err, String info,
                            int code, String key) {
            super(conn, stamp, err + " - " + info, code, key);
        }
    }

    private static class ErrNoEvent extends ErrEvent {
        public ErrNoEvent(Link conn, long stamp, int err, String info) {
            super(conn, stamp, err + " - " + info);
        }
    }

    /**
     * Common error handling: codes 10 and 11 set reason 11, others 3; current is rebuilt when
     * still needed, an atrophied link is erased, any other link is cancelled.
     */
    private class ErrExEvent extends ErrEvent implements Runnable {
        private int code;
        private String key;

        public ErrExEvent(Link conn, long stamp, String info, int code, String key) {
            super(conn, stamp, info);
            this.code = code;
            this.key = key;
        }

        @Override
        public void run() {
            Link conn = whose();
            if (identification() == conn.identification()) {
                final String info = information();

                owner.diagnoseInit(String.valueOf(conn.getCid()), null);
                owner.diagnoseUpdate(String.valueOf(code));
                owner.diagnoseUpdate(info);
                owner.diagnoseFinal("amnet_link_error");

                if (11 == code || 10 == code) {
                    reason = 11;
                } else {
                    reason = 3;
                }
                if (conn == current) {
                    owner.record(3, key, info);
                    panic(conn, code, info);
                    actLink = "3";
                    murder(necessary(), false);
                } else if (conn.getGroup() == atrophied) {
                    erase(conn);
                } else {
                    cancel(conn);
                }
            }
        }
    }

    private static class ErrEvent extends Event {
        private String text;

        public ErrEvent(Link conn, long stamp, String info) {
            super(conn, stamp);
            text = info;
        }

        public final String information() {
            return text;
        }
    }

    /**
     * DNS resolution time for the link's connect report.
     */
    private class NoticeAddrEvent extends Event implements Runnable {
        private long stamp;
        private String ip;
        private String port;

        public NoticeAddrEvent(Link conn, long stamp, long ts, String ip, String port) {
            super(conn, stamp);
            this.stamp = ts;
            this.ip = ip;
            this.port = port;
        }

        @Override
        public void run() {
            Link conn = whose();
            if (identification() == conn.identification()) {
                owner.diagnoseInit(String.valueOf(conn.getCid()), null);
                owner.diagnoseUpdate(String.valueOf(AmnetUtil.nsToMs(stamp)));
                owner.diagnoseUpdate(ip);
                owner.diagnoseUpdate(port);
                owner.diagnoseFinal("amnet_dns");

                Linkage.Touching rpt = conn.getTouchingRpt();
                conn.getTouchingRpt().msDns = AmnetUtil.nsToMs(stamp);
                owner.linkage.report("DNS", rpt.msDns);
            }
        }
    }

    /**
     * TCP connected. The report gets addresses and times, and frequent-connect timers stop. A
     * direct link leaves temporary and either becomes current (flushed at once) or a candidate
     * that may replace current. A proxy link asks the proxy to reach the peer and waits for
     * NoticeProxyEvent.
     */
    private class NoticeLinkedEvent extends Event implements Runnable {
        private long stamp;
        private String ipLcl;
        private String ipRmt;
        private String portLcl;
        private String portRmt;
        private int fd;

        public NoticeLinkedEvent(Link conn, long stamp, long ts, String ipLcl, String ipRmt,
                                 String portLcl, String portRmt, int fd) {
            super(conn, stamp);
            this.ipLcl = ipLcl;
            this.ipRmt = ipRmt;
            this.portLcl = portLcl;
            this.portRmt = portRmt;
            this.stamp = ts;
            this.fd = fd;
        }

        @Override
        public void run() {
            Link conn = whose();
            if (identification() == conn.identification()) {
                conn.setFd(fd);

                Linkage.Touching rpt = conn.getTouchingRpt();
                rpt.msTcp = AmnetUtil.nsToMs(stamp);
                rpt.ipLocal = ipLcl;
                rpt.ipRemote = ipRmt;
                rpt.portLocal = portLcl;
                rpt.portRemote = portRmt;
                rpt.network = network();
                rpt.netname = owner.network.nameOfNet();
                owner.linkage.report("native TCP connect", rpt.msTcp);

                owner.diagnoseInit(String.valueOf(conn.getCid()), null);
                owner.diagnoseUpdate("NoticeLinkedEvent");
                owner.diagnoseUpdate(ipLcl + ":" + portLcl);
                owner.diagnoseUpdate(ipRmt + ":" + portRmt);
                owner.diagnoseUpdate(String.valueOf(rpt.msTcp));
                owner.diagnoseUpdate("fc=" + conn.getFc());
                owner.diagnoseUpdate("socket fd=" + fd);
                owner.diagnoseFinal("amnet_event");

                conn.putLnkStamp(Client.timestamp());
                conn.putNettype();
                conn.putNetname();
                tmrFreqConn.end();
                conn.tmrFCLink.end();

                Configuration.Address peer = conn.getPeer();
                if (peer == null) {
                    double msJvm = AmnetUtil.nsToMs(Client.timestamp() - conn.getTcpStamp());
                    owner.linkage.report("JVM TCP connect", msJvm);

                    remove(conn);

                    rpt.ipServer = ipRmt;
                    rpt.portServer = portRmt;

                    if (null == current) {
                        dominate(conn);
                        tmrLink.end();
                        if (!flush()) {
                            actLink = "2";
                            murder(true, false);
                        }
                    } else {
                        candidate = append(candidate, conn);
                        if (useNewLink(conn)) {
                            actLink = "2";
                            murder(true, true);
                        }
                    }
                } else {
                    // Linked through a proxy: the server address is the configured peer.
                    rpt.proxy = true;
                    rpt.ipServer = peer.ip;
                    rpt.portServer = String.valueOf(peer.port);
                    if (!conn.useProxy(rpt.ipServer + ":" + rpt.portServer)) {
                        cancel(conn);
                    }
                }
            }
        }
    }

    /**
     * Traffic on current or an atrophied link: stampAct is refreshed, the saved lifetime is
     * updated at most every 5 s, and the current link's heartbeat timers restart.
     */
    private class NoticeActivityEvent extends Event implements Runnable {
        public NoticeActivityEvent(Link conn, long stamp) {
            super(conn, stamp);
        }

        @Override
        public void run() {
            Link conn = whose();
            if (identification() == conn.identification()) {
                owner.diagnoseInit(String.valueOf(conn.getCid()), null);
                owner.diagnoseUpdate("NoticeActivityEvent");
                owner.diagnoseFinal("amnet_event");
                if (conn == current || conn.getGroup() == atrophied) {
                    stampAct = Client.timestamp();

                    String guid = "/link";
                    if (conn.getGroup() == atrophied) {
                        guid = "/link/" + pick(conn);
                    }
                    long now = System.currentTimeMillis();
                    long range = 5 * 1000;
                    if ((now - conn.getStampLastAct()) > range) {
                        conn.setStampLastAct(now);
                        owner.putBig(guid + "/ns-life", stampAct - conn.getLnkStamp(), false, true);
                    }
                    if (conn == current) {
                        if (aptotic) {
                            if (!conn.delayHeartbeat()) {
                                actLink = "2";
                                reason = 5;
                                murder(true, false);
                            }
                        } else if (!conn.delayIntelligentHb()) {
                            actLink = "2";
                            reason = 5;
                            murder(true, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * The server dropped the link: scatter makes the next background reconnect wait a random time,
     * and an intelligent-heartbeat failure is counted before the link is torn down.
     */
    private class NoticeBrokenEvent extends Event implements Runnable {
        public NoticeBrokenEvent(Link conn, long stamp) {
            super(conn, stamp);
        }

        @Override
        public void run() {
            Link conn = whose();
            if (identification() == conn.identification()) {
                owner.diagnoseInit(String.valueOf(conn.getCid()), null);
                owner.diagnoseUpdate("The remote drops the link.");
                owner.diagnoseFinal("amnet_conn_close");

                reason = 4;
                if (conn == current) {
                    setScatter(true);

                    boolean validHb = true;
                    panic(conn, 6, "The remote drops the link.");
                    if (!aptotic && !conn.downIntelligentHb()) {
                        validHb = false;
                        actLink = "2";
                        murder(true, false);
                    }
                    if (validHb) {
                        actLink = "3";
                        murder(necessary(), false);
                    }
                } else if (conn.getGroup() == atrophied) {
                    erase(conn);
                } else {
                    cancel(conn);
                }
            }
        }
    }

    /**
     * SSL handshake done. For current the session ticket and MTLS cache are saved, connect timers
     * stop and the state becomes 4. Handshake time and 0-RTT flag go into the link's record.
     */
    private class NoticeHandshakedEvent extends Event implements Runnable {
        private long stamp;
        private boolean rtt0;
        private byte[] session;
        private byte[] cache;

        public NoticeHandshakedEvent(Link conn, long stamp, long ts, boolean rtt0,
                                     byte[] psession, byte[] pcache) {
            super(conn, stamp);
            this.session = psession;
            this.cache = pcache;
            this.stamp = ts;
            this.rtt0 = rtt0;
        }

        @Override
        public void run() {
            Link conn = whose();
            if (identification() == conn.identification()) {
                conn.tmrFCLink.end();
                if (conn == current || conn.getGroup() == atrophied) {
                    long nsJvm = Client.timestamp();

                    String guid = "/link";
                    if (conn == current) {
                        if (null != session) {
                            owner.record(1, "-AMNET-SSL", "The session ticket will be saved.");
                            owner.putByte(keySession(), session, false, false);
                        }
                        if (null != cache) {
                            owner.record(1, "-AMNET-SSL", "The MTLS cache will be saved.");
                            owner.putByte("/mtls-cache", cache, true, false);
                        }
                        tmrLink.end();
                        tmrFreqConn.end();

                        change(4);
                    } else {
                        int idx = pick(conn);
                        guid = "/link/" + idx;
                    }
                    Linkage.Separating rpt = conn.getSeparatingRpt();
                    rpt.msSsl = AmnetUtil.nsToMs(stamp);
                    rpt.fast = rtt0;
                    owner.putStr(guid + "/ms-ssl", String.valueOf(rpt.msSsl), false, false);
                    owner.putInt(guid + "/ssl-fast", (rpt.fast) ? 1 : 0, false, false);
                    owner.putInt(guid + "/yes-ssl", 1, false, false);
                    owner.storage.putCommit();

                    if (conn == current) {
                        double msJvm = AmnetUtil.nsToMs(nsJvm - conn.getSslStamp());
                        owner.linkage.report("native SSL handshake", rpt.msSsl);
                        owner.linkage.report("JVM SSL handshake", msJvm);
                        owner.linkage.report("0-RTT", rtt0 ? 0.0 : 1.0);

                        owner.record(1, "-AMNET-LINK",
                                "The native SSL handshaking takes " + rpt.msSsl
                                        + " ms. The JAVA SSL handshaking takes " + msJvm + " ms.");

                        owner.diagnoseInit(String.valueOf(conn.getCid()), null);
                        owner.diagnoseUpdate(String.valueOf(rpt.msSsl));
                        owner.diagnoseUpdate(String.valueOf(msJvm));
                        owner.diagnoseUpdate(String.valueOf(rpt.fast));
                        owner.diagnoseUpdate(String.valueOf(rpt.ticket));
                        owner.diagnoseFinal("amnet_ssl_success");
                    }
                } else {
                    cancel(conn);
                }
            }
        }
    }

    private static class Event extends AmnetObj.Event {
        private Link connection;

        public Event(Link connection, long stamp) {
            super(stamp);
            this.connection = connection;
        }

        public final Link whose() {
            return connection;
        }
    }

    /**
     * Timer base: a failed start is reported as error 5 (memory) or 4 (system) on the given link,
     * or only logged when no link is given.
     */
    private abstract class Timer extends AmnetObj.Timer {
        public Timer(String name) {
            super(name);
        }

        public boolean begin(long duration, Link conn) {
            boolean ok;
            if (!doBegin(duration)) {
                String info = "Can not open the " + self + "-timer.";
                if (conn == null) {
                    String detail = info + (errMem ? " (memory)" : " (system)");
                    owner.record(3, "-AMNET-TMR", detail);
                } else {
                    int codeErr = errMem ? 5 : 4;
                    panic(conn, codeErr, info);
                }
                ok = false;
            } else {
                owner.record(0, "-AMNET-TMR", "The " + self + "-timer is started. (" + duration + "ms)");
                ok = true;
            }
            return ok;
        }

        /**
         * A failed stop is only logged.
         */
        public void end() {
            if (doEnd()) {
                owner.record(0, "-AMNET-TMR", "The " + self + "-timer is stopped.");
            } else {
                String info = "Can not close the " + self + "-timer.";
                if (errMem) {
                    info = info + " (memory)";
                }
                String detail = errSys ? info + " (system)" : info;
                owner.record(2, "-AMNET-TMR", detail);
            }
        }
    }

    private static class StatusRspMsg {
        public long tmRes = 0L;
        public long msRsp = -1L;
        public long msCfg = 0L;
        public boolean timeout = false;
    }

    private static class IntelligentHb {
        public Configuration.IntelligentHb cfgHb = new Configuration.IntelligentHb();
        public int nKeep = -1;
        public int nFail = 0;
        public int using = -1;
        public int trying = 0;
        public long stamp = -cfgHb.timeInvalid;
    }
}
