/*
 * Adds the steps carried in message.arg1 on the given looper. It grows the agent's offset,
 * persists the new total, raises the last event's value, stamps it with the current elapsed time
 * and re-sends it to the delegate.
 */
package com.alipay.mobile.healthcommon.stepcounter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

final class StepMessageHandler extends Handler {
    final SensorManagerAgent agent;

    StepMessageHandler(SensorManagerAgent agent, Looper looper) {
        super(looper);
        this.agent = agent;
    }

    @Override
    public final void handleMessage(Message message) {
        agent.stepOffset += message.arg1;
        MultiProcessSpUtils.putInt(agent.context, agent.totalStepKey, (int) agent.stepOffset);
        agent.lastEvent.values[0] += message.arg1;
        agent.lastEvent.timestamp = SystemClock.elapsedRealtimeNanos();
        agent.delegate.onSensorChanged(agent.lastEvent);
    }
}
