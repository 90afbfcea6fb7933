/*
 * Probes network reachability by opening short-lived TCP or SSL connections to configured
 * endpoints, optionally through an HTTP proxy via CONNECT, sending a request and comparing the
 * start of the reply with an expected response. Settings are persisted through the owner's storage
 * by configure, then reloaded and validated by initialize, which also primes the throttle so the
 * first periodic execute fires at once. Each launch builds a fresh array of Link objects that all
 * hold it as their group, and the detection field points at the array of the active run. Socket
 * and timer callbacks arrive asynchronously and are posted to the owner's handler as events, which
 * act only when the event id matches the link and the link's group is still the active one. When
 * the last link leaves the group, the run's outcome is logged, and on failure the owner's clog is
 * called.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.alipay.mobile.common.transportext.mnet.Client;
import com.alipay.mobile.common.transportext.mnet.SslClient;

/**
 * Implementation for AMNET DETECTION.
 */
class AmnetDetect {

    /**
     * The owner.
     */
    private AmnetObj owner;

    /**
     * The last time in seconds to try to detect the network.
     */
    private long stampTry = 0;

    /**
     * Whether some detection has passed.
     */
    private boolean practicable = false;

    /**
     * The running detection as a array of link.
     */
    private Link[] detection = null;

    /**
     * The configuration to detect the network.
     */
    private Configuration.Detect infTry = null;

    /**
     * Constructor.
     * 
     * @param obj The owner.
     */
    public AmnetDetect (AmnetObj obj) {
        owner = obj;
    }

    /**
     * Record the configuration to detect the network.
     * 
     * @param detect Configuration to detect the network.
     */
    private void cfgDetect (Configuration.Detect detect) {

        // Builds one log line from the settings, guarding against a null entry array so the count
        // reads 0 and the loop is skipped. It then replaces infTry, which execute(proxy) reads.
        // configure calls this only after committing storage.
        String text = "Detection: on=" + detect.on + ", "
                                       + "sleep=" + detect.sleep + ", "
                                       + "count=" + (detect.inf == null ? 0 : detect.inf.length);

        for (int i = 0; detect.inf != null && i < detect.inf.length; i++) {

            Configuration.DetectInf inf = detect.inf[i];

            text += ", {";

            if (inf.domain != null) {
                text += " domain=\"" + inf.domain + "\"";
            }

            if (inf.ip != null) {
                text += " IP=\"" + inf.ip + "\"";
            }

            // -1 marks no explicit port, in which case Link keeps the port produced by
            // AmnetUtil.parse.
            if (inf.port != -1) {
                text += " port=" + inf.port;
            }

            // Only 1 is treated as SSL and any other value is logged as TCP, matching Link, which
            // does a handshake only when protocol is 1.
            text += " protocol=" + (inf.protocol == 1 ? "SSL" : "TCP");

            text += " request=\"" + inf.request + "\"";

            text += " response=\"" + inf.response + "\"";

            text += " waiting=" + inf.waiting;

            text += " trying=" + inf.trying;

            text += " }";
        }

        owner.record(1, "-AMNET-DETECT-INF", text);

        infTry = detect;
    }

    /**
     * Initialize the configuration to detect the network.
     * 
     * @param detect Configuration to detect the network.
     */
    private void initialize (Configuration.Detect detect) {

        // Same logging and assignment as cfgDetect, but it reads detect.inf.length without a null
        // check. That holds because its only caller in this class passes a freshly compacted,
        // non-null array.
        String text = "Detection: on=" + detect.on + ", "
                                       + "sleep=" + detect.sleep + ", "
                                       + "count=" + detect.inf.length;

        for (int i = 0; i < detect.inf.length; i++) {

            Configuration.DetectInf inf = detect.inf[i];

            text += ", {";

            if (inf.domain != null) {
                text += " domain=\"" + inf.domain + "\"";
            }

            if (inf.ip != null) {
                text += " IP=\"" + inf.ip + "\"";
            }

            if (inf.port != -1) {
                text += " port=" + inf.port;
            }

            text += " protocol=" + (inf.protocol == 1 ? "SSL" : "TCP");

            text += " request=\"" + inf.request + "\"";

            text += " response=\"" + inf.response + "\"";

            text += " waiting=" + inf.waiting;

            text += " trying=" + inf.trying;

            text += " }";
        }

        owner.record(1, "-AMNET-DETECT-INF", text);

        infTry = detect;
    }

    /**
     * Try to detect the network.
     * 
     * @param proxy The address of proxy.
     * @param inf The configuration to try.
     * @param test The testing.
     * @return If we try it.
     */
    private boolean launch (Configuration.Address proxy
                                ,Configuration.DetectInf[] inf
                                ,NetTest test) {

        // Sizes the group for the worst case: one direct link per entry, plus one proxied link per
        // entry when a proxy is given. For example, 3 entries with a proxy give 6 slots. Links
        // that fail to start leave trailing null slots, which outGrp treats as already gone.
        int number = inf.length;

        if (proxy != null) {
            number = number * 2;
        }

        // Reset before the new links start, so a pass from an earlier run cannot make this run
        // look successful.
        practicable = false;

        // Publishing the new array makes any link of an earlier run stale: its pending events see
        // group != detection and stop it instead of continuing.
        detection = new Link[number];

        int n = 0;

        for (int i = 0; i < inf.length; i++) {

            // Each link gets the same array reference as its group. That shared array is how a
            // finished link knows whether it was the last one.
            Link lnk = new Link(inf[i] ,null ,detection ,test);

            // start() logs its own failure, so a link that cannot start is simply left out of the
            // group.
            if (lnk.start()) {
                detection[n++] = lnk;
            }

            if (proxy != null) {

                lnk = new Link(inf[i], proxy, detection, test);

                if (lnk.start()) {
                    detection[n++] = lnk;
                }
            }
        }

        boolean res;

        // With no link running, nothing would ever empty the group. So detection is cleared right
        // away, and a test caller receives a fixed failure report in place of the per-link ones.
        if (n == 0) {

            if (test != null) {
                test.report(true ,false ,true ,";;n;-;;0.0;0.0;0.0");
            }

            detection = null;

            res = false;
        }
        else {

            res = true;
        }

        // True means at least one link is in flight. Both execute methods advance stampTry only in
        // that case, so a run that could not start is tried again on the next periodic call.
        return res;
    }

