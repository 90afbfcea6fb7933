package com.alipay.mobile.common.transportext.amnet;

import android.text.TextUtils;
import com.alipay.mobile.common.transportext.mnet.Client;
import java.util.Map;
import java.util.TreeMap;

public class AmnetLongLink
{
    private AmnetLinkCfg cfgLnk = new AmnetLinkCfg();
    private Configuration.TimeOut[] tmLink = new Configuration.TimeOut[6];
    private int[] tmWait = null;
    private Configuration.Flash valBrk = new Configuration.Flash();
    private Map<String, IntelligentHb> cfgIh = new TreeMap<>();
    private PeriodTmr tmrPeriod;
    private LinkTmr tmrLink;
    private HoldingTmr tmrHolding;
    private RetryTmr tmrRetry;
    private ResendInitTmr tmrResendInit;
    private FreqConnTmr tmrFreqConn;
    private Configuration.Address fcAddr;
    private Link current;
    private Link[] atrophied;
    private Link[] candidate;
    private Link[] temporary;
    private long stampNew;
    private int cntFlash;
    private int cntLoad;
    private int curWait;
    private int curVer;
    private int curIndex;
    private int curNum;
    private int curIndexBg;
    private int curNumBg;
    private int cntLnkFg;
    private int cntLnkBg;
    private int cntSingle;
    private boolean renewed;
    private boolean allowed;
    private boolean netChange;
    private int reason;
    private String serverDictId;
    private int cntDownloadDict;
    private AmnetObj owner;

    private static class IntelligentHb
    {
        public Configuration.IntelligentHb cfgHb = new Configuration.IntelligentHb();
        public int nKeep = -1;
        public int nFail = 0;
        public int using = -1;
        public int trying = 0;
        /**
         * Field initializers run in order, so cfgHb exists here. The stamp starts one timeInvalid
         * before zero.
         */
        public long stamp = -cfgHb.timeInvalid;
    }

    private IntelligentHb getIhCfg() {
        IntelligentHb ihCfg;
        String ihPre = prefixIh(owner.foreground());
        ihCfg = cfgIh.get(ihPre);
        if(ihCfg == null) {
            ihCfg = cfgIh(ihPre);
            cfgIh.put(ihPre, ihCfg);
        }
        // A using value of -1 marks an entry not yet seeded from its configuration.
        if(ihCfg.using == -1) {
            ihCfg.using = ihCfg.cfgHb.minHb;
            ihCfg.stamp = -ihCfg.cfgHb.timeInvalid;
            ihCfg.nKeep = ihCfg.cfgHb.nKeep;
            ihCfg.nFail = ihCfg.cfgHb.nFail;
        }
        return ihCfg;
    }

    private void getReconnectCfg(int[] tmWait) {
        curWait = -1;
        String tmWaitDesc;
        if(tmWait.length == 0) {
            tmWaitDesc = "The " + "default";
            // The default wait list is the primes 2 to 97, 25 entries. curWait is reset to -1
            // first so the next prepare connects immediately.
            this.tmWait = new int[]{2, 3, 5, 7, 11, 13, 17, 19, 23, 29, 31, 37, 41, 43, 47, 53, 59, 61, 67, 71, 73, 79,
                    83, 89, 97};
        } else {
            tmWaitDesc = "The " + "configurated";
            this.tmWait = tmWait;
        }
        tmWaitDesc += " reconnect-configuration count is " + this.tmWait.length + ":";
        for (int k = 0; k < this.tmWait.length; ++k) {
            if (k != 0) {
                tmWaitDesc += ",";
            }
            tmWaitDesc += " " + this.tmWait[k];
        }
        tmWaitDesc += ".";
        owner.record(1, "-AMNET-RECONNECT", tmWaitDesc);
    }

