/*
 * Probes whether a peer can be reached by starting up to two LongLink connections, one straight to
 * the configured host and one through the system proxy, and reports the outcome to a Tasting
 * object. execute tears down any earlier probe, stores the new links in the static explorer array
 * and starts them. Each native callback becomes an event handed to the Mercury object's post. An
 * event acts only if it still matches its link's socket identification and the link's group is
 * still the current explorer array; a stale link is cancelled instead. The first link to reach an
 * RTT or reconnect notice reports success and stops the rest, and failure is reported only once
 * the last live link has failed.
 */
package com.alipay.mobile.common.transportext.amnet;

import java.util.List;
import java.util.Map;

class AmnetExplorer {
    /**
     * Links of the probe in progress, or null when none is running; it is cleared once a result
     * has been reported, so any later event of that probe finds its group stale.
     */
    private static Link[] explorer = null;
    
    //---- Nested Classes ----
    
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
     * Runnable handed to objCb.post; subclasses supply only the step to take in exe.
     */
    private static abstract class NoticeEvent extends Event implements Runnable {
        public NoticeEvent(Link connection, long id) {
            super(connection, id);
        }
        
        protected abstract void exe();
        
        public void run() {
            Link connection = whose();
            
            // An id that no longer matches the link's identification belongs to an earlier
            // connection, so the event is dropped without any action.
            if (identification() == connection.identification()) {
                // A link whose group was replaced by a later execute is stale: cancelling it stops
                // its connection instead of letting it report into the new probe.
                if (connection.group() == explorer) {
                    exe();
                } else {
                    connection.cancel();
                }
            }
        }
    }
    
    private static class ErrEvent extends NoticeEvent {
        public ErrEvent(Link connection, long id) {
            super(connection, id);
        }
        
        protected void exe() {
            whose().treatError();
        }
    }
    
    private static class NoticeLinkedEvent extends NoticeEvent {
        public NoticeLinkedEvent(Link connection, long id) {
            super(connection, id);
        }
        
        protected void exe() {
            whose().treatLinked();
        }
    }
    
    private static class NoticeHandshakedEvent extends NoticeEvent {
        public NoticeHandshakedEvent(Link connection, long id) {
            super(connection, id);
        }
        
        protected void exe() {
            whose().treatHandshaked();
        }
    }
    
    private static class NoticeProxyEvent extends NoticeEvent {
        public NoticeProxyEvent(Link connection, long id) {
            super(connection, id);
        }
        
        protected void exe() {
            whose().treatProxy();
        }
    }
    
    private static class NoticeRttEvent extends NoticeEvent {
        public NoticeRttEvent(Link connection, long id) {
            super(connection, id);
        }
        
        protected void exe() {
            whose().treatRtt();
        }
    }
    
    /**
     * One probe connection, holding the peer settings, the optional proxy it dials through, the
     * taster that receives the result and the group array captured when it was built.
     */
    private static class Link extends LongLink {
        private AmnetLinkCfg cfgPeer = null;
        private Mercury objCb = null;
        private Link[] objGrp = null;
        private Tasting objTaster = null;
        private Configuration.Address addrProxy = null;
        
        
        public Link(AmnetLinkCfg cfgPeer, Configuration.Address addrProxy, Tasting objTaster, Mercury objCb) {
            this.addrProxy = addrProxy;
            this.cfgPeer = cfgPeer;
            this.objTaster = objTaster;
            this.objCb = objCb;
            // Captured at construction, so execute must assign the new explorer array before it
            // builds links; NoticeEvent later compares this array with explorer to detect stale
            // links.
            objGrp = explorer;
        }
        
        
        /**
         * Stops this link, removes it from its group and returns true only when no other live link
         * remains. The scan ends as soon as it has seen both itself and another live entry.
         * Example with group [A, B]: A.cancel nulls slot 0, finds B live and returns false; a
         * later B.cancel sees slot 0 empty, nulls slot 1 and returns true.
         */
        public boolean cancel() {
            boolean bLinkZero = true;
            boolean bSelfExists = false;
            
            stop();
            
            for (int idx = 0; idx < objGrp.length; ++idx) {
                if (objGrp[idx] == this) {
                    bSelfExists = true;
                    objGrp[idx] = null;
                    
                    if (!bLinkZero) {
                        break;
                    }
                    continue;
                }
                
                if (null != objGrp[idx]) {
                    bLinkZero = false;
                    
                    if (bSelfExists) {
                        break;
                    }
                }
            }
            
            return bLinkZero;
        }
        
