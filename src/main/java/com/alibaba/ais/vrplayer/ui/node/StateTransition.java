package com.alibaba.ais.vrplayer.ui.node;

/** A StateNode's move from one state to another on an event; it runs for DURATION_MS. */
public class StateTransition {
    public static final long DURATION_MS = 200;

    public final StateNode.State fromState;
    public final StateNode.State toState;
    public final String event;

    StateTransition(StateNode.State fromState, StateNode.State toState, String event) {
        this.fromState = fromState;
        this.toState = toState;
        this.event = event;
    }
}
