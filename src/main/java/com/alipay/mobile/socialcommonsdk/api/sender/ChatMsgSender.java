/*
 * Singleton that queues chat message requests, hands them to sender threads and retries them. add
 * records a request in pendingRequests and puts it on directSendQueue or sendQueue. start runs
 * once from getInstance; it creates one ResourceUploadDispatcher holding both queues and
 * NetworkDispatcher threads that take from directSendQueue only. A request needing another attempt
 * comes back through retry, and a main-thread Handler message re-adds it through add five seconds
 * later. Cancelling only marks pending requests, finish drops them from pendingRequests, and stop
 * quits the threads and clears the Handler's messages.
 */
package com.alipay.mobile.socialcommonsdk.api.sender;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.api.sender.request.IRequest;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

public class ChatMsgSender {
    /**
     * Static hook checked by PatchProxy.proxy in each method; a supported result replaces the
     * method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Requests added and not yet finished; this is the set cancelAll walks. As a HashSet it keeps
     * one entry when the same request is re-added on retry.
     */
    private final Set<IRequest> pendingRequests = new HashSet<IRequest>();
    private static ChatMsgSender instance;
    /**
     * Requests waiting for the next retry pass, guarded by its own lock, separate from
     * pendingRequests.
     */
    private final Set<IRequest> retryRequests = new HashSet<IRequest>();
    private final LinkedBlockingQueue<IRequest> directSendQueue = new LinkedBlockingQueue<IRequest>();
    /**
     * Handed only to the ResourceUploadDispatcher; NetworkDispatcher threads read directSendQueue
     * instead.
     */
    private final LinkedBlockingQueue<IRequest> sendQueue = new LinkedBlockingQueue<IRequest>();
    //实时发送线程数
    private final int dispatcherCount = 1;
    private NetworkDispatcher[] networkDispatchers;
    private ResourceUploadDispatcher resourceUploadDispatcher;