    private Configuration.TimeOut getTimeOutCfg() {
        int cn = owner.network.typeOfNet();
        // Cached per network type. tmLink holds 6 entries, so typeOfNet must be 0 to 5.
        Configuration.TimeOut cfg = tmLink[cn];
        if(cfg == null) {
            cfg = cfgTimeOut(AmnetUtil.networkCfgName(cn), cn);
            tmLink[cn] = cfg;
        }
        return cfg;
    }

    private boolean hasBackupLink() {
        if(current != null) {
            return true;
        }
        if(candidate[0] == null && temporary[0] == null) {
            return false;
        }
        // With am_cnl off, any candidate or temporary link counts as a backup and none is
        // promoted.
        boolean cn = owner.swchmng.pullSwitch("am_cnl", true);
        if(!cn) {
            return true;
        }
        Link lnk = pick();
        if(lnk != null) {
            dominate(lnk);
            if(flush()) {
                return true;
            }
            murder(false);
        }
        if(temporary[0] != null) {
            long now = System.nanoTime();
            int tvt = owner.swchmng.pullSwitch("am_tvt", 3);
            // Only the last non-null temporary link is checked. It counts as a backup while it is
            // younger than am_tvt seconds. Example: tvt=3 gives 3,000,000,000 ns.
            for (int k = temporary.length; k-- != 0; ) {
                lnk = temporary[k];
                if(lnk == null) {
                    continue;
                }
                return (now - lnk.getStampLoad()) < (tvt * 1000L * 1000L * 1000L);
            }
            return true;
        }
        return false;
    }

    private String keySession() {
        // Requires current to be non-null.
        return (current.getSsl() == 1)? "/mtls-session": "/std-session";
    }

