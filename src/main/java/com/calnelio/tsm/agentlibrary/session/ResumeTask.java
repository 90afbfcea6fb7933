/*
 * Timer task that stops a session later by setting its finished flag, which ends processScript's
 * loop, and then disconnecting the shared ConnectionManager.
 */
package com.calnelio.tsm.agentlibrary.session;

import com.calnelio.tsm.agentlibrary.connection.ConnectionManager;

import java.util.TimerTask;

final class ResumeTask extends TimerTask {

    final OtaSession session;
    final long delay;

    ResumeTask(OtaSession session, long delay) {
        this.session = session;
        this.delay = delay;
    }

    @Override
    public final void run() {
        session.finished = true;
        ConnectionManager.getInstance().disconnect();
    }
}
