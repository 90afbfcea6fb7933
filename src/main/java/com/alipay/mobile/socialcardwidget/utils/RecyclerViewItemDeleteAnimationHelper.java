/*
 * Does the same card delete as the ListView helper, but for RecyclerView: a ValueAnimator from 0
 * to 1 shrinks the card's visible cells, found through the source-index tag and
 * adapter.getCardCellsIndices. A handler-posted fallback and the animator's final frame both lead
 * to onAnimationEnd, whose first run clears the callback. currentAnimator marks the newest
 * animator so a superseded one cannot end a later delete. relayoutIfDeleteView reports whether a
 * position belongs to a pending card with cells off screen.
 */
package com.alipay.mobile.socialcardwidget.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.businesscard.adapter.RecyclerCardAdapter;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;

import java.util.ArrayList;
import java.util.List;

public final class RecyclerViewItemDeleteAnimationHelper implements Animator.AnimatorListener, Runnable {
    private final Handler handler;
    private BaseCard card;
    private BaseCard pendingCard;
    /**
     * Newest animator; the update listener compares against it so only that animator's last frame
     * ends the delete.
     */
    private ValueAnimator currentAnimator;
    private boolean allCellsVisible;
    private RecyclerCardAdapter adapter;
    private DeleteAnimationEndCallback callback;

    public RecyclerViewItemDeleteAnimationHelper(Handler handler) {
        this.handler = handler;
    }

    /**
     * Inclusive range from the first to the last entry, e.g. {7, 8} accepts 7 and 8; null gives
     * false.
     */
    private static boolean isIndexInRange(int index, int[] sections) {
        return sections != null && index >= sections[0] && index <= sections[sections.length - 1];
    }

    /**
     * BaseCardView rows are flagged for inflation; any other view gets delete_card_tag for
     * handling elsewhere.
     */
    public final void dirtyTheView(View v) {
        if (v instanceof BaseCardView) {
            ((BaseCardView) v).setNeedInflate(true);
        } else {
            v.setTag(R.id.delete_card_tag, true);
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {

    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        SocialLogger.info("cawd", "删除结束");
        // Clearing card and callback after the callback makes a second call skip it, and
        // removeCallbacks drops the fallback timer.
        pendingCard = null;
        if (callback != null) {
            handler.removeCallbacks(this);
            callback.onDeleteAnimationDone(card);
        }
        this.card = null;
        this.callback = null;
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {

    }

    @Override
    public final void onAnimationStart(Animator animation) {

    }

    /**
     * True only while an animation is pending, some of its cells were off screen, and position
     * lies in that card's cell range.
     */
    public final boolean relayoutIfDeleteView(Context context, int position) {
        if (pendingCard != null && adapter != null && !allCellsVisible && context != null) {
            int[] sections = adapter.getCardCellsIndices(pendingCard);
            if (isIndexInRange(position, sections)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void run() {
        if (callback != null) {
            SocialLogger.info("cawd", "删除强制触发结束");
            onAnimationEnd(null);
        }
    }

    public final void startDeleteOperation(RecyclerView rootView, RecyclerCardAdapter adapter, BaseCard card, DeleteAnimationEndCallback callback) {
        try {
            boolean isAnim = false;
            // Reset first so an earlier delete stops affecting relayoutIfDeleteView and its
            // animator's final frame no longer matches.
            pendingCard = null;
            currentAnimator = null;
            this.adapter = null;
            // A null result leaves the method without storing or calling the callback.
            int[] section = adapter.getCardCellsIndices(card);
            if (section != null) {
                this.card = card;
                this.callback = callback;
                final List<View> childViews = new ArrayList<View>(section.length);
                final List<Integer> childHeights = new ArrayList<Integer>(section.length);
                // Untagged children count as -1 and are skipped; an index past the card's last
                // cell ends the scan.
                for (int i = 0; i < rootView.getChildCount(); ++i) {
                    View child = rootView.getChildAt(i);
                    Object obj = child.getTag(R.id.view_source_index);
                    int index = (obj == null ? -1 : Integer.parseInt(obj.toString()));
                    if (index >= 0) {
                        if (index > section[section.length - 1]) {
                            break;
                        }
                        if (isIndexInRange(index, section)) {
                            childViews.add(child);
                            childHeights.add(child.getMeasuredHeight());
                        }
                    }
                }

                // For a 4-cell card with 4 children found this is true, so relayoutIfDeleteView
                // returns false.
                allCellsVisible = (childViews.size() == section.length);
                if (!childViews.isEmpty()) {
                    ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float animatedValue = (Float) animation.getAnimatedValue();
                            // The final frame forces height 0 and GONE on each row, but only the
                            // current animator's frame finishes the delete.
                            if (animatedValue >= 1.0f) {
                                for (View v : childViews) {
                                    v.getLayoutParams().height = 0;
                                    v.setVisibility(View.GONE);
                                }
                                if (animation == currentAnimator) {
                                    onAnimationEnd(null);
                                }
                            } else {
                                for (int i = 0; i < childViews.size(); ++i) {
                                    View v = childViews.get(i);
                                    int h = childHeights.get(i);
                                    // Frame 0 and zero-height rows are skipped; with h = 120 and
                                    // value 0.5 the row becomes 60 px.
                                    if (animatedValue > 0 && h > 0) {
                                        v.getLayoutParams().height = h - (int) (h * animatedValue);
                                        v.requestLayout();
                                    }
                                }
                            }
                        }
                    });
                    final int duration = 320;
                    animator.setDuration(duration);
                    animator.setRepeatCount(0);
                    isAnim = true;
                    // State is stored before start so relayoutIfDeleteView and the currentAnimator
                    // check see it from the first frame.
                    this.pendingCard = card;
                    this.adapter = adapter;
                    this.currentAnimator = animator;
                    animator.start();
                    for (View v : childViews) {
                        SocialLogger.info("cawd", "触发删除" + v.getClass().getSimpleName());
                        dirtyTheView(v);
                    }

                    // Fallback 335 ms later in case the final frame is never delivered.
                    handler.postDelayed(this, duration + 15);
                }
                // No cell of the card is on screen, so the callback gets the card at once.
                if (!isAnim) {
                    SocialLogger.info("cawd", "要删除的view不在屏幕内, 直接删除");
                    onAnimationEnd(null);
                }
            }
        } catch (Exception e) {
            // Any exception is logged and ends the delete, so a callback already stored still
            // fires.
            SocialLogger.error("cawd", e);
            onAnimationEnd(null);
        }
    }

    public interface DeleteAnimationEndCallback {
        void onDeleteAnimationDone(BaseCard card);
    }
}
