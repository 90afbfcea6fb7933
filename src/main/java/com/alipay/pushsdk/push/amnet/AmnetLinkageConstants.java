/*
 * Gives each amnet link state an int code, from -1 (not initialised) up to 5 (shutting down SSL),
 * and pairs each code with a log string. stateCodeToHumanString maps a code to its string, and
 * AmnetStatus uses it to print the current state.
 */
package com.alipay.pushsdk.push.amnet;

public class AmnetLinkageConstants {
    /**
     * This is the value AmnetStatus.stateCode holds before anything sets it.
     */
    public static final int STATE_UNINIT = -1;

    public static final int STATE_BROKEN = 0;

    public static final int STATE_LINKING = 1;

    /**
     * socket connected
     */
    public static final int STATE_CONNECTED = 2;

    public static final String STR_STATE_CONNECTED = "amnet state :2 connected";

    /**
     * ssl handshaking
     */
    public static final int STATE_HANDSHAKING = 3;
    public static final String STR_STATE_HANDSHAKING = "amnet state :3 ssl handshaking";

    /**
     * ssl handshake finish
     */
    public static final int STATE_ESTABLISHED = 4;
    public static final String STR_STATE_ESTABLISHED = "amnet state :4 ssl handshake finish";

    public static final int STATE_SHUTTING = 5;
    public static final String STR_STATE_SHUTTING = "amnet state :5 shutting down ssl";

    public static final String STR_STATE_BROKEN = "amnet state :0 connect break";
    public static final String STR_STATE_LINKING = "amnet state :1 connecting";

    public static final String STR_STATE_UNINIT = "amnet state :-1 un init";


    /**
     * The case labels only compile because the codes are compile-time constants, and each code
     * from -1 to 5 returns its matching string.
     */
    public static final String stateCodeToHumanString(int uState) {
        switch(uState) {
            case STATE_UNINIT:
                return STR_STATE_UNINIT;
            case STATE_BROKEN:
                return STR_STATE_BROKEN;
            case STATE_LINKING:
                return STR_STATE_LINKING;
            case STATE_CONNECTED:
                return STR_STATE_CONNECTED;
            case STATE_HANDSHAKING:
                return STR_STATE_HANDSHAKING;
            case STATE_ESTABLISHED:
                return STR_STATE_ESTABLISHED;
            case STATE_SHUTTING:
                return STR_STATE_SHUTTING;

            // An unlisted code still gives text, for example 7 gives "unknown state 7".
            default:
                return "unknown state " + uState ;
        }
    }
}
