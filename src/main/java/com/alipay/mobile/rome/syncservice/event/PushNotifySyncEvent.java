/*
 * Receives messages from the push channel and feeds encrypted sync data into the same dispatcher
 * that long-link packets use. For type "message", the body is Base64-decoded and decrypted with
 * the "sync-data-aes128" key name on the receive executor. The result is then dispatched with the
 * push source and the push message id. A "reportRead" message is only logged, and any other type
 * is logged as an error.
 */
package com.alipay.mobile.rome.syncservice.event;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;
import com.alipay.mobile.rome.syncadapter.api.PushToSyncWrapperListener;
import com.alipay.mobile.rome.syncsdk.executor.SyncExecutors;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.model.DownstreamDataRequest;
import com.alipay.mobile.rome.syncservice.sync2.receive.SyncDataDispatcher;

import java.util.Arrays;

public class PushNotifySyncEvent
  implements PushToSyncWrapperListener
{
  public void onMsgReceived(String type, final String id, final String body)
  {
    try
    {
      if (TextUtils.equals(type, "message"))
      {
        LogUtils.i("PushNotifySyncEvent", "received push send msg, id:" + id);
        // The lock covers only the hand-off to the receive executor; the Runnable runs later on
        // that executor, outside this block.
        synchronized (this)
        {
          SyncExecutors.getImpl().getReceiveExecutor().execute(new Runnable()
          {
            public void run()
            {
              SyncDataDispatcher dispatcher = SyncDataDispatcher.getInstance();
              Context context = AppContextHelper.getApplicationContext();
              String msgId = id;
              String data = body;
              // A null or empty body is dropped silently, with no dispatch and no log.
              if (!TextUtils.isEmpty(data))
              {
                byte[] encrypted = null;
                byte[] decrypted;
                // Push payload is Base64 encoded and encrypted
                try
                {
                  // Flag 0 is Base64.DEFAULT; if decoding throws, encrypted stays null, so the
                  // error log below prints "null" instead of bytes.
                  encrypted = Base64.decode(data, 0);
                  decrypted = TaobaoSecurityEncryptor.decrypt((ContextWrapper) context.getApplicationContext(),
                      encrypted, "sync-data-aes128");
                }
                catch (Exception e)
                {
                  LogUtils.e("SyncMsgReceiver2",
                      "recvPushMsg:  [ TException=" + e + " decryptMsp:" + Arrays.toString(encrypted)
                      + "]");
                  // A failed decode or decrypt ends the task here, so the dispatcher never
                  // receives undecrypted or partial data.
                  return;
                }
                // Push messages carry the push id as the message id, and no extra string, unlike
                // long-link packets.
                dispatcher.dispatch(decrypted, DownstreamDataRequest.DataSource.push, msgId, null);
              }
            }
          });
          return;
        }
      }
      if (TextUtils.equals(type, "reportRead"))
      {
        LogUtils.i("PushNotifySyncEvent", "push report msg received, id:" + id);
        return;
      }
      LogUtils.e("PushNotifySyncEvent", "unknown msg type: " + type);
      return;
    }
    catch (Throwable e)
    {
      // Only failures on the calling thread reach this handler, such as submitting to the
      // executor; exceptions thrown inside the submitted Runnable are not caught here.
      LogUtils.e("PushNotifySyncEvent", "push report msg received exception:" + e);
    }
  }
}
