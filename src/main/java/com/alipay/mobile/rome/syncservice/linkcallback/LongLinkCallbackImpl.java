/*
 * Bridges long-link connection events to the sync service. Link states are translated into sync
 * states for SyncStateManager. Binding and registration events trigger sync commands (1001 after
 * device binding or registration, 3001 after user binding) and start the uplink. Incoming packets
 * go to SyncDataDispatcher tagged as long-link data, and direct data goes to
 * SyncDirectDataHandler. After a tunnel switch, the link is restarted and user info is refreshed
 * on a delayed task.
 */
package com.alipay.mobile.rome.syncservice.linkcallback;

import com.alipay.mobile.rome.longlinkservice.ISyncStateCallback;
import com.alipay.mobile.rome.syncsdk.ILongLinkCallBack;
import com.alipay.mobile.rome.syncsdk.LongLinkServiceManager;
import com.alipay.mobile.rome.syncsdk.config.ReconnCtrl;
import com.alipay.mobile.rome.syncsdk.connection.LinkState;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.SyncExecuteTask;
import com.alipay.mobile.rome.syncservice.event.LongLinkEventHandle;
import com.alipay.mobile.rome.syncservice.model.DownstreamDataRequest;
import com.alipay.mobile.rome.syncservice.state.SyncStateManager;
import com.alipay.mobile.rome.syncservice.sync2.LinkSyncManager2;
import com.alipay.mobile.rome.syncservice.sync2.receive.SyncDataDispatcher;
import com.alipay.mobile.rome.syncservice.sync2.receive.SyncDirectDataHandler;
import com.alipay.mobile.rome.syncservice.up.SyncUplinkManager;
import com.alipay.mobile.rome.syncservice.util.CurrentUserHelper;

public class LongLinkCallbackImpl
  implements ILongLinkCallBack
{
  public void afterTunnelSwitch()
  {
    // The connection action is recorded as "switch" before the restart, so the reconnect logic
    // sees why the link is coming back.
    ReconnCtrl.setConnAction("switch");
    // Runs 100 ms later on the sync task executor: the link is started first, then user info is
    // refreshed for the new link.
    SyncExecuteTask.submitDelayed(new Runnable()
    {
      public void run()
      {
        LongLinkServiceManager.getInstance(AppContextHelper.getApplicationContext()).startLink();
        LongLinkEventHandle.getInstance().refreshUserInfo();
      }
    }, 100L);
  }
  
  public void onLinkState(LinkState linkState)
  {
    // Any link state not listed below leaves this null, and null is then passed to setSyncState.
    ISyncStateCallback.SyncState syncState = null;
    switch (linkState)
    {
    case CONNECTED:
      syncState = ISyncStateCallback.SyncState.CONNECTED;
      break;
    case CONNECTING:
      syncState = ISyncStateCallback.SyncState.CONNECTING;
      break;
    case CONNECT_FAILED:
      syncState = ISyncStateCallback.SyncState.CONNECT_FAILED;
      break;
    case NOT_AVAILABLE:
      syncState = ISyncStateCallback.SyncState.NOT_AVAILABLE;
      break;
    default:
      break;
    }
    SyncStateManager.setSyncState(syncState);
  }
  
  public void onLongLinkDeviceBinded()
  {
    // Device binding only requests the 1001 sync; the uplink is not started here, unlike the two
    // user-level events below.
    LinkSyncManager2.getInstance().sendSync1001();
  }
  
  public void onLongLinkRegistered()
  {
    LogUtils.i("LongLinkCallbackImpl", "onLongLinkRegistered");
    LinkSyncManager2.getInstance().sendSync1001();
    SyncUplinkManager.getInstance().startUplink();
  }
  
  public void onLongLinkUserBinded()
  {
    // User binding sends 3001 rather than 1001, then starts the uplink.
    LinkSyncManager2.getInstance().sendSync3001();
    SyncUplinkManager.getInstance().startUplink();
  }
  
  public void onReceiveDirectData(byte[] data)
  {
    // init is called before every handleData, so direct data never reaches the handler before its
    // setup call.
    SyncDirectDataHandler.init();
    SyncDirectDataHandler.handleData(data);
  }
  
  public void onTunnelSwitch()
  {
    LongLinkEventHandle.getInstance().tunnelSwitch();
  }
  
  public void processPacketSync(byte[] data)
  {
    SyncDataDispatcher dispatcher = SyncDataDispatcher.getInstance();
    // Only null is rejected; an empty array is still passed to the dispatcher.
    if (data == null) {
      LogUtils.e("SyncMsgReceiver2", "recvLonglinkMsg -- no data.");
    } else {
      // Long-link packets have no message id and no extra string.
      dispatcher.dispatch(data, DownstreamDataRequest.DataSource.longlink, null, null);
    }
  }
  
  public String queryUserId()
  {
    return CurrentUserHelper.getCurrentUserId();
  }
}
