package com.alipay.mobile.common.transportext.amnet;
import com.alipay.mobile.common.transportext.mnet.Client;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AmnetLongLink {

    //超时配置.
    private Configuration.TimeOut[] tmLink = new Configuration.TimeOut[6];
    //心跳配置.前后台各一套配置.
    private Configuration.Heartbeat[] hbFore = new Configuration.Heartbeat[6];
    private Configuration.Heartbeat[] hbBack = new Configuration.Heartbeat[6];
    //智能心跳配置
    private Map<String, IntelligentHb> cfgIh = new TreeMap<String, AmnetLongLink.IntelligentHb>();
    private Configuration.IntelligentHb[] cIh = new Configuration.IntelligentHb[6];

    //快闪配置
    private Configuration.Flash valBrk = new Configuration.Flash();

    //频繁连接配置条目
    private Configuration.FreqConn[][] freqConn;
    //频繁连接链路地址
    private Configuration.Address fcAddr;

    //逻辑-当前可用链路
    private Link current;
    //逻辑-待命可用链路数组
    private Link[] candidate;
    //逻辑-已记录链路数组
    private Link[] atrophied;
    //逻辑-临时链路数组
    private Link[] temporary;

    //链路连接尝试的开始时间
    private long stampNew;
    //链路的配置时间
    private long stampCfg;
    //链路通知时间
    private long stampRpt;
    //最近一次降级压缩的时间
    private long stampDGC;

    //延迟标志
    private boolean delayed;

    //链路连接尝试次数
    private int cntLoad;
    //下一个链路版本号
    private int curVer;
    //是否可发送请求
    private boolean sendable;
    //链路是否已更新
    private boolean renewed;
    //是否使用固定心跳
    private boolean aptotic;
    //心跳使能标志
    private boolean allowed;
    //当前临时链路的建立原因
    private int reason;

    //上次或当次链路动作
    private String actLink;
    //mmtp did
    private String didMmtp;

    //MMTPExtension相关的数据
    private Map<Byte, Map<String, String>> initCur1;
    private Map<Byte, byte[]> initCur2;

    //重发配置
    private int[] tmCfrm = null;
    private int[] minCfm = null;
    private int[] maxCfm = null;

    private HoldingTmr tmrHolding;
    private RetryTmr tmrRetry;

    //0:none,1:gzip,2:zstd
    private int curZipType;

    private AmnetObj owner;

    /**
     * Applies the default intelligent-heartbeat values for one network type. A type with no
     * default changes nothing. The slot is first loaded from storage, so fields the default leaves
     * out keep their stored values.
     */
    private void cfgIh(Configuration.IntelligentHb[] cfgs, Map<Integer, Configuration.IntelligentHb> defs, String prefix, String isF, int type) {
        Configuration.IntelligentHb def = defs.get(type);
        if (def == null) return;
        String extend = prefix + isF;
        Configuration.IntelligentHb ihb = cfgs[type];
        if (ihb == null) {
            cfgs[type] = cfgIh(extend, type);
            ihb = cfgs[type];
        }
        if (def.maxHb > 0) {
            owner.putInt(extend + "/ihmax", def.maxHb, true, false);
            ihb.maxHb = def.maxHb;
        }
        if (def.minHb > 0) {
            owner.putInt(extend + "/ihmin", def.minHb, true, false);
            ihb.minHb = def.minHb;
        }
        if (def.timeout > 0) {
            owner.putInt(extend + "/ihto", def.timeout, true, false);
            ihb.timeout = def.timeout;
        }
        if (def.step > 0) {
            owner.putInt(extend + "/ihstep", def.step, true, false);
            ihb.step = def.step;
        }
        // Unlike the other fields, keep and fail counts accept 0. Only a negative value means "not
        // given".
        if (def.nKeep >= 0) {
            owner.putInt(extend + "/ihkeep", def.nKeep, true, false);
            ihb.nKeep = def.nKeep;
        }
        if (def.nFail >= 0) {
            owner.putInt(extend + "/ihfail", def.nFail, true, false);
            ihb.nFail = def.nFail;
        }
        if (def.timeInvalid > 0L) {
            owner.putInt(extend + "/ihvalid", (int) def.timeInvalid, true, false);
            // Storage keeps the validity period in days, while the live config holds milliseconds.
            // For example, 7 becomes 7*24*3600*1000 = 604800000 ms. The 24L keeps the product in
            // long arithmetic.
            ihb.timeInvalid = def.timeInvalid * 24L * 3600L * 1000L;
        }

        // The fixed-heartbeat flag has no "not given" value, so every call writes and applies it.
        owner.putInt(extend + "/upaptotic", def.upAptotic ? 1 : 0, true, false);
        ihb.upAptotic = def.upAptotic;

        // Commits once, after all fields for this type have been written.
        owner.storage.putCommit();
        owner.record(1, "-AMNET-IH-PUT", extend + " = { " + ihb.maxHb + ", " + ihb.minHb + ", " + ihb.timeout
                + ", " + ihb.step + ", " + ihb.nKeep + ", " + ihb.nFail + ", " + ihb.timeInvalid + ", " + ihb.upAptotic + " }");
    }

    //获取链路重建配置.数值有效性检测.
    private void cfgReconnect() {
        // A missing or negative count means no reconnect entries.
        Integer value = owner.getInt("/reconnect", true);
        int count = 0;
        if (value != null) {
            count = value;
            if (count < 0) {
                count = 0;
            }
        }
        int[] tmp = new int[count];
        int num = 0;
        String extend;
        for (int i = 0; i < tmp.length; i++) {
            extend = "/reconnect/" + i;
            value = owner.getInt(extend, true);
            if (value == null) {
                tmp[i] = -1;
            } else {
                count = value;
                // Entries that are missing or outside 0..1000 are dropped, not clamped. For
                // example, count 3 with values 5, 2000, 10 yields {5, 10}.
                if (count < 0 || count > 1000) {
                    tmp[i] = -1;
                } else {
                    tmp[i] = count;
                    num++;
                }
            }
        }
        int index = 0;
        // Copies the kept entries into an array of exactly num elements, in their original order.
        int[] cfg = new int[num];
        for (int i = 0; i < tmp.length; i++) {
            if (tmp[i] != -1) {
                cfg[index] = tmp[i];
                index++;
            }
        }
        getReconnectCfg(cfg);
    }

    private int cfgResend(String isF) {
        return cfgRsnd("/resending", isF, "-AMNET-RSND-GET", 10);
    }

    private void cfgResend(Map<Integer, Integer> defs, String isF, int type) {
        cfgRsnd(defs, tmCfrm, "/resending", isF, "-AMNET-RSND-PUT", type);
    }

    /**
     * Reads a resend setting. A stored value outside 1..45 is ignored and the default is used
     * (resending 10, max 20, min 5).
     */
    private int cfgRsnd(String cont, String isF, String ref, int def) {
        String extend = cont + isF;
        Integer value = owner.getInt(extend, true);
        if (value != null) {
            int cfg = value;
            if (cfg >= 1 && cfg <= 45) {
                def = cfg;
            }
        }
        owner.record(1, ref, extend + "=" + def);
        return def;
    }

    /**
     * Stores and applies the value for one network type only when the map has one. This path does
     * not apply the 1..45 range check.
     */
    private void cfgRsnd(Map<Integer, Integer> defs, int[] cfgs, String cont, String isF, String ref, int type) {
        Integer value = defs.get(type);
        if (value != null) {
            int count = value;
            String extend = cont + isF;
            owner.putInt(extend, count, true, true);
            cfgs[type] = count;
            owner.record(1, ref, extend + "=" + count);
        }
    }

    private int cfgRsndMax(String isF) {
        return cfgRsnd("/resend-max", isF, "-AMNET-RSND-MAX-GET", 20);
    }

    private void cfgRsndMax(Map<Integer, Integer> defs, String isF, int type) {
        cfgRsnd(defs, maxCfm, "/resend-max", isF, "-AMNET-RSND-MAX-PUT", type);
    }

    private int cfgRsndMin(String isF) {
        return cfgRsnd("/resend-min", isF, "-AMNET-RSND-MIN-GET", 5);
    }

    private void cfgRsndMin(Map<Integer, Integer> defs, String isF, int type) {
        cfgRsnd(defs, minCfm, "/resend-min", isF, "-AMNET-RSND-MIN-PUT", type);
    }

    /**
     * Built-in timeouts for network types 1 to 5, with other types falling back to the default
     * branch. Each stored override applies only within 1..100, so a bad value leaves the built-in
     * one in place.
     */
    private Configuration.TimeOut cfgTimeOut(String isF, int type) {
        Configuration.TimeOut cfg = new Configuration.TimeOut();
        switch (type) {
            case 1:
                cfg.connect = 5;
                cfg.handshake = 10;
                cfg.init = 4;
                cfg.status = 3;
                break;
            case 2:
                cfg.connect = 15;
                cfg.handshake = 30;
                cfg.init = 7;
                cfg.status = 5;
                break;
            case 3:
                cfg.connect = 15;
                cfg.handshake = 30;
                cfg.init = 7;
                cfg.status = 5;
                break;
            case 4:
                cfg.connect = 5;
                cfg.handshake = 10;
                cfg.init = 5;
                cfg.status = 4;
                break;
            case 5:
                cfg.connect = 5;
                cfg.handshake = 10;
                cfg.init = 4;
                cfg.status = 2;
                break;
            default:
                cfg.connect = 15;
                cfg.handshake = 30;
                cfg.init = 5;
                cfg.status = 4;
                break;
        }
        String extend = "/time-out" + isF;
        Integer conn = owner.getInt(extend + "/connect", true);
        Integer sls = owner.getInt(extend + "/handshake", true);
        Integer init = owner.getInt(extend + "/init", true);
        Integer stat = owner.getInt(extend + "/status", true);
        if (conn != null) {
            int count = conn;
            if (count >= 1 && count <= 100) {
                cfg.connect = count;
            }
        }
        if (sls != null) {
            int count = sls;
            if (count >= 1 && count <= 100) {
                cfg.handshake = count;
            }
        }
        if (init != null) {
            int count = init;
            if (count >= 1 && count <= 100) {
                cfg.init = count;
            }
        }
        if (stat != null) {
            int count = stat;
            if (count >= 1 && count <= 100) {
                cfg.status = count;
            }
        }
        owner.record(1, "AMNET-TO-GET", "timeout: " + isF + " . conn=" + cfg.connect
                + ", ssl=" + cfg.handshake + ", init=" + cfg.init + ", st=" + cfg.status);
        return cfg;
    }

    /**
     * A field of -1 means "leave unchanged". A missing entry, or one with all four fields -1,
     * writes and commits nothing.
     */
    private void cfgTimeOut(Map<Integer, Configuration.TimeOut> defs, String isF, int type) {
        Configuration.TimeOut def = defs.get(type);
        if (def == null || def.connect == -1 && def.handshake == -1 && def.init == -1 && def.status == -1) {
            return;
        }
        // The current values are loaded first, so fields left at -1 keep their stored or built-in
        // values.
        if (tmLink[type] == null) {
            tmLink[type] = cfgTimeOut(isF, type);
        }
        String extend = "/time-out" + isF;
        if (def.connect != -1) {
            owner.putInt(extend + "/connect", def.connect, true, false);
            tmLink[type].connect = def.connect;
        }
        if (def.handshake != -1) {
            owner.putInt(extend + "/handshake", def.handshake, true, false);
            tmLink[type].handshake = def.handshake;
        }
        if (def.init != -1) {
            owner.putInt(extend + "/init", def.init, true, false);
            tmLink[type].init = def.init;
        }
        if (def.status != -1) {
            owner.putInt(extend + "/status", def.status, true, false);
            tmLink[type].status = def.status;
        }
        owner.storage.putCommit();
        owner.record(1, "AMNET-TO-PUT", "timeout: " + isF + " . conn=" + tmLink[type].connect
                + ", ssl=" + tmLink[type].handshake + ", init=" + tmLink[type].init + ", st=" + tmLink[type].status);
    }

	/* 4.链路核心逻辑 */

    //更新连接状态并通知
    private void change(int curState) {
        owner.curState = curState;
        owner.linkage.change(curState);
    }

    //出口-检测网络
    private void checkNet() {
        String[] net = owner.linkage.network();
        if (net != null && net.length > 1) {
            owner.network.shift(net[0], net[1]);
        }
    }

    /**
     * Each slot is nulled before its link is stopped, so the array never holds a stopped link.
     * Null arrays and empty slots are skipped.
     */
    private static void clear(Link[] links) {
        if (links == null) {
            return;
        }
        int i = links.length;
        while (i-- > 0) {
            Link link = links[i];
            if (link == null) {
                continue;
            }
            links[i] = null;
            link.stop();
        }
    }

    private List<LongLink.Compensating> collect(long current) {
        List<LongLink.Compensating> cpstl = new LinkedList<LongLink.Compensating>();
        String point = owner.collect(cpstl);
        owner.record(1, "-AMNET-COMPENSATE", point);
        // The point list is wrapped in braces only when it is non-empty, so an empty list is sent
        // as an empty string.
        if (!point.isEmpty()) {
            point = "{ " + point + " }";
        }
        owner.diagnoseInit(String.valueOf(current), null);
        owner.diagnoseUpdate(point);
        owner.diagnoseFinal("amnet_compensate_req");
        return cpstl;
    }

    //收集MMTPExtension数据
    private void collect() {
        initCur1 = new TreeMap<Byte, Map<String, String>>();
        initCur2 = new TreeMap<Byte, byte[]>();
        owner.linkage.collect(initCur1);
        owner.linkage.gather(initCur2);
        // The 3-argument collect reads the map under key 0 and writes into it. This call must come
        // first so that map exists.
        if (initCur1.get((byte) 0) == null) {
            Map<String, String> map = new TreeMap<String, String>();
            initCur1.put((byte) 0, map);
        }
    }

    //补充链路动作、链路ID、DID与字典ID
    private void collect(String errInfo, long errCode, Link link) {
        Map<String, String> kv = initCur1.get((byte) 0);
        String act = "added:" + owner.collect(kv, errInfo);
        String code = actLink;
        kv.put("{LINK-ACTION}", code);
        act += " link-action=" + code;
        code = String.valueOf(errCode);
        kv.put("{LINK-ID}", code);
        act += " link-ID=" + code;

        if (didMmtp != null) {
            kv.put("{MMTP-DID}", didMmtp);
            act += " MMTP-DID=\"" + didMmtp + "\"";
        }
        String dictId;
        // The most recent dictionary message takes priority over the configured zstd id. An empty
        // or null id is logged as "" and is not put into the map.
        Initialization.DictMsg dictMsg = owner.getLatestDictMsg();
        if (null != dictMsg) {
            dictId = dictMsg.dictId;
        } else {
            dictId = getCfgZstdId();
        }
        if (dictId != null && !dictId.isEmpty()) {
            if (null != link) {
                link.setInitDictId(dictId);
            }
            kv.put("{ZSTD-DICT-ID}", dictId);
            act += " ZSTD-DICT-ID=\"" + dictId + "\"";
        } else {
            act += " ZSTD-DICT-ID=\"\"";
        }
        show(act, initCur1, initCur2, String.valueOf(errCode));
    }

    private void configure(Configuration cfg) {
        //设置超时时间
        if (cfg.duration != null) {
            putTimeOutCfg(cfg.duration);
        }
        boolean set = false;
        boolean target = false;
        //设置前台心跳
        if (cfg.hbFore != null) {
            putHbCfg(hbFore, cfg.hbFore, "/foreground");
            if (owner.foreground()) {
                set = true;
            }
        }
        //设置后台心跳
        if (cfg.hbBack != null) {
            putHbCfg(hbBack, cfg.hbBack, "/background");
            if (!owner.foreground()) {
                set = true;
            }
        }
        //修改心跳
        if (set && allowed && !current.getHuawei() && aptotic) {
            Configuration.Heartbeat hb = getHbCfg();
            target = current.openHeartbeat(hb.interval, hb.silence);
            if (!target) {
                owner.record(2, "-AMNET-HB", "Can not refresh heartbeat. (interval="
                        + hb.interval + ", " + hb.silence + ")");
            }
        }
        //设置智能心跳
        if (cfg.itHb != null) {
            // Records when intelligent-heartbeat settings last arrived, both in memory and in
            // storage.
            stampCfg = System.currentTimeMillis();
            owner.putBig("/cfg-heartbeat", stampCfg, false, false);
            putIhCfg(cIh, cfg.itHb);
        }

        //设置链路重建参数
        if (cfg.reconnect != null) {
            putReconnectCfg(cfg.reconnect);
        }
        //设置快闪标志
        if (cfg.flash != null) {
            putFlashCfg(cfg.flash);
        }
        //设置杂项参数
        if (cfg.misc != null) {
            owner.putMiscCfg(cfg.misc);
            // For compress and zip, -1 means unchanged, so the link is only told when a value was
            // sent.
            if (cfg.misc.compress != -1) {
                this.current.changeCompressMethod(owner.curCompress);
            }
            if (cfg.misc.zip != -1) {
                this.current.changeCompressLimit(owner.curZip);
            }
        }
        //设置检测参数
        if (cfg.detect != null) {
            owner.detect.configure(cfg.detect);
        }
        //设置重发参数
        if (cfg.resend != null) {
            putResendCfg(cfg.resend);
        }
        //设置重发参数
        if (cfg.resend_min != null) {
            putRsndMinCfg(cfg.resend_min);
        }
        //设置重发参数
        if (cfg.resend_max != null) {
            putRsndMaxCfg(cfg.resend_max);
        }
        //设置频繁连接参数
        if (cfg.freqConn != null) {
            putFreqConnCfg(cfg.freqConn);
        }

        //设置链路控制参数
        if (cfg.linkCtrl != null) {
            owner.putLinkCtrlCfg(cfg.linkCtrl);
        }
        // A negative version is neither logged nor stored.
        if (cfg.version >= 0) {
            owner.record(1, "-AMNET-CFG", "cfg.version=" + cfg.version);
            owner.putInt("/version", cfg.version, true, false);
        }
        // One commit covers all the settings written above.
        owner.storage.putCommit();
    }

    //下行-控制
    private boolean control(int type) {
        boolean suc = false;
        // Type 0 breaks the link at once. Type 1 stops heartbeats and type 2 resumes them. Any
        // other type does nothing and reports success.
        if (type == 0) {
            owner.record(1, "-AMNET-CTL", "I shall break the link at once.");
            this.actLink = "3";
            this.reason = 9;
            murder(false, false);
            return true;
        } else if (type == 1) {
            owner.record(1, "-AMNET-CTL", "I shall keep silent.");
            if (allowed) {
                // Closes whichever heartbeat kind is running. allowed is cleared only after the
                // close succeeds, so a failure leaves heartbeats marked as enabled.
                suc = current.getHuawei() ? current.closeHuawei() : (aptotic ? current.closeHeartbeat()
                        : current.closeIntelligentHb());
                if (!suc) {
                    return suc;
                }
                allowed = false;
            }
        } else if (type == 2) {
            owner.record(1, "-AMNET-CTL", "I shall keep alive.");
            if (!allowed) {
                // allowed is set before beating, so it stays true even if beatHeart fails.
                allowed = true;
                suc = beatHeart();
                if (!suc) {
                    return suc;
                }
            }
        }
        return true;
    }

    //链路建立成功
    private void dominate(Link link) {
        link.setCid(owner.createCid());    //作为当前id使用
        long stamp = Client.timestamp();

        Linkage.Touching rpt = link.getTouchingRpt();
        rpt.yesLnk = true;
        // Timestamps here are in nanoseconds. The attempt duration runs from stampNew to now, in
        // ms.
        rpt.msAttempt = AmnetUtil.nsToMs(stamp - stampNew);
        rpt.cntAttempt = cntLoad;
        rpt.freqConn = link.getFc();
        rpt.reason = link.getReason();
        rpt.cid = link.getCid();

        owner.linkage.report("attempt duration", rpt.msAttempt);
        owner.linkage.report("attempt count", cntLoad);
        owner.linkage.touch(rpt);

        //诊断：链路建立
        owner.diagnoseInit(String.valueOf(link.getCid()), null);
        owner.diagnoseUpdate(String.valueOf(rpt.msDns));
        owner.diagnoseUpdate(String.valueOf(rpt.msTcp));
        owner.diagnoseUpdate(String.valueOf(rpt.proxy));
        owner.diagnoseUpdate(rpt.ipLocal + ":" + rpt.portLocal);
        owner.diagnoseUpdate(rpt.ipRemote + ":" + rpt.portRemote);
        owner.diagnoseUpdate(String.valueOf(rpt.cntAttempt));
        owner.diagnoseUpdate(String.valueOf(rpt.msAttempt));
        owner.diagnoseUpdate(String.valueOf(rpt.freqConn));
        owner.diagnoseUpdate(String.valueOf(rpt.reason));
        owner.diagnoseFinal("amnet_conn_ok");

        link.saveTcp(-1);
        // Backdates the report stamp by 3e11 ns, so it reads as 300 s old.
        stampRpt = stamp - 300000000000L;
        // Sending stays blocked until flush() re-enables it.
        sendable = false;
        this.current = link;
        renewed = true;
        // The attempt counter is reset only after it has been reported above.
        cntLoad = 0;
        change(2);
        //链路连接成功的时候使用最新的字典ID来通知链路
        if (owner.zstdSwEnable() && !isDowngradePeriod()) {
            Initialization.DictMsg dictMsg = owner.getLatestDictMsg();
            if (null != dictMsg) {
                link.setDictionary(dictMsg, false);
            }
        }
        link.putLnkStamp(stamp);
        tmrHolding.begin(valBrk.holding, null);
    }

    /**
     * 压缩降级. 请求压缩类型不为0且不大于当前压缩状态时降级.
     *
     * @param zipType [0即NONE,1即GZIP,2即ZSTD]
     */
    private void downgradeCompression(int zipType) {
        // Downgrades only when the requested type is non-zero and not above the current one. A
        // ZSTD request on ZSTD drops to GZIP (2 to 1), and a GZIP request drops to none (1 to 0).
        // A ZSTD request while on GZIP is ignored.
        if (zipType > curZipType || zipType == 0) {
            return;
        }
        if (zipType > 1) {
            curZipType = 1;
        } else {
            curZipType = 0;
        }
        //重置失败次数
        this.zstdFailedLinkCnt(true);
        this.zstdFailedRpcCnt(true);
        stampDGC = System.currentTimeMillis();
        owner.putBig("/zip/dgTime", stampDGC, true, true);
        owner.record(2, "-AMNET-ZIP", "downgrade compression, zipType="
                + zipType + ", now is " + curZipType + ", time is " + stampDGC);
    }

    //销毁全部已记录链路
    private void drop() {
        for (int i = 0; i < atrophied.length; i++) {
            Link link = atrophied[i];
            if (link != null) {
                // The group reference is cleared before the link is closed.
                link.putGroup(null, false);
                atrophied[i] = null;
                drop(link);
            }
        }
        // After dropping every link, the stored count is 0.
        owner.putInt("/link/count", 0, false, true);
    }

    //关闭链路&诊断
    private void drop(Link link) {
        // Only links that became ready have a lifetime to report. Every link is stopped either
        // way.
        if (link.getReady()) {
            Linkage.Separating rpt = link.getSeparatingRpt();
            long stamp = Client.timestamp();
            rpt.msLife = AmnetUtil.nsToMs(stamp - link.getLnkStamp());

            owner.linkage.report("link life", rpt.msLife);

            //诊断：链路断开
            owner.diagnoseInit(String.valueOf(link.getCid()), null);
            owner.diagnoseUpdate(String.valueOf(rpt.msLife));
            owner.diagnoseUpdate(String.valueOf(rpt.codeErr));
            owner.diagnoseUpdate(rpt.infErr);
            owner.diagnoseFinal("amnet_conn_close");
        }
        link.stop();
    }

    //销毁单条链路
    private void erase(Link link) {
        // The index is taken before removal. From there, every remaining entry up to the first
        // empty slot is re-saved under its new index, and that first empty index becomes the
        // stored count.
        int index = pick(link);
        remove(link);
        for (; index < atrophied.length; index++) {
            if (atrophied[index] == null) {
                break;
            }
            atrophied[index].saveAll(index);
        }
        owner.putInt("/link/count", index, false, true);
        drop(link);
    }

    //创建频繁连接链路
    private boolean fcLoad() {
        boolean suc = true;
        boolean fg = owner.foreground();
        boolean fc = owner.swchmng.isEnableSFC();
        owner.record(1, "-AMNET-LINK", "fc load. " + fcAddr.ip + ":" + fcAddr.port
                + ". foreground=" + fg + ". sw=" + fc);
        // Needs foreground, the fc switch on, and an address with a host and a positive port.
        if (!fg || !fc || fcAddr.ip == null || fcAddr.port <= 0) {
            return false;
        }
        long start = System.nanoTime();
        Link link = new Link();
        link.setReason(reason);
        link.putFc();
        link.setStampLoad(start);
        // Version, counter and temporary list change only if start succeeds. The method still
        // returns true when start fails.
        if (link.start(fcAddr.ip, String.valueOf(fcAddr.port))) {
            link.putVer(this.curVer);
            curVer++;
            temporary = append(temporary, link);
            link.tmrFCLink.reset(false);
        }
        return suc;
    }

    private void fgWake(Boolean flowing, boolean heart) {
        boolean flag = false;
        // A full wake happens only when there is no current, candidate or temporary link, and the
        // wake comes from a heartbeat or owner state needs a link.
        if (current == null && candidate[0] == null && temporary[0] == null
                && (heart || necessary())) {
            wake();
            flag = true;
        }
        if (owner.swchmng.pullSwitch("am_cnl", true) && !flag) {
            //心跳发起的唤醒时缩短重试定时器
            if (heart && !flowing && !tmrRetry.closed() && tmrRetry.delayTime() == 1 && actLink != "4") {
                tmrRetry.end();
                // Restarts the retry timer at 1 s.
                tmrRetry.begin(AmnetUtil.sToMs(1), null);
            }
            if (heart || necessary()) {
                noLinkWake();
            }
        }
    }

    //刷新链路状态
    private boolean flush() {
        boolean suc;
        owner.flushTh();
        //是否需要开启拦截器
        boolean op = true;
        sendable = true;
        current.changeCompressMethod(owner.curCompress);
        current.changeCompressLimit(owner.curZip);
        // When delayed, the barrier is used only if the owner still needs it. Otherwise it is
        // always used.
        op = delayed ? owner.necessary() : op;
        //开启拦截器
        if (op) {
            suc = current.openBarrier();
            if (!suc) {
                return suc;
            }
        }
        if (op) {
            suc = current.protect();
            if (!suc) {
                return suc;
            }
        }
        suc = current.postInitReq();
        if (!suc) {
            return suc;
        }

        suc = current.postCompensateReq();
        if (!suc) {
            return suc;
        }
        //关闭拦截器
        if (op) {
            suc = current.closeBarrier();
            if (!suc) {
                return suc;
            }
        }
        if (allowed) {
            suc = beatHeart();
            if (!suc) {
                return suc;
            }
        }
        suc = owner.flushBh();
        return suc;
    }

    //获取当前链路连接时应该使用的配置.
    private Configuration.FreqConn getFreqConnCfg() {
        int type = owner.network.typeOfNet();
        Configuration.FreqConn freq = freqConn[owner.curScheme][type];
        if (freq == null) {
            freq = cfgFreqConn(AmnetUtil.getSchemeName(owner.curScheme),
                    AmnetUtil.networkCfgName(type), type);
            freqConn[owner.curScheme][type] = freq;
        }
        return freq;
    }

    //获取当前链路保活时应该使用的配置.
    private Configuration.Heartbeat getHbCfg() {
        int type = owner.network.typeOfNet();
        Configuration.Heartbeat[] cfgs = owner.foreground() ? hbFore : hbBack;
        Configuration.Heartbeat cfg = cfgs[type];
        if (cfg == null) {
            String prefix = owner.foreground() ? "/heartbeat" + "/foreground" : "/heartbeat" + "/background";
            cfg = cfgHb(prefix + AmnetUtil.networkCfgName(type), type);
            cfgs[type] = cfg;
        }
        return cfg;
    }

}
