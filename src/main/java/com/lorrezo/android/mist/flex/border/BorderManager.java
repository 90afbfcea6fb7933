/*
 * Draws element borders on a Canvas and clips content to rounded corners. It works from per-side
 * widths and colors in left, top, right, bottom order and an eight-value corner radius array.
 * setBorder and setRoundedRadius store the state that applyClip and applyDraw read later.
 * setRoundedRadius derives drawRadii from the widths current at that moment, so setBorder has to
 * come first. applyDraw takes one of three paths: a single stroked rectangle when widths are equal
 * and the color is shared; clipped fills of four side shapes meeting at computed corner points
 * when radii are set; otherwise plain rectangles or trapezoids. The paint, paths and bounds are
 * reused fields that each call resets and overwrites.
 */
package com.lorrezo.android.mist.flex.border;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;

public class BorderManager implements IBorderProvider {

    /**
     * This draw filter turns on anti-aliasing and bitmap filtering. prepareCanvas installs it only
     * when corner radii are set.
     */
    public static final PaintFlagsDrawFilter sAntiAliasFlags = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private RectF outerBounds;
    private RectF innerBounds;
    private Path outerClipPath;
    private Path innerClipPath;
    //边
    private Path sidePath;
    //左上角、左下角、右上角、右下角的圆心
    private PointF topLeftCorner;
    private PointF bottomLeftCorner;
    private PointF topRightCorner;
    private PointF bottomRightCorner;

    /**
     * Per-side colors in left, top, right, bottom order, matching width. applyDraw needs at least
     * four entries.
     */
    protected int[] color;
    /**
     * Per-side widths in left, top, right, bottom order. applyDraw draws nothing unless there are
     * at least four entries.
     */
    protected int[] width;

    //borderRadius
    protected float[] radii;
    //根据border的宽度做了减法后的borderRadius
    protected float[] drawRadii;

    /**
     * Shared paint: applyDraw changes its color and style on every call, and setBorder sets its
     * path effect.
     */
    protected Paint paint = new Paint();
    protected Path path = new Path();

    /**
     * Scratch rectangle that getBounds and getDrawBounds fill and return. Callers get this same
     * object each time, so its contents change on the next call.
     */
    protected RectF bounds = new RectF();

    /**
     * Returns the one color shared by every side of positive width, or 0 if those colors differ.
     * AND-ing and OR-ing the colors give the same value only when all are bitwise equal.
     * Zero-width sides add the neutral value of each operation: -1 for AND, 0 for OR. Example:
     * 0xFF000000 and 0xFFFF0000 AND to 0xFF000000 but OR to 0xFFFF0000, so the result is 0. With
     * no positive width, AND stays -1 and OR stays 0, so the result is also 0. A shared color of 0
     * looks the same as a mismatch.
     */
    private static int uniformColor(int borderWidthLeft, int borderWidthTop,
                                    int borderWidthRight, int borderWidthBottom, int borderColorLeft,
                                    int borderColorTop, int borderColorRight, int borderColorBottom) {

        int uniformColor = -1;

        uniformColor &= (borderWidthBottom > 0) ? borderColorBottom : -1;
        uniformColor &= (borderWidthRight > 0) ? borderColorRight : -1;
        uniformColor &= (borderWidthLeft > 0) ? borderColorLeft : -1;
        uniformColor &= (borderWidthTop > 0) ? borderColorTop : -1;

        int andVal = (borderWidthBottom > 0) ? borderColorBottom : 0;

        andVal |= (borderWidthRight > 0) ? borderColorRight : 0;
        andVal |= (borderWidthLeft > 0) ? borderColorLeft : 0;
        andVal |= (borderWidthTop > 0) ? borderColorTop : 0;

        if (uniformColor != andVal) {
            return 0;
        }

        return uniformColor;
    }

