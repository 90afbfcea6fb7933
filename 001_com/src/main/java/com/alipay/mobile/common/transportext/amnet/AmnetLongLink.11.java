package com.alipay.mobile.common.transportext.amnet;
import com.alipay.mobile.common.transportext.mnet.Client;

public class AmnetLongLink {
    private LinkTmr                       tmrLink;
    private ResendInitTmr                 tmrResendInit;
    private FreqConnTmr                   tmrFreqConn;
    /** 当前链接 */
    private Link                          current;
    /** 待取消链接 */
    private Link[]                        atrophied;
    /** 待选链接 */
    private Link[]                        candidate;
    /**
     * Start time, in Client.timestamp units, used for the first-frame time.
     */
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
    /**
     * "2" or "3", set just before murder.
     */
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
            // With a null RspInit the defaults stand: state 0, delay 0, value 0, mtag "",
            // notifyLoginOut true, clientIp "", did and dictId null.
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
            // State 3 is the limit reply: flush is always skipped. If control(2) refuses, the link
            // is killed with reason 9. Otherwise init is resent after delay seconds, e.g. delay 30
            // gives sToMs(30) for the timer. With delay 0 or less, no resend is scheduled.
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
                // Any state but 3 marks the link ready once, then asks control to accept the
                // state. A refusal skips flush and kills the link with reason 9.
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
            // The event carries the id the link had when the event was made. If the link's
            // identification has changed since, the event is stale and is dropped without effect.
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
                    // An origin of -1 skips both owner.initialize and the flush. A null RspInit
                    // leaves value at 0, so initialize(0, false) still runs.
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
                    // Must run before stateControl, which marks the link ready. Only the first
                    // init response on a link resets the retry counters and reports first-frame
                    // time. A state-3 response leaves the link not ready, so the next response is
                    // again treated as the first.
                    if (!link.getReady()) {
                        // Time from stampNew to this first init response, converted from ns to ms.
                        // It is stored as the first-frame time and also reported.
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
                    // Commits the values stored above before flush or murder can run.
                    AmnetLongLink.this.owner.storage.putCommit();
                    // flush runs only when stateControl returns false (no skip). Reason 3 is set
                    // only when that flush fails. Links that stateControl already killed keep
                    // reason 9.
                    if (!stateControl(link, skipFlush) && !AmnetLongLink.this.owner.flush()) {
                        AmnetLongLink.this.actLink = "2";
                        AmnetLongLink.this.reason = 3;
                        AmnetLongLink.this.murder(true, false);
                    }
                    // Runs whether or not the link was killed above.
                    AmnetLongLink.this.pullDictionary();
                } else if (link.getGroup() != AmnetLongLink.this.atrophied) {
                    AmnetLongLink.this.cancel(link);
                }
            }
        }
    }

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
                // Acks are passed on for the current link and for atrophied links, so a link being
                // retired still confirms what it sent. Any other link is cancelled.
                if (link != AmnetLongLink.this.current && link.getGroup() != AmnetLongLink.this.atrophied) {
                    AmnetLongLink.this.cancel(link);
                } else {
                    AmnetLongLink.this.owner.acknowledge(seq, tmAck, link);
                }
            }
        }
    }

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
                // A negative rcpt has no stamp, so the trace id stays null.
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
                // Links that are neither current nor atrophied are cancelled. For an isMt event,
                // the cancel is posted to owner.handler rather than run here.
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
                    // Atrophied links still acknowledge receipts. Only the current link records
                    // the zipType-4 stamp.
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
                    // aptotic picks the fixed heartbeat, which is just kept going. Otherwise the
                    // intelligent heartbeat is fed the RTT in ms. Either failure kills the link
                    // with reason 5.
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
                    // Acts only while sending is possible, allowed, and the flag is still set, so
                    // a repeated off event does nothing. The flag is cleared first, then beatHeart
                    // restarts the own heartbeat; failure kills with reason 10.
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
                // The flag is set on any link, current or not. Unlike the other events, a
                // non-current link is not cancelled here.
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

    private class NoticeProxyEvent extends Event implements Runnable {
        public NoticeProxyEvent(Link link, long id) {
            super(link, id);
        }

        @Override
        public void run() {
            Link link = whose();
            if (identification() == link.identification()) {
                // The connect finished, so the frequent-connect timer stops. A link flagged getFc
                // also stops its own FC timer.
                AmnetLongLink.this.tmrFreqConn.end();
                if (link.getFc()) {
                    link.tmrFCLink.end();
                }
                AmnetLongLink.this.owner.diagnoseInit(String.valueOf(link.getCid()), null);
                AmnetLongLink.this.owner.diagnoseUpdate("NoticeProxyEvent");
                AmnetLongLink.this.owner.diagnoseFinal("amnet_event");
                double nsToMs = AmnetUtil.nsToMs(Client.timestamp() - link.getTcpStamp());
                AmnetLongLink.this.owner.linkage.report("JVM TCP connect", nsToMs);
                // Taken out of whichever group it was in before it becomes current or is re-added
                // as a candidate.
                AmnetLongLink.remove(link);
                if (AmnetLongLink.this.current == null) {
                    // With no current link, the first link to finish TCP becomes current at once.
                    // The link timer stops, and pending data is flushed; if flush fails, the link
                    // is killed with reason 3.
                    AmnetLongLink.this.dominate(link);
                    AmnetLongLink.this.tmrLink.end();
                    if (!AmnetLongLink.this.flush()) {
                        AmnetLongLink.this.actLink = "2";
                        AmnetLongLink.this.reason = 3;
                        AmnetLongLink.this.murder(true, false);
                    }
                } else {
                    // A current link already exists, so this one waits as a candidate. If
                    // useNewLink prefers it, the current link is killed with the second flag true.
                    // reason is not set here, so the previous value stays.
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
                // reason is 8 even when the error comes from a non-current link. Atrophied links
                // are erased rather than cancelled.
                AmnetLongLink.this.reason = 8;
                if (link == AmnetLongLink.this.current) {
                    AmnetLongLink.this.owner.record(3, "-AMNET-ERR-SSL-IO", info);
                    AmnetLongLink.this.panic(link, 8, info);
                    AmnetLongLink.this.safety();
                    // Error events use actLink "3"; shutdowns and refused controls use "2".
                    // necessary() decides the first murder flag.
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
                // reason stays 8 as for I/O errors, while panic and the diagnostic use code 7.
                AmnetLongLink.this.reason = 8;
                if (link == AmnetLongLink.this.current) {
                    // 握手失败时清除已缓存的会话
                    AmnetLongLink.this.owner.putByte(AmnetLongLink.this.keySession(), null, false, true);
                    AmnetLongLink.this.owner.record(3, "-AMNET-ERR-SSL-INIT", info);
                    AmnetLongLink.this.panic(link, 7, info);
                    // Set after panic, on the link's separating report.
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
                // A peer shutdown records reason 3 for any link. Only the current link triggers
                // murder.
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
}
