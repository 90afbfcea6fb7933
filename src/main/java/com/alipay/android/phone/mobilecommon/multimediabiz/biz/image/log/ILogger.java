/*
 * Declares a logging contract with two families of calls: the upper-case methods take a tag or
 * module as their first argument, while the lower-case ones log under a tag held by the logger
 * instance. The setters return the logger so that level, module and tag can be configured in one
 * chained expression before logging.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.image.log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ILogger {

    /**
     * Values for setLogLevel; in MLogger, LEVEL_MODULE makes the module name replace the tag, and
     * any other value keeps the tag.
     */
    int LEVEL_MODULE = 1;
    int LEVEL_TAG = 2;

    /**
     * Source-only marker for int parameters that should hold a LEVEL_ constant; nothing checks the
     * value at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface LogLevel{
        /* empty body */
    }

    /***********************模块级别日志接口********************************/

    /**
     * 以指定tag输出日志，消息前追加[module][tag]
     */
    void D(String module, String message, Object... param);
    void E(String module, String message, Throwable cause, Object... param);
    void E(String module, String message, Object... param);
    void E(String module, Throwable cause, String message, Object... param);
    void I(String module, String message, Object... param);
    void P(String module, String message, Object... param);
    /**
     * Takes a start timestamp in place of a message, so it is logged without the message-building
     * path.
     */
    void TIME(String module, long startTime, Object... param);
    void V(String module, String message, Object... param);
    void W(String module, String message, Object... param);

    /**
     * 使用默认tag输出日志
     */
    void d(String message, Object... param);

    void e(String message, Object... param);

    void e(Throwable cause, String message, Object... param);

    void i(String message, Object... param);

    void p(String message, Object... param);

    /**
     * 日志级别描述
     */
    ILogger setLogLevel(@LogLevel int logLevel);

    /**
     * 日志模块标识
     */
    ILogger setLogModule(String module);

    /**
     * 默认日志标识
     */
    ILogger setTag(Object object);
    ILogger setTag(String tag);

    void v(String message, Object... param);

    void w(String message, Object... param);
}