    //求线段与矩形的一个交点，其中点x1, y1为矩形中心，x2,y2为圆心，求矩形与线段的交点
    private static void computeCornerCenter(double rect_x0, double rect_y0, double rect_x1, double rect_y1, double x_a, double y_a, double x_b, double y_b, PointF outPoint) {
        double x_mid = (rect_x0 + rect_x1) / 2;
        double y_mid = (rect_y0 + rect_y1) / 2;

        double item_x = x_a - x_mid;
        double item_y = y_a - y_mid;

        // The box's half-width and half-height are the ellipse's semi-axes. Coordinates are
        // shifted so that the box center is the origin.
        double w = Math.abs(rect_x1 - rect_x0) / 2;
        double h = Math.abs(rect_y1 - rect_y0) / 2;

        // Slope and intercept of the line in the shifted coordinates. If x_a equals x_b, the slope
        // is infinite.
        double k = (y_b - y_mid - item_y) / (x_b - x_mid - item_x);
        double b = item_y - item_x * k;

        // Putting y = kx + b into x²/w² + y²/h² = 1 gives a1·x² + b1·x + w²(b² − h²) = 0, with
        // these coefficients.
        double a1 = h * h + w * w * k * k;
        double b1 = 2 * w * w * b * k;

        // Quadratic formula with the minus sign, which gives the smaller-x root. A negative
        // discriminant or a zero-size box gives NaN.
        double x = (-b1 / (2 * a1)) - Math.sqrt(-(w * w * (b * b - h * h)) / a1 + Math.pow((b1 / (2 * a1)), 2));
        double y = k * x + b;

        x += x_mid;
        y += y_mid;

        // On NaN, outPoint keeps the value the caller set beforehand, which applyDraw sets to the
        // inner corner. For example, a zero inner radius gives w = h = 0, so a1 and b1 are 0 and x
        // becomes 0/0.
        if (!Double.isNaN(x) && !Double.isNaN(y)) {
            outPoint.x = (float) x;
            outPoint.y = (float) y;
        }

    }

    /**
     * Fills the quadrilateral through the four points in sideColor, in the paint's current style,
     * which callers set to FILL first. A color of 0 draws nothing.
     */
    private void drawSide(Canvas canvas, int sideColor, float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3) {
        if (sideColor != 0) {
            if (sidePath == null) {
                sidePath = new Path();
            }

            paint.setColor(sideColor);
            sidePath.reset();
            sidePath.moveTo(x0, y0);
            sidePath.lineTo(x1, y1);
            sidePath.lineTo(x2, y2);
            sidePath.lineTo(x3, y3);
            sidePath.lineTo(x0, y0);

            canvas.drawPath(sidePath, paint);
        }
    }

    /**
     * @return true if all sides of border have identical widths.
     */
    private static boolean isUniform(int[] border) {
        boolean isUni = false;
        int andVal = -1;
        int orVal = 0;

        // Same AND/OR test as uniformColor. {2,2,2,2} gives 2 both ways; {2,1,2,2} gives 0 and 3,
        // so it is not uniform. An empty array gives -1 and 0, so it returns false.
        for (int b : border) {
            andVal &= b;
            orVal |= b;
        }

        if (andVal == orVal) {
            isUni = true;
        }

        return isUni;
    }

    /**
     * Clips to a rounded rectangle over the canvas's current clip bounds.
     */
    public Integer applyClip(Canvas canvas) {
        return applyClipF(canvas, null);
    }

    /**
     * Copies the integer rect into the bounds field and clips to that.
     */
    public Integer applyClip(Canvas canvas, Rect bounds) {
        this.bounds.set(bounds);

        return applyClipF(canvas, this.bounds);
    }

    /**
     * Saves the canvas and clips it to a rounded rectangle built from radii. It returns the save
     * count for the caller to restore. With no radii it returns null and does not save.
     */
    public Integer applyClipF(Canvas canvas, RectF bounds) {
        if (radii == null) {
            return null;
        }

        RectF rect = getBounds(canvas, bounds);

        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);

        prepareCanvas(canvas);

        int count = canvas.save();
        canvas.clipPath(path);