        public Link[] group() {
            return objGrp;
        }

        
        public boolean start() {
            // Dials the proxy when one was given, else the peer host; open returns 0 on success,
            // so false means the connection never started.
            Configuration.Address addr = addrProxy != null ? addrProxy : cfgPeer.host;
            
            return 0 == open(addr.ip, String.valueOf(addr.port));
        }
        
        public void stop() {
            // Calls close up to 100 times, stopping at the first call that returns 0; after 100
            // nonzero results it gives up without further action.
            for (int idx = 100; 0 != idx; --idx) {
                if (0 == close()) {
                    break;
                }
            }
        }
        
        public void treatError() {
            // Report failure only once no other link of the group is left
            if (cancel()) {
                objTaster.indicate(false);
                explorer = null;
            }
        }
        
        public void treatHandshaked() {
            // Reached after a successful handshake, or straight from treatProxy when SSL is off; a
            // nonzero result from the heartbeat request counts as a link error.
            if (0 != requestHeartbeat()) {
                treatError();
            }
        }
        
        /**
         * A direct link goes on to the SSL stage at once, while a proxy link first asks the proxy
         * to reach the peer host as ip:port and continues in treatProxy when the proxy notice
         * arrives.
         */
        public void treatLinked() {
            String miniProxy = null;
            
            if (null == addrProxy) {
                treatProxy();
            } else {
                miniProxy = cfgPeer.host.ip + ':' + cfgPeer.host.port;
                
                if (0 != proxy(miniProxy)) {
                    treatError();
                }
            }
        }
        
        public void treatProxy() {
            // An ssl value of -1 means no SSL, so the handshake is skipped; otherwise the peer's
            // ssl, ca and cert settings drive the handshake, whose success comes back through
            // asyncNoticeHandshaked.
            if (-1 == cfgPeer.ssl) {
                treatHandshaked();
            } else if (0 != handshake(cfgPeer.ssl, cfgPeer.ca, cfgPeer.cert, null, null)) {
                treatError();
            }
        }
        
        /**
         * The first RTT or reconnect notice wins: every link of the group, this one included, is
         * stopped and removed before success is reported once.
         */
        public void treatRtt() {
            for (int idx = 0; idx < objGrp.length; ++idx) {
                if (null != objGrp[idx]) {
                    objGrp[idx].stop();
                    objGrp[idx] = null;
                }
            }
            
            objTaster.indicate(true);
            explorer = null;
        }
        
        //---- LongLink Delegation ----
        protected void asyncErrorAddress(long socket, int code, String info) {
            // Every error callback, and also the broken and shutdown notices, becomes an ErrEvent
            // tagged with the socket handle, so any failure ends in treatError.
            objCb.post(new ErrEvent(this, socket));
        }
        
        /**
         * Compression errors and most data or status notices have empty bodies; the probe acts
         * only on linked, proxy, handshake, RTT and reconnect progress.
         */
        protected void asyncErrorCompression(long socket, int codeIn, int codeOut, String dict, boolean own) {
            
        }
        
        protected void asyncErrorHandshake(long socket, String tip, String info) {
            objCb.post(new ErrEvent(this, socket));
        }
        
        protected void asyncErrorHeartbeat(long socket) {
            objCb.post(new ErrEvent(this, socket));
        }
        
        protected void asyncErrorIo(long socket, String info) {
            objCb.post(new ErrEvent(this, socket));
        }
        
        protected void asyncErrorLink(long socket, int code, String info) {
            objCb.post(new ErrEvent(this, socket));
        }
        
        protected void asyncErrorMemory(long socket, String info) {
            objCb.post(new ErrEvent(this, socket));
        }
        
        protected void asyncErrorMmtp(long socket, String info) {
            objCb.post(new ErrEvent(this, socket));
        }
        
        protected void asyncErrorProxy(long socket) {
            objCb.post(new ErrEvent(this, socket));
        }
        
        protected void asyncErrorReceive(long socket, int code, String info) {
            objCb.post(new ErrEvent(this, socket));
        }
        
        protected void asyncErrorSend(long socket, int code, String info) {
            objCb.post(new ErrEvent(this, socket));
        }
        
        protected void asyncErrorShutdown(long socket, String info) {
            objCb.post(new ErrEvent(this, socket));
        }
        
        protected void asyncErrorSystem(long socket, int code, String info) {
            objCb.post(new ErrEvent(this, socket));            
        }
        
        protected void asyncNoticeAck(long socket, long seq, long refSeq) {
            
        }
        
        protected void asyncNoticeActivity(long socket) {
            
        }
        
        protected void asyncNoticeAddr(long socket, long code, String host, String ip) {
            
        }
        
