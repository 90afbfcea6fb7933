/*
 * Stand-in for the face liveness detection SDK (com.megvii.livenessdetection), which no registry
 * serves: the kinds of action a liveness check asks of the user, which the face capture's action
 * strategies pick from. The detection engine itself is not here.
 */
package com.megvii.livenessdetection;

public class Detector {

    /** An action the user is asked to do, or the state of the check. */
    public enum DetectionType {
        NONE,
        DONE,
        AIMLESS,
        BLINK,
        MOUTH,
        POS_PITCH,
        POS_YAW,
        POS_YAW_LEFT,
        POS_YAW_RIGHT,
        POS_PITCH_UP,
        POS_PITCH_DOWN
    }
}
