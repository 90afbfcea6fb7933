package com.alipay.mobile.splash;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

import java.io.File;

/**
 * Closure given to the aspect center for a welcome image's File.delete call
 * (WelcomeBroadcastReceiver.deleteWelcomeFileBody). Its state is
 * {receiver, file, join point}; the result is delete's, boxed.
 */
class DeleteWelcomeFileClosure extends AroundClosure {

    DeleteWelcomeFileClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return Conversions.booleanObject(WelcomeBroadcastReceiver.deleteWelcomeFileBody((WelcomeBroadcastReceiver) state[0],
                (File) state[1], (JoinPoint) state[2]));
    }
}