    private boolean load(boolean useSwc) {
        boolean swchmng;
        boolean netChanged;
        long now;

        netChanged = this.netChange;
        // The flag is consumed here, so a network change affects only the links of the next load.
        this.netChange = false;
        owner.diagnoseInit(null, null);
        owner.diagnoseUpdate("load");
        owner.diagnoseUpdate("netChange=" + netChanged);
        owner.diagnoseFinal("amnet_event");

        setScatter(false);
        checkNet();
        if(!owner.network.active() && owner.rpcIdle()) {
            owner.record(2, "-AMNET-LINK", "The network is unavailable and idle, do not to connect.");
            owner.diagnoseInit(null, null);
            owner.diagnoseUpdate("no-net");
            owner.diagnoseFinal("amnet_give_up");
            return false;
        }

        owner.record(1, "-AMNET-LINK", "It's time to make some connection.");
        Configuration.Address addr[];
        if(cfgLnk.addr != null && cfgLnk.addr.length > 0) {
            int linkCount;
            int addrIdx;
            int addrLength;
            int addrMax;
            int addrNum;
            boolean fg = owner.foreground();
            if(fg) {
                addrMax = owner.swchmng.pullSwitch("aslc", 1000000);
                linkCount = cntLnkFg++;
            } else {
                addrMax = owner.swchmng.pullSwitch("am_bslc", 1000000);
                linkCount = cntLnkBg++;
            }
            if(addrMax > 0) {
                cntSingle = addrMax;
            }
            // The per-state load counters keep growing, so the number of addresses tried in
            // parallel rises with each retry once the limit from the switch is passed.
            if(linkCount <= cntSingle) {
                addrNum = 1;
            } else {
                // Each load beyond the single-address limit adds one more address to race.
                // Example: cntSingle=3 and linkCount=5 give addrNum=3.
                addrNum = 1 + (linkCount - cntSingle);
            }
            if(addrNum == 1) {
                // a single address: rotate to the next one after three tries
                if(fg) {
                    if(++curNum > 3) {
                        ++curIndex;
                        curNum = 1;
                    }
                    addrIdx = curIndex;
                } else {
                    if(++curNumBg > 3) {
                        ++curIndexBg;
                        curNumBg = 1;
                    }
                    addrIdx = curIndexBg;
                }
                addrLength = 1;
                if(addrIdx < cfgLnk.addr.length) {
                    // Proxy detection runs only after the configured addresses have all been tried
                    // once as singles, or when every one of them is raced.
                    useSwc = false;
                } else {
                    // The index wraps over the configured addresses plus one extra slot. Landing
                    // on that extra slot connects to the first configured address and the host
                    // together, and rotation restarts at 0. Example: with 3 addresses, index 3
                    // gives addr[0] plus host, and index 5 gives 5 % 4 = 1.
                    addrIdx %= cfgLnk.addr.length + 1;
                    if(addrIdx == cfgLnk.addr.length) {
                        addrLength = 2;
                        addrIdx = 0;
                        if(fg) {
                            curIndex = 0;
                        } else {
                            curIndexBg = 0;
                        }
                    }
                }
                addr = new Configuration.Address[addrLength];
                if(addrIdx != cfgLnk.addr.length) {
                    Configuration.Address addrCfg = cfgLnk.addr[addrIdx];
                    Configuration.Address addrObj = new Configuration.Address();
                    addrObj.ip = addrCfg.ip;
                    addrObj.port = addrCfg.port;
                    addr[0] = addrObj;
                }
            } else {
                addrLength = addrNum;
                // When more addresses are asked for than are configured, every configured address
                // is used and one slot is left empty for the host. Example: 2 configured and
                // addrNum=4 give a 3-slot array.
                if(addrNum > cfgLnk.addr.length) {
                    addrNum = 1 + cfgLnk.addr.length;
                    addrLength = cfgLnk.addr.length;
                } else {
                    useSwc = false;
                }
                addr = new Configuration.Address[addrNum];
                for (int k = 0; k < addrLength; ++k) {
                    Configuration.Address addrCfg = cfgLnk.addr[k];
                    Configuration.Address addrObj = new Configuration.Address();
                    addrObj.ip = addrCfg.ip;
                    addrObj.port = addrCfg.port;
                    addr[k] = addrObj;
                }
            }
            String tmpStr = "single-link-count=" + cntSingle + "; current-link-count=" + addrNum
                    + "; all-address=" + AmnetObj.format(cfgLnk.addr);
            owner.record(1, "-AMNET-LINK", tmpStr);
        } else {
            addr = new Configuration.Address[1];
        }

        int last = addr.length - 1;
        // Whatever slot is still empty at the end, or the only slot when no addresses are
        // configured, is filled with a copy of cfgLnk.host.
        if(addr[last] == null) {
            Configuration.Address addrCfg = cfgLnk.host;
            Configuration.Address addrObj = new Configuration.Address();
            addrObj.ip = addrCfg.ip;
            addrObj.port = addrCfg.port;
            addr[last] = addrObj;
        }

        String key = "";
        if(cfgLnk.ssl != -1) {
            swchmng = true;
        } else {
            swchmng = false;
        }
        for (int k = 0; k < addr.length; ++k) {
            // A port of -1 means unset and takes the default for the SSL setting, so the key built
            // below always has a concrete port.
            if(addr[k].port == -1) {
                addr[k].port = AmnetUtil.defaultPort(swchmng);
            }
            if(k != 0) {
                key += "_";
            }
            key += addr[k].ip + ":" + addr[k].port;
        }

        Configuration.Address sysProxy = AmnetUtil.sysProxy(cfgLnk.host, swchmng);
        // curWait is -1 only before the first prepare after the reconnect list is set, so
        // detection is skipped on that first attempt.
        if(useSwc && curWait != -1) {
            owner.detect.execute(sysProxy);
        }

        ++cntLoad;
        boolean connecting = false;
        if(renewed) {
            renewed = false;
            stampNew = Client.timestamp();
        }
        owner.diagnoseInit(null, null);
        owner.diagnoseUpdate(owner.network.nameForLink());
        owner.diagnoseUpdate((owner.network.nameOfNet() == null)? "": owner.network.nameOfNet());
        String desc = "{ ";
        now = System.nanoTime();

        for (int k = 0; k < addr.length; ++k) {
            Configuration.Address addrCfg = addr[k];
            Link lnk = new Link();
            lnk.setReason(reason);
            if(k != 0) {
                desc += ", ";
            }
            String port2 = String.valueOf(addrCfg.port);
            desc += addrCfg.ip + ":" + port2;
            // Only the first address is tracked by the frequent-connection timer, and that timer
            // restarts on each load.
            if(k == 0) {
                fcAddr.ip = addrCfg.ip;
                fcAddr.port = addrCfg.port;
                tmrFreqConn.reset();
            }
            if(lnk.start(addrCfg.ip, port2)) {
                lnk.setStampLoad(now);
                lnk.setUseLink(netChanged);
                lnk.putVer(curVer);
                lnk.getTouchingRpt().group = key;
                temporary = append(temporary, lnk);
                connecting = true;
            }
            // Every address also gets a second link through the system proxy. putPeer records the
            // real target while the link connects to the proxy.
            if(sysProxy != null) {
                String proxyport = String.valueOf(sysProxy.port);
                desc += ", (" + sysProxy.ip + ":" + proxyport + ")";
                lnk = new Link();
                lnk.setReason(reason);
                lnk.setStampLoad(now);
                lnk.setUseLink(netChanged);
                lnk.putPeer(addrCfg);
                if(lnk.start(sysProxy.ip, proxyport)) {
                    lnk.putVer(curVer);
                    lnk.getTouchingRpt().group = key;
                    temporary = append(temporary, lnk);
                    connecting = true;
                }
            }
        }
        desc += " }";
        owner.diagnoseUpdate(desc);
        owner.diagnoseFinal("amnet_connecting");

        collect();
        // Promote ready candidates until one is flushed. A candidate that fails to flush is
        // discarded by murder(false). When none remain, the period timer is started if not already
        // running.
        if(current == null) {
            while(true) {
                Link lnk = pick();
                change(1);
                if(lnk == null) {
                    if(tmrPeriod.closed()) {
                        tmrPeriod.begin(AmnetUtil.sToMs(valBrk.period), null);
                    }
                    tmrLink.reset(false);
                    break;
                }
                dominate(lnk);
                if(flush()) {
                    break;
                }
                murder(false);
            }
        }
        // Links started in this load carry the version from before this increment.
        ++curVer;
        return connecting;
    }

