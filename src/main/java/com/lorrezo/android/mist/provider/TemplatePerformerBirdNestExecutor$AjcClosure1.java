/*
 * Holds the executor, a file and its join point so the aspect center can run the wrapped deletion:
 * run ignores its args, passes the stored three to delete_aroundBody0 and boxes the boolean it
 * returns.
 */
package com.lorrezo.android.mist.provider;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

@SuppressWarnings("ALL")
public class TemplatePerformerBirdNestExecutor$AjcClosure1 extends AroundClosure {
    public TemplatePerformerBirdNestExecutor$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        return Conversions.booleanObject(TemplatePerformerBirdNestExecutor.delete_aroundBody0((TemplatePerformerBirdNestExecutor) state[0], (File) state[1], (JoinPoint) state[2]));
    }
}
