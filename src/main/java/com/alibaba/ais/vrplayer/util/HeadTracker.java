/*
 * Turns device orientation and manual yaw and pitch input into a view matrix, and tests which
 * focus targets sit under the screen centre. computeViewMatrix calls computeRotation, which,
 * depending on trackingMode, builds a purely manual rotation, the sensor rotation combined with a
 * fixed 90° turn about x, or that combination with manual yaw and pitch mixed in. When sensor
 * tracking is ready, the first computed view direction fixes a heading rotation about y that is
 * applied to every later frame. setMode resets the manual angles and picks the screen rotation and
 * the axes that manual input turns about.
 */
package com.alibaba.ais.vrplayer.util;

import android.content.Context;
import android.opengl.Matrix;

import com.alibaba.ais.vrplayer.interf.RootGeometry;
import com.alibaba.ais.vrplayer.interf.event.FocusEvent;
import com.alibaba.ais.vrplayer.interf.event.FocusHandler;

import java.util.ArrayList;
import java.util.Calendar;

public class HeadTracker {

  /**
   * Manual yaw in degrees, accumulated by addYaw and reset by setMode.
   */
  private float yawAngle;

  private float pitchAngle;

  /**
   * Degrees about z applied first in manual mode, chosen by setMode from the screen orientation.
   */
  private float screenRotation;

  private GyroscopeSensor gyroscopeSensor;

  /**
   * Fusion mode handed to the sensor at construction; enableFusion later switches the sensor to 3.
   */
  private int sensorFusionMode = 2;

  // Rotation of 90 degrees about the x axis applied to the sensor output.

  private float[] baseMatrix = new float[16];

  /**
   * Scratch matrix that holds the manual rotation, the sensor output, or the inverse orientation
   * in computeViewMatrix.
   */
  private float[] rotationMatrix = new float[16];

  private float[] tempMatrix = new float[16];

  private static final String TAG = HeadTracker.class.getSimpleName();

  // x, y, z axes to be mapped to each axis of the device depending on its rotation.

  private int[] baseAxisX = { 1, 0, 0 };

  private int[] baseAxisY = { 0, 1, 0 };

  /**
   * Device-space axes for manual pitch and yaw; they stay all zeros until setMode copies an axis
   * in.
   */
  private float[] pitchAxis = new float[3];
  private float[] yawAxis = new float[3];

  private float[] viewDirection = new float[4];

  // 1: manual rotation, 2: sensor only, 3: sensor combined with manual yaw and pitch.
  private int trackingMode = 3;

  // The following arrays are reused to avoid repeated allocation in the render loop.

  private float[] orientationMatrix = new float[16];

  private float[] headingMatrix = new float[16];

  /**
   * False until the first ready frame in computeViewMatrix has fixed headingMatrix.
   */
  private boolean headingInited = false;

  private float yawOffset = 0.0F;

  private float[] yawOffsetMatrix = new float[16];

  private ArrayList<FocusHandler> focusHandlers = new ArrayList<FocusHandler>();

  /**
   * The z component of the 2D cross product; its sign tells which side of vec1 the vector vec2
   * lies on.
   */
  private static float crossProduct2D(float[] vec1, float[] vec2) {
    return vec1[0] * vec2[1] - vec1[1] * vec2[0];
  }

