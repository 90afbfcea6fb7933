/*
 * Holds the string keys for link and phase names used to time main user flows. LINK_ values name a
 * flow and PHASE_ values name a step in it, and each value equals its constant's name.
 * PageFinishRecoder compares these as plain strings, sometimes against literals written there, so
 * changing a value silently breaks those matches.
 */
package com.alipay.mobile.performance.mainlink;

public class MainLinkConstants {

    /**
     * Link names. PageFinishRecoder pairs some of them with phase names, for example LINK_FUND
     * with PHASE_FUND_LAUNCH, and a phase counts only when it is ended on the link it is paired
     * with.
     */
    public static final String LINK_CASHIER = "LINK_CASHIER";
    public static final String LINK_CASHIER_EXTERNAL = "LINK_CASHIER_EXTERNAL";
    public static final String LINK_FUND = "LINK_FUND";
    public static final String LINK_BILL = "LINK_BILL";
    public static final String LINK_LOGIN = "LINK_LOGIN";
    public static final String LINK_PAY_CODE = "LINK_PAY_CODE";
    public static final String LINK_SCAN_CODE = "LINK_SCAN_CODE";
    public static final String LINK_SCAN_CODE_IND = "LINK_SCAN_CODE_IND";
    public static final String LINK_SCAN_PAY = "LINK_SCAN_PAY";
    public static final String LINK_SCAN_PAY_FIXED = "LINK_SCAN_PAY_FIXED";
    public static final String LINK_SOCIAL = "LINK_SOCIAL";
    public static final String LINK_SOCIAL_PUSH = "LINK_SOCIAL_PUSH";
    public static final String LINK_TIMELINE_REFRESH = "LINK_TIMELINE_REFRESH";
    public static final String LINK_TIMELINE = "LINK_TIMELINE";
    public static final String LINK_TRANSFER = "LINK_TRANSFER";
    public static final String LINK_O2O = "LINK_O2O";

    //cashier
    public static final String PHASE_LINK_LOGIN_RPC = "PHASE_LINK_LOGIN_RPC";
    /**
     * The only PARAM_ constant here. It names a parameter key rather than a phase, though it sits
     * among the phase names.
     */
    public static final String PARAM_SCAN_CODE_IND_SCAN_RESULT = "PARAM_SCAN_CODE_IND_SCAN_RESULT";
    public static final String PHASE_CLIENT_STARTUP = "PHASE_CLIENT_STARTUP";
    public static final String PHASE_CASHIER = "PHASE_CASHIER";
    public static final String PHASE_CASHIER_EXTERNAL = "PHASE_CASHIER_EXTERNAL";

    //fund
    public static final String PHASE_FUND_LAUNCH = "PHASE_FUND_LAUNCH";
    /**
     * PHASE_FUND_LAUNCH, not this data phase, is the fund phase PageFinishRecoder maps to
     * LINK_FUND.
     */
    public static final String PHASE_FUND_SHOW_DATA = "PHASE_FUND_SHOW_DATA";

    //bill list
    public static final String PHASE_BILL_LIST_LAUNCH = "PHASE_BILL_LIST_LAUNCH";

    //pay code
    public static final String PHASE_PAY_CODE_LAUNCH_OFFLINE = "PHASE_PAY_CODE_LAUNCH_OFFLINE";
    /**
     * The FRAGMENT_ variants are not keys in PageFinishRecoder's map, so ending them never counts
     * as a page finish. PHASE_PAY_CODE_LAUNCH_OFFLINE and PHASE_PAY_CODE_LAUNCH_ONLINE both map to
     * LINK_PAY_CODE.
     */
    public static final String PHASE_PAY_CODE_FRAGMENT_LAUNCH_OFFLINE = "PHASE_PAY_CODE_FRAGMENT_LAUNCH_OFFLINE";
    public static final String PHASE_PAY_CODE_LAUNCH_ONLINE = "PHASE_PAY_CODE_LAUNCH_ONLINE";
    public static final String PHASE_PAY_CODE_FRAGMENT_LAUNCH_ONLINE = "PHASE_PAY_CODE_FRAGMENT_LAUNCH_ONLINE";
    public static final String PHASE_PAY_CODE_SCAN = "PHASE_PAY_CODE_SCAN";
    public static final String PHASE_PAY_CODE_PAY = "PHASE_PAY_CODE_PAY";
    public static final String PHASE_PAY_CODE_AUTO_PAY = "PHASE_PAY_CODE_AUTO_PAY";

