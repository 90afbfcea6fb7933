/*
 * Holds a node's scale, rotation quaternion and translation and lazily combines them into one
 * cached matrix. Every setter compares the new value with the current one and sets dirty only on a
 * real change, so getMatrix rebuilds the matrix only after something has moved. The scratch fields
 * let the setters and transform work without allocating.
 */
package com.alibaba.ais.vrplayer.ui;

import com.alibaba.ais.vrplayer.ui.math.Matrix4;
import com.alibaba.ais.vrplayer.ui.math.Quaternion;
import com.alibaba.ais.vrplayer.ui.math.Vector3;

// 包含scale、rotation、translation以及三者组成的矩阵
public class Transformation {
    private final Quaternion rotation = new Quaternion();
    //本transform的总缩放
    private final Vector3 scale = new Vector3();
    //平移，本位置
    private final Vector3 translation = new Vector3();
    //lookAt使用的向上方向
    private final Vector3 pivot;
    //限制传递相关数据，避免频繁GC
    private final Vector3 workVector = new Vector3(Vector3.FORWARD);
    //限制传递相关数据，避免频繁GC
    private final Quaternion tempRotation;
    //缓存的变换矩阵
    private final Matrix4 matrix;
    //限制传递相关数据，避免频繁GC
    private final Matrix4 tempMatrix;
    //当scale t r 中的vector发生变化后，设置为true，需要重新计算matrix
    private boolean dirty;

    public Transformation() {
        this.pivot = new Vector3();
        this.tempRotation = new Quaternion();
        this.matrix = new Matrix4();
        this.tempMatrix = new Matrix4();
        this.rotation.identity();
        this.scale.set(1.0F, 1.0F, 1.0F);
        this.translation.set(0.0F, 0.0F, 0.0F);
        this.pivot.setFrom(Vector3.UP);
        this.dirty = true;
    }

    /**
     * Returns the live vector, not a copy. Editing it directly does not set dirty, so the cached
     * matrix would not follow; use setScale instead.
     */
    public final Vector3 getScale() {
        return this.scale;
    }

    /**
     *
     * @return  返回本transform总矩阵，结合了三个因素 scale rotate translation
     */
    public final Matrix4 getMatrix() {
        if (!this.dirty) {
            return this.matrix;
        } else {
            // The matrix is rebuilt from identity rather than patched, so any number of setter
            // calls before the next read cost one rebuild.
            this.matrix.identity().scale(this.scale.x, this.scale.y, this.scale.z).rotate(this.rotation).translate(this.translation);
            this.dirty = false;
            return this.matrix;
        }
    }

    //2D场景平面快捷translation更新2个向量
    public final Transformation setTranslationXY(float x, float y) {
        // workVector serves as scratch to form (x, y, 0) for the comparison, and z is always reset
        // to 0.
        if (!this.translation.equals(this.workVector.set(x, y, 0.0F))) {
            this.translation.set(x, y, 0.0F);
            this.dirty = true;
        }

        return this;
    }

    /**
     * 更新rotating四元数，绕(rotateX, rotateY, rotateZ)轴旋转degree度
     * @param rotateX
     * @param rotateY
     * @param rotateZ
     * @param degree
     * @return
     */
    public final Transformation setRotation(float rotateX, float rotateY, float rotateZ, float degree) {
        Quaternion quaternion = this.tempRotation;
        // Converts an axis and an angle in degrees to a unit quaternion, with w = cos(half angle)
        // and xyz = unit axis · sin(half angle). Example: axis (0,0,2) at 90° is normalized by 1/2
        // and gives about (0.707, 0, 0, 0.707). A zero axis gives the identity.
        float len = Vector3.length(rotateX, rotateY, rotateZ);
        if (len == 0.0F) {
            quaternion.identity();
        } else {
            len = 1.0F / len;
            float radians = (float) Math.toRadians((double) degree);
            float halfSin = (float) Math.sin((double) radians * 0.5D);
            quaternion.set((float) Math.cos((double) radians * 0.5D), rotateX * halfSin * len, rotateY * halfSin * len, len * (halfSin * rotateZ));
        }

        if (!this.rotation.equals(this.tempRotation)) {
            this.rotation.setFrom(this.tempRotation);
            this.dirty = true;
        }

        return this;
    }

    /**
     * 更新scale
     * @param scale
     * @return
     */
    public final Transformation setScale(Vector3 scale) {
        if (!this.scale.equals(scale)) {
            this.scale.setFrom(scale);
            this.dirty = true;
        }

        return this;
    }

    /**
     * 朝向v相对于translation的方向，pivot作为向上方向
     *
     * @param v
     * @param pivot
     * @return
     */
    public final Transformation setRotationAround(Vector3 v, Vector3 pivot) {
        this.pivot.setFrom(pivot);
        // The look direction is v minus the current translation, so call setTranslation first if
        // both change. pivot is stored and used as the up vector.
        this.tempRotation.lookAt(Vector3.subtract(v, this.translation, this.workVector), this.pivot);
        if (!this.rotation.equals(this.tempRotation)) {
            this.rotation.setFrom(this.tempRotation);
            this.dirty = true;
        }
        return this;
    }

    /**
     * 更新translation
     * @param translation
     * @return
     */
    public final Transformation setTranslation(Vector3 translation) {
        if (!this.translation.equals(translation)) {
            this.translation.setFrom(translation);
            this.dirty = true;
        }

        return this;
    }

    public final Transformation setPosition(Vector3 position) {
        return setTranslation(position);
    }

    /**
     * 返回param与本transform矩阵的乘积
     * @param param
     * @return
     */
    public final Matrix4 transform(Matrix4 param) {
        // Writes into tempMatrix and returns it, so the next transform call overwrites the result;
        // copy it if it must be kept.
        return Matrix4.multiply(param, this.getMatrix(), this.tempMatrix);
    }

    /*
     * rotation、scale、translation都相等时两个transform相等
     */
    public boolean equals(Object other) {
        // pivot and the cached matrix are not compared, so transforms that differ only in pivot
        // count as equal. hashCode uses the same three fields.
        boolean result = true;
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;

        Transformation that = (Transformation) other;

        if (!rotation.equals(that.rotation)) result = false;
        if (!scale.equals(that.scale)) result = false;
        if (!translation.equals(that.translation)) result = false;

        return result;
    }

    public int hashCode() {
        int result = rotation.hashCode();
        result = 31 * result + scale.hashCode();
        result = 31 * result + translation.hashCode();
        return result;
    }
}
