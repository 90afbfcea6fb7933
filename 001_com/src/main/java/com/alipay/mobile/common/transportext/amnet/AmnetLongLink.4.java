package com.alipay.mobile.common.transportext.amnet;

import android.text.TextUtils;
import com.alipay.mobile.common.transportext.mnet.Client;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class AmnetLongLink {

    private AmnetObj owner;

    private AmnetLinkCfg cfgLnk = new AmnetLinkCfg();
    private boolean hasteful;
    private boolean sendable;

    private LinkTmr tmrLink;
    private RetryTmr tmrRetry;
    private ResendInitTmr tmrResendInit;
    private FreqConnTmr tmrFreqConn;

    private Link current;
    private Link candidate[];
    private Link temporary[];
    private boolean allowed;
    private boolean removeRepair;
    private Link atrophied[];
    private long stampAct;
    private long stampCfg;
    private long stampRpt;
    private int curWait;
    private int reason;
    private String actLink;
    private int qoeMin;
    private int qoeMax;
    private int errSorry;
    private String infSorry;

    /**
     * msRsp of -1 means not measured yet. reportStRspMsg then derives it from tmRes in wall-clock
     * milliseconds.
     */
    private static class StatusRspMsg {
        public long tmRes = 0;
        public long msRsp = -1;
        public long msCfg = 0;
        public boolean timeout = false;
    }

    private static class IntelligentHb {
        public Configuration.IntelligentHb cfgHb = new Configuration.IntelligentHb();
        public int nKeep = -1;
        public int nFail = 0;
        public int using = -1;
        public int trying = 0;
        /**
         * Relies on cfgHb being initialised first. Starting at minus timeInvalid makes a fresh
         * record count as unstable in unstable() whenever the current timestamp is zero or more.
         */
        public long stamp = - this.cfgHb.timeInvalid;
    }

    /**
     * Expects the group to be packed at the front with nulls only at the tail. Example: removing B
     * from [A,B,C,null] yields [A,C,null,null]. Nothing happens if the link has no group or is not
     * in it.
     */
    private static void remove(Link link) {
        Link arr[] = link.getGroup();
        if (arr == null) return;

        int count = arr.length;
        // Scans from the end. A null lowers count so that the left shift below stops before the
        // trailing nulls.
        for (int i = count; i -- > 0; ) {
            Link card = arr[i];
            if (card == link) {
                link.putGroup(null, false);
                for (int j = count - 1; i < j; ++ i) arr[i] = arr[i + 1];
                arr[i] = null;
                break;
            }
            if (card == null) count = i;
        }
    }

    /**
     * Rebuilds the last persisted link record under "/link" or "/link/<index>" and reports it as
     * ended with an error. Any missing required value, or a number that fails to parse, abandons
     * the report. Stored keys are deleted only when removeRepair is set, except errInf, which is
     * always deleted once read.
     */
    private void repair(int index) {
        String root = "/link";
        if (0 <= index) root += "/" + index;

        Linkage.Touching ct = new Linkage.Touching();
        Integer pull;

        ok: {
            // Separation Phase.

            pull = owner.getInt(root + "/yes-tcp", false);
            if (pull != null && pull != 0) ct.yesLnk = true;
            if (! ct.yesLnk) break ok;

            pull = owner.getInt(root + "/foreground", false);
            if (pull == null) break ok;
            ct.foreground = pull != 0;
            if (removeRepair) {
                owner.storage.removeCommon(root + "/foreground");
            }

            pull = owner.getInt(root + "/proxy", false);
            if (pull == null) break ok;
            ct.proxy = pull != 0;
            if (removeRepair) {
                owner.storage.removeCommon(root + "/proxy");
            }


            String str;

            str = owner.getStr(root + "/network", false);
            if (str == null) break ok;
            // An empty string is accepted but neither stored nor deleted.
            if (! str.isEmpty()) {
                ct.network = str;
                if (removeRepair) {
                    owner.storage.removeCommon(root + "/network");
                }
            }

            str = owner.getStr(root + "/netname", false);
            if (str == null) break ok;
            if (! str.isEmpty()) {
                ct.netname = str;
                if (removeRepair) {
                    owner.storage.removeCommon(root + "/netname");
                }
            }

            str = owner.getStr(root + "/group", false);
            if (str == null) break ok;
            if (! str.isEmpty()) {
                ct.group = str;
                if (removeRepair) {
                    owner.storage.removeCommon(root + "/group");
                }
            }

            str = owner.getStr(root + "/ip-local", false);
            if (str == null) break ok;
            ct.ipLocal = str;
            if (removeRepair) {
                owner.storage.removeCommon(root + "/ip-local");
            }

            str = owner.getStr(root + "/ip-remote", false);
            if (str == null) break ok;
            ct.ipRemote = str;
            if (removeRepair) {
                owner.storage.removeCommon(root + "/ip-remote");
            }

            str = owner.getStr(root + "/ip-server", false);
            if (str == null) break ok;
            ct.ipServer = str;
            if (removeRepair) {
                owner.storage.removeCommon(root + "/ip-server");
            }

            str = owner.getStr(root + "/port-local", false);
            if (str == null) break ok;
            ct.portLocal = str;
            if (removeRepair) {
                owner.storage.removeCommon(root + "/port-local");
            }

            str = owner.getStr(root + "/port-remote", false);
            if (str == null) break ok;
            ct.portRemote = str;
            if (removeRepair) {
                owner.storage.removeCommon(root + "/port-remote");
            }

            str = owner.getStr(root + "/port-server", false);
            if (str == null) break ok;
            ct.portServer = str;
            if (removeRepair) {
                owner.storage.removeCommon(root + "/port-server");
            }

            str = owner.getStr(root + "/ms-dns", false);
            if (str == null) break ok;
            try {
                ct.msDns = java.lang.Double.parseDouble(str);
                if (removeRepair) {
                    owner.storage.removeCommon(root + "/ms-dns");
                }
            } catch (Throwable thr) { break ok; }

            str = owner.getStr(root + "/ms-tcp", false);
            if (str == null) break ok;
            try {
                ct.msTcp = java.lang.Double.parseDouble(str);
                if (removeRepair) {
                    owner.storage.removeCommon(root + "/ms-tcp");
                }
            } catch (Throwable thr) { break ok; }

            str = owner.getStr(root + "/ms-attempt", false);
            if (str == null) break ok;
            try {
                ct.msAttempt = java.lang.Double.parseDouble(str);
                if (removeRepair) {
                    owner.storage.removeCommon(root + "/ms-attempt");
                }
            } catch (Throwable thr) { break ok; }

            pull = owner.getInt(root + "/count-attempt", false);
            if (pull == null) break ok;
            ct.cntAttempt = pull;
            if (removeRepair) {
                owner.storage.removeCommon(root + "/count-attempt");
            }

            Long pull2 = owner.getBig(root + "/cid", false);
            if (pull2 == null) break ok;
            ct.cid = pull2;
            if (removeRepair) {
                owner.storage.removeCommon(root + "/cid");
            }

            pull = owner.getInt(root + "/conn-reason", false);
            if (pull == null) break ok;
            ct.reason = pull;
            if (removeRepair) {
                owner.storage.removeCommon(root + "/conn-reason");
            }


            Linkage.Separating cs = new Linkage.Separating();

            pull2 = owner.getBig(root + "/ns-life", false);
            if (pull2 == null) break ok;
            // The stored life is in nanoseconds. Separating keeps milliseconds.
            cs.msLife = AmnetUtil.nsToMs(pull2);
            if (removeRepair) {
                owner.storage.removeCommon(root + "/ns-life");
            }

            pull = owner.getInt(root + "/count-retrench", false);
            if (pull == null) break ok;
            cs.cntRetrench = pull;
            if (removeRepair) {
                owner.storage.removeCommon(root + "/count-retrench");
            }

            str = owner.getStr(root + "/ms-first", false);
            if (str == null) break ok;
            try {
                cs.msFirst = java.lang.Double.parseDouble(str);
                if (removeRepair) {
                    owner.storage.removeCommon(root + "/ms-first");
                }
            } catch (Throwable thr) { break ok; }

            // yes-ssl and sfc are optional; when absent the defaults of the new objects stay.
            pull = owner.getInt(root + "/yes-ssl", false);
            if (pull != null) {
                cs.yesSsl = pull != 0;
                if (removeRepair) {
                    owner.storage.removeCommon(root + "/yes-ssl");
                }
            }

            pull = owner.getInt(root + "/sfc", false);
            if (pull != null) {
                ct.freqConn = pull != 0;
                if (removeRepair) {
                    owner.storage.removeCommon(root + "/sfc");
                }
            }

            // SSL timing and flags are required only when the record says SSL was used.
            if (cs.yesSsl) {
                str = owner.getStr(root + "/ms-ssl", false);
                if (str == null) break ok;
                try {
                    cs.msSsl = java.lang.Double.parseDouble(str);
                    if (removeRepair) {
                        owner.storage.removeCommon(root + "/ms-ssl");
                    }
                } catch (Throwable thr) { break ok; }

                pull = owner.getInt(root + "/ssl-fast", false);
                if (pull == null) break ok;
                cs.fast = pull != 0;
                if (removeRepair) {
                    owner.storage.removeCommon(root + "/ssl-fast");
                }

                pull = owner.getInt(root + "/ssl-ticket", false);
                if (pull == null) break ok;
                cs.ticket = pull != 0;
                if (removeRepair) {
                    owner.storage.removeCommon(root + "/ssl-ticket");
                }

                pull = owner.getInt(root + "/ssl-standard", false);
                if (pull == null) break ok;
                cs.standard = pull != 0;
                if (removeRepair) {
                    owner.storage.removeCommon(root + "/ssl-standard");
                }
            }

            {
                str = owner.getStr(root + "/errInf", false);
                if (! TextUtils.isEmpty(str)) {
                    cs.infErr = str;
                    owner.storage.removeCommon(root + "/errInf");

                    pull = owner.getInt(root + "/errCode", false);

                    // Error text without a code is discarded, so the default below applies.
                    if (pull == null) {
                        cs.infErr = null;

                    } else {
                        cs.codeErr = pull;
                        if (removeRepair) {
                            owner.storage.removeCommon(root + "/errCode");
                        }
                    }
                }
            }

            {
                str = owner.getStr(root + "/mtag", false);
                if (!TextUtils.isEmpty(str)) {
                    cs.mtag = str;

                    if (removeRepair) {
                        owner.storage.removeCommon(root + "/mtag");
                    }
                }
            }

            // A repaired link always counts as failed. Without stored error text it gets code 4
            // and the message about the process being killed.
            cs.yesErr = true;
            if (TextUtils.isEmpty(cs.infErr)) {
                cs.codeErr = 4;
                cs.infErr = "The process is used to be killed.";
            }

            // Composition Phase.

            report(ct, cs);

            owner.diagnoseInit(java.lang.String.valueOf(ct.cid), null);
            owner.diagnoseUpdate(java.lang.String.valueOf(cs.yesErr));
            owner.diagnoseUpdate(java.lang.String.valueOf(cs.codeErr));
            owner.diagnoseUpdate(cs.infErr);
            owner.diagnoseUpdate(ct.ipLocal + ":" + ct.portLocal);
            owner.diagnoseUpdate(ct.ipRemote + ":" + ct.portRemote);
            owner.diagnoseUpdate(java.lang.String.valueOf(cs.msLife));
            owner.diagnoseFinal("amnet_supplement");
        }

        // Runs whether or not the report was built, so the same record is never repaired twice.
        owner.putInt(root + "/yes-tcp", 0, false, true);
    }

    private void report(Linkage.Touching ct, Linkage.Separating cs) {
        String rpt = "linkage report:";

        if (ct.yesLnk) {
            rpt += " local=" + ct.ipLocal + ":" + ct.portLocal;
            rpt += ", remote=" + ct.ipRemote + ":" + ct.portRemote;
            if (ct.proxy) rpt += ", server=" + ct.ipServer + ":" + ct.portServer;
            rpt += ", ground=" + ((ct.foreground) ? "fore" : "back");

            String str;
            str = ct.network;
            if (str != null && 0 != str.length())
                rpt += ", net-type=\"" + str + "\"";

            str = ct.netname;
            if (str != null && 0 != str.length())
                rpt += ", net-name=\"" + str + "\"";

            str = ct.group;
            if (str != null && 0 != str.length())
                rpt += ", group=\"" + str + "\"";

            rpt += ", DNS-time=" + ct.msDns + "ms";
            rpt += ", TCP-time=" + ct.msTcp + "ms";
            rpt += ", Attempt-time=" + ct.msAttempt + "ms";
            rpt += ", Attempt-count=" + ct.cntAttempt;
            rpt += ", TCP-life=" + cs.msLife + "ms";
            if (cs.yesSsl) {
                rpt += ", SSL-time=" + cs.msSsl + "ms";
                rpt += ", SSL-RTT=" + ((cs.fast) ? "zero" : "normal");
                rpt += ", SSL-ticket=" + ((cs.ticket) ? "yes" : "no");
                rpt += ", SSL-type=" + ((cs.standard) ? "standard" : "MTLS");
            }
            rpt += ", first-frame-time=" + cs.msFirst + "ms";

            rpt += ", switch-to-foreground-count=" + cs.cntRetrench;
        }

        // The QoE bounds are copied into cs before separate(), so the listener sees the values
        // current at report time.
        cs.qoeMax = qoeMax;
        cs.qoeMin = qoeMin;
        rpt += ", qoeMin=" + qoeMin + ", qoeMax=" + qoeMax + ", sfc=" + ct.freqConn;

        if (cs.yesErr) {
            if (ct.yesLnk) rpt += ",";
            String str = cs.infErr;
            rpt += " error-code=" + cs.codeErr;
            if (str != null && 0 != str.length()) rpt += ", error-phrase=\"" + str + "\"";
        }

        owner.record(1, "-AMNET-LINK", rpt);
        owner.linkage.separate(ct, cs);
    }

    private void reportStRspMsg(long cid, StatusRspMsg msg) {
        if (msg.msRsp < 0) msg.msRsp = System.currentTimeMillis() - msg.tmRes;
        // TreeMap keeps the tracking keys in sorted order.
        Map<String, String> map = new TreeMap<String, String>();
        map.put("CONSUME_TIME", String.valueOf(msg.msRsp));
        map.put("CFG_TIME", String.valueOf(msg.msCfg));
        map.put("TIMEOUT", msg.timeout ? "T" : "F");
        map.put("CID", String.valueOf(cid));
        owner.linkage.eventTracking("st", "1.0", map);
    }

    /**
     * Steps a negative SSL mode through a fixed cycle, only in hasteful mode: -2 becomes -4, -4
     * becomes -3, -3 becomes -5, -5 becomes -2. Below -5, even values become -3 and odd values
     * become -2. Modes -1 and above are left as they are.
     */
    private void safety() {
        int mode = cfgLnk.ssl;

        if (mode < -1 && hasteful) {
            int cnt = -1 - mode - 1;
            cnt /= 2;
            cnt += 1;

            if (cnt < 2) {
                mode -= 2;
            } else {
                int cur = mode + (cnt - 1) * 2;
                if (cur == -3) {
                    mode = -2;
                } else {
                    mode = -3;
                }
            }

            cfgLnk.ssl = mode;
        }
    }

    /**
     * Turns the stored mode into the one actually used. -1 is returned unchanged. Without hasteful
     * the result is always 0. Negative modes reduce by parity: even gives 0 and odd gives 1, so
     * -2, -4, -6 give 0 and -3, -5 give 1. Together with safety() each effective value is used
     * twice before it flips: 0, 0, 1, 1, 0.
     */
    private int security() {
        int mode = cfgLnk.ssl;

        if (mode != -1) {
            if (! hasteful) {
                mode = 0;

            } else if (mode < -1) {
                int cnt = -1 - mode - 1;
                cnt /= 2;

                mode += cnt * 2;
                if (mode == -2) {
                    mode = 0;
                } else if (mode == -3) {
                    mode = 1;
                }
            }
        }

        return mode;
    }

    /**
     * before and behind are the previous and new ground states; true means foreground. On a real
     * switch it continues only with no link, when not allowed, when the link's own flag is set, or
     * when beatHeart() is true. Otherwise it returns false.
     */
    private boolean shift(boolean before, boolean behind) {
        boolean mode = true;

        // Filter.
        if (before != behind) {
            String msg = "The application is switched to ";
            msg += ((behind) ? "foreground" : "background") + ".";
            owner.record(1, "-AMNET-ALT", msg);

            if (current == null || !allowed
                || current.getHuawei()
                || beatHeart()) {
                // Strategy Continue.

            } else {
                // Strategy Ignore.

                return false;
            }
        }

        if (current == null) {
            if (behind && !before) owner.linkage.retrench(null);
            fgWake(before, behind);

        } else {
            long cur = Client.timestamp();

            if (behind && !before) {
                // Client.timestamp() is in nanoseconds, so a retrench is counted at most once
                // every 300 seconds.
                if (cur - stampRpt >= 300 * 1000000000L) {
                    Linkage.Separating cs = current.getSeparatingRpt();

                    owner.linkage.retrench(current.getTouchingRpt());
                    ++ cs.cntRetrench;

                    String key = "/link/count-retrench";
                    // Persisted so that repair() can restore the count after the process dies.
                    owner.putInt(key, cs.cntRetrench, false, true);

                    stampRpt = cur;
                }
            }

            if (sendable) {
                if (before != behind) {
                    // While the resend-init timer runs, ground changes are not sent to the server.
                    if (tmrResendInit.closed()) {
                        mode = current.postGroundStatusReq(behind);
                        // The dictionary is pulled only on a switch to background, and not during
                        // a downgrade period.
                        if (!isDowngradePeriod() && !behind) {
                            pullDictionary();
                        }

                    } else {
                        owner.record(0, "-AMNET-CONSTRAIN", "The application-ground-switch is ignored.");
                    }
                }
            }
        }

        return mode;
    }

    /**
     * Returns true when either link is null. Otherwise the new link is taken only if its reason is
     * 2, it is marked for use, its load stamp differs from the current one, and the "am_ncl"
     * switch allows it (true when absent).
     */
    private boolean useNewLink(Link newLink) {
        boolean isMobile = (current == null || newLink == null);
        if (!isMobile && newLink.reason == 2
            && newLink.getUseLink()
            && newLink.getStampLoad() != current.getStampLoad()) {
            isMobile = owner.swchmng.pullSwitch("am_ncl", true);
            owner.record(1, "-AMNET-LINK", "netChange, use new link " + isMobile);
        }

        return isMobile;
    }

    /**
     * intelligent is the scheme being left. Because of short-circuit evaluation, a failed close
     * skips the open. Either failure drops the link with reason 99.
     */
    private void shiftHbFun(boolean intelligent){
        if (intelligent) {
            Configuration.Heartbeat cfgHb = getHbCfg();
            if (!current.closeIntelligentHb()
                || !current.openHeartbeat(cfgHb.interval, cfgHb.silence)) {
                actLink = "2";
                reason = 99;
                murder(true, false);
            }

        } else {
            if (!current.closeHeartbeat() || !current.openIntelligentHb()) {
                actLink = "2";
                reason = 99;
                murder(true, false);
            }
        }
    }

    /**
     * Entries with a null key or value are skipped. Byte payloads are decoded with the platform
     * default charset.
     */
    private void show(String tag, Map<Byte, Map<String, String>> maps, Map<Byte, byte[]> bytes, String cmd) {
        Set<Map.Entry<Byte, Map<String, String>>> entrys;
        entrys = maps.entrySet();
        for (Map.Entry<Byte, Map<String, String>> entry : entrys) {
            Byte keyEntry = entry.getKey();
            Map<String, String> valueEntry = entry.getValue();
            if (keyEntry == null || valueEntry == null) continue;

            tag += " channel[" + keyEntry.intValue() + "] = {";
            int cnt = 0;
            Set<Map.Entry<String, String>> entryz = valueEntry.entrySet();
            for (Map.Entry<String, String> entryEntry : entryz) {
                String entryKey = entryEntry.getKey();
                String entryValue = entryEntry.getValue();
                if (entryKey == null || entryValue == null) continue;

                // Only the first entry of each channel has no leading comma.
                if (0 != cnt) tag += ",";
                else cnt = 1;
                tag += " \"" + entryKey + "\"=\"" + entryValue + "\"";
            }
            tag += " }";
        }
        if (bytes == null) {
            tag +=" ,byte[]:null.";
        } else {
            Set<Map.Entry<Byte, byte[]>> entrys2;
            entrys2 = bytes.entrySet();
            for (Map.Entry<Byte, byte[]> entry2: entrys2) {
                Byte keyEntry2 = entry2.getKey();
                byte[] valueEntry2 = entry2.getValue();
                if (keyEntry2 != null && valueEntry2 != null) {
                    tag += " ,byte[]: channel[" + String.valueOf(keyEntry2.intValue()) + "] = {";
                    tag += new String(valueEntry2) + "}";
                }
            }
        }

        owner.diagnoseInit(cmd, null);
        owner.diagnoseUpdate(tag);
        owner.diagnoseFinal("amnet_init_req");
    }

    /**
     * Kept so that alert(long) can report the latest panic later. A null info is stored as
     * "unknown".
     */
    private void sorry(int error, String info) {
        owner.linkage.panic(error, info);
        errSorry = error;
        infSorry = (info == null) ? "unknown" : info;
    }

    /**
     * Always cancels the pending retry and drops the current link. Candidate and temporary links
     * and the other timers are released only when fully is set.
     */
    private void unload(boolean fully) {
        owner.diagnoseInit(null, null);
        owner.diagnoseUpdate("unload");
        owner.diagnoseFinal("amnet_event");

        // Same alarm id that wake() cancels with the retry timer.
        owner.linkage.cancelAlarmTimer(20140225);
        tmrRetry.end();

        if (current != null) {
            murder(false, false);
        }

        if (fully) {
            drop();
            clear(candidate);
            clear(temporary);
            tmrLink.end();
            tmrFreqConn.end();
        }
    }

    /**
     * Unstable when the stamp predates the last configuration load, or is at least timeInvalid
     * old.
     */
    private boolean unstable(IntelligentHb hb, long cur) {
        return (hb.stamp < stampCfg || cur - hb.stamp >= hb.cfgHb.timeInvalid);
    }

    /**
     * With the retry timer idle, or after cancelling it, the wait is reset and a load is
     * attempted. When actLink is "4" a pending retry is left to run. A failed load falls back to
     * prepare().
     */
    private void wake() {
        boolean num = false;

        if (tmrRetry.closed()) {
            num = true;

        } else if (actLink == "4") {
            // Nothing to do.

        } else {
            owner.linkage.cancelAlarmTimer(20140225);
            tmrRetry.end();

            num = true;
        }

        if (num) curWait = 0;

        if (num && ! load(true)) {
            prepare();
        }
    }

    /**
     * Drops the link when no data arrived within the heartbeat silence, which is given in seconds.
     * Integer division truncates, so 29.9 s counts as 29.
     */
    public void alert() {
        if (owner.trigger(2, false))
            owner.useShort();

        if (current != null) {
            long cur = Client.timestamp();
            long future = getHbCfg().silence;

            if ((cur - stampAct) / 1000000000L >= future) {
                reportTcpInfo(current);

                reason = 6;
                owner.record(2, "-AMNET-ACTIVITY", "It's too long to wait for some network data.");
                panic(current, -1, "It's too long to wait for some network data.");

                actLink = "2";
                murder(true, true);
            }
        }
    }

    /**
     * Reports the error stored by sorry(). "nothing" is sent when no panic was recorded.
     */
    public void alert(long amnetCid) {
        Map<String, String> extParams = new HashMap<String, String>();
        extParams.put("amnet_lib_version", "old_lib");
        String errStr = (infSorry == null ? "nothing" : infSorry);
        owner.linkage.sorry(amnetCid, errSorry, errStr, extParams);
    }

    /**
     * Only acts with a link and an idle resend-init timer. collect() runs before the init request
     * is posted. A failed post drops the link with reason 3.
     */
    public void alterResendInit() {
        if (current != null) {
            owner.record(1, "-AMNET-ALT-RESND_INIT", "alter resend init");

            if (tmrResendInit.closed()) {
                collect();
                if (current.postInitReq()) {
                    // Nothing to do.

                } else {
                    actLink = "2";
                    reason = 3;
                    murder(true, false);
                }

            } else {
                owner.record(2, "-AMNET-CONSTRAIN", "alter resend init, but constrain, ignore");
            }

        } else {
            owner.record(2, "-AMNET-ALT-RESND_INIT", "alter resend init, but no link, ignore");
        }
    }

    /**
     * Also resets the persisted link count to 0.
     */
    public void clean() {
        clear(atrophied);
        owner.putInt("/link/count", 0, false, true);
    }
}
