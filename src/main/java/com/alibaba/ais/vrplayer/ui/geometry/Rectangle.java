package com.alibaba.ais.vrplayer.ui.geometry;

/** A width x height rectangle in the xy plane, centred on the origin, with texture coordinates. */
public class Rectangle extends Geometry {
    public final float width;
    public final float height;

    private Rectangle(float width, float height) {
        super(new float[]{
                        -width / 2, -height / 2, 0,
                        width / 2, -height / 2, 0,
                        width / 2, height / 2, 0,
                        -width / 2, height / 2, 0,
                },
                // a bitmap's rows run top down: v = 0 is the rectangle's top edge
                new float[]{0, 1, 1, 1, 1, 0, 0, 0},
                new short[]{0, 1, 2, 0, 2, 3});
        this.width = width;
        this.height = height;
    }

    public static Rectangle create(float width, float height) {
        return new Rectangle(width, height);
    }
}
