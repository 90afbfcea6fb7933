package com.alipay.mobile.common.transportext.amnet;
import com.alipay.mobile.common.transportext.mnet.Client;

public class AmnetLongLink {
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

    private class ErrorMemoryEvent extends ErrEvent implements Runnable {
        public ErrorMemoryEvent(Link conn, long stamp, String info) {
            super(conn, stamp, info);
        }

        @Override
        public void run() {
            Link conn = whose();
            // An event is handled only while its identification still matches the link's;
            // otherwise it is dropped and changes nothing.
            if (identification() == conn.identification()) {
                final String info = information();

                // The native layer may pass null, so a fixed text is logged and passed to panic
                // instead.
                String infErr = (info != null) ? info : "(the native layer fails to pass information)";
                // Code 5 is the memory error code, the same one Timer.begin uses when errMem is
                // set.
                int codeErr = 5;

                owner.diagnoseInit(String.valueOf(conn.getCid()), null);
                owner.diagnoseUpdate(String.valueOf(codeErr));
                owner.diagnoseUpdate(infErr);
                owner.diagnoseFinal("amnet_link_error");

                reason = 10;
                // The link's role decides the cleanup. The current link panics and is replaced, a
                // link in the atrophied group is erased, and any other link is cancelled.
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

    /**
     * Unlike the other error events, the raw err becomes the diagnose code, and panic always gets
     * 1.
     */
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
                // The link is cancelled whatever its role, even if it is the current one.
                cancel(conn);
            }
        }
    }

    /**
     * The message is built as "err - info". For example, err 104 and info "reset" give "104 -
     * info" text "104 - reset".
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

                // Only codes 10 and 11 set reason 11. The subclasses here pass codes 2, 3, 4 and
                // 6, so each of them sets reason 3.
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
                // Both the shared and the per-link connect timers stop once TCP is up, whether the
                // link goes direct or through a proxy.
                tmrFreqConn.end();
                conn.tmrFCLink.end();

                Configuration.Address peer = conn.getPeer();
                // A null peer means a direct link, so the remote address seen natively is the
                // server.
                if (peer == null) {
                    double msJvm = AmnetUtil.nsToMs(Client.timestamp() - conn.getTcpStamp());
                    owner.linkage.report("JVM TCP connect", msJvm);

                    // The link is taken out of its current group before it becomes current or a
                    // candidate.
                    remove(conn);

                    rpt.ipServer = ipRmt;
                    rpt.portServer = portRmt;

                    // With no current link, this one takes over at once. If flush fails, a new
                    // link is forced.
                    if (null == current) {
                        dominate(conn);
                        tmrLink.end();
                        if (!flush()) {
                            actLink = "2";
                            murder(true, false);
                        }
                    } else {
                        // Otherwise it waits as a candidate unless useNewLink chooses to switch to
                        // it now.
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
                    // If the proxy cannot be used, the link is dropped.
                    if (!conn.useProxy(rpt.ipServer + ":" + rpt.portServer)) {
                        cancel(conn);
                    }
                }
            }
        }
    }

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
                    // Client.timestamp is in nanoseconds, so ns-life below is stampAct minus the
                    // stamp set when TCP linked.
                    stampAct = Client.timestamp();

                    String guid = "/link";
                    if (conn.getGroup() == atrophied) {
                        guid = "/link/" + pick(conn);
                    }
                    long now = System.currentTimeMillis();
                    // ns-life is written at most once per 5000 ms per link. Activity at 1000 and
                    // 4000 ms after a write at 0 records nothing, while activity at 5001 ms
                    // records it.
                    long range = 5 * 1000;
                    if ((now - conn.getStampLastAct()) > range) {
                        conn.setStampLastAct(now);
                        owner.putBig(guid + "/ns-life", stampAct - conn.getLnkStamp(), false, true);
                    }
                    if (conn == current) {
                        // aptotic picks the fixed heartbeat; otherwise the intelligent heartbeat
                        // is delayed. Either failure forces a new link with reason 5.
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
                    // The current link is broken, so scatter is set before it is replaced.
                    setScatter(true);

                    boolean validHb = true;
                    panic(conn, 6, "The remote drops the link.");
                    // If the intelligent heartbeat cannot step down, a forced replacement is made
                    // and validHb stops a second murder.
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
                // The per-link connect timer is stopped before the role check, so it ends even for
                // a link that is about to be cancelled.
                conn.tmrFCLink.end();
                if (conn == current || conn.getGroup() == atrophied) {
                    long nsJvm = Client.timestamp();

                    String guid = "/link";
                    // Session ticket and MTLS cache are saved, and the link timers stopped, only
                    // for the current link.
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
                        // A link in the atrophied group stores its results under its own
                        // "/link/<index>" key.
                        int idx = pick(conn);
                        guid = "/link/" + idx;
                    }
                    Linkage.Separating rpt = conn.getSeparatingRpt();
                    rpt.msSsl = AmnetUtil.nsToMs(stamp);
                    rpt.fast = rtt0;
                    owner.putStr(guid + "/ms-ssl", String.valueOf(rpt.msSsl), false, false);
                    owner.putInt(guid + "/ssl-fast", (rpt.fast) ? 1 : 0, false, false);
                    owner.putInt(guid + "/yes-ssl", 1, false, false);
                    // The SSL values above are committed to storage together.
                    owner.storage.putCommit();

                    if (conn == current) {
                        // The JVM time runs from the SSL stamp on the link to this event and is
                        // reported next to the native figure.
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

    /**
     * Base event that ties an AmnetObj event to the link it concerns.
     */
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

    private abstract class Timer extends AmnetObj.Timer {
        public Timer(String name) {
            super(name);
        }

        /**
         * Returns false if the timer could not start. With no link, the failure is only recorded.
         * With a link, that link panics with 5 for memory or 4 for system.
         */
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
         * A failed stop is only recorded at level 2 and nothing else changes.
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
        /**
         * Instance fields are initialized in order, so cfgHb must stay declared above this line,
         * or reading timeInvalid here throws NullPointerException.
         */
        public long stamp = -cfgHb.timeInvalid;
    }
}
