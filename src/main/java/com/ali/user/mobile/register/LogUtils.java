/*
 * Static logging wrappers for registration pages. The open, click and RPC variants read the
 * current registration token and account from RegContext's ActionCenter state and attach them to
 * each LogAgent call, while eventLog forwards its arguments without them. Variants differ only in
 * which optional count, account type and memo values they forward, with null standing in for any
 * omitted value.
 */
package com.ali.user.mobile.register;

import com.ali.user.mobile.log.LogAgent;
import com.ali.user.mobile.register.model.State;

import java.util.HashMap;
import java.util.Map;

public class LogUtils {

    /**
     * Logs a page-open event with only the page, event id, account and registration token.
     */
    public static void openLog(String page, String eventId) {
        String regToken = null;
        String account = null;
        // The lookup tolerates a missing ActionCenter, a missing state or a state without an
        // account. In those cases account and token stay null and the event is still logged.
        if(RegContext.getInstance().actionCenter!=null
                &&RegContext.getInstance().actionCenter.getState()!=null){
            State state = RegContext.getInstance().actionCenter.getState();
            regToken = state.token;
            if(state.getAccount()!=null){
                // The account is sent in the string form given by asAccount, not as the account
                // object.
                account = state.getAccount().asAccount();
            }
        }
        LogAgent.logBehavorOpen(page, eventId, null, account, regToken);
    }

    /**
     * Like the two-argument open log, but also forwards cnt and accountType, with a null memo.
     */
    public static void openLog(String page, String eventId, String cnt,
                               String accountType) {
        String regToken = null;
        String account = null;
        if(RegContext.getInstance().actionCenter!=null
                &&RegContext.getInstance().actionCenter.getState()!=null){
            State state = RegContext.getInstance().actionCenter.getState();
            regToken = state.token;
            if(state.getAccount()!=null){
                account = state.getAccount().asAccount();
            }
        }
        LogAgent.logBehavorOpen(page, eventId, null, account,regToken,cnt,accountType,null);
    }

    /**
     * Same as the four-argument open log, but passes the caller's memo through.
     */
    public static void openLog(String page, String eventId, String cnt,
                               String accountType, String memo) {
        String regToken = null;
        String account = null;
        if(RegContext.getInstance().actionCenter!=null
                &&RegContext.getInstance().actionCenter.getState()!=null){
            State state = RegContext.getInstance().actionCenter.getState();
            regToken = state.token;
            if(state.getAccount()!=null){
                account = state.getAccount().asAccount();
            }
        }
        LogAgent.logBehavorOpen(page, eventId, null, account,regToken,cnt,accountType,memo);
    }

    /**
     * Click counterpart of openLog. The basic variant goes through logBehavorClick, while the
     * variants with extra values use logBehavorClickParams.
     */
    public static void clickLog(String page, String pventId) {
        String regToken = null;
        String account = null;
        if(RegContext.getInstance().actionCenter!=null
                &&RegContext.getInstance().actionCenter.getState()!=null){
            State state = RegContext.getInstance().actionCenter.getState();
            regToken = state.token;
            if(state.getAccount()!=null){
                account = state.getAccount().asAccount();
            }
        }
        LogAgent.logBehavorClick(page, pventId, null, account, regToken);
    }

    /**
     * Forwards cnt and accountType with a null memo.
     */
    public static void clickLog(String page, String pventId, String cnt,
                                String accountType) {
        String regToken = null;
        String account = null;
        if(RegContext.getInstance().actionCenter!=null
                &&RegContext.getInstance().actionCenter.getState()!=null){
            State state = RegContext.getInstance().actionCenter.getState();
            regToken = state.token;
            if(state.getAccount()!=null){
                account = state.getAccount().asAccount();
            }
        }
        LogAgent.logBehavorClickParams(page, pventId, null, account, regToken,cnt,accountType,null);
    }

    /**
     * Same as the four-argument click log, but with a caller-supplied memo.
     */
    public static void clickLog(String page, String pventId, String cnt,
                                String accountType, String memo) {
        String regToken = null;
        String account = null;
        if(RegContext.getInstance().actionCenter!=null
                &&RegContext.getInstance().actionCenter.getState()!=null){
            State state = RegContext.getInstance().actionCenter.getState();
            regToken = state.token;
            if(state.getAccount()!=null){
                account = state.getAccount().asAccount();
            }
        }
        LogAgent.logBehavorClickParams(page, pventId, null, account, regToken,cnt,accountType,memo);
    }

    /**
     * Pure pass-through that attaches no account or token; memo and the last LogAgent argument are
     * null.
     */
    public static void eventLog(String page, String event, String param,
                                String source) {
        LogAgent.logBehaviorEvent(page, event, param, source, null, null);
    }

    /**
     * Same as the four-argument eventLog, but forwards the caller's memo.
     */
    public static void eventLog(String page, String event, String param,
                                String source, String memo) {
        LogAgent.logBehaviorEvent(page, event, param, source, memo, null);
    }

    /**
     * Sends the open event through LogAgent.logViaRpc tagged "openPage". Here account and token go
     * in an extra-parameters map instead of positional arguments.
     */
    public static void openViaRpc(String page, String eventId, final String cnt,
                                  final String accountType) {
        String regToken = null;
        String account = null;
        if(RegContext.getInstance().actionCenter!=null
                &&RegContext.getInstance().actionCenter.getState()!=null){
            State state = RegContext.getInstance().actionCenter.getState();
            regToken = state.token;
            if(state.getAccount()!=null){
                account = state.getAccount().asAccount();
            }
        }
        // HashMap accepts null values, so the "account" and "token" keys are always present even
        // when the state lookup found nothing.
        Map<String, String> extParams = new HashMap<String, String>();
        extParams.put("account", account);
        extParams.put("token", regToken);
        LogAgent.logViaRpc(page, eventId, cnt, accountType, null, extParams,"openPage");
    }

    /**
     * Same as the four-argument openViaRpc, but with a caller-supplied memo.
     */
    public static void openViaRpc(String page, String eventId, final String cnt,
                                  final String accountType, String memo) {
        String regToken = null;
        String account = null;
        if(RegContext.getInstance().actionCenter!=null
                &&RegContext.getInstance().actionCenter.getState()!=null){
            State state = RegContext.getInstance().actionCenter.getState();
            regToken = state.token;
            if(state.getAccount()!=null){
                account = state.getAccount().asAccount();
            }
        }
        Map<String, String> extParams = new HashMap<String, String>();
        extParams.put("account", account);
        extParams.put("token", regToken);
        LogAgent.logViaRpc(page, eventId, cnt, accountType, memo, extParams,"openPage");
    }
}
