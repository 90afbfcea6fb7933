/*
 * Base for nodes in a 3D scene tree. Each node holds a Transformation, a list of children and an
 * optional delegate node, and is refreshed once per frame through update. update builds the node's
 * model and world matrices, runs a ray hit test that raises focus gain, hold and loss events, and
 * notifies the subclass through onUpdate. It then recurses into the delegate and the children.
 * Attachment is pushed down the tree by addChild and setAttached, and unattached nodes ignore
 * focus events.
 */
package com.alibaba.ais.vrplayer.ui;

import android.content.Context;

import com.alibaba.ais.vrplayer.ui.common.Global;
import com.alibaba.ais.vrplayer.ui.exception.UIException;
import com.alibaba.ais.vrplayer.ui.math.Matrix4;
import com.alibaba.ais.vrplayer.ui.math.Vector3;
import com.alibaba.ais.vrplayer.ui.math.advance.Ray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * ui实体层的顶层类，是一个3D空间对象，通过变换矩阵产生具体显示的位置。
 */
public abstract class AbstractNode {

    //本画面里面所有的子对象
    private final List<AbstractNode> children = new CopyOnWriteArrayList<AbstractNode>();
    //父容器
    private AbstractNode parent;
    //为false时不处理焦点事件
    private boolean renderable = true;
    private String mTag;
    //工具用，本ui的三维位置
    private final Vector3 position = new Vector3();
    //本ui的世界矩阵
    private final Matrix4 worldMatrix = new Matrix4();
    //本画面可视化状态
    private boolean visible = true;

    //是否在画面中、即绑定或脱离
    volatile boolean attached;
    protected boolean active;
    //由createDelegate创建的代理节点
    private AbstractNode delegate;
    //本地矩阵
    private final Matrix4 localMatrix = new Matrix4();
    protected final Transformation transformation;
    protected final Context context;

    /**
     * Holds the previous frame's hit result, so update can tell a new hit from a continuing one
     * and send a loss event only once.
     */
    private boolean focused;
    private OnFocusEventListener focusListener;
    /**
     * When set, the matrix it computes replaces the one built from the transformation and the
     * parent's model matrix.
     */
    private AbstractNode.ModelMatrixCalculator modelMatrixCalculator;

    public AbstractNode(Context context) {
        this(context, new Transformation());
    }

    public AbstractNode(Context context, Transformation transformation) {
        // Keeps the application context rather than the context passed in.
        this.context = context.getApplicationContext();
        this.transformation = transformation;
    }

    public final AbstractNode getParent() {
        return this.parent;
    }

    protected boolean isCulled() {
        // A node with any hidden ancestor, or with a scale equal to the zero vector, is culled.
        // update then skips its focus handling, onUpdate and delegate, but still updates its
        // children.
        return !this.isVisible() || this.transformation.getScale().equals(Vector3.ZERO);
    }

    public final void disableRender() {
        this.renderable = false;
    }

    public final void hide() {
        this.visible = false;
    }

    public final Transformation getTransformation() {
        return this.transformation;
    }

    public final boolean isAttached() {
        return this.attached;
    }

    //在setAttached(true)时调用，返回值作为delegate
    protected AbstractNode createDelegate() {
        return null;
    }

    private boolean hasDelegate() {
        return this.delegate != null;
    }

    protected final Matrix4 getLocalMatrix() {
        return this.localMatrix;
    }

    public final Matrix4 multiplyLocal(Matrix4 left) {
        // Multiplies left by the local matrix from this node's last update and stores the product
        // back in left.
        return Matrix4.multiply(left, this.localMatrix, left);
    }

    public final void addChild(AbstractNode node) {
        // Null is ignored, and re-adding an existing child does nothing. Otherwise the node is
        // removed from its old parent first, so it never sits in two child lists. setAttached then
        // passes this parent's state down the new child's subtree and can create delegates.
        if (node != null) {
            if (node == this) {
                throw new UIException("Can\'t add self as a child");
            }
            if (node.parent != this) {
                if (node.parent != null) {
                    node.parent.children.remove(node);
                }
                node.parent = this;
                node.attached = true;
                node.setAttached(this.attached);
                this.children.add(node);
            }
        }
    }

