package com.alipay.mobile.common.transportext.amnet;

import android.text.TextUtils;
import com.alipay.mobile.common.transportext.mnet.Client;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class AmnetLongLink {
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
     * Bookkeeping for one ground-status request, kept by its StatusRspTmr.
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
        /**
         * Reads cfgHb.timeInvalid during construction, so cfgHb must stay declared above this
         * field to be initialized first.
         */
        public long stamp = -cfgHb.timeInvalid;
    }

    /**
     * One connection attempt of the long link, holding its timers, report records, SSL state and
     * compression state.
     */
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
                // Posted to the owner's handler, so the timeout is processed on that handler's
                // thread and not on the timer's.
                AmnetLongLink.this.owner.handler.post(new StatusRspTmrEvent(Link.this, now));
            }
        }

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

        public boolean closeIntelligentHb() {
            // Alarm ids match those started for the silence (77271) and interval timers, so each
            // is cancelled with its timer.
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

        public boolean delayHeartbeat() {
            boolean ok = true;
            if (!tmrHbSilence.closed() && !tmrHbSilence.on()) {
                ok = false;
            }
            // Evaluated only while ok is still true: a silence-timer failure already decides the
            // result, and the interval timer is re-armed only if its restart with "delayed" fails
            // to be needed, making the result false when that restart fails.
            return ok && !tmrHbInterval.closed() && !tmrHbInterval.on("delayed") ? false : ok;
        }

        public boolean delayIntelligentHb() {
            boolean ok = true;
            if (!tmrIhSilence.closed()) {
                long timeoutMs = AmnetUtil.sToMs(AmnetLongLink.this.getIhCfg().cfgHb.timeout);
                // The alarm under id 77271 is started only when the silence timer restarts;
                // closeIntelligentHb cancels that same id.
                if (tmrIhSilence.begin(timeoutMs, this)) {
                    AmnetLongLink.this.owner.linkage.startAlarmTimer(77271, timeoutMs);
                } else {
                    ok = false;
                }
            }
            if (ok && !tmrIhInterval.closed()) {
                IntelligentHb hb = AmnetLongLink.this.getIhCfg();
                // Interval choice: 20 while hb.nKeep is positive, otherwise hb.using once the
                // silence timer is closed, else hb.trying.
                if (!hibernate(hb.nKeep > 0 ? 20 : tmrIhSilence.closed() ? hb.using : hb.trying, "delayed")) {
                    ok = false;
                }
            }
            return ok;
        }

        public boolean downIntelligentHb() {
            if (sent) {
                reduce();
            }
            return true;
        }

        int fetchZipType(long stamp) {
            if (stamp >= 0L) {
                try {
                    // remove() makes each stamp's zip type readable once; a second fetch, a
                    // negative stamp or a thrown error all yield -1.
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

        public boolean keepHeartbeat() {
            // Not sent: nothing to do and true. Sent and marked: clears the mark and pulses,
            // returning false only if pulse fails. Sent and unmarked: just stops the silence
            // timer.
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

        public void noticeSpannerDictId(String spannerDictId) {
            // A null or empty id is ignored and the previous spanner id is kept.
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

        public boolean openHeartbeat(int interval, int silence) {
            // In the foreground the given interval is ignored and 20 is used.
            int actual = AmnetLongLink.this.owner.foreground() ? 20 : interval;
            // The silence timer is switched off before its value changes; only the interval timer
            // is started here.
            tmrHbSilence.off();
            tmrHbSilence.update(silence);
            tmrHbInterval.update(actual);
            return tmrHbInterval.on("first");
        }

        public boolean openHuawei() {
            return judge(startHuawei(), "start huawei-bastet");
        }

        public boolean openIntelligentHb() {
            IntelligentHb hb = AmnetLongLink.this.getIhCfg();
            // trying restarts from using each time the intelligent heartbeat opens.
            hb.nKeep = countIhKeep(hb);
            hb.trying = hb.using;
            // A report buffer of 10 entries is made on first open; on a later open any pending
            // entries are flushed to linkage before counting restarts at 0.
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

        public boolean postCompensateReq() {
            // Nothing to compensate counts as success; when a list exists the link must pass
            // protect() first, and a failed protect() returns false without sending.
            if (AmnetLongLink.this.compensative) {
                List<LongLink.Compensating> list = AmnetLongLink.this.collect(cid);
                if (!list.isEmpty()) {
                    return protect() ? judge(requestCompensate(list), "send compensate-request through") : false;
                }
            }
            return true;
        }

        public boolean postDataReq(long stamp, long channel, boolean direct, boolean compress, byte type, String target,
                String tag, Map<String, String> header, byte[] body, Map<String, String> extra) {
            // -1 means the body is sent uncompressed.
            int zipType = -1;
            // With compress false the header is left as given. With compress true, a zstd-capable
            // link adds the echo marker (creating the map when null), and any other link strips a
            // marker the caller may have set. The caller's map is changed in place.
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

        public boolean postGroundStatusReq(boolean foreground) {
            AmnetLongLink.this.owner.diagnoseInit(String.valueOf(cid), null);
            AmnetLongLink.this.owner.diagnoseUpdate("postGroundStatusReq");
            AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(foreground));
            AmnetLongLink.this.owner.diagnoseFinal("amnet_event");
            boolean ok = judge(requestGroundStatus(foreground), "send ground-status-request through");
            // A response timer is armed only for a foreground request that went through; timers
            // are queued in send order.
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

        public boolean postHeartbeatReq() {
            long timestamp = Client.timestamp();
            AmnetLongLink.this.owner.diagnoseInit(String.valueOf(cid), null);
            AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(AmnetLongLink.this.aptotic));
            // Gap since the previous heartbeat, read before stampHb is overwritten; on the first
            // call stampHb is 0, so the value is the raw timestamp converted to ms.
            AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(AmnetUtil.nsToMs(timestamp - stampHb)));
            AmnetLongLink.this.owner.diagnoseFinal("amnet_hb_req");
            stampHb = timestamp;
            return judge(requestHeartbeat(), "send heartbeat-request through");
        }

        public boolean postInitReq() {
            TreeMap<Byte, Map<String, String>> map = new TreeMap<>();
            AmnetLongLink.this.collect(getNetname(), cid, this);
            boolean initValEmpty = Initialization.initValEmpty("{MMTP-DID}", AmnetLongLink.this.initCur1);
            checkInitMsg();
            boolean enableInitMergeSync = AmnetLongLink.this.owner.swchmng.isEnableInitMergeSync();
            // only send the difference against the last init-request when merging is possible
            int merge;
            // Only send the difference against the stored baseline when an MMTP-DID value exists,
            // incremental mode is on and the switch allows merging; otherwise the full init set is
            // sent.
            if (!initValEmpty && AmnetLongLink.this.incremental && enableInitMergeSync) {
                merge = 1;
            } else {
                merge = 0;
            }
            // A null baseline makes reduceReqInit keep every entry of initCur1.
            Initialization.reduceReqInit(merge != 0 ? AmnetLongLink.this.initBak1 : null, AmnetLongLink.this.initCur1, map);
            String title = "Increment=" + AmnetLongLink.this.incremental + ", mmtpdidNull=" + initValEmpty
                    + ", initMergeSync=" + enableInitMergeSync + ". The final init-request:";
            Map<Byte, byte[]> secondary = Initialization.reduceReqInit(merge != 0 ? AmnetLongLink.this.initBak2 : null,
                    AmnetLongLink.this.initCur2);
            AmnetLongLink.this.show(title, map, secondary, String.valueOf(cid));
            boolean ok;
            // The baseline, persisted copies and response timer change only after the request went
            // through; on failure incremental and the old baselines are kept for the next attempt.
            if (judge(requestInit(map, secondary), "send init-request through")) {
                AmnetLongLink.this.incremental = false;
                AmnetLongLink.this.owner.putInt("/increment", AmnetLongLink.this.incremental ? 1 : 0, false, true);
                // The new baseline is rebuilt from the bytes just stored under "/init-fir", so
                // memory and storage hold the same content; a failed unSerialize leaves no
                // baseline.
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
                // Cleared first so that a null or empty serialization of initCur2, or a failed
                // unSerialize, leaves no secondary baseline.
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

        public boolean postReportMsgReq(boolean flag, byte type, byte[] data) {
            boolean enabled = AmnetLongLink.this.owner.swchmng.pullSwitch("am_rms", true).booleanValue();
            AmnetLongLink.this.owner.diagnoseInit(String.valueOf(cid), null);
            AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(flag));
            AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(type));
            AmnetLongLink.this.owner.diagnoseUpdate(String.valueOf(data == null ? 0 : data.length));
            AmnetLongLink.this.owner.diagnoseUpdate("sw=" + enabled);
            AmnetLongLink.this.owner.diagnoseFinal("amnet_report_up");
            // With the "am_rms" switch off nothing is sent and true is returned, but the
            // diagnostic record is still written.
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

        public boolean protect() {
            boolean ok = true;
            if (!safe) {
                // Taken before security() so that the SSL stamp covers the whole set-up including
                // the handshake.
                stampSsl = Client.timestamp();
                protection = AmnetLongLink.this.security();
                // -1 means no SSL for this link: it is marked safe with no handshake, and ok stays
                // true.
                if (protection == -1) {
                    safe = true;
                } else {
                    rptSeparate.yesSsl = true;
                    // Protection 1 selects the MTLS path; any other value is standard, with its
                    // own session key and no MTLS cache.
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
                    // On failure safe stays false, so the next protect() call repeats the whole
                    // handshake set-up.
                    if (judge(handshake(protection, AmnetLongLink.this.cfgLnk.ca, AmnetLongLink.this.cfgLnk.cert,
                            secure, cache), "open SSL of the")) {
                        // A link flagged by putFc resets its own FC timer; any other link resets
                        // the shared tmrLink.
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

        public void putGroup(Link[] sib, boolean over) {
            final int SSL_LIFE = 60;

            group = sib;
            if (over) {
                // The 60 s life timer is started only when over is true; otherwise the group is
                // just recorded.
                tmrLife.begin(AmnetUtil.sToMs(SSL_LIFE), this);
            }
        }

        public void putHuawei(boolean aptotic){
            huawei = allowHuawei();
            // hwhb can be true only when allowHuawei() allowed it; this also sets the outer huawei
            // flag shared by all links.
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

        public void saveAll(int index) {
            int yes = 1;
            String prefix = "/link";
            // A negative index writes under "/link"; index 2 writes keys such as
            // "/link/2/yes-ssl".
            if (index >= 0) {
                prefix = "/link/" + index;
            }
            saveTcp(index);
            // "/yes-tcp" is written only for a link that became ready; otherwise any earlier
            // stored value is left as is.
            if (init) {
                AmnetLongLink.this.owner.putInt(prefix + "/yes-tcp", 1, false, false);
            }
            AmnetLongLink.this.owner.putInt(prefix + "/yes-ssl", rptSeparate.yesSsl ? 1 : 0, false, false);
            AmnetLongLink.this.owner.putInt(prefix + "/ssl-fast", rptSeparate.fast ? 1 : 0, false, false);
            AmnetLongLink.this.owner.putInt(prefix + "/ssl-ticket", rptSeparate.ticket ? 1 : 0, false, false);
            AmnetLongLink.this.owner.putInt(prefix + "/ssl-standard", !rptSeparate.standard ? 0 : yes, false, false);
            AmnetLongLink.this.owner.putStr(prefix + "/ms-ssl", String.valueOf(rptSeparate.msSsl), false, false);
            // Lifetime in ns from the link stamp to the owner's last activity stamp.
            AmnetLongLink.this.owner.putBig(prefix + "/ns-life", AmnetLongLink.this.stampAct - stampLnk, false, false);
            AmnetLongLink.this.owner.putStr(prefix + "/ms-first", String.valueOf(rptSeparate.msFirst), false, false);
            AmnetLongLink.this.owner.putInt(prefix + "/count-retrench", rptSeparate.cntRetrench, false, false);
            AmnetLongLink.this.owner.putInt(prefix + "/errCode", rptSeparate.codeErr, false, false);
            AmnetLongLink.this.owner.putStr(prefix + "/errInf", rptSeparate.infErr, false, false);
            AmnetLongLink.this.owner.putStr(prefix + "/mtag", rptSeparate.mtag, false, false);
            // All values above are written without committing; this single commit persists them
            // together.
            AmnetLongLink.this.owner.storage.putCommit();
        }
    }
}
