/*
 * Runs a background worker loop that hands each queued request its resource upload. It takes
 * requests from requestQueue one at a time. Cancelled requests are finished, and requests whose
 * retries are used up are failed. The rest get uploadResource called: on success the request goes
 * to uploadedQueue, otherwise it is handed back through retry. Any exception or out-of-memory
 * error fails only that request, so the loop keeps going. The loop ends only when quit has set the
 * flag and an interrupt reaches the blocking take.
 */
package com.alipay.mobile.socialcommonsdk.api.sender;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.api.sender.request.IRequest;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 资源上传线程，从requestQueue中获取Request,调用Request的uploadResource进行处理,
 * 如果上传成功则递交到uploadedQueue。
 * 
 * 其中收到失败回调，请调用request.onFail,由request通知上层,线程将继续处理下一个请求.
 * 其中上传成功回调，请调用request.onResourceUploaded,由request通知上层,线程将继续处理下一个请求.
 * 
 */
public class ResourceUploadDispatcher extends Thread {
	
	public static ChangeQuickRedirect changeQuickRedirect;
  private final BlockingQueue<IRequest> requestQueue;
  /**
   * Requests whose upload succeeded are appended here; this class only adds to it and never takes
   * from it.
   */
  private final BlockingQueue<IRequest> uploadedQueue;
  /**
   * Volatile so that a flag written by quit on another thread is seen by the run loop when it
   * handles the interrupt.
   */
  private volatile boolean quitRequested = false;

  
  /**
   * Both queues are kept by reference, so the producer and the consumer work on the same instances
   * as this thread.
   */
  public ResourceUploadDispatcher(LinkedBlockingQueue<IRequest> requestQueue, LinkedBlockingQueue<IRequest> uploadedQueue) {
	this.requestQueue = requestQueue;
	this.uploadedQueue = uploadedQueue;
	setName("chatResourceUploadDispatcher");
  }
  
  
  /**
   * Stops the loop. The flag is set before interrupting, so the InterruptedException handler in
   * run already sees it and returns instead of waiting again.
   */
  public void quit() {
	  if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "quit()", new Class[0], Void.TYPE).isSupported) {
		quitRequested = true;
	    interrupt();
	  }
  }
  
  @Override
  public void run() {
	  if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
      
	    // Lowers this thread's scheduling priority to Android's background level.
	    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
	    IRequest request = null;
	    
	    while (true) {
	      SocialLogger.info("cm", "ResourceUploadDispatcher running");
	      try {
	        // Blocks until a request is available; an interrupt here is the only exit path.
	        request = requestQueue.take();
	      } catch (InterruptedException e) {
	        // An interrupt without a quit request is ignored and the thread goes back to waiting.
	        if (quitRequested) {
	          return;
	        }
	        continue;
	      }
	      SocialLogger.info("cm", "ResourceUploadDispatcher got request "+request.getRequestId());
	      try {
	        // A cancelled request is finished rather than failed, which releases it from the
	        // sender without an error report.
	        if (request.isCanceled()) {
	        	SocialLogger.info("cm", "ResourceUploadDispatcher request canceled "+request.getRequestId());
	        	request.onFinish();
	        	continue;
	        }
	        
	        // Once the try count has passed the maximum, the request is failed with no reason; for
	        // a feed request this reports the FAIL state and then finishes it.
	        if (!request.canRetry()) {
	        	SocialLogger.info("cm", "NetworkDispatcher request out of retry count "+request.getRequestId());
	        	request.onFail(null);
	        	continue;
	        }
	        
	        // On false, retry raises the request's try count and hands it back to the sender, so
	        // the canRetry check above eventually stops the cycle.
	        boolean uploadResult = request.uploadResource();
	        if(uploadResult) {
	        	uploadedQueue.add(request);
	        }else{
	        	SocialLogger.info("cm", "ResourceUploadDispatcher retry "+request.getRequestId());
	        	request.retry();
	        }
	      }catch (Exception e) {
	    	  SocialLogger.error("cm", "资源上传 Exception：");
	    	  SocialLogger.error("cm", e);
	    	  request.onFail(null);
	      }catch (OutOfMemoryError e) {
	    	  SocialLogger.error("cm", "资源上传 内存溢出：");
	    	  SocialLogger.error("cm", e);
	    	  request.onFail(null);
	      }
	    }
	  }
  }
}
