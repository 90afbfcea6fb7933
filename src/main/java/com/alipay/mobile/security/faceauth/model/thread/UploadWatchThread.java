/*
 * Requests are tagged with a numeric type by the enqueue methods and added to a bounded queue. The
 * WatchThread run loop then calls dispatchNextRequest over and over, and each call takes at most
 * one request. The type picks which UploadService method runs and which notifier carries the
 * response. Notifiers are posted to the main looper through the handler. The service and listener
 * can be swapped from other threads through the lock. A request dequeued while the service is null
 * is consumed with no upload and no callback.
 */
package com.alipay.mobile.security.faceauth.model.thread;

import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.faceauth.model.rpc.JsonRequest;
import com.alipay.mobile.security.faceauth.model.rpc.JsonUploadRequest;
import com.alipay.mobile.security.faceauth.model.rpc.PbUploadRequest;
import com.alipay.mobile.security.faceauth.model.rpc.ProtoBufferRequest;
import com.alipay.mobile.security.faceauth.model.rpc.Request;
import com.alipay.mobile.security.faceauth.model.rpc.UpdateConfigRequest;
import com.alipay.mobile.security.faceauth.model.rpc.UpdateConfigResponse;
import com.alipay.mobile.security.faceauth.model.rpc.UploadListener;
import com.alipay.mobile.security.faceauth.model.rpc.UploadRequest;
import com.alipay.mobile.security.faceauth.model.rpc.UploadResponse;
import com.alipay.mobile.security.faceauth.model.rpc.UploadService;
import com.alipay.mobile.security.faceauth.model.rpc.Uploader;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Single consumer thread that runs queued upload requests one at a time and posts the results to
 * the main thread.
 */
