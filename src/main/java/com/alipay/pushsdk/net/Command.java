/*
 * Represents one named network request whose outcome is sent back to an optional Messenger. The
 * worker sets response and calls sendStatus, which sends a shallow clone, so the receiver gets the
 * field values as they were at that moment while the referenced objects stay shared.
 */
package com.alipay.pushsdk.net;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.alipay.pushsdk.util.log.LogUtil;

public class Command implements Cloneable {
  public String name;
  public Object payload;
  public Object response;
  public int status; //3 OK; 4 Error;
  private String error;
  private Messenger replyTo;

  public Command(Messenger replyTo) {
    super();
    this.replyTo = replyTo; //may be null
    this.error = null;
  }

  public final void sendStatus(int status) {
    // Locking on the class object serialises status updates and sends across all Command
    // instances, not just this one.
    synchronized (Command.class) {
      this.status = status;
      if (replyTo != null) {
        try {
          Message msg = Message.obtain();
          msg.obj = this.clone();
          replyTo.send(msg);
        } catch (RemoteException e) {
          // A RemoteException, for example because the receiving side is gone, is only logged; the
          // status has already changed locally.
          if (LogUtil.canLog(Log.VERBOSE))
            LogUtil.LogOut(Log.VERBOSE, "Command", Log.getStackTraceString(e));
        }
      }
    }
  }

  public Object clone() {
    Object o = null;
    try {
      o = super.clone();
    } catch (CloneNotSupportedException e) {
      if(LogUtil.canLog(Log.VERBOSE))
        LogUtil.LogOut(Log.VERBOSE, "Command", Log.getStackTraceString(e));
    }
    return o;
  }

  public int hashCode() {
    // Combines the name and payload hashes. Both fields must be non-null, or this throws
    // NullPointerException.
    return name.hashCode()*31 + payload.hashCode();
  }

}
