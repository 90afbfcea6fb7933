/*
 * Reads declared fields and calls declared methods by reflection, taking the target class either
 * as a Class object or as any object whose string form is a class name. Every failure is caught,
 * written to the trace log, reported through a second logging channel, and turned into a null
 * return.
 */
package com.alipay.mobile.quinox.splash.loginguide.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ReflectUtil {
    public static final String TAG = "loginGuide";

    private static String getExceptionStringMap(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stringWriter));
        return stringWriter.getBuffer().toString();
    }

    public static Object getField(Object obj, String name, Object receiver) {
        try {
            Field field;
            Class<?> clazz = obj instanceof Class ? (Class<?>) obj : Class.forName(String.valueOf(obj));
            // Finds only fields declared on this exact class, not inherited ones; pass a null
            // receiver for a static field.
            field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(receiver);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, "getField e:", t);
            Behavor behavor = new Behavor();
            behavor.setUserCaseID("UC-LOGINGUIDE_REFLECTION");
            behavor.setSeedID("loginGuideErr");
            behavor.setBehaviourPro("AliLogin");
            behavor.setLoggerLevel(1);
            behavor.setParam1(t.toString());
            LoggerFactory.getBehavorLogger().event("event", behavor);
            // A null here looks the same as a field whose value really is null.
            return null;
        }
    }

    public static Object invokeMethod(Object obj, String methodName, Object receiver, Class<?>[] parameterTypes, Object[] args) {
        Method method;
        try {
            Class<?> clazz = obj instanceof Class ? (Class<?>) obj : Class.forName(String.valueOf(obj));
            method = clazz.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            // Exceptions thrown inside the invoked method also land in the catch below, so callers
            // get null for those too.
            return method.invoke(receiver, args);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, "invokeMethod e:", t);
            Map<String, String> monitorMap = new HashMap<String, String>();
            // The whole stack trace, causes included, goes into the report as one string.
            monitorMap.put("error", getExceptionStringMap(t));
            LoggerFactory.getMonitorLogger().mtBizReport("MTBIZ_LOGIN", "LOGIN_GUIDE",
                    "reflect_error", monitorMap);
            return null;
        }
    }
}
