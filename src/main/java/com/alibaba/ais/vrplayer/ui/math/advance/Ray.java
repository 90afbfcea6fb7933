/*
 * Holds a ray as an origin and a direction, each kept in its own final vector, and computes points
 * along it.
 */
package com.alibaba.ais.vrplayer.ui.math.advance;

import com.alibaba.ais.vrplayer.ui.math.Vector3;

/**
 * Represent a ray in 3-d space
 *
 */
public class Ray {

    private final Vector3 origin = new Vector3();

    private final Vector3 direction = new Vector3();

    /**
     * Writes origin + t·direction into dest and returns dest; e.g. origin (1,0,0), direction
     * (0,2,0), t 0.5 gives (1,1,0). The direction is not normalized, so t is measured in direction
     * lengths.
     */
    public final Vector3 pointAt(float t, Vector3 dest) {
        return dest.set(this.direction).multiply(t).add(this.origin);
    }

    /**
     * Returns the internal vector itself, so changing it moves the ray.
     */
    public final Vector3 getOrigin() {
        return this.origin;
    }

    public final Vector3 getDirection() {
        return this.direction;
    }

    public final void set(Vector3 origin, Vector3 direction) {
        this.origin.set(origin);
        this.direction.set(direction);
    }

    @Override
    public String toString() {
        return String.format("startPoint:%s,direction:%s", new Object[]{this.origin, this.direction});
    }
}
