/*
 * Uploads one MsgRecordPerformance for each message state change and echoes it to the debug log.
 * The string constants are the state names that callers pass as subtype. Each record stores the
 * message id, the state and LogUtil.bgState as its three params, with the tunnel flag and an
 * optional origin as ext params.
 */
package com.alipay.pushsdk.replays.performance;

import android.text.TextUtils;

import com.alipay.mobile.common.transport.monitor.MonitorLoggerUtils;
import com.alipay.pushsdk.data.MsgInfo;
import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.push.PushConnectConfig;
import com.alipay.pushsdk.util.log.LogUtil;

public class MsgRecorder {

    public static final String MSG_STATE_RECEIVED_MAIN = "msg_st_rcvd_main";

    public static final String MSG_STATE_RECEIVED_BROADCAST = "msg_st_rcvd_brdcst";

    public static final String MSG_STATE_RECEIVED = "msg_st_rcvd";

    public static final String MSG_STATE_SENT_SYNC = "msg_st_2_sync";

    public static final String MSG_STATE_SOCIAL_SHOW = "msg_st_social_show";

    public static final String MSG_STATE_SOCIAL_SHOW_NOT = "msg_st_social_show_not";

    public static final String MSG_STATE_ACKED = "msg_st_ackd";

    public static final String MSG_STATE_NOTIFICATION_BAR_CALL = "msg_st_noti_called";

    public static final String MSG_STATE_LOCAL_PUSH_ON = "msg_st_loc_push_on";

    public static final String MSG_STATE_LOCAL_PUSH_OFF = "msg_st_loc_push_off";

    public static final String MSG_STATE_LOCAL_SOUND_ON = "msg_st_loc_snd_on";

    public static final String MSG_STATE_LOCAL_SOUND_OFF = "msg_st_loc_snd_off";

    public static final String MSG_STATE_LOCAL_VIBRATE_ON = "msg_st_loc_vbrt_on";

    public static final String MSG_STATE_LOCAL_VIBRATE_OFF = "msg_st_loc_vbrt_off";

    public static final String MSG_STATE_UNIQUE = "msg_st_unq_true";

    public static final String MSG_STATE_NOT_UNIQUE = "msg_st_unq_false";

    public static final String MSG_STATE_SENT_2_MAIN = "msg_st_snt_main";

    public static final String MSG_STATE_NOTIFICATION_CLICKED = "msg_st_noti_cliked";

    public static final String MSG_STATE_NOTIFICATION_CLICKED_DISPATCHED = "msg_st_noti_dspched";

    /**
     * Resolves the message key from the notifier. A null notifier or a missing MsgInfo is logged
     * as an error and nothing is recorded.
     */
    public static void record(NotifierInfo notifierInfo, String subtype, String from) {
        if (notifierInfo == null) {
            LogUtil.e("record noteInfo is null");
            return;
        }
        MsgInfo msgInfo = notifierInfo.getMsgInfo();
        if (msgInfo == null) {
            LogUtil.e("recordmsgInfo is null");
            return;
        }
        String msgId = msgInfo.getMsgKey();
        record(msgId, subtype, from);
    }
    
    /**
     * Usable directly when only the message id is known. Every call builds a fresh record, so
     * repeated calls upload duplicates.
     */
    public static void record(String msgId, String subtype, String from) {
        MsgRecordPerformance perf = new MsgRecordPerformance();
        perf.setParam1(msgId);
        perf.setParam2(subtype);
        // Param3 carries the current LogUtil.bgState value as text.
        perf.setParam3(String.valueOf(LogUtil.bgState));
        
        // The tunnel ext param is 1 when PushConnectConfig has tunnelEnabled set, and 0 otherwise.
        if (PushConnectConfig.getInstance().tunnelEnabled) {
            perf.setTunnel(1);
        } else {
            perf.setTunnel(0);
        }
        // A null or empty origin adds no "from" entry, so the ext params then hold only tunnel.
        if (!TextUtils.isEmpty(from)) {
            perf.addExtParam("from", from);
        }

        // This must come before the upload, since nothing else sets the subtype on this record.
        perf.setSubType(perf.getMsgSubType());
        MonitorLoggerUtils.uploadPerfLog(perf);
        LogUtil.d("pmsg_replay " + perf.toString());
    }
    
}
