package com.alipay.mobile.tinyappcommon.mainprocess;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.publicplatform.common.api.PublicPlatformService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.life.model.bean.LifeUnreadMsgInfo;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.tinyappcommon.utils.ipc.TinyAppIpcTask;

/**
 * Asks the main process for the life-cycle messages of a tiny app's public account (param
 * publicId): the badge type, the unread count and the time of the latest message, from the public
 * platform service. Without the service or the account's local data the answer is empty.
 */
public class MainProcessRequest extends TinyAppIpcTask {

    @Override
    public JSONObject run(JSONObject param) {
        JSONObject result = new JSONObject();
        PublicPlatformService service = (PublicPlatformService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(PublicPlatformService.class.getName());
        LifeUnreadMsgInfo info = service == null ? null : service.queryUnreadMsgInfo(H5Utils.getString(param, "publicId"), null);
        if (info != null) {
            result.put("badgeType", info.badgeType);
            result.put("unreadCount", info.unreadCount);
            result.put("latestMsgTime", info.latestMsgTime);
        }
        return result;
    }
}
