/*
 * Adds pull-to-refresh and load-more to a RecyclerView. While the list is at its top, touch moves
 * drag a loading view inside a header container by changing its top margin. Releasing past the
 * refresh distance animates the view to a refresh position and calls RefreshListener.onRefresh;
 * refreshFinished later animates it back to rest. Items are wrapped by a HeaderFooterAdapter whose
 * count is header views, the wrapped adapter's items, footer views and one trailing load-more
 * slot. Header and footer changes requested while RecyclerView computes layout are queued and
 * replayed afterwards. Load-more status changes made off the main thread, during layout or during
 * a refresh are posted and retried until they can apply.
 */
package com.alipay.mobile.beehive.template.view.recyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.mobile.antui.basic.AUFrameLayout;
import com.alipay.mobile.antui.load.AbsLoadingView;
import com.alipay.mobile.beehive.R;
import com.alipay.mobile.beehive.template.TemplateCacheHelper;
import com.alipay.mobile.beehive.template.view.AntLoadingView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.multimedia.sound.APSoundEffectService;
import com.alipay.multimedia.sound.SoundEffect;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * 基于 RecyclerView 的 加载视图
 */
public final class BosomPullRefreshRecyclerView extends RecyclerView {
    /**
     * Operation codes stored in HeaderFooterPostponeOp.opType and dispatched by
     * ExecutePostponeOpRunnable; ADD_HEADER, declared below, is 0.
     */
    private static final int REMOVE_HEADER = 1;
    private static final int ADD_FOOTER = 2;
    private static final int REMOVE_FOOTER = 3;
    private static final int UPDATE_FOOTER = 4;
    private static final String TAG = "BosomPullRefreshRecycleView";
    private static final int ADD_HEADER = 0;
    /**
     * Keys passed to soundPlay. They share values with the operation codes above but are only
     * compared inside soundPlay's switch.
     */
    private static final int TRIGGER_KEY = 1;
    private static final int RESET_KEY = 2;
    /**
     * Frame added as header 0 by init. It holds the loading view and, if set, the fixed header
     * view. Its bottom edge compared with mFixedHeaderHeight tells how far the user has pulled.
     */
    private AUFrameLayout mHeaderContainer;
    private AbsLoadingView mHeaderLoadingView;
    private LoadMoreView mLoadMoreFooter;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private View mFixedHeaderView;
    /**
     * Height of mFixedHeaderView, re-read on every onLayout; it stays 0 when no fixed header is
     * set. Pull distances are measured from this height.
     */
    private int mFixedHeaderHeight;
    /**
     * Pull past the fixed header needed to trigger a refresh. It is read from a dimension
     * resource, and onLayout falls back to the loading view's measured height when it is 0.
     */
    private int mRefreshDistance;
    private int mMaxPullDistance;
    /**
     * Resting top margin of the loading view, computed in onLayout as fixed header height minus
     * loading view height, so the view's bottom edge rests at mFixedHeaderHeight. For example,
     * fixed 200 and loading 120 give 80; no fixed header and loading 120 give -120, which puts the
     * view above the container.
     */
    private int mLoadingViewTopMargin;
    /**
     * Number of positions before the last one at which autoLoadMore(int) fires; setPreLoadNumber
     * only stores values above 1.
     */
    private int mPreLoadNumber = 0;
    /**
     * True from a DOWN or MOVE handled by the pull logic until the next UP. While it is set,
     * onLayout does not snap the margin back and the finish animation skips its layout reset.
     */
    private boolean mIsTouching;
    /**
     * Drag offset banked from pointers lifted mid-gesture (half their travel). onTouchMoveEvent
     * adds it to the new header bottom, and reset clears it.
     */
    private int mHeightSum = 0;
    private boolean mIsRefreshing;
    private RefreshListener mRefreshListener;
    private SelectionListener mSelectionListener;
    /**
     * Start Y of the first and second tracked pointers; -1 means unset, and onTouchMoveEvent fills
     * them lazily.
     */
    private float mFirstMotionY = -1, mSecondMotionY = -1;

    private HeaderFooterAdapter mParentAdapter;
    /**
     * Set by refreshFinished(boolean). When the loading view later reports it appeared and this is
     * true, the loading listener pauses the view and completes the refresh.
     */
    private boolean mRefreshFinished;
    private RefreshFinishAnimationListener mRefreshFinishAnimationListener;

    /**
     * When this is false and the footer is marked end-gone, getLoadMoreViewCount returns 0 and the
     * load-more slot stops counting as active.
     */
    private boolean mNextLoadEnable = false;
    private boolean mLoadMoreEnable = false;
    /**
     * True from the moment a load-more request is posted until a completion, failure or
     * no-more-data status applies. While it is true, startRefresh, upToRefresh and
     * refreshFinished() do nothing.
     */
    private boolean mLoading = false;
    private boolean mEnableLoadMoreFailedClick = false;//加载更多失败是，允许点击事件
    /**
     * Set when the load-more footer is rebound right after a completed load. The next autoLoadMore
     * with status 1 then skips one request and clears the flag, so the rebind does not immediately
     * ask again.
     */
    private boolean mPreventAutoLoad = false;
    private ClickNotifyRunnable mClickNofity;
    /**
     * Posted by refreshFinished() with a 3000 ms delay as a fallback that collapses the header;
     * refreshFinishLayoutAction removes it.
     */
    private DelayInvokeReleaseRunnable mDelayRunnable = null;
    private String mUserId;
    private APSoundEffectService mSoundService;
    private SoundEffect mSoundTrigger;
    private SoundEffect mSoundReset;
    /**
     * Style name passed to the loading view's initAnimation at every pull and manual refresh.
     */
    private String currentStyle = "_BLUE";
    /**
     * Header and footer lists; mHeaderCount and mFooterCount mirror their sizes and are updated
     * after every add or remove.
     */
    private List<View> mHeaderViews = new LinkedList<>();
    private List<View> mFooterViews = new LinkedList<>();
    private int mHeaderCount = 0;
    private int mFooterCount = 0;

    /**
     * Main-looper handler used for posted status switches, click notifications and replayed
     * header/footer ops. onDetachedFromWindow clears all of its callbacks.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());
    /**
     * FIFO of header/footer operations requested while RecyclerView was computing layout.
     */
    private final Queue<HeaderFooterPostponeOp> mHeaderFooterPostponeOps = new LinkedList<>();
    private ExecutePostponeOpRunnable executePostponeHeaderFooterOp;
    /**
     * Last posted load-more status runnable. Each new status call removes it first, so only the
     * latest pending status applies.
     */
    private Runnable mLoadStatusSwitch;
    /**
     * Set by notifyLoadMoreToLoading so the next autoLoadMore proceeds even when the wrapped
     * adapter has no items.
     */
    private boolean mNotifyToLoadMore = false;
    /**
     * True when a refresh switched load-more off. Whichever finish path runs first restores
     * load-more through recoverLoadMore and clears this flag.
     */
    private boolean isMutualLoadMore = false;//是否使用加载更多和刷新操作对等
    /**
     * Reused map for the monitor report sent when onLayout throws.
     */
    private Map<String, String> extInfo = new HashMap<>();

