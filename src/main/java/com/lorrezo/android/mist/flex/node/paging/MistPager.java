/*
 * Horizontal page-snapping scroller that places one child view per page inside a single
 * MistContainerView and tracks which page is shown. setChildren binds the pages and lays out each
 * child at its page rectangle. With loop scrolling on, an extra slot sits at each end: slot 0
 * shows the last page and slot pageCount+1 shows the first. onScrollChanged jumps the scroll
 * position by the full content width whenever scrolling reaches one of those ends. Touch release,
 * flings and the autoScroll methods all end in scrollToOffset, which moves to a page edge and then
 * reports lastPage and currentPage to the listener. The touch state, touchDownOffset and
 * animStartOffset are shared by the touch, fling and wrap logic.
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
import android.widget.HorizontalScrollView;
import android.widget.OverScroller;

import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MistPager extends HorizontalScrollView implements IPager {

  private OnPageChangedListener onPageChangedListener;
  MistContainerView mParent;

  private OverScroller scroller;
  private Runnable flingRunnable;

  /**
   * Scales the fling velocity before it reaches the framework and the OverScroller;
   * adjustPositionX also uses it to turn a velocity into a page step.
   */
  private float flingRatio = 0.15f;
  /**
   * adjustPositionX subtracts this from the scaled velocity-to-width ratio, so the ratio must
   * exceed 0.25 before a fling moves by a page.
   */
  private float snapThreshold = 0.25f;

  /**
   * Last offset handled by onScrollChanged. It lets repeated callbacks at the same offset be
   * skipped and shows the scroll direction for loop wrapping.
   */
  int mLastContentOffset;
  /**
   * Scroll offset at ACTION_DOWN, used as the base page for a fling step. Each loop wrap shifts it
   * so it stays on the same page content.
   */
  private int touchDownOffset = -1;
  /**
   * Start offset of the running ValueAnimator, or -1 when none is running; a loop wrap shifts it
   * so the animation continues from the wrapped position.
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
   * Child index, not slot index, of the page shown; onScrollChanged derives it from the offset.
   */
  private int currentPage;
  private boolean loopScrollEnable;

  /**
   * bindChildren clears this so that the next onLayout applies currentPage once the view has a
   * size.
   */
  private boolean layoutDone = false;
  private int pageCount = 0;
  private long scrollAnimDuration = 300l;
  /**
   * Carries the deferred setVisibleIndexes calls; bindChildren removes any still pending.
   */
  private Handler mainHandler = new Handler(Looper.getMainLooper());
  private int lastPage = 0;

  public MistPager(Context context) {
    this(context, null);
  }

  public MistPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    scroller = new OverScroller(context);
    // Polls the OverScroller each frame, reading only whether it has finished; when it has, the
    // view snaps to the page holding the viewport's middle.
    flingRunnable = new Runnable() {
      @Override public void run() {
        scroller.computeScrollOffset();
        if (!scroller.isFinished()) {
          post(this);
        } else {
          int left = getScrollX();
          int width = getWidth();
          // Adding half a width before the integer divide rounds to the nearest page, e.g. width
          // 1000 and left 1450 give 1950/1000 = 1, while left 1550 gives page 2.
          targetPage = (left + width / 2) / width;
          int offset = targetPage * width;
          scrollToOffset(offset, false);
        }
      }
    };
    setHorizontalScrollBarEnabled(false);
  }

  /**
   * Maps a slot index to the child of mParent drawn there. Without loop scrolling the two are
   * equal; with it, slot 0 shows the last child, slot pageCount+1 the first, and any other slot k
   * shows child k-1. For 3 pages, slots 0..4 map to children 2,0,1,2,0.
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

  /**
   * With smooth set, a ValueAnimator runs for scrollAnimDuration and the listener is notified when
   * it ends; otherwise the framework smoothScrollTo runs and the listener fires after a fixed 200
   * ms.
   */
  private void scrollToOffset(final int offset, boolean smooth) {
    if (smooth) {
      animStartOffset = getScrollX();
      // Animates the distance from 0 rather than the absolute offset, so the wrap logic can move
      // the base (animStartOffset) while the animation runs.
      ValueAnimator animator = ValueAnimator.ofInt(0, offset - animStartOffset);
      animator.setDuration(scrollAnimDuration);
      animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
          // 按照动画进度，移动View
          int realOffset = (Integer) animation.getAnimatedValue();
          realOffset = realOffset + animStartOffset;
          MistPager.this.scrollTo(realOffset, MistPager.this.getScrollY());
        }
      });
      animator.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          animStartOffset = -1;
          if (onPageChangedListener
              != null) {
            onPageChangedListener.OnPageChanged(lastPage, currentPage);
          }
        }
      });
      animator.start();
    } else {
      smoothScrollTo(offset, this.getScrollY());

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
   * Resets the paging state for a new list, whose size becomes pageCount; only the list's size is
   * read. The pages are hosted in the given container when it is a MistContainerView, otherwise in
   * a new empty one. The container is reattached only if it is not already this view's child, and
   * then every page slot is laid out.
   */
  private void bindChildren(List<DisplayNode> children, ViewGroup parent) {
    mLastContentOffset = 0;
    currentPage  = 0;
    mainHandler.removeCallbacksAndMessages(null);
    mVisibleIndexes.clear();
    layoutDone = false;
    pageCount = children.size();
    if (parent instanceof MistContainerView) {
      mParent = (MistContainerView)parent;
    } else {
      mParent = new MistContainerView(getContext());
    }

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
      // In loop mode, indexes 0..pageCount-1 become slots 1..pageCount, so the two wrap slots are
      // laid out only when scrolling reaches them.
      visibleIndexes.add(getSlotIndex(i));
    }

    setVisibleIndexes(visibleIndexes);
  }

  private int getSlotIndex(int index) {
    int realIndex = index;
    if (loopScrollEnable) {
      realIndex ++;
    }
    return realIndex;
  }

  /**
   * Rectangle of a slot in content coordinates, one view size per slot, e.g. width 1000 and slot 2
   * give 2000..3000. The size comes from the layout params, so they must hold pixel values.
   */
  private Rect getPageRect(int pageIndex) {
    ViewGroup.LayoutParams params = getLayoutParams();
    Rect rect = new Rect(0, 0, params.width, params.height);
    rect.offset(rect.width() * pageIndex, 0);
    return rect;
  }

  /**
   * Lays out the children for slots newly added to the set, then records the set; slots already
   * recorded are skipped. In loop mode a child moves between its normal slot and a wrap slot as
   * each comes into view.
   */
  private void setVisibleIndexes(Set<Integer> visibleIndexes) {
    Set<Integer> wannaReuse = new HashSet<Integer>(visibleIndexes);
    wannaReuse.removeAll(mVisibleIndexes);
    for (int i : wannaReuse) {
      Rect rect = getPageRect(i);
      // A slot whose child index is outside mParent is logged and left unlaid.
      View foundView = mParent.getChildAt(getChildIndex(i));
      if (foundView == null){
        KbdLog.e("setVisibleIndexes fail. mParent.count:"+mParent.getChildCount()+", viewIndex:"+getChildIndex(i));
        continue;
      }
      ViewGroup.LayoutParams lp = foundView.getLayoutParams();
      if (lp instanceof MistContainerView.LayoutParams) {
        ((MistContainerView.LayoutParams) lp).fillLayoutResult(rect);
      } else if (lp instanceof FrameLayout.LayoutParams) {
        ((FrameLayout.LayoutParams) lp).leftMargin = rect.left;
      }
      // Positions the child directly, besides updating its params, so the move shows without
      // waiting for a layout pass.
      foundView.layout(rect.left, rect.top, rect.right,
          rect.bottom);
    }
    mVisibleIndexes.clear();
    mVisibleIndexes.addAll(visibleIndexes);
  }

  /**
   * The velocity gives a step of -1, 0 or 1 from the page under the touch-down offset; a step of 0
   * keeps the page nearest the current offset. Without looping, the result is clamped to
   * 0..pageCount-1.
   */
  protected void adjustPositionX(int velocityX) {
    if (pageCount > 0) {
      int currIndex = Math.round(getScrollX() * 1.0f / getWidth());
      int nearIndex = Math.round(touchDownOffset * 1.0f / getWidth());
      int width = getWidth();
      int step = 0;
      if (velocityX != 0) {
        int sign = velocityX > 0 ? 1 : -1;
        // e.g. width 1000 and velocity 3000 give d = 0.45 and ceil(0.2) = 1, one page forward;
        // velocity 1000 gives d = 0.15 and ceil(-0.1) = 0, no step; velocity -3000 gives -1.
        double d = sign * velocityX * flingRatio / width;
        step = (int) ((Math.ceil(d - snapThreshold) * sign));
      }
      // Caps a fast fling at one page, e.g. d = 3 would otherwise give 3.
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
      scrollToOffset(rect.left, false);
    }
  }

  /**
   * Skipped while a finger is down. Without looping, the last page wraps to the first; with
   * looping, the slot after the last page is used and onScrollChanged then jumps back.
   */
  @Override public void autoScrollToNext() {
    if (touching) {
      return;
    }
    int pageIndex = (currentPage + 1);
    if (loopScrollEnable) {
      // Converts the child index to its slot index.
      pageIndex ++;
    } else {
      if (pageIndex == pageCount) {
        pageIndex = 0;
      }
    }
    Rect rect = getPageRect(pageIndex);
    scrollToOffset(rect.left, true);
  }

  @Override public void autoScrollToPrevious() {
    if (touching) {
      return;
    }
    int pageIndex = (currentPage - 1);
    if (loopScrollEnable) {
      // In loop mode the first page's previous target becomes slot 0, the wrap slot that shows the
      // last page.
      pageIndex ++;
    } else {
      if (pageIndex < 0) {
        pageIndex = pageCount - 1;
      }
    }
    Rect rect = getPageRect(pageIndex);
    scrollToOffset(rect.left, true);
  }

  /**
   * Records finger state and the touch-down offset for every event. With scrolling disabled,
   * ACTION_MOVE is consumed here without reaching super, while down and up still pass through.
   */
  @Override public boolean dispatchTouchEvent(MotionEvent ev) {
    int action = ev.getAction() & MotionEvent.ACTION_MASK;
    if (action == MotionEvent.ACTION_DOWN) {
      touchDownOffset = getScrollX();
      touching = true;
    }
    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
      touching = false;
    }

    boolean canTouch = true;
    if (action == MotionEvent.ACTION_MOVE) {
      canTouch = scrollEnabled;
    }
    return canTouch ? super.dispatchTouchEvent(ev) : true;
  }

  /**
   * Needs the content child added by setChildren. A parallel OverScroller fling is bounded to the
   * content width with half a page of overscroll, and flingRunnable snaps again once it stops.
   */
  @Override public void fling(int velocityX) {
    super.fling((int) (velocityX * flingRatio));
    adjustPositionX(velocityX);
    int w = getWidth();
    View child = getChildAt(0);
    scroller.fling(getScrollX()
        , getScrollY()
        , (int) (velocityX * flingRatio)
        , 0
        , 0
        , Math.max(0, child.getWidth() - w)
        , 0
        , 0
        , w / 2
        , 0);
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
   * On the first layout after binding, scrolls to currentPage now that the view has a size.
   */
  @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    if (!layoutDone) {
      layoutDone = true;
      setCurrentPage(currentPage);
    }
  }

  /**
   * In loop mode, scrolling backward into slot 0 jumps forward by the full content width, and
   * scrolling forward past it jumps back. touchDownOffset and animStartOffset shift by the same
   * amount. For 3 pages of width 100, moving left to 90 jumps to 390, which shows the same last
   * and first children.
   */
  @Override protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    int currentX = getScrollX();

    if (mLastContentOffset != currentX) {
      int viewWidth = getWidth();
      int totalWidth = pageCount * viewWidth;
      if (loopScrollEnable) {
        if (currentX < viewWidth && mLastContentOffset > currentX) {
          currentX = currentX + totalWidth;
          touchDownOffset = touchDownOffset + totalWidth;
          mLastContentOffset = currentX;
          if (animStartOffset >= 0) {
            animStartOffset = animStartOffset + totalWidth;
          }
          scrollTo(currentX, getScrollY());
        } else if (currentX > totalWidth && mLastContentOffset < currentX) {
          currentX = currentX - totalWidth;
          mLastContentOffset = currentX;
          touchDownOffset = touchDownOffset - totalWidth;
          if (animStartOffset >= 0) {
            animStartOffset = animStartOffset - totalWidth;
          }
          scrollTo(currentX, getScrollY());
        } else {
          mLastContentOffset = currentX;
        }

        final Set<Integer> visibleIndexes = new HashSet<>();
        float pageOffset = 1.0f * currentX / viewWidth;
        // Floor and ceil of the fractional offset are the one or two slots the viewport overlaps,
        // e.g. 390/100 gives slots 3 and 4.
        visibleIndexes.add((int) Math.floor(pageOffset));
        visibleIndexes.add((int) Math.ceil(pageOffset));

        // Without a finger down the layout is posted to mainHandler, so it runs after this
        // callback unless bindChildren removes it first.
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
        mLastContentOffset = currentX;
      }

      // Rounds to the nearest slot and maps it to a child, e.g. offset 390 and width 100 give slot
      // 4, which is child 0 for three pages.
      int newPage = getChildIndex(Math.round(mLastContentOffset * 1.0f / getWidth()));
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
    // On a consumed ACTION_UP with no OverScroller fling running, snaps to the nearest page the
    // same way flingRunnable does.
    if (result && ev.getAction() == MotionEvent.ACTION_UP) {
      if (scroller.isFinished()) {
        int left = getScrollX();
        int width = getWidth();
        targetPage = (left + width / 2) / width;
        int offset = targetPage * width;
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

  /**
   * Jumps without animation; before the view has a width, the jump is posted to run later.
   */
  @Override public void setCurrentPage(int index) {
    this.currentPage = index;
    int realIndex = loopScrollEnable ? getSlotIndex(index) : index;

    final Rect rect = getPageRect(realIndex);
    if (getWidth() == 0) {
      post(new Runnable() {
        @Override public void run() {
          MistPager.this.scrollTo(rect.left, MistPager.this.getScrollY());
        }
      });
    } else {
      this.scrollTo(rect.left, this.getScrollY());
    }
  }

  @Override public void setLoopScrollEnable(boolean enable) {
    this.loopScrollEnable = enable;
  }

  @Override public void setOnPageChangedListener(OnPageChangedListener listener) {
    this.onPageChangedListener = listener;
  }

  @Override public void setScrollAnimDuration(float scrollAnimDuration) {
    // Converts seconds to milliseconds, e.g. 0.3 becomes 300.
    this.scrollAnimDuration = Math.round(scrollAnimDuration * 1000);
  }

  @Override public void setScrollEnabled(boolean enabled) {
    scrollEnabled = enabled;
  }
}
