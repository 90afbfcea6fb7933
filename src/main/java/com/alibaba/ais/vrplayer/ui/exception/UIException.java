package com.alibaba.ais.vrplayer.ui.exception;

/**
 * Thrown when the scene graph is misused (e.g. a node added as its own child).
 */
public class UIException extends RuntimeException {
    public UIException(String message) {
        super(message);
    }
}