    private void murder(boolean ntc) {
        Link lnk = current;
        int cntTcp = 0;

        // An open holding timer means the link ended before it was held long enough, which counts
        // as a flash. Reaching valBrk.count flashes resets the counter. In background it also
        // jumps the wait index to the last, longest entry of tmWait.
        if(!tmrHolding.closed()) {
            tmrHolding.end();
            if(!ntc) {
                owner.record(2, "-AMNET-FLASH", "It's too short to keep the connection.");
                ++cntFlash;
                if(cntFlash >= valBrk.count) {
                    owner.diagnoseInit(null, null);
                    owner.diagnoseUpdate("too many flash");
                    owner.diagnoseFinal("amnet_event");
                    tmrPeriod.end();
                    if(owner.trigger(3, false) && owner.foreground()) {
                        owner.useShort();
                    }
                    cntFlash = 0;
                    if(!owner.foreground()) {
                        curWait = tmWait.length - 1;
                    }
                }
            }
        }
        tmrResendInit.end();
        tmrLink.end();
        tmrFreqConn.end();
        change(0);
        current = null;
        // With ntc the link is kept in atrophied and saved with its position there, and
        // /link/count is stored as position + 1. Otherwise it is dropped and /link/yes-tcp is
        // reset to 0.
        if(ntc) {
            atrophied = append(atrophied, lnk);
            cntTcp = pick(lnk);
            lnk.saveAll(cntTcp);
            owner.putInt("/link/count", 1 + cntTcp, false, true);
        } else {
            drop(lnk);
            owner.putInt("/link/yes-tcp", 0, false, true);
        }
    }