        protected void asyncNoticeBroken(long socket) {
            objCb.post(new ErrEvent(this, socket));
        }
        
        protected void asyncNoticeData(long socket, byte[] b) {
            
        }
        
        protected void asyncNoticeDictId(long socket, byte[] dictId) {
            
        }
        
        protected void asyncNoticeHandshaked(long socket, long protocol, boolean bBaseline, byte[] baseline, byte[] key) {
            objCb.post(new NoticeHandshakedEvent(this, socket));
        }
        
        protected void asyncNoticeHuaweiOff(long socket) {
            
        }
        
        protected void asyncNoticeHuaweiOn(long socket) {
            
        }
        
        protected void asyncNoticeLinked(long socket, long code, String local, String remote, String op, String comp, int partner) {
            objCb.post(new NoticeLinkedEvent(this, socket));
        }
        
        protected void asyncNoticeMmtpAlert(long socket, int code, long id, int level) {
            
        }
        
        protected void asyncNoticePosted(long socket, int component) {
            
        }
        
        protected void asyncNoticeProxy(long socket) {
            objCb.post(new NoticeProxyEvent(this, socket));
        }
        
        protected void asyncNoticeRequestCmd(long socket, int idx, List<Linkage.Cmd> cmds) {
            
        }
        
        protected void asyncNoticeRequestMissile(long socket, long id, boolean bDeliverse, Configuration.Missile msl) {
            
        }
        
        protected void asyncNoticeRequestReconnect(long socket, boolean bSameHost) {
            // A reconnect request ends the probe as a success, exactly like an RTT notice.
            objCb.post(new NoticeRttEvent(this, socket));
        }
        
        protected void asyncNoticeRequestSetting(long socket, Configuration cfg) {
            
        }
        
        protected void asyncNoticeRequestSleep(long socket, int idx, String info) {
            
        }
        
        protected void asyncNoticeRequestStatus(long socket, int code, boolean bPurge, boolean bSsl, long seq) {
            
        }
        
        protected void asyncNoticeResponseData(long socket, byte protocol, Map<String, String> header, byte[] data, long seq, int code, int id, long refSeq, int idx) {
            
        }
        
        protected void asyncNoticeResponseDict(long socket, Initialization.DictMsg msg) {
            
        }
        
        protected void asyncNoticeResponseInit(long socket, Initialization.RspInit msg) {
            
        }
        
        protected void asyncNoticeResponseStatus(long socket, int code, boolean bSsl) {
            
        }
        
        protected void asyncNoticeRtt(long socket, long rtt) {
            objCb.post(new NoticeRttEvent(this, socket));
        }
        
        protected void asyncNoticeSecret(long socket) {
            
        }
        
        protected void asyncNoticeSent(long socket, int component) {
            
        }
        
        protected void asyncNoticeShutdown(long socket) {
            objCb.post(new ErrEvent(this, socket));
        }
        
        protected void asyncNoticeSize(long socket, long sended_size, byte end, long i, long o, int idx_s, int idx_e, int idx_c, long d, long if_s, long of_s, long if_e) {
            
        }
    }
    
    
    //---- Delegation of Business ----
    public static void execute(Mercury objCb, Tasting objTaster, AmnetLinkCfg cfgPeer) {
        boolean bSsl = false;

        // bSsl, passed on to sysProxy, is false only when ssl is -1.
        if (-1 != cfgPeer.ssl) {
            bSsl = true;
        }
        
        Configuration.Address addrSys = AmnetUtil.sysProxy(cfgPeer.host, bSsl);
        
        // A probe still running is torn down first; its links keep the old array, so any of their
        // events still pending find a stale group and cancel their link.
        if (null != explorer) {
            for (int i = 0; i < explorer.length; ++i) {
                if (null != explorer[i]) {
                    explorer[i].stop();
                    explorer[i] = null;
                }
            }
        }
        
        // Slot 0 holds the direct link and slot 1 the proxy link; the array is assigned before the
        // links are built because each link captures it.
        explorer = new Link[2];

        explorer[0] = new Link(cfgPeer, null, objTaster, objCb);
        
        // A link that fails to open is dropped at once and never takes part in the result.
        if (!explorer[0].start()) {
            explorer[0] = null;
        }
        
        if (null != addrSys) {
            explorer[1] = new Link(cfgPeer, addrSys, objTaster, objCb);
            
            if (!explorer[1].start()) {
                explorer[1] = null;
            }
        }
        
        // With neither link started no callback can arrive, so failure is reported here and the
        // probe is cleared.
        if (null == explorer[0] && null == explorer[1]) {
            explorer = null;
            objTaster.indicate(false);
        }
    }
}
