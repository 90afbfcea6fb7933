/*
 * Receives switch data pushed over the long-link sync channel, acknowledges each message to the
 * sync service, parses its JSON payload into an OspSwitches value and writes that locally through
 * ConfigUtilBiz. Sync commands are only logged; all the work happens in onReceiveMessage.
 */
package com.alipay.mobile.onsitepaystatic;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

/**
 * 全局开关同步
 * <p>
 * 通过长链接同步消息接收开关数据，解析后写入本地。
 */
final class OnsitePaySwitchSyncCallback implements ISyncCallback {

  /**
   * Used only to report receipt of each message back to the sync service.
   */
  final LongLinkSyncService syncService;

  OnsitePaySwitchSyncCallback(LongLinkSyncService syncService) {
    this.syncService = syncService;
  }

  @Override
  public final void onReceiveCommand(SyncCommand syncCommand) {
    TraceLogger logger = LoggerFactory.getTraceLogger();
    logger.debug(ConfigUtilBiz.TAG, "get onsitepay sync command.");
  }

  @Override
  public final void onReceiveMessage(SyncMessage syncMessage) {
    if (syncMessage != null) {
      syncService.reportMsgReceived(syncMessage.userId, syncMessage.biz, syncMessage.id);
    }

    TraceLogger logger = LoggerFactory.getTraceLogger();
    logger.debug(ConfigUtilBiz.TAG, "get onsitepay sync message " + syncMessage.msgData);

    MonitorHelper.logGetSyncMessage();

    JSONObject osp = null;

    try {
      // The payload must be a JSON array; a non-array payload, or a first element that is not an
      // object, throws into the catch below and leaves osp null, as does an empty array.
      JSONArray itemArray = JSON.parseArray(syncMessage.msgData);
      // 解析json, 获取需要的配置
      if (itemArray != null && itemArray.size() > 0) {
        // 取出第一个，若带有 pl 字段则改用其内容
        osp = (JSONObject) itemArray.get(0);
        String pl = osp.getString("pl");
        if (pl != null) {
          osp = JSON.parseObject(pl);
        }
      }
    } catch (Exception ex) {
      logger.debug(ConfigUtilBiz.TAG,
              String.format("parse json failed %s\nexception %s", syncMessage.msgData, ex.toString()));
    }

    // Runs even after a parse failure, so fromJson may receive null here.
    OspSwitches switches = OspSwitches.fromJson(osp);
    ConfigUtilBiz.writeOspSwitches(switches);
    logger.debug(ConfigUtilBiz.TAG, "process switches sync finish");
  }
}
