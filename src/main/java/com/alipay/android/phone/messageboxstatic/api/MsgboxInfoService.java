package com.alipay.android.phone.messageboxstatic.api;

import com.alipay.android.phone.messageboxstatic.api.model.MessageInfo;
import com.alipay.android.phone.messageboxstatic.api.model.UnSubscribeRecord;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.socialcardwidget.base.model.HomeMsgData;

import java.util.ArrayList;
import java.util.List;

/**
 * The message box's store as a service: service notices and trade messages ("BN") of the current
 * user, the bill menu and the unsubscribed services.
 */
public abstract class MsgboxInfoService extends ExternalService {

    public abstract List<MessageInfo> queryMsginfoByOffset(String type, long infoId, long count);

    public abstract int readAllMsg(String templateCode);

    public abstract int readMsgById(String type, String msgId);

    public abstract int deleteMsgById(String type, String msgId);

    public abstract HomeMsgData queryHomeMsgData(String templateCode, String userId);

    public abstract void insertMessageInfo(String type, MessageInfo messageInfo);

    public abstract String getBillMenuData();

    public abstract boolean saveBillMenuData(String billMenu);

    public abstract boolean getBillMenuNeedUpdate();

    public abstract boolean saveBillMenuNeedUpdate(boolean billMenuNeedUpdate);

    public abstract boolean saveUnSubscribeList(List<UnSubscribeRecord> unSubscribeRecordList);

    public abstract List<UnSubscribeRecord> getUnSubscribeList(String userId);

    public abstract int clearAllSubscribe(String userId);

    public abstract int clearMessageInfo(String type);

    public abstract long clearMessageBeforeTime(long timeMills);

    public abstract long queryMessageInfoCount(String templateCode);

    public abstract void updateHomeMsgData(String msgType, String userId);

    public abstract int deleteByServiceCode(String type, String templateCode, String userId);

    public abstract int updateHiddenSumByServiceCode(String msgType, String serviceCode, String templateCode, String userId);

    public abstract int deleteUnSubscribeByServiceCode(String userId, String msgInfoServiceCode);

    public abstract MessageInfo queryLatestMsgByStatus(String msgType, String status, String userId);

    public abstract List<MessageInfo> queryMsgByStatus(String msgType, String status);

    public abstract ArrayList<String> queryMsgIdListByStatus(String msgType, String status);
}