  /**
   * Writes into mouthDevMatrix; a trackingMode outside 1 to 3 leaves it unchanged.
   */
  private void computeRotation(float[] mouthDevMatrix) {
    switch (this.trackingMode) {
      case 1:
        // Whichever manual angle turns about the device x axis is clamped to ±90°, so the view
        // cannot flip over the top.
        if (pitchAxis[0] != 0) {
          if (pitchAngle > 90)
            pitchAngle = 90;
          if (pitchAngle < -90)
            pitchAngle = -90;
        } else if (yawAxis[0] != 0) {
          if (yawAngle > 90)
            yawAngle = 90;
          if (yawAngle < -90)
            yawAngle = -90;
        }
        Matrix.setRotateM(rotationMatrix, 0, screenRotation, 0, 0, 1);
        Matrix.rotateM(rotationMatrix, 0, pitchAngle, pitchAxis[0], pitchAxis[1], pitchAxis[2]);
        // For a 90° or −90° screen rotation, the yaw axis is world y (0,1,0) mapped through the
        // inverse of the rotation so far, so yaw still turns about the vertical.
        if ((screenRotation != 0) && (screenRotation != 180)) {
          float[] offset = new float[16];
          float[] dir = new float[] { 0, 1, 0, 0 };
          float[] dirOut = new float[4];
          Matrix.invertM(offset, 0, rotationMatrix, 0);
          Matrix.multiplyMV(dirOut, 0, offset, 0, dir, 0);
          Matrix.rotateM(rotationMatrix, 0, yawAngle, dirOut[0], dirOut[1], dirOut[2]);
        } else {
          Matrix.rotateM(rotationMatrix, 0, yawAngle, yawAxis[0], yawAxis[1], yawAxis[2]);
        }
        System.arraycopy(rotationMatrix, 0, mouthDevMatrix, 0, rotationMatrix.length);
        break;
      case 2:
        rotationMatrix = gyroscopeSensor.getRotationMatrixOutput();
        Matrix.multiplyMM(mouthDevMatrix, 0, rotationMatrix, 0, baseMatrix, 0);
        break;
      case 3: {
        // The result is Rx(pitch) · sensor · base · Ry(yaw): yaw is applied in the base frame
        // before the sensor rotation, and pitch last about the screen x axis.
        Matrix.setRotateM(tempMatrix, 0, yawAngle, 0, 1, 0);
        Matrix.multiplyMM(rotationMatrix, 0, baseMatrix, 0, tempMatrix, 0);
        Matrix.multiplyMM(tempMatrix, 0, gyroscopeSensor.getRotationMatrixOutput(), 0,
            rotationMatrix, 0);
        Matrix.setRotateM(rotationMatrix, 0, pitchAngle, 1, 0, 0);
        Matrix.multiplyMM(mouthDevMatrix, 0, rotationMatrix, 0, tempMatrix, 0);
        break;
      }
    }
  }

  /**
   * Checks every handler on each call, first giving it the root geometry or a fresh matrix when it
   * reports needing one.
   */
  public final void updateFocus(float[] viewMatrix, RootGeometry geometryRoot) {
    Calendar calendar = Calendar.getInstance();
    for (int i = 0; i < this.focusHandlers.size(); i++) {
      FocusHandler focusHandler = this.focusHandlers.get(i);
      if (!focusHandler.hasGeometry())
        focusHandler.setGeometry(geometryRoot);
      if (focusHandler.needsMatrixUpdate())
        focusHandler.updateMatrix(viewMatrix);
      float[][] corners = focusHandler.getCorners();
      float[] mv = new float[16];
      float[] mvp = new float[16];
      float[] zero = { (float) 0.0D, (float) 0.0D, (float) 0.0D, (float) 1.0D };
      float[] tmpResult = new float[4];
      float[][] vertices = new float[4][2];
      // Each corner is pushed through viewMatrix as a point with w = 1; only x and y are kept,
      // with no divide by w.
      for (int j = 0; j < 4; j++) {
        Matrix.setIdentityM(mv, 0);
        Matrix.translateM(mv, 0, corners[j][0], corners[j][1], corners[j][2]);
        Matrix.multiplyMM(mvp, 0, viewMatrix, 0, mv, 0);
        Matrix.multiplyMV(tmpResult, 0, mvp, 0, zero, 0);
        float[] vertex = vertices[j];
        vertex[0] = tmpResult[0];
        vertex[1] = tmpResult[1];
      }
      float[] oA = new float[] { (float) 0.0D - vertices[0][0], (float) 0.0D - vertices[0][1] };
      float[] oB = new float[] { (float) 0.0D - vertices[1][0], (float) 0.0D - vertices[1][1] };
      float[] oC = new float[] { (float) 0.0D - vertices[2][0], (float) 0.0D - vertices[2][1] };
      float[] oD = new float[] { (float) 0.0D - vertices[3][0], (float) 0.0D - vertices[3][1] };
      // The edges run v0→v3→v2→v1→v0, and all four cross products must be negative. The test
      // therefore succeeds only when that walk goes clockwise around the screen centre.
      float[] ab = new float[] { vertices[3][0] - vertices[0][0], vertices[3][1] - vertices[0][1] };
      float[] bc = new float[] { vertices[0][0] - vertices[1][0], vertices[0][1] - vertices[1][1] };
      float[] cd = new float[] { vertices[1][0] - vertices[2][0], vertices[1][1] - vertices[2][1] };
      float[] da = new float[] { vertices[2][0] - vertices[3][0], vertices[2][1] - vertices[3][1] };
      // The screen center lies inside the projected quad when it is on the same side of every edge.
      boolean inside = crossProduct2D(ab, oA) < (float) 0.0D
          && crossProduct2D(bc, oB) < (float) 0.0D && crossProduct2D(cd, oC) < (float) 0.0D
          && crossProduct2D(da, oD) < (float) 0.0D;
      long millis = calendar.getTimeInMillis();
      // The focus flag changes only on a transition, so a handler that stays inside or outside is
      // left alone.
      if (inside) {
        if (!focusHandler.isFocused()) {
          new FocusEvent(1, millis);
          focusHandler.setFocused(true);
        }
      } else if (focusHandler.isFocused()) {
        new FocusEvent(3, millis);
        focusHandler.setFocused(false);
      }
    }
  }

