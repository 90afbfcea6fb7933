package com.lorrezo.android.mist.flex.node.container;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A view group that, besides its child views, draws content items that nodes mount into it
 * (drawables of nodes that need no view of their own): mounted items are drawn in order under
 * the children. clean drops the items before a render mounts them again; recycle ends the mount
 * and redraws.
 */
public abstract class BaseContainer extends ViewGroup {

    private final List<Drawable> mountedItems = new ArrayList<>();

    public BaseContainer(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    /** Mounts a content item (a Drawable); other items are ignored. */
    public void mountItem(Object item) {
        if (item instanceof Drawable) {
            Drawable drawable = (Drawable) item;
            drawable.setCallback(this);
            mountedItems.add(drawable);
        }
    }

    public void clean() {
        for (Drawable drawable : mountedItems) {
            drawable.setCallback(null);
        }
        mountedItems.clear();
    }

    public void recycle() {
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (int i = 0; i < mountedItems.size(); i++) {
            mountedItems.get(i).draw(canvas);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return mountedItems.contains(who) || super.verifyDrawable(who);
    }
}
