package com.alipay.mobile.common.transportext.amnet;

import android.text.TextUtils;

import com.alipay.mobile.common.transport.utils.NetworkAsyncTaskExecutor;
import com.alipay.mobile.common.transportext.mnet.Client;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AmnetLongLink {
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

    private class NoticeRequestSettingEvent extends Event implements Runnable {
        private Configuration setting;

        public NoticeRequestSettingEvent(Link link, long serial, Configuration configuration) {
            super(link, serial);
            this.setting = configuration;
        }

        @Override
        public void run() {
            // The event is acted on only while its identification still equals the link's, so
            // events from an earlier identification of the link are dropped.
            Link whose = whose();
            if (identification() == whose.identification()) {
                AmnetLongLink.this.owner.diagnoseInit(String.valueOf(whose.getCid()), null);
                AmnetLongLink.this.owner.diagnoseUpdate("NoticeRequestSettingEvent");
                AmnetLongLink.this.owner.diagnoseFinal("amnet_event");
                // Only the current link takes the new settings. Any other link is cancelled unless
                // its group is the atrophied one.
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

    private class ErrorAddressEvent extends ErrNoEvent implements Runnable {
        private int err;

        public ErrorAddressEvent(Link link, long serial, int err, String details) {
            super(link, serial, err, details);
            this.err = err;
        }

        @Override
        public void run() {
            // Same identification check as the setting event. The DNS cause is recorded as reason
            // 3 before the link is panicked and then cancelled.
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

        /**
         * using and nKeep start at -1. stamp starts at minus timeInvalid, the value reduce() also
         * writes when it falls back to minHb.
         */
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
         * sWant and sReal start at -1 so the first update() only sees a longer real interval once
         * both are set. dictId starts empty, which makes zstd unavailable until a dictionary
         * arrives.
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
         * Negative serials are ignored. A repeated serial overwrites its earlier count.
         */
        void acknowledge(long serial, int left) {
            if (serial >= 0) {
                this.monopolization.put(serial, left);
            }
        }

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
         * With multi-threading enabled, response data is run on the network executor instead of
         * the owner's handler. The last argument tells the event which path delivered it.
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

        /**
         * Same dispatch rule as response data: executor when multi-threading is on, handler
         * otherwise.
         */
        @Override
        protected void asyncNoticeSize(long serial, long left, byte type, long id, long nleft, int compressed, int interval, int nleftzip, long sBaseId, long sLastId, long dBaseId, long dLastId) {
            if (AmnetLongLink.this.enableMultiThread) {
                NetworkAsyncTaskExecutor.execute(new NoticeSizeEvent(this, serial, left, type, id, nleft, compressed, interval, nleftzip, sBaseId, sLastId, dBaseId, dLastId, true));
            } else {
                AmnetLongLink.this.owner.handler.post(new NoticeSizeEvent(this, serial, left, type, id, nleft, compressed, interval, nleftzip, sBaseId, sLastId, dBaseId, dLastId, false));
            }
        }

        public boolean changeCompressLimit(int size) {
            return judge(changeZipLimit(size), "change compress-limit on");
        }

        /**
         * The requested compression code is capped at curZipType. With curZipType 1, a request for
         * 2 sends 1.
         */
        public boolean changeCompressMethod(int code) {
            AmnetLongLink.this.isDowngradePeriod();
            if (code > AmnetLongLink.this.curZipType) {
                code = AmnetLongLink.this.curZipType;
            }
            return judge(changeBodyCode(code), "change compress-method on " + code);
        }

        /**
         * Both dictionary ids must be non-empty (null counts as empty) and equal.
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
         * Maps a native return code to a panic: 3 gives 5, 4 gives 6, and any other non-zero code
         * gives 4. 0 is success and skips all logging. Every failure is recorded before the panic
         * and returns false.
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
         * Checked in order: no dictionary, then the downgrade period, then the owner's switch.
         * Only the last case enables zstd support, and each refusal sends at most one key-value
         * update.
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
         * In the foreground the short-heartbeat count is treated as unbounded.
         */
        private int countIhKeep(IntelligentHb hb) {
            return AmnetLongLink.this.owner.foreground() ? Integer.MAX_VALUE : hb.cfgHb.nKeep;
        }

        /**
         * Schedules the next intelligent heartbeat. interval is updated even if the timer fails to
         * start, but sWant, stampIh and the alarm timer change only on success.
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
         * Plain heartbeat: sent becomes true only after the request is posted and the interval
         * timer is on. The result then depends on the silence timer alone.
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
         * Intelligent-heartbeat variant: sends one request and logs it into the report slot at
         * cntHb. It then arms the next heartbeat and a silence timer of cfgHb.timeout seconds. It
         * returns false as soon as any step fails.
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
            // No round-trip time exists yet when the request is posted.
            rpt.rtt = Double.NaN;
            rpt.sReal = this.sReal;
            // Writes the slot at cntHb without advancing cntHb, so a later call overwrites it
            // unless cntHb is moved elsewhere.
            this.rptSeparate.infHb[this.rptSeparate.cntHb] = rpt;
            // nKeep counts down to 0 and never goes negative here. While short heartbeats remain
            // the next one comes in 20 seconds, and after the last one it comes after trying
            // seconds. With nKeep 2 the next interval is 20, and with nKeep 1 it is trying.
            if (cfgIh.nKeep > 0) {
                cfgIh.nKeep--;
            }
            if (!hibernate(cfgIh.nKeep > 0 ? 20 : cfgIh.trying, "next")) {
                return false;
            }
            long silence = AmnetUtil.sToMs(cfgIh.cfgHb.timeout);
            // sent is set before the silence timer is armed, so it stays true even when arming
            // fails.
            this.sent = true;
            if (!this.tmrIhSilence.begin(silence, this)) {
                return false;
            }
            AmnetLongLink.this.owner.linkage.startAlarmTimer(77271, silence);
            return true;
        }

        /**
         * Handles a lost heartbeat. Losses during the short-heartbeat phase are only logged.
         * Otherwise each loss spends one of nFail, and when nFail reaches 0 the interval in use is
         * shortened.
         */
        private void reduce() {
            IntelligentHb cfgIh = AmnetLongLink.this.getIhCfg();
            // True while short heartbeats are counting down (nKeep above 0), or when they have
            // just ended and the config asked for some. The reported number is countIhKeep minus
            // what is left: with a config nKeep of 3 and 1 left it reports "No.2".
            if (cfgIh.nKeep >= 0 && (cfgIh.nKeep != 0 || cfgIh.cfgHb.nKeep > 0)) {
                AmnetLongLink.this.owner.record(2, "-AMNET-IH", "The No." + (countIhKeep(cfgIh) - cfgIh.nKeep) + " short heartbeat is lost.");
                return;
            }
            // nFail never goes below 0. It is refilled in update().
            if (cfgIh.nFail > 0) {
                cfgIh.nFail--;
            }
            AmnetLongLink.this.owner.record(2, "-AMNET-IH", cfgIh.nFail + " heartbeat-failure is left.");
            if (cfgIh.nFail == 0) {
                long now = System.currentTimeMillis();
                // In the foreground, using drops by step but never below 20 seconds. For example,
                // using 30 with step 15 becomes 20. The config is stored with a new stamp only
                // when unstable() holds.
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
         * Only the current link is torn down. TCP info is reported before reason 5 and actLink "2"
         * are set and murder() runs.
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
         * Pushes "zstd_support" only when the value changes, so repeated calls with the same flag
         * send nothing.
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
         * Same rule for "zstd_sw": the key is sent only on a transition, but the local flag is
         * always rewritten.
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
         * Adapts the probing interval after a heartbeat round. sWant is the interval planned in
         * hibernate() and sReal the one actually reached. cfgIh.nKeep works as a phase marker:
         * above 0 means short heartbeats are still counting down, 0 means they just ended, -1
         * means probing and -2 means settled.
         */
        private void update(IntelligentHb cfgIh) {
            boolean unstable;
            long now = System.currentTimeMillis();
            int want = -1;
            boolean unstableAtStart = AmnetLongLink.this.unstable(cfgIh, now);
            boolean foreground = AmnetLongLink.this.owner.foreground();
            // The link outlived the planned interval, so sReal becomes the candidate. trying is
            // raised to it but capped at maxHb. With sWant 60, sReal 90, trying 70 and maxHb 80,
            // trying and want both become 80.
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
            // Short-heartbeat phase just finished. The next phase is -2 if the config is not
            // unstable, otherwise -1. nFail is refilled only when it had run out, so failures left
            // over from the short phase still count.
            if (cfgIh.nKeep == 0) {
                cfgIh.nKeep = !unstableAtStart ? -2 : -1;
                unstable = unstableAtStart;
                if (cfgIh.nFail == 0) {
                    cfgIh.nFail = cfgIh.cfgHb.nFail;
                }
            } else {
                // Any phase other than the end of short heartbeats gets a full failure budget
                // back.
                cfgIh.nFail = cfgIh.cfgHb.nFail;
                if (cfgIh.nKeep == -1) {
                    String keyIh = AmnetLongLink.this.prefixIh(foreground);
                    // Probing has converged on the value in use, so it is stored with a fresh
                    // stamp and the phase moves to settled (-2).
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
                    // Settled or still counting short heartbeats: an unstable config drops the
                    // link back into probing.
                    unstable = unstableAtStart;
                    if (unstableAtStart) {
                        cfgIh.nKeep = -1;
                    }
                }
            }
            // While unstable, trying grows by step each round. In the foreground the growth stops
            // at minHb, in the background at maxHb. It is never pushed past the bound, and it is
            // left unchanged when it is already at or above it.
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
}