    private void murder(boolean first, boolean ntc) {
        murder(ntc);
        if(first) {
            while(true) {
                Link lnk = pick();
                if(lnk == null) {
                    // Pending temporary links still count for the state change, even though a
                    // retry is scheduled.
                    if(temporary[0] != null) {
                        change(1);
                    }
                    prepare();
                    break;
                }
                change(1);
                dominate(lnk);
                if(flush()) {
                    break;
                }
                murder(false);
            }
        }
    }

    private boolean necessary() {
        return allowed || !owner.idle();
    }

    private String network() {
        String net = owner.network.nameForLink();
        return (net == null)? "...": net;
    }

    private void panic(Link lnk, int errno, String t) {
        // A non-empty link tag is appended to the error text before it is reported.
        if(!TextUtils.isEmpty(lnk.getMtag())) {
            t += "_" + lnk.getMtag();
        }
        Linkage.Separating separating = lnk.getSeparatingRpt();
        separating.yesErr = true;
        separating.codeErr = errno;
        separating.infErr = t;
        sorry(errno, t);
    }

    /**
     * Splits at the first comma only and trims both parts. Empty parts become null, and null input
     * gives two nulls.
     */
    private static String[] parse(String val) {
        String[] segs = new String[2];
        int idx;
        if(val != null) {
            idx = val.indexOf(',');
            if(idx == -1) {
                segs[0] = val.trim();
            } else {
                segs[0] = val.substring(0, idx).trim();
                segs[1] = val.substring(idx + 1).trim();
            }
            if(segs[0].length() == 0) {
                segs[0] = null;
            }
            if(segs[1] != null && segs[1].length() == 0) {
                segs[1] = null;
            }
        }
        return segs;
    }

    /**
     * Matches by identity and returns -1 when the link is absent.
     */
    private int pick(Link pLink) {
        int idx = -1;
        for (int k = 0; k < atrophied.length; ++k) {
            if (atrophied[k] == pLink) {
                idx = k;
                break;
            }
        }
        return idx;
    }

    private Link pick() {
        Link lnk;

        // An empty slot 0 is taken to mean the whole array is empty.
        if(candidate[0] == null) {
            owner.record(1, "-AMNET-PICK", "There is no ready link.");
            return null;
        }

        // Scans from the end so the last filled slot is taken first. Every examined slot is
        // cleared, and links older than 30000000000 Client.timestamp() units are dropped instead
        // of returned.
        for (int k = candidate.length; k-- != 0; ) {
            lnk = candidate[k];
            if(lnk == null) {
                continue;
            }
            lnk.putGroup(null, false);
            candidate[k] = null;
            if((Client.timestamp() - lnk.getLnkStamp()) > 30000000000L) {
                drop(lnk);
                continue;
            }
            owner.record(1, "-AMNET-PICK", "A ready link is picked.");
            return lnk;
        }

        owner.record(1, "-AMNET-PICK", "There is no suitable link.");
        return null;
    }

    private String prefixIh(boolean bFgSwc) {
        String net = owner.network.nameOfNet();
        return "/ih" +
                (((bFgSwc)? "/foreground": "/background") +
                AmnetUtil.networkCfgName(owner.network.typeOfNet())) +
                ((net == null || net.isEmpty())? "/unknown": "/" + net);
    }