        return count;
    }

    public void applyDraw(Canvas canvas) {
        applyDraw(canvas, null);
    }

    public void applyDraw(Canvas canvas, RectF bounds) {
        if (width == null || width.length < 4 || color == null || color.length < 4) {
            return;
        }

        // Equal widths that are zero or negative mean there is no border to draw.
        if (isUniform(width) && width[0] <= 0) {
            return;
        }


        path.reset();
        prepareCanvas(canvas);

        // Get the color of the border.
        int drawColor = uniformColor(width[0], width[1], width[2], width[3],
                color[0], color[1], color[2], color[3]);

        // Render the uniform border.
        if (isUniform(width) && width[0] > 0 && drawColor != 0) {
            // Use the border color.
            paint.setColor(drawColor);
            // One stroke covers all four sides. getDrawBounds insets the rectangle by
            // round(width/2 − 0.5), for example 2 for width 4, so the stroke stays inside the
            // bounds. drawRadii are the radii reduced to match.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(width[0]);
            RectF rect = getDrawBounds(canvas, bounds, true);

            if (radii != null) {
                path.addRoundRect(rect, drawRadii, Path.Direction.CW);
            } else {
                path.addRect(rect, Path.Direction.CW);
            }

            canvas.drawPath(path, paint);
            return;
        }

        // Reached when the widths differ or the colors of the visible sides differ. The rectangle
        // is not inset because the sides are filled, not stroked.
        RectF rect = getDrawBounds(canvas, bounds, false);

        if (radii != null) {
            //边框宽度
            RectF border = new RectF(width[0], width[1], width[2], width[3]);
            //radius
            int[] borderRadius = new int[4];
            for (int i = 0; i < borderRadius.length; i++) {
                borderRadius[i] = 0;
            }

            if (radii != null) {
                // The x value of each x,y pair is read, as top-left, top-right, bottom-right,
                // bottom-left (see below).
                int radLen = Math.min(4, radii.length / 2);
                // With fewer than eight radii, the missing corners stay 0. For example, four
                // values set only top-left and top-right.
                for (int i = 0; i < radLen; i++) {
                    borderRadius[i] = Math.round(radii[2 * i]);
                }
            }

            if (innerClipPath == null) {
                innerClipPath = new Path();
            }

            if (outerClipPath == null) {
                outerClipPath = new Path();
            }

            if (innerBounds == null) {
                innerBounds = new RectF();
            }

            if (outerBounds == null) {
                outerBounds = new RectF();
            }

            innerClipPath.reset();
            outerClipPath.reset();
            // Outer bounds cover the whole rectangle, and inner bounds are inset by each side's
            // width. For example, 100×50 with widths 2, 4, 2, 4 gives an inner 96×42.
            innerBounds.set(rect);
            outerBounds.set(rect);

            innerBounds.top += border.top;
            innerBounds.bottom -= border.bottom;
            innerBounds.left += border.left;
            innerBounds.right -= border.right;

            // borderRadius follows the radii order TL, TR, BR, BL, so index 2 is bottom-right and
            // index 3 is bottom-left.
            float tlRadius = borderRadius[0], trRadius = borderRadius[1];
            float blRadius = borderRadius[3], brRadius = borderRadius[2];

            // Each inner radius shrinks by the width of the side it touches, separately on each
            // axis, and stops at 0. For example, radius 10 with left 2 and top 4 gives 8
            // horizontally and 6 vertically.
            float innerTLHRadius = Math.max(tlRadius - border.left, 0);
            float innerTLVRadius = Math.max(tlRadius - border.top, 0);

            float innerTRHRadius = Math.max(trRadius - border.right, 0);
            float innerTRVRadius = Math.max(trRadius - border.top, 0);

            float innerBRHRadius = Math.max(brRadius - border.right, 0);
            float innerBRVRadius = Math.max(brRadius - border.bottom, 0);

            float innerBLHRadius = Math.max(blRadius - border.left, 0);
            float innerBLVRadius = Math.max(blRadius - border.bottom, 0);

            innerClipPath.addRoundRect(innerBounds,
                    new float[]{innerTLHRadius, innerTLVRadius,
                            innerTRHRadius, innerTRVRadius,
                            innerBRHRadius, innerBRVRadius,
                            innerBLHRadius, innerBLVRadius},
                    Path.Direction.CW);

            // The outer path is circular at each corner, because only the x value of each radius
            // pair was read.
            outerClipPath.addRoundRect(outerBounds,
                    new float[]{tlRadius, tlRadius,
                            trRadius, trRadius,
                            brRadius, brRadius,
                            blRadius, blRadius},
                    Path.Direction.CW);

            if (topLeftCorner == null) {
                topLeftCorner = new PointF();
            }

            // Each corner point starts at the inner corner and is then moved onto the inner
            // corner's curve. Adjacent side shapes share this point, so their colors meet there.
            topLeftCorner.x = innerBounds.left;
            topLeftCorner.y = innerBounds.top;
            // The box runs from the inner corner across twice the inner radii, so it bounds the
            // ellipse of that corner's inner curve.
            computeCornerCenter(innerBounds.left, innerBounds.top, innerBounds.left + 2 * innerTLHRadius, innerBounds.top + 2 * innerTLVRadius,
                    outerBounds.left, outerBounds.top,
                    innerBounds.left, innerBounds.top, topLeftCorner);

            if (bottomLeftCorner == null) {
                bottomLeftCorner = new PointF();
            }

            bottomLeftCorner.x = innerBounds.left;
            bottomLeftCorner.y = innerBounds.bottom;
            computeCornerCenter(innerBounds.left, innerBounds.bottom - 2 * innerBLVRadius, innerBounds.left + 2 * innerBLHRadius, innerBounds.bottom,
                    outerBounds.left, outerBounds.bottom,
                    innerBounds.left, innerBounds.bottom, bottomLeftCorner);

            if (topRightCorner == null) {
                topRightCorner = new PointF();
            }

            topRightCorner.x = innerBounds.right;
            topRightCorner.y = innerBounds.top;
            computeCornerCenter(innerBounds.right - 2 * innerTRHRadius, innerBounds.top, innerBounds.right, innerBounds.top + 2 * innerTRVRadius,
                    outerBounds.right, outerBounds.top,
                    innerBounds.right, innerBounds.top, topRightCorner);

            if (bottomRightCorner == null) {
                bottomRightCorner = new PointF();
            }

            bottomRightCorner.x = innerBounds.right;
            bottomRightCorner.y = innerBounds.bottom;
            computeCornerCenter(innerBounds.right - 2 * innerBRHRadius, innerBounds.bottom - 2 * innerBRVRadius, innerBounds.right, innerBounds.bottom,
                    outerBounds.right, outerBounds.bottom,
                    innerBounds.right, innerBounds.bottom, bottomRightCorner);

            // Both exits below restore this save.
            canvas.save();

            if (border.top <= 0 && border.bottom <= 0 && border.left <= 0 && border.right <= 0) {
                canvas.restore();
                return;
            }

            paint.setStyle(Paint.Style.FILL);

            // Keeping the outer rounded rect minus the inner one leaves only the border ring,
            // which trims the straight-edged side shapes to the curves.
            canvas.clipPath(outerClipPath, Region.Op.INTERSECT);
            canvas.clipPath(innerClipPath, Region.Op.DIFFERENCE);
            int bcl = color[0];
            int bct = color[1];
            int bcr = color[2];
            int bcb = color[3];

            float l = outerBounds.left;
            float r = outerBounds.right;
            float t = outerBounds.top;
            float b = outerBounds.bottom;
            // Each side is a quadrilateral from its two outer corners to the two computed corner
            // points, so neighbouring sides split each corner along the outer-to-inner line.
            if (border.left > 0) {
                //draw left border
                drawSide(canvas, bcl, l, t, topLeftCorner.x, topLeftCorner.y, bottomLeftCorner.x, bottomLeftCorner.y, l, b);
            }

            if (border.top > 0) {
                //draw top border
                drawSide(canvas, bct, l, t, topLeftCorner.x, topLeftCorner.y, topRightCorner.x, topRightCorner.y, r, t);
            }

            if (border.right > 0) {
                //draw right border
                drawSide(canvas, bcr, r, t, topRightCorner.x, topRightCorner.y, bottomRightCorner.x, bottomRightCorner.y, r, b);
            }

            if (border.bottom > 0) {
                //draw bottom border
                drawSide(canvas, bcb, l, b, bottomLeftCorner.x, bottomLeftCorner.y, bottomRightCorner.x, bottomRightCorner.y, r, b);
            }

            canvas.restore();

        } else {

            int leftWidth = width[0];
            int topWidth = width[1];
            int rightWidth = width[2];
            int bottomWidth = width[3];

            if ((leftWidth > 0) || (rightWidth > 0) || (topWidth > 0) || (bottomWidth > 0)) {
                int bcl = color[0];
                int bct = color[1];
                int bcr = color[2];
                int bcb = color[3];

                float left = rect.left;
                float top = rect.top;

                // When all visible sides share one color, each side can be a plain rectangle.
                int borderColor = uniformColor(leftWidth, topWidth,
                        rightWidth, bottomWidth, bcl, bct, bcr, bcb);

                if (borderColor != 0) {
                    // A fully transparent shared color draws nothing.
                    final int alpha = Color.alpha(borderColor);
                    if (alpha != 0) {
                        float right = rect.right;
                        float bottom = rect.bottom;

                        paint.setColor(borderColor);
                        paint.setStyle(Paint.Style.FILL);

                        int l = (int) (left + leftWidth);
                        int t = (int) (top + topWidth);
                        int r = (int) (right - rightWidth);
                        int b = (int) (bottom - bottomWidth);

                        // Left takes the top-left corner and stops above the bottom border. Top
                        // takes top-right, right takes bottom-right and bottom takes bottom-left.
                        // The four rectangles cover the frame without overlap.
                        if (leftWidth > 0) {
                            canvas.drawRect(left, top, l, bottom - bottomWidth, paint);
                        }
                        if (topWidth > 0) {
                            canvas.drawRect(left + leftWidth, top, right, t, paint);
                        }
                        if (rightWidth > 0) {
                            canvas.drawRect(r, top + topWidth, right, bottom, paint);
                        }
                        if (bottomWidth > 0) {
                            canvas.drawRect(left, b, right - rightWidth, bottom, paint);
                        }
                    }
                } else {
                    // Fill triangle shape.
                    paint.setAntiAlias(false);
                    Paint.Style oldStyle = paint.getStyle();
                    paint.setStyle(Paint.Style.FILL);

                    // r and btm are the width and height, not edges. Each side is a trapezoid
                    // whose inner corners are offset by the neighbouring widths, so adjacent
                    // colors meet on diagonals. For example, left 2 and top 4 split the top-left
                    // corner from (left, top) to (left+2, top+4).
                    float r = rect.width();
                    float btm = rect.height();

                    // Draw the left side.
                    if (leftWidth > 0) {
                        drawSide(canvas, bcl, left, top, left + leftWidth, top + topWidth, left + leftWidth, top + btm - bottomWidth, left, top + btm);
                    }

                    // Draw the top side.
                    if (topWidth > 0) {
                        drawSide(canvas, bct, left, top, left + leftWidth, top + topWidth, left + r - rightWidth, top + topWidth, left + r, top);
                    }

                    // Draw the right side.
                    if (rightWidth > 0) {
                        drawSide(canvas, bcr, left + r, top, left + r, top + btm, left + r - rightWidth, top + btm - bottomWidth, left + r - rightWidth, top + topWidth);
                    }

                    // Draw the bottom side.
                    if (bottomWidth > 0) {
                        drawSide(canvas, bcb, left, top + btm, left + r, top + btm, left + r - rightWidth, top + btm - bottomWidth, left + leftWidth, top + btm - bottomWidth);
                    }

                    // Restore the anti aliasing.
                    paint.setAntiAlias(true);
                    paint.setStyle(oldStyle);
                }
            }
        }
    }

    /**
     * With widths, colors and radii cleared, applyDraw and applyClipF do nothing. drawRadii and
     * the paint settings are kept.
     */
    public void clearBorder() {
        width = null;
        color = null;
        radii = null;
    }

    /**
     * Fills the bounds field from the given rect or, when that is null, from the canvas's clip
     * bounds.
     */
    protected RectF getBounds(Canvas canvas, RectF bounds) {
        if (bounds != null) {
            this.bounds.set(bounds);
            return this.bounds;
        }

        this.bounds.set(canvas.getClipBounds());

        return this.bounds;
    }

    /**
     * Like getBounds, but when radius is true it insets every side by round(width[0]/2 − 0.5):
     * width 4 gives 2, width 3 gives 1 and width 1 gives 0. Only the left width is used.
     */
    protected RectF getDrawBounds(Canvas canvas, RectF bounds, boolean radius) {
        float offset = 0;
        if (width != null && radius) {
            offset = (float) Math.round(width[0] / 2.0 - 0.5);
        }

        if (bounds != null) {
            this.bounds.set(bounds.left + offset, bounds.top + offset, bounds.right - offset, bounds.bottom - offset);
            return this.bounds;
        }

        Rect clipBounds = canvas.getClipBounds();

        this.bounds.set(clipBounds.left + offset, clipBounds.top + offset, clipBounds.right - offset, clipBounds.bottom - offset);

        return this.bounds;
    }

    /**
     * On API 21 and above, and only when radii are set, installs the shared anti-alias draw filter
     * on the canvas.
     */
    protected void prepareCanvas(Canvas canvas) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (radii != null) {
                canvas.setDrawFilter(sAntiAliasFlags);
            }
        }
    }

    @Override
    public void setBorder(int[] border, int[] color, BorderStyle style) {
        width = border;
        this.color = color;
        paint.setAntiAlias(true);
        paint.setFlags(paint.getFlags() | Paint.ANTI_ALIAS_FLAG);

        if (style == null) {
            paint.setPathEffect(null);
        } else if (BorderManager.isUniform(border) && border[0] > 0) {
            paint.setPathEffect(style.getPathEffect(border[0]));
        } else {
            paint.setPathEffect(null);
        }
    }

    @Override
    public void setRoundedRadius(float[] radius) {
        this.radii = radius;

        if (width == null || !isUniform(width) || width[0] <= 0 || radius == null) {
            drawRadii = radius;
        } else {
            float offset = (float) Math.ceil(width[0] / 2.0f);

            drawRadii = new float[8];

            for (int i = 0; i < radius.length; i++) {
                drawRadii[i] = radius[i] - offset;
            }

        }
        paint.setFlags(paint.getFlags() | Paint.ANTI_ALIAS_FLAG);
    }
}