    /**
     * Configure to detect the network.
     * 
     * @param detect The configuration to detect the network.
     */
    public void configure (Configuration.Detect detect) {

        // Every value is written to storage before the commit, and only then applied in memory.
        // Domain, IP and port are removed from storage when absent, so initialize() reads them
        // back as missing.
        owner.putInt("/detect/on", detect.on ? 1 : 0, true, false);

        owner.putInt("/detect/sleep", detect.sleep, true, false);

        // When inf is null, the entry keys and the count are left as they are in storage, while
        // the in-memory infTry gets the null array.
        if (detect.inf != null) {

            for (int i = 0; i < detect.inf.length; i++) {

                // Keys are indexed from 0, e.g. the second entry's port lives at
                // /detect/information/1/port. initialize reads the same layout.
                String prefix = "/detect/information/" + i;

                if (detect.inf[i].domain != null) {

                    owner.putStr(prefix + "/domain"
                                    ,detect.inf[i].domain, true, false);
                }
                else {
                    owner.storage.removeCommon(prefix + "/domain");
                }

                if (detect.inf[i].ip != null) {

                    owner.putStr(prefix + "/IP"
                                    ,detect.inf[i].ip, true, false);
                }
                else {
                    owner.storage.removeCommon(prefix + "/IP");
                }

                if (detect.inf[i].port != -1) {

                    owner.putInt(prefix + "/port"
                                    ,detect.inf[i].port, true, false);
                }
                else {
                    owner.storage.removeCommon(prefix + "/port");
                }

                // Protocol, request, response, waiting and trying are always written. initialize
                // rejects an entry if any of them is missing or out of range.
                owner.putInt(prefix + "/protocol"
                                ,detect.inf[i].protocol, true, false);

                owner.putStr(prefix + "/request"
                                ,detect.inf[i].request, true, false);

                owner.putStr(prefix + "/response"
                                ,detect.inf[i].response, true, false);

                owner.putInt(prefix + "/waiting"
                                ,detect.inf[i].waiting, true, false);

                owner.putInt(prefix + "/trying"
                                ,detect.inf[i].trying, true, false);
            }

            // The count is written after its entries. initialize reads exactly this many indices,
            // so entries at higher indices from an older, longer list are not read.
            owner.putInt("/detect/information"
                            ,detect.inf.length, true, false);
        }

        owner.storage.putCommit();

        cfgDetect(detect);
    }

    /**
     * Try to detect the network.
     * 
     * @param proxy The address of proxy.
     */
    public void execute (Configuration.Address proxy) {

        // Periodic entry point. It does nothing unless detection is configured and switched on, at
        // least sleep seconds have passed since the last launched run, and there is at least one
        // entry. With sleep 60, a run launched at t=1000 blocks further runs until t=1060.
        long now = AmnetUtil.msToS(System.currentTimeMillis());

        if (infTry != null && infTry.on) {

            if (now - stampTry >= infTry.sleep) {

                if (infTry.inf != null && infTry.inf.length != 0) {

                    // No NetTest is passed, so links skip all per-attempt reporting and only log
                    // through the owner.
                    if (launch(proxy ,infTry.inf ,null)) {
                        stampTry = now;
                    }
                }
            }
        }
    }

    /**
     * Try to detect the network.
     * 
     * @param proxy The address of proxy.
     * @param test The testing.
     */
    public void execute (Configuration.Address proxy ,NetTest test) {

        // On-demand run for a NetTest caller. It ignores the on flag and the sleep interval, and
        // falls back to one built-in TCP entry with a single try and a 30 second wait when no
        // entries are configured.
        Configuration.DetectInf[] inf;

        if (infTry != null && infTry.inf != null && infTry.inf.length != 0) {
            inf = infTry.inf;
        }
        else {

            // Built-in entry: protocol 0 is TCP, and with no explicit port the parser's default
            // applies. The reply must begin with the given status-line prefix.
            inf = new Configuration.DetectInf[1];

            inf[0] = new Configuration.DetectInf();

            inf[0].domain = "www.baidu.com";
            inf[0].protocol = 0;
            inf[0].request = "HEAD / HTTP/1.1\r\n"
                            + "Host: www.baidu.com\r\n"
                            + "Content-Length: 0\r\n"
                            + "\r\n";
            inf[0].response = "HTTP/1.1 200 ";
            inf[0].waiting = 30;
            inf[0].trying = 1;
        }

        long now = AmnetUtil.msToS(System.currentTimeMillis());

        // A successful launch here also resets stampTry, so a test run delays the next periodic
        // run by a full sleep interval.
        if (launch(proxy ,inf ,test)) {
            stampTry = now;
        }
    }

