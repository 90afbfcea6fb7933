/*
 * Runs one sync round with the server. It copies every locally stored version record into the
 * scenes context's version list, sends the context through biz.update, and hands the returned
 * orders to the command service to execute. A user-triggered sync that succeeds notifies listeners
 * with its scene and subscene codes. Failures are sorted by exception type and RPC code into a
 * failure notification, plus a monitor report or a toast for user-triggered syncs.
 */
package com.alipay.android.phone.wealth.tally.command;

import android.content.Context;

import com.alipay.android.phone.wealth.tally.R;
import com.alipay.android.phone.wealth.tally.app.TallyConst;
import com.alipay.android.phone.wealth.tally.bean.TallyVersion;
import com.alipay.android.phone.wealth.tally.biz.TallyBiz;
import com.alipay.android.phone.wealth.tally.biz.impl.TallyBizImpl;
import com.alipay.android.phone.wealth.tally.dao.impl.TallyDaoImpl;
import com.alipay.android.phone.wealth.tally.service.TallyCommandService;
import com.alipay.android.phone.wealth.tally.util.TallyLog;
import com.alipay.android.phone.wealth.tally.util.TallyUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.tallycore.biz.service.impl.tally.gw.request.TallyScenesContext;
import com.alipay.tallycore.biz.service.impl.tally.gw.result.ScenesResponseResult;
import com.alipay.tallycore.core.model.tally.dto.TallyChangeVersionSyncDTO;
import com.alipay.tallycore.core.model.tally.dto.TallyClientSyncHeaderDTO;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 命令-同步：上报本地版本号，拉取并执行服务端下发的命令
 */
public class UpdateCommand extends Command {
  
  // 同步失败：通知失败，用户触发时按场景上报监控或提示
  private   static   void reportSyncFailure(Exception e, TallyClientSyncHeaderDTO header,int netRetId,String monitorPoint){
      
      // The failure notification is sent for every sync, whether or not the user triggered it.
      TallyCommandService.getInstance().notifyCommandChange(
          CommandEnum.UPDATE, e.toString());
      if(header.userTrigger){
          // Only when both the scene code and the subscene code match FIRST_LOAD is the monitor
          // point reported; that case shows no toast.
          if(TallyConst.SCENECODE.FIRST_LOAD.equals(header.sceneCode)&&TallyConst.SUBSCENECODE.FIRST_LOAD.equals(header.subSceneCode)){
              LoggerFactory.getMonitorLogger().mtBizReport(
                      "20000168",monitorPoint, "100", null);
          }else{
              // Every other user-triggered failure shows the toast resource chosen by the caller.
              TallyUtil.showToast(netRetId);
          }
      }
  }
  @Override
  public final void execute(Context ctx) {
    // The cast and the DAO setup happen before the try, so a wrong payload type propagates to the
    // caller instead of reaching the handlers.
    TallyScenesContext context = (TallyScenesContext) payload;
    TallyDaoImpl dao = TallyDaoImpl.create2();
    TallyBiz biz = new TallyBizImpl();
    // A new list replaces any version list the context already held.
    context.versionList = new ArrayList<TallyChangeVersionSyncDTO>();
    // startTime stays 0 until the versions are read, so a failure in dao.getVersions logs the
    // current epoch milliseconds as the "spendtime".
    long startTime = 0l;
    try {
      TallyChangeVersionSyncDTO changeVersion = null;
      List<TallyVersion> versions = dao.getVersions();
      for (TallyVersion version : versions) {
        changeVersion = new TallyChangeVersionSyncDTO();
        changeVersion.changeType = String.valueOf(version.getChangeType());
        changeVersion.month = version.getMonth();
        changeVersion.clientVersion = version.getClient_version();
        changeVersion.serverVersion = version.getServer_version();
        context.versionList.add(changeVersion);
      }
      // Timing starts only here, so the logged duration covers the update call and not the version
      // reads.
      startTime = System.currentTimeMillis();
      ScenesResponseResult result = biz.update(context);
      TallyLog.logInfo("update spendtime:"+(System.currentTimeMillis()-startTime));
      TallyLog.logInfo("update resultDesc: "+result.resultDesc);
      TallyLog.logInfo("update result: "+result.success);
      TallyLog.logInfo("update end ");
      TallyLog.logInfo("orderList size:" + result.orderList.size());
      // The returned orders are executed before any success notification is sent.
      TallyCommandService.getInstance().executeCommandList(result.orderList);
      TallyLog.logInfo("update commandlist....");
      // A sync the user did not trigger sends no success notification.
      if(context.header.userTrigger)
      TallyCommandService.getInstance().notifyCommandChangeWithArg(
          CommandEnum.UPDATE,context.header.sceneCode,context.header.subSceneCode);
    } catch (IllegalStateException e) {
      TallyLog.logWarn("update spendtime:"+(System.currentTimeMillis()-startTime));
      TallyLog.logException(e);
      // Each failure branch logs the elapsed time and the exception, then reports with a monitor
      // point named after the failure class.
      reportSyncFailure(e, context.header, R.string.tally_syn_failed,"TALLY_FIRST_LOAD_FAIL_BY_IS_EX");
    }catch (SQLException e) {
      TallyLog.logWarn("update spendtime:"+(System.currentTimeMillis()-startTime));
      TallyLog.logException(e);
      reportSyncFailure(e, context.header, R.string.tally_syn_failed,"TALLY_FIRST_LOAD_FAIL_BY_DB_EX");
    } catch (RpcException e) {
          TallyLog.logException(e);
        TallyLog.logWarn("update spendtime:"+(System.currentTimeMillis()-startTime));
        // For a user-triggered sync with RPC code 1002, listeners are notified and the exception
        // is rethrown, skipping the toast and the monitor report; a background sync with code 1002
        // falls through to the branches below.
        if(context.header.userTrigger&&1002 == e.getCode()){
            TallyCommandService.getInstance().notifyCommandChange(
                    CommandEnum.UPDATE, e.toString());
            throw e;
        }else  if(7==e.getCode()||2==e.getCode()||4==e.getCode()){
            reportSyncFailure(e, context.header, R.string.tally_net_unreachable,"TALLY_FIRST_LOAD_FAIL_BY_RPC_NET_EX");
          }else  {
          reportSyncFailure(e, context.header, R.string.tally_syn_failed,"TALLY_FIRST_LOAD_FAIL_BY_RPC_NOT_NET_EX");
          }
    }catch (Exception e) {
      TallyLog.logWarn("update spendtime:"+(System.currentTimeMillis()-startTime));
      TallyLog.logException(e);
      reportSyncFailure(e, context.header, R.string.tally_syn_failed,"TALLY_FIRST_LOAD_FAIL_BY_OTHER_EX");
    }
  }
}
