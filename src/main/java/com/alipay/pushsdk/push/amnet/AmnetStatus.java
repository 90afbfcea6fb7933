/*
 * Keeps the current amnet link state in a shared public static code, starting at STATE_UNINIT, and
 * gives it as text.
 */
package com.alipay.pushsdk.push.amnet;

public class AmnetStatus {

    public static int stateCode = AmnetLinkageConstants.STATE_UNINIT;

    public static String currentStateStr() {
        return AmnetLinkageConstants.stateCodeToHumanString(stateCode);
    }
}
