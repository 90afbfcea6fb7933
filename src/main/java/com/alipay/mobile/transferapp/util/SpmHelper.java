/*
 * Records the transfer feature's user-behaviour events through the platform behaviour logger. All
 * methods except the three page methods build a new Behavor, either directly or through a private
 * helper. Each Behavor is tagged with the behaviour-pro value "Transfer" and given one hard-coded
 * seed ID, sometimes with extension params. It is then passed to the logger's click() or to
 * event() with the name "exposure" or "clicked". The page start and end methods instead forward
 * the caller's trackId and object to the TrackIntegrator singleton. Nothing is stored between
 * calls, so the methods may be called in any order and any number of times.
 */
package com.alipay.mobile.transferapp.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.monitor.track.TrackIntegrator;

import java.util.HashMap;
import java.util.Map;

/**
 * There are only static methods and no fields, so callers never need an instance. A seed ID often
 * appears in two methods, one logging exposure and one logging a click, so both records for one
 * element share a key.
 */
public class SpmHelper {


    /**
     * Logs a plain click through click() rather than a named event. The method name repeats only
     * the last segment of the seed ID, here d2227 under c1384.
     */
    public static void logClickD2227() {
        // A new Behavor on every call keeps records independent. No seed or param set by one call
        // can appear in another.
        Behavor bh = new Behavor();
        // Every Behavor built in this class gets the same "Transfer" value here, which groups all
        // its records together.
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b557.c1384.d2227");
        LoggerFactory.getBehavorLogger().click(bh);
    }

