package com.lorrezo.android.component.photo.view.photoview;

import android.view.View;

/** The photo views' helper for running a step of a scroll or zoom on the next animation frame. */
public class Compat {

    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
