package com.alipay.mobile.common.transportext.amnet;

import android.text.TextUtils;
import com.alipay.mobile.common.transportext.mnet.Client;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class AmnetLongLink {

    //----------------------------------------------------------------------------------------------

    private static class IntelligentHb {
        /**
         * This field must stay declared before stamp, because stamp's initializer reads
         * cfgHb.timeInvalid. Moving it below would make that initializer dereference null.
         */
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
        /**
         * -1 means no response was recorded, and stop() reports an entry only when this is
         * positive or timeout is set.
         */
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

        public boolean start(String vecIp, String vecPort) {
            // This start time is taken before the report fields are filled and before open() is
            // called.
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

        public void stop() {
            tmrLife.end();
            tmrFCLink.end();
            tmrInitRsp.end();
            monopolization.clear();
            StatusRspMsg srm = null;
            // This drains every pending status-response timer. Only entries that got a response
            // (msRsp > 0) or timed out are reported; entries still at msRsp -1 with no timeout are
            // dropped without a report.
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

            // The dictionary is deleted only when owner.subUseDictCnt reports true for this
            // dictId.
            if (owner.subUseDictCnt(dictId)) {
                delZstdDict(dictId);
            }
            // This link's pulls are subtracted from the shared download count, which is clamped at
            // 0. With 2 counted and this link holding 3, the result is 0, not -1.
            if (cntPullDict > 0) {
                cntDownloadDict -= cntPullDict;
                if (cntDownloadDict < 0) {
                    cntDownloadDict = 0;
                }
            }
            cntPullDict = 0;

            // A compressed send within the last 5000 ms counts as a failure with false, and only
            // if checkNet leaves the network active. An older send counts with true. Zeroing the
            // stamp keeps a second stop() from counting the same send again.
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
            // The post-decrement makes the counter reach -1 only when all 100 close() calls fail.
            // A success on the first try leaves 99, and a success on the last try leaves 0, so the
            // check below fires only after 100 failures.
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
            // Both panics can fire when the failed attempts returned errno 3 as well as other
            // codes. Errno 3 maps to code 5 and anything else to 4, the same mapping open() uses
            // in start().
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

        public boolean upIntelligentHb(double rtt) {
            if (sent) {
                IntelligentHb ihCfg = getIhCfg();
                // Entries fill infHb at index cntHb. The index advances only for intervals over 20
                // or when upAptotic is set. When the array is full, the batch is handed to
                // linkage.keep and the index restarts at 0.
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
                // nKeep starts at -1, so the first healthy answer always runs update().
                if (ihCfg.nKeep <= 0) {
                    update(ihCfg);
                }

                // mark was set by the interval timer when it fired while the silence timer was
                // still open. The deferred heartbeat is sent now that the answer has arrived.
                // Otherwise the silence alarm and timer are stopped, because the answer came in
                // time.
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

        public void treatIhInterval(long id) {
            // The id check drops events posted by an earlier run of a timer that has since been
            // restarted or ended.
            if (id == tmrIhInterval.identification()) {
                // Dividing the timestamp difference by 1000000000 gives whole seconds, truncated.
                // A difference of 30,500,000,000 becomes 30.
                sReal = (int) ((Client.timestamp() - stampIh) / 1000000000L);
                owner.record(1, "-AMNET-TMR-IH",
                        "I'm the timer for sending heartbeat. (want=" + sWant + ", real=" + sReal + ")");
                // A closed silence timer means the previous heartbeat was answered, so the next
                // one goes out now. Otherwise sending waits: the interval timer and its alarm are
                // stopped and mark lets upIntelligentHb send on the answer.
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

        public void treatIhSilence(long id) {
            if (id == tmrIhSilence.identification()) {
                owner.record(2, "-AMNET-TMR-IH", "I'm the timer for receiving heartbeat.");
                // The order here is panic with code 11, then reduce, then the optional switch to
                // short links in the foreground, then reset(true).
                panic(this, 11, "An intelligent heartbeat is lost.");
                reduce();
                if (owner.trigger(1, false) && owner.foreground()) {
                    owner.useShort();
                }
                reset(true);
            }
        }

        public void treatLife(long thisId) {
            if (thisId == tmrLife.identification()) {
                erase(this);
            }
        }

        public void treatHbInterval(long id) {
            if (id == tmrHbInterval.identification()) {
                owner.record(1, "-AMNET-TMR-HB", "I'm the timer for sending heartbeat.");
                if (tmrHbSilence.closed()) {
                    if (!pulse()) {
                        reset(false);
                    }
                } else {
                    // off() cancels alarm 72224 before ending the timer, which mirrors the
                    // intelligent-heartbeat branch.
                    tmrHbInterval.off();
                    mark = true;
                }
            }
        }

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

        public void saveTcp(int fc) {
            // A non-negative fc selects a per-index prefix: fc = 3 writes under "/link/3/...", and
            // any negative value writes under "/link/...".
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
            // Only network, netname and group are turned from null into "". The other strings are
            // passed through as they are.
            owner.putStr(prefix + "/network", null == network ? "" : network, false, false);
            owner.putStr(prefix + "/netname", null == netname ? "" : netname, false, false);
            owner.putStr(prefix + "/group", null == group ? "" : group, false, false);
            owner.putInt(prefix + "/proxy", rptTouch.proxy ? 1 : 0, false, false);
            owner.putInt(prefix + "/foreground", rptTouch.foreground ? 1 : 0, false, false);
            owner.putBig(prefix + "/cid", rptTouch.cid, false, false);
            owner.putInt(prefix + "/sfc", rptTouch.freqConn ? 1 : 0, false, false);
            owner.putInt(prefix + "/conn-reason", rptTouch.reason, false, false);
            // All keys above are written before this single commit.
            owner.storage.putCommit();
        }

        void setPullDictId(String pullDictId) {
            this.pullDictId = pullDictId;
        }

        void setInitDictId(String initDictId) {
            this.initDictId = initDictId;
        }

        public void setDictionary(Initialization.DictMsg dictMsg, boolean congest) {
            // This returns without change when the link already has a dictionary, when an init
            // dictionary id is set and differs from the message's id, or when congest is set and
            // no init dictionary id exists.
            if (!TextUtils.isEmpty(dictId)
                    || !TextUtils.isEmpty(initDictId) && !initDictId.equals(dictMsg.dictId)
                    || congest && TextUtils.isEmpty(initDictId) ) {
                return;
            }

            // This is computed before the call so the Java-side copy is removed only when bytes
            // were actually supplied. dictId is recorded only after judge accepts the result.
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

            /**
             * handshake = true uses the handshake timeout with conn = false. Otherwise it uses the
             * connect timeout with conn = true. Both values are seconds converted with sToMs.
             */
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

            public boolean on(String info) {
                owner.record(1, "-AMNET-HB", "The " + info + " heartbeat will be sent after " + value +
                        (value > 1 ? " seconds." : " second."));
                long millis = AmnetUtil.sToMs(value);
                // The alarm 72224 starts only when the timer itself started. value is in seconds
                // and defaults to 1.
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
                // Alarm 77271 is the same id that upIntelligentHb cancels.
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
            // The delay is kept in whole seconds so that end() reports the same value that begin()
            // reported.
            delay = (int) AmnetUtil.msToS(millis);
            boolean result = super.begin(millis, whose);
            // Tracking is emitted only for type 1. end() resets type to 0, so each start yields at
            // most one end event.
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
            // The end event is emitted only while the timer is still running, which avoids a
            // duplicate when end() is called twice.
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
            // Unlike RetryTmr, every start and stop is tracked here with CC = 2.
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
            // The same timeout choice applies as in FCLinkTmr.reset: handshake = true selects the
            // handshake value with conn = false.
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
            // A missing configuration leaves the timer unstarted and returns false.
            return val == null ? false : begin(AmnetUtil.sToMs(val.interval), null);
        }

    }

    //----------------------------------------------------------------------------------------------

    private class HoldingTmrEvent extends AmnetObj.Event implements Runnable {
        public HoldingTmrEvent(long id) {
            super(id);
        }

        public void run() {
            // When the holding window expires, the period timer is stopped too and the flash count
            // restarts at 0.
            if (identification() == tmrHolding.identification()) {
                owner.record(1, "-AMNET-TMR-HOLDING", "I'm the timer for measuring flash-connection.");
                tmrHolding.end();
                tmrPeriod.end();
                cntFlash = 0;
            }
        }
    }

    private class HbIntervalTmrEvent extends AmnetObj.Event implements Runnable {
        public HbIntervalTmrEvent(long id) {
            super(id);
        }

        public void run() {
            // Heartbeat events always go to whichever link is current at run time and are dropped
            // when none is current. The id check inside the handler filters out events from other
            // links' timers.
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

}
