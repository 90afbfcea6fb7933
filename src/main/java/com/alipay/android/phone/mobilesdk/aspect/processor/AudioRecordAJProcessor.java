/*
 * Logs a permission-usage ID just before AudioRecord.startRecording runs. The base class fixes the
 * target to AudioRecord, returns no parameter list and does nothing after the call. The nested
 * StartRecording class names the method and holds the advice.
 */
package com.alipay.android.phone.mobilesdk.aspect.processor;

import android.media.AudioRecord;

import com.alipay.android.phone.mobilesdk.aspect.AJConstant;
import com.alipay.android.phone.mobilesdk.aspect.log.AJInvokeLogger;
import com.alipay.mobile.aspect.processor.AbsNormalAspectJProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

import org.aspectj.lang.JoinPoint;

/**
 * 录音hook器
 *
 */
public abstract class AudioRecordAJProcessor extends AbsNormalAspectJProcessor {
    @Override
    public Class getTargetClass() {
        return AudioRecord.class;
    }

    @Override
    public List<Class[]> getParameters() {
        return null;
    }

    @Override
    public void afterMethod(JoinPoint joinPoint, Object thisObject, Object target) {
    }

    public static final class StartRecording extends AudioRecordAJProcessor {
        @Override
        public final String getMethodName() {
            return "startRecording";
        }

        @Override
        public final void beforeMethod(JoinPoint joinPoint, Object thisObject) {
            try {
                // The ID comes from (AudioRecord.class, "startRecording") alone, without looking
                // at arguments. Failures are caught and traced, so they do not reach the recording
                // call.
                AJInvokeLogger.get().logPermissionUsage(AJConstant.IDProducer.forUsePermission(getTargetClass(), getMethodName()));
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("AudioRecordAJProcessor", e);
            }
        }
    }
}