    /**
     * Shares the c1383 segment with logClickD2225 and logClickD2224. Only the final d segment
     * tells these three records apart.
     */
    public static void logClickD2226() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b557.c1383.d2226");
        LoggerFactory.getBehavorLogger().click(bh);
    }

    public static void logClickD2225() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b557.c1383.d2225");
        LoggerFactory.getBehavorLogger().click(bh);
    }

    public static void logClickD2224() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b557.c1383.d2224");
        LoggerFactory.getBehavorLogger().click(bh);
    }

    public static void logClickD2223() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b557.c1382.d2223");
        LoggerFactory.getBehavorLogger().click(bh);
    }

    /**
     * One of four methods under c1381, together with D2221, D2220 and D11732. Each has its own d
     * segment.
     */
    public static void logClickD2222() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b557.c1381.d2222");
        LoggerFactory.getBehavorLogger().click(bh);
    }

    public static void logClickD2221() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b557.c1381.d2221");
        LoggerFactory.getBehavorLogger().click(bh);
    }

    public static void logClickD2220() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b557.c1381.d2220");
        LoggerFactory.getBehavorLogger().click(bh);
    }

    /**
     * The seed ID stops at c5604 with no d segment, so the exposure covers the whole element.
     * logClickD8825 logs a click on a d item under the same c5604.
     */
    public static void logExposureC5604() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b2487.c5604");
        // The first argument of event() names the record. "exposure" keeps impressions apart from
        // click records that carry the same seed ID.
        LoggerFactory.getBehavorLogger().event("exposure", bh);
    }

    public static void logClickD8825() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b2487.c5604.d8825");
        LoggerFactory.getBehavorLogger().click(bh);
    }

    /**
     * Uses exactly the seed of logExposureD8938. This click goes through click(), while the
     * exposure goes through event("exposure").
     */
    public static void logClickD8938() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b557.c5650.d8938");
        LoggerFactory.getBehavorLogger().click(bh);

    }

    public static void logExposureD8938() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b557.c5650.d8938");
        LoggerFactory.getBehavorLogger().event("exposure", bh);
    }

    /**
     * Click and exposure for d13253 under b3162 share one seed ID, as in the D8938 pair.
     */
    public static void logClickD13253() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b3162.c7625.d13253");
        LoggerFactory.getBehavorLogger().click(bh);
    }

    public static void logExposureD13253() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b3162.c7625.d13253");
        LoggerFactory.getBehavorLogger().event("exposure", bh);
    }

    public static void logClickD11732() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b557.c1381.d11732");
        LoggerFactory.getBehavorLogger().click(bh);

    }

    public static void logExposureD11732() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b557.c1381.d11732");
        LoggerFactory.getBehavorLogger().event("exposure", bh);
    }

    /**
     * Exposure for d26309. Its click counterpart is logClickedD26309, not a logClick method.
     */
    public static void logExposureD26309() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b559.c1386.d26309");
        LoggerFactory.getBehavorLogger().event("exposure", bh);
    }

    /**
     * Unlike the logClickD… methods, this logs a click as event("clicked", …) instead of click().
     * Switching a method between the two styles changes how its record is sent.
     */
    public static void logClickedD26309() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b559.c1386.d26309");
        LoggerFactory.getBehavorLogger().event("clicked", bh);
    }

    /**
     * D26664 and D26665 each have an exposure and a "clicked" method under c1427. logClickD15298
     * uses the same c1427 segment but logs through click().
     */
    public static void logExposureD26664() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b570.c1427.d26664");
        LoggerFactory.getBehavorLogger().event("exposure", bh);
    }

    public static void logClickedD26664() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b570.c1427.d26664");
        LoggerFactory.getBehavorLogger().event("clicked", bh);
    }

    public static void logExposureD26665() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b570.c1427.d26665");
        LoggerFactory.getBehavorLogger().event("exposure", bh);

    }

    public static void logClickedD26665() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b570.c1427.d26665");
        LoggerFactory.getBehavorLogger().event("clicked", bh);
    }

    /**
     * Exposure at the c18749 level. The two NewTitle methods log the child d33950 under this same
     * c segment.
     */
    public static void logExposureC18749() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b557.c18749");
        LoggerFactory.getBehavorLogger().event("exposure", bh);
    }

    /**
     * D33971 and D33972 under c1384 each pair an exposure with a "clicked" event. The clicked
     * method for D33972 appears further down, after logClickWithFlags.
     */
    public static void logExposureD33971() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b557.c1384.d33971");
        LoggerFactory.getBehavorLogger().event("exposure", bh);
    }

    public static void logClickedD33971() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b557.c1384.d33971");
        LoggerFactory.getBehavorLogger().event("clicked", bh);
    }

    public static void logExposureD33972() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b557.c1384.d33972");
        LoggerFactory.getBehavorLogger().event("exposure", bh);
    }

    /**
     * D2339, D2338 and D2337 all sit under c1429. logClickC1428 logs the sibling c1428 at the c
     * level.
     */
    public static void logClickD2339() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b571.c1429.d2339");
        LoggerFactory.getBehavorLogger().click(bh);
    }

    /**
     * Exposure for d33950 that also carries the displayed title as an extension param.
     */
    public static void logExposureNewTitle(String newTitle) {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b557.c18749.d33950");
        // A new HashMap with the single key "NewTitle" is attached by setExtParam. HashMap accepts
        // null values, so a null newTitle is stored as a null entry rather than rejected.
        Map<String, String> params = new HashMap<String, String>();
        params.put("NewTitle", newTitle);
        bh.setExtParam(params);
        LoggerFactory.getBehavorLogger().event("exposure", bh);
    }

    /**
     * Only forwards trackId and object to TrackIntegrator and sets no behaviour tag. Both end
     * methods below add "Transfer" when they forward the same two arguments.
     */
    public static void logPageStart(String trackId, Object object) {
        TrackIntegrator.getInstance().logPageStartWithSpmId(trackId, object);
    }

    /**
     * Forwards params unchanged to TrackIntegrator along with the "Transfer" tag. logPageEndSimple
     * is the same call with params fixed to null.
     */
    public static void logPageEnd(String trackId, Object object, HashMap<String, String> params) {
        TrackIntegrator.getInstance().logPageEndWithSpmId(trackId, object, "Transfer", params);
    }

    /**
     * Copies every entry of params onto the Behavor with addExtParam under the fixed seed d2235.
     * For example, {"a":"1","b":"2"} logs one click carrying a=1 and b=2. params must not be null,
     * because size() is called on it.
     */
    public static void logClickWithParams(Map<String, String> params) {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b559.c1386.d2235");
        // An empty map skips the loop, and the click is still logged with no extension params.
        if (params.size() > 0) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                bh.addExtParam(e.getKey(), e.getValue());
            }
        }
        LoggerFactory.getBehavorLogger().click(bh);
    }

    /**
     * Each flag becomes "Y" or "N". For example, (true, false, true, false) logs hasBinRPC=Y,
     * hasAmount=N, hasCardNo=Y and hasName=N under seed d2328.
     */
    public static void logClickWithFlags(boolean hasBinRpc, boolean hasAmount, boolean hasCardNo, boolean hasName) {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b560.c1425.d2328");
        // The logged key is the literal "hasBinRPC", with uppercase RPC, even though the parameter
        // is named hasBinRpc. Anything reading these records must match the literal.
        bh.addExtParam("hasBinRPC", hasBinRpc ? "Y" : "N");
        bh.addExtParam("hasAmount", hasAmount ? "Y" : "N");
        bh.addExtParam("hasCardNo", hasCardNo ? "Y" : "N");
        bh.addExtParam("hasName", hasName ? "Y" : "N");
        LoggerFactory.getBehavorLogger().click(bh);
    }

    public static void logClickedD33972() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b557.c1384.d33972");
        LoggerFactory.getBehavorLogger().event("clicked", bh);
    }

    /**
     * D35194 and D35195 under c19431 each have a "clicked" method and an exposure method, all four
     * using event().
     */
    public static void logClickedD35194() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b557.c19431.d35194");
        LoggerFactory.getBehavorLogger().event("clicked", bh);
    }

    public static void logClickedD35195() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b557.c19431.d35195");
        LoggerFactory.getBehavorLogger().event("clicked", bh);
    }

    public static void logExposureD35194() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b557.c19431.d35194");
        LoggerFactory.getBehavorLogger().event("exposure", bh);
    }

    public static void logExposureD35195() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b557.c19431.d35195");
        LoggerFactory.getBehavorLogger().event("exposure", bh);
    }

    /**
     * The c19386 element has one c-level exposure (logExposureC19386) and clicks on its children
     * d35108, d35109 and d35110, all sent as event("clicked").
     */
    public static void logClickedD35110() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b557.c19386.d35110");
        LoggerFactory.getBehavorLogger().event("clicked", bh);
    }

    public static void logExposureC19386() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b557.c19386");
        LoggerFactory.getBehavorLogger().event("exposure", bh);
    }

    public static void logClickedD35108() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b557.c19386.d35108");
        LoggerFactory.getBehavorLogger().event("clicked", bh);

    }

    public static void logClickedD35109() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b557.c19386.d35109");
        LoggerFactory.getBehavorLogger().event("clicked", bh);
    }

    public static void logClickD2338() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b571.c1429.d2338");
        LoggerFactory.getBehavorLogger().click(bh);

    }

    /**
     * Same seed ID and same "NewTitle" param as logExposureNewTitle. Only the event name "clicked"
     * differs, so the title is attached to both the impression and the click.
     */
    public static void logClickedNewTitle(String newTitle) {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b557.c18749.d33950");
        Map<String, String> params = new HashMap<String, String>();
        params.put("NewTitle", newTitle);
        bh.setExtParam(params);
        LoggerFactory.getBehavorLogger().event("clicked", bh);
    }

    /**
     * Passes null as params instead of an empty map. How null is handled is up to TrackIntegrator.
     */
    public static void logPageEndSimple(String trackId, Object object) {
        TrackIntegrator.getInstance().logPageEndWithSpmId(trackId, object, "Transfer", null);
    }

    public static void logClickD2337() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b571.c1429.d2337");
        LoggerFactory.getBehavorLogger().click(bh);
    }

    /**
     * A click logged at the c level, with no d segment, unlike the other click methods.
     */
    public static void logClickC1428() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b571.c1428");
        LoggerFactory.getBehavorLogger().click(bh);
    }

    public static void logClickD15298() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b570.c1427.d15298");
        LoggerFactory.getBehavorLogger().click(bh);
    }

    /**
     * Begins the b560 clicks. c1426 holds d2335 and d2334, and c1425 holds d2333 and d2326 through
     * d2332. d2328 under c1425 is logged only by logClickWithFlags.
     */
    public static void logClickD2335() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b560.c1426.d2335");
        LoggerFactory.getBehavorLogger().click(bh);
    }

    public static void logClickD2334() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b560.c1426.d2334");
        LoggerFactory.getBehavorLogger().click(bh);
    }

    public static void logClickD2333() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b560.c1425.d2333");
        LoggerFactory.getBehavorLogger().click(bh);
    }

    public static void logClickD2329() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b560.c1425.d2329");
        LoggerFactory.getBehavorLogger().click(bh);
    }

    public static void logClickD2332() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b560.c1425.d2332");
        LoggerFactory.getBehavorLogger().click(bh);
    }

    public static void logClickD2331() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b560.c1425.d2331");
        LoggerFactory.getBehavorLogger().click(bh);

    }

    public static void logClickD2330() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b560.c1425.d2330");
        LoggerFactory.getBehavorLogger().click(bh);

    }

    public static void logClickD2327() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b560.c1425.d2327");
        LoggerFactory.getBehavorLogger().click(bh);
    }

    public static void logClickD2326() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b560.c1425.d2326");
        LoggerFactory.getBehavorLogger().click(bh);

    }

    /**
     * Click on d15396 under c8659. logExposureC8659 logs the exposure for the whole c8659 element.
     */
    public static void logClickD15396() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b560.c8659.d15396");
        LoggerFactory.getBehavorLogger().click(bh);
    }

    public static void logExposureC8659() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b560.c8659");
        LoggerFactory.getBehavorLogger().event("exposure", bh);

    }

    /**
     * Under b559.c1386, this class logs d2324, d2233, d2232 and d10986 as plain clicks. d2235
     * carries params and d26309 is sent as exposure and "clicked".
     */
    public static void logClickD2324() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b559.c1386.d2324");
        LoggerFactory.getBehavorLogger().click(bh);

    }

    public static void logClickD2233() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b559.c1386.d2233");
        LoggerFactory.getBehavorLogger().click(bh);
    }

    public static void logClickD2232() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b559.c1386.d2232");
        LoggerFactory.getBehavorLogger().click(bh);
    }

    public static void logClickD10986() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b559.c1386.d10986");
        LoggerFactory.getBehavorLogger().click(bh);
    }

    /**
     * The three b558.c1385 clicks, d2231, d2230 and d2229, differ only in their last segment.
     */
    public static void logClickD2231() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b558.c1385.d2231");
        LoggerFactory.getBehavorLogger().click(bh);
    }

    public static void logClickD2230() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b558.c1385.d2230");
        LoggerFactory.getBehavorLogger().click(bh);

    }

    public static void logClickD2229() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b558.c1385.d2229");
        LoggerFactory.getBehavorLogger().click(bh);
    }

    public static void logClickD15204() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b3162.c8560.d15204");
        LoggerFactory.getBehavorLogger().click(bh);
    }

    /**
     * Another c1384 click, alongside d2227, d2228, and the d33971 and d33972 events.
     */
    public static void logClickD2336() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b557.c1384.d2336");
        LoggerFactory.getBehavorLogger().click(bh);
    }

    public static void logClickD2228() {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID("a110.b557.c1384.d2228");
        LoggerFactory.getBehavorLogger().click(bh);
    }

    /*
     * The pages' named events (home entries and menu, input, card time, success page). Their
     * seed IDs are not given in the tree, so each records under "Transfer" with its own name as
     * the seed.
     */
    private static void logNamedClick(String name) {
        // Apart from the seed, the setup matches the seed-ID methods. The logged seed is exactly
        // the string the wrapper passes.
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID(name);
        LoggerFactory.getBehavorLogger().click(bh);
    }

    /**
     * Exposure counterpart of logNamedClick. It sends event("exposure") with the caller's name as
     * the seed, and three wrappers below use it.
     */
    private static void logNamedExposure(String name) {
        Behavor bh = new Behavor();
        bh.setBehaviourPro("Transfer");
        bh.setSeedID(name);
        LoggerFactory.getBehavorLogger().event("exposure", bh);
    }

    /**
     * Each wrapper passes a string literal equal to its own method name. Renaming the Java method
     * does not change the recorded seed unless the literal is changed too.
     */
    public static void clickArrivalDelayMenu() {
        logNamedClick("clickArrivalDelayMenu");
    }

    public static void clickCustomerServiceMenu() {
        logNamedClick("clickCustomerServiceMenu");
    }

    public static void clickFirstPopMenu() {
        logNamedClick("clickFirstPopMenu");
    }

    public static void clickHistoryAccount() {
        logNamedClick("clickHistoryAccount");
    }

    public static void clickHistoryAvatar() {
        logNamedClick("clickHistoryAvatar");
    }

    public static void clickHistoryCard() {
        logNamedClick("clickHistoryCard");
    }

    public static void clickReminderMenu() {
        logNamedClick("clickReminderMenu");
    }

    public static void clickSearch() {
        logNamedClick("clickSearch");
    }

    public static void clickToAccount() {
        logNamedClick("clickToAccount");
    }

    public static void clickToCard() {
        logNamedClick("clickToCard");
    }

    public static void clickToFriend() {
        logNamedClick("clickToFriend");
    }

    public static void clickVoice() {
        logNamedClick("clickVoice");
    }

    public static void logCompleteClick() {
        logNamedClick("logCompleteClick");
    }

    public static void logContactClick() {
        logNamedClick("logContactClick");
    }

    public static void logCopyClick() {
        logNamedClick("logCopyClick");
    }

    public static void logLimitReadmeClick() {
        logNamedClick("logLimitReadmeClick");
    }

    public static void logNextClick() {
        logNamedClick("logNextClick");
    }

    /**
     * Selecting a time option is logged as a click through logNamedClick, not as a separate event
     * kind.
     */
    public static void logT1Selected() {
        logNamedClick("logT1Selected");
    }

    public static void logTipClick() {
        logNamedClick("logTipClick");
    }

    public static void logTwoHourSelected() {
        logNamedClick("logTwoHourSelected");
    }

    /**
     * Although it mirrors clickReminderMenu, its seed is "exposeReminderMenu" rather than the
     * click's name. Unlike the seed-ID pairs above, the exposure and click records do not share a
     * key.
     */
    public static void exposeReminderMenu() {
        logNamedExposure("exposeReminderMenu");
    }

    public static void exposeVoice() {
        logNamedExposure("exposeVoice");
    }

    /**
     * Its click counterpart logTipClick also uses its own name, so the two tip records carry
     * different seeds.
     */
    public static void logTipExposure() {
        logNamedExposure("logTipExposure");
    }
}
