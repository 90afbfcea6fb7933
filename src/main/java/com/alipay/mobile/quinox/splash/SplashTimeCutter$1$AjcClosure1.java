package com.alipay.mobile.quinox.splash;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Closure given to the aspect center for the mark file's delete in SplashTimeCutter$1.run. Its
 * state is {runnable, file, join point}, in that order.
 */
public class SplashTimeCutter$1$AjcClosure1 extends AroundClosure {

    public SplashTimeCutter$1$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return Conversions.booleanObject(SplashTimeCutter$1.delete_aroundBody0((SplashTimeCutter$1) state[0],
                (File) state[1], (JoinPoint) state[2]));
    }
}
