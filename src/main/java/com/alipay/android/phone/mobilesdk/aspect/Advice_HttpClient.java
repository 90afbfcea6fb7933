/*
 * Meters and limits HTTP traffic sent through Apache HttpClient requests. Before a call, it labels
 * the request by URI plus any operationType header. If the monitor context refuses more traffic
 * for that label, it aborts the call with an InterruptedIOException. After a call that produced a
 * result, it rebuilds the label, reads the Host header and the request and response body lengths,
 * and notes them to ClientMonitor. Both hooks look for the request among the first two arguments
 * and defer to the base advice when none is found.
 */
package com.alipay.android.phone.mobilesdk.aspect;

import com.alipay.mobile.aspect.AspectPointcutAdvice;
import com.alipay.mobile.aspect.AspectPointcutEffect;
import com.alipay.mobile.aspect.AspectPointcutEntity;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.DataflowID;
import com.alipay.mobile.monitor.api.ClientMonitor;
import com.alipay.mobile.monitor.api.MonitorFactory;

import java.io.InterruptedIOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;

@SuppressWarnings("unused")
public class Advice_HttpClient extends AspectPointcutAdvice {
  @Override
  public AspectPointcutEffect onAspectBefore_IOException(AspectPointcutEntity entity) {
    HttpRequest request = findHttpRequest(entity.params);
    if (null == request) {
      LoggerFactory.getTraceLogger().error("AspectPointcut", "unkown request class, before: " + entity.toLongString());
      return super.onAspectBefore_IOException(entity);
    }
    // The label stays "n/a" without a request line. For example, URI "/api" with an operationType
    // header of "op.query" gives "/api#op.query".
    String operationType = "n/a";
    if (null != request.getRequestLine()) {
      operationType = request.getRequestLine().getUri();
      Header header = request.getFirstHeader("operationType");
      if (null != header && null != header.getValue()) {
        operationType += "#" + header.getValue();
      }
    }
    LoggerFactory.getTraceLogger().info("AspectPointcut", operationType + ", " + entity.getSignatureSource());
    if (!MonitorFactory.getMonitorContext().isTraficConsumeAccept(DataflowID.ASPECT_V3, operationType)) {
      // The hook's signature declares no checked exception, so sneakyThrow raises the
      // InterruptedIOException unchecked. The leading throw is never reached, since sneakyThrow
      // always throws.
      throw Advice_HttpClient.<RuntimeException>sneakyThrow(new InterruptedIOException("trafic beyond limit"));
    }
    return super.onAspectBefore_IOException(entity);
  }

  @Override
  public Object onAspectAfter(AspectPointcutEntity entity) {
    // With no result there is no response to measure, so nothing is noted.
    if (null == entity.result) {
      return super.onAspectAfter(entity);
    }
    HttpRequest request = findHttpRequest(entity.params);
    if (null == request) {
      LoggerFactory.getTraceLogger().error("AspectPointcut", "unkown request class, after: " + entity.toLongString());
      return super.onAspectAfter(entity);
    }
    String operationType = "n/a";
    if (null != request.getRequestLine()) {
      operationType = request.getRequestLine().getUri();
      Header header = request.getFirstHeader("operationType");
      if (null != header && null != header.getValue()) {
        operationType += "#" + header.getValue();
      }
    }

    String hostHeader = null;
    Header header = request.getFirstHeader("Host");
    if (null != header) {
      hostHeader = header.getValue();
    }

    // -1 marks an unknown size: for non-POST requests and for a POST with no entity.
    // getContentLength also returns a negative number when the length is unknown.
    long inputSize = -1;
    if (request instanceof HttpPost) {
      HttpPost post = (HttpPost) request;
      HttpEntity entity1 = post.getEntity();
      inputSize = (null == entity1 ? -1 : entity1.getContentLength());
    }
    // Traffic is noted only when the result is an HttpResponse; any other result passes through
    // with no record.
    if (entity.result instanceof HttpResponse) {
      HttpEntity entity1 = ((HttpResponse) entity.result).getEntity();
      long outputSize = (null == entity1 ? -1 : entity1.getContentLength());
      ClientMonitor.getInstance().noteTraficConsume(hostHeader, operationType, inputSize, outputSize, DataflowID.ASPECT_V3, entity.getSource());
    }
    return super.onAspectAfter(entity);
  }

  /**
   * Checks only positions 0 and 1, which covers execute overloads that take the request first or
   * take a host followed by the request. Any other layout returns null.
   */
  private static HttpRequest findHttpRequest(Object[] objects) {
    HttpRequest request = null;
    if (null == objects) {
      request = null;
    } else if (objects.length > 0 && objects[0] instanceof HttpRequest) {
      request = (HttpRequest) objects[0];
    } else if (objects.length > 1 && objects[1] instanceof HttpRequest) {
      request = (HttpRequest) objects[1];
    } else {
      request = null;
    }
    return request;
  }

  // rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
