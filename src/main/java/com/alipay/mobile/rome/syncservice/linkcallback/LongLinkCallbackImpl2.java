/*
 * Handles callbacks from the second link layer and routes them into the sync service. It maps link
 * states to sync states and dispatches packets tagged mmtp or direct. It sends sync commands: 1001
 * on link OK, 6001 when switching to short-link mode. It also supplies 1001 info for init merge
 * and the current user id. The shared lock pairs afterTunnelSwitch's worker thread with
 * onLinkState: the worker waits until the state becomes CONNECTED or 30 s pass, then reports user
 * info. onLinkOk starts the uplink, except for repeat calls while the app is in the background.
 */
package com.alipay.mobile.rome.syncservice.linkcallback;

import android.text.TextUtils;

import com.alipay.mobile.rome.longlinkservice.ISyncStateCallback;
import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;
import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.connection.LinkState;
import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.util.AppStatusUtils;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.zlink2.ILongLinkCallBack2;
import com.alipay.mobile.rome.syncservice.AppUpgradeHelper;
import com.alipay.mobile.rome.syncservice.control.LongLinkControlCenter2;
import com.alipay.mobile.rome.syncservice.event.LongLinkEventHandle;
import com.alipay.mobile.rome.syncservice.model.DownstreamDataRequest;
import com.alipay.mobile.rome.syncservice.state.SyncStateManager;
import com.alipay.mobile.rome.syncservice.sync.register.RegisterStore;
import com.alipay.mobile.rome.syncservice.sync2.LinkSyncManager2;
import com.alipay.mobile.rome.syncservice.sync2.receive.SyncDataDispatcher;
import com.alipay.mobile.rome.syncservice.sync2.receive.SyncDirectDataHandler;
import com.alipay.mobile.rome.syncservice.up.SyncUplinkManager;
import com.alipay.mobile.rome.syncservice.util.CurrentUserHelper;

import java.util.Map;

public class LongLinkCallbackImpl2
  implements ILongLinkCallBack2
{
  /**
   * Monitor shared by the afterTunnelSwitch worker and onLinkState(CONNECTED); the state is set
   * under it before notifyAll, so a CONNECTED arriving between the worker's check and its wait
   * cannot be missed.
   */
  private final Object lock = new Object();
  
  public void afterTunnelSwitch()
  {
    // A separate thread keeps the caller from blocking for up to 30 s; each call starts its own
    // thread.
    new Thread(new Runnable()
    {
      public void run()
      {
        // Wait up to 30s for the link to connect, woken by onLinkState(CONNECTED)
        synchronized (LongLinkCallbackImpl2.this.lock) {
          // If the state is already CONNECTED, the wait is skipped entirely; after a 30 s timeout
          // the code proceeds whether or not a connection was made.
          if (SyncStateManager.getSyncState() != ISyncStateCallback.SyncState.CONNECTED)
          {
            try
            {
              LogUtils.d("LongLinkCallbackImpl2", "wait lock");
              LongLinkCallbackImpl2.this.lock.wait(30000L);
            }
            catch (InterruptedException e)
            {
              // An interrupt is only logged; execution still falls through to the user-info step.
              LogUtils.e("LongLinkCallbackImpl2", "wait InterruptedException");
            }
          }
        }
        // Here this refers to the anonymous Runnable, so this block locks that object rather than
        // the callback instance or lock.
        synchronized (this)
        {
          String userId = LongLinkAppInfo.getInstance().getUserId();
          String sessionId = LongLinkAppInfo.getInstance().getSessionId();
          // User info is reported only if both user id and session id are non-empty; otherwise the
          // switch ends with nothing sent.
          if ((!TextUtils.isEmpty(userId)) && (!TextUtils.isEmpty(sessionId))) {
            LongLinkControlCenter2.getInstance().setUserInfoChanged(userId, sessionId);
          }
          return;
        }
      }
    }).start();
  }
  
  public Map<String, String> collectInitMergeInfo()
  {
    // Returns the same info that a 1001 sync would carry, so the link layer can merge it into its
    // init exchange.
    return LinkSyncManager2.getInstance().collectSync1001Info();
  }
  
  public void collectOldVersion(Map<String, String> versionMap)
  {
    AppUpgradeHelper helper = AppUpgradeHelper.InstanceHolder.INSTANCE;
    AppUpgradeHelper.putVersionInfo(versionMap);
  }
  
  public void dynamicBizConfigSwitchChanged(boolean enabled)
  {
    // The dynamic business config flag is stored in RegisterStore.
    RegisterStore.getInstance().setDynamicBizConfigSwitch(enabled);
  }
  
  public void onLinkOk()
  {
    // Used as a boolean: 1 allows the uplink to start, 0 blocks it.
    int canStart = 1;
    // 1001 is sent explicitly only when init merge is off; when it is on, the 1001 info is
    // supplied through collectInitMergeInfo instead.
    if (!SyncConfigStrategy.isInitMergeOpened())
    {
      SyncFastDiagnose.addTraceIdAndType("1001", "cmd");
      LinkSyncManager2.getInstance().sendSync1001();
    }
    SyncUplinkManager uplinkManager = SyncUplinkManager.getInstance();
    // In background the uplink is started only once until the flag is reset
    if (AppStatusUtils.isBackground()) {
      // Example: the first onLinkOk in the background sets backgroundSent and starts the uplink; a
      // second one in the background logs and skips it. In the foreground, the uplink always
      // starts.
      if (!uplinkManager.backgroundSent)
      {
        uplinkManager.backgroundSent = true;
      }
      else
      {
        LogUtils.w("SyncUplinkHandler", "[startScanDatabaseAndParseMsgForForeground] The background is not allowed to send");
        canStart = 0;
      }
    }
    if (canStart != 0) {
      uplinkManager.startUplink();
    }
  }
  
  public void onLinkState(LinkState linkState)
  {
    ISyncStateCallback.SyncState syncState = null;
    switch (linkState)
    {
    case CONNECTED:
      syncState = ISyncStateCallback.SyncState.CONNECTED;
      synchronized (this.lock)
      {
        SyncStateManager.setSyncState(syncState);
        this.lock.notifyAll();
        break;
      }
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
    // For unlisted states, syncState is still null here and null is stored.
    SyncStateManager.setSyncState(syncState);
  }
  
  public void onTunnelSwitch()
  {
    LongLinkEventHandle.getInstance().tunnelSwitch();
  }
  
  public void openShortLinkMode()
  {
    // Opening short-link mode triggers a 6001 sync.
    LinkSyncManager2.getInstance().sendSync6001();
  }
  
  public void processPacketSync(byte[] data, String extra)
  {
    // Packets from this link are tagged mmtp and keep the link's extra string, but have no message
    // id; there is no null check here, unlike the first long-link callback.
    SyncDataDispatcher.getInstance().dispatch(data, DownstreamDataRequest.DataSource.mmtp, null, extra);
  }
  
  public void processPacketSyncDirect(byte[] data)
  {
    SyncDirectDataHandler.init();
    // init is called before every handleData call.
    SyncDirectDataHandler.handleData(data);
  }
  
  public String queryUserId()
  {
    return CurrentUserHelper.getCurrentUserId();
  }
}
