/*
 * Builds the four corners of a w-by-h quad centred on the origin. It rotates them about the
 * origin, then scales and translates them, and divides each result by w or h into normalized
 * coordinates for drawing.
 */
package com.alipay.android.phone.falcon.falconlooks.Util;

import android.graphics.Matrix;

public class Transform {
    public Matrix matrix;
    public float[] Vertex = new float[8];
    public float[] NewVertex = new float[8];
    public int width;
    public int height;
    public int angle;
    public float scale;
    public int standardX;
    public int standardY;
    public int shiftX;
    public int shiftY;

    public float[] getVertex(int w, int h, int _angle, float _scale, int _standardX, int _standardY, int _shiftX, int _shiftY) {
        width = w / 2;
        height = h / 2;
        angle = _angle;
        scale = _scale;
        standardX = _standardX;
        standardY = _standardY;
        shiftX = _shiftX;
        shiftY = _shiftY;
        matrix = new Matrix();

        // Corner order is bottom-left, bottom-right, top-left, top-right as (x, y) pairs, spanning
        // plus or minus w and plus or minus h.
        Vertex[0] = -w;
        Vertex[1] = -h;

        Vertex[2] = w;
        Vertex[3] = -h;

        Vertex[4] = -w;
        Vertex[5] = h;

        Vertex[6] = w;
        Vertex[7] = h;
        matrix.postRotate(_angle,0,0);
        matrix.postScale(_scale, _scale,0,0);
        matrix.mapPoints(NewVertex,Vertex);
        // setTranslate replaces the rotate and scale matrix, so the shift is applied as a second
        // pass over the already transformed points.
        matrix.setTranslate(_shiftX, _shiftY);
        matrix.mapPoints(NewVertex);

        // Example: w 100, h 50, angle 0, scale 1, shift (10, 0) moves the first corner to (-90,
        // -50), which gives (-0.9, -1). A zero w or h makes these float divisions yield infinity
        // or NaN.
        NewVertex[0]=NewVertex[0]/w;
        NewVertex[1]=NewVertex[1]/h;
        NewVertex[2]=NewVertex[2]/w;
        NewVertex[3]=NewVertex[3]/h;
        NewVertex[4]=NewVertex[4]/w;
        NewVertex[5]=NewVertex[5]/h;
        NewVertex[6]=NewVertex[6]/w;
        NewVertex[7]=NewVertex[7]/h;
        return NewVertex;
    }
}