  /**
   * Creates the sensor with fusion mode 2 and sets baseMatrix to a 90° rotation about x.
   */
  public HeadTracker(Context context) {
    this.gyroscopeSensor = new GyroscopeSensor(context, 1, this.sensorFusionMode);
    float[] orientation = new float[16];
    Matrix.setRotateM(orientation, 0, 90.0F, 1.0F, 0.0F, 0.0F);
    System.arraycopy(orientation, 0, baseMatrix, 0, 16);
  }

  private static void copyAxisVector(float[] target, int[] source) {

    target[0] = source[0];

    target[1] = source[1];

    target[2] = source[2];
  }

  public final void startRender() {
    if (this.gyroscopeSensor != null) {
      this.gyroscopeSensor.registerRender();
    }
  }

  public final void stopRender() {
    if (this.gyroscopeSensor != null) {
      this.gyroscopeSensor.unregisterRender();
    }
  }

  /**
   * Manual mode needs no sensor, so it always reports ready.
   */
  public final boolean isTrackingReady() {
    return trackingMode == 1
        || (this.gyroscopeSensor != null && this.gyroscopeSensor.isSensorReady());
  }

  public final void enableFusion() {
    this.gyroscopeSensor.setFusionMode(3);
  }

  public final void computeViewMatrix(float[] mouthDevMatrix) {
    // Until the sensor is ready, the sensor modes return computeRotation's result without the
    // heading correction.
    if (trackingMode == 1 || !this.isTrackingReady()) {
      computeRotation(mouthDevMatrix);
    } else {
      computeRotation(orientationMatrix);
      if (!headingInited) {
        // The inverse of orientationMatrix maps the view-space forward vector (0,0,−1) into world
        // space.
        Matrix.invertM(rotationMatrix, 0, orientationMatrix, 0);
        // Get view vector in rotation matrix; multiply by column vector [0 0 -1 0]' to get view
        // vector.
        float[] viewVector = new float[] { 0F, 0F, -1F, 0F };
        Matrix.multiplyMV(viewDirection, 0, rotationMatrix, 0, viewVector, 0);
        float y0 = viewDirection[0];
        float y1 = viewDirection[1];
        float y2 = viewDirection[2];
        float railPosition = 0.5F;
        // Heading of the view direction as a fraction of a full turn in [0..1).
        if ((y1 == 0) && (y2 == 0)) {
          // A view along ±x with no y or z part is a quarter turn either way.
          railPosition = (y0 > 0) ? 0.75F : 0.25F;
        } else {
          // For example, (1,0,−1) gives psi = 1 and atan(1) = π/4, so railPosition = 0.625 and the
          // heading below is 180 − 225 = −45°. Straight ahead, (0,0,−1), gives 0.5 and 0°.
          float psi = (float) Math.sqrt(y1 * y1 + y2 * y2);
          if (y2 <= 0) {
            double piblung = Math.atan((double) (y0 / psi));
            railPosition = (float) (piblung / Math.PI / 2 + 0.5f);
          } else {
            double piblung = -Math.atan((double) (y0 / psi));
            railPosition = (float) (piblung / Math.PI / 2);
            // Negative fractions wrap into [0,1), so −0.1 becomes 0.9.
            if (railPosition < 0.0f)
              railPosition = 1.0f + railPosition;
          }
        }
        float headingVector = 180.0F - (railPosition * 360.0F);
        // Computed once per HeadTracker, so the heading of the first ready frame becomes the fixed
        // reference.
        Matrix.setRotateM(headingMatrix, 0, headingVector, 0, 1, 0);
        headingInited = true;
      }
      // A nonzero yawOffset turns the heading a further yawOffset degrees about y before it is
      // applied.
      if (yawOffset != 0) {
        Matrix.rotateM(yawOffsetMatrix, 0, headingMatrix, 0, yawOffset, 0, 1, 0);
        Matrix.multiplyMM(mouthDevMatrix, 0, orientationMatrix, 0, yawOffsetMatrix, 0);
      } else {
        Matrix.multiplyMM(mouthDevMatrix, 0, orientationMatrix, 0, headingMatrix, 0);
      }
    }
  }

