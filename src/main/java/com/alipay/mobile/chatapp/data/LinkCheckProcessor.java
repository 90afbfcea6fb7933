/*
 * Finds the first URL in chat text and asks Link2CardService for its card info on a private
 * background thread. The constructor starts handlerThread and binds handler to its Looper.
 * checkRunnable reads the text and its source under its own lock, so writers should set them under
 * that lock before posting it to handler. Query results reach the callback given to the
 * constructor. quitThread queues a quit behind any checks already posted.
 */
package com.alipay.mobile.chatapp.data;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.clickspan.SpanUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.service.Link2CardService;

import java.util.regex.Matcher;

public class LinkCheckProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Started in the constructor. Link checks run on its Looper, off the caller's thread.
     * QuitCheckThreadRunnable quits it.
     */
    public HandlerThread handlerThread = new HandlerThread("handler_thread");
    public Handler handler;
    public CheckRunnable checkRunnable;
    private Link2CardService linkService;
    private Link2CardService.Link2CardQueryCallBack queryCallback;

    /** Quits the check thread once the checks already posted have run. */
    public void quitThread() {
        // Posting the quit instead of calling it directly lets checks already queued run first.
        // After the thread quits, later posts to handler are not run.
        handler.post(new QuitCheckThreadRunnable(this));
    }

    public LinkCheckProcessor(Link2CardService.Link2CardQueryCallBack callback) {
        // The thread must run before getLooper(), which gives null for a thread not yet started.
        this.handlerThread.start();
        this.handler = new Handler(this.handlerThread.getLooper());
        this.checkRunnable = new CheckRunnable();
        this.linkService = (Link2CardService) AlipayApplication.getInstance().getMicroApplicationContext().
                findServiceByInterface(Link2CardService.class.getName());
        this.queryCallback = callback;
    }

    private String getFirstLink(String str) {
        String str2 = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, "getFirstLink(java.lang.String)", new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Text over 2000 characters yields null without any regex work.
        if (str.length() > 2000) {
            return null;
        }
        // Mail addresses are removed first, so text inside an address cannot be matched as a URL
        // below.
        String replaceAll = str.replaceAll(SpanUtil.MAIL_ADDRESS_PATTERN.pattern(), "");
        Matcher matcher = SpanUtil.URL_PATTERN.matcher(replaceAll);
        // Only the first match counts; with no match the method returns null.
        if (matcher.find()) {
            str2 = matcher.group();
        }
        return str2;
    }

    public class CheckRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Text to scan; the empty default finds no link, so no query is sent.
         */
        public String link = "";

        public String linkSource = "";

        private CheckRunnable() {
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                return;
            }
            String linkContent;
            String linkSource;
            // Both fields are copied under one lock so they form a matching pair even if rewritten
            // during the check.
            synchronized (this) {
                linkContent = this.link;
                linkSource = this.linkSource;
            }
            String firstLink = getFirstLink(linkContent);
            // No query is made when the text has no URL or exceeds the length limit.
            if (TextUtils.isEmpty(firstLink)) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("queryLink", firstLink);
            bundle.putString("linkSource", linkSource);
            // The service's reply goes to the callback given to the constructor.
            LinkCheckProcessor.this.linkService.queryLinkInfo(bundle, LinkCheckProcessor.this.queryCallback);
        }
    }
}
