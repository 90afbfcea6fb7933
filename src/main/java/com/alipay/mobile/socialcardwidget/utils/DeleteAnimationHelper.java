/*
 * Shrinks the on-screen ListView rows of one card to zero height and then hands the card to a
 * callback so the caller can remove it. startDeleteOperation finds the rows by their source-index
 * tag, animates their heights from a single view, and posts itself on the handler as a fallback
 * timer. Whichever of the final frame or run() comes first calls onAnimationEnd, which cancels the
 * timer and clears the card and callback so a later trigger skips the callback. While a delete is
 * pending and some of the card's rows were off screen, relayoutIfDeleteView supplies placeholder
 * dividers for those positions.
 */
package com.alipay.mobile.socialcardwidget.utils;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ListView;

import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.recyclabilitylist.converter.SplitDataList;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.mist.BaseMistCardView;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.businesscard.cardview.ListDivider;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;

import java.util.ArrayList;
import java.util.List;

public class DeleteAnimationHelper implements Animation.AnimationListener, Runnable {
    private Handler handler;
    private BaseCard card;
    /**
     * Card whose animation is running; set only once an animation has started, cleared by
     * onAnimationEnd, and read by relayoutIfDeleteView.
     */
    private BaseCard pendingCard;
    /**
     * True when every cell index of the card had an on-screen child; while true,
     * relayoutIfDeleteView returns null for every position.
     */
    private boolean allCellsVisible;
    private SplitDataList<BaseCard> dataList;
    private DeleteAnimationEndCallback callback;

    public DeleteAnimationHelper(Handler handler) {
        this.handler = handler;
    }

    /**
     * Uses the first and last entries as an inclusive range, so {4, 5, 6} accepts 4 through 6;
     * null sections give false.
     */
    private static boolean isIndexInRange(int index, int[] sections) {
        return sections != null && index >= sections[0] && index <= sections[sections.length - 1];
    }

    /**
     * Returns a ListDivider flagged for inflation to stand in for a row whose position lies in the
     * pending card's split range, and null otherwise so the caller builds its usual view.
     */
    public View relayoutIfDeleteView(Context context, int position) {
        View ret = null;
        if (pendingCard != null && dataList != null && !allCellsVisible && context != null) {
            int[] sections = dataList.getSplitIndex(pendingCard);
            if(isIndexInRange(position, sections)) {
                ListDivider divider = new ListDivider(context);
                divider.setNeedInflate(true);
                ret = divider;
            }
        }
        return ret;
    }

