/*
 * Wraps one agent and one admin message as a Runnable; running it passes the message to the
 * agent's handler.
 */
package com.calnelio.tsm.agentlibrary.proxy;

import com.calnelio.tsm.agentlibrary.admin.AdminMessage;

final class AgentRequestTask implements Runnable {

    final Agent agent;
    final AdminMessage message;

    AgentRequestTask(Agent agent, AdminMessage message) {
        this.agent = agent;
        this.message = message;
    }

    public final void run() {
        agent.handler.handleMessage(this.message);
    }
}