    //social
    public static final String PHASE_SOCIAL_LAUNCH = "PHASE_SOCIAL_LAUNCH";
    /**
     * PHASE_SOCIAL_SESSION is the only social phase PageFinishRecoder pairs with a link,
     * LINK_SOCIAL. The launch, send and push phases have no entry there.
     */
    public static final String PHASE_SOCIAL_SESSION = "PHASE_SOCIAL_SESSION";
    public static final String PHASE_SOCIAL_SEND = "PHASE_SOCIAL_SEND";
    public static final String PHASE_SOCIAL_PUSH_LAUNCH = "PHASE_SOCIAL_PUSH_LAUNCH";
    public static final String PHASE_SOCIAL_PUSH_SESSION = "PHASE_SOCIAL_PUSH_SESSION";

    //phase scan code
    public static final String PHASE_SCAN_CODE_LAUNCH = "PHASE_SCAN_CODE_LAUNCH";
    public static final String PHASE_SCAN_CODE_SCAN = "PHASE_SCAN_CODE_SCAN";
    public static final String PHASE_SCAN_CODE_SCAN_RPC = "PHASE_SCAN_CODE_SCAN_RPC";
    public static final String PHASE_SCAN_CODE_USER_PROFILE = "PHASE_SCAN_CODE_USER_PROFILE";

    //scan code ind
    public static final String PHASE_SCAN_CODE_IND_LAUNCH = "PHASE_SCAN_CODE_IND_LAUNCH";
    /**
     * PHASE_SCAN_CODE_IND_LAUNCH is paired with LINK_SCAN_CODE_IND in PageFinishRecoder, but this
     * scan phase and the RPC phase are not.
     */
    public static final String PHASE_SCAN_CODE_IND_SCAN = "PHASE_SCAN_CODE_IND_SCAN";
    public static final String PHASE_SCAN_CODE_IND_SCAN_RPC = "PHASE_SCAN_CODE_IND_SCAN_RPC";

    //scan pay
    public static final String PHASE_SCAN_PAY_LAUNCH = "PHASE_SCAN_PAY_LAUNCH";
    public static final String PHASE_SCAN_PAY_INPUT_CONF = "PHASE_SCAN_PAY_INPUT_CONF";
    public static final String PHASE_SCAN_PAY_PAY = "PHASE_SCAN_PAY_PAY";

    //scan pay fixed
    public static final String PHASE_SCAN_PAY_FIXED_PAY = "PHASE_SCAN_PAY_FIXED_PAY";

    //timeline
    public static final String PHASE_TIMELINE_LAUNCH = "PHASE_TIMELINE_LAUNCH";
    public static final String PHASE_TIMELINE_REFRESH = "PHASE_TIMELINE_REFRESH";

    //transfer
    public static final String PHASE_TRANSFER_LAUNCH = "PHASE_TRANSFER_LAUNCH";
    /**
     * Only PHASE_TRANSFER_LAUNCH from this group maps to LINK_TRANSFER in PageFinishRecoder,
     * alongside several transfer form phases written there as literals.
     */
    public static final String PHASE_TRANSFER_SELECT_FRIEND = "PHASE_TRANSFER_SELECT_FRIEND";
    public static final String PHASE_TRANSFER_FINISH_TRANSFER = "PHASE_TRANSFER_FINISH_TRANSFER";

    //o2o
    public static final String PHASE_O2O_LAUNCH = "PHASE_O2O_LAUNCH";
    /**
     * PHASE_O2O_SEARCH_SELECT and PHASE_O2O_DETAIL both map to LINK_O2O in PageFinishRecoder. The
     * cut-off, pay and discount card phases do not.
     */
    public static final String PHASE_O2O_SEARCH_SELECT = "PHASE_O2O_SEARCH_SELECT";
    public static final String PHASE_O2O_GET_CUT_OFF = "PHASE_O2O_GET_CUT_OFF";
    public static final String PHASE_O2O_DETAIL = "PHASE_O2O_DETAIL";
    public static final String PHASE_O2O_PAY = "PHASE_O2O_PAY";
    public static final String PHASE_DISCOUNTCARD_LIST = "PHASE_DISCOUNTCARD_LIST";

}