    /**
     * 1.找到所有开始动画的view
     * 2.找到高度最高的view
     * 3.给view加高度变化的动画,这个高度从当前高度变化到0px
     * 4.所有开始动画的view都要调用setNeedInflate(true);
     * 5.超过最长完成延时时间后,直接触发结束
     */
    public void startDeleteOperation(final ListView rootView, SplitDataList<BaseCard> dataList, final BaseCard card, final DeleteAnimationEndCallback callback) {
        try {
            // Reset first so a previous card no longer gets divider substitution, and so both stay
            // null when no animation starts.
            pendingCard = null;
            this.dataList = null;

            boolean isAnim = false;
            // A null result returns without storing the callback, so it is never called for this
            // card.
            int[] indices = dataList.getSplitIndex(card);
            if (indices != null) {
                this.card = card;
                this.callback = callback;

                final List<View> childViews = new ArrayList<View>(indices.length);
                final List<Integer> childHeights = new ArrayList<Integer>(indices.length);
                View maxHeightView = null;
                int maxHeight = 0;
                // Children untagged by view_source_index count as -1 and are skipped; reaching an
                // index past the card's last one ends the scan.
                for (int i = 0; i < rootView.getChildCount(); ++i) {
                    View child = rootView.getChildAt(i);
                    Object obj = child.getTag(R.id.view_source_index);
                    int index = (obj == null ? -1 : Integer.parseInt(obj.toString()));
                    if (index >= 0) {
                        if (index > indices[indices.length - 1]) {
                            // 肯定是找到了所有本卡的item view
                            break;
                        }

                        if (!isIndexInRange(index, indices)) {
                            continue; // 现在处理的这一项不是要删除的卡的item, 不处理
                        }

                        childViews.add(child);
                        // Original heights are kept so every frame scales from the starting height
                        // rather than the already shrunk one.
                        childHeights.add(child.getMeasuredHeight());
                        if (child.getMeasuredHeight() > maxHeight) {
                            maxHeightView = child;
                            maxHeight = child.getMeasuredHeight();
                        }
                    }
                }

                // For a card of 3 cells with 2 rows on screen this is false, which turns on
                // substitution in relayoutIfDeleteView.
                allCellsVisible = (childViews.size() == indices.length);
                if (!childViews.isEmpty()) {
                    // All measured heights being 0 leaves maxHeightView null, so the first row
                    // carries the animation.
                    if (maxHeightView == null)
                        maxHeightView = childViews.get(0);

                    // The animation runs on one view but resizes every collected row on each
                    // frame.
                    Animation anim = new Animation() {
                        @Override
                        public final boolean willChangeBounds() {
                            return true;
                        }

                        @Override
                        protected final void applyTransformation(float interpolatedTime, Transformation t) {
                            // On the last frame the rows are hidden, the end is handled directly,
                            // and cancel stops further frames.
                            if (interpolatedTime == 1) {
                                for (View v : childViews) {
                                    v.setVisibility(View.GONE);
                                }
                                onAnimationEnd(null);
                                cancel();
                            } else {
                                for (int i = 0; i < childViews.size(); ++i) {
                                    View v = childViews.get(i);
                                    int h = childHeights.get(i);
                                    // With h = 200 and interpolatedTime 0.25 the row is set to 200
                                    // - 50 = 150 px.
                                    v.getLayoutParams().height = h - (int) (h * interpolatedTime);
                                    v.requestLayout();
                                }
                            }
                        }
                    };

                    anim.setAnimationListener(this);
                    final int duration = 320;
                    anim.setDuration(duration);
                    anim.setFillAfter(false);
                    anim.setRepeatCount(0);
                    isAnim = true;
                    // Stored only now, so substitution applies only while an animation runs.
                    this.pendingCard = card;
                    this.dataList = dataList;
                    maxHeightView.startAnimation(anim);

                    // Rows of the two card view types are flagged via setNeedInflate; any other
                    // row gets delete_card_tag for handling elsewhere.
                    for (View v : childViews) {
                        SocialLogger.info("cawd","触发删除"+v.getClass().getSimpleName());
                        if (v instanceof BaseCardView) {
                            ((BaseCardView) v).setNeedInflate(true);
                        } else if (v instanceof BaseMistCardView) {
                            ((BaseMistCardView) v).setNeedInflate(true);
                        }else{
                            // 其他view打上删除标记, 由外部处理
                            v.setTag(R.id.delete_card_tag, true);
                        }

                    }

                    // Fallback 335 ms later: run() finishes the delete if the animation has not.
                    handler.postDelayed(this, duration + 15);
                }
                // No row of the card is on screen, so the callback gets the card right away.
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

    @Override
    public void onAnimationEnd(Animation animation) {
        SocialLogger.info("cawd",  "删除结束");
        // Removing the posted fallback and clearing card and callback makes repeated calls from
        // the animation, the listener or run() skip the callback.
        pendingCard = null;
        if (callback != null) {
            handler.removeCallbacks(this);
            callback.onDeleteAnimationDone(card);
        }
        this.card = null;
        this.callback = null;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void run() {
        if (callback != null) {
            SocialLogger.info("cawd","删除强制触发结束");
            onAnimationEnd(null);
        }
    }

    public interface DeleteAnimationEndCallback {
        void onDeleteAnimationDone(BaseCard card);
    }
}
