/*
 * Animator listener built for one grid item: when the animation ends, it hides that item's view if
 * the item is the adapter's selected position, and shows it otherwise.
 */
package com.alipay.mobile.chatapp.ui.video;

import android.animation.Animator;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class VideoRecordActivity$RecentGridAdapter$2 implements Animator.AnimatorListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final VideoRecordActivity.RecentGridAdapter adapter;
    final int position;
    final View view;

    VideoRecordActivity$RecentGridAdapter$2(VideoRecordActivity.RecentGridAdapter adapter, View view, int position) {
        super();
        this.adapter = adapter;
        this.view = view;
        this.position = position;
    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationEnd(Animator animator) {
        int visibility = 0;
        if (!PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, "onAnimationEnd(android.animation.Animator)", new Class[]{Animator.class}, Void.TYPE).isSupported) {
            View target = this.view;
            // selectedPosition is read when the animation ends, not when the listener was built,
            // so a selection change during the animation decides the outcome. Example: position 3
            // with selection 3 gives 8 (View.GONE); selection 5 leaves 0 (View.VISIBLE).
            if (this.adapter.selectedPosition == this.position) {
                visibility = 8;
            }

            target.setVisibility(visibility);
        }
    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationStart(Animator animator) {
    }
}