public class UploadWatchThread extends WatchThread
  implements Uploader
{
  /**
   * The queue is bounded at 5; add throws IllegalStateException when it is full, and the enqueue
   * methods catch that and log it, so the request is dropped.
   */
  BlockingQueue<Request> requestQueue = new LinkedBlockingQueue(5);

  /**
   * Read by the dispatch thread in its null checks outside the lock. It should be set before
   * requests are queued, or they are dequeued and silently skipped.
   */
  UploadService uploadService;
  /**
   * Checked under the lock just before a notifier is posted. When it is null the upload still runs
   * but no notifier is posted.
   */
  UploadListener listener;

  /**
   * A listener that hears the answers of its uploads as completed uploads (onSuccess); the
   * behaviour, mirror and config answers pass it by.
   */
  public interface UploadWatchThreadListener extends UploadListener {
    void onUploadBegan(UploadRequest request);

    /**
     * The default onSuccess below forwards here, so an implementer only has to override this
     * method to see those responses.
     */
    void onUploadCompleted(UploadResponse response);

    @Override
    default void onSuccess(UploadResponse response) {
      onUploadCompleted(response);
    }

    @Override
    default void onUpBehavior(UploadResponse response) {
    }

    @Override
    default void onUpMirrorBehavior(UploadResponse response) {
    }

    @Override
    default void onUpConfig(UpdateConfigResponse response) {
    }
  }
  /**
   * Guards the setters and each listener-null check in dispatchNextRequest, so a listener swap
   * cannot land between the check and the post.
   */
  private Object lock = new Object();
  private Handler handler;

  public UploadWatchThread()
  {
    super("UploadWatchThread");
    // Handler on the main looper so that listener callbacks run on the UI thread.
    this.handler = new Handler(Looper.getMainLooper());
  }

  public UploadWatchThread(UploadService service) {
    super("UploadWatchThread");
    this.uploadService = service;
    this.handler = new Handler(Looper.getMainLooper());
  }

  /**
   * This constructor also posts listener callbacks to the main looper.
   */
  public UploadWatchThread(String name) {
    super(name);
    this.handler = new Handler(Looper.getMainLooper());
  }

  public void setUploadService(UploadService service) {
    synchronized (this.lock) {
      this.uploadService = service;
    }
  }

  public void setUploadListener(UploadListener newListener) {
    synchronized (this.lock) {
      this.listener = newListener;
    }
  }

  /**
   * Returns after handling one request, or after the poll times out with nothing queued. It is
   * called repeatedly from WatchThread.run until kill clears the running flag.
   */
  protected final void dispatchNextRequest()
  {
    try {
      // Waits up to 50 seconds so the run loop can come back around and check the running flag
      // even when nothing is queued.
      Request request = this.requestQueue.poll(50L, TimeUnit.SECONDS);
      // A timed-out poll gives null, and the method simply returns to the run loop.
      if (request != null) {
        UploadResponse response = null;
        // The type is set by the enqueue method used; types 1 to 3 share the UploadRequest path
        // and differ only in the callback they fire.
        switch (request.getType()) {
        case 1:
        case 2:
        case 3:
          // The cast relies on the type matching the class. A mismatched request throws
          // ClassCastException, which the run loop catches and logs before moving on.
          UploadRequest uploadRequest = (UploadRequest)request;
          if ((this.uploadService != null) && (uploadRequest != null)) {
            response = this.uploadService.upload(uploadRequest);
            // For example, uploadBehavior sets type 2, so its response goes to a BehaviorNotifier
            // rather than an UploadSuccessNotifier.
            if (request.getType() == 2)
              synchronized (this.lock) {
                if ((this.listener != null) && (response != null))
                  UIThread(new BehaviorNotifier(this, response));
              }
            else if (request.getType() == 1)
              synchronized (this.lock) {
                if ((this.listener != null) && (response != null))
                  UIThread(new UploadSuccessNotifier(this, response));
              }
            else if (request.getType() == 3) {
              // The result is logged only when a response came back. A null response skips both
              // the log and the notifier.
              if (response != null)
                BioLog.i("UploadResponsen res:" + response.isSuccess());
              synchronized (this.lock) {
                if ((this.listener != null) && (response != null)) {
                  UIThread(new MirrorBehaviorNotifier(this, response));
                }
              }
            }
          }

          break;
        case 0:
          // Type 0 is the only case that calls uploadConfig. It yields an UpdateConfigResponse
          // instead of an UploadResponse.
          UpdateConfigRequest configurationRequest = 
            (UpdateConfigRequest)request;
          if ((this.uploadService != null) && (configurationRequest != null)) {
            UpdateConfigResponse configResponse = this.uploadService.uploadConfig(configurationRequest);
            synchronized (this.lock) {
              if ((this.listener != null) && (configResponse != null))
                UIThread(new UpdateConfigNotifier(this, configResponse));
            }
          }

          break;
        // Type 4 comes from uploadImage(JsonUploadRequest).
        case 4:
          JsonUploadRequest jsonRequest = (JsonUploadRequest)request;
          if ((this.uploadService != null) && (jsonRequest != null)) {
            response = this.uploadService.uploadJsonInfo(jsonRequest);
            if (response != null)
              BioLog.i("UploadResponsen res:" + response.isSuccess());
            // Behavior-only JSON uploads are sent without notifying the listener.
            if (!jsonRequest.isOnlyBehavior) {
              synchronized (this.lock) {
                if ((this.listener != null) && (response != null))
                  UIThread(new JsonUploadNotifier(this, response));
              }
            }
          }

          break;
        // Types 5 and 6 pass the original request to their notifier along with the response.
        case 5:
          JsonRequest jsonRequest_ = (JsonRequest)request;
          if ((this.uploadService != null) && (jsonRequest_ != null)) {
            response = this.uploadService.uploadJsonInfoEx(jsonRequest_);
            synchronized (this.lock)
            {
              if ((this.listener != null) && (response != null)) {
                UIThread(new JsonInfoNotifier(this, jsonRequest_, response));
              }
            }
          }

          break;
        case 6:
          ProtoBufferRequest pbRequest = (ProtoBufferRequest)request;
          if ((this.uploadService != null) && (pbRequest != null)) {
            response = this.uploadService.uploadProtoBufferInfo(pbRequest);
            synchronized (this.lock)
            {
              if ((this.listener != null) && (response != null)) {
                UIThread(new ProtoBufferNotifier(this, pbRequest, response));
              }
            }
          }

          break;
        // No enqueue method here sets type 7. uploadPB queues the request with whatever type it
        // already carries, so only requests already tagged 7 reach this case.
        case 7:
          PbUploadRequest pbUpReq = (PbUploadRequest)request;
          if ((this.uploadService != null) && (pbUpReq != null)) {
            response = this.uploadService.upload(pbUpReq);
            synchronized (this.lock)
            {
              if ((this.listener != null) && (response != null)) {
                UIThread(new PbUploadNotifier(this, response));
              }
            }
          }
        }
      }
    }
    catch (InterruptedException e) {
      // An interrupt during the poll is logged and the method returns. Because run keeps looping
      // while running is true, an interrupt alone does not stop the thread.
      BioLog.e(e.toString());
    }
  }

  /**
   * The action runs later on the main thread, after the dispatch thread has released the lock and
   * moved on.
   */
  public void UIThread(Runnable action) {
    this.handler.post(action);
  }

  /**
   * Queues the request with its type unchanged, so it is dispatched by whatever type was set on it
   * earlier.
   */
  public void upload(UploadRequest request)
  {
    try {
      this.requestQueue.add(request);
    } catch (IllegalStateException e) {
      BioLog.i(e.toString());
    }
  }

  public void upload(JsonUploadRequest request) {
    try {
      this.requestQueue.add(request);
    } catch (IllegalStateException e) {
      BioLog.i(e.toString());
    }
  }

  /**
   * As with upload, the type already on the request decides how it is dispatched.
   */
  public void uploadPB(PbUploadRequest request) {
    try {
      this.requestQueue.add(request);
    } catch (IllegalStateException e) {
      BioLog.i(e.toString());
    }
  }

  public void uploadBehavior(UploadRequest request)
  {
    // Type 2 routes the response to onUpBehavior.
    request.setType(2);
    upload(request);
  }

  public void uploadImage(UploadRequest request)
  {
    request.setType(1);
    upload(request);
  }

  public void uploadImage(JsonUploadRequest request) {
    request.setType(4);
    upload(request);
  }

  public void updateConfig(UpdateConfigRequest request)
  {
    // Unlike the other enqueue methods, a full queue here throws IllegalStateException out to the
    // caller.
    request.setType(0);
    this.requestQueue.add(request);
  }

  public void uploadMirrorImage(UploadRequest request)
  {
    // A null request is ignored rather than queued.
    if (request != null) {
      request.setType(3);
      upload(request);
    }
  }

  /**
   * Type 5 requests are added to the queue directly rather than through upload(). A full queue is
   * logged and the request is dropped.
   */
  public void uploadJsonInfo(JsonRequest request) {
    if (request != null) {
      request.setType(5);
      try {
        this.requestQueue.add(request);
      } catch (IllegalStateException e) {
        BioLog.i(e.toString());
      }
    }
  }

  public void uploadProtoBufferInfo(ProtoBufferRequest request)
  {
    if (request != null) {
      request.setType(6);
      try {
        this.requestQueue.add(request);
      } catch (IllegalStateException e) {
        BioLog.i(e.toString());
      }
    }
  }
}
