/*
 * Runs OperTask objects one at a time on a dedicated background thread. submit wraps each valid
 * task in an OPER_RUN message, and the handler callback on that thread unwraps it, runs it and
 * logs how long it took. quit drops queued tasks and stops the thread.
 */
package com.alipay.mobile.beehive.imagebase.base;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alipay.mobile.beehive.imagebase.utils.LogUtils;
import com.alipay.mobile.framework.handler.PausableHandler;

public class OperPipeLine {
    private static final String TAG = "OperPipeLine";
    private HandlerThread mRunnableThread;
    private Handler mHandler;

    private static final int OPER_RUN = 1000;

    public OperPipeLine(){

        mRunnableThread = new HandlerThread("oper-pipeline");
        mRunnableThread.start();

        // The handler is bound to the worker thread's looper, so tasks run off the caller's
        // thread, one after another in the order they were sent.
        mHandler = new PausableHandler(mRunnableThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what){
                    case OPER_RUN:{
                        if(msg.obj != null && msg.obj instanceof OperTask){
                            OperTask task = (OperTask) msg.obj;
                            LogUtils.d(TAG, "run, task="+task);
                            long startTime = System.currentTimeMillis();
                            task.run();
                            LogUtils.d(TAG, "run, task finished, taskes "+(System.currentTimeMillis()-startTime)+" ms");
                        }
                    }
                    // The OPER_RUN case has no break and falls into default, which only breaks.
                    default:{
                        break;
                    }
                }
                // Returning true marks every message as handled by this callback.
                return true;
            }
        });
    }

    public void quit(){
        if(mHandler != null) {
            // Removes tasks still waiting in the queue; a task already running is left to finish.
            mHandler.removeMessages(OPER_RUN);
        }
        if(mRunnableThread != null) {
            mRunnableThread.quit();
        }
    }

    public void submit(OperTask task){
        // Null tasks, or tasks whose isValid returns false, are logged and never queued.
        if(task != null && task.isValid()) {
            Message message = mHandler.obtainMessage();
            message.what = OPER_RUN;
            message.obj = task;
            mHandler.sendMessage(message);
        } else {
            LogUtils.e(TAG, "submit, task is null or invalid, task="+task);
        }
    }
}
