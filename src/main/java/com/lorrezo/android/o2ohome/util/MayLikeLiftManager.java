/*
 * Process-wide holder for a guide overlay on the home page. init binds the overlay container and
 * the main view, setMistItem binds the item rendered into it, and dismiss tears that item down.
 * Views and the item are held through weak references, so the manager never keeps them alive, and
 * the getters fall back to null or -1 once they are gone. The guide is marked as shown at most
 * once while the preference persists. lifterOnTop records its stage: null before showing, true on
 * top, false after one switch.
 */
package com.lorrezo.android.o2ohome.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.alipay.android.phone.discovery.o2ohome.R;
import com.alipay.android.phone.discovery.o2ohome.koubei.fragment.KBMainView;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.lorrezo.android.mist.flex.MistItem;

import java.lang.ref.WeakReference;

public class MayLikeLiftManager {

    private static final Object lock = new Object();
    private static volatile MayLikeLiftManager instance;
    private MayLikeLiftManager() {
    }
    /**
     * Double-checked locking on a volatile field: the unlocked check skips synchronisation once
     * the instance exists, and the check inside the lock stops two threads from both creating one.
     */
    public static MayLikeLiftManager getInstance() {
        if(instance == null) {
            synchronized (lock) {
                if(instance == null) {
                    instance = new MayLikeLiftManager();
                }
            }
        }
        return instance;
    }
    private Runnable callback;
    private boolean hasShownGuide = false;
    private SharedPreferences preferences;

    private WeakReference<ViewGroup> container;
    private WeakReference<MistItem> mistItem;
    private WeakReference<KBMainView> mainView;

    private Boolean lifterOnTop = null;


    public void setCallback(Runnable callback) {
        this.callback = callback;
    }
    public void init(View containerView) {
        if(containerView != null) {
            ViewGroup viewGroup = (ViewGroup) containerView.findViewById(R.id.may_like_lift_container);
            // Any touch on the container dismisses the overlay, and returning false leaves the
            // touch unconsumed so normal handling still runs.
            viewGroup.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    dismiss(true);
                    return false;
                }
            });
            container = new WeakReference<ViewGroup>(viewGroup);
            if(containerView instanceof KBMainView) {
                mainView = new WeakReference<KBMainView>((KBMainView)containerView);
            }
            Context context = containerView.getContext();
            preferences = context.getSharedPreferences("o2o_home_quick_guide_sp", Context.MODE_PRIVATE);
            // Reads whether the guide was shown before, so a later showLifterTips call can skip
            // it.
            hasShownGuide = preferences.getBoolean("quick_guide_has_shown", false);
        }
    }
    public void dismiss() {
        dismiss(false);

    }
    /**
     * While the container is alive, nothing happens unless triggerCallback is true and the
     * container has children; then the children are removed and the bound item is torn down. If
     * the container is gone, the item is torn down whatever the flag. For example, dismiss() with
     * a live, filled container returns at once.
     */
    public void dismiss(boolean triggerCallback) {
        if(container != null && container.get() != null) {
            ViewGroup group = container.get();
            if(!triggerCallback || group.getChildCount() <= 0) {
                return;
            }
            container.get().removeAllViews();
        }
        if(mistItem != null && mistItem.get() != null) {
            MistItem item = mistItem.get();
            if(callback != null) {
                // The pending callback is removed from the item's UI handler before the item is
                // cleared, so it does not run afterwards.
                item.getMistContext().getUiHandler().removeCallbacks(callback);
            }
            item.clear();
            mistItem.clear();
            mistItem = null;
        }
    }
	
    public ViewGroup getContainer() {
        return container != null ? container.get() : null;
    }

    public Boolean getIsLifterOnTop() {
        return lifterOnTop;
    }

    public RecyclerView getMainRecyclerView() {
        return mainView != null && mainView.get() != null ? mainView.get().getMainRecyclerView() : null;
    }

    public int getMayLikeTitlePosition() {
        // Returns -1 when the main view was never bound or has been collected.
        return mainView != null && mainView.get() != null ? mainView.get().getAdapter().getPageTitlePositionForLorrezo() : -1;
    }

    public void setMistItem(MistItem mistItem) {
        this.mistItem = new WeakReference<MistItem>(mistItem);
    }

    public void showLifterTips() {
        if(container.get() != null) {
            // Acts only while the stage is unset and the guide was never shown; it moves
            // lifterOnTop to true and persists the shown flag with an asynchronous apply.
            if(lifterOnTop == null) {
                if(!hasShownGuide) {
                    TranslateAnimation translateAnimation = new TranslateAnimation(
                            TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                            TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, -0.2f);
                    translateAnimation.setRepeatMode(Animation.REVERSE);
                    translateAnimation.setRepeatCount(Animation.INFINITE);
                    translateAnimation.setDuration(500);
                    int containerWidth = container.get().getWidth();
                    int margins = CommonUtils.dp2Px(35f);

                    lifterOnTop = true;
                    hasShownGuide = true;
                    if(preferences == null) {
                        preferences = container.get().getContext().getSharedPreferences("o2o_home_quick_guide_sp", Context.MODE_PRIVATE);
                    }
                    preferences.edit().putBoolean("quick_guide_has_shown", true).apply();
                }
            }
        }
    }

    public void switchLifterTips() {

        // From null or false this dismisses and removes the callback; from true it only steps to
        // false, so after showing, two switches are needed to dismiss.
        if(lifterOnTop == null || !lifterOnTop) {
            dismiss(true);
        } else {
            lifterOnTop = false;
        }
    }
}