    /**
     * @param viewMatrix       视图矩阵
     * @param projectionMatrix 投影矩阵
     * @param parentTransform  父节点的模型矩阵
     * @param parentWorld 与模型矩阵相乘得到世界矩阵，原样传给子节点
     * @param time 时间
     */
    protected void update(Matrix4 viewMatrix, Matrix4 projectionMatrix, Matrix4 parentTransform, Matrix4 parentWorld, long time) {
        //计算本ModelMatrix,如果给的矩阵计算器不为null，就按其返回值,否则老标准流程
        Matrix4 modelMatrix;
        if (this.modelMatrixCalculator != null) {
            // The matrix returned here is also passed to the children as parentTransform, so a
            // calculator moves the whole subtree.
            modelMatrix = this.modelMatrixCalculator.computeModelMatrix();
        } else if (parentTransform == null) {
            modelMatrix = this.transformation.getMatrix();
        } else {
            // transform returns the Transformation's reused temp matrix. localMatrix stores a copy
            // below so that later calls cannot change it.
            modelMatrix = this.transformation.transform(parentTransform);
        }

        //由parentWorld和模型矩阵产生的世界矩阵
        Matrix4.multiply(parentWorld, modelMatrix, this.worldMatrix);
        this.localMatrix.setFrom(modelMatrix.copy());
        // position ends up as the world-space location of the node's local origin.
        this.position.setFrom(Vector3.ZERO);
        this.position.multiply(this.worldMatrix);
        //不可见或scale为零的就不会被处理
        if (!this.isCulled()) {
          // Focus requires the global UIManager flag as well as renderable, and is tested against
          // the shared Global.pickRay. hitTest returns false by default, so only subclasses that
          // override it ever gain focus.
          if(renderable&&UIManager.focusEnabled&&this.isVisible()) {
              boolean hit = this.hitTest(Global.pickRay);
                if (hit) {
                    FocusEvent focusEvent = null;
                    if (focused) {
                        // 保持焦点
                        focusEvent = new FocusEvent(2, System.currentTimeMillis());
                    } else {
                        // 获得焦点
                        focusEvent = new FocusEvent(1, System.currentTimeMillis());
                    }
                    // The return value of handleFocus is ignored, and focused is set whether or
                    // not the event was handled.
                    this.handleFocus(focusEvent);
                    focused = true;
                } else {
                    if (focused) {
                        FocusEvent focusEvent = null;
                        // 失去焦点
                        focusEvent = new FocusEvent(3, System.currentTimeMillis());
                        this.handleFocus(focusEvent);
                    }
                    focused = false;
                }
            }
            //通知子类更新通知
            this.onUpdate(viewMatrix, projectionMatrix, modelMatrix, parentWorld, this.worldMatrix, time);
            if (this.delegate != null) {
                // The delegate receives this node's parent matrices, not this node's own, so it is
                // placed as a sibling would be rather than as a child.
                this.delegate.update(viewMatrix, projectionMatrix, parentTransform, parentWorld, time);
            }
        }
        // Each child receives this node's model matrix as parentTransform together with the
        // unchanged parentWorld. The copy-on-write list lets onUpdate or focus handlers add or
        // remove children during this loop.
        Iterator iterator = this.children.iterator();
        while (iterator.hasNext()) {
            AbstractNode child = (AbstractNode) iterator.next();
            child.update(viewMatrix, projectionMatrix, modelMatrix, parentWorld, time);
        }
    }

    /**
     * 分发焦点事件
     *
     * @param e
     * @return 是否已处理
     */
    private boolean handleFocus(FocusEvent e) {
        //未绑定的节点不处理事件
        if (!this.attached) {
            return false;
        }
        //监听者拦截时直接返回true
        if (this.focusListener != null && this.focusListener.isFocusable()) {
            return true;
        }
        boolean result = onFocusEvent(e);
        return result;
    }

    /**
     * 返回true时拦截焦点事件
     *
     */
    public interface OnFocusEventListener {
        boolean isFocusable();
    }

    /**
     * 处理焦点事件
     *
     * @param e
     * @return 是否已处理
     */
    protected abstract boolean onFocusEvent(FocusEvent e);

    /**
     * 判断射线是否命中本节点，默认不命中
     *
     * @param globalPickRay
     * @return
     */
    protected boolean hitTest(Ray globalPickRay) {
        return false;
    }


    public final void removeChild(AbstractNode node) {
        if (node != null) {
            // Clears the attached flag of the removed node only; its own children are not walked.
            node.parent = null;
            node.attached = false;
            this.children.remove(node);
        }

    }

    protected abstract void onUpdate(Matrix4 viewMatrix, Matrix4 projectionMatrix, Matrix4 localMatrix, Matrix4 parentWorld, Matrix4 matrix, long time);

    //对于容器，子类可以复写本方法，决定自己这个容器里面子的挂在关系
    public void setAttached(boolean attach) {

        // Recurses into the children first. A delegate is created only when attaching with none
        // present, and an existing delegate is kept on detach. If createDelegate returns null, the
        // next attach asks again.
        for (AbstractNode local : this.children) {
            local.setAttached(attach);
        }
        //存在状态和attach不相等，通过createDelegate判定是否要建立一个delegate
        if (this.hasDelegate() != attach && attach) {
            this.delegate = this.createDelegate();
        }
    }

    public final List<AbstractNode> getChildren() {
        // Returns a snapshot copy, so changing the list does not affect the tree.
        return new ArrayList(this.children);
    }

    public final boolean isFocused() {
        return this.focused;
    }

    public final boolean isVisible() {
        boolean visible = this.visible;
        if (visible) {
            // Walks every ancestor, so hiding a parent hides its whole subtree without touching
            // the children's own flags.
            for (AbstractNode local = parent; local != null; local = local.parent) {
                if (!local.visible) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public final void setTag(String tag) {
        this.mTag = tag;
    }

    public String toString() {
        return this.mTag == null ? super.toString() : this.mTag;
    }

    public interface ModelMatrixCalculator {
        Matrix4 computeModelMatrix();
    }

}
