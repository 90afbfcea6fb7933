/*
 * Drives one tree of nodes rooted at an ADRootNode and acts as its top parent. Child requests for
 * layout, invalidation, focus and attribute recomputation land here and set flags, and
 * scheduleTraversals then asks the shared node-root group for a pass. Each pass (doTraversal, then
 * performTraversals) binds data, measures with the attach info's measure specs, lays out, fires
 * tree-observer callbacks and finally draws the dirty rect in software into a Surface. All tree
 * work must run on the group's thread, as checkThread enforces, and the handler built on that
 * thread's looper carries delayed invalidates, view setting, teardown and surface release.
 * Attaching, detaching and doDie decide whether passes may run and when the surface is freed.
 */
package com.lorrezo.android.asyncdisplay.node;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Build;
import android.os.Debug;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.ActionMode;
import android.view.ContextMenu;

import com.alipay.android.hackbyte.ClassVerifier;
import com.lorrezo.android.asyncdisplay.compat.ConfigurationCompat;
import com.lorrezo.android.asyncdisplay.compat.TraceCompat;
import com.lorrezo.android.asyncdisplay.compat.ViewRootImplCompat;
import com.lorrezo.android.asyncdisplay.util.LG;
import com.lorrezo.android.asyncdisplay.util.NotImplementedException;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;

public final class ADNodeRootImpl implements ADNodeParent {
    private static final String TAG = "ADNodeRootImpl";

    private static final boolean DBG = false;
    private static final boolean LOCAL_LOGV = false;
    private static final boolean DEBUG_DRAW = false;
    private static final boolean DEBUG_LAYOUT = false;
    private static final boolean DEBUG_INPUT_RESIZE = false;
    private static final boolean DEBUG_ORIENTATION = false;
    private static final boolean DEBUG_FPS = false;

    /**
     * Message codes for mHandler. cancelInvalidate removes pending MSG_INVALIDATE and
     * MSG_INVALIDATE_RECT messages by object, and dispatchAttachedToWindow drops a pending
     * MSG_RELEASE_SURFACE.
     */
    private static final int MSG_SET_VIEW = 1;
    private static final int MSG_INVALIDATE = 2;
    private static final int MSG_INVALIDATE_RECT = 3;
    private static final int MSG_INVALIDATE_WORLD = 4;
    private static final int MSG_DIE = 5;
    private static final int MSG_RELEASE_SURFACE = 6;

    /**
     * A single run queue shared by every instance. performTraversals drains it with this root's
     * handler on each pass, and performLayout posts deferred layout requests to it.
     */
    static final ADNodeRootImpl$RunQueue sRunQueues = new ADNodeRootImpl$RunQueue();
    static ADNodeRootImpl$RunQueue getRunQueue() { return sRunQueues; }

    /**
     * Screen density read once from the context and set on every canvas that drawSoftware locks.
     */
    private final int mDensity;
    final Context mContext;

    final ADNodeRootImpl$NodeRootHandler mHandler;
    private ADNodeRootImpl$NodeRootGroup mNodeRootGroup;
    ADChoreographer mChoreographer;

    ADRootNode mNode;

    Surface mSurface;

    boolean mAdded;
    /**
     * Visibility seen on the previous traversal. It starts at 8, the same value getHostVisibility
     * reports for a hidden root node, and each pass compares against it to detect a change.
     */
    int mNodeVisibility;
    final ADNode$AttachInfo mAttachInfo;

    /**
     * Laid-out size of the root, -1 until the first layout. Because of that, dirty rects clipped
     * against it before layout end up empty, and invalidate then produces an empty rect.
     */
    int mWidth;
    int mHeight;
    /**
     * Area to redraw, in root coordinates. Invalidations union into it, and drawSoftware empties
     * it once the canvas is locked.
     */
    Rect mDirty;
    boolean mLayoutRequested;

    /**
     * True until the first traversal completes, and set again on detach so a reattach repeats the
     * first-pass setup.
     */
    boolean mFirst;

    /**
     * Set only while performTraversals runs, so that die(true) defers teardown to a message
     * instead of tearing the tree down mid-pass.
     */
    boolean mIsInTraversal;

    boolean mIsDrawing;

    boolean mFullRedrawNeeded;
    boolean mStopped = false;

    private boolean mRemoved;

    final Region mTransparentRegion;
    final Region mPreviousTransparentRegion;

    private int mNodeLayoutDirectionInitial;

    /**
     * Ensures that at most one request per pass reaches the group. It is cleared by doTraversal or
     * unscheduleTraversals.
     */
    boolean mTraversalScheduled;
    /**
     * True between the start of a traversal and the pre-draw step. Invalidation and attribute
     * requests made meanwhile are folded into the running pass instead of scheduling another.
     */
    boolean mWillDrawSoon;
    boolean mAddedTouchMode;
    final Configuration mLastConfiguration = new Configuration();
    private long mFpsStartTime = -1;
    private long mFpsPrevTime = -1;
    private int mFpsNumFrames;

    private boolean mProfileRendering;

    /**
     * mInLayout marks host.layout calls. mLayoutRequesters collects nodes registered through
     * requestLayoutDuringLayout. mHandlingLayoutInLayoutRequest marks performLayout's second pass,
     * during which requestLayout on the root is ignored.
     */
    private boolean mInLayout = false;
    ArrayList<ADNode> mLayoutRequesters;
    boolean mHandlingLayoutInLayoutRequest;

    private boolean mProfile;

    /**
     * Per-frame full-invalidate callback that profileRendering registers with the choreographer.
     */
    boolean mRenderProfilingEnabled;
    ADChoreographer$FrameCallback mRenderProfiler;

    final int[] mTmpLocation = new int[2];

    final ADNodeRootImpl$InvalidateOnAnimationRunnable mInvalidateOnAnimationRunnable;

