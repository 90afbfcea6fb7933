/*
 * Times named phases of the scan flow and reports them under the LINK_SCAN_CODE_IND link. One
 * shared instance reads use_main_link when it is built: unless that value is no, start, end and
 * submit go straight to MainLinkRecorder; otherwise they keep times in the static phases map, and
 * commit turns each entry into a duration. Either way commit closes the link and empties the map,
 * so a run calls start/end or submit first and commit last.
 */
package com.alipay.phone.scancode.support;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;

import java.util.HashMap;
import java.util.Map;

/** Usage:
 * 1.MainLinkTimer#getInstance();
 * 2.MainLinkTimer#start();
 * 3.MainLinkTimer#end();
 * 4.MainLinkTimer#submit();
 * 5.MainLinkTimer#commit();
 *
 * 如果link分阶段，多次end会更新end时间到最新。最后调用commit时，将各个分阶段：(end-start)的毫秒数，提交到phase下，commit将把所有link提交到主链.
 */

public class MainLinkTimer {

    public static ChangeQuickRedirect redirectTarget;
    /**
     * Keyed by phase name and used only when the main link is off; a repeated start replaces the
     * entry, and a repeated end moves its end time forward.
     */
    static Map<String, PhaseTiming> phases = new HashMap<String, PhaseTiming>();
    static MainLinkTimer instance = null;
    /**
     * Static and rewritten whenever the constructor runs; a missing config value is not no, so it
     * stays true.
     */
    static boolean mainLinkEnabled = true;

    private MainLinkTimer() {
        ConfigService configService = (ConfigService) ServicePool.getInstance().getExtService(ConfigService.class.getName());
        // equalsIgnoreCase lets NO or No turn the main link off too.
        mainLinkEnabled = !("no".equalsIgnoreCase(configService.getConfig("use_main_link")));
    }

    /**
     * Synchronized so concurrent first calls build only one instance, and the config is read only
     * during that build.
     */
    public static synchronized MainLinkTimer getInstance() {
        PatchProxyResult proxyResult =  PatchProxy.proxy(new Object[0], null, redirectTarget, true, "getInstance()", new Class[0], MainLinkTimer.class);
        if (proxyResult.isSupported) {
            return (MainLinkTimer)proxyResult.result;
        }
        if (instance == null) {
            instance = new MainLinkTimer();
        }
        return instance;
    }

    public final void start(final String phase){
        if(PatchProxy.proxy(new Object[]{phase}, this, redirectTarget, false, "start(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported){
            return;
        }
        // Same as start with no invalid-time array.
        start(phase, null);
    }

    public final void commit() {
        if(PatchProxy.proxy(new Object[0], this, redirectTarget, false, "commit()", new Class[0], Void.TYPE).isSupported){
            return;
        }
        // Durations are computed here only in fallback mode; with the main link on,
        // MainLinkRecorder already holds the phases.
        if (!mainLinkEnabled) {
            for (String phase : phases.keySet()) {
                PhaseTiming phaseTiming = phases.get(phase);
                // Example: a start at 1000 ms and an end at 1250 ms give 250. A phase started but
                // never ended keeps endTime 0, which gives a negative value, so the check below
                // drops it.
                long time = phaseTiming.endTime - phaseTiming.startTime;
                if (time > 0) {
                    MainLinkRecorder.getInstance().submitLinkRecordPhase("LINK_SCAN_CODE_IND", phase, time);
                }
            }
        }
        MainLinkRecorder.getInstance().commitLinkRecord("LINK_SCAN_CODE_IND");
        // Cleared in both modes, so phases from this run never reach the next commit.
        phases.clear();
    }

    public final void submit(final String phase, final long phaseTime) {
        if(PatchProxy.proxy(new Object[]{phase, phaseTime}, this, redirectTarget, false, "submit(java.lang.String,long)", new Class[]{String.class, long.class}, Void.TYPE).isSupported){
            return;
        }
        if (mainLinkEnabled) {
            MainLinkRecorder.getInstance().submitLinkRecordPhase("LINK_SCAN_CODE_IND", phase, phaseTime);
        } else {
            // A submitted duration is stored as start 0 and end phaseTime, so commit gets it back
            // unchanged: submitting 80 gives 80 - 0 = 80. It overwrites any earlier start for the
            // same phase.
            PhaseTiming phaseTiming = phases.get(phase);
            if (phaseTiming == null) {
                phaseTiming = new PhaseTiming();
            }
            phaseTiming.startTime = 0;
            phaseTiming.endTime = phaseTime;
            phases.put(phase, phaseTiming);
        }

    }

    public final void end(final String phase){
        if(PatchProxy.proxy(new Object[]{phase}, this, redirectTarget, false, "end(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported){
            return;
        }
        end(phase, null);
    }

    public final void start(final String phase, final long[] phaseInvalidTimes){
        if(PatchProxy.proxy(new Object[]{phase, phaseInvalidTimes}, this, redirectTarget, false, "start(java.lang.String,long[])", new Class[]{String.class, long[].class}, Void.TYPE).isSupported){
            return;
        }
        if (mainLinkEnabled) {
            MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_SCAN_CODE_IND", phase, phaseInvalidTimes);
        } else {
            // Each start builds a fresh entry, so starting a phase again discards its earlier end
            // time.
            PhaseTiming phaseTiming = new PhaseTiming();
            phaseTiming.startTime = System.currentTimeMillis();
            // extras is only stored; commit does not read it.
            phaseTiming.extras = phaseInvalidTimes;
            phases.put(phase, phaseTiming);
        }
    }

    public final void end(final String phase, final long[] phaseInvalidTimes){
        if(PatchProxy.proxy(new Object[]{phase, phaseInvalidTimes}, this, redirectTarget, false, "end(java.lang.String,long[])", new Class[]{String.class, long[].class}, Void.TYPE).isSupported){
            return;
        }
        if (mainLinkEnabled) {
            MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_SCAN_CODE_IND", phase, phaseInvalidTimes);
        } else {
            PhaseTiming phaseTiming = phases.get(phase);
            // An end with no prior start, or after commit has cleared the map, is ignored.
            if (phaseTiming != null) {
                phaseTiming.extras = phaseInvalidTimes;
                phaseTiming.endTime = System.currentTimeMillis();
                phases.put(phase, phaseTiming);
            }
        }
    }
}