    /**
     * Initialize to detect the network.
     */
    public void initialize () {

        // Rebuilds the settings from storage, applying defaults and validation, then installs them
        // through initialize(detect). A missing on flag leaves Configuration.Detect's default in
        // place.
        Configuration.Detect detect = new Configuration.Detect();

        Integer tmp = owner.getInt("/detect/on", true);

        if (tmp != null) {
            detect.on = (tmp != 0);
        }

        tmp = owner.getInt("/detect/sleep", true);

        // sleep is clamped to at least 60 seconds: a missing value or 30 both become 60, while 120
        // is kept.
        if (tmp == null) {
            detect.sleep = 60;
        }
        else {

            if (tmp < 60) {
                detect.sleep = 60;
            }
            else {
                detect.sleep = tmp;
            }
        }

        int count = 0;

        tmp = owner.getInt("/detect/information", true);

        // A negative stored count is treated as 0, giving an empty entry array.
        if (tmp != null) {

            count = tmp;

            if (count < 0) {
                count = 0;
            }
        }

        Configuration.DetectInf[] array = new Configuration.DetectInf[count];

        // Each entry is checked step by step. The first failed check clears ok, later checks are
        // skipped, and the entry's slot stays null.
        for (int i = 0; i < array.length; i++) {

            String prefix = "/detect/information/" + i;

            Configuration.DetectInf inf = new Configuration.DetectInf();

            boolean ok = true;

            inf.domain = owner.getStr(prefix + "/domain", true);

            // Blank or whitespace-only addresses count as absent. An entry needs a domain or an
            // IP, and Link prefers the IP when both exist.
            if (inf.domain != null) {

                inf.domain = inf.domain.trim();

                if (inf.domain.isEmpty()) {
                    inf.domain = null;
                }
            }

            inf.ip = owner.getStr(prefix + "/IP", true);

            if (inf.ip != null) {

                inf.ip = inf.ip.trim();

                if (inf.ip.isEmpty()) {
                    inf.ip = null;
                }
            }

            if (inf.domain == null && inf.ip == null) {
                ok = false;
            }

            if (ok) {

                // A missing port is allowed and keeps DetectInf's default. A stored port outside
                // 0..65535 rejects the whole entry.
                tmp = owner.getInt(prefix + "/port", true);

                if (tmp != null) {

                    int port = tmp;

                    if (port < 0 || port > 65535) {
                        ok = false;
                    }
                    else {
                        inf.port = port;
                    }
                }
            }

            if (ok) {

                // Only 0 and 1 are accepted; Link treats 1 as SSL and does no handshake for 0.
                tmp = owner.getInt(prefix + "/protocol", true);

                if (tmp == null) {
                    ok = false;
                }
                else {

                    int protocol = tmp;

                    if (protocol == 0 || protocol == 1) {
                        inf.protocol = protocol;
                    }
                    else {
                        ok = false;
                    }
                }
            }

            if (ok) {

                inf.request = owner.getStr(prefix + "/request", true);
                inf.response = owner.getStr(prefix + "/response", true);

                if (inf.request == null || inf.response == null) {
                    ok = false;
                }
            }

            if (ok) {

                // waiting is the timer length in seconds, limited here to 1..100. Link converts it
                // with AmnetUtil.sToMs before starting its timer.
                tmp = owner.getInt(prefix + "/waiting", true);

                if (tmp == null) {
                    ok = false;
                }
                else {

                    int waiting = tmp;

                    if (waiting >= 1 && waiting <= 100) {
                        inf.waiting = waiting;
                    }
                    else {
                        ok = false;
                    }
                }
            }

            if (ok) {

                // trying may be 0..100. Link's retry loop restarts only while chance is above 1,
                // so 0 and 1 both mean a single attempt.
                tmp = owner.getInt(prefix + "/trying", true);

                if (tmp == null) {
                    ok = false;
                }
                else {

                    int trying = tmp;

                    if (trying >= 0 && trying <= 100) {
                        inf.trying = trying;
                    }
                    else {
                        ok = false;
                    }
                }
            }

            if (ok) {
                array[i] = inf;
            }
        }

        // Compacts the accepted entries in order. For example, with 3 stored entries where entry 1
        // has port 70000, detect.inf becomes entries 0 and 2, now at indices 0 and 1.
        count = 0;

        for (int i = 0; i < array.length; i++) {

            if (array[i] != null) {
                count += 1;
            }
        }

        detect.inf = new Configuration.DetectInf[count];

        count = 0;

        for (int i = 0; i < array.length; i++) {

            if (array[i] != null) {

                detect.inf[count] = array[i];

                count += 1;
            }
        }

        initialize(detect);

        // Backdating stampTry by sleep makes now - stampTry equal sleep, so the first
        // execute(proxy) call passes the interval check at once.
        long now = AmnetUtil.msToS(System.currentTimeMillis());

        stampTry = now - detect.sleep;
    }

    /**
     * Define the object for the link.
     */
    private class Link extends SslClient {

        /**
         * The detection.
         */
        private Configuration.DetectInf detect;

        /**
         * The proxy.
         */
        private Configuration.Address proxy;

        /**
         * The group of link.
         */
        private Link[] group;

        /**
         * The timer.
         */
        private Timer timer;

        /**
         * The name to detect the network.
         */
        private String name;

        /**
         * The chances to try.
         */
        private int chance;

        /**
         * The binary to be waited.
         */
        private byte[] bin;

        /**
         * The reported IP.
         */
        private String valIp;

        /**
         * The reported port.
         */
        private String valPort;

        /**
         * The description about something.
         */
        private String description;

        /**
         * The address of server.
         */
        private Configuration.Address server;

        /**
         * The time to try to detect to the IP.
         */
        private long mark;

        /**
         * The TCP duration.
         */
        private long tmTcp;

        /**
         * The SSL hand shaked duration.
         */
        private long tmSsl;

        /**
         * The RTT duration.
         */
        private long tmRtt;

        /**
         * The testing to report to.
         */
        private NetTest netTest;

        /**
         * The offset wating to be handled.
         */
        private int offset;

