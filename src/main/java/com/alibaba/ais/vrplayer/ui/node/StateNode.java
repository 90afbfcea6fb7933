package com.alibaba.ais.vrplayer.ui.node;

import android.content.Context;
import android.os.SystemClock;

import com.alibaba.ais.vrplayer.ui.FocusEvent;
import com.alibaba.ais.vrplayer.ui.Transformation;
import com.alibaba.ais.vrplayer.ui.geometry.Geometry;
import com.alibaba.ais.vrplayer.ui.math.Matrix4;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A node with states and transitions between them on named events. While a transition runs
 * there is no current state (getCurrentState() is null) and getCurrentTransition() gives it.
 * Gaining the sight's focus sends "focus_enter", losing it "focus_leave".
 */
public abstract class StateNode extends UINode {
    private final List<StateTransition> transitions = new CopyOnWriteArrayList<StateTransition>();
    private State currentState;
    private volatile StateTransition currentTransition;
    private long transitionStart;

    public static class State {
        public final String name;

        protected State(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public StateNode(Context context, Geometry geometry, Transformation transformation) {
        super(context, geometry, transformation);
    }

    /** The state a node starts in. */
    protected abstract State getDefaultState();

    public final State getCurrentState() {
        if (currentTransition != null) {
            return null;
        }
        if (currentState == null) {
            currentState = getDefaultState();
        }
        return currentState;
    }

    public final StateTransition getCurrentTransition() {
        return currentTransition;
    }

    public final TransitionBuilder getTransitionBuilder() {
        return new TransitionBuilder();
    }

    /**
     * Starts the transition that leaves the current state on this event; returns false when there
     * is none (or a transition is running).
     */
    public final boolean sendEvent(String event) {
        State state = getCurrentState();
        if (state == null) {
            return false;
        }
        for (StateTransition transition : transitions) {
            if (transition.fromState == state && transition.event.equals(event)) {
                transitionStart = SystemClock.uptimeMillis();
                currentTransition = transition;
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFocusEvent(FocusEvent e) {
        if (e.type == FocusEvent.FOCUS_GAINED) {
            return sendEvent("focus_enter");
        }
        if (e.type == FocusEvent.FOCUS_LOST) {
            return sendEvent("focus_leave");
        }
        return false;
    }

    @Override
    protected void onUpdate(Matrix4 viewMatrix, Matrix4 projectionMatrix, Matrix4 localMatrix, Matrix4 parentWorld,
                            Matrix4 matrix, long time) {
        StateTransition transition = currentTransition;
        if (transition != null && SystemClock.uptimeMillis() - transitionStart >= StateTransition.DURATION_MS) {
            currentState = transition.toState;
            currentTransition = null;
        }
        super.onUpdate(viewMatrix, projectionMatrix, localMatrix, parentWorld, matrix, time);
    }

    /** Adds a transition: from(state).to(state).event(name).add(). */
    public final class TransitionBuilder {
        private State from;
        private State to;
        private String event;

        public TransitionBuilder from(State from) {
            this.from = from;
            return this;
        }

        public TransitionBuilder to(State to) {
            this.to = to;
            return this;
        }

        public TransitionBuilder event(String event) {
            this.event = event;
            return this;
        }

        public void add() {
            transitions.add(new StateTransition(from, to, event));
        }
    }
}
