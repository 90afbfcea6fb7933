package com.alipay.mobile.common.transportext.amnet;

import android.text.TextUtils;
import com.alipay.mobile.common.transport.utils.TcpInfoManager;
import com.alipay.mobile.common.transportext.mnet.Client;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AmnetLongLink {
    private AmnetObj owner;

    // Configuration
    private long stampCfg; // stamp of cfg-heartbeat
    private AmnetLinkCfg cfgLnk = new AmnetLinkCfg();

    private Configuration.Flash valBrk = new Configuration.Flash();

    public void clog()  {
        // Only arms the long retry when in the background, with no current link, linking allowed
        // and the owner idle.
        if(!owner.foreground() && this.current == null && this.allowed && this.owner.idle()) {
            long interval = AmnetUtil.sToMs(1800);
            // Cancels the alarm and the retry timer before re-arming, so only one of each is
            // pending. 1800 s gives 1,800,000 ms for both.
            this.owner.linkage.cancelAlarmTimer(20140225);
            this.tmrRetry.end();

            boolean started = this.tmrRetry.begin(interval, null);
            // If the timer cannot start, preparing right away keeps the link from staying down
            // with nothing scheduled.
            if (started) {
                this.owner.linkage.startAlarmTimer(20140225, interval);
            } else {
                this.prepare();
            }
        }
    }

    public AmnetLinkCfg configuration() {
        return this.cfgLnk;
    }

    public void create(boolean singleAddress) {
        if(this.allowed) {
            // Starts every foreground and background counter and index again before choosing
            // addresses.
            this.cntLnkFg = 1;
            this.cntLnkBg = 1;
            this.curIndex = 0;
            this.curIndexBg = 0;
            this.curNum = 0;
            this.curNumBg = 0;

            this.reason = 1;

            // A single address goes straight to prepare() in scatter mode. Otherwise prepare()
            // runs only when load(false) reports false.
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

    public void delCLevelDict(Initialization.DictMsg dictMsg) {
        if (current == null || dictMsg == null) {
            return;
        }
        // A dictionary is dropped only while it has an id and is not in use. The owner forgets it
        // only when the link returns 0.
        if (TextUtils.isEmpty(dictMsg.dictId) || dictMsg.useCnt > 0) {
            return;
        }
        if(0 == current.delZstdDict(dictMsg.dictId)) {
            owner.removeZstdDictMsg(dictMsg.dictId);
        }
    }

    public void destroy() {
        this.setScatter(false);
        // Teardown marks actLink "1", while the other teardown paths below use "2". Afterwards
        // linking is allowed again and the zstd counters start from 0.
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

    public void getInitBak() {
        incremental = false;
        initBak1 = null;
        initBak2 = null;
    }

    public int getResendCfg(Object instance, int[] timeout) {
        int qoe = 0;
        int type = ((Link)instance).getNettype();
        String network = AmnetUtil.networkCfgName(type);
        // The -1 in minCfm/maxCfm means the value has not been read from the config yet, so each
        // network type is looked up once and then cached. The arrays exist only after
        // initialize(), and type must be below 6.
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
        // rtt_o is kept in ms (see qoeEstimate), so dividing by 1000 and truncating gives whole
        // seconds, the same unit as min and max.
        int res = (int) (mdlQoe[type].rtt_o / 1000.0);
        this.qoeMax = max;
        this.qoeMin = min;
        if(timeout != null)
            timeout[0] = res;
        owner.record(1, "-AMNET-DATA", "QoE: min=" + min + ", cur=" + res + ", max=" + max);

        // Clamps the smoothed RTT into [min, max] seconds, while timeout[0] keeps the unclamped
        // value. With rtt_o = 4500 ms, res = 4; min = 3 and max = 10 give 4; rtt_o = 12500 ms
        // gives 12, which returns 10.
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

    public void initialize() {
        this.didMmtp = owner.getStr("/mmtp-did", false);
        this.getInitBak();

        Long stamp = owner.getBig("/cfg-heartbeat", false);
        if(stamp == null) {
            // With no stored heartbeat stamp, MIN_VALUE makes it older than any real timestamp.
            this.stampCfg = Long.MIN_VALUE;
        } else {
            this.stampCfg = stamp;
        }
        owner.record(1, "-AMNET-CFG", "stampCfg initialize. stampCfg="+this.stampCfg);

        // Stored flash values are used only inside their ranges (holding 1..10000, count 1..100,
        // period 1..1000). Anything else, or a missing value, keeps the defaults.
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

        // All six slots start at -1 so the per-network values are read lazily.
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
        // Repairs each link recorded by the stored count, then stores 0 so the same links are not
        // repaired again. repair(-1) runs in every case.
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
        // A stamp above 0 marks a compression downgrade. It lasts while the elapsed whole seconds
        // stay below downgradePeriod(). Stamped 700 s ago with a period of 600, the downgrade has
        // ended.
        boolean hasStamp = this.stampDGC > 0;
        boolean dgFlag = hasStamp;
        if (dgFlag) {
            long curTime = System.currentTimeMillis();
            long dgPeriod = this.owner.swchmng.downgradePeriod();
            dgFlag = (curTime - this.stampDGC) / 1000 < dgPeriod;
        }

        // Once the downgrade is over, the zip type goes back to 4. The stored stamp is cleared
        // only if one was set, so it is persisted once. The configured zstd dictionary is read
        // only once, guarded by hasReadCfgZstd.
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

    void noLinkWake() {
       // Wakes a link only when no backup link exists.
       if(!hasBackupLink())
            this.wake();
    }

    void notifyCfgZstd(Initialization.DictMsg dictMsg) {
        // A dictionary is set only with a current link, zstd switched on, and no downgrade active.
        // The isDowngradePeriod() call itself may reset the downgrade state.
        if (this.current != null && owner.zstdSwEnable() && !isDowngradePeriod()) {
            this.current.setDictionary(dictMsg, true);
        }
    }

    public Object post(long cid, long seq, boolean requestUrl, boolean priority, boolean streaming, byte channel
            , String topic, String action, Map<String, String> header, byte[] payload, Map<String, String> clientHeader) {
        Object result = null;
        // With no usable link the request is not sent, a link is woken up, and null is returned.
        if(this.current == null || !this.sendable) {
            this.noLinkWake();
        } else if (seq != -1L) {
            // URL requests need a protected link. A failed send tears the link down, and the
            // caller gets null instead of the link.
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

    public Object post(AmnetObj.Data data) {
        // Unlike the other post, this assumes current is non-null and skips the sendable check. A
        // failed send returns null and does not tear the link down.
        return data.secret && !this.current.protect()
                || !this.current.postDataReq(data.receipt, data.sequence, data.nearing, data.supportZstd,
                data.channel, data.fwdip, data.traceid, data.header, data.body, data.params)
                ? null : this.current;
    }

    public Object postReportMsg(AmnetObj.Data data) {
        if(this.current == null || !this.sendable) {
            // A link is woken only when there is no current, candidate or temporary link, so a
            // pending one is not doubled.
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
        // The model works in ms and is chosen by the link's network type.
        double rtt_ms = AmnetUtil.nsToMs(rtt_ns);
        this.qoeEstimate(rtt_ms, this.mdlQoe[lk.getNettype()], lk.getNetname());
    }

    public void reportTcpInfo(Link lk) {
        // Links without a valid descriptor (fd <= 0) are not reported.
        if(lk == null || lk.getFd() <= 0) return;
        Linkage.Touching rptTouch = lk.getTouchingRpt();
        if(rptTouch != null) {
            TcpInfoManager.reportTcpInfoAsync(lk.getFd(),rptTouch.ipRemote, rptTouch.portServer, rptTouch.ipLocal,
                    rptTouch.portLocal, rptTouch.network, rptTouch.netname, null);
        }
    }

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
            // Feeds the longest allowed resend wait as an RTT sample, so the estimate grows after
            // an unconfirmed package. 30 s becomes 30000 ms here.
            this.qoeEstimate(AmnetUtil.sToMs(max), this.mdlQoe[type], this.current.getNetname());

            this.actLink = "2";
            this.reason = 6;

            // The separation report is filled before murder() so it carries this error.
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

    public void shiftGnd(boolean init, boolean secondary) {
        if(!this.shift(init, secondary)) {
            this.actLink = "2";
            this.reason = 99;
            this.murder(true, false);
        }
    }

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
        // Acts only on "static" or "dynamic" (any case) that differs from the current mode. Other
        // words are ignored, and Huawei-heartbeat links keep their own heartbeat.
        if(cmp && aptotic != this.aptotic) {
            this.owner.record(1, "-AMNET-ALT-HEARTBEAT", "The heartbeat should be " + (aptotic ? "static" : "dynamic") + ".");
            this.aptotic = aptotic;
            if(this.current != null && this.sendable && this.allowed) {
                if(!this.current.getHuawei())
                    this.shiftHbFun(aptotic);
            }
        }
    }

    public void shiftHuawei(String message) {
        if(message.compareToIgnoreCase("on") == 0)
            this.huawei = true;
        else if(message.compareToIgnoreCase("off") == 0)
            this.huawei = false;
    }

    public void shiftNet() {
        this.curIndex = 0;
        this.curIndexBg = 0;
        this.curNum = 0;
        this.curNumBg = 0;
        // A set probing flag absorbs exactly one network change without relinking.
        if(this.probing)
            this.probing = false;
        else if(this.owner.network.active()) {
            this.renewed = true;
            this.actLink = "2";
            this.reason = 2;
            this.netChange = true;
            // prepare() runs only when load(true) returns false.
            boolean shift = this.load(true);
            if(!shift)
                this.prepare();
        }
    }

    public boolean shiftProc() {
        boolean fail;
        // Returns true when nothing was torn down, meaning there is no link or it is already
        // protected.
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

    public void shiftScene(String phonerpc, String rpcin25) {
        // Only "true" in any case selects scheme 1, and every other value selects 0.
        if(rpcin25.equalsIgnoreCase("true"))
            this.owner.curScheme = 1;
        else
            this.owner.curScheme = 0;

        this.owner.record(1, "-AMNET-ALT", "The Scheme is change to " + this.owner.curScheme);
    }

    public void shiftSessionid(String userInfo, String appkey) {
        if(this.current == null) return;
        // the session id itself is not written to the log
        this.owner.record(1, "-AMNET-ALT-RESEND_SESSIONID", "userid:" + userInfo + ",sessionid:" + (appkey == null ? "null" : "***") + ".");
        // Status changes sent while the init-resend timer runs are dropped, not queued.
        if(this.tmrResendInit.closed()) {
            if(!this.current.postSessionidStatusReq(userInfo, appkey)) {
                this.actLink = "2";
                this.reason = 99;
                this.murder(true, false);
            }
        } else
            this.owner.record(2, "-AMNET-CONSTRAIN", "The sessionid st is ignored.");
    }

    public void shiftSingle(String string) {
        try {
            int num = Integer.parseInt(string);
            // Values of 0 or below keep the old count, and unparsable text is only logged.
            if(num > 0)
                this.cntSingle = num;
        } catch(Exception e) {
            this.owner.record(2, "-AMNET-ALT", "The \"" + string + "\" is not a valid integer. (" + e.toString() + ")");
        }
    }

    public void shiftSsl(String msg) {
        if(msg.compareToIgnoreCase("instant") == 0) {
            this.owner.record(1, "-AMNET-ALT-SSL", "The whole link should be protected.");
            this.delayed = false;
            // Switching to instant protection tears down an unprotected current link so the next
            // one is protected from the start.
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
        // parse() is expected to return at least two elements: material[0] and material[1].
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

    void zstdFailedLinkCnt(boolean result) {
        // A success, or an active downgrade period, resets the count. Only 5 link failures in a
        // row trigger a downgrade, after which the count starts again from 0.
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

    void zstdFailedRpcCnt(boolean result) {
        // Same rule as the link counter, but 10 failed RPCs in a row are needed before a
        // downgrade.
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

    private class Link extends LongLink {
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
                // The alarm is cancelled together with the timer so neither fires alone.
                AmnetLongLink.this.owner.linkage.cancelAlarmTimer(77271);
                this.end();
            }

            public boolean on() {
                boolean begin;
                // value is in seconds, and the alarm 77271 is started only if the timer began, so
                // both stay paired.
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
                // A quick reset uses the handshake timeout and marks conn false; otherwise the
                // connect timeout is used and conn is true.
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

        private boolean canUseZstd() {
            // Order matters. Without client support zstd is off. A Spanner check that passes turns
            // it on. A required check that did not pass turns it off. Otherwise zstd is on. The
            // switch is always pushed down to the C side.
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
}
