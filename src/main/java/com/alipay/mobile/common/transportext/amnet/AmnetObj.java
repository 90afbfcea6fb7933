/*
 * Sends application data over a long link, with an optional short link beside it, and tracks each
 * package until the peer confirms it or it times out. post() wraps each send in a Data record that
 * sits in one queue by state: pending (not yet handed to the long link), importance or commoner
 * (sent and awaiting confirmation), confirming (sent before the sequence was confirmed), and
 * peculiar (report messages). Per-receipt Stamp timing records live in account, and the data
 * sequence counter is persisted as big-endian bytes through storage. Each Data owns a timer whose
 * expiry is posted as a DataTmrEvent through the registered Mercury handler, so queue changes
 * happen on that handler's thread. activate() must run before sending; the register() methods
 * replace the default no-op collaborators. It also keeps a list of zstd dictionaries with use
 * counts.
 */
package com.alipay.mobile.common.transportext.amnet;

import android.text.TextUtils;

import com.alipay.mobile.common.amnetcore.AmnetSwitchManager;
import com.alipay.mobile.common.amnetcore.DftAmnetSwitchManager;
import com.alipay.mobile.common.transportext.mnet.Client;
import com.alipay.mobile.common.transportext.mnet.Plan;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class AmnetObj
{
	/**
	 * One outgoing package plus its own timer. While cfrm is false the timer is a send deadline in
	 * pending; once sent and tracked, cfrm is true and the timer is the resend or confirmation
	 * deadline. It is an inner class so the timer callback can reach handler and the queues.
	 */
	public class Data extends Timer
	{
		public byte[] body;
		public boolean cfrm;
		public byte channel;
		public String fwdip;
		public Map<String, String> header;
		public boolean important;
		public boolean nearing;
		/**
		 * Debug number taken from curNo in post; erase matches on it when called with receipt
		 * false.
		 */
		public long number;
		/**
		 * Handler object returned by the long link when the package was sent; acknowledge compares
		 * it by identity.
		 */
		public Object obj;
		public Map<String, String> params;
		/**
		 * Negative means the caller wants no notification and no Stamp exists for this package.
		 */
		public long receipt;

		public boolean secret;
		/**
		 * -1 means no number was assigned yet (sequence not resendable), 0 means unordered
		 * unimportant data, and positive values come from curSeq.
		 */
		public long sequence;
		/**
		 * Client.timestamp() at send time; acknowledge subtracts it from the confirmation time to
		 * get the round trip.
		 */
		public long stamp;
		public boolean shortcut = false;
		public boolean nolong = false;
		public String traceid;
		public boolean retried = false;
		public boolean supportZstd = false;

		public Data()
		{
			super("data-package");
		}

		/**
		 * Work is posted to the handler rather than done here, so the queues are touched only from
		 * the handler's thread; the handle lets the event detect a stale firing.
		 */
		@Override
		protected void asyncTimeOut(long handle) {
			// Socket Data sending timeout process
			handler.post(new DataTmrEvent(handle, this));
		}

		/**
		 * A failed open is only logged; the package then stays in its queue without a deadline.
		 */
		public void begin(long msDur)
		{
			if (doBegin(msDur))
				record(0, TAG_TMR, "The " + self + "-timer is started. (" + msDur + "ms)");
			else
				record(2, TAG_TMR, "Can not open the " + self + "-timer. " + (errMem ? " (memory)" : " (system)"));
		}

		public void end()
		{
			// After a failed doEnd both flags may be set, because the retries can fail for
			// different reasons.
			if (doEnd())
				record(0, TAG_TMR, "The " + self + "-timer is stopped.");
			else
			{
				String detail = "Can not close the " + self + "-timer.";
				detail += (errMem ? " (memory)" : "");
				detail += (errSys ? " (system)" : "");
				record(2, TAG_TMR, detail);
			}
		}
	}

	/**
	 * Carries a timer firing back to the handler thread, together with the Data it belongs to.
	 */
	private class DataTmrEvent extends Event implements Runnable 
	{
		private Data data;

		public DataTmrEvent(long handle, Data data)
		{
			super(handle);
			this.data = data;
		}

		public void run()
		{
			// The event is acted on only if its handle still matches the Data's current
			// identification; a firing that no longer matches is ignored.
			if (identification() == this.data.identification())
			{
				// Sent but not confirmed in time: the resend interval and its type come from the
				// long-link config for the handler that sent it, and the type is saved as qoeCur
				// on the Stamp.
				if (this.data.cfrm)
				{
					final int[] resendType = new int[]{0};
					int reSendTime = lnkLong.getResendCfg(this.data.obj, resendType);
					if(this.data.receipt >= 0) {
						Stamp stamp = account.get(this.data.receipt);
						if(stamp != null) {
							stamp.qoeCur = resendType[0];
						}
					}
					record(2, TAG_TMR_DAT, "A data-package(No." + this.data.sequence + ") can not be confirmed in time. (" + reSendTime + "s)");

					// Important data restarts its timer and stays in importance to be retried;
					// other data is dropped from commoner and not resent.
					if (this.data.important)
						this.data.begin(AmnetUtil.sToMs(reSendTime));
					else
					{
						this.data.end();
						commoner.remove(this.data);
					}

					// Every confirmation timeout asks the long link to retry, whether or not the
					// package is kept.
					lnkLong.retry();
				}
				else
				{
					// Never handed to the link within the pending window: the package leaves
					// pending and its header and body go back to the channel that registered for
					// its channel byte.
					record(2, TAG_TMR_DAT, "A data-package can not be sent in time." + "receipt=" + this.data.receipt+", seq=" + this.data.sequence);
					pending.remove(this.data);
					this.data.end();

                    // Tell callback to recycle data 
					Channel channel = service.get(this.data.channel);
					if(channel != null){
						channel.recycle(this.data.header, this.data.body);  
					}
				}
			}
		}
	}

	/**
	 * Discards every runnable, so timer events and storage callbacks are lost until
	 * register(Mercury) installs a real handler.
	 */
	private class DftMercury implements Mercury
	{
		@Override
		public void post(Runnable run)
		{
		}
	}

	/**
	 * Discards every log line until register(Notepad) installs a real sink.
	 */
	private static class DftNotepad implements Notepad
	{
		@Override
		public void print(String lev, String tag, String content)
		{
		}
	}

	/**
	 * Wraps the Plan open and close calls, turning their error codes into the errMem and errSys
	 * flags read by the log messages.
	 */
	public abstract static class Timer extends Plan
	{
		protected boolean errMem;
		protected boolean errSys;
		protected String self;

		protected Timer(String s)
		{
			this.self = s;
		}

		/**
		 * open returns 0 on success; 3 sets errMem and any other nonzero code sets errSys. Both
		 * flags are cleared first, so they describe only this call.
		 */
		protected boolean doBegin(long msDur)
		{
			boolean yes = false;
			int error = open(msDur, false);

			errMem = false;
			errSys = false;
			if (error != 0)
			{
				if (error == 3)
					errMem = true;
				else
					errSys = true;
			}
			else
				yes = true;

			return yes;
		}

		/**
		 * Calls close up to 100 times and stops at the first 0. Flags from earlier failed attempts
		 * are not cleared, so a run of 3, then 5, then 0 returns true with both flags set.
		 */
		protected boolean doEnd()
		{
			boolean yes = true;
			int duration = 100;

			errMem = false;
			errSys = false;
			for ( ; duration != 0; --duration)
			{
				int error = close();

				if (error != 0)
				{
					if (error == 3)
						errMem = true;
					else
						errSys = true;

					yes = false;
				}
				else
				{
					yes = true;
					break;
				}
			}

			return yes;
		}
	}

	/**
	 * Fallback callbacks used until register(Linkage): state changes, panics, gifts and reports
	 * are only logged, network() returns null, the alarm-timer calls return false, and the rest do
	 * nothing.
	 */
	private class DftLinkage implements Linkage
	{
		@Override
		public boolean cancelAlarmTimer(int id)
		{
			return false;
		}

		@Override
		public void change(int state)
		{
			String detail;

			// States 0 to 5 map to fixed names; any other value is logged as UNKNOWN.
			switch (state)
			{
			case 0:
				detail = "The link-state is changed to " + "TCP-BROKEN.";
				break;
			case 1:
				detail = "The link-state is changed to " + "TCP-LINKING.";
				break;
			case 2:
				detail = "The link-state is changed to " + "TCP-CONNECTED.";
				break;
			case 3:
				detail = "The link-state is changed to " + "SSL-HANDSHAKING.";
				break;
			case 4:
				detail = "The link-state is changed to " + "SSL-ESTABLISHED.";
				break;
			case 5:
				detail = "The link-state is changed to " + "SSL-SHUTTING.";
				break;
			default:
				detail = "The link-state is changed to " + "UNKNOWN.";
				break;
			}
			record(1, "-AMNET-STATE", detail);
		}

		@Override
		public void collect(Map<Byte, Map<String, String>> cfd)
		{
		}

		@Override
		public void command(List<Linkage.Cmd> cmds)
		{
		}

		@Override
		public void command(byte[] crl)
		{
		}

		@Override
		public void establish()
		{
			record(1, TAG_LINK, "The initialization is finished.");
		}

		@Override
		public void eventTracking(String event, String ver, Map<String, String> params)
		{
		}

		@Override
		public void gather(Map<Byte, byte[]> result)
		{
		}

		@Override
		public void gift(String key, String value)
		{
			String detail;

			detail = "\"" + key + "\": " + value;
			record(1, "-AMNET-GIFT", detail);
		}

		@Override
		public void initRsp(Initialization.RspInit rsp)
		{
		}

		@Override
		public void keep(Touching st, Keeping[] kps, int cnt)
		{
		}

		@Override
		public String[] network()
		{
			return null;
		}

		@Override
		public void panic(int situ, String error)
		{
			String fault;

			// The situation code picks the log tag; -1 is TIME-OUT and unmapped codes become
			// ERROR_ followed by the number, logged at level 3.
			switch (situ)
			{
			case 1:
				fault = "-AMNET-PANIC" + "DNS";
				break;
			case 2:
				fault = "-AMNET-PANIC" + "RECEIVE";
				break;
			case 3:
				fault = "-AMNET-PANIC" + "SEND";
				break;
			case 4:
				fault = "-AMNET-PANIC" + "SYSTEM";
				break;
			case 5:
				fault = "-AMNET-PANIC" + "MEMORY";
				break;
			case 6:
				fault = "-AMNET-PANIC" + "SOCKET";
				break;
			case 7:
				fault = "-AMNET-PANIC" + "SSL-HANDSHAKE";
				break;
			case 8:
				fault = "-AMNET-PANIC" + "SSL-IO";
				break;
			case 9:
				fault = "-AMNET-PANIC" + "SSL-SHUTDOWN";
				break;
			case 10:
				fault = "-AMNET-PANIC" + "HTTP";
				break;
			case 11:
				fault = "-AMNET-PANIC" + "MMTP";
				break;
			case -1:
				fault = "-AMNET-PANIC" + "TIME-OUT";
				break;
			default:
				fault = "-AMNET-PANIC" + "ERROR_" + situ;
				break;
			}
			record(3, fault, error);
		}

		@Override
		public void reactivate()
		{
			record(1, "-AMNET-UPPER-LAYER-SESSION", "The upper-layer session needs to be reactivated.");
		}

		@Override
		public void report(String key, double ms)
		{
			String detail;

			detail = "\"" + key + "\": " + ms;
			record(1, "-AMNET-REPORT", detail);
		}

		@Override
		public void reportPerfinfo(Map<String, String> result)
		{
		}

		@Override
		public void resendSessionid()
		{
			record(1, "-AMNET-RESENDSESSIONID", "link needs resend sessionid");
		}

		@Override
		public void restrict(int situ, String error)
		{
		}

		@Override
		public void retrench(Touching st)
		{
		}

		@Override
		public void separate(Touching st, Separating sps)
		{
		}

		@Override
		public void sorry(long receipt, int error, String detailInfo, Map<String, String> params)
		{
		}

		@Override
		public boolean startAlarmTimer(int interval, long start)
		{
			return false;
		}

		@Override
		public void touch(Touching st)
		{
		}
	}

	/**
	 * Holds the timer handle captured when an event is created, so it can later be compared with
	 * the Data's identification.
	 */
	static class Event
	{
		private long handle;

		public Event(long hd)
		{
			this.handle = hd;
		}

		public final long identification()
		{
			return this.handle;
		}
	}

	/**
	 * Timing and status record for one receipt, kept in account from post until alert removes it.
	 * The ms fields stay NaN until measured, and qoeCur stays -1 until a resend type is known.
	 */
	static class Stamp
	{
		public double msCnfm = Double.NaN;
		public double msIO = Double.NaN;
		public double msCode = Double.NaN;
		public double msPass = Double.NaN;
		public double msSend = Double.NaN;
		public long sequence;
		public int zipType = 0;
		public long tmSend;
		public long tmCall;
		public long tmPost;
		public long tmAmnet;
		public boolean retried = false;
		public boolean useShort = false;
		public int shortCnt = 0;		
		public long tmJTN;
		public long tmBSend;
		public long tmBPost;
		public long tmQuene;
		public long tmStorage;
		public String traceid = null;
		public String targetHostShort = "";
		public int qoeCur = -1;
	}

	/**
	 * Event names passed to diagnoseFinal as the key of the amnetDiagnose tracking event.
	 */
	static final String AMNET_ALT = "amnet_alter";
	static final String AMNET_COMPENSATE_REQ = "amnet_compensate_req";
	static final String AMNET_INIT_REQ = "amnet_init_req";
	static final String AMNET_INIT_RSP = "amnet_init_rsp";

	static final String AMNET_HB_REQ = "amnet_hb_req";
	static final String AMNET_HB_RSP = "amnet_hb_rsp";

	static final String AMNET_START = "amnet_start";
	static final String AMNET_STOP = "amnet_stop";

	static final String AMNET_CONNECTING = "amnet_connecting";
	static final String AMNET_DNS = "amnet_dns";
	static final String AMNET_DNS_FAILED = "amnet_dns_failed";
	static final String AMNET_CONN_OK = "amnet_conn_ok";
	static final String AMNET_CONN_FAILED = "amnet_conn_failed";
	static final String AMNET_CONN_CLOSE = "amnet_conn_close";
	static final String AMNET_SSL_START = "amnet_ssl_start";
	static final String AMNET_SSL_SUCCESS = "amnet_ssl_success";
	static final String AMNET_SSL_FAILED = "amnet_ssl_failed";

	static final String AMNET_REPORT_UP = "amnet_report_up";
	static final String AMNET_DATA_AC = "amnet_data_accept";
	static final String AMNET_DATA_UP = "amnet_data_up";
	static final String AMNET_DATA_DOWN = "amnet_data_down";
	static final String AMNET_SUPPLEMENT = "amnet_supplement";
	static final String AMNET_GIVE_UP = "amnet_give_up";

	static final String AMNET_EVENT = "amnet_event";

	static final String AMNET_LINK_ERROR = "amnet_link_error";

	static final String SHORTCUT_EVENT = "amnet_shortcut_event";
	static final String SHORTCUT_DATA_AC = "amnet_shortcut_data_accept";
	static final String SHORTCUT_DATA_UP = "amnet_shortcut_data_up";
	static final String SHORTCUT_DATA_DOWN = "amnet_shortcut_data_down";
	static final String SHORTCUT_CONN_FAIL = "amnet_shortcut_conn_failed";
	static final String SHORTCUT_CONN_CLOSE = "amnet_shortcut_conn_close";

	/**
	 * Used by configure as the host when none is given on a first activation.
	 */
	static final String LOOPBACK = "127.0.0.1";
	/**
	 * Storage keys; KEY_ENV and KEY_CFG_SEQ go to secure storage so a stored sequence is reused
	 * only with the same server environment.
	 */
	static final String KEY_ENV = "/environment";
	static final String KEY_CFG_SEQ = "/cfg-sequence";
	static final String KEY_CFG_HB = "/cfg-heartbeat";
	static final String KEY_MTLS_SESSION = "/mtls-session";
	static final String KEY_MTLS_CACHE = "/mtls-cache";
	static final String KEY_STD_SESSION = "/std-session";
	static final String KEY_IH_STAMP = "/stamp";
	static final String KEY_IH_USING = "/using";

	static final String TAG_LINK = "-AMNET-LINK";
	static final String TAG_ADDR_LS = "-AMNET-ADDR-LIST";
	static final String TAG_ALT_GND = "-AMNET-ALT-GROUND";
	static final String TAG_ALT_PRC = "-AMNET-ALT-PROCESS";
	static final String TAG_ALT_SSL = "-AMNET-ALT-SSL";
	static final String TAG_ALT_NET = "-AMNET-ALT-NET";
	static final String TAG_ALT = "-AMNET-ALT";
	static final String TAG_ALT_SCR = "-AMNET-ALT-SCREEN";
	static final String TAG_CTL = "-AMNET-CTL";
	static final String TAG_DETECT = "-AMNET-DETECT";
	static final String TAG_DATA = "-AMNET-DATA";
	static final String TAG_IH = "-AMNET-IH";
	static final String TAG_IH_PUT = "-AMNET-IH-PUT";
	static final String TAG_HB = "-AMNET-HB";
	static final String TAG_SSL = "-AMNET-SSL";
	static final String TAG_TMR = "-AMNET-TMR";
	static final String TAG_TMR_LNK = "-AMNET-TMR-LINK";
	static final String TAG_TMR_DAT = "-AMNET-TMR-DATA";
	static final String TAG_FLOOD = "-AMNET-FLOOD";
	static final String TAG_PICK = "-AMNET-PICK";
	static final String TAG_SHORT = "-AMNET-SHORT";
	static final String TAG_ZIP = "-AMNET-ZIP";
	static final String TAG_CFG = "-AMNET-CFG";

	private static final String AMNET_LOG_SPLIT = ";";
	private static final String ZSTD_DATA_ID = "zstd_dict_id";
	private static final String ZSTD_DATA_KEY = "zstd_dict_data";
	
	/**
	 * Indices into the "am_sltl" switch array read by trigger, one per short-link decision point.
	 */
	static final int SLTL_DATA_ACCEPT = 0;
	static final int SLTL_HB_TIMEOUT = 1;
	static final int SLTL_NOTIFY_TIMEOUT = 2;
	static final int SLTL_FREQUENCY_FLASH = 3;
	static final int SLTL_CONFIRMED_TIMEOUT = 4;
	static final int SLTL_CONN_TIMEOUT = 5;
	static final int SLTL_PENDING_RESEND = 6;
	
	static final int MMTP_ALT_NOERROR = 0;
	static final int MMTP_ALT_UNCOMPRESS_FAILED = 1;
	static final int MMTP_ALT_UNKNOWN_COMPRESS = 2;
	static final int MMTP_ALT_UNKNOWN_COMPRESS_DICT = 3;
	static final int MMTP_ALT_HPACK_ERROR = 4;

	/**
	 * Default collaborators, each replaced by the matching register() method.
	 */
	Notepad notepad = new DftNotepad();
	StorageManager storage = new StorageManager();
	Linkage linkage = new DftLinkage();
	AmnetSwitchManager swchmng = new DftAmnetSwitchManager();
	Mercury handler = new DftMercury();
	/**
	 * Callback per channel byte; recycle and tell are routed here by the Data or receipt channel.
	 */
	Map<Byte, Channel> service = new TreeMap<Byte, Channel>();
	AmnetNetType network = new AmnetNetType(this);
	AmnetFlood missile = new AmnetFlood(this);
	AmnetDetect detect = new AmnetDetect(this);
	/**
	 * Seconds a package may wait for sending; initialize accepts stored values only from 1 to 300.
	 */
	int curPending = 30;
	/**
	 * Minimum level record() prints; 0 prints everything.
	 */
	int curLevel = 0;
	int curCompress = 1;
	/**
	 * When 1, a receipt alert also triggers a general long-link alert.
	 */
	int curReset = 1;
	int curState = 0;
	int curZip = 256;
	int curScheme = 0;
	/**
	 * Set in initialize and added to each createCid result; 0 until the first activation.
	 */
	long baseLinkId = 0L;
	/**
	 * Shared by all instances and only changed under the class lock in increaseId.
	 */
	private static long cid = 0L;
	private AmnetLongLink lnkLong;
	private AmnetShortLink lnkShort;
	/**
	 * FIFO of packages the long link could not take yet.
	 */
	private LinkedList<Data> pending;
	/**
	 * Sent important packages awaiting confirmation; their timers resend them.
	 */
	private LinkedList<Data> importance;
	/**
	 * Sent packages recorded while confirmed is false; entries are also in importance or commoner.
	 */
	private LinkedList<Data> confirming;
	/**
	 * Sent packages that have a receipt but are not important; dropped on timeout rather than
	 * resent.
	 */
	private LinkedList<Data> commoner;
	private LinkedList<Data> peculiar;  // separate report-message from ordinary data
	/**
	 * Concurrent map from receipt to Stamp, read from several paths; removal and the compensation
	 * scan also lock this.
	 */
	private Map<Long, Stamp> account;
	private LinkedList<Initialization.DictMsg> zstdDictMsgs;
	/**
	 * Screen-locked, backgrounded and process-missing flags; foreground() is true only when all
	 * three are false.
	 */
	private boolean disable;
	private boolean background;
	private boolean missing;
	/**
	 * Set on the first activate so the one-time initialize runs once per instance.
	 */
	private boolean ripe;
	/**
	 * Whether curSeq is valid for the server; when false, collect asks the server to reset the
	 * sequence.
	 */
	private boolean resendable;
	/**
	 * Whether the server has confirmed the sequence; while false, sends are also recorded in
	 * confirming.
	 */
	private boolean confirmed;
	private boolean zstdEnableBySetting;  // control by settings

	// Sequence number of user data
	private long curSeq;
	// User data debug number
	private long curNo;

	/**
	 * post persists curSeq only every 10th numbered send. On restart the stored value is raised by
	 * 100 so numbers issued but not yet saved are skipped: stored 250 gives 350.
	 */
	private final long writeSeqTotal = 10;
	private long curWriteSeqNum = 0L;
	private final long seqIncreamentNum = 100;

	// Amnet running environment diagnose, enable the users to rebuild the amnet log!
	private String curEnv = null;
	/**
	 * Semicolon-separated diagnose text built by diagnoseInit and diagnoseUpdate and sent by
	 * diagnoseFinal.
	 */
	private String curLog = null;
	
	/**
	 * All three ground flags start true, so foreground() is false until activate or alter says
	 * otherwise.
	 */
	public AmnetObj()
	{
		this.lnkLong = new AmnetLongLink(this);
		this.lnkShort = new AmnetShortLink(this);
		this.pending = new LinkedList<Data>();
		this.importance = new LinkedList<Data>();
		this.confirming = new LinkedList<Data>();
		this.commoner = new LinkedList<Data>();
		this.peculiar = new LinkedList<Data>();
		this.account = new ConcurrentHashMap<Long, Stamp>();
		this.zstdDictMsgs = new LinkedList<>();

		this.disable = true;
		this.background = true;
		this.missing = true;
		this.ripe = false;
		this.resendable = true;
		this.confirmed = false;
		this.zstdEnableBySetting = true;
		this.curSeq = this.curNo = 0L;
	}


	/***********************************************************
	 ********************** Private Ones ***********************
	 **********************************************************/

	// Remove data from sequence-list.
	private void acknowledge(long left, Object key, long stampNow, LinkedList<Data> list)
	{
		Data ds;
		long durSend;
		Stamp stamp;

		// Lists are in send order, so the head is popped while its sequence is at most left and
		// scanning stops at the first larger one, which is put back. Example: left 5 and sequences
		// 3, 4, 7 remove 3 and 4 and keep 7.
		while (!list.isEmpty())
		{
			ds = list.removeFirst();
			if (ds.sequence <= left)
			{
				ds.end();
				// Every popped entry is stopped and removed, but timing and quality data are
				// recorded only for entries sent through the acknowledging handler.
				if (ds.obj == key)
				{
					durSend = stampNow - ds.stamp;
					if (ds.receipt >= 0)
					{
						stamp = this.account.get(ds.receipt);
						if (stamp != null)
							stamp.msCnfm = AmnetUtil.nsToMs(durSend);
					}

					this.lnkLong.qoeEstimate(durSend, key);
					
					record(1, TAG_DATA, "No." + ds.sequence + " is acknowledged.");
				}
			}
			else
			{
				list.addFirst(ds);
				break;
			}
		}
	}
	
	/**
	 * Applies stored short-link limits; only positive values change the short link.
	 */
	private void cfgLinkCtrl() {
		Integer shortCtrl = (Integer)this.getInt("/link-ctrl/slcmax", true);
		if(shortCtrl != null) {
			int ctrlV = shortCtrl.intValue();
			if(ctrlV > 0){
				 lnkShort.changeMaxNum(ctrlV);  // Update max link number
			}
		}
		Integer slcRpcCtrl = (Integer)this.getInt("/link-ctrl/slcrpcmax", true);
		if(slcRpcCtrl != null){
			int ctrlV = slcRpcCtrl.intValue();
			if(ctrlV > 0) {
				lnkShort.changeMaxRpcSendNum(ctrlV);
			}
		}
	}


	/**
	 * Completes the asynchronous dictionary load. The cached id on the long link is cleared first.
	 * The data is deserialized and fully verified, then appended at the tail unless the same id is
	 * already held. Failure paths call delCfgDict without force, so stored files are deleted only
	 * when no dictionary is in memory.
	 */
	private void cfgZstdDict(String key, byte[] data){
		record(1, TAG_ZIP, "zstd dict callback process");
		lnkLong.setCfgZstdId(null);
		if(TextUtils.isEmpty(key)) { // 调用不应该，但是这里兼容
			return;
		}
		if(!ZSTD_DATA_KEY.equals(key)) { // 调用不应该，但是这里兼容
			return;
		}
		
		try{
			if(data!=null && data.length>0){
				Object obj = AmnetUtil.unSerialize(data);
				Initialization.DictMsg dictMsg = null;
				if(obj!=null)
					dictMsg = (Initialization.DictMsg) obj;
				else {
					delCfgDict("obj null", false);
					return;
				}
				
				// 不满足有效性判断，直接仿照delCfgDict作清除操作
				if(!isDictMsgValid(dictMsg, true)){
					delCfgDict("not valid", false);
					return;
				}
					
				
				// 是否是同一个字典判断
				if(hasDictMsg(dictMsg.dictId)) {
					record(2, TAG_ZIP, "The same dict in cfgZstd, do not append");
				}else{
					appendZstdDictMsg(dictMsg, false, false, false);
					lnkLong.notifyCfgZstd(dictMsg);
				}
			} else {
				delCfgDict("no files", false);
			}
		}catch(Throwable e){
			record(2, TAG_ZIP, "cfgZstdDict error, " + e.toString());
			delCfgDict("has exception", false);
		}
	}
	
	private void clear()
	{
		Data ds;
		Channel ch;

		// Confirming entries need no timer stop here because the same objects are ended below
		// through importance or commoner.
		this.peculiar.clear();
		this.confirming.clear();
		this.confirmed = false;

		while (!this.importance.isEmpty())
		{
			ds = this.importance.removeFirst();
			ds.end();
		}

		// Unsent packages give their buffers back to their channel; sent ones only have their
		// timers stopped.
		while (!this.pending.isEmpty())
		{
			ds = this.pending.removeFirst();
			ch = this.service.get(ds.channel);
			ds.end();
			if (ch != null)
				ch.recycle(ds.header, ds.body);
		}

		while (!this.commoner.isEmpty())
		{
			ds = this.commoner.removeFirst();
			ds.end();
		}

		this.lnkLong.clean();
	}

	private void clearZstdDictMsg(){
		zstdDictMsgs.clear();
	}
	
	/**
	 * different is false on the first activation: a null ip then falls back to loopback and null
	 * info resets TLS and addresses. When true, null inputs keep the existing settings. addr is
	 * never left null, and ssl of -1 means plain TCP when parsing the host.
	 */
	private static void configure(String ip, Map<String, String> info, boolean different, AmnetLinkCfg lnkCfg)
	{
		if (ip == null && !different)
			ip = LOOPBACK;

		if (info == null)
		{
			if (!different)
			{
				lnkCfg.ssl = -1;  //no ssl
				lnkCfg.cert = null; //no cert name
				lnkCfg.ca = null; //no ca name
				lnkCfg.addr = null; //no addr
			}
		}
		else
		{
			lnkCfg.ssl = AmnetUtil.security(info.get("security"));
			lnkCfg.cert = AmnetUtil.safety(info.get("certificate-name"));
			lnkCfg.ca = AmnetUtil.safety(info.get("top-CA"));

			// <security.flag, address>
			lnkCfg.addr = AmnetUtil.shortcut(info.get("server-address"), lnkCfg.ssl != -1);
		}

		if (lnkCfg.addr == null)
			lnkCfg.addr = new Configuration.Address[0];
		if (ip != null)
			lnkCfg.host = AmnetUtil.parse(ip, lnkCfg.ssl == -1 ? false : true);
	}
	
	/**
	 * Deletes the stored dictionary and id only when the in-memory list is empty or force is set.
	 */
	private void delCfgDict(String reason, boolean force){
		if(zstdDictMsgs.isEmpty() || force){
			record(2, TAG_ZIP, "del zstd, because: " + reason);
			storage.removeBigData(ZSTD_DATA_KEY);
			storage.removeCommon(ZSTD_DATA_ID);
		}
	}
	
	/**
	 * Removes only the first entry whose receipt (or debug number, when receipt is false) matches,
	 * stopping its timer if still open.
	 */
	private static void erase(List<Data> list, long cmptId, boolean receipt){

		Iterator<Data> iterator = list.iterator();
		while(iterator.hasNext()) {
			Data ds = iterator.next();
			long cmpt = receipt ? ds.receipt : ds.number;
			if(cmpt == cmptId) {
				if(!ds.closed())
					ds.end();
				iterator.remove();
				break;
			}
		}
	}
	
	/**
	 * Smallest positive sequence among pending packages that are not retries, or -1 if none.
	 * Example: retried 12, then 15, 0 and 14 gives 14.
	 */
	private long findPendingSeq() {
		long seq = Long.MAX_VALUE;
		boolean hasValid = false;
		
		for(Data ds : this.pending) {
			if(ds.retried || ds.sequence <= 0)
				continue;
			
			hasValid = true;
			if(ds.sequence < seq)
				seq = ds.sequence;
		}
		
		if(!hasValid)
			seq = -1;
		
		return seq;
	}
	
	/**
	 * Sends one pending package. Returns false only when the long link does not take it, so the
	 * caller can put it back at the head. A sent package with neither importance nor a receipt is
	 * simply dropped; others move to importance or commoner with a resend timer.
	 */
	private boolean flush(Data ds)
	{
		boolean all = true;
		long stampNow = Client.timestamp();
		Stamp stamp = null;

		if (ds.receipt >= 0)
		{
			stamp = this.account.get(ds.receipt);
			if (stamp != null)
				stamp.tmSend = stampNow;
		}

		// Switch scene 6 decides whether a pending shortcut package also goes over the short link.
		if (ds.shortcut && this.trigger(SLTL_PENDING_RESEND, false))
			this.lnkShort.post(ds);

		/********** [long-link] **********/

		Object curHandler = this.lnkLong.post(ds);

		if (curHandler != null)
		{
			ds.end();
			if (ds.important || ds.receipt >= 0)
			{
				ds.stamp = stampNow;
				ds.cfrm = true;
				ds.obj = curHandler;
				if (!this.confirmed)
					this.confirming.addLast(ds);

				// Unlike post, qoeCur is updated here only when the long link reports a positive
				// resend type.
				int[] type = new int[1];
				type[0] = 0;
				int reSendTime = this.lnkLong.getResendCfg(curHandler, type);
				if(stamp != null && type[0] > 0)
					stamp.qoeCur = type[0];
				
				if (ds.important)
					this.importance.addLast(ds);
				else
					this.commoner.addLast(ds);

				record(1, TAG_DATA, "No." + ds.sequence + " is sent, and will wait " + reSendTime + "-second.");

				ds.begin(AmnetUtil.sToMs(reSendTime));
			}
		}
		else
			all = false;

		return all;
	}

	/**
	 * Builds the log text for a send; header, params and body appear only as counts or lengths,
	 * never their contents.
	 */
	static String format(long receipt, boolean important, boolean secret, boolean nearing, boolean shortcut, boolean nolong,
			boolean supportZstd,
			byte chnl, String fwdIp, String traceid, Map<String, String> header, byte[] body, Map<String, String> params)
	{
		String detail;

		detail = "(" + "receipt=" + receipt + ", important=" + important + ", secret=" + secret + ", nearing=" + nearing + ", shortcut=" + shortcut +
		", nolong=" + nolong +
		", supportZstd="+supportZstd+
		", channel=" + chnl;

		if (fwdIp != null)
			detail = detail + ", forward_ip=\"" + fwdIp + "\"";
		if (traceid != null)
			detail = detail + ", trace_id=\"" + traceid + "\"";
		if (header != null)
			detail = detail + ", head_count=" + header.size();
		if (body != null)
			detail = detail + ", body_length=" + body.length;
		if (params != null)
			detail = detail + ", params_count=" + params.size();

		detail = detail + ")";

		return detail;
	}

	/**
	 * Renders addresses as "{ ip:port, ip }", leaving out the port when it is -1; null or empty
	 * gives "{}".
	 */
	static String format(Configuration.Address[] addrs)
	{
		String all = "{}";

		if (addrs != null && addrs.length > 0)
		{
			all = "{ ";

			for (int i = 0; i < addrs.length; ++i)
			{
				if (i != 0)
					all = all + ", ";
				all = all + addrs[i].ip;
				if (addrs[i].port != -1)
					all = all + ':' + addrs[i].port;
			}

			all = all + " }";
		}

		return all;
	}

	private static long increaseId()
	{
		synchronized (AmnetObj.class)
		{
			return ++cid;
		}
	}

	/**
	 * Reuses the stored sequence only when the stored environment string equals curEnv. The stored
	 * value is then raised by seqIncreamentNum and saved again. A new environment, a missing value
	 * or the -1 marker resets curSeq to 0 and marks it not resendable, so the server is asked to
	 * reset.
	 */
	private void initSeq(String oldEnv)
	{
		Long tmp;
		boolean sameEnv;

		sameEnv = false;
		// curEnv must be set before this call; activate builds it just before.
		if (oldEnv != null && oldEnv.compareTo(curEnv) == 0)
		{
			sameEnv = true;

			tmp = this.getBig(KEY_CFG_SEQ, false);
			if (tmp == null)
			{
				sameEnv = false;
				this.putBig(KEY_CFG_SEQ, -1L, false, true);
			}
			else
			{
				this.curSeq = tmp.longValue();
				if (this.curSeq == -1L)
					sameEnv = false;
				else
				{
					this.resendable = true;
					record(1, TAG_DATA, "Stored No." + this.curSeq + " is got, and it will increase to " + (this.curSeq + this.seqIncreamentNum));
					this.curSeq += this.seqIncreamentNum;  // increase serial number to ensure send before closing
					this.putBig(KEY_CFG_SEQ, this.curSeq, false, true);
				}
			}
		}
		else
		{
			this.putStr(KEY_ENV, this.curEnv, false, true);
			this.putBig(KEY_CFG_SEQ, -1L, false, true);
		}

		if (!sameEnv)
		{
			this.curSeq = 0L;
			this.resendable = false;
		}
	}

	/**
	 * One-time setup from common storage. Each setting is applied only inside its accepted range
	 * (shortcut at least 0, zip above 0, reset 0 or 1, pending 1 to 300, log 0 to 4, compress 0 to
	 * 2), and a zstd switch of 0 turns zstd off while any other value turns it on.
	 */
	private void initialize()
	{
		String detail;
		Integer intTmp;
		int shortcut = 0;

		// Downgrade
		Long dgTime = this.getBig("/zip/dgTime", true);
		long curDgTime = 0;
		if(dgTime != null && dgTime > 0) {
			curDgTime = dgTime.longValue();
		}

		this.lnkLong.setStampDGC(curDgTime);

		record(1, TAG_ZIP, "downgrade time is " + curDgTime);

		if(this.lnkLong.isDowngradePeriod()) {
			record(1, TAG_ZIP, "in downgrade, not to load zstd dict");
		}

		// Mixing wall-clock time with Client.timestamp() gives each instance its own base for
		// createCid.
		this.baseLinkId = System.currentTimeMillis();
		this.baseLinkId = this.baseLinkId ^ Client.timestamp();
		this.detect.initialize();
		this.lnkLong.initialize();
		this.lnkShort.initialize();

		intTmp = this.getInt("/misc/shortcut", true);
		if (intTmp != null)
		{
			int value = intTmp.intValue();

			if (value >= 0)
			{
				shortcut = value;
				this.lnkShort.change(shortcut);
			}
		}
		intTmp = this.getInt("/misc/zip", true);
		if (intTmp != null)
		{
			int value = intTmp.intValue();

			if (value > 0)
				this.curZip = value;
		}
		intTmp = this.getInt("/misc/reset", true);
		if (intTmp != null)
		{
			int value = intTmp.intValue();

			if (value == 0 || value == 1)
				this.curReset = value;
		}
		intTmp = this.getInt("/misc/pending", true);
		if (intTmp != null)
		{
			int value = intTmp.intValue();

			if (value >= 1 && value <= 300)
				this.curPending = value;
		}
		intTmp = this.getInt("/misc/log", true);
		if (intTmp != null)
		{
			int value = intTmp.intValue();

			if (value == 0 || value == 1 || value == 2 || value == 3 || value == 4)
				this.curLevel = value;
		}
		intTmp = this.getInt("/misc/compress", true);
		if (intTmp != null)
		{
			int value = intTmp.intValue();

			if (value == 0 || value == 1 || value == 2)
				this.curCompress = value;
		}
		
		// zstd switch
		intTmp = this.getInt("/misc/zstd_sw", true);
		if (intTmp != null)
		{
			int value = intTmp.intValue();

			if (value == 0)
				zstdEnableBySetting = false;
			else
				zstdEnableBySetting = true;
		}
		
		detail = "misc cfg initialize. compress=" + this.curCompress + ", log=" + this.curLevel + ", pending=" + this.curPending + ", reset=" + this.curReset + ", zip=" + this.curZip + ", shortcut=" + shortcut + ", enable_zstd=" + zstdEnableBySetting;
		record(1, TAG_CFG, detail);

		cfgLinkCtrl();
	}

	/**
	 * The case-insensitive state picks which link's address list is rebuilt from ip; "all-link"
	 * updates both and any other string changes nothing.
	 */
	private void shift(String state, String ip)
	{
		AmnetLinkCfg lnkCfg;
		boolean aLong = false, aShort = false;

		if (state.compareToIgnoreCase("short-link") == 0)
			aShort = true;
		else if (state.compareToIgnoreCase("long-link") == 0)
			aLong = true;
		else if (state.compareToIgnoreCase("all-link") == 0)
		{
			aShort = true;
			aLong = true;
		}

		if (aLong)
		{
			lnkCfg = this.lnkLong.configuration();
			lnkCfg.addr = AmnetUtil.shortcut(ip, lnkCfg.ssl != -1);
			record(1, TAG_ADDR_LS, "The long-link-address is updated.");
		}
		if (aShort)
		{
			lnkCfg = this.lnkShort.configuration();
			lnkCfg.addr = AmnetUtil.shortcut(ip, lnkCfg.ssl != -1);
			record(1, TAG_ADDR_LS, "The short-link-address is updated.");
		}
	}

	/**
	 * Moving to foreground also clears missing. The long link is always told the foreground value
	 * before and after the change.
	 */
	private void shiftGround(String state)
	{
		boolean former = foreground();

		if (state != null)
		{
			if (state.compareToIgnoreCase("background") == 0)
			{
				record(1, TAG_ALT_GND, "I'm in background.");
				this.background = true;
			}
			else if (state.compareToIgnoreCase("foreground") == 0)
			{
				record(1, TAG_ALT_GND, "I'm in foreground.");
				this.background = false;
				this.missing = false;
			}
		}

		this.lnkLong.shiftGnd(former, foreground());
	}

	/**
	 * "dead" sets background and missing. "live" clears missing and lets lnkLong.shiftProc decide
	 * whether the foreground change is also reported.
	 */
	private void shiftProcess(String state)
	{
		boolean need = true;
		boolean former = foreground();

		if (state != null)
		{
			if (state.compareToIgnoreCase("dead") == 0)
			{
				record(1, TAG_ALT_PRC, "The process is dead.");
				this.background = this.missing = true;
			}
			else if (state.compareToIgnoreCase("live") == 0)
			{
				record(1, TAG_ALT_PRC, "The process is live.");
				this.missing = false;
				need = this.lnkLong.shiftProc();
			}
		}

		if (need)
			this.lnkLong.shiftGnd(former, foreground());
	}

	/**
	 * Only "disable" and "enable" change the flag; the long link is told the before and after
	 * foreground value either way.
	 */
	private void shiftScreen(String state)
	{
		boolean former = foreground();

		if (state != null)
		{
			if (state.compareToIgnoreCase("disable") == 0)
			{
				record(1, TAG_ALT_SCR, "The screen is locked.");
				this.disable = true;
			}
			else if (state.compareToIgnoreCase("enable") == 0)
			{
				record(1, TAG_ALT_SCR, "The screen is unlocked.");
				this.disable = false;
			}
		}

		this.lnkLong.shiftGnd(former, foreground());
	}

	/**
	 * Probes a server without touching any instance state. A null ip fails at once through
	 * indicate(false). Otherwise a fresh config is built with different set to true, and ssl codes
	 * -3 and -2 are mapped to 1 and 0 before the explorer runs.
	 */
	public static void taste(Mercury handler, Tasting tasting, String ip, Map<String, String> info)
	{
		AmnetLinkCfg lnkCfg;

		if(ip==null){
			tasting.indicate(false);
		} else {
			lnkCfg = new AmnetLinkCfg();
			AmnetObj.configure(ip, info, true, lnkCfg);
			if (lnkCfg.ssl == -3)
				lnkCfg.ssl = 1;
			else if (lnkCfg.ssl == -2)
				lnkCfg.ssl = 0;
			AmnetExplorer.execute(handler, tasting, lnkCfg);
		}
	}

	/**
	 * Assigns the next sequence and persists it on every call, unlike the batched writes in post,
	 * and keeps the receipt's Stamp in step.
	 */
	private void update(Data ds)
	{
		ds.sequence = ++this.curSeq;

		putBig(KEY_CFG_SEQ, this.curSeq, false, true);

		if (ds.receipt >= 0)
		{
			Stamp stamp = this.account.get(ds.receipt);
			if (stamp != null)
				stamp.sequence = ds.sequence;
		}
	}


	/***********************************************************
	 ********************** Public Ones ************************
	 **********************************************************/

	void accept()
	{
		// The server accepted the sequence, so later sends skip confirming and the current records
		// are dropped.
		this.confirmed = true;
		this.confirming.clear();
	}

	void acknowledge(long receipt, byte channel, double ms, double msSend, int hbRtt, int linkRtt,
			int type, long tmJTN, long tmBSend, long iom, long codem)
	{
		// Copies the native timing into the receipt's Stamp; without a Stamp the round-trip values
		// still reach the channel.
		if (receipt >= 0)
		{
			Stamp stamp = this.account.get(receipt);

			if (stamp != null)
			{
				stamp.zipType = type;
				stamp.msPass = ms;
				stamp.msSend = msSend;
				stamp.tmJTN = tmJTN;
				stamp.tmBSend = tmBSend;
				stamp.msIO = AmnetUtil.nsToMs(iom);
				stamp.msCode = AmnetUtil.nsToMs(codem);
				this.linkage.report("native data send", msSend);
			}
		}

		Channel ch = this.service.get(channel);
		if (ch != null)
            ch.tell(receipt, hbRtt, linkRtt);
	}

	void acknowledge(long sequence, long stampNow, Object handler)
	{
		// Confirmation by sequence is applied to both sent-data lists.
		if (!this.importance.isEmpty())
			this.acknowledge(sequence, handler, stampNow, this.importance);
		if (!this.commoner.isEmpty())
			this.acknowledge(sequence, handler, stampNow, this.commoner);
	}

	/**
	 * Each call destroys both links, reconfigures them, restores or resets the sequence, clears
	 * all queues and recreates the links. The first call also runs initialize. Blank network names
	 * become null. It always returns true.
	 */
	public boolean activate(String ip, String slIp, Map<String, String> lIp, Map<String, String> sIp, String networkMajor, String networkMinor, boolean foreground, boolean screen, boolean live)
	{
		boolean former = this.ripe;

		if (this.ripe)
			record(1, TAG_LINK, "The story continues.");
		else
		{
			record(1, TAG_LINK, "The story begins.");
			this.ripe = true;

			this.initialize();
		}
		this.lnkLong.destroy();
		this.lnkShort.destroy();

		AmnetLinkCfg longCfg = this.lnkLong.configuration();
		AmnetLinkCfg shortCfg = this.lnkShort.configuration();
		// former is false only on the first activation, so later calls keep existing settings
		// where ip or info is null.
		AmnetObj.configure(ip, lIp, former, longCfg);
		AmnetObj.configure(slIp, sIp, former, shortCfg);

		String oldEnv = (String)this.getStr(KEY_ENV, false);
		// The environment string combines long- and short-link host:port, so a change of either
		// server resets the sequence in initSeq.
		this.curEnv = longCfg.host.ip + ":" + longCfg.host.port + ","+shortCfg.host.ip+":"+shortCfg.host.port;
		this.diagnoseInit(null, null);
		this.diagnoseUpdate(this.curEnv);
		this.diagnoseUpdate(String.valueOf(longCfg.ssl));

		this.diagnoseUpdate(AmnetObj.format(longCfg.addr));
		this.diagnoseUpdate(AmnetObj.format(shortCfg.addr));
		this.diagnoseFinal(AMNET_START);

		this.initSeq(oldEnv);

		// Must follow initSeq; clear ends every queued timer and recycles unsent buffers.
		this.clear();

		this.disable = !screen;
		this.background = !foreground;
		this.missing = !live;

		if(networkMajor != null) {
			networkMajor = networkMajor.trim();
			if(networkMajor.isEmpty()) {
				networkMajor = null;
			}
		}
		if(networkMinor != null) {
			networkMinor = networkMinor.trim();
			if(networkMinor.isEmpty()) {
				networkMinor = null;
			}
		}
		
		this.network.shift(networkMajor, networkMinor);

		this.lnkShort.create();
		this.lnkLong.create(former);
		return true;
	}

	/**
	 * Increments the use count of the first matching dictionary, pruning null entries passed on
	 * the way.
	 */
	void addUseDictCnt(String dictId){
		Iterator<Initialization.DictMsg> iter = null;
		
		if(dictId==null || dictId.isEmpty())
			return;
		
		iter = zstdDictMsgs.iterator();
		while(iter.hasNext()){
			Initialization.DictMsg msg = iter.next();
			if(msg==null)
				iter.remove();
			else if(dictId.equals(msg.dictId)){
				msg.useCnt++;
				break;
			}
		}
	}
	
	/**
	 * Locked on this so removal cannot interleave with the compensation scan in collect.
	 */
	Stamp alert(long receipt)
	{
		synchronized (this)
		{
			return this.account.remove(receipt);
		}
	}

	/**
	 * Negative receipts are ignored. A negative curDiffTime only drops the Stamp and leaves the
	 * package queued. Otherwise the package is erased from every queue; with no Stamp the linkage
	 * gets sorry with cause "old_lib", and with one the long link is alerted.
	 */
	public void alert(long receipt, long curDiffTime)
	{
		if (receipt >= 0)
		{
			Stamp stamp = this.alert(receipt);

			record(1, TAG_DATA, "The No." + receipt+" receipt will be erased. "
					+ "The dur="+curDiffTime+", curReset="+this.curReset+", seq="+((stamp != null )?stamp.sequence:"null"));
		
			if(curDiffTime >= 0) {   
				this.erase(receipt, true);

				if (stamp == null)
				{
					Map<String, String> cause = new HashMap<String, String>();
	                cause.put("amnet_lib_version", "old_lib");
					this.linkage.sorry(receipt, 0, "absent", cause);
				}
				else
				{
					// Zip type 4 counts as a zstd failure on the long link.
					if(4 == stamp.zipType)
	    				this.lnkLong.zstdFailedRpcCnt(false);
	    			
					if (this.curReset == 1)
						this.lnkLong.alert();

					this.lnkLong.alert(receipt);
				}
			}
		}
	}

	public void alter(int state, String major, String minor, Map<Byte, byte[]> infoParam)
	{
		String detail;
		
		// Diagnose records the raw major and minor before they are trimmed.
		this.diagnoseInit(null, null);
		this.diagnoseUpdate(String.valueOf(state));
		this.diagnoseUpdate(major);
		this.diagnoseUpdate(minor);
		this.diagnoseFinal(AMNET_ALT);
		
		if(major != null) {
			major = major.trim();
			if(major.isEmpty()) {
				major = null;
			}
		}
		if(minor != null) {
			minor = minor.trim();
			if(minor.isEmpty()) {
				minor = null;
			}
		}

		detail = "Something changes. (" + "type=" + state;

		if (major != null)
			detail = detail + ", major=\"" + major + '\"';
		if (minor != null)
			detail = detail + ", minor=\"" + minor + '\"';

		detail = detail + ')';

		record(1, TAG_ALT, detail);

		// State codes select the handler: 0 network, 1 ground, 2 screen, 3 process, 4 to 11
		// long-link settings, 14 resend init and 15 session id. Any other code is only logged.
		// Most branches need a non-null major after trimming.
		if (state == 0)
		{
			if (this.network.shift(major, minor))
				this.lnkLong.shiftNet();
		}
		else if (state == 1)
			this.shiftGround(major);
		else if (state == 2)
			this.shiftScreen(major);
		else if (state == 3)
			this.shiftProcess(major);
		else if (state == 4)
		{
			if (major != null)
				this.lnkLong.shiftUser(major, minor, infoParam);
		}
		else if (state == 5)
		{
			if (major != null)
				this.lnkLong.shiftHb(major);
		}
		else if (state == 6)
		{
			if (major != null)
				this.lnkLong.shiftSsl(major);
		}
		else if (state == 7)
		{
			if (major != null)
				this.lnkLong.shiftRtt(major);
		}
		else if (state == 8)
		{
			if (major != null && minor != null)
				this.shift(major, minor);
		}
		else if (state == 9)
		{
			if (major != null)
				this.lnkLong.shiftSingle(major);
		}
		else if (state == 10)
		{
			if (major != null)
				this.lnkLong.shiftHuawei(major);
		}
		else if (state == 11) {
			if(major != null && minor != null) {
				this.lnkLong.shiftScene(major, minor);
			}
		}
		else if (state == 14)
		{
			this.lnkLong.alterResendInit();
		}
		else if(state == 15) {
			this.lnkLong.shiftSessionid(major, minor);
		}
	}

	/**
	 * With cfgCtrl the message must pass full verification first. append puts it at the head,
	 * where getLatestDictMsg reads the current dictionary; otherwise it goes to the tail.
	 * cacheUpdate also persists the id and serialized message.
	 */
	void appendZstdDictMsg(Initialization.DictMsg msg, boolean cacheUpdate, boolean cfgCtrl, boolean append){
		if(cfgCtrl){
			if(!isDictMsgValid(msg, true)){
				return;
			}
		}

		if(append)
			zstdDictMsgs.addFirst(msg);
		else
			zstdDictMsgs.addLast(msg);
		
		record(1, TAG_ZIP, "append zstd dict ok.");
		if(cacheUpdate){
			byte[] bigData = AmnetUtil.serialize(msg);
			if(bigData!=null && bigData.length>0){
				putStr(ZSTD_DATA_ID, msg.dictId, false, true);
				storage.putBigDataAsync(ZSTD_DATA_KEY, bigData, false);
			}
		}
	}
	
	/**
	 * Starts the asynchronous load of the stored dictionary when both switches allow zstd. The
	 * callback is reposted to handler so the list changes on the handler's thread.
	 */
	void cfgZstdDict(){
		if(!zstdSwEnable()) {
			record(2, TAG_ZIP, "zstd sw off, do not get.");
			return;
		}
		
		String id = getStr(ZSTD_DATA_ID, false);
		lnkLong.setCfgZstdId(id);
		
		record(2, TAG_ZIP, "zstd-dict-id:" + id);
		
		if(TextUtils.isEmpty(id))
			return;
		
		storage.getBigDataAsync(ZSTD_DATA_KEY, false, 5, new Storage.Result() {
			@Override
			public void callbackData(final String key,final byte[] data) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						cfgZstdDict(key, data);
					}
				});
			}
		});
	}
	
	void clog()
	{
		this.lnkLong.clog();
	}

	/**
	 * Adds one compensation entry per receipt still in account and returns them as "(receipt,
	 * sequence)" pairs for logging.
	 */
	String collect(List<LongLink.Compensating> compensations)
	{
		String detail = "";

		synchronized (this)
		{
			for (Map.Entry<Long, Stamp> entry : this.account.entrySet())
			{
				Long key = entry.getKey();
				Stamp stamp = entry.getValue();
				LongLink.Compensating comp = new LongLink.Compensating();

				comp.receipt = key.longValue();
				comp.sequence = stamp.sequence;
				compensations.add(comp);

				if (!detail.isEmpty())
					detail += ", ";
				detail += "(" + comp.receipt + ", " + comp.sequence + ")";
			}
		}

		return detail;
	}

	/**
	 * Fills the placeholder parameters for the link handshake and returns a log summary.
	 */
	String collect(Map<String, String> param, String type)
	{
		int st;
		String detail = "";
		Integer settingVersion;
		String value;

		settingVersion = (Integer)this.getInt("/version", true);
		if(settingVersion != null && settingVersion >= 0) {
			value = String.valueOf(settingVersion);
			
			param.put("{SETTING-VERSION}", value);
			detail = detail + " setting-version=" + value;
		} else {
			param.remove("{SETTING-VERSION}");
		}

		if (type == null)
			param.remove("{NETWORK}");
		else
		{
			param.put("{NETWORK}", type);
			detail = detail + " network=\"" + type + '\"';
		}

		// Ground is 1 in foreground and 2 otherwise.
		st = (this.foreground() ? 1 : 2);
		value = String.valueOf(st);
		param.put("{GROUND}", value);
		detail = detail + " ground=" + value;

		if (this.resendable)
		{
			long currentSeq;

			// The sent client sequence is one below the oldest unsent numbered package, so for a
			// smallest pending of 42 it is 41. With none pending a fresh number is taken and
			// persisted.
			currentSeq = this.findPendingSeq();
			if(currentSeq > 0) {
				value = String.valueOf(currentSeq - 1);
			} else {
				value = String.valueOf(++this.curSeq);
				this.putBig(KEY_CFG_SEQ, this.curSeq, false, true);
			}
			
			param.remove("{RESET-SEQUENCE}");
			param.put("{CLIENT-SEQUENCE}", value);
			detail = detail + " client-sequence=" + value;
		}
		else
		{
			param.put("{RESET-SEQUENCE}", "yes");
			detail = detail + " reset-sequence";
		}

		return detail;
	}

	// Returns a new unique cid
	public long createCid()
	{
		// The counter is shared by all instances, so ids never repeat within the process while
		// baseLinkId stays fixed.
		return increaseId() + this.baseLinkId;
	}
	
	void diagnoseInit(String linkKey, String linkPara)
	{
		// Null arguments become the text "null"; diagnoseInit(null, null) then diagnoseUpdate("a")
		// gives "null;null;a;".
		curLog = linkKey + AMNET_LOG_SPLIT + linkPara + AMNET_LOG_SPLIT;
	}
	
	void diagnoseFinal(String event)
	{
		// The whole accumulated text is sent under the event name as the single entry of an
		// amnetDiagnose event.
		Map<String,String> events = new TreeMap<String,String>();
		events.put(event, curLog);
		this.linkage.eventTracking("amnetDiagnose", "0.1", events);
	}
	
	void diagnoseUpdate(String detail)
	{
		curLog = curLog + detail + AMNET_LOG_SPLIT;
	}

	void erase(long readHandle, boolean receipt)
	{
		// Confirming is checked first because its entries are the same objects held in importance
		// or commoner.
		erase(confirming, readHandle, receipt); 
		erase(importance, readHandle, receipt);
		erase(pending, readHandle, receipt);
		erase(commoner, readHandle, receipt);
	}
	
	Stamp fetch(long receipt)
	{
		return this.account.get(receipt);
	}

	/**
	 * Drains pending in order; on the first failure that package goes back to the head, so order
	 * is kept and false is returned.
	 */
	boolean flush()
	{
		boolean all = true;
		Data ds;

		while (!this.pending.isEmpty())
		{
			ds = this.pending.removeFirst();
			if (!this.flush(ds))
			{
				this.pending.addFirst(ds);
				all = false;
				break;
			}
		}

		return all;
	}

	/**
	 * Sends numbered pending packages and sets aside unnumbered (-1) ones. Report messages are
	 * sent only if all numbered packages went out. Otherwise the set-aside packages return to the
	 * front in their original order: [-1a, 5, -1b, 6] with 6 failing ends as [a, b, 6]. Returns
	 * true only when no numbered package is left.
	 */
	boolean flushBh() 
	{
		boolean flag = false;
		Data ds;

		LinkedList<Data> shadows = new LinkedList<Data>();
		while (!this.pending.isEmpty())
		{
			ds = this.pending.removeFirst();
			if(ds.sequence == -1) {
				shadows.addLast(ds);
			} else {
				if(!this.flush(ds)){
					this.pending.addFirst(ds);
					break;
				}
			}
		}
		if (this.pending.isEmpty())
		{
			flag = true;
			// Only the unnumbered packages remain pending; they wait for a sequence from
			// initialize.
			this.pending = shadows;

			// flush report message data
			while (!this.peculiar.isEmpty())
			{
				ds = this.peculiar.removeFirst();

				if (ds != null) {
					Object ret = this.lnkLong.postReportMsg(ds);
					if (ret == null) {
						this.peculiar.addFirst(ds);
						break;
					}
				}
			}
		}else{
			while(!shadows.isEmpty()){
				ds = shadows.removeLast();
				this.pending.addFirst(ds);
			}
		}

		
		return flag;
	}
	
	/**
	 * Puts sent important packages back at the head of pending, in their original order, with a
	 * fresh pending timer. They are marked retried, so findPendingSeq skips them and their Stamps
	 * record the retry. Unimportant sent packages are dropped, and confirmation tracking starts
	 * over.
	 */
	void flushTh()
	{
		Data ds;
		Stamp stamp;

		this.confirming.clear();
		this.confirmed = false;

		while (!this.importance.isEmpty())
		{
			ds = this.importance.removeLast();
			ds.end();

			stamp = this.account.get(ds.receipt);
			if(stamp != null) {
				stamp.retried = true;
			}

			ds.cfrm = false;
			ds.begin(AmnetUtil.sToMs(this.curPending));
			ds.retried = true;  
			this.pending.addFirst(ds);
		}

		while (!this.commoner.isEmpty())
		{
			ds = this.commoner.removeFirst();
			ds.end();
		}
	}
	
	boolean foreground()
	{
		return !this.disable && !this.background && !this.missing;
	}

	/**
	 * Reads an 8-byte big-endian value and returns null for a missing value or any other length.
	 * The first byte is cast to long so its sign bits are later shifted out: bytes 0 to 0, 1, 44
	 * give 300.
	 */
	Long getBig(String key, boolean common)
	{
		byte[] intOne;
		Long value;

		if (common)
			intOne = this.storage.getCommon(key);
		else
			intOne = this.storage.getSecure(key);
		if (intOne == null || intOne.length != 8)
			value = null;
		else
		{
			value = (long)intOne[0] << 8 | intOne[1] & 0x00FF;
			value = value << 8 | intOne[2] & 0x00FF;
			value = value << 8 | intOne[3] & 0x00FF;
			value = value << 8 | intOne[4] & 0x00FF;
			value = value << 8 | intOne[5] & 0x00FF;
			value = value << 8 | intOne[6] & 0x00FF;
			value = value << 8 | intOne[7] & 0x00FF;
		}

		return (Long)value;
	}

	/**
	 * Four-byte big-endian counterpart of getBig; the sign of the first byte lands in the top
	 * byte, so negative values round-trip with putInt.
	 */
	Integer getInt(String key, boolean common)
	{
		byte[] intOne;
		Integer value;

		if (common)
			intOne = this.storage.getCommon(key);
		else
			intOne = this.storage.getSecure(key);
		if (intOne == null || intOne.length != 4)
			value = null;
		else
		{
			value = intOne[0] << 8 | intOne[1] & 0x00FF;
			value = value << 8 | intOne[2] & 0x00FF;
			value = value << 8 | intOne[3] & 0x00FF;
		}

		return value;
	}
	
	/**
	 * Returns the head dictionary if it passes the time checks without hashing. An expired head
	 * that is unused is released on the long link, but it stays in the list and null is returned.
	 */
	Initialization.DictMsg getLatestDictMsg(){
		Initialization.DictMsg msg = null;
		
		if(zstdDictMsgs.size() <= 0)
			return msg;
		
		msg = zstdDictMsgs.getFirst();
		
		if(!isDictMsgValid(msg, false)){
			if(msg!=null && msg.useCnt <= 0) {
				lnkLong.delCLevelDict(msg);
			}
			msg = null;
		}
		
		return msg;
	}
	
	/**
	 * No length check is made; any stored bytes are converted to text.
	 */
	String getStr(String key, boolean common)
	{
		byte[] intOne;
		String value;

		if (common)
			intOne = this.storage.getCommon(key);
		else
			intOne = this.storage.getSecure(key);
		value = null;
		if (intOne != null)
		{
			value = AmnetUtil.convert(intOne);
		}

		return value;
	}
	
	/**
	 * Null entries met on the way are pruned; a null or empty id is never found.
	 */
	boolean hasDictMsg(String dictId){
		Initialization.DictMsg msg = null;
		Iterator<Initialization.DictMsg> iter = null;
		
		if(dictId==null || dictId.isEmpty())
			return false;
		
		iter = zstdDictMsgs.iterator();
		while(iter.hasNext()){
			msg = iter.next();
			if(msg==null)
				iter.remove();
			else if(dictId.equals(msg.dictId))
				return true;
		}
		return false;
	}

	boolean idle()
	{
		// commoner and confirming are not counted, so sent unimportant packages do not stop
		// idling.
		return this.pending.isEmpty() && this.importance.isEmpty() && this.peculiar.isEmpty();
	}

	/**
	 * Clears queues, Stamps and dictionaries but not ripe, so the next activate continues without
	 * re-running initialize.
	 */
	public void inactivate()
	{
		this.lnkLong.destroy();
		this.lnkShort.destroy();

		this.clear();
		this.account.clear();

		this.clearZstdDictMsg();

		record(1, TAG_LINK, "The story ends.");

		this.diagnoseInit(null, null);
		this.diagnoseFinal(AMNET_STOP);
	}

	/**
	 * Applies a sequence from the server. It is adopted if the local one is not resendable or is
	 * lower, then raised by 1 to 100 taken from the timestamp: a timestamp of 12345 adds 46. Sent
	 * but unconfirmed packages numbered at or below the server value are renumbered and resent
	 * from pending, followed by the old pending packages.
	 */
	void initialize(long curSeq, boolean incrementSeq)
	{
		boolean change = false;
		Data ds;
		LinkedList<Data> list = new LinkedList<Data>();

		if (!this.resendable)
		{
			this.curSeq = curSeq;

			this.putBig(KEY_CFG_SEQ, this.curSeq, false, true);
			change = true;
			this.resendable = true;
		}
		else if (this.curSeq < curSeq)
		{
			this.curSeq = curSeq;

			this.putBig(KEY_CFG_SEQ, this.curSeq, false, true);
			change = true;
		}
		else
		{
			record(1, TAG_DATA, "New No." + curSeq + " is ignored. (current=" + this.curSeq + ')');
		}

		if (change)
		{
			long ns = Client.timestamp(), diff;

			diff = ((ns < 0) ? -ns : ns) % 100 + 1;
			record(1, TAG_DATA, "New No." + this.curSeq + '+' + diff + " is set.");
			this.curSeq += diff;
			this.putBig(KEY_CFG_SEQ, this.curSeq, false, true);
		}

		this.confirmed = true;
		if (incrementSeq)
		{
			while (!this.confirming.isEmpty())
			{
				ds = this.confirming.removeFirst();
				
				// curSeq here is the parameter, the server's value, not the field.
				if(ds.sequence <= curSeq){
					if (ds.important){
						this.importance.remove(ds);
						ds.end();
	
					}					else{
						this.commoner.remove(ds);
						ds.end();
					}
					this.update(ds);
					ds.cfrm = false;
					ds.begin(AmnetUtil.sToMs(this.curPending));
					list.addLast(ds);
				}				
			}
			
		}
		else // totally discard
			this.confirming.clear();

		while (!this.pending.isEmpty())
		{
			ds = this.pending.removeFirst();
			// Unnumbered pending packages get numbers now that the sequence is settled.
			if(ds.sequence == -1) {
				this.update(ds);
			}
			list.addLast(ds);
		}
		this.pending = list;
	}

	/**
	 * Time check: the seconds elapsed since clientTime must not exceed the server-given lifetime
	 * expireTime - serverTime. With 1000 and 4600, 2000 seconds elapsed passes and 4000 fails.
	 * With verify, the dictionary's SHA-256 must equal the decoded sha256 field and dictId must
	 * equal base64(did, 0, 6). Parse errors give false.
	 */
	boolean isDictMsgValid(Initialization.DictMsg msg, boolean verify){
		boolean flag = false;
		
		try{
			if(msg==null || TextUtils.isEmpty(msg.dictId))
				return false;
			
			// 时间验证
			if(TextUtils.isEmpty(msg.serverTime) || TextUtils.isEmpty(msg.expireTime) || msg.clientTime <= 0)
				return false;
			
			long sT = Long.parseLong(msg.serverTime);
			long eT = Long.parseLong(msg.expireTime);
			long cT = System.currentTimeMillis();
			long l = (cT- msg.clientTime)/1000;
			
			if(sT<=0 || eT<=0 || eT < sT || (eT-sT)<l){
				record(2, TAG_ZIP, "time expire, sT:" + sT + ", eT:" + eT + ", now:" + cT + ", cT:" + msg.clientTime);
				return false;
			}
			
			if(!verify)
				return true;
			
			if(msg.dictionary==null || msg.dictionary.length<=0){
				record(2, TAG_ZIP, "dictionary null");
				return false;
			}
			
			byte[] did = AmnetUtil.sha256(msg.dictionary);
			if(did==null || did.length<=0){
				record(2, TAG_ZIP, "sha256 null");
				return false;
			}
			byte[] bS = AmnetUtil.decodeBase64(msg.sha256);
			if(bS==null || bS.length<=0 || !Arrays.equals(bS, did)){
				record(2, TAG_ZIP, "sha256Digest error");
				return false;
			}
				
			
			String b64 = AmnetUtil.base64(did, 0, 6);
			if(TextUtils.isEmpty(b64) || !b64.equals(msg.dictId)){
				record(2, TAG_ZIP, "did error");
				return false;
			}
			flag = true;
		}catch(Throwable e){
			record(2, TAG_ZIP, e.toString());
		}
		return flag;
	}
	
	public void launch(NetTest task)
	{
		AmnetLinkCfg lnkCfg = this.lnkLong.configuration();
		// ssl of -1 marks plain TCP, which selects the system proxy for the long-link host.
		boolean ssl = (lnkCfg.ssl == -1) ? false : true;
		Configuration.Address proxy = AmnetUtil.sysProxy(lnkCfg.host, ssl);

		this.detect.execute(proxy, task);
	}

	boolean necessary()
	{
		// True once the process is reported live.
		return !this.missing;
	}

	public void post(long tmCall, long receipt, boolean important, boolean secret, boolean nearing, boolean shortcut, boolean nolong,
			byte channel, String fwdIp, String traceid, Map<String, String> header, byte[] body, Map<String, String> params, long tmQuene, long tmAmnet)
	{
		long sequence;
		long stampNow;
		String detail;
		Object curHandler;
		Data ds;
		Stamp stamp;

		boolean supportZstd = false;
		// The zstd support flag comes only from the header value "z".
		if(header != null) {
			String flag = header.get("mmtp-ext-echo-c");
			if (!TextUtils.isEmpty(flag)) {
				if ("z".equals(flag))
					supportZstd = true;
			}
		}

		sequence = -1;

		detail = format(receipt, important, secret, nearing, shortcut, nolong, supportZstd, channel, fwdIp, traceid, header, body, params);
		record(1, TAG_DATA, "Something to be sent. " + detail);

		this.diagnoseInit(null, traceid);
		this.diagnoseUpdate(detail);
		this.diagnoseFinal(AMNET_DATA_AC);		
		
	    long storageTm = 0L;
		
		// Report messages bypass sequencing, Stamps and timers; if the long link cannot take one
		// it waits in peculiar for flushBh.
		if (params != null && params.containsKey("report_msg_data")) {
			ds = new Data();
			ds.secret = secret;
			ds.channel = channel;
			ds.nearing = nearing;
			ds.body = body;

			curHandler = this.lnkLong.postReportMsg(ds);
			if (curHandler == null) {
				this.peculiar.addLast(ds);
			}

			return;
		} else if(receipt < 0 && !important) {  // disorderly dispose of non-notified unimportant data 
			sequence = 0;
		} else {
			// Without a resendable sequence the package keeps -1 and is numbered later by
			// initialize.
			if (this.resendable) {
				sequence = ++curSeq;
				
				this.curWriteSeqNum += 1;
				if(this.curWriteSeqNum >= this.writeSeqTotal){ // 写存储前重置，防止异常写阻塞后重置不及时
					this.curWriteSeqNum = 0;
					long writeStorageStart = System.currentTimeMillis();
					
					this.putBig(KEY_CFG_SEQ, this.curSeq, false, true);	
					storageTm = System.currentTimeMillis() - writeStorageStart;
					
					record(1, TAG_DATA, "End to write storage, usingTime=" +  storageTm + ".");
				}
			}
		}

		stampNow = Client.timestamp();
		// Only callers who want notification get a Stamp; its tmBPost and tmSend share the same
		// send timestamp.
		if (receipt >= 0)
		{
			stamp = new Stamp();
			stamp.tmCall = tmCall;
			stamp.tmPost = System.nanoTime();
			stamp.tmSend = stampNow;
			stamp.sequence = sequence;
			stamp.traceid = traceid;
			stamp.tmQuene = tmQuene;
			stamp.tmStorage = storageTm;
			stamp.tmAmnet = tmAmnet;
			stamp.tmBPost = stampNow;
			this.account.put(receipt, stamp);
		}

		this.curNo = this.curNo + 1;

		// Switch scene 0 decides whether the short link also carries this package.
		if (shortcut && this.trigger(SLTL_DATA_ACCEPT, false)) {
			this.lnkShort.post(detail, this.curNo, receipt, sequence, important, secret, nearing, nolong, channel, fwdIp, traceid, header, body, params);
		}

		// Short-only data never enters the long-link queues, so no timer or resend covers it here.
		if(shortcut && nolong) {
			record(1, TAG_DATA, "The data is nolong, just short.");  
		} else {
			curHandler = this.lnkLong.post(receipt, sequence, secret, nearing, supportZstd,channel, fwdIp, traceid, header, body, params);

			// The long link could not take it: the package waits in pending with a
			// curPending-second deadline, and the link is woken.
			if (curHandler == null)
			{
				ds = new Data();
				ds.receipt = receipt;
				ds.sequence = sequence;
				ds.secret = secret;
				ds.nearing = nearing;
				ds.channel = channel;
				ds.fwdip = fwdIp;
				ds.traceid = traceid;
				ds.header = header;
				ds.body = body;
				ds.params = params;
				ds.number = curNo;
				ds.important = important;
				ds.cfrm = false;
				ds.shortcut = shortcut;
				ds.nolong = nolong;
				ds.supportZstd = supportZstd;

				ds.begin(AmnetUtil.sToMs(this.curPending));
				this.pending.addLast(ds);

				this.lnkLong.noLinkWake();
			}
			else if (important || receipt >= 0)
			{
				ds = new Data();
				ds.receipt = receipt;
				ds.sequence = sequence;
				ds.secret = secret;
				ds.nearing = nearing;
				ds.channel = channel;
				ds.fwdip = fwdIp;
				ds.traceid = traceid;
				ds.header = header;
				ds.body = body;
				ds.params = params;
				ds.stamp = stampNow;
				ds.number = curNo;
				ds.important = important;
				ds.cfrm = true;
				ds.shortcut = shortcut;
				ds.nolong = nolong;
				ds.supportZstd = supportZstd;
				ds.obj = curHandler;
				
				if (!this.confirmed)
					this.confirming.addLast(ds);

				int[] type = new int[1];
				type[0] = 0;
				int reSendTime = this.lnkLong.getResendCfg(curHandler, type);
				stamp = this.account.get(ds.receipt);
				if(stamp != null) {
					stamp.qoeCur = type[0];
				}
				
				if (important)
					this.importance.addLast(ds);
				else
					this.commoner.addLast(ds);

				record(1, TAG_DATA, "No." + sequence + " is sent at once, and will wait " + reSendTime + "-second.");

				ds.begin(AmnetUtil.sToMs(reSendTime));
			}

			// The multi-thread switch is re-read after every long-link send, so a change takes
			// effect on the next post.
			boolean enableMultiThread =  this.swchmng.pullSwitch("am_mt", false);
			this.lnkLong.setEnableMultiThread(enableMultiThread);
		}
	}
	
	/**
	 * Stores a long as 8 big-endian bytes, the layout getBig reads back.
	 */
	void putBig(String key, long intNum, boolean common, boolean async)
	{
		byte[] intOne = new byte[8];

		intOne[0] = (byte)(intNum >> 56);
		intOne[1] = (byte)(intNum >> 48);
		intOne[2] = (byte)(intNum >> 40);
		intOne[3] = (byte)(intNum >> 32);
		intOne[4] = (byte)(intNum >> 24);
		intOne[5] = (byte)(intNum >> 16);
		intOne[6] = (byte)(intNum >> 8);
		intOne[7] = (byte)(intNum);

		this.putByte(key, intOne, common, async);
	}

	/**
	 * common picks common or secure storage; async picks the async put, otherwise the transmit put
	 * is used.
	 */
	void putByte(String key, byte[] bytes, boolean common, boolean async)
	{
		if (common)
		{
			if (async)
				this.storage.putCommonAsync(key, bytes);
			else
				this.storage.putCommonTransmit(key, bytes);
		}
		else
		{
			if (async)
				this.storage.putSecureAsync(key, bytes);
			else
				this.storage.putSecureTransmit(key, bytes);
		}
	}

	/**
	 * Stores an int as 4 big-endian bytes for getInt.
	 */
	void putInt(String key, int intNum, boolean common, boolean async)
	{
		byte[] intOne = new byte[4];

		intOne[0] = (byte)(intNum >> 24);
		intOne[1] = (byte)(intNum >> 16);
		intOne[2] = (byte)(intNum >> 8);
		intOne[3] = (byte)(intNum);

		this.putByte(key, intOne, common, async);
	}

	/**
	 * Only positive limits are stored and applied; commit runs only if something was written.
	 */
	void putLinkCtrlCfg(Configuration.LinkCtrl linkCrl)
	{
		if(linkCrl == null) {
			record(2, TAG_CFG, "linkCrl src is null.");
		} else {
			int needPutCommit = 0;
			if (linkCrl.shortLinkMaxNum > 0) {
				this.putInt("/link-ctrl/slcmax", linkCrl.shortLinkMaxNum, true, false);
				needPutCommit += 1;

				this.lnkShort.changeMaxNum(linkCrl.shortLinkMaxNum);  // Update max link number
			}
			if(linkCrl.shortLinkRpcMaxSendNum > 0){
				this.putInt("/link-ctrl/slcrpcmax", linkCrl.shortLinkRpcMaxSendNum, true, false);
				needPutCommit += 1;
				
				this.lnkShort.changeMaxRpcSendNum(linkCrl.shortLinkRpcMaxSendNum);  //slc下发的最大rpc或slcRpc下发的最大rpc;
			}

			if(needPutCommit > 0){
				this.storage.putCommit();
			}
			
			record(1, TAG_CFG,
					"linkctrl cfg. shortMax=" + linkCrl.shortLinkMaxNum + ", shortRpcSndMax=" + linkCrl.shortLinkRpcMaxSendNum);
		}
	}
	
	/**
	 * A value of -1 keeps the current setting; other values are applied without the range checks
	 * initialize uses. Shortcut and the zstd switch are always written, and one commit covers all
	 * the writes.
	 */
	void putMiscCfg(Configuration.Misc misc)
	{
		if(misc.compress != -1){
			this.curCompress = misc.compress;
			this.putInt("/misc/compress", misc.compress, true, false);
		}
		if(misc.log != -1){
			this.curLevel = misc.log;
			this.putInt("/misc/log", misc.log, true, false);
		}
		if(misc.pending != -1){
			 this.curPending = misc.pending;
			this.putInt("/misc/pending", misc.pending, true, false);
		}
		if(misc.reset != -1){
			 this.curReset = misc.reset;
			this.putInt("/misc/reset", misc.reset, true, false);
		}
		if(misc.zip != -1){
			 this.curZip = misc.zip;
			this.putInt("/misc/zip", misc.zip, true, false);
		}
		this.lnkShort.change(misc.shortcut);
		this.putInt("/misc/shortcut", misc.shortcut, true, false);
		

		this.zstdEnableBySetting = misc.enableZstd;
		this.putInt("/misc/zstd_sw", this.zstdEnableBySetting ? 1 : 0, true, false);
		
		this.storage.putCommit();

		String detail = "misc cfg. compress=" + curCompress + ", log=" + curLevel + ", pending=" + curPending + ", reset=" + curReset + ", zip=" + curZip + ", shortcut=" + misc.shortcut + ", enable_zstd=" + zstdEnableBySetting;
		record(1, TAG_CFG, detail);
	}
	
	void putStr(String key, String value, boolean common, boolean async)
	{
		byte[] bytes;

		bytes = AmnetUtil.convert(value);
		this.putByte(key, bytes, common, async);
	}

	public int query()
	{
		// curState is only returned here; nothing in this class changes it from 0.
		return this.curState;
	}

	void record(int lev, String tag, String content)
	{
		// Messages below curLevel are dropped; with level 2, INFO and DEBUG lines vanish, and
		// levels of 4 or more print as FATAL.
		if (lev >= this.curLevel)
		{
			String now;

			switch (lev)
			{
			case 0:
				now = "DEBUG";
				break;
			case 1:
				now = "INFO";
				break;
			case 2:
				now = "WARN";
				break;
			case 3:
				now = "ERROR";
				break;
			default:
				now = "FATAL";
				break;
			}
			this.notepad.print(now, tag, content);
		}
	}

	public void register(byte type, Channel callback)
	{
		// A later registration for the same channel byte replaces the earlier one.
		this.service.put(type, callback);
	}

	public void register(AmnetSwitchManager ls)
	{
		this.swchmng = ls;
	}

	public void register(Linkage cb)
	{
		this.linkage = cb;
	}

	public void register(Mercury handler)
	{
		this.handler = handler;
	}

	public void register(Notepad notebook)
	{
		this.notepad = notebook;
	}

	public void register(Storage storage)
	{
		// The storage is wrapped by StorageManager instead of replacing it.
		this.storage.register(storage);
	}

	/**
	 * Frees the bytes of an in-use dictionary but keeps the entry so its id and count stay known.
	 */
	void removeZstdDictJavaCache(String dictId){
		Iterator<Initialization.DictMsg> iter = null;
		
		if(TextUtils.isEmpty(dictId))
			return;
		
		iter = zstdDictMsgs.iterator();
		while(iter.hasNext()){
			Initialization.DictMsg msg = iter.next();
			if(msg==null)
				iter.remove();
			else if(dictId.equals(msg.dictId) && msg.useCnt>0){
				msg.dictionary = null;
				break;
			}
		}
	}
	
	/**
	 * Removes the entry only when no one is using it.
	 */
	void removeZstdDictMsg(String dictId){
		Iterator<Initialization.DictMsg> iter = null;
		
		if(TextUtils.isEmpty(dictId))
			return;
		
		iter = zstdDictMsgs.iterator();
		while(iter.hasNext()){
			Initialization.DictMsg msg = iter.next();
			if(msg==null)
				iter.remove();
			else if(dictId.equals(msg.dictId) && msg.useCnt<=0){
				iter.remove();
				break;
			}
		}
	}

	/**
	 * Stays true while only report messages or unnotified data wait; it turns false only for
	 * receipt-bearing packages in importance or pending.
	 */
	boolean rpcIdle()
	{
		boolean ret = true;

		if (!this.idle()) {
			Iterator<Data> iterator = this.importance.iterator();
			while (iterator.hasNext()) {
				Data next = iterator.next();
				if (next != null && next.receipt >= 0) {
					ret = false;
					break;
				}
			}
			iterator = this.pending.iterator();
			while(iterator.hasNext()){
				Data next = iterator.next();
				if(next != null && next.receipt >= 0) {
					ret = false;
					break;
				}
			}
		}

		return ret;
	}

	void rstSeq()
	{
		// The next handshake from collect will then ask the server to reset the sequence.
		this.resendable = false;
	}

	/**
	 * Decrements the use count, never below 0. An unused entry that is not at the head is removed
	 * and true is returned; the head is kept as the current dictionary.
	 */
	boolean subUseDictCnt(String dictId){
		int cnt = -1;
		Iterator<Initialization.DictMsg> iter = null;
		Initialization.DictMsg matchedMsg = null;
		
		if(dictId==null || dictId.isEmpty())
			return false;
		
		iter = zstdDictMsgs.iterator();
		while(iter.hasNext()){
			Initialization.DictMsg msg = iter.next();
			if(msg==null)
				iter.remove();
			else if(dictId.equals(msg.dictId)){
				msg.useCnt--;
				if(msg.useCnt < 0){
					msg.useCnt = 0;
				}
				matchedMsg = msg;
				break;
			}
		}

		if(matchedMsg != null){
			cnt = matchedMsg.useCnt;
			int index = zstdDictMsgs.indexOf(matchedMsg);
			if(cnt == 0 && index != 0){  // 老数据，必须要移除, 低频率场景，开销可接受
				zstdDictMsgs.remove(matchedMsg);
				
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Reads the "am_sltl" string array, passing a blank array of type+1 entries as the default.
	 * The entry at type gives true only for "1" and false for any other non-blank text; a blank or
	 * missing entry returns def.
	 */
	boolean trigger(int type, boolean def)
	{
		boolean yes = def;
		String state;
		String[] status;

		record(1, "AMNET-SW", "shortcut's scene=" + type);

		if (type >= 0)
		{
			status = new String[type+1];

			status = this.swchmng.pullSwitch("am_sltl", status);
			if (status != null && status.length > type)
			{
				state = status[type];
				if (state != null && !state.trim().isEmpty())
					yes = state.equals("1");
			}
		}

		return yes;
	}

	public void unregister(byte type)
	{
		this.service.remove(type);
	}

	/**
	 * Starts the short link and resends shortcut packages from importance and pending; commoner
	 * entries are not resent.
	 */
	void useShort()
	{
        lnkShort.launch();

		for (Data ds : this.importance)
		{
			if (ds.shortcut)
				this.lnkShort.post(ds);
		}

		for (Data ds : this.pending)
		{
			if (ds.shortcut)
				this.lnkShort.post(ds);
		}
	}

	boolean zstdSwEnable()
	{
		// Zstd needs both the stored setting and the remote switch.
		return this.zstdEnableBySetting && this.swchmng.isEnableZstd(false);
	}
}