  public final int getScreenOrientation() {
    return this.gyroscopeSensor.getScreenOrientation();
  }

  /**
   * Angles are in degrees and accumulate without a limit here; computeRotation clamps one of them
   * in manual mode.
   */
  public final void addYaw(float angle) {
    yawAngle += angle;
  }

  public final void addPitch(float angle) {
    pitchAngle += angle;
  }

  public final void onPause() {
    if (this.gyroscopeSensor != null) {
      gyroscopeSensor.onPause();
    }
  }

  public final void onResume() {
    if (this.gyroscopeSensor != null) {
      gyroscopeSensor.onResume();
    }
  }

  /**
   * Resets manual yaw and pitch. A screen orientation of 1 or 0 selects a table, and the
   * orientation read before the mode change selects screenRotation and the manual axes from it.
   * Any other value leaves them unchanged.
   */
  public final void setMode(int mode) {
    int prevScreeOrientation = this.gyroscopeSensor.getScreenOrientation();
    this.trackingMode = mode;
    pitchAngle = 0.0F;
    yawAngle = 0.0F;
    if (this.gyroscopeSensor.getScreenOrientation() == 1) {
      switch (prevScreeOrientation) {
        case 0:
          // For example, orientation 1 with a previous value of 0 gives 90° about z, pitch about
          // −y and yaw about +x.
          screenRotation = 90.0F;
          copyAxisVector(pitchAxis, new int[] { 0, -1, 0 });
          copyAxisVector(yawAxis, new int[] { 1, 0, 0 });
          break;
        case 1:
          screenRotation = 0.0F;
          copyAxisVector(pitchAxis, baseAxisX);
          copyAxisVector(yawAxis, baseAxisY);
          break;
        case 2:
          screenRotation = -90.0F;
          copyAxisVector(pitchAxis, new int[] { 0, 1, 0 });
          copyAxisVector(yawAxis, new int[] { -1, 0, 0 });
          break;
        case 3:
          screenRotation = 180.0F;
          copyAxisVector(pitchAxis, new int[] { -1, 0, 0 });
          copyAxisVector(yawAxis, new int[] { 0, -1, 0 });
          break;
        default:
          screenRotation = 0.0F;
          copyAxisVector(pitchAxis, baseAxisX);
          copyAxisVector(yawAxis, baseAxisY);
          break;
      }
    } else if (this.gyroscopeSensor.getScreenOrientation() == 0) {
      switch (prevScreeOrientation) {
        case 0:
          screenRotation = 0.0F;
          copyAxisVector(pitchAxis, baseAxisX);
          copyAxisVector(yawAxis, baseAxisY);
          break;
        case 1:
          screenRotation = -90.0F;
          copyAxisVector(pitchAxis, new int[] { 0, 1, 0 });
          copyAxisVector(yawAxis, new int[] { -1, 0, 0 });
          break;
        case 2:
          screenRotation = 180.0F;
          copyAxisVector(pitchAxis, new int[] { -1, 0, 0 });
          copyAxisVector(yawAxis, new int[] { 0, -1, 0 });
          break;
        case 3:
          screenRotation = 90.0F;
          copyAxisVector(pitchAxis, new int[] { 0, -1, 0 });
          copyAxisVector(yawAxis, new int[] { 1, 0, 0 });
          break;
        default:
          screenRotation = 0.0F;
          copyAxisVector(pitchAxis, baseAxisX);
          copyAxisVector(yawAxis, baseAxisY);
          break;
      }
    }
  }
}
