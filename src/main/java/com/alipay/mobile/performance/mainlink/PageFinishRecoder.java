/*
 * Decides which link and phase pairs mark a page as finished initializing, and notifies
 * TrackIntegrator when such a pair ends. A static map from phase name to one link name is filled
 * once in the static initializer and only read afterwards. endPhase drops empty input and then
 * asks isPageFinishLinkPhase, which requires the phase to be a key and the link to equal that
 * key's value.
 */
package com.alipay.mobile.performance.mainlink;

import android.text.TextUtils;

import com.alipay.mobile.monitor.track.TrackIntegrator;

import java.util.HashMap;
import java.util.Map;

public class PageFinishRecoder {
    /**
     * Being keyed by phase lets one link own several finishing phases (LINK_TRANSFER has six), but
     * each phase can map to only one link.
     */
    private static Map<String, String> pageFinishLinkPhaseMap = new HashMap<String, String>();

    static {
        pageFinishLinkPhaseMap.put("PHASE_LIFE_LIST_SHOW", "LIFE_LINK");
        pageFinishLinkPhaseMap.put("PHASE_ALIPASS_TAB", "LINK_ALIPASS_TAB");

        pageFinishLinkPhaseMap.put("PHASE_BALANCE_LAUNCH", "LINK_BALANCE");
        pageFinishLinkPhaseMap.put("PHASE_BANKLIST_LAUNCH", "LINK_BANKCARDLIST");
        // Literal keys and values here must match the MainLinkConstants values exactly, as
        // PHASE_FUND_LAUNCH and LINK_FUND do, because only the strings are compared.
        pageFinishLinkPhaseMap.put("PHASE_FUND_LAUNCH", "LINK_FUND");
        pageFinishLinkPhaseMap.put("PHASE_O2O_DETAIL", "LINK_O2O");
        pageFinishLinkPhaseMap.put("PHASE_O2O_SEARCH_SELECT", "LINK_O2O");
        pageFinishLinkPhaseMap.put("PHASE_QUAN_DETAIL", "LINK_O2O_ALIPASS");
        pageFinishLinkPhaseMap.put("PHASE_QUAN_LIST", "LINK_O2O_ALIPASS");
        pageFinishLinkPhaseMap.put("PHASE_PAY_CODE_LAUNCH_OFFLINE",
            "LINK_PAY_CODE");
        pageFinishLinkPhaseMap.put("PHASE_PAY_CODE_LAUNCH_ONLINE",
            "LINK_PAY_CODE");
        pageFinishLinkPhaseMap.put("PHASE_PAYEE_LAUNCH", "LINK_PAYEE");
        pageFinishLinkPhaseMap.put("PHASE_START_REDEVELOPE_HOME",
            "LINK_PERSONAL_REDENVELOPE");
        // This uses the same key as the previous put, so its value replaces the earlier one and
        // the phase matches only LINK_PERSONAL_REDEVELOPE.
        pageFinishLinkPhaseMap.put("PHASE_START_REDEVELOPE_HOME",
            "LINK_PERSONAL_REDEVELOPE");
        pageFinishLinkPhaseMap.put("PHASE_PHONECHARGE_LAUNCH",
            "LINK_PHONECHARGE");
        pageFinishLinkPhaseMap.put("PHASE_REDEVELOPE_LIST",
            "LINK_REDEVELOPE_LIST");
        pageFinishLinkPhaseMap.put("PHASE_OPEN_REDEVELOPE_TO_OPEN",
            "LINK_REDEVELOPE_TO_OPEN");
        pageFinishLinkPhaseMap.put(MainLinkConstants.PHASE_SCAN_CODE_IND_LAUNCH,
            MainLinkConstants.LINK_SCAN_CODE_IND);
        pageFinishLinkPhaseMap.put("PHASE_SOCIAL_SESSION", "LINK_SOCIAL");
        pageFinishLinkPhaseMap.put("PHASE_SOCIAL_COMBINED",
            "LINK_SOCIAL_COMBINED");
        pageFinishLinkPhaseMap.put("PHASE_SOCIAL_FRIEND", "LINK_SOCIAL_FRIEND");
        pageFinishLinkPhaseMap
            .put("PHASE_SOCIAL_PROFILE", "LINK_SOCIAL_PROFILE");
        pageFinishLinkPhaseMap.put("PHASE_SOCIAL_SHORTVIDEO",
            "LINK_SOCIAL_SHORTVIDEO");
        pageFinishLinkPhaseMap.put("PHASE_SOCIALCARD_DETAIL_LOCALDATA",
            "LINK_SOCIALCARD_DETAIL_LOCALDATA");
        pageFinishLinkPhaseMap.put("PHASE_SOCIALCARD_DETAIL_SERVERDATA",
            "LINK_SOCIALCARD_DETAIL_SERVERDATA");
        pageFinishLinkPhaseMap.put("PHASE_SOCIALCARD_HOMEPAGE_SHOW",
            "LINK_SOCIALCARD_HOMEPAGE_SHOW");
        pageFinishLinkPhaseMap.put("PHASE_ACCOUNTHISTORY_ACCOUNTFORM",
            "LINK_TRANSFER");
        pageFinishLinkPhaseMap.put("PHASE_ACCOUNTHISTORY_AMOUNTFORM",
            "LINK_TRANSFER");
        pageFinishLinkPhaseMap.put("PHASE_ACCOUNTINPUT_FORM",
            "LINK_TRANSFER");
        pageFinishLinkPhaseMap.put("PHASE_MYFRIEND_FORM", "LINK_TRANSFER");
        pageFinishLinkPhaseMap.put("PHASE_TOCARD_FORM", "LINK_TRANSFER");
        pageFinishLinkPhaseMap.put(MainLinkConstants.PHASE_TRANSFER_LAUNCH, MainLinkConstants.LINK_TRANSFER);

        pageFinishLinkPhaseMap.put(MainLinkConstants.PHASE_BILL_LIST_LAUNCH, MainLinkConstants.LINK_BILL);
        // The offline and online bill phases map to their own links, so ending
        // PHASE_BILL_LIST_LAUNCH_OFFLINE on LINK_BILL does not count.
        pageFinishLinkPhaseMap.put("PHASE_BILL_LIST_LAUNCH_OFFLINE",
            "LINK_BILL_OFFLINE");
        pageFinishLinkPhaseMap.put("PHASE_BILL_LIST_LAUNCH_ONLINE",
            "LINK_BILL_ONLINE");

    }

    public static void endPhase(String linkName, String phaseName) {
        // A null or zero-length name returns before any lookup, since TextUtils.isEmpty covers
        // both cases.
        if (!TextUtils.isEmpty(linkName) && !TextUtils.isEmpty(phaseName)) {
            //page移动性能自动化打点
            if (isPageFinishLinkPhase(linkName, phaseName)) {
                // Runs once for each matching call. Nothing is recorded here, so ending the same
                // pair twice notifies TrackIntegrator twice.
                TrackIntegrator.getInstance().onPageFinishInitializing();
            }

        }
    }

    public static boolean isPageFinishLinkPhase(String linkName, String phaseName) {
        // For example, PHASE_FUND_LAUNCH with LINK_FUND gives true, with LINK_BILL gives false,
        // and any phase missing from the map gives false. TextUtils.equals makes a null link
        // return false rather than throw.
        return pageFinishLinkPhaseMap.containsKey(phaseName)
               && TextUtils.equals(pageFinishLinkPhaseMap.get(phaseName), linkName);
    }
}