    private void prepare() {
        long delay;

        while(true) {
            boolean ihUse = false;
            int tmIdx = 0;
            // The first pass after a reconnect-list reset connects at once. Later passes use 1 in
            // foreground, 720 when offline and idle, and otherwise step through tmWait, staying on
            // its last entry.
            if(curWait < 0) {
                curWait = 0;
            } else {
                if(owner.foreground()) {
                    tmIdx = 1;
                } else if(!owner.network.active() && owner.rpcIdle()) {
                    tmIdx = 720;
                } else {
                    tmIdx = tmWait[curWait];
                    if(curWait < tmWait.length - 1) {
                        ++curWait;
                    }
                }
            }

            // An idle background client with network, at the start of the wait list, uses the
            // am_bci interval instead.
            if(!owner.foreground() && curWait < 1 && getScatter() &&
                    owner.idle() && owner.network.active()) {
                tmIdx = bgConnInterval(owner.swchmng.pullSwitch("am_bci", new String[2]));
                ihUse = true;
            }

            owner.diagnoseInit(null, null);
            if(tmIdx == 0) {
                owner.diagnoseUpdate("connect immediately");
                owner.diagnoseFinal("amnet_event");
                // A failed load loops again. curWait is at least 0 by then, so the next pass picks
                // a non-zero delay.
                if(!load(true)) {
                    continue;
                }
            } else {
                delay = AmnetUtil.sToMs(tmIdx);
                owner.diagnoseUpdate("connect after " + delay + "ms, bgConnInt=" + ihUse);
                owner.diagnoseFinal("amnet_event");
                // If the retry timer cannot be started, the load runs directly.
                if(tmrRetry.begin(delay, null)) {
                    owner.linkage.startAlarmTimer(20140225, delay);
                } else if(!load(true)) {
                    continue;
                }
            }
            break;
        }
    }

    private void pullDictionary() {
        if(TextUtils.isEmpty(serverDictId)) {
            return;
        }

        Link lnk = current;
        if(lnk == null) {
            return;
        }

        if(owner.foreground()) {
            return;
        }

        if(owner.hasDictMsg(serverDictId)) {
            return;
        }

        if(!owner.network.active()
            || lnk.nettype != 1) {
            return;
        }

        // At most one dictionary request is made per instance, and only once per link. It is sent
        // only in background, on nettype 1, when the dictionary is not already held and no
        // init-resend timer is running.
        if(cntDownloadDict < 1 && !lnk.getHasSentDictReq()) {
            if(owner.zstdSwEnable() && !isDowngradePeriod()) {
                if(!TextUtils.isEmpty(getCfgZstdId()) && getCfgZstdId().equals(serverDictId)) {
                    owner.record(2, "-AMNET-ZIP", "equal cfg dict id, do not pull dict");
                } else if(!tmrResendInit.closed()) {
                    owner.record(2, "-AMNET-ZIP", "in init restrict, do not pull dict");
                } else {
                    Initialization.DictMsg dictMsg = new Initialization.DictMsg();
                    dictMsg.zipType = 4;
                    dictMsg.dictId = serverDictId;
                    int ret = lnk.requestDict(dictMsg);
                    if (ret == 0) {
                        lnk.setPullDictId(dictMsg.dictId);
                        ++cntDownloadDict;
                        ++lnk.cntPullDict;
                        lnk.setHasSentDictReq();
                        owner.record(1, "-AMNET-ZIP", "pull dictionary: " + serverDictId);
                    }
                }
            }
        } else {
            owner.record(2, "-AMNET-ZIP", "cnt more than 1, do not pull dict.");
        }
    }

    private void putFlashCfg(Configuration.Flash val) {
        // A value of -1 leaves the current flash setting and its stored value unchanged.
        if(val.period != -1) {
            valBrk.period = val.period;
            owner.putInt("/flash/period", val.period, true, false);
        }
        if(val.count != -1) {
            valBrk.count = val.count;
            owner.putInt("/flash/count", val.count, true, false);
        }
        if(val.holding != -1) {
            valBrk.holding = val.holding;
            owner.putInt("/flash/holding", val.holding, true, false);
        }
        owner.storage.putCommit();
        owner.record(1, "-AMNET-CFG", "flash cfg. period=" + valBrk.period +
                ", count=" + valBrk.count + ", holding=" + valBrk.holding);
    }

    private void putFreqConnCfg(Map<Integer, Map<Integer, Configuration.FreqConn>> val) {
        if(val == null) {
            return;
        }
        // Keys 0, 1 and 2 select the normal, fast and slow settings. Any other key is ignored.
        Map<Integer, Configuration.FreqConn> _val = val.get(0);
        if(_val != null) {
            cfgFreqConnCfg(_val, "normal");
        }
        _val = val.get(1);
        if(_val != null) {
            cfgFreqConnCfg(_val, "fast");
        }
        _val = val.get(2);
        if(_val != null) {
            cfgFreqConnCfg(_val, "slow");
        }
    }

