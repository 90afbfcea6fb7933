/*
 * Logs permission-usage IDs when ContentResolver calls touch call log, SMS, contacts or calendar
 * providers. The abstract base holds the shared advice: it reads a Uri from argument 0, matches
 * its text against four fixed prefixes and logs an ID made of the target class, getMethodName()
 * and the matched prefix. Query, Insert, Update, Delete and RegisterContentObserver inherit that
 * advice and only name their method. ApplyBatch overrides it because its first argument is an
 * authority string rather than a Uri. None of the nested classes are final.
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import android.content.ContentResolver;
import android.net.Uri;

import com.alipay.android.phone.mobilesdk.aspect.AJConstant;
import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.mobile.aspect.processor.AbsNormalAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

import org.aspectj.lang.JoinPoint;

/**
 * ContentProvider Hook器
 *
 */
public abstract class ContentResolverAJProcessor extends AbsNormalAspectJProcessor {

    @Override
    public Class getTargetClass() {
        return ContentResolver.class;
    }

    @Override
    public List<Class[]> getParameters() {
        return null;
    }

    @Override
    public void afterMethod(JoinPoint joinPoint, Object thisObject, Object target) {
    }

    @Override
    public void beforeMethod(JoinPoint joinPoint, Object thisObject) {

        try {
            if (null == joinPoint) {
                return;
            }
            Object[] args = joinPoint.getArgs();
            // A missing, null or non-Uri argument 0 fails this test, and nothing is logged.
            if (null != args && args.length > 0) {
                if (args[0] instanceof Uri) {
                    // 如果是Uri 满足一定格式也记录一下
                    Uri uri = (Uri) args[0];
                    String uriStr = uri.toString();
                    if (uriStr.startsWith("content://call_log")) {
                        AJInvokeLogger.get().logPermissionUsage(AJConstant.IDProducer.forUsePermission(getTargetClass(), getMethodName(),
                            "content://call_log"));
                    } else if (uriStr.startsWith("content://sms")) {
                        AJInvokeLogger.get()
                            .logPermissionUsage(
                                AJConstant.IDProducer.forUsePermission(getTargetClass(), getMethodName(), "content://sms"));
                    } else if (uriStr.startsWith("content://com.android.contacts")) {
                        AJInvokeLogger.get().logPermissionUsage(AJConstant.IDProducer.forUsePermission(getTargetClass(), getMethodName(),
                            "content://com.android.contacts"));
                    } else if (uriStr.startsWith("content://com.android.calendar")) {
                        AJInvokeLogger.get().logPermissionUsage(AJConstant.IDProducer.forUsePermission(getTargetClass(), getMethodName(),
                            "content://com.android.calendar"));
                    }
                }
            }
        } catch (Throwable e) {
            // Exceptions from Uri.toString or from logging are traced here, so the resolver call
            // still runs.
            LoggerFactory.getTraceLogger().error("ContentResolverAJProcessor", e);
        }
    }

    public static class Query extends ContentResolverAJProcessor {

        @Override
        public String getMethodName() {
            return "query";
        }
    }

    public static class Insert extends ContentResolverAJProcessor {

        @Override
        public String getMethodName() {
            return "insert";
        }
    }

    public static class Update extends ContentResolverAJProcessor {

        @Override
        public String getMethodName() {
            return "update";
        }
    }

    public static class Delete extends ContentResolverAJProcessor {

        @Override
        public String getMethodName() {
            return "delete";
        }
    }

    /**
     * applyBatch takes the provider authority as a String first, so this class rebuilds a content
     * Uri from it before applying the same four prefix checks as the base advice.
     */
    public static class ApplyBatch extends ContentResolverAJProcessor {
        @Override
        public void beforeMethod(JoinPoint joinPoint, Object thisObject) {

            try {
                if (null == joinPoint) {
                    return;
                }
                Object[] args = joinPoint.getArgs();
                if (null != args && args.length > 0) {
                    // A null or non-String first argument logs nothing.
                    if (args[0] instanceof String) {
                        // 拼成完整Uri后满足一定格式也记录一下
                        String requestFullUri = ContentResolver.SCHEME_CONTENT + "://" + args[0];
                        if (requestFullUri.startsWith("content://call_log")) {
                            AJInvokeLogger.get().logPermissionUsage(AJConstant.IDProducer.forUsePermission(getTargetClass(), getMethodName(),
                                "content://call_log"));
                        } else if (requestFullUri.startsWith("content://sms")) {
                            AJInvokeLogger.get().logPermissionUsage(AJConstant.IDProducer.forUsePermission(getTargetClass(), getMethodName(),
                                "content://sms"));
                        } else if (requestFullUri.startsWith("content://com.android.contacts")) {
                            AJInvokeLogger.get().logPermissionUsage(AJConstant.IDProducer.forUsePermission(getTargetClass(), getMethodName(),
                                "content://com.android.contacts"));
                        } else if (requestFullUri.startsWith("content://com.android.calendar")) {
                            AJInvokeLogger.get().logPermissionUsage(AJConstant.IDProducer.forUsePermission(getTargetClass(), getMethodName(),
                                "content://com.android.calendar"));
                        }
                    }
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("ContentResolverAJProcessor", e);
            }
        }

        @Override
        public String getMethodName() {
            return "applyBatch";
        }
    }

    /**
     * registerContentObserver passes its Uri first, so the inherited advice logs observers
     * registered on the four watched providers.
     */
    public static class RegisterContentObserver extends ContentResolverAJProcessor {

        @Override
        public String getMethodName() {
            return "registerContentObserver";
        }
    }
}
