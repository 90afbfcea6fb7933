/*
 * Lets the aspect center call onReceiveBody as the proceed target of its around advice.
 */
package com.alipay.android.phone.o2o.comment.publish.businessobject;

import android.content.Context;
import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the advised onReceive body
public class TopicSelectedReceiverAjcClosure1 extends AroundClosure {
    public TopicSelectedReceiverAjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Reads the state array captured at construction and ignores the args passed to run.
        TopicSelectedReceiver.onReceiveBody((TopicSelectedReceiver) state[0], (Context) state[1], (Intent) state[2], (JoinPoint) state[3]);
        return null;
    }
}
