package com.belrovia.wealth.home.cardcontainer.core.anim;

import android.view.View;

/**
 * Told when a card's show/hide animation starts and ends.
 */
public interface CardAnimListener {
    void onAnimStart(View view, AnimInfo animInfo);

    void onAnimEnd(View view, AnimInfo animInfo);
}