        /**
         * Constructor.
         * 
         * @param inf The detection.
         * @param proxy The proxy.
         * @param group The group of link.
         * @param test The testing.
         */
        public Link (Configuration.DetectInf inf               , Configuration.Address proxy,
                     Link[] group, NetTest test) {

            // Sets up one probe target. The timer and server address are built once and reused
            // across retries, and chance starts at trying and is spent by again().
            detect = inf;

            this.proxy = proxy;

            this.group = group;

            timer = new Timer(this);

            this.netTest = test;

            chance = inf.trying;

            // An IP is preferred over a domain, and the second argument tells the parser whether
            // the entry is SSL. name joins the server's ip and port, plus the proxy's when
            // present, and tags every log and report line of this link.
            server = AmnetUtil.parse(inf.ip == null ? inf.domain : inf.ip ,inf.protocol == 1);

            if (inf.port != -1) {
                server.port = inf.port;
            }

            name = server.ip + ":" + server.port;

            if (proxy != null) {

                name += " through proxy-";
                name += proxy.ip + ":" + proxy.port;
            }
        }

        /**
         * Record the error at starting.
         * 
         * @param mem Whether it is about memory.
         * @param info The description for the error.
         */
        private void errStart (boolean mem, String info) {

            // A start failure is labelled as either memory or system, never both.
            owner.record(3 ,"-AMNET-DETECT", info + (mem ? " (memory)" : " (system)"));
        }

        /**
         * Record the error at stopping.
         * 
         * @param mem Whether it is about memory.
         * @param sys Whether it is about system.
         * @param info The description for the error.
         */
        private void errStop (boolean mem, boolean sys, String info) {

            // Stop failures can have both causes across repeated close attempts, so each flag that
            // is set produces its own record.
            if (mem) {
                owner.record(3, "-AMNET-DETECT", info + " (memory)");
            }

            if (sys) {
                owner.record(3, "-AMNET-DETECT", info + " (system)");
            }
        }

        /**
         * Finish the link to detect the network.
         * 
         * @param suc Whether everyting is OK.
         * @param dur Whether it is the final report for the whole detection.
         */
        private void finish(boolean suc ,boolean dur) {

            // dur true sends the run-wide outcome without detail text. Otherwise a per-attempt
            // line is built: with nothing resolved and no timings, a failed TCP attempt reads
            // "-;-;n;[name] reason;tcp;-;-;-".
            if (dur) {

                netTest.report(true ,suc ,true ,null);
            }
            else {

                String info;

                info = (valIp == null) ? "-;" : valIp + ";";

                info = info + ((valPort == null) ? "-;" : valPort + ";");

                info = info + (suc ? "y;" : "n;");

                info = info + "[" + name + "] ";

                info = info + ((description == null) ? "-;" : description + ";");

                info = info + ((detect.protocol == 1) ? "ssl;" : "tcp;");

                // -1 is the not-measured value set in start(). Measured values are sums of
                // timestamp differences, converted with AmnetUtil.nsToMs.
                info = info + (tmTcp < 0 ? "-;" : AmnetUtil.nsToMs(tmTcp) + ";");

                info = info + (tmSsl < 0 ? "-;" : AmnetUtil.nsToMs(tmSsl) + ";");

                info = info + (tmRtt < 0 ? "-" : String.valueOf(AmnetUtil.nsToMs(tmRtt)));

                netTest.report(true ,suc ,false ,info);
            }
        }

        /**
         * Handle the date to detect the network.
         * 
         * @param buf The binary.
         */
        private void inData (byte[] buf) {

            // The expected response is converted lazily on the first data and kept in bin. In the
            // proxy case, check() clears bin after the CONNECT reply, so this conversion happens
            // afresh for the target's reply.
            if (bin == null) {

                bin = AmnetUtil.convert(detect.response);

                if (bin == null) {

                    again("Can not convert response.");

                    return;
                }
            }

            // Compares only as many bytes as are still expected, and extra bytes beyond the
            // response are ignored. For a 13-byte response, chunks of 8 and then 10 bytes compare
            // 8 and then 5 bytes, leaving offset at 13, which passes.
            int num = bin.length - offset;

            if (buf.length < num) {
                num = buf.length;
            }

            for (int i = 0; i < num; i++) {

                // A mismatch still records the RTT before retrying, so the failed attempt's report
                // carries the round-trip time.
                if (buf[i] != bin[offset + i]) {

                    putRtt();

                    again("The response does not match.");

                    return;
                }
            }

            offset += num;

            // Success on any single link sets practicable, which outGrp uses to decide the run's
            // outcome when the group empties. stop() then closes this link and leaves the group.
            if (offset == bin.length) {

                putRtt();

                owner.record(1 ,"-AMNET-DETECT"
                                ,"The detection to " + name + " is passed.");

                if (netTest != null) {

                    description = "OK";

                    finish(true ,false);
                }

                practicable = true;

                stop();
            }
        }

        /**
         * Exit from the group.
         */
        private void outGrp () {

            // group is nulled at the end, so a second call, e.g. stop() after again() has already
            // given up, does nothing.
            if (group != null) {

                boolean ok = true;

                // Clears this link's slot and checks whether any other slot is still occupied.
                // Null slots left by links that never started count as empty.
                for (int i = 0; i < group.length; i++) {

                    if (group[i] == this) {
                        group[i] = null;
                    }
                    else {

                        if (group[i] != null) {
                            ok = false;
                        }
                    }
                }

                // Only the last link of the active run reports. A run replaced by a newer launch
                // finishes silently because its array no longer equals detection. Clearing
                // detection first makes any late events of this run stop their links.
                if (ok && group == detection) {

                    detection = null;

                    if (netTest != null) {
                        finish(practicable, true);
                    }

                    if (practicable) {

                        owner.record(1 ,"-AMNET-DETECT"
                                        ,"The network should be OK.");
                    }
                    else {

                        owner.record(2 ,"-AMNET-DETECT"
                                        ,"The network may not be available.");

                        owner.clog();
                    }
                }

                group = null;
            }
        }

