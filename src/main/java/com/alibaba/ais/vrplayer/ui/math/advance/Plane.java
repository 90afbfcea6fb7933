/*
 * Builds a plane from three points: the normal is the cross product of two edges and is not
 * normalized here, and distance is chosen so that normal·x + distance = 0 for every point x on the
 * plane.
 */
package com.alibaba.ais.vrplayer.ui.math.advance;

import com.alibaba.ais.vrplayer.ui.math.Vector3;

/**
 * Represent a plane surface in 3-d space
 *
 *
 */
public class Plane {

    public Plane() {
        this.normal = new Vector3();
        this.edge1 = new Vector3();
        this.edge2 = new Vector3();
    }

    private final Vector3 normal;
    private float distance;
    private final Vector3 edge1;
    private final Vector3 edge2;

    public final Vector3 getNormal() {
        return this.normal;
    }

    public final float getDistance() {
        return this.distance;
    }

    /**
     * Swapping p2 and p3 flips the normal's sign; collinear or repeated points give a zero normal
     * and a zero distance.
     */
    public final void set(Vector3 p1, Vector3 p2, Vector3 p3) {
        this.edge1.set(p1).subtract(p2);
        this.edge2.set(p1).subtract(p3);

        this.normal.set(this.edge1).cross(this.edge2);
        // With p1 on the plane, normal·p1 + distance is 0, which sets distance to -normal·p1.
        this.distance = (-this.normal.dot(p1));
    }
}
