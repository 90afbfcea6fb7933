/*
 * Process-wide singleton that owns the HttpManager and a dedicated "controller" HandlerThread.
 * Commands are posted as Message.obj to commandHandler, which hands each one to HttpManager's
 * executor as a SendCommandRunnable. The handler thread therefore only dispatches and does no
 * network work itself.
 */
package com.alipay.pushsdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public class Controller {
  private static Controller instance;
  public CommandHandler commandHandler;
  HttpManager httpManager;

  private Controller(Context ctx) {
    httpManager = new HttpManager(ctx);
    HandlerThread controllerThread = new HandlerThread("controller");
    controllerThread.start();
    commandHandler = new CommandHandler(controllerThread.getLooper(),this);
  }

  /**
   * Double-checked lazy initialisation. The context from the first call is the one kept, and
   * contexts passed in later calls are ignored.
   */
  public static Controller getInstance(Context ctx) {
    if(instance == null) {
      synchronized(Controller.class) {
        if(instance == null) {
          instance = new Controller(ctx);
        }
      }
    }
    return instance;
  }

  public static final class CommandHandler extends Handler {
    private Controller controller;

    public CommandHandler(Looper looper,Controller controller) {
      super(looper);
      this.controller = controller;
    }

    @Override
    public final void handleMessage(Message msg) { // hand the command to the HTTP executor
      // msg.obj must be a Command. Any other object throws ClassCastException on the controller
      // thread.
      Command cmd = (Command) msg.obj;
      HttpManager httpManager = controller.httpManager;
      httpManager.executor.execute(new SendCommandRunnable(httpManager, cmd));
    }
  }
}