        /**
         * Put the duration of RTT.
         */
        private void putRtt () {

            // Each put method adds the time since mark and moves mark forward, so TCP, SSL and RTT
            // measure consecutive phases from start().
            long now = Client.timestamp();

            tmRtt += now - mark;

            mark = now;
        }

        /**
         * Start the link.
         * 
         * @return If it is OK.
         */
        private boolean startLnk () {

            boolean res = true;

            // With a proxy, the socket goes to the proxy, and the target is reached later through
            // a CONNECT request.
            Configuration.Address addr = proxy == null ? server : proxy;

            int err = open(addr.ip ,String.valueOf(addr.port));

            if (err != 0) {

                String descr = "Can not open the detection to " + name + ".";

                // Error code 3 is the memory case, as in judge().
                errStart(err == 3, descr);

                res = false;
            }

            return res;
        }

        /**
         * Start the timer.
         * 
         * @return If it is OK.
         */
        private boolean startTmr () {

            boolean res;

            // The timer bounds the whole attempt. When it fires, over() stops the link without a
            // retry.
            if (timer.begin(AmnetUtil.sToMs(detect.waiting))) {
                 res = true;
            }
            else {

                String descr = "Can not open the timer for the detection to "
                                + name + ".";

                errStart(timer.errorMem(), descr);

                res = false;
            }

            return res;
        }

        /**
         * Stop the link.
         */
        private void stopLnk () {

            boolean mem = false;
            boolean sys = false;

            // Close is tried up to 100 times, and count drops below 0 only when all 100 fail. The
            // causes seen across those failures are then logged.
            int count = 100;

            while (--count >= 0) {

                int err = close();

                if (err == 0) {
                    break;
                }

                if (err == 3) {
                    mem = true;
                }
                else {
                    sys = true;
                }
            }

            if (count < 0) {

                String descr;

                descr = "Can not close the detection to " + name + ".";

                errStop(mem, sys, descr);
            }
        }

        /**
         * Stop the timer.
         */
        private void stopTmr () {

            // A timer that fails to end is only logged, and the caller carries on.
            if (!timer.end()) {

                String descr;

                descr = "Can not close the timer for the detection to " + name + ".";

                errStop(timer.errorMem(), timer.errorSys(), descr);
            }
        }

        /**
         * Try again to detect the network.
         * 
         * @param error The description about the error.
         */
        public void again (String error) {

            // Called on any failure. The link and timer are closed before the failure is reported
            // and before a restart, so a restart never runs on top of the old connection.
            owner.record(3, "-AMNET-DETECT", error + "(" + name + ")");

            stopLnk();

            stopTmr();

            if (netTest != null) {

                description = error;

                finish(false, false);
            }

            // Retries use up chance: with trying 3, up to two restarts follow the first attempt. A
            // restart that fails to start also spends a chance and the loop goes on. When chances
            // run out, the link leaves the group.
            while (chance > 1) {

                chance -= 1;

                if (start()) {
                    return;
                }
            }

            outGrp();
        }

        @Override
        protected void asyncErrorAddress (long id ,int err ,String info) {
            // Each callback below only posts an event to owner.handler, so link state is changed
            // by the events' run methods on that handler, not inside the callback.
            owner.handler.post(new ErrNoEvent(this ,id ,err ,info));
        }

        @Override
        protected void asyncErrorHandshake (long id ,String dePeer ,String deLocal) {
            owner.handler.post(new ErrEvent(this ,id ,dePeer));
        }

        @Override
        protected void asyncErrorIo (long id ,String info) {
            owner.handler.post(new ErrEvent(this ,id ,info));
        }

        @Override
        protected void asyncErrorLink (long id ,int err ,String info) {
            owner.handler.post(new ErrNoEvent(this ,id ,err ,info));
        }

        @Override
        protected void asyncErrorMemory (long id ,String info) {

            // Memory errors can arrive without text, and a fixed label keeps the log and report
            // readable.
            if (info == null) {
                info = "(memory)";
            }

            owner.handler.post(new ErrEvent(this ,id ,info));
        }

        @Override
        protected void asyncErrorReceive (long id ,int err ,String info) {
            owner.handler.post(new ErrNoEvent(this ,id ,err ,info));
        }

        @Override
        protected void asyncErrorSend (long id ,int err ,String info) {
            owner.handler.post(new ErrNoEvent(this ,id ,err ,info));
        }

        @Override
        protected void asyncErrorShutdown (long id ,String info) {
            owner.handler.post(new ErrEvent(this ,id ,info));
        }

        @Override
        protected void asyncErrorSystem (long id ,int err ,String info) {
            owner.handler.post(new ErrNoEvent(this ,id ,err ,info));
        }

        /**
         * No action: a probe relies only on data, address, link, handshake, shutdown, timer and
         * error events.
         */
        @Override
        protected void asyncNoticeActivity (long id) {

        }

        @Override
        protected void asyncNoticeAddr (long id ,long cld
                                           ,String address ,String port) {

            // The resolved address reaches putServer, which keeps it only for test reports.
            owner.handler.post(new NoticeAddrEvent(this ,id ,address ,port));
        }

        @Override
        protected void asyncNoticeBroken (long id) {
            owner.handler.post(new NoticeBrokenEvent(this ,id));
        }

        @Override
        protected void asyncNoticeData (long id ,byte[] data) {
            owner.handler.post(new NoticeDataEvent(this ,id ,data));
        }

        @Override
        protected void asyncNoticeHandshaked (long id ,long cld
                                        ,boolean abbr ,byte[] cache ,byte[] session) {

            owner.handler.post(new NoticeHandshakedEvent(this ,id));
        }

