/*
 * Names the timed phases of three transfer flows for the main-link performance recorder:
 * LINK_TRANSFER_CARD, LINK_TRANSFER_ACCOUNT and LINK_TRANSFER_ACCOUNT_STAGE. Each start method
 * opens one link and phase pair, and its matching end method passes the same pair. Each link has
 * one commit method that names only the link. The helpers keep no state, so callers alone must
 * match starts with ends and commit a link after its phases.
 */
package com.alipay.mobile.transferapp.util;

import com.alipay.mobile.performance.mainlink.MainLinkRecorder;

public class MainLinkRecorderHelper {

    /**
     * Despite its name, this opens only the PHASE_PAY_SUCCESS phase of the card link. endCardLink
     * closes that same phase, and commitCardLink commits the whole card link.
     */
    public static void startCardLink() {
        MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_TRANSFER_CARD", "PHASE_PAY_SUCCESS");
    }

    public static void endCardLink() {
        MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_TRANSFER_CARD", "PHASE_PAY_SUCCESS");
    }

    public static void commitCardLink() {
        MainLinkRecorder.getInstance().commitLinkRecord("LINK_TRANSFER_CARD");
    }

    /**
     * The account and account-stage links use the same four phase names: user info, show form,
     * create trade and pay. Only the link name differs, so calling a method from the wrong group
     * records the phase under the other flow.
     */
    public static void startAccountUserInfo() {
        MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_TRANSFER_ACCOUNT", "PHASE_QUERY_USER_INFO");
    }

    public static void endAccountUserInfo() {
        MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_TRANSFER_ACCOUNT", "PHASE_QUERY_USER_INFO");
    }

    public static void startAccountForm() {
        MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_TRANSFER_ACCOUNT", "PHASE_SHOW_FORM");
    }

    public static void endAccountForm() {
        MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_TRANSFER_ACCOUNT", "PHASE_SHOW_FORM");
    }

    public static void startAccountCreateTrade() {
        MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_TRANSFER_ACCOUNT", "PHASE_CREATE_TRADE_SUCCESS");
    }

    public static void endAccountCreateTrade() {
        MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_TRANSFER_ACCOUNT", "PHASE_CREATE_TRADE_SUCCESS");
    }

    /**
     * Closes out the account flow's phases before commitAccountLink; like the other phases, it is
     * timed only between this start and endAccountPay.
     */
    public static void startAccountPay() {
        MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_TRANSFER_ACCOUNT", "PHASE_PAY_SUCCESS");
    }

    public static void endAccountPay() {
        MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_TRANSFER_ACCOUNT", "PHASE_PAY_SUCCESS");
    }

    /**
     * Commits LINK_TRANSFER_ACCOUNT only; the stage flow has its own commitAccountStageLink.
     */
    public static void commitAccountLink() {
        MainLinkRecorder.getInstance().commitLinkRecord("LINK_TRANSFER_ACCOUNT");
    }

    /**
     * Stage versions of the account methods above, in the same order: user info, form, create
     * trade, pay, then commit.
     */
    public static void startAccountStageUserInfo() {
        MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_TRANSFER_ACCOUNT_STAGE", "PHASE_QUERY_USER_INFO");
    }

    public static void endAccountStageUserInfo() {
        MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_TRANSFER_ACCOUNT_STAGE", "PHASE_QUERY_USER_INFO");
    }

    public static void startAccountStageForm() {
        MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_TRANSFER_ACCOUNT_STAGE", "PHASE_SHOW_FORM");
    }

    public static void endAccountStageForm() {
        MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_TRANSFER_ACCOUNT_STAGE", "PHASE_SHOW_FORM");
    }

    public static void startAccountStageCreateTrade() {
        MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_TRANSFER_ACCOUNT_STAGE", "PHASE_CREATE_TRADE_SUCCESS");
    }

    public static void endAccountStageCreateTrade() {
        MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_TRANSFER_ACCOUNT_STAGE", "PHASE_CREATE_TRADE_SUCCESS");
    }

    public static void startAccountStagePay() {
        MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_TRANSFER_ACCOUNT_STAGE", "PHASE_PAY_SUCCESS");
    }

    public static void endAccountStagePay() {
        MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_TRANSFER_ACCOUNT_STAGE", "PHASE_PAY_SUCCESS");
    }

    /**
     * Commits only the stage link, separately from the account link, even though both use the same
     * phase names.
     */
    public static void commitAccountStageLink() {
        MainLinkRecorder.getInstance().commitLinkRecord("LINK_TRANSFER_ACCOUNT_STAGE");
    }

    /**
     * The card flow's other phases are input form, input check, confirm form and create trade. Its
     * pay phase is the one handled by startCardLink and endCardLink.
     */
    public static void startCardInputForm() {
        MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_TRANSFER_CARD", "PHASE_SHOW_INPUT_FORM");
    }

    public static void endCardInputForm() {
        MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_TRANSFER_CARD", "PHASE_SHOW_INPUT_FORM");
    }

    public static void startCardCheckInput() {
        MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_TRANSFER_CARD", "PHASE_CHECK_INPUT_SUCCESS");
    }

    public static void endCardCheckInput() {
        MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_TRANSFER_CARD", "PHASE_CHECK_INPUT_SUCCESS");
    }

    public static void startCardConfirmForm() {
        MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_TRANSFER_CARD", "PHASE_SHOW_CONFIRM_FORM");
    }

    public static void endCardConfirmForm() {
        MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_TRANSFER_CARD", "PHASE_SHOW_CONFIRM_FORM");
    }

    public static void startCardCreateTrade() {
        MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_TRANSFER_CARD", "PHASE_CREATE_TRADE_SUCCESS");
    }

    public static void endCardCreateTrade() {
        MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_TRANSFER_CARD", "PHASE_CREATE_TRADE_SUCCESS");
    }

}
