package com.alipay.mobile.beehive.video.utils;

import com.alipay.mobile.beehive.video.base.PlayerState;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A player's state and the changes allowed from each state: idle to configured; configured,
 * playing, paused and stopped to playing, paused (from playing) or stopped; any state to error;
 * error back to configured, playing or stopped.
 */
public class PlayerStateUtils {
    public int currentState = PlayerState.IDLE;
    public final Map<Integer, List<Integer>> stateMap = new HashMap<Integer, List<Integer>>();

    public PlayerStateUtils() {
        stateMap.put(PlayerState.IDLE, Arrays.asList(PlayerState.INITED, PlayerState.ERROR));
        stateMap.put(PlayerState.INITED, Arrays.asList(PlayerState.PLAYING, PlayerState.STOPPED, PlayerState.ERROR));
        stateMap.put(PlayerState.PLAYING, Arrays.asList(PlayerState.PAUSED, PlayerState.STOPPED, PlayerState.ERROR,
                PlayerState.INITED));
        stateMap.put(PlayerState.PAUSED, Arrays.asList(PlayerState.PLAYING, PlayerState.STOPPED, PlayerState.ERROR,
                PlayerState.INITED));
        stateMap.put(PlayerState.STOPPED, Arrays.asList(PlayerState.INITED, PlayerState.PLAYING, PlayerState.ERROR));
        stateMap.put(PlayerState.ERROR, Arrays.asList(PlayerState.INITED, PlayerState.PLAYING, PlayerState.STOPPED));
    }
}
