/*
 * Holds a table of allowed moves between integer states, filled in the constructor, plus the
 * current state, which starts at 1000. Each key maps to the list of states it may move to, and no
 * state lists itself.
 */
package com.alipay.mobile.beehive.live.view;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 状态流转
 */
public class LiveStateUtils {


    // 状态 -> 可流转到的状态列表
    Map<Integer, List<Integer>> stateTransitions = new HashMap<>();

    /**
     * volatile so a state written on one thread is seen by others; it starts at 1000, which is a
     * key in stateTransitions.
     */
    volatile int currentState = 1000;

    public LiveStateUtils(){
        List<Integer> IDLE_TRANSITIONS = new ArrayList<>();

        // 1000 may move to 1001, 1006, -1 or 1005.
        IDLE_TRANSITIONS.add(1001);
        IDLE_TRANSITIONS.add(1006);
        IDLE_TRANSITIONS.add(-1);
        IDLE_TRANSITIONS.add(1005);

        stateTransitions.put(1000, IDLE_TRANSITIONS);

        List<Integer> STATE_START_REQ_TRANSITIONS = new ArrayList<>();

        STATE_START_REQ_TRANSITIONS.add(1002);
        STATE_START_REQ_TRANSITIONS.add(1006);
        STATE_START_REQ_TRANSITIONS.add(-1);
        STATE_START_REQ_TRANSITIONS.add(1005);

        stateTransitions.put(1001, STATE_START_REQ_TRANSITIONS);

        List<Integer> STATE_START_REQ_APPROVE_TRANSITIONS = new ArrayList<>();

        // 1002 is the only state that lists both 1003 and 1004, and those two may also move to
        // each other.
        STATE_START_REQ_APPROVE_TRANSITIONS.add(1003);
        STATE_START_REQ_APPROVE_TRANSITIONS.add(1004);
        STATE_START_REQ_APPROVE_TRANSITIONS.add(1006);
        STATE_START_REQ_APPROVE_TRANSITIONS.add(-1);
        STATE_START_REQ_APPROVE_TRANSITIONS.add(1005);

        stateTransitions.put(1002, STATE_START_REQ_APPROVE_TRANSITIONS);

        List<Integer> STATE_START_REQ_ERR_TRANSITIONS = new ArrayList<>();

        STATE_START_REQ_ERR_TRANSITIONS.add(1004);
        STATE_START_REQ_ERR_TRANSITIONS.add(1006);
        STATE_START_REQ_ERR_TRANSITIONS.add(-1);
        STATE_START_REQ_ERR_TRANSITIONS.add(1005);

        stateTransitions.put(1003, STATE_START_REQ_ERR_TRANSITIONS);

        List<Integer> STATE_START_REQ_TOO_LARGE_ERR_TRANSITIONS = new ArrayList<>();

        STATE_START_REQ_TOO_LARGE_ERR_TRANSITIONS.add(1003);
        STATE_START_REQ_TOO_LARGE_ERR_TRANSITIONS.add(1006);
        STATE_START_REQ_TOO_LARGE_ERR_TRANSITIONS.add(-1);
        STATE_START_REQ_TOO_LARGE_ERR_TRANSITIONS.add(1005);

        stateTransitions.put(1004, STATE_START_REQ_TOO_LARGE_ERR_TRANSITIONS);

        List<Integer> STATE_RESTART_REQ_ERROR_TRANSITIONS = new ArrayList<>();

        // 1006 may move only to 1005 or -1, and -1 only to 1005.
        STATE_RESTART_REQ_ERROR_TRANSITIONS.add(1005);
        STATE_RESTART_REQ_ERROR_TRANSITIONS.add(-1);

        stateTransitions.put(1006, STATE_RESTART_REQ_ERROR_TRANSITIONS);

        List<Integer> STATE_ERROR_TRANSITIONS = new ArrayList<>();

        STATE_ERROR_TRANSITIONS.add(1005);

        stateTransitions.put(-1, STATE_ERROR_TRANSITIONS);

        List<Integer> STATE_RESTART_REQ_TRANSITIONS = new ArrayList<>();

        // 1005 leads back to 1001 or 1003, so a path such as 1000, 1001, 1002, 1003, 1005, 1001 is
        // allowed.
        STATE_RESTART_REQ_TRANSITIONS.add(1001);
        STATE_RESTART_REQ_TRANSITIONS.add(1003);

        stateTransitions.put(1005, STATE_RESTART_REQ_TRANSITIONS);


    }




}
