/*
 * Vertical page-snapping scroller that stacks one child view per page inside a MistContainerView
 * and tracks which page is shown, working like MistPager but along the Y axis. With loop
 * scrolling, wrap slots sit above the first page and below the last, and onScrollChanged jumps the
 * offset by the full content height at either end. Touch release, flings and the autoScroll
 * methods all reach scrollToOffset, which notifies the listener with lastPage and currentPage
 * afterwards. While scrolling is enabled it also asks its parent not to intercept a touch
 * sequence, so an enclosing scroller does not take over the vertical drag.
 */
package com.lorrezo.android.mist.flex.node.paging;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.OverScroller;
import android.widget.ScrollView;

import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MistVerticalPager extends ScrollView implements IPager {

  private OnPageChangedListener onPageChangedListener;
  MistContainerView mParent;

  private OverScroller scroller;
  private Runnable flingRunnable;

  /**
   * Scales the velocity given to the framework fling and the adjustPositionY step; the
   * OverScroller here receives the raw velocity.
   */
  private float flingRatio  = 0.15f;
  /**
   * A step needs velocity*0.15/height above 0.25, e.g. height 1200 and velocity 2000 give 0.25 and
   * no step, while 2400 gives 0.3 and one page.
   */
  private float snapThreshold = 0.25f;

  /**
   * Last offset seen by onScrollChanged; it gives the scroll direction for loop wrapping.
   */
  int mLastContentOffset;
  private int touchDownOffset = -1;
  /**
   * Base of the running ValueAnimator, or -1; loop wraps shift it along with the offset.
   */
  private int animStartOffset = -1;
  // Default is enabled
  private boolean scrollEnabled = true;
  // finger is in screen
  private boolean touching = false;
  // page indexes currently laid out
  Set<Integer> mVisibleIndexes = new HashSet<>();

  private int targetPage = 0;
  /**
   * Child index of the page shown, not its slot index.
   */
  private int currentPage;
  private boolean loopScrollEnable;

  private boolean layoutDone = false;
  private int pageCount = 0;
  private long scrollAnimDuration = 300l;
  /**
   * Carries deferred setVisibleIndexes calls; bindChildren removes pending ones.
   */
  private Handler mainHandler = new Handler(Looper.getMainLooper());
  private int lastPage = 0;

  public MistVerticalPager(Context context) {
    this(context, null);
  }

  public MistVerticalPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    scroller = new OverScroller(context);
    // Once the OverScroller finishes, snaps to the page holding the viewport's middle, e.g. height
    // 800 and top 1300 give (1300+400)/800 = 2 and offset 1600.
    flingRunnable = new Runnable() {
      @Override public void run() {
        scroller.computeScrollOffset();
        if (scroller.isFinished()) {
          int top = getScrollY();
          int height = getHeight();
          targetPage = (top + height / 2) / height;
          int offset = targetPage * height;
          scrollToOffset(offset, false);
        } else {
          post(this);
        }
      }
    };
    setVerticalScrollBarEnabled(false);
  }

  /**
   * Slot-to-child mapping for loop mode: slot 0 shows the last child, slot pageCount+1 the first,
   * and any other slot k shows child k-1. For 4 pages, slots 0..5 map to children 3,0,1,2,3,0.
   */
  private int getChildIndex(int completeIndex) {
    int childIndex = completeIndex;
    if (loopScrollEnable) {
      if (completeIndex == 0) {
        childIndex = pageCount - 1;
      } else if (completeIndex == pageCount + 1) {
        childIndex = 0;
      } else {
        childIndex = completeIndex - 1;
      }
    }
    return childIndex;
  }

  private void scrollToOffset(final int offset, boolean smooth) {
    if (smooth) {
      animStartOffset = getScrollY();
      // Animates the distance from 0 so onScrollChanged can move animStartOffset during a wrap.
      ValueAnimator animator = ValueAnimator.ofInt(0, offset - animStartOffset);
      animator.setDuration(scrollAnimDuration);
      animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
          // 按照动画进度，移动View
          int realOffset = (Integer) animation.getAnimatedValue();
          realOffset = realOffset + animStartOffset;
          MistVerticalPager.this.scrollTo(MistVerticalPager.this.getScrollX(), realOffset);
        }
      });
      animator.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          animStartOffset = -1;
          if (onPageChangedListener != null) {
            onPageChangedListener.OnPageChanged(lastPage, currentPage);
          }
        }
      });
      animator.start();
    } else {
      // Non-animated path: the framework smooth scroll runs, and the listener is told after a
      // fixed 200 ms.
      MistVerticalPager.this.smoothScrollTo(MistVerticalPager.this.getScrollX(), offset);
      postDelayed(new Runnable() {
        @Override public void run() {
          if (onPageChangedListener != null) {
            onPageChangedListener.OnPageChanged(lastPage, currentPage);
          }
        }
      }, 200);

    }
  }

  /**
   * Sets pageCount from the list's size and picks the container: the given MistContainerView or a
   * new one. currentPage, mLastContentOffset and the recorded visible slots keep their values from
   * the previous binding, so only slots not already recorded are laid out.
   */
  private void bindChildren(List<DisplayNode> children, ViewGroup parent) {
    mainHandler.removeCallbacksAndMessages(null);
    layoutDone = false;
    pageCount = children.size();
    if (parent instanceof MistContainerView) {
      mParent = (MistContainerView)parent;
    } else {
      mParent = new MistContainerView(getContext());
    }

    // The container is reattached only when it is not already this view's child.
    if (!(getChildCount() > 0 && mParent.getParent() == this)) {
      if (getChildCount() > 0) {
        removeAllViews();
      }
      if (mParent.getParent() != null) {
        ((ViewGroup) (mParent.getParent())).removeView(mParent);
      }
      addView(mParent);
    }

    Set<Integer> visibleIndexes = new HashSet<>();
    for (int i = 0; i < pageCount; i++) {
      visibleIndexes.add(getSlotIndex(i));
    }

    setVisibleIndexes(visibleIndexes);
  }

  /**
   * Child index to slot index, one higher in loop mode for the leading wrap slot.
   */
  private int getSlotIndex(int index) {
    int realIndex = index;
    if (loopScrollEnable) {
      realIndex ++;
    }
    return realIndex;
  }

  /**
   * One view size per slot downward, taken from the layout params, e.g. height 800 and slot 3 give
   * 2400..3200.
   */
  private Rect getPageRect(int pageIndex) {
    ViewGroup.LayoutParams params = getLayoutParams();
    Rect rect = new Rect(0, 0, params.width, params.height);
    rect.offset(0, rect.height() * pageIndex);
    return rect;
  }

  /**
   * Each new slot must resolve through getChildIndex to an existing child of mParent; slots
   * recorded earlier are not laid out again.
   */
  private void setVisibleIndexes(Set<Integer> visibleIndexes) {
    Set<Integer> wannaReuse = new HashSet<Integer>(visibleIndexes);
    wannaReuse.removeAll(mVisibleIndexes);
    for (int i : wannaReuse) {
      Rect rect = getPageRect(i);
      View foundView = mParent.getChildAt(getChildIndex(i));
      ViewGroup.LayoutParams lp = foundView.getLayoutParams();
      if (lp instanceof MistContainerView.LayoutParams) {
        ((MistContainerView.LayoutParams) lp).fillLayoutResult(rect);
      } else if (lp instanceof FrameLayout.LayoutParams) {
        ((FrameLayout.LayoutParams) lp).topMargin = rect.top;
      }
      // Positions the child directly so the move shows before the next layout pass.
      foundView.layout(rect.left, rect.top, rect.right,
          rect.bottom);
    }
    mVisibleIndexes.clear();
    mVisibleIndexes.addAll(visibleIndexes);
  }

  /**
   * Picks a destination page after a fling, stepping at most one page from the touch-down page, or
   * staying on the nearest page when the step is 0. Without looping the result is clamped to the
   * page range. Does nothing while the container has no children.
   */
  protected void adjustPositionY(int velocityY) {
    if (mParent.getChildCount() > 0) {
      int currIndex = Math.round(getScrollY() * 1.0f / getHeight());
      int nearIndex = Math.round(touchDownOffset * 1.0f / getHeight());
      int height = getHeight();
      int step = 0;
      if (velocityY != 0) {
        int sign = velocityY > 0 ? 1 : -1;
        // e.g. height 1000 and velocity -3000: sign -1, d = 0.45, ceil(0.2) = 1, times -1 gives
        // one page up.
        double d = sign * velocityY * flingRatio / height;
        step = (int) ((Math.ceil(d - snapThreshold) * sign));
      }
      step = Math.max(-1, Math.min(1, step));
      int destIndex = step == 0 ? currIndex : step + nearIndex;
      destIndex = Math.max(destIndex, 0);

      int counts = pageCount;
      if (!loopScrollEnable) {
        if (destIndex < 0) {
          destIndex = 0;
        } else if (destIndex >= counts) {
          destIndex = counts - 1;
        }
      }

      Rect rect = getPageRect(destIndex);
      scrollToOffset(rect.top, false);
    }
  }

  /**
   * Ignored while touching. Without looping, the last page wraps to the first; in loop mode the
   * trailing wrap slot is the target.
   */
  @Override public void autoScrollToNext() {
    if (touching) {
      return;
    }
    int pageIndex = (currentPage + 1);
    // Converts the child index into a slot index.
    if (loopScrollEnable) {
      pageIndex ++;
    } else {
      if (pageIndex == pageCount) {
        pageIndex = 0;
      }
    }
    Rect rect = getPageRect(pageIndex);
    scrollToOffset(rect.top, true);
  }

  @Override public void autoScrollToPrevious() {
    if (touching) {
      return;
    }
    int pageIndex = (currentPage - 1);
    // From the first page in loop mode this targets slot 0, which shows the last page.
    if (loopScrollEnable) {
      pageIndex ++;
    } else {
      if (pageIndex < 0) {
        pageIndex = pageCount - 1;
      }
    }
    Rect rect = getPageRect(pageIndex);
    scrollToOffset(rect.top, true);
  }

  @Override public boolean dispatchTouchEvent(MotionEvent ev) {
    int action = ev.getAction() & MotionEvent.ACTION_MASK;
    // While scrolling is enabled, ACTION_DOWN stops the parent from intercepting, and up or cancel
    // releases it after super has handled the event.
    if (scrollEnabled && action == MotionEvent.ACTION_DOWN) {
      getParent().requestDisallowInterceptTouchEvent(true);
      touchDownOffset = getScrollY();
      touching = true;
    }
    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
      touching = false;
    }

    boolean result = true;
    // With scrolling disabled, ACTION_MOVE is consumed without reaching super.
    if (!(action == MotionEvent.ACTION_MOVE && !scrollEnabled)) {
      result = super.dispatchTouchEvent(ev);
      if (scrollEnabled && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
        getParent().requestDisallowInterceptTouchEvent(false);
      }
    }
    return result;
  }

  /**
   * The OverScroller gets the raw velocity, bounded to the content height minus the padded
   * viewport, with half a viewport of overscroll; it needs the child added by setChildren.
   */
  @Override public void fling(int velocityY) {
    super.fling((int)(velocityY * flingRatio));
    adjustPositionY(velocityY);
    int h = getHeight() - getPaddingBottom() - getPaddingTop();
    View child = getChildAt(0);
    scroller.fling(getScrollX()
        , getScrollY()
        , 0
        , velocityY
        , 0
        , 0
        , 0
        , Math.max(0, child.getHeight() - h)
        , 0
        , h/2);
    post(flingRunnable);
  }

  @Override public ViewGroup getContentView() {
    return mParent;
  }

  @Override public int getCurrentPage() {
    return currentPage;
  }

  @Override public boolean getLoopScrollEnable() {
    return loopScrollEnable;
  }

  /**
   * The first layout after binding applies currentPage.
   */
  @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    if (!layoutDone) {
      layoutDone = true;
      setCurrentPage(currentPage);
    }
  }

  /**
   * totalHeight uses the container's child count. Moving up into slot 0 jumps down by totalHeight,
   * and moving down past totalHeight jumps back; touchDownOffset and animStartOffset move with it.
   * For 3 children of height 100, y = 80 going up becomes 380.
   */
  @Override protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);

    int currentY = getScrollY();
    if (mLastContentOffset != currentY) {
      int viewHeight = getHeight();
      int totalHeight = mParent.getChildCount() * viewHeight;
      if (loopScrollEnable) {
        if (currentY < viewHeight && mLastContentOffset > currentY) {
          // scroll to end
          currentY += totalHeight;
          touchDownOffset += totalHeight;
          mLastContentOffset = currentY;
          if (animStartOffset >= 0) {
            animStartOffset = animStartOffset + totalHeight;
          }
          scrollTo(getScrollX(), currentY);
        } else if (currentY > totalHeight && mLastContentOffset < currentY) {
          currentY -= totalHeight;
          mLastContentOffset = currentY;
          touchDownOffset -= totalHeight;
          if (animStartOffset >= 0) {
            animStartOffset = animStartOffset - totalHeight;
          }
          scrollTo(getScrollX(), currentY);
        } else {
          mLastContentOffset = currentY;
        }

        final Set<Integer> visibleIndexes = new HashSet<>();
        float pageOffset = 1.0f * currentY / viewHeight;
        // The slots the viewport overlaps, e.g. 380/100 gives slots 3 and 4.
        visibleIndexes.add((int) Math.floor(pageOffset));
        visibleIndexes.add((int) Math.ceil(pageOffset));

        // With a finger down the layout runs at once; otherwise it is posted and runs after this
        // callback.
        if (touching) {
          setVisibleIndexes(visibleIndexes);
        } else {
          mainHandler.post(new Runnable() {
            @Override public void run() {
              setVisibleIndexes(visibleIndexes);
            }
          });
        }
      } else {
        mLastContentOffset = currentY;
      }

      // Nearest slot mapped to a child, e.g. 380 rounds to slot 4, child 0 with three pages.
      int newPage = getChildIndex(Math.round(mLastContentOffset * 1.0f / getHeight()));
      if (this.currentPage != newPage) {
        lastPage = this.currentPage;
        this.currentPage = newPage;
      }
    }
  }

  @Override public boolean onTouchEvent(MotionEvent ev) {
    if (!scrollEnabled) {
      return false;
    }
    boolean result = super.onTouchEvent(ev);
    // On a consumed ACTION_UP with no OverScroller fling running, snaps to the nearest page.
    if (result && ev.getAction() == MotionEvent.ACTION_UP) {
      if (scroller.isFinished()) {
        int top = getScrollY();
        int height = getHeight();
        targetPage = (top + height / 2) / height;
        int offset = targetPage * height;
        scrollToOffset(offset, false);
      }
    }
    return result;
  }

  @Override public void setChildren(List<DisplayNode> children) {
    bindChildren(children, null);
  }

  @Override public void setChildren(List<DisplayNode> children, ViewGroup childParent) {
    bindChildren(children, childParent);
  }

  @Override public void setCurrentPage(int index) {
    this.currentPage = index;
    int realIndex = loopScrollEnable ? getSlotIndex(index) : index;

    final Rect rect = getPageRect(realIndex);
    // Before the view has a height, the jump is posted to run after layout.
    if (getHeight() == 0) {
      post(new Runnable() {
        @Override public void run() {
          MistVerticalPager.this.scrollTo(MistVerticalPager.this.getScrollX(), rect.top);
        }
      });
    } else {
      this.scrollTo(MistVerticalPager.this.getScrollX(), rect.top);
    }
  }

  @Override public void setLoopScrollEnable(boolean enable) {
    this.loopScrollEnable = enable;
  }

  @Override public void setOnPageChangedListener(OnPageChangedListener listener) {
    this.onPageChangedListener = listener;
  }

  @Override public void setScrollAnimDuration(float scrollAnimDuration) {
    // Seconds to milliseconds, e.g. 0.5 gives 500.
    this.scrollAnimDuration = Math.round(scrollAnimDuration * 1000);
  }

  @Override public void setScrollEnabled(boolean enabled) {
    scrollEnabled = enabled;
  }
}