    private void putHbCfg(Configuration.Heartbeat[] val, Map<Integer, Configuration.Heartbeat> val2, String netType) {
        String mark = "/heartbeat" + netType;
        cfgHb(val, val2, mark, "/unknown", 0);
        cfgHb(val, val2, mark, "/wifi", 1);
        cfgHb(val, val2, mark, "/2g-wap", 2);
        cfgHb(val, val2, mark, "/2g-net", 3);
        cfgHb(val, val2, mark, "/3g", 4);
        cfgHb(val, val2, mark, "/4g", 5);
    }

    private void putIhCfg(String mark, IntelligentHb ihCfg, boolean useStamp) {
        owner.putInt(mark + "/using", ihCfg.using, true, false);
        if(useStamp) {
            owner.putBig(mark + "/stamp", ihCfg.stamp, true, false);
            owner.record(1, "-AMNET-IH-PUT", mark + " = { " + ihCfg.using + ", " + ihCfg.stamp + " }");
        } else {
            owner.record(1, "-AMNET-IH-PUT", mark + "/using = " + ihCfg.using);
        }
        owner.storage.putCommit();
    }

    private void putIhCfg(Configuration.IntelligentHb[] ihCfg, Map<Integer, Configuration.IntelligentHb> ihCfgMap) {
        cfgIh(ihCfg, ihCfgMap, "/ih", "/unknown", 0);
        cfgIh(ihCfg, ihCfgMap, "/ih", "/wifi", 1);
        cfgIh(ihCfg, ihCfgMap, "/ih", "/2g-wap", 2);
        cfgIh(ihCfg, ihCfgMap, "/ih", "/2g-net", 3);
        cfgIh(ihCfg, ihCfgMap, "/ih", "/3g", 4);
        cfgIh(ihCfg, ihCfgMap, "/ih", "/4g", 5);
    }

    private void putReconnectCfg(int[] val) {
        for (int k = 0; k < val.length; ++k) {
            String key = "/reconnect/" + k;
            owner.putInt(key, val[k], true, false);
        }
        owner.putInt("/reconnect", val.length, true, false);
        owner.storage.putCommit();
        getReconnectCfg(val);
    }

    private void putResendCfg(Map<Integer, Integer> val) {
        cfgResend(val, "/unknown", 0);
        cfgResend(val, "/wifi", 1);
        cfgResend(val, "/2g-wap", 2);
        cfgResend(val, "/2g-net", 3);
        cfgResend(val, "/3g", 4);
        cfgResend(val, "/4g", 5);
    }

    private void putRsndMaxCfg(Map<Integer, Integer> val) {
        cfgRsndMax(val, "/unknown", 0);
        cfgRsndMax(val, "/wifi", 1);
        cfgRsndMax(val, "/2g-wap", 2);
        cfgRsndMax(val, "/2g-net", 3);
        cfgRsndMax(val, "/3g", 4);
        cfgRsndMax(val, "/4g", 5);
    }

    private void putRsndMinCfg(Map<Integer, Integer> val) {
        cfgRsndMin(val, "/unknown", 0);
        cfgRsndMin(val, "/wifi", 1);
        cfgRsndMin(val, "/2g-wap", 2);
        cfgRsndMin(val, "/2g-net", 3);
        cfgRsndMin(val, "/3g", 4);
        cfgRsndMin(val, "/4g", 5);
    }

    private void putTimeOutCfg(Map<Integer, Configuration.TimeOut> val) {
        cfgTimeOut(val, "/unknown", 0);
        cfgTimeOut(val, "/wifi", 1);
        cfgTimeOut(val, "/2g-wap", 2);
        cfgTimeOut(val, "/2g-net", 3);
        cfgTimeOut(val, "/3g", 4);
        cfgTimeOut(val, "/4g", 5);
    }

}
