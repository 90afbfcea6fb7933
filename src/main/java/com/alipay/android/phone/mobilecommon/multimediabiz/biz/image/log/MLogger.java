/*
 * Implements ILogger by delegating to the static Logger utility. Each tagged call first resolves
 * the output tag from the given tag, the module and the level. It then builds a message prefixed
 * with the module and tag, and hands both over with the format parameters. The lower-case methods
 * route through the upper-case ones using the instance tag. Instances come only from the getLogger
 * factories, and each holds its own unsynchronized tag, module and level, changed by chained
 * setters.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.image.log;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.http.util.TextUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.AppUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.Logger;

public class MLogger implements ILogger {

    /**
     * Default keeps the caller's tag as the output tag; LEVEL_MODULE switches to the module.
     */
    private int logLevel = LEVEL_TAG;
    private String tag;
    private String module;

    private MLogger(){
        /* empty body */
    }

    /**
     * When both tag and module are empty, it throws if AppUtils.isDebug reports true, and
     * otherwise falls back to "MultiMedia". Under LEVEL_MODULE the module then replaces whatever
     * tag was chosen. For example, tag "Decoder" with module "image" gives "image" under
     * LEVEL_MODULE and "Decoder" under LEVEL_TAG.
     */
    private String resolveTag(String tag) {
        if (TextUtils.isEmpty(tag) && TextUtils.isEmpty(this.module)) {
            if (AppUtils.isDebug(AppUtils.getApplicationContext())) {
                throw new NullPointerException("为更好地查看log,请输入tag");
            }
            tag = "MultiMedia";
        }
        switch (logLevel) {
            case LEVEL_MODULE:
                tag = this.module;
                break;
            case LEVEL_TAG:
            default:
                break;
        }
        return tag;
    }

    /**
     * Empty parts are skipped and no separator follows them. For example, module "image", tag
     * "Decoder" and message "start" give "[image][Decoder]start". The tag here is the caller's raw
     * tag, not the resolved one, so the "MultiMedia" fallback never appears in the prefix.
     */
    private String buildMessage(String tag, String message) {
        StringBuilder messageBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(this.module)) {
            messageBuilder.append("[").append(this.module).append("]");
        }
        if (!TextUtils.isEmpty(tag)) {
            messageBuilder.append("[").append(tag).append("]");
        }
        messageBuilder.append(message);

        return messageBuilder.toString();
    }

    /*************************************************************/
    /*****************    public method    ***********************/
    /*************************************************************/

    public static ILogger getLogger() {
        // With neither tag nor module set, the first lower-case call reaches resolveTag with two
        // empty values and throws in debug mode, unless setTag or setLogModule is called first.
        ILogger logger = new MLogger();
        return logger;
    }

    public static ILogger getLogger(String tag) {
        ILogger logger = new MLogger();
        logger.setTag(tag);
        return logger;
    }

    public static  ILogger getLogger(String tag, String module) {
        ILogger logger = new MLogger();
        logger.setTag(tag);
        logger.setLogModule(module);
        return logger;
    }

    /*************************************************************/
    /*****************    ILogger implements    ******************/
    /*************************************************************/

    @Override
    public void D(String tag, String message, Object... param) {
        // The first argument serves both as the tag to resolve and as the second bracket in the
        // message, while the instance module supplies the first bracket.
        Logger.D(resolveTag(tag), buildMessage(tag, message), param);
    }

    @Override
    public void E(String tag, String message, Throwable cause, Object... param) {
        Logger.E(resolveTag(tag), buildMessage(tag, message), cause, param);
    }

    @Override
    public void E(String tag, String message, Object... param) {
        Logger.E(resolveTag(tag), buildMessage(tag, message), param);
    }

    @Override
    public void E(String tag, Throwable cause, String message, Object... param) {
        // Keeps the cause-before-message argument order that matches this overload's signature.
        Logger.E(resolveTag(tag), cause, buildMessage(tag, message), param);
    }

    @Override
    public void I(String tag, String message, Object... param) {
        Logger.I(resolveTag(tag), buildMessage(tag, message), param);
    }

    @Override
    public void P(String tag, String message, Object... param) {
        Logger.P(resolveTag(tag), buildMessage(tag, message), param);
    }

    @Override
    public void TIME(String module, long startTime, Object... param) {
        // Passes the module straight through, skipping tag resolution, the empty-tag check and the
        // bracket prefix.
        Logger.TIME(module, startTime, param);
    }

    @Override
    public void V(String tag, String message, Object... param) {
        Logger.V(resolveTag(tag), buildMessage(tag, message), param);
    }

    @Override
    public void W(String tag, String message, Object... param) {
        Logger.W(resolveTag(tag), buildMessage(tag, message), param);
    }

    @Override
    public void d(String message, Object... param) {
        // Forwards the instance tag, which is null until a setter or factory sets it.
        D(this.tag, message, param);
    }

    @Override
    public void e(String message, Object... param) {
        E(this.tag, message, param);
    }

    @Override
    public void e(Throwable cause, String message, Object... param) {
        E(this.tag, cause, message, param);
    }

    @Override
    public void i(String message, Object... param) {
        I(this.tag, message, param);
    }

    @Override
    public void p(String message, Object... param) {
        P(this.tag, message, param);
    }

    @Override
    public ILogger setLogLevel(@LogLevel int logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    @Override
    public ILogger setLogModule(String module) {
        this.module = module;
        return this;
    }

    @Override
    public ILogger setTag(Object object) {
        // Uses the runtime simple class name, so a null argument throws. An anonymous class yields
        // an empty name, which resolveTag then treats as no tag.
        this.tag = object.getClass().getSimpleName();
        return this;
    }

    @Override
    public ILogger setTag(String tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public void v(String message, Object... param) {
        V(this.tag, message, param);
    }

    @Override
    public void w(String message, Object... param) {
        W(this.tag, message, param);
    }
}
