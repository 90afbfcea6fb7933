package com.belrovia.wealth.home.cardcontainer.core.anim;

import android.view.View;

/**
 * A card's show/hide animation.
 */
public interface ICardAnim {
    void startAnim(View view, AnimInfo animInfo);

    void setAnimListener(CardAnimListener listener);
}