    /**
     * All three constructors end in init. Because init adds a header, it also installs a
     * HeaderFooterAdapter, plus a LinearLayoutManager if none is set by then.
     */
    public BosomPullRefreshRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public BosomPullRefreshRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BosomPullRefreshRecyclerView(Context context, @Nullable AttributeSet attrs,
                                        int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 回弹动画接口，供外接处理，如自定义android view实现等
     */
    public interface RefreshListener {
        void onRefresh();

        void onLoadingFinished();
    }

    /**
     * onLoadMoreRequested is posted from autoLoadMore. The receiver must later call
     * loadMoreOnceComplete, loadMoreFail or loadMoreNoMoreData so that mLoading is cleared.
     */
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public void setRefreshListener(final RefreshListener refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setLoadingText(String text) {
        mHeaderLoadingView.setLoadingText(text);
    }

    /**
     * 更新同步卡券入口的背景颜色及样式
     *
     * @param bgColor      背景颜色
     * @param defaultStyle 样式
     */
    public void setLoadingView(@ColorInt int bgColor, String defaultStyle) {
        // The style changes only for a non-empty value that differs from the current one. A
        // bgColor of 0 leaves the background as it is, so 0 itself cannot be set as a colour here.
        if (!TextUtils.equals(defaultStyle, currentStyle) && !TextUtils.isEmpty(defaultStyle)) {
            //默认是蓝色，若传值为空则不变更样式
            currentStyle = defaultStyle;
        }
        if (bgColor != 0) {
            mHeaderContainer.setBackgroundColor(bgColor);
        }
    }

    /**
     * 设置同步卡券入口的背景颜色与view
     *
     * @param bgColor           背景颜色
     * @param headerLoadingView 自定义view
     */
    public void setLoadingView(@ColorInt int bgColor, AbsLoadingView headerLoadingView) {
        // A null view keeps the current loading view. Otherwise the old view is removed, the new
        // one is added centred horizontally, and the loading listener is attached again so the
        // onLoadingAppeared hook also works for it.
        if (headerLoadingView != null) {
            mHeaderContainer.removeView(mHeaderLoadingView);
            FrameLayout.LayoutParams loadingLayoutParams =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            loadingLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            mHeaderLoadingView = headerLoadingView;
            initLoadingListener();
            mHeaderContainer.addView(mHeaderLoadingView, loadingLayoutParams);
        }
        if (bgColor != 0) {
            mHeaderContainer.setBackgroundColor(bgColor);
        }
    }

    /**
     * Builds the refresh header: the default loading view centred in a frame, the frame registered
     * as header 0, and the pull distances read from resources.
     */
    private void init(Context context) {
        mHeaderContainer = new AUFrameLayout(context);
        mHeaderLoadingView = new AntLoadingView(getContext());
        mHeaderLoadingView.setLoadingText(getResources().getString(R.string.bosom_loading_text));
        initLoadingListener();
        // 这里指定loadingView居中显示
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        mHeaderContainer.addView(mHeaderLoadingView, lp);
        // A fresh frame has no layout params yet, so RecyclerView.LayoutParams (full width, wrap
        // height) are supplied so it can act as a list item.
        ViewGroup.LayoutParams params = mHeaderContainer.getLayoutParams();
        if (params == null){
            params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mHeaderContainer.setLayoutParams(params);
        // Index 0 keeps this container above every header added later, because addHeaderView(View)
        // appends at the current count.
        addHeaderView(0, mHeaderContainer);
        mMaxPullDistance =
                getResources().getDimensionPixelSize(R.dimen.bosom_pull_refresh_max_distance);
        mRefreshDistance = getResources()
                .getDimensionPixelSize(R.dimen.bosom_pull_refresh_refresh_distance);
        //提前创建 TemplateCacheHelper 实例
        TemplateCacheHelper.getInstance();
    }

    /**
     * When the loading view reports it has appeared after the refresh was already marked finished,
     * the view is paused and load-more is restored if a refresh had switched it off. finishRefresh
     * then goes through refreshFinished() again, which reschedules the 3-second fallback and asks
     * refreshFinished(true) to start the collapse.
     */
    private void initLoadingListener() {
        mHeaderLoadingView.setLoadingListener(new AbsLoadingView.LoadingListener() {
            @Override
            public void onLoadingAppeared() {
                LoggerFactory.getTraceLogger().debug(TAG,
                        "onLoadingAppeared, refreshFinished:" + mRefreshFinished);
                if (mRefreshFinished) {
                    mHeaderLoadingView.pause();
                    if (isMutualLoadMore
                            && isLoadMoreEnable()
                            && null != mRequestLoadMoreListener
                            && null != mLoadMoreFooter) {
                        recoverLoadMore();
                        isMutualLoadMore = false;
                    }
                    finishRefresh();
                }
            }
        });
    }

    /**
     * Requests the next page when the load-more slot is active, its status is 1, and no one-shot
     * prevention is pending. A pending prevention is cleared instead of loading.
     */
    private void autoLoadMore() {
        //先判断是否有加载更多的布局
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        if ((1 == mLoadMoreFooter.getLoadMoreStatus())
                && !mPreventAutoLoad) {
            // With an empty wrapped adapter, a load starts only after notifyLoadMoreToLoading has
            // set mNotifyToLoadMore, for example from a footer click.
            if ((null == mParentAdapter || mParentAdapter.getWrappedItemCount() <= 0) && !mNotifyToLoadMore) {
                return;
            }
            // Status 2 is set before posting, so further binds of the footer do not trigger again;
            // notifyLoadMoreToLoading also ignores calls while this status holds.
            mLoadMoreFooter.setLoadMoreStatus(2);
            mNotifyToLoadMore = false;
            if (!mLoading) {
                mLoading = true;
                // The listener is posted rather than called directly, so it runs after the current
                // adapter or layout pass.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mRequestLoadMoreListener) {
                            mRequestLoadMoreListener.onLoadMoreRequested();
                        }
                    }
                });
            }
        } else {
            mPreventAutoLoad = false;
        }
    }

    /**
     * 添加一个footerView
     *
     * @param view
     * @param index
     */
    public final void addFooterView(int index, View view) {
        if (mParentAdapter == null) {
            if (null == getLayoutManager()) {
                setLayoutManager(new LinearLayoutManager(getContext()));
            }
            setAdapter(new HeaderFooterAdapter(getContext(), this));
        }
        int foundIndex = mFooterViews.indexOf(view);
        if (foundIndex < 0) {
            if (isComputingLayout()) {
                HeaderFooterPostponeOp postponeOp = new HeaderFooterPostponeOp();
                postponeOp.opType = ADD_FOOTER;
                postponeOp.index = index;
                postponeOp.view = view;
                mHeaderFooterPostponeOps.offer(postponeOp);
                executePostponeOp();
            } else {
                executePostponeOp();
                addFooterInternal(index, view);
            }
        }
    }

    /**
     * Appends after the existing footers.
     */
    public final void addFooterView(View view) {
        addFooterView(getFooterCount(), view);
    }

    public final void addHeaderView(View view) {
        addHeaderView(getHeaderCount(), view);
    }

    public final void addHeaderView(int index, View view) {
        if (mParentAdapter == null) {
            if (null == getLayoutManager()) {
                setLayoutManager(new LinearLayoutManager(getContext()));
            }
            setAdapter(new HeaderFooterAdapter(getContext(), this));
        }
        int foundIndex = mHeaderViews.indexOf(view);
        if (foundIndex < 0) {
            if (isComputingLayout()) {
                HeaderFooterPostponeOp postponeOp = new HeaderFooterPostponeOp();
                postponeOp.opType = ADD_HEADER;
                postponeOp.index = index;
                postponeOp.view = view;
                mHeaderFooterPostponeOps.offer(postponeOp);
                executePostponeOp();
            } else {
                executePostponeOp();
                addHeaderInternal(index, view);
            }
        }
    }

    /**
     * An index outside 0..size is dropped silently. The inserted adapter position is headers plus
     * wrapped items plus index; for example, 2 headers, 10 items and index 0 give position 12.
     */
    private void addFooterInternal(int index, View view) {
        if(index < 0 || index > mFooterViews.size()){
            return;
        }
        mFooterViews.add(index, view);
        mFooterCount = mFooterViews.size();
        int insertIndex;
        if (null != mParentAdapter) {
            if (null != mParentAdapter.wrappedAdapter) {
                mParentAdapter.wrappedAdapter.notifyDataSetChanged();
            }
            insertIndex = getHeaderCount() +
                    mParentAdapter.getWrappedItemCount()
                    + index;
            mParentAdapter.notifyItemInserted(insertIndex);
        }
    }

    /**
     * Headers come first in the adapter, so the list index is also the adapter position passed to
     * notifyItemInserted.
     */
    private void addHeaderInternal(int index, View view) {
        if(index < 0 || index > mHeaderViews.size()){
            return;
        }
        mHeaderViews.add(index, view);
        mHeaderCount = mHeaderViews.size();
        if (null != mParentAdapter) {
            if (null != mParentAdapter.wrappedAdapter) {
                mParentAdapter.wrappedAdapter.notifyDataSetChanged();
            }
            mParentAdapter.notifyItemInserted(index);
        }
    }

    /**
     * Starts at -1, so a null or empty array gives -1, and an array of only negative entries also
     * gives -1.
     */
    private int getTheBiggestNumber(int[] numbers) {
        int tmpNum = -1;
        if (null == numbers || numbers.length == 0) {
            return tmpNum;
        }
        for (int num : numbers) {
            tmpNum = tmpNum > num ? tmpNum : num;
        }
        return tmpNum;
    }

    /**
     * Seeded with the first element, so negative values (such as the -1 a span reports with no
     * visible item) can win.
     */
    private int getTheSmallestNumber(int[] numbers) {
        int tmpNum = -1;
        if (null == numbers || numbers.length == 0) {
            return tmpNum;
        }
        tmpNum = numbers[0];
        for (int num : numbers) {
            tmpNum = tmpNum < num ? tmpNum : num;
        }
        return tmpNum;
    }

    /**
     * Returns -1 when there is no layout manager or it is neither a LinearLayoutManager nor a
     * StaggeredGridLayoutManager. For a staggered grid it takes the smallest first position across
     * the spans.
     */
    public final int getFirstVisiblePosition() {
        int firstVisibleItem = -1;
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            firstVisibleItem =
                    ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager =
                    (StaggeredGridLayoutManager) layoutManager;
            int[] firstVisibleItemArray =
                    new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findFirstVisibleItemPositions(firstVisibleItemArray);
            firstVisibleItem = getTheSmallestNumber(firstVisibleItemArray);
        }
        return firstVisibleItem;
    }

    /**
     * When the first visible position is at or inside the header range, each laid-out zero-height
     * view above it lowers the result by one, so invisible headers do not stop the list from
     * counting as at the top. For example, first visible 2 with views 1 and 0 both of height 0
     * gives 0.
     */
    private int getRealFirstVisiblePosition() {
        int firstVisiblePosition = getFirstVisiblePosition();

        if (firstVisiblePosition > getHeaderCount()) {
            return firstVisiblePosition;
        }

        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager != null) {
            View view = null;
            for (int i = firstVisiblePosition - 1; i >= 0; i--) {
                view = layoutManager.findViewByPosition(i);
                if (view != null && view.getHeight() == 0) {
                    firstVisiblePosition--;
                }
            }
        }
        return firstVisiblePosition;
    }

    /**
     * Mirrors getFirstVisiblePosition, but takes the largest last position across staggered spans.
     */
    public final int getLastVisiblePosition() {
        int lastVisibleItem = -1;
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItem =
                    ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager =
                    (StaggeredGridLayoutManager) layoutManager;
            int[] lastVisibleItemArray =
                    new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastVisibleItemPositions(lastVisibleItemArray);
            lastVisibleItem = getTheBiggestNumber(lastVisibleItemArray);
        }
        return lastVisibleItem;
    }

    public final AbsLoadingView getLoadingView() {
        return mHeaderLoadingView;
    }

    /**
     * Counts header, footer and load-more positions too. When both ends are -1, the result is 1.
     */
    public final int getVisibleItemCount() {
        return getLastVisiblePosition() - getFirstVisiblePosition() + 1;
    }

    public void startRefresh() {
        startRefresh(true);
    }

    /**
     * 手动触发刷新
     *
     * @param notifyRefresh 是否需要通知 RefreshListener
     * @see #startRefresh()
     */
    public void startRefresh(boolean notifyRefresh) {
        LoggerFactory.getTraceLogger().debug(TAG, "startRefresh, isRefreshing : " + mIsRefreshing);
        if (mIsRefreshing || mLoading) {
            return;
        }
        if (mHeaderLoadingView == null) {
            return;
        }

        //刷新期间关闭加载更多，刷新结束后恢复
        if (isLoadMoreEnable() && mRequestLoadMoreListener != null && mLoadMoreFooter != null) {
            loadMoreNoMoreData(true);
            isMutualLoadMore = true;
        }

        mHeaderLoadingView.initAnimation(currentStyle);
        mHeaderLoadingView.onPullOver(0, 1);
        mRefreshFinished = false;
        mIsRefreshing = true;

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(400);
        // The listener calls startLoading, and onRefresh if notifyRefresh is true, once the margin
        // reaches the refresh position.
        animator.addUpdateListener(new RefreshAnimatorUpdateListener(mHeaderLoadingView,
                mRefreshDistance + mLoadingViewTopMargin, notifyRefresh));
        animator.start();
    }

    public final void finishRefresh() {
        refreshFinished();
    }

    /**
     * 加载更多结束，但还有下次加载
     *
     * @see #loadMoreNoMoreData(boolean)
     */
    public final void loadMoreOnceComplete() {
        if (isLoadMoreEnable()) {
            //如果是子线程，需要切换至主线程操作
            boolean loadInSubThread =
                    Looper.myLooper() != Looper.getMainLooper();
            if (mLoadStatusSwitch != null) {
                mUiHandler.removeCallbacks(mLoadStatusSwitch);
            }
            if (loadInSubThread || isComputingLayout() || mIsRefreshing) {
                //立即切换状态，直接设置可能成功，但不再触发更新状态时，无法显示新状态，故需延迟执行
                mLoadStatusSwitch = new LoadMoreOnceCompleteRunnable();
                mUiHandler.post(mLoadStatusSwitch);
            } else {
                loadMoreOnceCompleteInternal();
            }
        }
    }

    /**
     * 支持在子线程,或computeLayout中执行，立即进行状态切换只适用于在computeLayout完成时调用
     *
     * @return
     */
    private boolean loadMoreOnceCompleteInternal() {
        if (isComputingLayout() || mIsRefreshing) {
            return false;
        }
        if (null == mParentAdapter || getLoadMoreViewCount() == 0) {
            return true;
        }
        mLoading = false;
        mNextLoadEnable = true;
        mLoadMoreFooter.setLoadMoreStatus(1);
        if (getLastVisiblePosition() == getLoadMoreViewPosition()) {
            mPreventAutoLoad = true;
            // A non-null payload asks RecyclerView for a partial rebind of the slot rather than a
            // full replacement.
            mParentAdapter.notifyItemChanged(getLoadMoreViewPosition(), new Object());
        } else {
            mPreventAutoLoad = false;
        }
        return true;
    }

    /**
     * 加载更多失败
     *
     * @see #loadMoreNoMoreData(boolean)
     */
    public final void loadMoreFail() {
        if (isLoadMoreEnable()) {
            //如果是子线程，需要切换至主线程操作
            boolean loadInSubThread =
                    Looper.myLooper() != Looper.getMainLooper();
            if (mLoadStatusSwitch != null) {
                mUiHandler.removeCallbacks(mLoadStatusSwitch);
            }
            if (loadInSubThread || isComputingLayout() || mIsRefreshing) {
                mLoadStatusSwitch = new LoadMoreFailRunnable();
                mUiHandler.post(mLoadStatusSwitch);
            } else {
                loadMoreFailInternal();
            }
        }
    }

    /**
     * Clears mLoading but leaves mNextLoadEnable unchanged, so the slot stays active for a retry.
     */
    private boolean loadMoreFailInternal() {
        if (isComputingLayout() || mIsRefreshing) {
            return false;
        }
        if (null == mParentAdapter || getLoadMoreViewCount() == 0) {
            return true;
        }
        mLoading = false;
        mLoadMoreFooter.setLoadMoreStatus(3);
        if (getLastVisiblePosition() == getLoadMoreViewPosition()) {
            mParentAdapter.notifyItemChanged(getLoadMoreViewPosition(), new Object());
        }
        return true;
    }

    /**
     * 全部加载完成，如果加载失败是否留白
     *
     * @param isLoadEndMoreGone
     * @see #loadMoreNoMoreData()
     * @see #loadMoreFail()
     */
    public final void loadMoreNoMoreData(boolean isLoadEndMoreGone) {
        if (isLoadMoreEnable()) {
            //如果是子线程，需要切换至主线程操作
            boolean loadInSubThread =
                    Looper.myLooper() != Looper.getMainLooper();
            if (mLoadStatusSwitch != null) {
                mUiHandler.removeCallbacks(mLoadStatusSwitch);
            }
            if (loadInSubThread || isComputingLayout() || mIsRefreshing) {
                mLoadStatusSwitch = new LoadMoreNoMoreDataRunnable(isLoadEndMoreGone);
                mUiHandler.post(mLoadStatusSwitch);
            } else {
                loadMoreNoMoreDataInternal(isLoadEndMoreGone);
            }
        }
    }

    /**
     * 全部加载完成，保留加载更多视图
     *
     * @see #loadMoreNoMoreData(boolean)
     */
    public final void loadMoreNoMoreData() {
        loadMoreNoMoreData(false);
    }

    /**
     * Clearing mNextLoadEnable together with end-gone true makes getLoadMoreViewCount return 0, so
     * autoLoadMore stops. The gone case (status 5) rebinds the slot regardless of visibility,
     * while the kept case (status 4) rebinds it only when it is the last visible item.
     */
    private boolean loadMoreNoMoreDataInternal(boolean isLoadEndMoreGone) {
        if (isComputingLayout() || mIsRefreshing) {
            return false;
        }
        if (null == mParentAdapter || getLoadMoreViewCount() == 0) {
            return true;
        }
        mLoading = false;
        mNextLoadEnable = false;
        mLoadMoreFooter.setLoadMoreEndGone(isLoadEndMoreGone);
        if (isLoadEndMoreGone) {
            mLoadMoreFooter.setLoadMoreStatus(5);
            if (getLoadMoreViewPosition() < getItemCount()) {
                mParentAdapter.notifyItemChanged(getLoadMoreViewPosition(), new Object());
            }
        } else {
            mLoadMoreFooter.setLoadMoreStatus(4);
            if (getLastVisiblePosition() == getLoadMoreViewPosition()) {
                mParentAdapter.notifyItemChanged(getLoadMoreViewPosition(), new Object());
            }
        }
        return true;
    }

    /**
     * 加载更多时，是否允许点击重新加载
     *
     * @param enableLoadMoreFailedClick
     */
    public void enableLoadMoreFailedClick(boolean enableLoadMoreFailedClick) {
        mEnableLoadMoreFailedClick = enableLoadMoreFailedClick;
    }

    /**
     * Must be set before the footer holder is created; getFooterLoadingViewHolder returns a blank
     * view when this is null.
     */
    public void setLoadMoreFooter(LoadMoreView footerView) {
        mLoadMoreFooter = footerView;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public final OnItemLongClickListener getOnItemLongClickListener() {
        return mOnItemLongClickListener;
    }

    /**
     * 如果为 false，则移出 footerLoading&LoadMoreView
     *
     * @param loadMoreEnable
     */
    public void setEnableLoadMore(boolean loadMoreEnable) {
        //操作footer时，必须保证adapter不为空
        if (null != mParentAdapter && null != mLoadMoreFooter) {
            int pre = getLoadMoreViewCount();
            mLoadMoreEnable = loadMoreEnable;
            int now = getLoadMoreViewCount();
            if (pre == 1) {
                //从有到无
                if (now == 0) {
                    mLoadMoreFooter.setLoadMoreEndGone(true);
                    mLoadMoreFooter.setLoadMoreStatus(5);
                    if (getLastVisiblePosition() == getLoadMoreViewPosition() && !isComputingLayout()) {
                        mParentAdapter.notifyItemChanged(getLoadMoreViewPosition(), new Object());
                    }
                }
            } else {
                //从无到有
                if (now == 1) {
                    mLoadMoreFooter.setLoadMoreEndGone(false);
                    mLoadMoreFooter.setLoadMoreStatus(1);
                    if (getLastVisiblePosition() == getLoadMoreViewPosition() && !isComputingLayout()) {
                        mParentAdapter.notifyItemChanged(getLoadMoreViewPosition(), new Object());
                    }
                }
            }
        }
    }

    /**
     * 置顶某个位置的元素
     *
     * @param position position==0 代表滑动到页首
     */
    public final void setSelection(int position) {
        if (mSelectionListener != null) {
            mSelectionListener.setSelection(position);
        }
        scrollToPosition(position);
    }

    /**
     * If not null, will be called when user clicks on a view.
     */
    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * If not null, will be called when user long clicks on a view.
     */
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    /**
     * 设置在距离列表底部有几个position的时候，触发加载更多；默认为0，即加载更多按钮在可视区域才开始请求数据
     *
     * @param preLoadNumber 预加载条数
     */
    public void setPreLoadNumber(int preLoadNumber) {
        if (preLoadNumber > 1) {
            mPreLoadNumber = preLoadNumber;
        }
    }

    /**
     * Returns the caller's wrapped adapter rather than the HeaderFooterAdapter installed in the
     * RecyclerView, or null before any adapter exists.
     */
    @Override
    public final RecyclerView.Adapter getAdapter() {
        return null != mParentAdapter?mParentAdapter.wrappedAdapter:null;
    }

    final boolean hasHeader() {
        return mHeaderViews.isEmpty();
    }

    final boolean hasFooter() {
        return mFooterViews.isEmpty();
    }

    final List<View> getHeaderView() {
        return mHeaderViews;
    }

    final List<View> getFooterViews() {
        return mFooterViews;
    }

    /**
     * Inflates the footer's layout and tags the view with the footer object. Java evaluates &&
     * before ||, so a click retries either when failed-click is enabled and the status is 3, or
     * when the wrapped adapter is empty and the status is 1.
     */
    final BaseViewHolder getFooterLoadingViewHolder(ViewGroup parent) {
        if (null == mLoadMoreFooter) {
            return new BaseViewHolder(new View(getContext()));
        }
        View loadMoreView = LayoutInflater.from(getContext())
                .inflate(mLoadMoreFooter.getLoadMoreLayoutId(), parent, false);
        BaseViewHolder rst = new BaseViewHolder(loadMoreView);
        loadMoreView.setTag(mLoadMoreFooter);
        rst.itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // click to trying loadMoreData again
                if (mEnableLoadMoreFailedClick
                        && mLoadMoreFooter.getLoadMoreStatus() == 3
                        || null != mParentAdapter
                        && mParentAdapter.getWrappedItemCount() == 0
                        && mLoadMoreFooter.getLoadMoreStatus() == 1) {
                    notifyLoadMoreToLoading();

                }
            }
        });
        return rst;
    }

    /**
     * The +1 is the load-more slot, counted whenever the adapter exists, even when
     * getLoadMoreViewCount is 0. For example, 2 headers, 10 items and 1 footer give 14.
     */
    public final int getItemCount() {
        return null != mParentAdapter ?
                mParentAdapter.getWrappedItemCount() + getHeaderCount() + getFooterCount() + 1 : 0;
    }

    /**
     * Returns 0 when there is no load-more listener, when load-more is disabled, or when no next
     * load is allowed and the footer is marked end-gone; otherwise it returns 1.
     */
    final int getLoadMoreViewCount() {
        //①请求加载更多接口不为空
        //②打开加载更多按钮
        return (null == mRequestLoadMoreListener
                || !mLoadMoreEnable || (!mNextLoadEnable && null != mLoadMoreFooter && mLoadMoreFooter.isLoadEndMoreGone())) ? 0 : 1;
    }

    /**
     * The slot is the last adapter position. In the example above it is 2 + 10 + 1 = 13, the last
     * index of 14 items.
     */
    private int getLoadMoreViewPosition() {
        return null != mParentAdapter ? mParentAdapter.getWrappedItemCount() + getHeaderCount() +
        getFooterCount() : getHeaderCount() + getFooterCount();
    }

    /**
     * Fires when the given position is within mPreLoadNumber of the last index. With a preload of
     * 0, only binding the final slot triggers.
     */
    final void autoLoadMore(int position) {
        //当滑动到最后一个的时候，进行load more数据
        if (position >= getItemCount() - 1 - mPreLoadNumber) {
            autoLoadMore();
        }
    }

    /**
     * Translates RecyclerView scroll states into the listener's three constants. Every scroll
     * reports the first visible position, the visible count, and a total that includes headers,
     * footers and the load-more slot.
     */
    public void addOnScrollListenerEx(final OnScrollListenerEx listener) {
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                switch (state) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        listener.onScrollStateChanged(recyclerView,
                                OnScrollListenerEx.SCROLL_STATE_TOUCH_SCROLL);
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        listener.onScrollStateChanged(recyclerView,
                                OnScrollListenerEx.SCROLL_STATE_IDLE);
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        listener.onScrollStateChanged(recyclerView,
                                OnScrollListenerEx.SCROLL_STATE_FLING);
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int firstVisibleItem = getFirstVisiblePosition();
                int visibleCount = getVisibleItemCount();
                int count = getItemCount();
                listener.onScroll(recyclerView, firstVisibleItem, visibleCount, count);
            }
        });
    }

    public final int getHeaderCount() {
        return mHeaderCount;
    }

    public final int getFooterCount() {
        return mFooterCount;
    }


    /**
     * 支持在非主线程和computeLayout中执行。
     */
    public final void notifyLoadMoreToLoading() {
        //如果RV正在计算布局，需要在计算完成后再执行该操作
        if (mClickNofity != null) {
            mUiHandler.removeCallbacks(mClickNofity);
        }
        if (!isComputingLayout()) {
            //正在加载数据时，不接受无效的加载更多通知
            if(null == mParentAdapter || null == mLoadMoreFooter || mLoadMoreFooter.getLoadMoreStatus() == 2){
                return;
            }
            mLoadMoreFooter.setLoadMoreStatus(1);
            if(getLastVisiblePosition() == getLoadMoreViewPosition()){
                mParentAdapter.notifyItemChanged(getLoadMoreViewPosition(), new Object());
            }
            mNotifyToLoadMore = true;
        } else {
            if (isLoadMoreEnable()) {
                //加载更多开启时，延后到布局计算完成后再执行
                mClickNofity = new ClickNotifyRunnable();
                mUiHandler.post(mClickNofity);
            }
        }
    }

    /**
     * Disables load-more first, which marks a visible footer gone. It then clears every pending
     * callback on mUiHandler, including status retries and queued header/footer drains.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //释放加载更多接口
        setEnableLoadMore(false);
        mUiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * An IllegalArgumentException from the base class is logged and swallowed, and the event is
     * then not intercepted.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean returnValue = false;
        try {
            returnValue = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Catch illegal exception
            LoggerFactory.getTraceLogger().error(TAG, e);
        }

        return returnValue;
    }

    /**
     * Pull handling applies only while a pull gesture is already underway or the list sits at its
     * real top. Other touches go straight to the base class.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIsTouching || getRealFirstVisiblePosition() <= 0) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mIsTouching = false;
                reset();
            } else if (event.getAction() == MotionEvent.ACTION_DOWN
                    || event.getAction() == MotionEvent.ACTION_MOVE) {
                mIsTouching = true;
                // A new touch cancels any running margin animation (unless a refresh is in
                // progress), so the finger takes over the loading view's position.
                Animation adm = mHeaderLoadingView.getAnimation();
                if (!mIsRefreshing) {
                    if (adm instanceof LoadingViewAnimation) {
                        ((LoadingViewAnimation) adm).cancel();
                        mHeaderLoadingView.setAnimation(null);
                    }
                }
            }

            // During a refresh, touches scroll the list normally and cannot start another pull.
            if (mIsRefreshing) {
                return super.onTouchEvent(event);
            }


            switch (event.getAction() & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN:
                    // The start Y is recorded only when the header container is fully shown, that
                    // is, when its bottom is at or below the fixed header height.
                    if (mHeaderContainer.getBottom() >= mFixedHeaderHeight) {
                        mFirstMotionY = event.getY();
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    // A consumed move returns without calling the base class, so the list does not
                    // scroll while the header is being pulled.
                    if (mHeaderContainer.getBottom() >= mFixedHeaderHeight && onTouchMoveEvent(
                            event)) {
                        return true;
                    }
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    onSecondaryPointerDown(event, event.getActionIndex());
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    onSecondaryPointerUp(event);
                    break;

                case MotionEvent.ACTION_UP:
                    reset();
                    upToRefresh();
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Clears per-gesture tracking. The -1 values make onTouchMoveEvent capture fresh start points.
     */
    private void reset() {
        mHeightSum = 0;
        mFirstMotionY = -1;
        mSecondMotionY = -1;
    }

    /**
     * The pulled distance is the container's bottom minus the fixed header height. With refresh
     * distance 150: a bottom of 180 starts a refresh, 100 collapses through
     * refreshFinished(false), and 0 resets the layout directly. No refresh starts while a
     * load-more is in progress.
     */
    private void upToRefresh() {
        if (mHeaderContainer.getBottom() - mFixedHeaderHeight >= mRefreshDistance && !mLoading) {
            //刷新期间关闭加载更多，刷新结束后恢复
            if (isLoadMoreEnable() && mRequestLoadMoreListener != null && mLoadMoreFooter != null) {
                // Load-more is switched off for the duration of the refresh, and isMutualLoadMore
                // records that it must be restored.
                loadMoreNoMoreData(true);
                isMutualLoadMore = true;
            }
            releaseToRefreshPosition();
            mRefreshFinished = false;
            mIsRefreshing = true;
            soundPlay(TRIGGER_KEY);
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh();
            }
            LoggerFactory.getTraceLogger().debug(TAG, "onRefresh");
        } else {
            if (mHeaderContainer.getBottom() > mFixedHeaderHeight) {
                refreshFinished(false);
            } else {
                soundPlay(RESET_KEY);
                refreshFinishLayoutAction();
            }
        }
    }

    /**
     * Nothing plays unless isPlaySound allows it. Each sound is created once and cached; a null
     * result from create is skipped and created again on the next call.
     */
    private void soundPlay(int keyName) {
        if (isPlaySound()) {
            initSoundService();
            switch (keyName) {
                case TRIGGER_KEY:
                    if (mSoundTrigger == null) {
                        mSoundTrigger =
                                mSoundService.create(getContext(), R.raw.sound_trigger);
                    }
                    if (mSoundTrigger != null) {
                        mSoundTrigger.play();
                    }
                    break;
                case RESET_KEY:
                    if (mSoundReset == null) {
                        mSoundReset =
                                mSoundService.create(getContext(), R.raw.sound_reset);
                    }
                    if (mSoundReset != null) {
                        mSoundReset.play();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Without a user id there is no sound. Otherwise a per-user setting held by
     * TemplateCacheHelper decides.
     */
    private boolean isPlaySound() {
        if (mUserId == null) {
            return false;
        }
        return TemplateCacheHelper.getInstance().isRefreshSoundOpen(mUserId);
    }

    /**
     * After the normal layout, this re-reads the fixed header height and recomputes the resting
     * margin. Any Throwable is logged and sent as a monitor report instead of propagating.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            super.onLayout(changed, l, t, r, b);
            if (mRefreshDistance == 0) {
                mRefreshDistance = mHeaderLoadingView.getMeasuredHeight();
            }

            int oldFixedHeaderHeight = mFixedHeaderHeight;
            if (mFixedHeaderView != null) {
                mFixedHeaderHeight = mFixedHeaderView.getHeight();
            }
            if (mHeaderLoadingView != null && mHeaderLoadingView.getHeight() > 0) {
                mLoadingViewTopMargin = mFixedHeaderHeight - mHeaderLoadingView.getHeight();
                MarginLayoutParams lp = (MarginLayoutParams) mHeaderLoadingView.getLayoutParams();
                // When idle, the margin snaps to rest. When the fixed header height changes from a
                // non-zero value, the margin shifts by the difference so the pulled offset is
                // kept; for example, 200 to 260 moves a margin of 130 to 190. The last branch
                // covers a refresh running while the height changes from 0, and places the view at
                // the refresh position.
                if (lp != null && !mIsTouching && !mIsRefreshing
                        && lp.topMargin != mLoadingViewTopMargin) {
                    lp.topMargin = mLoadingViewTopMargin;
                    mHeaderLoadingView.setLayoutParams(lp);
                } else if (lp != null && oldFixedHeaderHeight != 0
                        && oldFixedHeaderHeight != mFixedHeaderHeight) {
                    lp.topMargin = lp.topMargin + mFixedHeaderHeight - oldFixedHeaderHeight;
                    mHeaderLoadingView.setLayoutParams(lp);
                } else if (lp != null && mIsRefreshing && oldFixedHeaderHeight != mFixedHeaderHeight) {
                    lp.topMargin = mLoadingViewTopMargin + mRefreshDistance;
                    mHeaderLoadingView.setLayoutParams(lp);
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
            extInfo.clear();
            extInfo.put("exception", e.getMessage());
            LoggerFactory.getMonitorLogger().mtBizReport("BIZ_BEEHIVE", "BosomPullRefreshRecycleView", "500", extInfo);
        }
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        mSelectionListener = selectionListener;
    }

    /**
     * Only pointer indices 0 and 1 are tracked. A new pointer at index 0 pushes the old first
     * start point into the second slot.
     */
    private void onSecondaryPointerDown(MotionEvent event, int pointerIndex) {
        if (pointerIndex == 1) {
            mSecondMotionY = event.getY(1);
        } else if (pointerIndex == 0) {
            mSecondMotionY = mFirstMotionY;
            mFirstMotionY = event.getY(0);
        }
    }

    /**
     * When a tracked pointer lifts, half its travel is banked into mHeightSum so the header does
     * not jump. For example, a pointer that started at 300 and lifts at 400 adds 50. If pointer 0
     * lifts, the second pointer's start becomes the first.
     */
    private void onSecondaryPointerUp(MotionEvent event) {
        int pointerIndex = event.getActionIndex();
        if (pointerIndex == 0 || pointerIndex == 1) {
            float pointerY;
            if (pointerIndex == 0) {
                pointerY = mFirstMotionY;
                mFirstMotionY = mSecondMotionY;
            } else {
                pointerY = mSecondMotionY;
                mSecondMotionY = -1;
            }
            // The cast binds before the division, so the travel is truncated to an int and then
            // halved with integer division.
            mHeightSum += (int) (event.getY(pointerIndex) - pointerY) / 2;
        }
    }

    /**
     * Each tracked pointer moves the header at half speed. One pointer from 100 to 400 with no
     * fixed header gives a bottom of 150; two pointers each moving 100 give 100. The result is
     * capped at fixed height plus mMaxPullDistance.
     */
    private boolean onTouchMoveEvent(MotionEvent event) {
        mHeaderLoadingView.initAnimation(currentStyle);
        int newHeaderHeight = mHeightSum;
        int pointerCount = event.getPointerCount();
        if (pointerCount == 1) {
            if (mFirstMotionY == -1) {
                mFirstMotionY = event.getY(0);
            }
            newHeaderHeight += (int) ((event.getY(0) - mFirstMotionY) / 2f + mFixedHeaderHeight);
        } else if (pointerCount >= 2) {
            if (mFirstMotionY == -1) {
                mFirstMotionY = event.getY(0);
            }
            if (mSecondMotionY == -1) {
                mSecondMotionY = event.getY(1);
            }
            newHeaderHeight += (int) ((event.getY(0) - mFirstMotionY) / 2f + (event.getY(1)
                    - mSecondMotionY) / 2f + mFixedHeaderHeight);
        }
        // At or above the fixed header while the loading view already sits at rest, the method
        // returns false, so the move falls through to normal list scrolling.
        if (newHeaderHeight <= mFixedHeaderHeight) {
            MarginLayoutParams lp =
                    (MarginLayoutParams) mHeaderLoadingView.getLayoutParams();
            if (lp.topMargin <= mLoadingViewTopMargin) {
                return false;
            }
        } else {
            if (newHeaderHeight >= mFixedHeaderHeight + mMaxPullDistance) {
                newHeaderHeight = mFixedHeaderHeight + mMaxPullDistance;
            }
        }
        setLoadingViewLoc(newHeaderHeight);
        return true;
    }

    /**
     * Places the loading view so its bottom edge lands at the given Y, and reports pull progress
     * as the distance past the fixed header against the refresh distance.
     */
    private void setLoadingViewLoc(int bottom) {
        if (mHeaderLoadingView != null) {
            mHeaderLoadingView.onPullOver(bottom - mFixedHeaderHeight, mRefreshDistance);
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderLoadingView.getLayoutParams();
            lp.topMargin = bottom - mHeaderLoadingView.getHeight();
            mHeaderLoadingView.setLayoutParams(lp);
        }
    }

    /**
     * The user id enables refresh sounds through isPlaySound and is also the seed id of the
     * behaviour log.
     */
    public void setUserId(String userId) {
        mUserId = userId;
    }

    /**
     * The sound service is looked up only once. The behaviour event is logged only on that first
     * lookup.
     */
    private void initSoundService() {
        if (mSoundService == null) {
            mSoundService = (APSoundEffectService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().getExtServiceByInterface(
                            APSoundEffectService.class.getName());
            logEventEngineSyncCard();
        }
    }

    /**
     * 行为日志
     */
    private void logEventEngineSyncCard() {

        Behavor learningBehavor = new Behavor();
        learningBehavor.setBehaviourPro("BEEHIVEEVENT");
        learningBehavor.setUserCaseID("UC-HomeRefresh_SoundOpen");
        learningBehavor.setSeedID(mUserId);
        learningBehavor.setLoggerLevel(2);
        LoggerFactory.getBehavorLogger().event("event", learningBehavor);
    }

    /**
     * Cancels the 3-second fallback, ends the refreshing state, tells the loading view to finish,
     * returns its margin to rest, and lets the header container wrap its content again.
     */
    private void refreshFinishLayoutAction() {
        LoggerFactory.getTraceLogger().debug(TAG, "refreshFinishLayoutAction");
        removeDelayInvoke();
        mIsRefreshing = false;
        if (null != mHeaderLoadingView) {
            mHeaderLoadingView.finishLoading();
            MarginLayoutParams lp =
                    (MarginLayoutParams) mHeaderLoadingView.getLayoutParams();
            if (null != lp) {
                lp.topMargin = mLoadingViewTopMargin;
                mHeaderLoadingView.setLayoutParams(lp);
            }
        }
        ViewGroup.LayoutParams params = mHeaderContainer.getLayoutParams();
        if (null != params) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mHeaderContainer.setLayoutParams(params);
        }
    }

    /**
     * The fixed header is added to the container after the loading view, so FrameLayout draws it
     * on top. Passing null only clears the field.
     */
    public void setFixedHeaderView(View fixedHeaderView) {
        mFixedHeaderView = fixedHeaderView;
        if (mFixedHeaderView != null) {
            ViewGroup.LayoutParams fixedHeaderLayoutParams =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            mHeaderContainer.addView(mFixedHeaderView, fixedHeaderLayoutParams);
        }
    }

    /**
     * 更新 footerView
     *
     * @param view 加载更多的视图
     */
    public final void updateFooterView(View view) {
        if (isComputingLayout()) {
            HeaderFooterPostponeOp postponeOp = new HeaderFooterPostponeOp();
            postponeOp.opType = UPDATE_FOOTER;
            postponeOp.view = view;
            mHeaderFooterPostponeOps.offer(postponeOp);
            executePostponeOp();
        } else {
            executePostponeOp();
            updateFooterViewInternal(view);
        }
    }

    /**
     * Notifies the footer's adapter position, which is headers plus wrapped items plus its index,
     * with a payload.
     */
    private void updateFooterViewInternal(View view) {
        int foundIndex = mFooterViews.indexOf(view);
        if (foundIndex < 0) {
            return;
        }
        if (null != mParentAdapter) {
            int position = foundIndex + getHeaderCount() + mParentAdapter.getWrappedItemCount();
            mParentAdapter.notifyItemRangeChanged(position, 1, new Object());
        }
    }

    /**
     * Animates the loading view to rest plus refresh distance over 100 ms; the listener starts the
     * loading animation when it ends. The appeared flag is reset so refreshFinished(true) waits
     * for the new appearance.
     */
    private void releaseToRefreshPosition() {
        int target = mLoadingViewTopMargin + mRefreshDistance;
        LoadingViewAnimation animation = new LoadingViewAnimation(mHeaderLoadingView, target);
        animation.setDuration(100);
        animation.setAnimationListener(releaseToRefreshAnimListener);
        mHeaderLoadingView.startAnimation(animation);
        mHeaderLoadingView.setFirstLoadingAppeared(false);
    }

    /**
     * The paused flag is cleared at the start and set at the end, so after finishing, the
     * animation no longer writes the margin over later touch or layout changes.
     */
    private Animation.AnimationListener releaseToRefreshAnimListener =
            new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (animation instanceof LoadingViewAnimation) {
                        ((LoadingViewAnimation) animation).paused = false;
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    LoggerFactory.getTraceLogger()
                            .debug(TAG, "releaseToRefreshAnimListener onAnimationEnd");
                    if (animation instanceof LoadingViewAnimation) {
                        ((LoadingViewAnimation) animation).paused = true;
                    }
                    mHeaderLoadingView.startLoading();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            };

    /**
     * Animates back to the resting margin over 300 ms with deceleration and reuses one finish
     * listener. The reset sound and onLoadingFinished happen as the animation starts, not when it
     * ends.
     */
    private void invokeReleaseAnimation() {
        LoggerFactory.getTraceLogger().debug(TAG, "invokeReleaseAnimation");
        int target = mLoadingViewTopMargin;
        LoadingViewAnimation animation =
                new LoadingViewAnimation(mHeaderLoadingView, target);
        animation.setDuration(300);
        if (mRefreshFinishAnimationListener == null) {
            LoggerFactory.getTraceLogger()
                    .debug(TAG, "refreshFinishAnimationListener is null ");
            mRefreshFinishAnimationListener = new RefreshFinishAnimationListener();
        }
        animation.setAnimationListener(mRefreshFinishAnimationListener);
        animation.setInterpolator(new DecelerateInterpolator());
        mHeaderLoadingView.startAnimation(animation);
        soundPlay(RESET_KEY);
        if (mRefreshListener != null) {
            LoggerFactory.getTraceLogger().debug(TAG, "onLoadingFinished");
            mRefreshListener.onLoadingFinished();
        } else {
            LoggerFactory.getTraceLogger()
                    .debug(TAG, "onLoadingFinished refreshListener is null");
        }
    }

    private void removeDelayInvoke() {
        if (mDelayRunnable != null) {
            LoggerFactory.getTraceLogger().debug(TAG, "removeDelayInvoke");
            this.removeCallbacks(mDelayRunnable);
        }
    }

    /**
     * Installing a listener enables load-more and allows the next load. It also clears mLoading,
     * which drops any request still outstanding.
     */
    private void openLoadMore(final RequestLoadMoreListener requestLoadMoreListener) {
        mRequestLoadMoreListener = requestLoadMoreListener;
        mNextLoadEnable = true;
        mLoadMoreEnable = true;
        mLoading = false;
    }

    public void setOnLoadMoreListener(final RequestLoadMoreListener requestLoadMoreListener) {
        openLoadMore(requestLoadMoreListener);
    }

    /**
     * 同步任务完成时调用
     */
    public void refreshFinished() {
        if (!mLoading) {
            if (mDelayRunnable == null) {
                mDelayRunnable = new DelayInvokeReleaseRunnable();
            }
            this.postDelayed(mDelayRunnable, 3000);
            refreshFinished(true);
        }
    }

    /**
     * 同步任务完成收起下拉
     *
     * @param afterLoadingAppeared 是否应该在loadingView出现之后执行
     */
    public void refreshFinished(boolean afterLoadingAppeared) {
        LoggerFactory.getTraceLogger()
                .debug(TAG, "refreshFinished, afterLoadingAppeared:" + afterLoadingAppeared
                        + ",firstLoadingAppeared:" + mHeaderLoadingView.isFirstLoadingAppeared());
        if (!afterLoadingAppeared || mHeaderLoadingView.isFirstLoadingAppeared()) {
            invokeReleaseAnimation();
        }
        mRefreshFinished = true;
    }

    /**
     * Sets the data behind this BosomPullRefreshRecycleView.
     *
     * @param adapter
     * @see
     * HeaderFooterAdapter.
     */
    @Override
    public final void setAdapter(RecyclerView.Adapter adapter) {
        if (mParentAdapter == null) {
            //第一次要通过此函数设置数据
            if (adapter instanceof HeaderFooterAdapter) {
                mParentAdapter = (HeaderFooterAdapter) adapter;
                super.setAdapter(adapter);
            } else {
                mParentAdapter = new HeaderFooterAdapter(getContext(), BosomPullRefreshRecyclerView.this);
                super.setAdapter(mParentAdapter);
            }
            LayoutManager layoutManager = getLayoutManager();
            if (layoutManager != null) {
                mParentAdapter.layoutManager = layoutManager;
            }
        } else {
            // 已经调用setAdapter之后，再次调用需要判断是什么类型的Adapter
            if (adapter instanceof HeaderFooterAdapter) {
                HeaderFooterAdapter tmpHAFAdapter = mParentAdapter;
                mParentAdapter = (HeaderFooterAdapter) adapter;
                mParentAdapter.setWrappedAdapter(tmpHAFAdapter.wrappedAdapter);
                super.setAdapter(adapter);
            } else {
                mParentAdapter.setWrappedAdapter(adapter);
                mParentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Keeps the wrapper's layoutManager field in step with the view's own layout manager.
     */
    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (mParentAdapter != null) {
            mParentAdapter.layoutManager = layout;
        }
    }

    public boolean isLoading() {
        return mLoading;
    }

    public boolean isLoadMoreEnable() {
        return mLoadMoreEnable;
    }

    /**
     * 置换operation，保持executeOperation队列是干净的
     */
    private void executePostponeOp() {
        if (mHeaderFooterPostponeOps.size() > 0) {
            if (executePostponeHeaderFooterOp != null) {
                mUiHandler.removeCallbacks(executePostponeHeaderFooterOp);
            }
            executePostponeHeaderFooterOp = new ExecutePostponeOpRunnable();
            executePostponeHeaderFooterOp.run();
        }
    }

    /**
     * 移除Header
     *
     * @param view
     */
    public final void removeHeaderView(View view) {
        if (isComputingLayout()) {
            HeaderFooterPostponeOp postponeOp = new HeaderFooterPostponeOp();
            postponeOp.opType = REMOVE_HEADER;
            postponeOp.view = view;
            mHeaderFooterPostponeOps.offer(postponeOp);
            executePostponeOp();
        } else {
            executePostponeOp();
            removeHeaderInternal(view);
        }
    }

    /**
     * 支持在非主线程和computeLayout中执行。前提是确保是同一个线程执行，要不然会有BUG。
     *
     * @param view
     */
    private void removeHeaderInternal(View view) {
        int foundIndex = mHeaderViews.indexOf(view);
        if (foundIndex < 0) {
            return;
        }
        if (null != mParentAdapter && mHeaderViews.remove(view)) {
            mHeaderCount = mHeaderViews.size();
            mParentAdapter.notifyItemRemoved(foundIndex);
        }
    }

    /**
     * 移除某一个footerView，支持在子线程中操作
     *
     * @param view
     */
    public final void removeFooterView(View view) {
        HeaderFooterPostponeOp postponeOp = null;
        if (isComputingLayout()) {
            postponeOp = new HeaderFooterPostponeOp();
            postponeOp.opType = REMOVE_FOOTER;
            postponeOp.view = view;
            mHeaderFooterPostponeOps.offer(postponeOp);
            executePostponeOp();
        } else {
            executePostponeOp();
            removeFooterInternal(view);
        }
    }

    /**
     * 移除某一个footerView，支持在非主线程和computeLayout中执行。这个操作只能在同一个线程中执行
     *
     * @param view
     */
    private void removeFooterInternal(View view) {
        int foundIndex = mFooterViews.indexOf(view);
        if (foundIndex < 0) {
            return;
        }
        if (null != mParentAdapter && mFooterViews.remove(view)) {
            mFooterCount = mFooterViews.size();
            int position = getHeaderCount() + foundIndex +
                    mParentAdapter.getWrappedItemCount();
            mParentAdapter.notifyItemRemoved(position);
        }
    }

    /**
     * Clears the end-gone mark and allows the next load, so getLoadMoreViewCount can return 1
     * again. The slot is rebound only when the adapter exists and no layout is being computed.
     */
    public void recoverLoadMore() {
        if (null == mRequestLoadMoreListener || null == mLoadMoreFooter) {
            return;
        }
        mLoading = false;
        mNextLoadEnable = true;
        mLoadMoreFooter.setLoadMoreEndGone(false);
        if (getLoadMoreViewPosition() >= getItemCount() || isComputingLayout() || null == mParentAdapter) {
            return;
        }
        mParentAdapter.notifyItemChanged(getLoadMoreViewPosition(), new Object());
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.Adapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        /**
         * @return True if the callback consumed the long click, false otherwise.
         */
        boolean onItemLongClick(RecyclerView.Adapter adapter, View view, int position);
    }

    /**
     * The constants receive RecyclerView's dragging, idle and settling states from
     * addOnScrollListenerEx.
     */
    public interface OnScrollListenerEx {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChanged(RecyclerView view, int scrollState);

        void onScroll(RecyclerView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    public interface SelectionListener {
        void setSelection(int position);
    }

    /**
     * A holder that caches child lookups by id, with setters that return the holder for chaining.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        private final SparseArray<View> views = new SparseArray<View>();
        Object associatedObject;


        public BaseViewHolder(View view) {
            super(view);
        }

        /**
         * Get the associated java object of itemView
         * @return the associated java object of itemView
         */
        public Object getAssociatedObject(){
            return associatedObject;
        }

        /**
         * Should set associate java object to ViewHolder, for better manipulate ViewHolder object. Such as onViewRecycle and etc.
         * @param associateObject the java object associated with itemView
         */
        public void setAssociatedObject(Object associateObject){
            this.associatedObject = associateObject;
        }

        /**
         * Returns the view with the given id, cached after the first lookup.
         *
         * @param viewId
         * @param <T>
         * @return
         */
        public <T extends View> T getView(@IdRes int viewId) {
            // A missing id caches null, which SparseArray.get reads back as absent, so the lookup
            // is repeated each time. The unchecked cast throws ClassCastException at the caller if
            // the view has a different type.
            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (T) view;
        }

        /**
         * Add links to a TextView if they exists.
         *  @param viewId The id of the TextView to linkify.
         *
         */
        public BaseViewHolder linkify(@IdRes int viewId) {
            Linkify.addLinks((TextView) getView(viewId), Linkify.ALL);
            return this;
        }

        public BaseViewHolder setAlpha(@IdRes int viewId, float value) {
            getView(viewId).setAlpha(value);
            return this;
        }

        /**
         * Will set the text of a TextView.
         *
         * @param viewId The view id.
         * @param value  The text to put in the text view.
         * @return The BaseViewHolder for chaining.
         */
        public BaseViewHolder setText(@IdRes int viewId, CharSequence value) {
            TextView view = getView(viewId);
            view.setText(value);
            return this;
        }

        /**
         * Will set the image of an ImageView from a resource id.
         *
         * @param viewId        The view id.
         * @param imageResource The image resource id.
         * @return The BaseViewHolder for chaining.
         */
        public BaseViewHolder setImageResource(@IdRes int viewId, @DrawableRes int imageResource) {
            ImageView view = getView(viewId);
            view.setImageResource(imageResource);
            return this;
        }

        public BaseViewHolder setImageDrawable(@IdRes int viewId, Drawable drawable) {
            ImageView view = getView(viewId);
            view.setImageDrawable(drawable);
            return this;
        }

        public BaseViewHolder setImageBitmap(@IdRes int viewId, Bitmap bitmap) {
            ImageView view = getView(viewId);
            view.setImageBitmap(bitmap);
            return this;
        }

        public BaseViewHolder setBackgroundColor(@IdRes int viewId, @ColorInt int color) {
            View view = getView(viewId);
            view.setBackgroundColor(color);
            return this;
        }

        public BaseViewHolder setBackgroundRes(@IdRes int viewId, @DrawableRes int backgroundRes) {
            View view = getView(viewId);
            view.setBackgroundResource(backgroundRes);
            return this;
        }

        public BaseViewHolder setTextColor(@IdRes int viewId, @ColorInt int textColor) {
            TextView view = getView(viewId);
            view.setTextColor(textColor);
            return this;
        }

        public BaseViewHolder setMax(@IdRes int viewId, int max) {
            ProgressBar view = getView(viewId);
            view.setMax(max);
            return this;
        }

        public BaseViewHolder setProgress(@IdRes int viewId, int progress) {
            ProgressBar view = getView(viewId);
            view.setProgress(progress);
            return this;
        }

        public BaseViewHolder setProgress(@IdRes int viewId, int progress, int max) {
            ProgressBar view = getView(viewId);
            view.setMax(max);
            view.setProgress(progress);
            return this;
        }

        public BaseViewHolder setRating(@IdRes int viewId, float rating) {
            RatingBar view = getView(viewId);
            view.setRating(rating);
            return this;
        }

        public BaseViewHolder setRating(@IdRes int viewId, float rating, int max) {
            RatingBar view = getView(viewId);
            view.setMax(max);
            view.setRating(rating);
            return this;
        }

        public BaseViewHolder setTag(@IdRes int viewId, Object tag) {
            View view = getView(viewId);
            view.setTag(tag);
            return this;
        }

        public BaseViewHolder setTag(@IdRes int viewId, int key, Object tag) {
            View view = getView(viewId);
            view.setTag(key, tag);
            return this;
        }

        /**
         * Views that do not implement Checkable are left unchanged.
         */
        public BaseViewHolder setChecked(@IdRes int viewId, boolean checked) {
            View view = getView(viewId);
            // View unable cast to Checkable
            if (view instanceof Checkable) {
                ((Checkable) view).setChecked(checked);
            }
            return this;
        }

        /**
         * INVISIBLE keeps the view's space in the layout, while setGone uses GONE and removes it.
         */
        public BaseViewHolder setVisible(@IdRes int viewId, boolean visible) {
            View view = getView(viewId);
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            return this;
        }

        public BaseViewHolder setGone(@IdRes int viewId, boolean visible) {
            View view = getView(viewId);
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
            return this;
        }

        /**
         * Each text view also gets subpixel text positioning turned on.
         */
        public BaseViewHolder setTypeface(Typeface typeface, int... viewIds) {
            for (int viewId : viewIds) {
                TextView view = getView(viewId);
                view.setTypeface(typeface);
                view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
            }
            return this;
        }

        public BaseViewHolder setTypeface(@IdRes int viewId, Typeface typeface) {
            TextView view = getView(viewId);
            view.setTypeface(typeface);
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
            return this;
        }

        public BaseViewHolder setText(@IdRes int viewId, @StringRes int strId) {
            TextView view = getView(viewId);
            view.setText(strId);
            return this;
        }

        public BaseViewHolder setOnCheckedChangeListener(@IdRes int viewId, CompoundButton.OnCheckedChangeListener listener) {
            ((CompoundButton) getView(viewId)).setOnCheckedChangeListener(listener);
            return this;
        }
    }

    /**
     * Drives the manual refresh margin. Each frame sets the margin to target minus (1 - v) times
     * the delta. With a rest margin of -120 and refresh distance 150, the target is 30, and at v =
     * 0.5 the margin is 30 - 75 = -45.
     */
    private final class RefreshAnimatorUpdateListener
            implements ValueAnimator.AnimatorUpdateListener {
        private View targetView;
        private int startMargin;
        private int targetMargin;
        private int marginDelta;
        private boolean notifyRefresh;

        public RefreshAnimatorUpdateListener(View targetView, int targetMargin,
                                             boolean notifyRefresh) {
            this.notifyRefresh = notifyRefresh;
            this.targetView = targetView;
            this.targetMargin = targetMargin;
            MarginLayoutParams lp = (MarginLayoutParams) targetView.getLayoutParams();
            if (lp != null) {
                this.startMargin = lp.topMargin;
            }
            this.marginDelta = targetMargin - startMargin;
        }


        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float v = (Float) animation.getAnimatedValue();
            int animatedValue = (int) (targetMargin - (1 - v) * marginDelta);
            MarginLayoutParams lp = (MarginLayoutParams) targetView.getLayoutParams();
            lp.topMargin = animatedValue;
            mHeaderLoadingView.onPullOver(animatedValue - startMargin,
                    targetMargin - startMargin);
            targetView.requestLayout();
            // Checked on each frame; once the margin reaches the refresh position, loading starts,
            // and the sound plays and onRefresh is called only when notifyRefresh is true and a
            // listener exists.
            if (animatedValue >= mLoadingViewTopMargin + mRefreshDistance) {
                mHeaderLoadingView.startLoading();
                if (mRefreshListener != null && notifyRefresh) {
                    soundPlay(TRIGGER_KEY);
                    mRefreshListener.onRefresh();
                }
            }
        }
    }

    /**
     * At the end of the collapse, if no finger is down, resets the header layout and restores
     * load-more when a refresh had switched it off.
     */
    private final class RefreshFinishAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
            LoggerFactory.getTraceLogger()
                    .debug(TAG, "RefreshFinishAnimationListener onAnimationStart");
            if (animation instanceof LoadingViewAnimation) {
                ((LoadingViewAnimation) animation).paused = false;
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            LoggerFactory.getTraceLogger()
                    .debug(TAG, "RefreshFinishAnimationListener onAnimationEnd");
            if (animation instanceof LoadingViewAnimation) {
                ((LoadingViewAnimation) animation).paused = true;
            }
            if (!mIsTouching) {
                refreshFinishLayoutAction();
                if (isMutualLoadMore
                        && isLoadMoreEnable()
                        && null != mRequestLoadMoreListener
                        && null != mLoadMoreFooter) {
                    recoverLoadMore();
                    isMutualLoadMore = false;
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * A margin animation with the same formula as RefreshAnimatorUpdateListener, driven by
     * interpolated time. While paused it stops writing the margin.
     */
    private final class LoadingViewAnimation extends Animation {
        boolean paused;
        private View targetView;
        private int startMargin;
        private int targetMargin;
        private int marginDelta;

        protected LoadingViewAnimation(View targetView, int targetMargin) {
            this.targetView = targetView;
            this.targetMargin = targetMargin;
            MarginLayoutParams lp = (MarginLayoutParams) targetView.getLayoutParams();
            if (lp != null) {
                this.startMargin = lp.topMargin;
            }
            this.marginDelta = targetMargin - startMargin;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            if (!paused) {
                int margin = (int) (targetMargin - marginDelta * (1 - interpolatedTime));
                MarginLayoutParams lp =
                        (MarginLayoutParams) targetView.getLayoutParams();
                lp.topMargin = margin;
                targetView.requestLayout();
            }
        }
    }

    /**
     * Fallback run 3 seconds after refreshFinished(): it collapses the header without animation,
     * restores load-more if needed, plays the reset sound and reports onLoadingFinished.
     */
    private final class DelayInvokeReleaseRunnable implements Runnable {
        @Override
        public void run() {
            LoggerFactory.getTraceLogger().debug(TAG, "DelayInvokeRelease run");
            //刷新后关闭，便会关闭加载更多，需重新打开
            if (isMutualLoadMore
                    && isLoadMoreEnable()
                    && null != mRequestLoadMoreListener
                    && null != mLoadMoreFooter) {
                recoverLoadMore();
                isMutualLoadMore = false;
            }
            refreshFinishLayoutAction();
            soundPlay(RESET_KEY);
            if (mRefreshListener != null) {
                LoggerFactory.getTraceLogger().debug(TAG, "onLoadingFinished");
                mRefreshListener.onLoadingFinished();
            }
        }
    }

    private final class ClickNotifyRunnable implements Runnable {

        @Override
        public void run() {
            notifyLoadMoreToLoading();
        }
    }

    /**
     * Drains the queue in FIFO order while no layout is being computed, and otherwise reposts
     * itself. A failing poll clears the whole queue. UPDATE_FOOTER goes through the public
     * updateFooterView, which checks the layout state again.
     */
    private final class ExecutePostponeOpRunnable implements Runnable {
        @Override
        public void run() {
            if (!isComputingLayout()) {
                HeaderFooterPostponeOp operation;
                try {
                    operation = mHeaderFooterPostponeOps.poll();
                } catch (Throwable throwable) {
                    mHeaderFooterPostponeOps.clear();
                    LoggerFactory.getTraceLogger().error(TAG, throwable);
                    operation = null;
                }
                while (null != operation) {
                    switch (operation.opType) {
                        case ADD_HEADER:
                            addHeaderInternal(operation.index, operation.view);
                            break;
                        // Removes the view directly, so ops queued after it still run after it
                        // and order is kept.
                        case REMOVE_HEADER:
                            removeHeaderInternal(operation.view);
                            break;
                        case ADD_FOOTER:
                            addFooterInternal(operation.index, operation.view);
                            break;
                        case REMOVE_FOOTER:
                            removeFooterInternal(operation.view);
                            break;
                        case UPDATE_FOOTER:
                            updateFooterView(operation.view);
                            break;
                        default:
                            break;
                    }

                    try {
                        operation = mHeaderFooterPostponeOps.poll();
                    } catch (Throwable throwable) {
                        mHeaderFooterPostponeOps.clear();
                        LoggerFactory.getTraceLogger().error(TAG, throwable);
                        operation = null;
                    }
                }
            } else {
                mUiHandler.post(this);
            }
        }
    }

    /**
     * For remove and update operations, index is left at 0 and not read.
     */
    private final class HeaderFooterPostponeOp {
        View view;
        int opType;
        int index;
    }

    /**
     * 同步加载完成通知
     */
    private final class LoadMoreOnceCompleteRunnable implements Runnable {
        @Override
        public void run() {
            if (!loadMoreOnceCompleteInternal()) {
                if (isLoadMoreEnable()) {
                    mUiHandler.postDelayed(this, 500);
                }
            }
        }
    }

    /**
     * 加载失败
     */
    private final class LoadMoreFailRunnable implements Runnable {
        @Override
        public void run() {
            if (!loadMoreFailInternal()) {
                if (isLoadMoreEnable()) {
                    mUiHandler.postDelayed(this, 500);
                }
            }
        }
    }


    /**
     * 同步全部加载完成
     */
    private final class LoadMoreNoMoreDataRunnable implements Runnable {
        private boolean loadMoreEndGone;

        public LoadMoreNoMoreDataRunnable(boolean loadMoreEndGone) {
            this.loadMoreEndGone = loadMoreEndGone;
        }

        @Override
        public void run() {
            if (!loadMoreNoMoreDataInternal(loadMoreEndGone)) {
                if (isLoadMoreEnable()) {
                    mUiHandler.postDelayed(this, 500);
                }
            }
        }
    }


}