        @Override
        protected void asyncNoticeLinked (long id ,long cld ,String peerA
                ,String peerP ,String localA ,String localP ,int inner) {

            owner.handler.post(new NoticeLinkedEvent(this ,id));
        }

        @Override
        protected void asyncNoticePosted (long id ,int sign) {

        }

        @Override
        protected void asyncNoticeSent (long id ,int size) {

        }

        @Override
        protected void asyncNoticeShutdown (long id) {
            owner.handler.post(new NoticeShutdownEvent(this ,id));
        }

        /**
         * Handle the date to detect the network.
         * 
         * @param bin The binary.
         */
        public void check (byte[] bin) {

            // Direct links compare data against the expected response at once. Proxied links first
            // parse the proxy's CONNECT reply while offset is -1.
            if (proxy == null) {
                inData(bin);
            }
            else {

                if (offset == -1) {

                    // Reply bytes are appended into bin until the header terminator CR LF CR LF
                    // appears. Until then the method returns and waits for more data.
                    if (this.bin == null) {
                        this.bin = bin;
                    }
                    else {

                        byte[] tmp = new byte[this.bin.length + bin.length];

                        for (int i = 0; i < this.bin.length; i++) {
                            tmp[i] = this.bin[i];
                        }

                        for (int i = 0; i < bin.length; i++) {
                            tmp[this.bin.length + i] = bin[i];
                        }

                        this.bin = tmp;
                    }

                    if (this.bin.length - 4 >= 0) {

                        int i = 0;
                        // m is one past the last index where a four-byte terminator can start, so
                        // i == m after the loop means none was found.
                        int m = this.bin.length - 3;

                        for (; i < m; i++) {

                            if (this.bin[i] == '\r'
                                    && this.bin[i + 1] == '\n'
                                    && this.bin[i + 2] == '\r'
                                    && this.bin[i + 3] == '\n') {

                                break;
                            }
                        }

                        if (i < m) {

                            int j = 0;

                            // Parses the status line: skip leading blanks, require "HTTP/", skip
                            // the version, skip blanks, then read three digits followed by a
                            // blank. For "HTTP/1.1 200 OK", j ends on '2' and code becomes 200.
                            while (j < i && AmnetUtil.blank(this.bin[j])) {
                                j += 1;
                            }

                            if (i - j >= 5) {

                                if (this.bin[j] == 'H' && this.bin[j + 1] == 'T'
                                        && this.bin[j + 2] == 'T' && this.bin[j + 3] == 'P'
                                        && this.bin[j + 4] == '/') {

                                    j += 5;

                                    while (j < i && !AmnetUtil.blank(this.bin[j])) {
                                        j += 1;
                                    }

                                    if (j < i) {

                                        while (j < i && AmnetUtil.blank(this.bin[j])) {
                                            j += 1;
                                        }

                                        if (i - j >= 4 && AmnetUtil.digital(this.bin[j])
                                                && AmnetUtil.digital(this.bin[j + 1])
                                                && AmnetUtil.digital(this.bin[j + 2])
                                                && AmnetUtil.blank(this.bin[j + 3])) {

                                            // Subtracting 0x30 turns each ASCII digit into its
                                            // value: '2' and '0' give 20, then the third digit
                                            // makes 200.
                                            int code = (this.bin[j] - 0x30) * 10
                                                    + (this.bin[j + 1] - 0x30);
                                            code = code * 10 + (this.bin[j + 2] - 0x30);

                                            // Any 2xx means the tunnel is open. bin and offset are
                                            // reset for the target's response, dropping any bytes
                                            // that followed the header in the same chunk. The
                                            // proxy phase is booked as TCP time, and
                                            // execute(false) continues with SSL or the request.
                                            if (code >= 200 && code < 300) {

                                                this.bin = null;
                                                offset = 0;

                                                putTcp();

                                                execute(false);
                                            }
                                            else {
                                                again("The proxy replies " + code + ".");
                                            }
                                        }
                                        else {
                                            again("Phony reply.");
                                        }
                                    }
                                    else {
                                        again("Incorrect reply.");
                                    }
                                }
                                else {
                                    again("Wrong reply.");
                                }
                            }
                        }
                    }
                }
                else {
                    inData(bin);
                }
            }
        }

        /**
         * To trigger to execute the link.
         * 
         * @param proxied Whether the SSL handshake is already done.
         */
        public void execute (boolean proxied) {

            int err;

            // The parameter is true once the SSL handshake has completed. For TCP entries the
            // request is sent directly.
            if (!proxied && detect.protocol == 1) {

                // The handshake completes asynchronously and resumes through
                // NoticeHandshakedEvent, which calls this method with true.
                err = handshake(0 ,null ,null ,null ,null);

                judge(err, "Can not do SSL handshake.");
            }
            else {

                if (netTest != null) {

                    // Notifies the test caller just before the request goes out.
                    netTest.report(false, false, false, null);
                }

                byte[] bin = AmnetUtil.convert(detect.request);

                if (bin == null) {

                    again("Can not convert request.");

                    return;
                }

                err = send(bin);

                // The reply is handled later by check() through NoticeDataEvent.
                judge(err, "Can not send request.");
            }
        }

        /**
         * @return The group of link.
         */
        public Link[] getGroup () {
            return group;
        }

        /**
         * @return The address of proxy.
         */
        public Configuration.Address getProxy () {
            return proxy;
        }

        /**
         * @return The address of server.
         */
        public Configuration.Address getServer () {
            return server;
        }

