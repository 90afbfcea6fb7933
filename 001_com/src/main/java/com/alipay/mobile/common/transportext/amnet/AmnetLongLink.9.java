package com.alipay.mobile.common.transportext.amnet;

import android.text.TextUtils;

/**
 * Drives one long link (`current`) plus a group of older links (`atrophied`). Every event below
 * first checks its id against the live timer or link id. Stale events, from a restarted timer or a
 * replaced link, then do nothing.
 */
public class AmnetLongLink {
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

    private class FreqConnTmrEvent extends AmnetObj.Event implements Runnable {
        public FreqConnTmrEvent(long id) {
            super(id);
        }

        @Override
        public void run() {
            // Compare ids so a firing from an earlier arming of this timer is ignored.
            if (identification() == tmrFreqConn.identification()) {
                owner.record(1, "-AMNET-TMR-FREQCONN",
                        "I'm the timer for freqconn reconnect. tmrLink.closed()=" + tmrLink.closed());
                tmrFreqConn.end();
                // While the link timer still runs, the connection is still pending, so fcLoad is
                // tried again and the timer re-armed. This repeats until the link timer ends.
                if (!tmrLink.closed()) {
                    fcLoad();
                    tmrFreqConn.reset();
                }
            }
        }
    }

    private class LinkTmrEvent extends AmnetObj.Event implements Runnable {
        private boolean tcp = false;

        public LinkTmrEvent(long id, boolean tcp) {
            super(id);
            this.tcp = tcp;
        }

        @Override
        public void run() {
            // This is the connect or handshake deadline. Both timers end first so the freqconn
            // timer cannot call fcLoad again after the timeout.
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
                    // A new attempt is prepared only when no link is ready. The pending alarm and
                    // retry timer are cleared first so that RetryTmrEvent cannot start a second
                    // load alongside prepare.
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
                    // A handshake timeout with no current link is only reported; there is nothing
                    // to tear down.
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

                // getGroup() is compared to atrophied by reference, so only links of that exact
                // group count as old. Links that are neither current nor in it are cancelled.
                if (lnk != current && lnk.getGroup() != atrophied) {
                    cancel(lnk);
                } else {
                    // With _close, the compression type is downgraded before the link is torn down
                    // or erased. Without it, only the current link reports the error to linkage
                    // and stays up.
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

                // reason is set even when lnk is not current. An old link of the atrophied group
                // is neither cancelled nor erased here.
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

                // Unlike the heartbeat error, a proxy error erases an old link of the atrophied
                // group instead of leaving it.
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

    private class StatusRspTmrEvent extends Event implements Runnable {
        public StatusRspTmrEvent(Link lnk, long id) {
            super(lnk, id);
        }

        @Override
        public void run() {
            Link lnk = whose();

            // Null entries in tmrStRspList are skipped. The matching timer is ended and its
            // message marked timed out even when the link is no longer current.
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

                // Without the isEnableST switch, a status response timeout is only logged and the
                // link is kept.
                if (slow) {
                    panic(current, -1, "status rsp time out.");
                    actLink = "2";
                    reason = 13;
                    murder(true, true);
                }
            }
        }
    }

    private class InitRspTmrEvent extends Event implements Runnable {
        public InitRspTmrEvent(Link lnk, long id) {
            super(lnk, id);
        }

        @Override
        public void run() {
            Link lnk = whose();
            // The init response timer ends even for a non-current link. Only the current link is
            // torn down with reason 12.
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

    private class FCLinkTmrEvent extends Event implements Runnable {
        private boolean tcp = false;

        public FCLinkTmrEvent(Link lnk, long id, boolean tcp) {
            super(lnk, id);
            this.tcp = tcp;
        }

        @Override
        public void run() {
            Link lnk = whose();
            // A timer is kept per link, so its id is checked against lnk.tmrFCLink, not a shared
            // timer.
            if (identification() == lnk.tmrFCLink.identification()) {
                lnk.tmrFCLink.end();

                // A TCP timeout here only reports through sorry; nothing is torn down.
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
                    // The teardown hits current even when the timed-out lnk is another link.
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
            // No id check is made here. The id is passed on to treatLife on the link.
            whose().treatLife(identification());
        }
    }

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
                    // actLink is "4" while the init request is resent. If posting fails, the
                    // reason becomes 3 and the current link is dropped.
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
                // When the holding timer ends, the period timer also ends and the flash count
                // starts again from zero.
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
            // The id is captured at firing time. The event then runs on owner.handler, where it is
            // compared with the timer's current id.
            owner.handler.post(new PeriodTmrEvent(id));
        }
    }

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
                // If load(true) does not start a connection, prepare is called to set up the next
                // attempt.
                if (!load(true)) {
                    prepare();
                }
            }
        }
    }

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
                    // A null or empty converted id is ignored for the current link.
                    if (dictId != null && !dictId.isEmpty()) {
                        lnk.noticeSpannerDictId(dictId);
                    }
                } else if (lnk.getGroup() != atrophied) {
                    cancel(lnk);
                }
            }
        }
    }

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
                    // Both counters drop for the current link and for old links, whatever the
                    // message contains. The dictionary is stored only if it is valid, matches this
                    // link's pulled dict id, and is not already held.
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
                    // errno maps to a code: 1 becomes 75 for zstd (zip type 4) and 76 for gzip
                    // (zip type 1). 2 becomes 74, 3 becomes 73, and 4 becomes 79. For errno 1 with
                    // any other zip type, or any other errno, the method returns without downgrade
                    // or teardown.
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
                            // An hpack error leaves compression as it is, but the current link is
                            // still dropped below.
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
            // No id check is made here. The id goes to the current link's treat method. With no
            // current link, the firing is dropped.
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
     * Binds an event to the link it was raised for. Handlers then compare that link's own id, or
     * one of its timers' ids, with the event id.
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

    /**
     * Adds the error text, which handlers use for panic and diagnostics.
     */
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
}
