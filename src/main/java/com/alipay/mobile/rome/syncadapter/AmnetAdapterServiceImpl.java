/*
 * Adapts the sync layer's abstract link service to the Amnet channel. The constructor fills in the
 * link-state and report constants declared on the base class, and state queries go to
 * AmnetEventNotify. Each outgoing message is wrapped in an AmnetPost on channel 2 and handed to
 * AmnetHelper.asyncPost. Business and plain messages differ only in the toBizSys flag and the
 * extra params, while receipt reports are first encoded as an MmtpReportMsg. Sends are
 * fire-and-forget: no method here returns a send result or retries.
 */
package com.alipay.mobile.rome.syncadapter;

import com.alipay.mobile.common.amnet.api.model.AmnetPost;
import com.alipay.mobile.common.transportext.biz.appevent.AmnetEventNotify;
import com.alipay.mobile.common.transportext.biz.mmtp.amnetadapt.AmnetHelper;
import com.alipay.mobile.rome.syncadapter.api.AmnetAdapterService;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.MmtpReportMsg;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.MmtpReportMsgType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 同步服务，和Amnet通道打交道实现类
 */
public class AmnetAdapterServiceImpl extends AmnetAdapterService {
    private static final String TAG = AmnetAdapterServiceImpl.class.getName();
    
    /**
     * The constants are assigned here rather than in static initialisers, so code reading
     * AmnetAdapterService.LinkConstant sees these values only after an instance of this class has
     * been constructed.
     */
    public AmnetAdapterServiceImpl() {
        AmnetAdapterService.LinkConstant.STATE_BROKEN = 0;
        AmnetAdapterService.LinkConstant.STATE_LINKING = 1;
        AmnetAdapterService.LinkConstant.STATE_CONNECTED = 2;
        AmnetAdapterService.LinkConstant.STATE_HANDSHAKING = 3;
        AmnetAdapterService.LinkConstant.STATE_ESTABLISHED = 4;
        AmnetAdapterService.LinkConstant.STATE_SHUTTING = 5;
        AmnetAdapterService.LinkConstant.RPT_JVM_TCP_INIT = "JVM TCP connect";
        AmnetAdapterService.LinkConstant.RPT_JVM_SSL_INIT = "JVM SSL handshake";
        
        AmnetAdapterService.LinkConstant.MMTP_EXT_FORWARD_IP = "mmtp_forward_ip";
        AmnetAdapterService.LinkConstant.KEY_MMTP_SYS_ID = "mmtp_sys_id";
    }

    /**
     * 获取Amnet长连接连接状态
     */
    @Override
    public int getConnState() {
        return AmnetEventNotify.onSyncGetConnState();
    }

    /**
     * Sync消息，发送到业务系统
     */
    @Override
    public void sendDataToBizSys(byte[] bytes, Map<String, String> header, Map<String, String> extParams) {
        sendPost(bytes, header, true, extParams);
    }

    /**
     * Sync消息，发送到spanner
     */
    @Override
    public void sendDataToSpanner(byte[] bytes, Map<String, String> header) {
        // Shares sendPost with sendDataToBizSys but passes toBizSys false and no extra params, so
        // the post carries only body, header and channel.
        sendPost(bytes, header, false, null);
    }

    /**
     * 发送同步状态信息到Spanner
     * 
     * @param receivedMsgIds 已收到消息记录表中Id
     */
    @Override
    public void sendStatisticsInfo2Spanner(List<String> receivedMsgIds) {
        byte[] data = buildReportMsgBytes(receivedMsgIds);
        // A null or empty id list makes buildReportMsgBytes return null, as does an encoding
        // failure, so nothing is posted and only a debug line is written.
        if (data != null && data.length > 0) {
        	AmnetPost post = new AmnetPost();
        	post.body = data;
        	post.channel = 2;
        	post.toBizSys = false;
            Map<String, String> extParams = new HashMap<String, String>();
            // Unlike sendPost, no header is set on this post; the body travels with the single
            // "report_msg_data" param.
            extParams.put("report_msg_data", "2");
            post.params = extParams;
            AmnetHelper.asyncPost(post);
        } else {
            SyncLogger.debug(TAG, "sendStatisticsInfo2Spanner data is null");
        }
    }

    private static void sendPost(byte[] data, Map<String, String> header, boolean toBizSys, Map<String, String> extParams) {
    	AmnetPost post = new AmnetPost();
    	post.body = data;
    	post.channel = 2;
    	post.header = header;
    	post.toBizSys = toBizSys;
    	post.params = extParams;
        AmnetHelper.asyncPost(post);
    }

    /**
     * Returns null for null or empty input and when encoding throws; the exception is logged, not
     * propagated, so callers must treat null as nothing to send.
     */
    private static byte[] buildReportMsgBytes(List<String> receivedMsgIds) {
        byte[] requestData = null;
        if (receivedMsgIds != null && !receivedMsgIds.isEmpty()) {
            try {
                MmtpReportMsg reportReceivedMsg = new MmtpReportMsg();
                reportReceivedMsg.type = MmtpReportMsgType.REPORT_RECEIVED_MSG_ID;
                reportReceivedMsg.received_msg_id = receivedMsgIds;
                requestData = reportReceivedMsg.toByteArray();
            } catch (Exception e) {
                SyncLogger.error(TAG, "getByteArrayByList: " + e.getMessage());
            }
        }
        return requestData;
    }
}