        /**
         * Judge the error.
         * 
         * @param err The error.
         * @param info The description for the error.
         */
        public void judge (int err, String info) {

            // Zero means success and does nothing. Any other code ends this attempt through
            // again(), with a suffix naming the cause for the four known codes.
            if (err != 0) {

                if (err == 3) {
                    info += " (memory)";
                }
                else {

                    if (err == 2) {
                        info += " (system)";
                    }
                    else {

                        if (err == 4) {
                            info += " (entry)";
                        }
                        else {

                            if (err == 1) {
                                info += " (argument)";
                            }
                        }
                    }
                }

                again(info);
            }
        }

        /**
         * Over for the detection.
         * 
         * @param id The identification of the timer.
         */
        public void over (long id) {

            // Only a timeout whose id equals the timer's current identification counts. A matching
            // timeout ends the link with stop(), so any remaining chances are not used.
            if (id == timer.identification()) {

                owner.record(1 ,"-AMNET-TMR-DETECT"
                                ,"I'm the timer for detecting " + name + ".");

                stop();
            }
        }

        /**
         * Put the address of server.
         * 
         * @param ip IP.
         * @param sPort The port converted to string.
         */
        public void putServer (String ip, String sPort)  {

            // Kept only for reports to the test caller; periodic runs ignore the address.
            if (netTest != null) {

                valIp = ip;
                valPort = sPort;
            }
        }

        /**
         * Put the duration of SSL.
         */
        public void putSsl () {

            long now = Client.timestamp();

            tmSsl += now - mark;

            mark = now;
        }

        /**
         * Put the duration of TCP.
         */
        public void putTcp () {

            long now = Client.timestamp();

            tmTcp += now - mark;

            mark = now;
        }

        /**
         * Start to detect the network.
         * 
         * @return If it is all OK.
         */
        public boolean start () {

            boolean res = false;

            // Resets per-attempt state, since start() is also used for retries. offset -1 marks
            // the proxy's CONNECT phase, while 0 begins matching the response directly.
            bin = null;
            offset = proxy == null ? 0 : -1;

            if (netTest != null) {

                valIp = null;
                valPort = null;
                description = null;
                // Timings start at -1 so finish() shows "-" for phases never reached, and mark is
                // the start point of the first phase.
                mark = Client.timestamp();
                tmTcp = -1;
                tmSsl = -1;
                tmRtt = -1;
            }

            // The timer starts before the connection so every open link is bounded. If opening
            // fails, the timer is ended again, leaving nothing running.
            if (startTmr()) {

                if (startLnk()) {
                    res = true;
                }
                else {
                    stopTmr();
                }
            }

            if (!res) {
                owner.record(3,"-AMNET-DETECT", "Can not detect " + name + ".");
            }

            return res;
        }

        /**
         * Stop to detect the network.
         */
        public void stop () {

            // Closes the link and timer, then leaves the group, which may complete the run.
            stopLnk();

            stopTmr();

            outGrp();
        }
    }

    /**
     * Define the object for the timer.
     */
    private class Timer extends AmnetObj.Timer {

        /**
         * The link.
         */
        private Link connection;

        /**
         * Constructor.
         * 
         * @param lnk The link.
         */
        public Timer (Link lnk) {

            // All detection timers get the same name. connection lets timeout events find their
            // link.
            super("detection");

            connection = lnk;
        }

        @Override
        protected void asyncTimeOut (long id) {
            // The timeout is posted to the handler like the link callbacks. TimeOutEvent skips the
            // group check and calls over() directly.
            owner.handler.post(new TimeOutEvent(connection ,id));
        }

        /**
         * Begin the timer.
         * 
         * @param ms The number to wait in milliseconds - greater than 0.
         * @return If it is OK.
         */
        public boolean begin (long ms) {
            // Delegates to doBegin; after a failure, the cause is read through errorMem and
            // errorSys.
            return doBegin(ms);
        }

        /**
         * End the timer.
         * 
         * @return If it is OK.
         */
        public boolean end () {
            return doEnd();
        }

        /**
         * @return If the error is for memory.
         */
        public boolean errorMem () {
            // errMem and errSys come from the base timer. startTmr reads only errMem, while
            // stopTmr reads both.
            return errMem;
        }

        /**
         * @return If the error is for system or other problems.
         */
        public boolean errorSys () {
            return errSys;
        }
    }

    /**
     * Define the object for the event.
     */
    private static class Event extends AmnetObj.Event {

        /**
         * The link.
         */
        private Link connection;

        /**
         * Constructor.
         * 
         * @param lnk The link.
         * @param id The identification.
         */
        public Event (Link lnk ,long id) {

            // Pairs the base event id with its link. The run methods compare this id with the
            // link's current identification and drop events that do not match.
            super(id);

            connection = lnk;
        }

        /**
         * @return Get the connection.
         */
        public final Link whose () {
            return connection;
        }
    }

    /**
     * Handle the error.
     */
    private class ErrEvent extends Event implements Runnable {

        /**
         * The description about the error.
         */
        private String text;

        /**
         * Constructor.
         * 
         * @param lnk The link.
         * @param identification The identification.
         * @param text The description about the error.
         */
        public ErrEvent (Link lnk, long identification ,String text) {

            super(lnk ,identification);

            this.text = text;
        }

        @Override
        public void run () {

            // Errors for a link of the active run lead to a retry through again(). Errors for a
            // link of a replaced run just stop it.
            Link lnk = whose();

            if (identification() == lnk.identification()) {

                if (lnk.getGroup() != null && lnk.getGroup() == detection) {
                    lnk.again(text);
                }
                else {
                    lnk.stop();
                }
            }
        }
    }

    /**
     * Handle the address of server.
     */
    private class NoticeAddrEvent extends NoticeEvent {

        /**
         * IP.
         */
        private String valIp;

        /**
         * The port converted to string.
         */
        private String valPort;

