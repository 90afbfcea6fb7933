package com.alipay.mobile.common.transportext.amnet;

import com.alipay.mobile.common.transportext.mnet.Client;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AmnetLongLink {

	private RetryTmr tmrRetry;
	private Link current;
	private Link[] atrophied;
	private int reason;
	private String actLink;
	private AmnetObj owner;

	 /**
	  * Carries the link the event was raised for, plus the id captured at that moment, so handlers
	  * can detect stale events.
	  */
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
			// The event id must still match the link's identification; events raised before the
			// link changed identity are dropped without any diagnostics.
			if (identification() != connection.identification() ) {
				return;
			}
			
			String cid = String.valueOf(connection.getCid());
			owner.diagnoseInit(cid, null);
			owner.diagnoseUpdate("NoticeRequestMissileEvent");
			owner.diagnoseUpdate(String.valueOf(missile.id));
			owner.diagnoseUpdate(String.valueOf(missile.on));
			owner.diagnoseFinal("amnet_event");
			
			// Only the current link acts on the event. A non-current link is cancelled unless it
			// belongs to the atrophied group, which is left untouched.
			if (connection == current) 
			{
				// A missing session ticket or cache is only logged; the missile still executes
				// with null for the missing value.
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
				// The link is dropped and reconnection is deferred by the restricted delay, which
				// is given in seconds.
				reason = 9;
				owner.record(2, "-AMNET-LINK-LIMIT", "I will reconnect after ".concat(String.valueOf(delay)).concat("-second. Spanner restrict."));
				owner.linkage.restrict(delay, json);
				actLink = "4";
				murder(false, false);

				tmrRetry.type = 1;
				long milli = AmnetUtil.sToMs(delay);
				// If the retry timer cannot start, the type is reset and a reconnect is prepared
				// immediately instead of waiting for the delay.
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
				// Commands are applied first; if the response cannot be posted, the link is
				// killed.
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
			
			// The init watchdog is stopped before the current-link check, so it stops even for a
			// link that is about to be cancelled.
			connection.tmrInitRsp.end();// Clear Init Dog
			if (connection == current) 
			{
				if (doKickSeq) {
					owner.rstSeq();
				}
				
				// The link is killed when the owner needs protection that the current link lacks,
				// or when the init request cannot be posted.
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
                // Every timer visited is ended, but only the first one without a response time
                // gets stamped, reported and removed, and the loop stops there. This runs whether
                // or not the link is current.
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
				// A rejected status state kills the link, using reason 9 rather than 3.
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
				// Only states 4, 5 and 6 are acted on; other states are ignored.
				if (state == 4) {
					owner.linkage.reactivate();
				} else if (state == 5) {
					owner.record(1, "-AMNET-DATA", "sequence_ok=" + ok + ", reset=" + rst + ", number=" + seq );
					if ( ok ) {
						owner.accept();
					} else {
						// The sequence was rejected, so it is re-initialised from the peer's
						// number; a failed flush kills the link.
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
			
			// A stale link is cancelled and the data is not delivered. When isMt is set, the
			// cancel is posted to owner.handler rather than run inline.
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

			// An unknown channel number drops the response silently, with no diagnostics record.
			Channel ch = owner.service.get(num);if (ch == null) return;
			Channel.Obtaining obs = new Channel.Obtaining();

			// Timing fields stay NaN when no stamp is found for the receipt, and the report
			// carries them as NaN. Queue and storage times default to 0 instead.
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
			// Responses arriving on an atrophied link are marked flexible.
			if ( lnk.getGroup() == atrophied ) {
				obs.flexible = true;
			}

			boolean bDependable = true;
			String rptTraceId = null;
			// nsPass held the construction timestamp and now becomes the time this event waited in
			// the queue before running; nsRelax above must read it before this reassignment.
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

			// A negative receipt means the response has no matching request stamp.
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
					// A negative hang-up time is clamped to 0 so it cannot lower the caller time
					// rebuilt below.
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
                        // After calibration this fallback may be 0.
                        nsServConfirm = nsFDur;
                    }

					// Local time is the whole time minus the calling time; for example 120 - 80
					// gives 40 ms.
					nsLclTim = nsAlTim - nsFDur;
					shortCnt = st.shortCnt;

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

            // Any NaN term makes the total NaN, so responses without a stamp report a NaN total.
            double msTotal = nsQueneTim + nsStorageTim + nsHungUp + nsPjTnTim
                             + nsNtIO + nsCode + nsAirTim + nsRelax + obs.msPassFromNative;

			// Values are appended in sequence between init and final, so reordering them changes
			// the layout of the record.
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
	
}
