/*
 * Time-driven animations that map elapsed milliseconds to a progress from 0 to 1 and pass it to
 * applyProgress, together with AnimationStream, which sequences child animations. start resets an
 * animation and posts it to the UIManager. On each frame, advance moves elapsedTime forward, or
 * backward when reversed, and decides whether it lies before, inside or after the active window.
 * Once the window has been passed, advance removes the animation from the UIManager and returns
 * false. AnimationStream is itself an animation whose applyProgress drives every child from the
 * stream's own start time and elapsed time, so all children share one clock.
 */
package com.alibaba.ais.vrplayer.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractAnimation {
    private final UIManager uiManager;
    //动画单轮时长
    private long duration = 1000;
    //动画重复次数
    private int repeatCount = 1;
    private RepeatMode repeatMode = RepeatMode.RESTART;
    //动画循环当前次数
    private int iteration;
    //开始时间点
    private long startTime;
    //已流逝的时间，单独播放和AnimationStream模式中都会动态计算，动画dur/repeat具体值的判断基于此
    private long elapsedTime;
    //是否向后播放
    private boolean reversed;

    public AbstractAnimation(UIManager uiManager) {
        this.uiManager = uiManager;
    }

    //循环模式
    public static enum RepeatMode {
        RESTART, REVERSE
    }

    //调整动画进展
    private float adjustProgress(float progress) {
        //REVERSE模式下，奇数轮反转进展
        boolean repeatRestart = RepeatMode.RESTART == repeatMode;
        // Example in REVERSE mode: on iteration 1, a progress of 0.3 becomes 0.7, so odd rounds
        // play backwards. RESTART leaves every round unchanged.
        return repeatRestart || (iteration % 2 == 0) ? progress : 1 - progress;
    }

    //让重复次数为最大integer
    public final AbstractAnimation repeatForever() {
        // repeatCount is multiplied by the long duration, so Integer.MAX_VALUE times the default
        // 1000 ms does not overflow.
        this.repeatCount = Integer.MAX_VALUE;
        return this;
    }

    /**
     * 设置动画单轮时长
     * 动画流模式中，所有子动画中，最长的 startTime+duration*repeatCount 就是流动画的时间长度
     */
    public final AbstractAnimation setDuration(long duration) {
        this.duration = duration;
        return this;

    }

    /**
     * 设置循环模式
     */
    public final AbstractAnimation setRepeatMode(RepeatMode repeatMode) {
        this.repeatMode = repeatMode;
        return this;
    }

    /**
     *
     * @param frameTime 当前帧步进时间
     * @param startOffset 流的起始偏移
     * @param elapsedTimeExt 外部给出的已过去时间，为0时按frameTime自行推进
     * @return true表示动画未结束，false表示动画已结束
     */
    public final boolean advance(long frameTime, long startOffset, long elapsedTimeExt) {
        //本动画开始时间偏移
        long startAt = startTime + startOffset;
        //动画流的进展，如果是AnimationStream进来的，就是其计算的流动画进展
        long nowElapsed = (0 == elapsedTimeExt) ? (reversed ? elapsedTime - frameTime : elapsedTime + frameTime) : elapsedTimeExt;
        //真个流的上一次进展
        long lastElapsed = elapsedTime;
        //AnimationStream中的绝对进展时间
        elapsedTime = nowElapsed;

        //第一个时间点前
        if (elapsedTime <= startAt && lastElapsed <= startAt) {
            // startAt includes the stream's offset. When both the previous and the current time
            // sit at or before it, a forward animation is still waiting.
            if (!reversed) {
                return true;
            }
            //已经倒放完毕
            applyProgress(adjustProgress(0), frameTime);
            if (uiManager != null) {
                uiManager.removeAnimation(this);
            }
            return false;
        }

        //最后的时间点后
        long duration_content = repeatCount * duration;
        // Example: startAt 500, duration 1000 and repeatCount 3 give endTime 3500.
        long endTime = startAt + duration_content;
        if (elapsedTime >= endTime && lastElapsed >= endTime) {
            // After the window, a reversed animation keeps waiting for time to come back, while a
            // forward one settles on its final frame and finishes.
            if (reversed) {
                return true;
            }
            applyProgress(adjustProgress(1), frameTime);
            if (uiManager != null) {
                uiManager.removeAnimation(this);
            }
            return false;
        }

        //超进展的时间点之间
        if (lastElapsed <= startAt && elapsedTime >= startAt) {
            // When one step jumps across the start or the end, the boundary frame is applied once
            // and the animation stays alive. The next step then lands in one of the cases above.
            applyProgress(adjustProgress(0), frameTime);
            return true;
        }

        if (lastElapsed <= endTime && elapsedTime >= endTime) {
            applyProgress(adjustProgress(1), frameTime);
            return true;
        }

        //在动画时间点之间，找到其所在的轮回次数位置
        long last_iteration2 = (lastElapsed - startTime) / duration;
        long now_=elapsedTime-startTime;
        long now_iteration2 = (now_) / duration;
        //相同的迭代数
        if (now_iteration2 == last_iteration2) {
            //本迭代内的进度
            applyProgress(adjustProgress((float) (now_ % duration) / duration), frameTime);
            return true;
        }
        // A step that enters a new round only closes the old round at progress 1. The new round's
        // own progress starts on the next step. iteration is counted here rather than derived from
        // time, so adjustProgress sees the parity of the rounds actually passed.
        applyProgress(adjustProgress(1), frameTime);
        //不同的迭代数,进入下一个迭代起始、算做进入了本迭代
        iteration++;
        return true;

    }

    /**
     * 从UIManager的动画队列中移除
     */
    public final void cancel() {
        uiManager.removeAnimation(this);
    }

    /**
     * 重置动画播放数据
     */
    public void reset() {
        // Goes back to round 0, time 0 and forward play. startTime and duration are kept, so the
        // offset a stream adds to a child's startTime survives.
        iteration = 0;
        elapsedTime = 0;
        reversed = false;
    }

    public final void reverse() {
        // Flips the direction without touching elapsedTime, so playback continues backward from
        // the current point and finishes at the start instead of at the end.
        reversed = !reversed;
    }

    /**
     * 开始
     */
    public final void start() {
        // reset runs before the animation is posted, so a restarted animation begins from time 0.
        // The animation is handed to the UIManager wrapped in a BounceAnimationHelper.
        this.reset();
        uiManager.post(new BounceAnimationHelper(uiManager, this));
    }

    /**
     * 应用当前进展
     *
     * @param progress    进展
     * @param frameTimeMs 当前帧步进时间
     */
    protected abstract void applyProgress(float progress, long frameTimeMs);

    /**
     * 序列播放动画流
     */
    public static class AnimationStream extends AbstractAnimation {
        /**
         * orderedNodes holds the children in dependency order and is filled once. activeNodes
         * holds the children still running and loses each one whose advance returns false.
         */
        private final List<AnimationNode> orderedNodes;
        private final List<AnimationNode> activeNodes;
        private final AbstractAnimation owner;
        /**
         * nodeMap and dependencies collect registrations before the first reset, which consumes
         * both and clears them.
         */
        private Set<Dependency> dependencies;
        private final Map<AbstractAnimation, AnimationNode> nodeMap;

        public AnimationStream(UIManager uiManager) {
            super(uiManager);
            this.orderedNodes = new ArrayList();
            this.activeNodes = new ArrayList();
            this.dependencies = new HashSet();
            this.nodeMap = new HashMap();
            this.owner = this;
            // A duration of -1 marks the stream's length as not yet computed. The first reset
            // replaces it with the latest child end time.
            this.owner.setDuration(-1L);
        }


        @Override
        protected final void applyProgress(float progress, long frameTime) {
            // The progress argument is ignored. Each child is advanced with the stream's startTime
            // as offset and the stream's elapsedTime as an external clock.
            Iterator iterator = this.activeNodes.iterator();
            //注意这里不是本AnimationStream流动画的进展，而是其内部每个子动画的进展
            while (iterator.hasNext()) {
                AnimationNode animationNode = (AnimationNode) iterator.next();
                boolean advance = animationNode.animation.advance(frameTime, owner.startTime, owner.elapsedTime);
                if (!advance) {
                    iterator.remove();
                }
            }

        }


        public final AbstractAnimation.AnimationStream.Dependency dependOn(
                AbstractAnimation prerequisite) {
            // Creating the Dependency registers prerequisite in nodeMap, so each animation gets a
            // single node however many dependencies name it.
            return new AbstractAnimation.AnimationStream.Dependency(prerequisite);
        }

        public final void reset() {
            // The order is built only when nothing is active and nothing has been ordered yet, so
            // later resets reuse the first ordering and offsets.
            if (this.activeNodes.isEmpty()) {
                if (this.orderedNodes.isEmpty()) {
                    //按依赖关系排序子动画，并推算各自的起始偏移
                    Collection nodes = this.nodeMap.values();
                    List<AnimationNode> nodeList = this.orderedNodes;
                    // Performs a topological sort. Each pass takes nodes with no pending
                    // prerequisites, releases their dependents and moves each dependent's start to
                    // no earlier than this node's end. Dependencies must not form a cycle;
                    // otherwise no node in the cycle reaches zero and this loop never ends.
                    while (!nodes.isEmpty()) {
                        Iterator nodeIterator = nodes.iterator();

                        scan:
                        while (true) {
                            AnimationNode node;
                            do {
                                if (!nodeIterator.hasNext()) {
                                    break scan;
                                }

                                node = (AnimationNode) nodeIterator.next();
                            } while (node.pendingCount != 0);

                            Iterator dependencyIterator = this.dependencies.iterator();

                            while (dependencyIterator.hasNext()) {
                                Dependency dependency = (Dependency) dependencyIterator.next();
                                if (dependency.prerequisite.equals(node)) {
                                    dependency.dependent.pendingCount--;
                                    // Example: a prerequisite with offset 0, startTime 200,
                                    // duration 1000 and repeatCount 2 ends at 2200, so its
                                    // dependent cannot start before 2200. The max keeps the latest
                                    // end among several prerequisites.
                                    long nodeEnd = node.startOffset + (node.animation.duration * node.animation.repeatCount + node.animation.startTime);
                                    dependency.dependent.startOffset = Math.max(dependency.dependent.startOffset, nodeEnd);
                                }
                            }

                            nodeIterator.remove();
                            nodeList.add(node);
                        }
                    }

                    this.nodeMap.clear();
                    this.dependencies.clear();
                    // Each child's startTime is shifted by its offset here, once, so later
                    // advances only need the stream's own offset. The stream's duration becomes
                    // the latest child end.
                    if (-1L == this.owner.duration) {
                        long totalDuration = 0L;

                        for (AnimationNode node : this.orderedNodes) {
                            node.animation.startTime += node.startOffset;
                            totalDuration = Math.max(totalDuration, node.animation.startTime + node.animation.duration * node.animation.repeatCount);
                        }

                        this.setDuration(totalDuration);
                    }
                }

                // activeNodes is refilled only when every child has finished, which restarts all
                // of them.
                this.activeNodes.addAll(this.orderedNodes);
            }

            for (AnimationNode node : this.orderedNodes) {
                node.animation.reset();
            }

            super.reset();
        }

        private static final class AnimationNode {
            /**
             * startOffset is the earliest start the prerequisites allow. pendingCount counts the
             * prerequisites not yet placed during sorting.
             */
            private final AbstractAnimation animation;
            private long startOffset;
            private int pendingCount;

            private AnimationNode(AbstractAnimation animation) {
                this.animation = animation;
            }


        }

        public class Dependency {
            private AbstractAnimation.AnimationStream.AnimationNode prerequisite;
            private AbstractAnimation.AnimationStream.AnimationNode dependent;
            private AbstractAnimation.AnimationStream.AnimationNode node;

            private Dependency(AbstractAnimation animation) {
                Object animationNode = AnimationStream.this.nodeMap.get(animation);
                if (animationNode == null) {
                    animationNode = new AnimationNode(animation);
                    AnimationStream.this.nodeMap.put(animation, (AnimationNode) animationNode);
                }
                node = (AnimationNode) animationNode;

            }


            /**
             * Two dependencies are equal when both endpoint nodes match, so the HashSet keeps at
             * most one edge per pair. The node field takes no part in equality.
             */
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                } else if (o != null && this.getClass() == o.getClass()) {
                    AbstractAnimation.AnimationStream.Dependency other = (AbstractAnimation.AnimationStream.Dependency) o;
                    if (this.prerequisite != null ? !this.prerequisite.equals(other.prerequisite) : other.prerequisite != null) {
                        return false;
                    } else {
                        return this.dependent != null ? this.dependent.equals(other.dependent) : other.dependent == null;
                    }
                } else {
                    return false;
                }
            }

            public int hashCode() {
                int result = this.prerequisite != null ? this.prerequisite.hashCode() : 0;
                result = 31 * result + (this.dependent != null ? this.dependent.hashCode() : 0);
                return result;
            }
        }
    }
}