    /**
     * Bound to the main looper, so every retry pass runs on the main thread; message 1 is the only
     * case handled, scheduled by start and retry and cleared by stop.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {

        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false,
                    "handleMessage(android.os.Message)", new Class[]{Message.class},
                    Void.TYPE).isSupported) {
                return;
            }
            switch (msg.what) {
                case 1:

                    handleRetryRequest();
                    break;
            }
        };

    };

    /**
     * Drains retryRequests in one pass under its lock: canceled requests get onFinish and are
     * dropped, and the rest are removed and sent back through add.
     */
    private void handleRetryRequest() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "handleRetryRequest()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        synchronized (retryRequests) {
            SocialLogger.info("cm", "ChatMsgSender handleRetryRequest");
            if (!retryRequests.isEmpty()) {
                SocialLogger.info("cm", "ChatMsgSender handleRetryRequest 有数据，开始处理");
                Iterator<IRequest> iterator = retryRequests.iterator();
                while (iterator.hasNext()) {
                    IRequest iRequest = iterator.next();
                    if (iRequest.isCanceled()) {
                        iterator.remove();
                        iRequest.onFinish();
                    } else {
                        // add sets this sender on the request again, puts it back in
                        // pendingRequests and queues it by its isDirectSend flag.
                        add(iRequest);
                        iterator.remove();
                    }
                }
                if (!retryRequests.isEmpty()) {//剩下的还需要重试的request，5秒后再重试
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 5000);
                }
            }
        }

    }

    /**
     * Instances come only from getInstance; the array holds dispatcherCount slots, which is one.
     */
    private ChatMsgSender() {
        networkDispatchers = new NetworkDispatcher[dispatcherCount];
    }

    /**
     * The class lock makes concurrent first calls create and start a single instance.
     */
    public synchronized static ChatMsgSender getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect,
                true, "getInstance()", new Class[0], ChatMsgSender.class);
        if (proxyResult.isSupported) {
            return (ChatMsgSender) proxyResult.result;
        }
        if (instance == null) {
            instance = new ChatMsgSender();
            instance.start();
        }
        return instance;
    }

    public void add(IRequest request) {
        if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false,
                "add(com.alipay.mobile.socialcommonsdk.api.sender.request.IRequest)",
                new Class[]{IRequest.class}, Void.TYPE).isSupported) {
            return;
        }
        SocialLogger.info("cm", "ChatMsgSender 添加发送消息:" + request.getRequestId());
        // The request gets its reference to this sender before it can reach any dispatcher.
        request.setMsgSender(this);
        synchronized (pendingRequests) {
            pendingRequests.add(request);
        }
        // Direct requests go to the queue the NetworkDispatcher threads take from; the rest go
        // only to sendQueue.
        if (request.isDirectSend()) {
            directSendQueue.add(request);
        } else {
            sendQueue.add(request);
        }

    }

    public static interface RequestFilter {
        public boolean apply(IRequest request);
    }



    /** 按requestId取消发送 */
    public void cancel(final String requestId) {
        if (PatchProxy.proxy(new Object[]{requestId}, this, changeQuickRedirect, false,
                "cancel(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty id cancels nothing and returns quietly.
        if (TextUtils.isEmpty(requestId)) {
            return;
        }

        cancelAll(new RequestFilter() {

            @Override
            public boolean apply(IRequest request) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request}, this,
                        changeQuickRedirect, false,
                        "apply(com.alipay.mobile.socialcommonsdk.api.sender.request.IRequest)",
                        new Class[]{IRequest.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
                return requestId.equals(request.getRequestId());
            }
        });

    }

    /**
     * 取消对应的发送
     *
     * @param tag 请求上设置的tag
     */
    public void cancelAll(final Object tag) {
        if (PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false,
                "cancelAll(java.lang.Object)", new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike cancel, a null tag is rejected with an exception rather than ignored.
        if (tag == null) {
            throw new IllegalArgumentException("Cannot cancelAll with a null tag");
        }
        cancelAll(new RequestFilter() {

            @Override
            public boolean apply(IRequest request) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request}, this,
                        changeQuickRedirect, false,
                        "apply(com.alipay.mobile.socialcommonsdk.api.sender.request.IRequest)",
                        new Class[]{IRequest.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
                // Tags match by identity: a tag equal in value but a different object cancels
                // nothing.
                return request.getTag() == tag;

            }
        });

    }


    /** 按照filter取消发送 */
    public void cancelAll(RequestFilter filter) {
        if (PatchProxy.proxy(new Object[]{filter}, this, changeQuickRedirect, false,
                "cancelAll(com.alipay.mobile.socialcommonsdk.api.sender.ChatMsgSender$RequestFilter)",
                new Class[]{RequestFilter.class}, Void.TYPE).isSupported) {
            return;
        }
        synchronized (pendingRequests) {
            for (final IRequest request : pendingRequests) {

                if (filter.apply(request)) {
                    // Only marks the request; it stays in pendingRequests until finish is called,
                    // and a dispatcher or retry pass that meets it calls onFinish instead of
                    // sending.
                    request.cancel();
                }
            }
        }
    }

    /**
     * 某个请求结束
     */
    public void finish(IRequest request) {
        if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false,
                "finish(com.alipay.mobile.socialcommonsdk.api.sender.request.IRequest)",
                new Class[]{IRequest.class}, Void.TYPE).isSupported) {
            return;
        }
        synchronized (pendingRequests) {
            SocialLogger.info("cm", "ChatMsgSender finish request " + request.getRequestId());
            // Removing a request that is not there does nothing, so repeated finish calls are
            // harmless.
            pendingRequests.remove(request);
        }
    }

    /**
     * 加入重试队列
     */
    public void retry(IRequest request) {
        if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false,
                "retry(com.alipay.mobile.socialcommonsdk.api.sender.request.IRequest)",
                new Class[]{IRequest.class}, Void.TYPE).isSupported) {
            return;
        }
        synchronized (retryRequests) {
            SocialLogger.info("cm", "ChatMsgSender 添加进重试队列 " + request.getRequestId());
            // Only a retry into an empty set reschedules the pass five seconds out; later ones
            // join it. Example: retries at 0 s and 2 s are both re-added at 5 s.
            if (retryRequests.isEmpty()) {//如果重试队列里面为空。就加入一个重试处理事件
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 5000);
            }
            retryRequests.add(request);

        }
    }

    /**
     * start处理队列的线程
     */
    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "start()",
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        stop();// Make sure any currently running dispatchers are stopped.
        SocialLogger.info("cm", "ChatMsgSender start");
        // Both queues are fields, so requests still waiting in them carry over when stop and start
        // replace the dispatchers.
        resourceUploadDispatcher = new ResourceUploadDispatcher(sendQueue,directSendQueue);
        resourceUploadDispatcher.start();
        // Create network dispatchers (and corresponding threads) up to the pool
        // size.
        for (int i = 0; i < networkDispatchers.length; i++) {
            NetworkDispatcher networkDispatcher = new NetworkDispatcher(directSendQueue);
            networkDispatchers[i] = networkDispatcher;
            networkDispatcher.start();
        }
        //5秒后去处理重试队列
        handler.sendEmptyMessageDelayed(1, 5000);
    }

    /**
     * 结束处理线程
     */
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "stop()",
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SocialLogger.info("cm", "ChatMsgSender stop ");
        // quit only asks each thread to end; stop does not wait for them, and queued requests stay
        // where they are.
        for (int i = 0; i < networkDispatchers.length; i++) {
            if (networkDispatchers[i] != null) {
                networkDispatchers[i].quit();
            }
        }
        if (resourceUploadDispatcher != null) {
            resourceUploadDispatcher.quit();
        }
        //停止消息自循环
        handler.removeCallbacksAndMessages(null);
    }

}