    /**
     * Takes the thread group for the context and builds the handler on that group's looper; a null
     * looper is only logged. The attach info shares the same handler, and the screen-on state is
     * read once here. Later changes come through handleScreenStateChange.
     */
    ADNodeRootImpl(Context context) {
        mLayoutRequesters = new ArrayList<>();
        mHandlingLayoutInLayoutRequest = false;
        mProfile = false;
        mInvalidateOnAnimationRunnable = new ADNodeRootImpl$InvalidateOnAnimationRunnable(this);

        mContext = context;
        mNodeRootGroup = ADNodeRootImpl$NodeRootGroup.acquire(context);
        Looper looper = mNodeRootGroup.mThread.getLooper();
        LG.d(TAG, "ADNodeRootImpl(" + hashCode() + ").<init>");
        if (looper == null) {
            Thread t = mNodeRootGroup.mThread;
            ADThread thread = ADThread.TheThread;
            LG.e(TAG, "ADNodeRootImpl(" + hashCode() + ").<init>"
                    + ", looper is null, mNodeRootGroup.mThread: " + t.hashCode()
                    + ", isAlive: " + t.isAlive() + ", ADThread.TheThread: "
                    + (thread == null ? "null" : thread.hashCode()));
        }
        mHandler = new ADNodeRootImpl$NodeRootHandler(this, looper);

        // Size -1 and visibility 8 until the first traversal measures and lays out the tree.
        mWidth = -1;
        mHeight = -1;
        mDirty = new Rect();
        mNodeVisibility = 8;
        mTransparentRegion = new Region();
        mPreviousTransparentRegion = new Region();
        mFirst = true;
        mAdded = false;
        mAttachInfo = new ADNode$AttachInfo(this, mHandler);
        mDensity = context.getResources().getDisplayMetrics().densityDpi;

        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        mAttachInfo.mScreenOn = pm.isScreenOn();

        // Queues one MSG_INVALIDATE_WORLD 200 ms out unless one is already pending.
        if (!mHandler.hasMessages(MSG_INVALIDATE_WORLD)) {
            mHandler.sendEmptyMessageDelayed(MSG_INVALIDATE_WORLD, 200L);
        }
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public final Looper getLooper() {
        return mNodeRootGroup.mThread.getLooper();
    }

    public final void profile() {
        mProfile = true;
    }

    /**
     * Only a request from the root node counts. collectNodeAttributes consumes the flag on the
     * next pass, and no extra pass is scheduled while a traversal is between its start and draw.
     */
    @Override
    public final void recomputeNodeAttributes(ADNode child) {
        if (checkThread() && mNode == child) {
            mAttachInfo.mRecomputeGlobalAttributes = true;
            if (!mWillDrawSoon) {
                scheduleTraversals();
            }
        }
    }

    /**
     * Same pattern as recomputeNodeAttributes. The flag is consumed by collectNodePlaceHolders on
     * the next pass.
     */
    @Override
    public final void recomputeNodePlaceHolders(ADNode child) {
        if (checkThread() && mNode == child) {
            mAttachInfo.mRecomputePlaceHolders = true;
            if (!mWillDrawSoon) {
                scheduleTraversals();
            }
        }
    }

    /**
     * Invalidates the node and then every descendant, depth first, each parent before its
     * children.
     */
    final void invalidateWorld(ADNode nd) {
        nd.invalidate();
        if (nd instanceof ADNodeGroup) {
            final ADNodeGroup group = (ADNodeGroup) nd;
            for (int i = 0; i < group.getChildCount(); ++i) {
                invalidateWorld(group.getChildAt(i));
            }
        }
    }

    @Override
    public final void requestTransparentRegion(ADNode child) {
        if (checkThread() && mNode == child) {
            // flag: transparent regions requested
            mNode.mPrivateFlags |= 0x200;
            // The resulting layout step recomputes the region, because performTraversals checks
            // this flag after performLayout.
            requestLayout();
        }
    }

    @Override
    public final ADNodeParent getParent() {
        return null;
    }

    static boolean isInTouchMode() {
        return ViewRootImplCompat.isInTouchMode();
    }

    /**
     * Can run off the node thread. It records the initial layout direction (2 below API 17) and
     * posts MSG_SET_VIEW with the view as its object and the two booleans as 1 or 0 in arg1 and
     * arg2.
     */
    public final void setViewMainThread(AsyncView view, boolean surfaceChanged,
                                        boolean isFrameModel) {
        if (Build.VERSION.SDK_INT >= 17) {
            mNodeLayoutDirectionInitial = view.getLayoutDirection();
        } else {
            mNodeLayoutDirectionInitial = 2;
        }
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_VIEW, surfaceChanged ? 1 : 0,
                isFrameModel ? 1 : 0, view));
    }

    /**
     * May be called once per root; a second call throws. It registers with the group, takes the
     * group's choreographer, creates the root node and sets this object as its parent. Attributes
     * are collected at once, before the root node is assigned its parent. requestLayout leaves
     * mLayoutRequested set even while detached, because scheduleTraversals only acts once mAdded
     * is true.
     */
    final void setView(AsyncView view, boolean addedByAdd, boolean inTouchMode) {
        if (mAttachInfo.mAsyncView != null) {
            throw new IllegalStateException("ADNode has already been set");
        }
        mNodeRootGroup.addNodeRoot(this);
        mChoreographer = mNodeRootGroup.mChoreographer;

        mAttachInfo.mAsyncView = view;
        mAttachInfo.mRootNode = new ADRootNode(view.getContext(), view, this);
        mNode = mAttachInfo.mRootNode;
        mAdded = addedByAdd;

        requestLayout();

        mAttachInfo.mRecomputeGlobalAttributes = true;
        collectNodeAttributes();

        mNode.assignParent(this);
        mAddedTouchMode = inTouchMode;
    }

    public final ADRootNode getRootNode() {
        return mNode;
    }

    /**
     * Acts only on a real change. Turning the screen on forces a full redraw and a pass, since
     * performDraw skips drawing while the screen is off.
     */
    final void handleScreenStateChange(boolean on) {
        if (on != mAttachInfo.mScreenOn) {
            mAttachInfo.mScreenOn = on;
            if (mNode != null) {
                mNode.dispatchScreenStateChanged(on ? 1 : 0);
            }
            if (on) {
                mFullRedrawNeeded = true;
                scheduleTraversals();
            }
        }
    }

    /**
     * Ignored during performLayout's second pass, so the node requests issued there do not
     * schedule another root pass.
     */
    @Override
    public final void requestLayout() {
        if (!mHandlingLayoutInLayoutRequest) {
            if (checkThread()) {
                mLayoutRequested = true;
                scheduleTraversals();
            }
        }
    }

    @Override
    public final boolean isLayoutRequested() {
        return mLayoutRequested;
    }

    /**
     * Marks the whole current size dirty. Before the first layout the rect (0,0,-1,-1) is empty,
     * so nothing is drawn.
     */
    final void invalidate() {
        mDirty.set(0, 0, mWidth, mHeight);
        scheduleTraversals();
    }

    @Override
    public final void invalidateChild(ADNode child, Rect dirty) {
        invalidateChildInParent(null, dirty);
    }

    /**
     * Always returns null, so propagation stops at the root. A null dirty rect means everything
     * and an empty one is ignored. Otherwise the rect is unioned into mDirty and clipped to the
     * root size. Example: mDirty (0,0,50,50), size 100x100, dirty (40,40,120,80) gives the union
     * (0,0,120,80), clipped to (0,0,100,80).
     */
    @Override
    public final ADNodeParent invalidateChildInParent(final int[] location, final Rect dirty) {
        if (checkThread()) {
            if (dirty == null) {
                invalidate();
                return null;
            } else if (dirty.isEmpty()) {
                return null;
            }

            final Rect localDirty = mDirty;
            // Growing an existing non-empty dirty rect sets both ignore-dirty flags. drawSoftware
            // clears mIgnoreDirtyState after drawing unless mSetIgnoreDirtyState was set during
            // that draw.
            if (!localDirty.isEmpty() && !localDirty.contains(dirty)) {
                mAttachInfo.mSetIgnoreDirtyState = true;
                mAttachInfo.mIgnoreDirtyState = true;
            }

            localDirty.union(dirty.left, dirty.top, dirty.right, dirty.bottom);

            // A rect wholly outside the root leaves mDirty empty and schedules nothing.
            final boolean intersected = localDirty.intersect(0, 0, mWidth, mHeight);
            if (!intersected) {
                localDirty.setEmpty();
            }
            if (!mWillDrawSoon && intersected) {
                scheduleTraversals();
            }
        }

        return null;
    }

    /**
     * Resuming schedules a pass. Stopping cancels nothing, but performTraversals skips measuring
     * and layout while stopped.
     */
    public final void setStopped(boolean stopped) {
        if (mStopped != stopped) {
            mStopped = stopped;
            if (!stopped) {
                scheduleTraversals();
            }
        }
    }

    @Override
    public final void bringChildToFront(ADNode child) {

    }

    @Override
    public final void createContextMenu(ContextMenu menu) {

    }

    /**
     * Runs only while a pass is still scheduled, so a pass cancelled by unscheduleTraversals is
     * skipped. If onBindData returns true, a layout request is added. After profile(), exactly one
     * pass is method-traced and the flag is then cleared.
     */
    final void doTraversal() {
        if (mTraversalScheduled) {
            mTraversalScheduled = false;

            boolean requestLayout = mNode.onBindData();
            mLayoutRequested = mLayoutRequested || requestLayout;

            if (mProfile) {
                Debug.startMethodTracing("NodeAncestor");
            }

            TraceCompat.traceBegin(8L, "performTraversals");
            try {
                performTraversals();
            } finally {
                TraceCompat.traceEnd(8L);
            }

            if (mProfile) {
                Debug.stopMethodTracing();
                mProfile = false;
            }
        }
    }

    private void applyKeepScreenOnFlag() {
        if (mAttachInfo.mAsyncView != null) {
            mAttachInfo.mAsyncView._setKeepScreenOn(mAttachInfo.mKeepScreenOn);
        }
    }

    /**
     * Clears keep-screen-on and lets the tree set it again, so the value reflects only the current
     * nodes. The view is told, and true returned, only when the value changed.
     */
    private boolean collectNodeAttributes() {
        final ADNode$AttachInfo attachInfo = mAttachInfo;
        if (attachInfo.mRecomputeGlobalAttributes) {
            attachInfo.mRecomputeGlobalAttributes = false;
            boolean oldKeepScreenOn = attachInfo.mKeepScreenOn;
            attachInfo.mKeepScreenOn = false;
            mNode.dispatchCollectNodeAttributes(attachInfo, 0);
            if (attachInfo.mKeepScreenOn != oldKeepScreenOn) {
                applyKeepScreenOnFlag();
                return true;
            }
        }
        return false;
    }

    /**
     * The dispatch starts from a count of 0 and returns how many place holders the tree holds now.
     * Any list entries past that count are trimmed. Returns true whenever a recompute was
     * requested, even if the list did not change.
     */
    private boolean collectNodePlaceHolders() {
        final ADNode$AttachInfo attachInfo = mAttachInfo;
        if (attachInfo.mRecomputePlaceHolders) {
            attachInfo.mRecomputePlaceHolders = false;
            int treeSize = 0;
            treeSize = mNode.dispatchCollectPlaceHolders(attachInfo, treeSize, 0, 0);
            // drop place holders beyond the ones collected in this pass
            if (attachInfo.placeHolderInfos != null) {
                // Removing at treeSize repeatedly trims from the end. Example: 5 entries and
                // treeSize 3 removes index 3 twice, leaving 3.
                while (attachInfo.placeHolderInfos.size() > treeSize) {
                    attachInfo.placeHolderInfos.remove(treeSize);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Measures with the given specs and reports whether the measured size differs from the last
     * laid-out size. While mWidth is still -1, any measured size counts as changed.
     */
    private boolean measureHierarchy(final ADNode host,
                                     int desiredWindowWidth, int desiredWindowHeight) {
        performMeasure(desiredWindowWidth, desiredWindowHeight);
        boolean localSizeChanged = (mWidth != host.getMeasuredWidth()
                || mHeight != host.getMeasuredHeight());
        return localSizeChanged;
    }

    /**
     * Does nothing until the root is attached, both measure specs differ from -1, and the host is
     * not waiting on a child view's measure. Steps run in this order: first-pass setup, run queue,
     * measure, attribute collection, layout with transparent region, global-layout callback, place
     * holders, then draw or reschedule.
     */
    private void performTraversals() {
        final ADRootNode host = mNode;
        if (host == null || !mAdded || mAttachInfo.widthMeasureSpec == -1
                || mAttachInfo.heightMeasureSpec == -1 || host.waitingChildViewMeasure()) {
            return;
        }

        mIsInTraversal = true;
        mWillDrawSoon = true;
        final ADNode$AttachInfo attachInfo = mAttachInfo;
        final int viewVisibility = getHostVisibility();
        boolean viewVisibilityChanged = mNodeVisibility != viewVisibility;

        // First pass: forces a full redraw and a layout, snapshots the configuration, takes the
        // layout direction from it when the initial direction was 2, and dispatches attach. The
        // visibility difference is not counted as a change on this pass.
        if (mFirst) {
            mFullRedrawNeeded = true;
            mLayoutRequested = true;
            attachInfo.mUse32BitDrawingCache = true;
            mLastConfiguration.setTo(host.getResources().getConfiguration());
            if (Build.VERSION.SDK_INT >= 17 && mNodeLayoutDirectionInitial == 2) {
                host.setLayoutDirection(ConfigurationCompat.getLayoutDirection(mLastConfiguration));
            }
            host.dispatchAttachedToWindow(attachInfo, 0);
            attachInfo.mTreeObserver.dispatchOnWindowAttachedChange(true);
            viewVisibilityChanged = false;
        }

        // Runs actions queued on the shared run queue before measuring. These include layout
        // requests that performLayout deferred from an earlier pass.
        getRunQueue().executeActions(attachInfo.mHandler);

        boolean layoutRequested = mLayoutRequested && !mStopped;
        boolean windowSizeMayChange = false;
        if (layoutRequested) {
            // On the first pass the current mode is set to the opposite of the added mode. That
            // way ensureTouchModeLocally sees a change and runs the enter or leave focus logic.
            if (mFirst) {
                mAttachInfo.mInTouchMode = !mAddedTouchMode;
                ensureTouchModeLocally(mAddedTouchMode);
            }
            windowSizeMayChange = measureHierarchy(host, attachInfo.widthMeasureSpec,
                    attachInfo.heightMeasureSpec);
        }

        collectNodeAttributes();

        if (layoutRequested) {
            mLayoutRequested = false;
        }

        if (mFirst || viewVisibilityChanged) {
            // A size change on a first or visibility-changing pass forces a full redraw and
            // forgets the old transparent region, so the next comparison always differs.
            if (windowSizeMayChange) {
                mFullRedrawNeeded = true;
                mPreviousTransparentRegion.setEmpty();
            }
            if (!mStopped && ensureTouchModeLocally(mAttachInfo.mInTouchMode)) {
                performMeasure(attachInfo.widthMeasureSpec, attachInfo.heightMeasureSpec);
                layoutRequested = true;
            }
        }

        // Layout happens only when it was requested and the root is not stopped. The global-layout
        // callback also fires after a pending attribute-recompute request.
        final boolean didLayout = layoutRequested && !mStopped;
        final boolean triggerGlobalLayoutListener = didLayout
                || attachInfo.mRecomputeGlobalAttributes;
        if (!host.waitingChildViewMeasure() && didLayout) {
            performLayout();
            mWidth = host.getWidth();
            mHeight = host.getHeight();
            // A true result from setSize for the new layout size forces a full redraw.
            if (mSurface != null && mSurface.setSize(mWidth, mHeight)) {
                mFullRedrawNeeded = true;
            }

            // transparent regions requested
            if ((host.mPrivateFlags & 0x200) != 0) {
                // The region starts as the host's full bounds at its surface location, and
                // gatherTransparentRegion then edits it. Only a difference from the previous
                // pass's region forces a full redraw.
                host.getLocationInSurface(mTmpLocation);
                mTransparentRegion.set(mTmpLocation[0], mTmpLocation[1],
                        mTmpLocation[0] + host.mRight - host.mLeft,
                        mTmpLocation[1] + host.mBottom - host.mTop);
                host.gatherTransparentRegion(mTransparentRegion);
                if (!mTransparentRegion.equals(mPreviousTransparentRegion)) {
                    mPreviousTransparentRegion.set(mTransparentRegion);
                    mFullRedrawNeeded = true;
                }
            }
        }

        if (!host.waitingChildViewMeasure() && triggerGlobalLayoutListener) {
            attachInfo.mRecomputeGlobalAttributes = false;
            attachInfo.mTreeObserver.dispatchOnGlobalLayout();
        }

        if (!host.waitingChildViewMeasure() && collectNodePlaceHolders()) {
            mNode.onPlaceHoldersUpdated();
        }

        // mWillDrawSoon is cleared before the pre-draw listeners and drawing run, so invalidations
        // made from them schedule the next pass.
        mFirst = false;
        mWillDrawSoon = false;
        mNodeVisibility = viewVisibility;

        // Drawing is cancelled when a pre-draw listener asks for it, the host visibility is not 0,
        // or a child measure is pending. A cancelled pass on a visible host schedules another one,
        // and a pending measure also re-requests layout for it.
        boolean cancelDraw = attachInfo.mTreeObserver.dispatchOnPreDraw() || viewVisibility != 0
                || host.waitingChildViewMeasure();
        if (!cancelDraw) {
            performDraw();
        } else if (viewVisibility == 0) {
            if (host.waitingChildViewMeasure()) {
                mLayoutRequested = true;
            }
            scheduleTraversals();
        }

        mIsInTraversal = false;
    }

    /**
     * The trace section is closed in finally, so it ends even if measure throws.
     */
    private void performMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        TraceCompat.traceBegin(8L, "measure");
        try {
            mNode.measure(widthMeasureSpec, heightMeasureSpec);
        } finally {
            TraceCompat.traceEnd(8L);
        }
    }

    final boolean isInLayout() {
        return mInLayout;
    }

    /**
     * Records a node that asks for layout while layout runs, once per node. Detached nodes get
     * true. Otherwise the result is true except during performLayout's second pass, where requests
     * are still recorded but reported as false.
     */
    final boolean requestLayoutDuringLayout(final ADNode node) {
        if (node.mParent == null || node.mAttachInfo == null) {
            return true;
        }
        if (!mLayoutRequesters.contains(node)) {
            mLayoutRequesters.add(node);
        }
        return !mHandlingLayoutInLayoutRequest;
    }

    /**
     * Lays out the host from the origin at its measured size. Nodes recorded by
     * requestLayoutDuringLayout are filtered, and any that remain request layout with the
     * second-pass flag set. The tree is then measured and laid out once more, and nodes recorded
     * during that pass are posted to the run queue to request layout on a later traversal.
     */
    private void performLayout() {
        mLayoutRequested = false;
        mInLayout = true;
        final ADNode host = mNode;
        TraceCompat.traceBegin(8L, "layout");
        try {
            host.layout(0, 0, host.getMeasuredWidth(), host.getMeasuredHeight());

            mInLayout = false;
            if (mLayoutRequesters.size() > 0) {
                ArrayList<ADNode> validLayoutRequesters = getValidLayoutRequesters(mLayoutRequesters,
                        false);
                if (validLayoutRequesters != null) {
                    // nodes asked for layout while layout was running: run a second pass
                    mHandlingLayoutInLayoutRequest = true;
                    int numValidRequests = validLayoutRequesters.size();
                    for (int i = 0; i < numValidRequests; ++i) {
                        final ADNode node = validLayoutRequesters.get(i);
                        LG.w("ADNode", "requestLayout() improperly called by " + node
                                + " during layout: running second layout pass");
                        node.requestLayout();
                    }
                    measureHierarchy(host, mAttachInfo.widthMeasureSpec,
                            mAttachInfo.heightMeasureSpec);
                    mInLayout = true;
                    host.layout(0, 0, host.getMeasuredWidth(), host.getMeasuredHeight());

                    mHandlingLayoutInLayoutRequest = false;

                    final ArrayList<ADNode> finalRequesters = getValidLayoutRequesters(
                            mLayoutRequesters, true);
                    if (finalRequesters != null) {
                        // requests made during the second pass are handled in the next frame
                        getRunQueue().post(null, new Runnable() {
                            @Override
                            public void run() {
                                int numValidRequests = finalRequesters.size();
                                for (int i = 0; i < numValidRequests; ++i) {
                                    finalRequesters.get(i).requestLayout();
                                }
                            }
                        });
                    }
                }
            }
        } finally {
            TraceCompat.traceEnd(8L);
        }
        mInLayout = false;
    }

    /**
     * Keeps requesters that are still attached and have a parent, that on the first call still
     * carry the force-layout flag, and that have no ancestor or self whose visibility bits are
     * GONE. Returns null when none qualify. On the first call it then clears force-layout up each
     * requester's parent chain, stopping at the first node without it. The input list is cleared
     * in every case.
     */
    private ArrayList<ADNode> getValidLayoutRequesters(ArrayList<ADNode> layoutRequesters,
                                                       boolean secondLayoutRequests) {
        int numNodesRequestingLayout = layoutRequesters.size();
        ArrayList<ADNode> validLayoutRequesters = null;
        for (int i = 0; i < numNodesRequestingLayout; ++i) {
            ADNode node = layoutRequesters.get(i);
            // 0x1000: force layout flag
            if (node != null && node.mAttachInfo != null && node.mParent != null
                    && (secondLayoutRequests || (node.mPrivateFlags & 0x1000) == 0x1000)) {
                boolean gone = false;
                ADNode parent = node;
                while (parent != null) {
                    // visibility bits equal to GONE
                    if ((parent.mNodeFlags & 0xc) == 8) {
                        gone = true;
                        break;
                    }
                    // The walk stops at a parent that is not a node, such as this root.
                    if (parent.mParent instanceof ADNode) {
                        parent = (ADNode) parent.mParent;
                    } else {
                        parent = null;
                    }
                }
                if (!gone) {
                    if (validLayoutRequesters == null) {
                        validLayoutRequesters = new ArrayList<>();
                    }
                    validLayoutRequesters.add(node);
                }
            }
        }
        if (!secondLayoutRequests) {
            for (int i = 0; i < numNodesRequestingLayout; ++i) {
                ADNode node = layoutRequesters.get(i);
                while (node != null && (node.mPrivateFlags & 0x1000) != 0) {
                    node.mPrivateFlags &= ~0x1000;
                    if (node.mParent instanceof ADNode) {
                        node = (ADNode) node.mParent;
                    } else {
                        node = null;
                    }
                }
            }
        }
        layoutRequesters.clear();
        return validLayoutRequesters;
    }

    /**
     * Takes effect only when mProfileRendering is set. Any registered callback is removed first,
     * so it is never posted twice. When enabled, one reused callback marks the whole area dirty
     * each frame and reposts itself while profiling stays on.
     */
    private void profileRendering(boolean enabled) {
        if (mProfileRendering) {
            mRenderProfilingEnabled = enabled;

            if (mRenderProfiler != null) {
                mChoreographer.removeFrameCallback(mRenderProfiler);
            }
            if (mRenderProfilingEnabled) {
                if (mRenderProfiler == null) {
                    mRenderProfiler = new ADChoreographer$FrameCallback() {
                        @Override
                        public void doFrame(long frameTimeNanos) {
                            mDirty.set(0, 0, mWidth, mHeight);
                            scheduleTraversals();
                            if (mRenderProfilingEnabled) {
                                mChoreographer.postFrameCallback(mRenderProfiler);
                            }
                        }
                    };
                }
                mChoreographer.postFrameCallback(mRenderProfiler);
            } else {
                mRenderProfiler = null;
            }
        }
    }

    /**
     * The first call only starts the clock. Each later call logs the time since the previous
     * frame. Once more than 1000 ms have passed since the window start, it logs frames per second
     * and starts a new window. Example: 45 frames over 1500 ms gives 45*1000/1500 = 30.0.
     */
    private void trackFPS() {
        long nowTime = System.currentTimeMillis();
        if (mFpsStartTime < 0) {
            mFpsStartTime = mFpsPrevTime = nowTime;
            mFpsNumFrames = 0;
        } else {
            ++mFpsNumFrames;
            String thisHash = Integer.toHexString(System.identityHashCode(this));
            long frameTime = nowTime - mFpsPrevTime;
            long totalTime = nowTime - mFpsStartTime;
            LG.v(TAG, "0x" + thisHash + "\tFrame time:\t" + frameTime);
            mFpsPrevTime = nowTime;
            if (totalTime > 1000) {
                float fps = (float) mFpsNumFrames * 1000 / totalTime;
                LG.v(TAG, "0x" + thisHash + "\tFPS:\t" + fps);
                mFpsStartTime = nowTime;
                mFpsNumFrames = 0;
            }
        }
    }

    /**
     * Returns early while the screen is off, before consuming mFullRedrawNeeded, so a full redraw
     * stays pending for the later pass. mIsDrawing is cleared in finally even if drawing throws.
     */
    private void performDraw() {
        if (!mAttachInfo.mScreenOn) {
            return;
        }

        final boolean fullRedrawNeeded = mFullRedrawNeeded;
        mFullRedrawNeeded = false;

        mIsDrawing = true;
        TraceCompat.traceBegin(8L, "draw");
        try {
            draw(fullRedrawNeeded);
        } finally {
            mIsDrawing = false;
            TraceCompat.traceEnd(8L);
        }
    }

    /**
     * Needs a valid surface. Without one, the dirty rect and flags stay as they are for a later
     * pass. Pending scroll changes are reported first, a full redraw widens dirty to the whole
     * area and ignores dirty state, and software drawing runs only for a non-empty rect.
     */
    private void draw(boolean fullRedrawNeeded) {
        if (mSurface == null || !mSurface.isValid()) {
            return;
        }

        final ADNode$AttachInfo attachInfo = mAttachInfo;
        if (attachInfo.mNodeScrollChanged) {
            attachInfo.mNodeScrollChanged = false;
            attachInfo.mTreeObserver.dispatchOnScrollChanged();
        }

        final Rect dirty = mDirty;
        if (fullRedrawNeeded) {
            attachInfo.mIgnoreDirtyState = true;
            dirty.set(0, 0, mWidth, mHeight);
        }

        attachInfo.mTreeObserver.dispatchOnDraw();

        if (!dirty.isEmpty()) {
            drawSoftware(mSurface, attachInfo, dirty);
        }
    }

    /**
     * Locks the surface for the dirty rect. It returns false without drawing when no canvas comes
     * back, or when locking throws OutOfMemoryError or IllegalArgumentException; those two
     * failures also request layout again. On success the canvas is posted in finally with the
     * root's data id, even if drawing throws.
     */
    private boolean drawSoftware(Surface surface, ADNode$AttachInfo attachInfo, Rect dirty) {
        final Canvas canvas;
        try {
            final int left = dirty.left;
            final int top = dirty.top;
            final int right = dirty.right;
            final int bottom = dirty.bottom;

            canvas = surface.lockCanvas(dirty);
            if (canvas == null) {
                return false;
            }

            // the surface may have adjusted the dirty rect
            if (left != dirty.left || top != dirty.top || right != dirty.right
                    || bottom != dirty.bottom) {
                attachInfo.mIgnoreDirtyState = true;
            }

            canvas.setDensity(mDensity);
        } catch (OutOfMemoryError e) {
            mLayoutRequested = true;
            return false;
        } catch (IllegalArgumentException e) {
            LG.e(TAG, "Could not lock surface", e);
            mLayoutRequested = true;
            return false;
        }

        try {
            // A non-opaque canvas is cleared to transparent first, so earlier content does not
            // show through.
            if (!canvas.isOpaque()) {
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            }

            // Emptied before nodes draw, so invalidations made during the draw collect for the
            // next frame.
            dirty.setEmpty();
            attachInfo.mDrawingTime = SystemClock.uptimeMillis();
            mNode.mPrivateFlags |= 0x20;

            try {
                // Reset before drawing. If nothing sets it during the draw, mIgnoreDirtyState is
                // cleared afterwards and the ignore state lasts only this frame.
                attachInfo.mSetIgnoreDirtyState = false;
                mNode.draw(canvas);
            } finally {
                if (!attachInfo.mSetIgnoreDirtyState) {
                    attachInfo.mIgnoreDirtyState = false;
                }
            }
        } finally {
            surface.unlockCanvasAndPost(canvas, mNode.getDataId());
        }
        return true;
    }

    public final void debug() {
        mNode.debug();
    }

    /**
     * Prints the attach and removal flags, the group's traversal barrier when a pass is pending,
     * the choreographer state and then the node tree.
     */
    public final void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        final String innerPrefix = prefix + "  ";

        writer.print(prefix);
        writer.println("NodeRoot:");

        writer.print(innerPrefix);
        writer.print("mAdded=");
        writer.print(mAdded);
        writer.print(" mRemoved=");
        writer.println(mRemoved);
        writer.print(innerPrefix);
        writer.print("mTraversalScheduled=");
        writer.print(mTraversalScheduled);
        if (mTraversalScheduled) {
            writer.print(" (barrier=");
            writer.print(mNodeRootGroup.mTraversalBarrier);
            writer.println(")");
        } else {
            writer.println();
        }

        mChoreographer.dump(prefix, writer);

        writer.print(prefix);
        writer.println("ADNode Hierarchy:");
        dumpNodeHierarchy(innerPrefix, writer, mNode);
    }

    /**
     * Prints one node per line, recursing into group children with two more spaces of indent. Null
     * nodes print as "null".
     */
    private void dumpNodeHierarchy(String innerPrefix, PrintWriter writer, ADNode node) {
        writer.print(innerPrefix);
        if (node == null) {
            writer.println("null");
            return;
        }
        writer.println(node.toString());

        if (!(node instanceof ADNodeGroup)) {
            return;
        }

        ADNodeGroup group = (ADNodeGroup) node;
        int count = group.getChildCount();
        if (count <= 0) {
            return;
        }

        innerPrefix += "  ";
        for (int i = 0; i < count; ++i) {
            dumpNodeHierarchy(innerPrefix, writer, group.getChildAt(i));
        }
    }

    /**
     * Tears down at once only when asked to and not inside a traversal, returning false. Otherwise
     * it posts MSG_DIE and returns true. Destroying while drawing is only logged.
     */
    public final boolean die(boolean immediate) {
        if (immediate && !mIsInTraversal) {
            doDie();
            return false;
        }

        if (mIsDrawing) {
            LG.e(TAG, "Attempting to destroy the NodeTree while drawing!\n  ADNodeRootImpl=" + this);
        }
        mHandler.sendEmptyMessage(MSG_DIE);
        return true;
    }

    /**
     * Runs once: mRemoved, checked under this object's lock, makes repeat calls return early. A
     * root still attached is detached with destroy set, which releases the surface immediately,
     * and then leaves the group. Off the group's thread, checkThread throws.
     */
    final void doDie() {
        if (checkThread()) {
            LG.d(TAG, "ADNodeRootImpl(" + hashCode() + ").doDie");
            synchronized (this) {
                if (mRemoved) {
                    return;
                }
                mRemoved = true;
                if (mAdded) {
                    dispatchDetachedFromWindow(true);
                }

                mNodeRootGroup.removeNodeRoot(this);
            }
        }
    }

    final boolean isRemoved() {
        return mRemoved;
    }

    /**
     * The node is the message object, which lets cancelInvalidate remove the message by node.
     */
    public final void dispatchInvalidateDelayed(ADNode nd, long delayMilliseconds) {
        Message msg = mHandler.obtainMessage(MSG_INVALIDATE, nd);
        mHandler.sendMessageDelayed(msg, delayMilliseconds);
    }

    public final void dispatchInvalidateRectDelayed(final ADNode$AttachInfo$InvalidateInfo info,
            long delayMilliseconds) {
        final Message msg = mHandler.obtainMessage(MSG_INVALIDATE_RECT, info);
        mHandler.sendMessageDelayed(msg, delayMilliseconds);
    }

    public final void dispatchInvalidateOnAnimation(ADNode info) {
        mInvalidateOnAnimationRunnable.addNode(info);
    }

    public final void dispatchInvalidateRectOnAnimation(final ADNode$AttachInfo$InvalidateInfo
            info) {
        mInvalidateOnAnimationRunnable.addNodeRect(info);
    }

    /**
     * Removes pending delayed invalidate messages whose object is this node and drops the node
     * from the on-animation runnable.
     */
    public final void cancelInvalidate(ADNode nd) {
        mHandler.removeMessages(MSG_INVALIDATE, nd);
        mHandler.removeMessages(MSG_INVALIDATE_RECT, nd);
        mInvalidateOnAnimationRunnable.removeNode(nd);
    }

    @Override
    public final boolean showContextMenuForChild(ADNode originalView) {
        return false;
    }

    @Override
    public final ActionMode startActionModeForChild(ADNode child,
                                              ActionMode.Callback callback) {
        return null;
    }

    @Override
    public final boolean canResolveLayoutDirection() {
        return true;
    }

    @Override
    public final boolean isLayoutDirectionResolved() {
        return true;
    }

    /**
     * Fixed values: layout direction 0, text direction 1 and text alignment 1, all reported as
     * already resolved.
     */
    @Override
    public final int getLayoutDirection() {
        return 0;
    }

    @Override
    public final boolean canResolveTextDirection() {
        return true;
    }

    @Override
    public final boolean isTextDirectionResolved() {
        return true;
    }

    @Override
    public final int getTextDirection() {
        return 1;
    }

    @Override
    public final boolean canResolveTextAlignment() {
        return true;
    }

    @Override
    public final boolean isTextAlignmentResolved() {
        return true;
    }

    @Override
    public final int getTextAlignment() {
        return 1;
    }

    @Override
    public final void childDrawableStateChanged(ADNode child) {

    }

    /**
     * Returns false when the group has no thread, which makes callers skip their work. Throws on
     * any thread other than the group's, and returns true otherwise.
     */
    final boolean checkThread() {
        if (mNodeRootGroup.mThread == null) {
            return false;
        }

        if (mNodeRootGroup.mThread != Thread.currentThread()) {
            throw new ADNodeRootImpl$CalledFromWrongThreadException(
                    "Only the original thread that created a node hierarchy can touch its nodes.");
        }

        return true;
    }

    @Override
    public final void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public final boolean requestChildRectangleOnScreen(ADNode child, Rect rectangle, boolean
            immediate) {
        throw new NotImplementedException("requestChildRectangleOnScreen of ADNodeRootImpl has not" +
                " implemented!");
    }

    @Override
    public final void childHasTransientStateChanged(ADNode child, boolean hasTransientState) {

    }

    /**
     * Accepts only the root node. The rectangle is clipped in place to the root bounds, and
     * globalOffset is left unchanged.
     */
    @Override
    public final boolean getChildVisibleRect(ADNode child,
                                             Rect rectangle, Point globalOffset) {
        if (child != mNode) {
            throw new RuntimeException("child is not mine, honest!");
        }
        return rectangle.intersect(0, 0, mWidth, mHeight);
    }

    /**
     * Reports 8 whenever the root node is not view-visible, whatever its own visibility.
     */
    final int getHostVisibility() {
        return mNode.viewVisible() ? mNode.getVisibility() : 8;
    }

    /**
     * Forwards at most one request per pass to the group, and none while detached. Requests made
     * before attaching are picked up because dispatchAttachedToWindow schedules a pass.
     */
    final void scheduleTraversals() {
        if (!mTraversalScheduled && mAdded) {
            mTraversalScheduled = true;
            mNodeRootGroup.scheduleTraversals();
        }
    }

    /**
     * Only tells the group when a pass was pending, so the group is asked to drop at most one
     * request per pass.
     */
    final void unscheduleTraversals() {
        if (mTraversalScheduled) {
            mTraversalScheduled = false;
            mNodeRootGroup.unscheduleTraversalsIfNecessary();
        }
    }

    /**
     * Marks the root attached and schedules the first pass, creates the surface on first use with
     * the async view as its callback, and resumes. It also cancels a delayed surface release from
     * an earlier detach, so a quick reattach keeps the existing surface.
     */
    final void dispatchAttachedToWindow() {
        if (!mAdded) {
            mAdded = true;
            scheduleTraversals();
        }

        if (mSurface == null) {
            mSurface = new ViewInfoSurface();
            mSurface.setCallback(mAttachInfo.mAsyncView);
        }

        setStopped(false);
        mHandler.removeMessages(MSG_RELEASE_SURFACE);
    }

    final void dispatchDetachedFromWindow() {
        dispatchDetachedFromWindow(false);
    }

    /**
     * Notifies observers and nodes only while the root node is still attached. It then resets to
     * first-pass state, cancels the pending pass and stops. Destroying releases the surface at
     * once; otherwise MSG_RELEASE_SURFACE follows 200 ms later, and a reattach before then cancels
     * it.
     */
    final void dispatchDetachedFromWindow(boolean destroy) {
        if (mNode != null && mNode.mAttachInfo != null) {
            mAttachInfo.mTreeObserver.dispatchOnWindowAttachedChange(false);
            mNode.dispatchDetachedFromWindow();
        }

        mAdded = false;
        mFirst = true;
        unscheduleTraversals();
        setStopped(true);
        if (destroy) {
            releaseSurface();
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_RELEASE_SURFACE, 200L);
        }
    }

    /**
     * Acts only while detached, so a late release message after a reattach leaves the surface in
     * place.
     */
    final void releaseSurface() {
        if (!mAdded && mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }

    /**
     * Compares the root node's current resource configuration, not newConfig, with the last one
     * seen and acts when forced or when they differ. On API 17 and up, the layout direction is
     * reapplied only if it changed and the initial direction was 2.
     */
    final void updateConfiguration(Configuration newConfig, boolean forceValue) {
        if (mNode != null) {
            Configuration config = mNode.getResources().getConfiguration();
            if (forceValue || mLastConfiguration.diff(config) != 0) {
                int oldLayoutDirection = ConfigurationCompat.getLayoutDirection(mLastConfiguration);
                int newLayoutDirection = ConfigurationCompat.getLayoutDirection(config);
                mLastConfiguration.setTo(config);
                if (Build.VERSION.SDK_INT >= 17 && oldLayoutDirection != newLayoutDirection
                        && mNodeLayoutDirectionInitial == 2) {
                    mNode.setLayoutDirection(newLayoutDirection);
                }
                mNode.dispatchConfigurationChanged(config);
            }
        }
    }

    /**
     * Walks up through node-group parents; a node counts as its own descendant. The walk ends at a
     * parent that is not a group, such as this root.
     */
    public static boolean isNodeDescendantOf(ADNode nd, ADNode parent) {
        if (nd == parent) return true;
        ADNodeParent nodeParent = nd.getParent();
        if (nodeParent instanceof ADNodeGroup) {
            return isNodeDescendantOf((ADNode) nodeParent, parent);
        }

        return false;
    }

    /**
     * Forces layout on the node and, recursively, on every descendant.
     */
    public static void forceLayout(ADNode node) {
        node.forceLayout();
        if (node instanceof ADNodeGroup) {
            ADNodeGroup group = (ADNodeGroup) node;
            final int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                forceLayout(group.getChildAt(i));
            }
        }
    }

    /**
     * Before the first pass it also records the mode for the first-pass setup. Returns false when
     * the mode is unchanged; otherwise returns whether switching modes moved focus.
     */
    final boolean ensureTouchMode(boolean inTouchMode) {
        if (mFirst) {
            mAddedTouchMode = inTouchMode;
        }
        if (mAttachInfo.mInTouchMode == inTouchMode) {
            return false;
        }
        return ensureTouchModeLocally(inTouchMode);
    }

    /**
     * Updates the mode and notifies tree observers, then returns whether the enter or leave step
     * changed focus.
     */
    private boolean ensureTouchModeLocally(boolean inTouchMode) {
        if (mAttachInfo.mInTouchMode == inTouchMode) {
            return false;
        }

        mAttachInfo.mInTouchMode = inTouchMode;
        mAttachInfo.mTreeObserver.dispatchOnTouchModeChanged(inTouchMode);

        return inTouchMode ? enterTouchMode() : leaveTouchMode();
    }

    /**
     * If the focused node cannot keep focus in touch mode, focus moves to the nearest ancestor
     * found by findAncestorToTakeFocusInTouchMode. When there is none, focus is cleared and true
     * is returned.
     */
    private boolean enterTouchMode() {
        if (mNode != null && mNode.hasFocus()) {
            final ADNode focused = mNode.findFocus();
            if (focused != null && !focused.isFocusableInTouchMode()) {
                final ADNodeGroup ancestorToTakeFocus = findAncestorToTakeFocusInTouchMode(focused);
                if (ancestorToTakeFocus != null) {
                    return ancestorToTakeFocus.requestFocus();
                }
                focused.clearFocusInternal(true, false);
                return true;
            }
        }
        return false;
    }

    /**
     * Climbs group parents for one that takes focus after its descendants and is focusable in
     * touch mode. Returns null at the root namespace or at a parent that is not a group.
     */
    private static ADNodeGroup findAncestorToTakeFocusInTouchMode(ADNode focused) {
        ADNodeParent parent = focused.getParent();
        while (parent instanceof ADNodeGroup) {
            final ADNodeGroup group = (ADNodeGroup) parent;
            // 262144: focus after descendants
            if (group.getDescendantFocusability() == 262144
                    && group.isFocusableInTouchMode()) {
                return group;
            }
            if (group.isRootNamespace()) {
                return null;
            }
            parent = group.getParent();
        }
        return null;
    }

    /**
     * Acts only when the focused node is a group that takes focus after its descendants. In that
     * case focus moves downward to the next focusable found from the root.
     */
    private boolean leaveTouchMode() {
        if (mNode != null) {
            if (!mNode.hasFocus()) {
                return false;
            }
            ADNode focused = mNode.findFocus();
            if (!(focused instanceof ADNodeGroup)) {
                return false;
            }
            if (((ADNodeGroup) focused).getDescendantFocusability() != 262144) {
                return false;
            }
            // 130: focus down
            final ADNode next = focusSearch(null, 130);
            if (next != null) {
                return next.requestFocus(130);
            }
        }
        return false;
    }

    /**
     * Searches the whole tree from the root node. Returns null off a usable thread or before a
     * view is set.
     */
    @Override
    public final ADNode focusSearch(ADNode focused, int direction) {
        if (!checkThread() || mNode == null) {
            return null;
        }
        return FocusFinder.getInstance().findNextFocus(mNode, focused, direction);
    }

    /**
     * Gives focus to a newly available node when nothing has focus, or when the focused group
     * takes focus after its descendants and the node lies under it.
     */
    @Override
    public final void focusableNodeAvailable(ADNode v) {
        if (checkThread() && mNode != null) {
            if (!mNode.hasFocus()) {
                v.requestFocus();
            } else {
                ADNode focused = mNode.findFocus();
                if (focused instanceof ADNodeGroup && ((ADNodeGroup)focused)
                        .getDescendantFocusability() == 262144
                      && isNodeDescendantOf(v, focused)) {
                    v.requestFocus();
                }
            }
        }
    }

    public final void clearFocus() {
        mNode.unFocus();
    }

    /**
     * Focus changes at the root only schedule a pass; no focus state is kept here.
     */
    @Override
    public final void clearChildFocus(ADNode child) {
        if (checkThread()) {
            scheduleTraversals();
        }
    }

    @Override
    public final void requestChildFocus(ADNode child, ADNode focused) {
        if (checkThread()) {
            scheduleTraversals();
        }
    }
}