        /**
         * Constructor.
         * 
         * @param lnk The link.
         * @param identification The identification.
         * @param ip IP.
         * @param port The port converted to string.
         */
        public NoticeAddrEvent (Link lnk ,long identification
                                    ,String ip ,String port) {

            super(lnk ,identification);

            valIp = ip;

            valPort = port;
        }

        @Override
        protected void exe () {

            Link lnk = whose();

            // The address is stored on the link only when a test caller is attached.
            lnk.putServer(valIp, valPort);
        }
    }

    /**
     * Handle the notice of broken.
     */
    private class NoticeBrokenEvent extends NoticeEvent {

        /**
         * Constructor.
         * 
         * @param lnk The link.
         * @param identification The identification.
         */
        public NoticeBrokenEvent (Link lnk ,long identification) {
            super(lnk ,identification);
        }

        @Override
        protected void exe () {

            Link lnk = whose();

            // A broken link counts as a failed attempt and may be retried.
            lnk.again("The link is broken.");
        }
    }

    /**
     * Handle the data.
     */
    private class NoticeDataEvent extends NoticeEvent {

        /**
         * The data.
         */
        private byte[] data;

        /**
         * Constructor.
         * 
         * @param lnk The link.
         * @param identification The identification.
         * @param data The data.
         */
        public NoticeDataEvent (Link lnk ,long identification ,byte[] data) {

            super(lnk ,identification);

            this.data = data;
        }

        @Override
        protected void exe () {

            Link lnk = whose();

            // All incoming bytes go through check(), proxied or direct.
            lnk.check(data);
        }
    }

    /**
     * Handle the notice of linked.
     */
    private class NoticeLinkedEvent extends NoticeEvent {

        /**
         * Constructor.
         * 
         * @param lnk The link.
         * @param identification The identification.
         */
        public NoticeLinkedEvent (Link lnk ,long identification) {
            super(lnk ,identification);
        }

        @Override
        protected void exe () {

            int err;

            Link lnk = whose();

            // A direct link is now connected to the target, so TCP time is booked and SSL or the
            // request follows. A proxied link is only connected to the proxy, so a CONNECT for the
            // target is sent, and TCP time is booked later in check().
            if (lnk.getProxy() == null) {

                lnk.putTcp();

                lnk.execute(false);
            }
            else {

                Configuration.Address server = lnk.getServer();

                String value = server.ip + ":" + server.port;

                // The target appears as ip:port in both the request line and the Host header. The
                // proxy's reply is parsed by check() while offset is -1.
                String text = "CONNECT " + value + " HTTP/1.1\r\n"
                            + "Host: " + value + "\r\n"
                            + "Proxy-Connection: keep-alive\r\n"
                            + "Connection: keep-alive\r\n"
                            + "Content-Length: 0\r\n"
                            + "\r\n";

                byte[] bin = AmnetUtil.convert(text);

                if (bin == null) {

                    lnk.again("Can not convert requisition.");

                    return;
                }

                err = lnk.send(bin);

                lnk.judge(err, "Can not send requisition.");
            }
        }
    }

    /**
     * Handle the notice.
     */
    private abstract class NoticeEvent extends Event implements Runnable {

        /**
         * Constructor.
         * 
         * @param lnk The link.
         * @param identification The identification.
         */
        public NoticeEvent (Link lnk ,long identification) {
            super(lnk ,identification);
        }

        @Override
        public void run () {

            Link lnk = whose();

            // Shared filter for notices: events with a stale id are dropped, links of a replaced
            // run are stopped, and only links of the active run reach exe().
            if (identification() == lnk.identification()) {

                if (lnk.getGroup() != null && lnk.getGroup() == detection) {
                    exe();
                }
                else {
                    lnk.stop();
                }
            }
        }

        protected abstract void exe ();
    }

    /**
     * Handle the notice of SSL shutdown.
     */
    private class NoticeShutdownEvent extends NoticeEvent {

        /**
         * Constructor.
         * 
         * @param lnk The link.
         * @param identification The identification.
         */
        public NoticeShutdownEvent (Link lnk ,long identification) {
            super(lnk ,identification);
        }

        @Override
        protected void exe () {

            Link lnk = whose();

            // An SSL shutdown on a link of the active run counts as a failed attempt and may be
            // retried.
            lnk.again("The SSL is shutdown.");
        }
    }

    /**
     * Handle the error with error number.
     */
    private class ErrNoEvent extends ErrEvent {

        /**
         * Constructor.
         * 
         * @param lnk The link.
         * @param identification The identification.
         * @param err The error number.
         * @param info The description for the error.
         */
        public ErrNoEvent (Link lnk ,long identification ,int err ,String info) {

            // The number is prepended to the text, e.g. err 5 with info "reset" becomes "5 -
            // reset".
            super(lnk ,identification ,err + " - " + info);
        }
    }

    /**
     * Handle the notice of SSL handshaked.
     */
    private class NoticeHandshakedEvent extends NoticeEvent {

        /**
         * Constructor.
         * 
         * @param lnk The link.
         * @param identification The identification.
         */
        public NoticeHandshakedEvent (Link lnk ,long identification) {
            super(lnk ,identification);
        }

        @Override
        protected void exe () {

            Link lnk = whose();

            // Books the handshake time, then sends the request. Passing true keeps execute from
            // starting another handshake.
            lnk.putSsl();
            lnk.execute(true);
        }
    }

    /**
     * Handle the time over.
     */
    private class TimeOutEvent extends Event implements Runnable {

        /**
         * Constructor.
         * 
         * @param lnk The link.
         * @param identification The identification.
         */
        public TimeOutEvent (Link lnk, long identification) {
            super(lnk, identification);
        }

        @Override
        public void run () {

            Link lnk = whose();

            // over() ignores the event unless its id matches the timer's current identification.
            lnk.over(identification());
        }
    }
}
