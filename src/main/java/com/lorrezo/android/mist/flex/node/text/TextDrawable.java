package com.lorrezo.android.mist.flex.node.text;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Layout;

import com.lorrezo.android.mist.flex.node.NodeDrawable;

/**
 * A text node drawn straight into its container: the node's background and border with the
 * laid-out text (or a drawable holding the scaled text) on them. Kept in ComponentPools and
 * mounted again for each use.
 */
public class TextDrawable extends NodeDrawable {

    private Layout layout;
    private float[] translation;
    private Drawable content;

    /**
     * Mounts laid-out text; translation {dx, dy} is the text's offset inside the bounds.
     */
    public void mount(Layout layout, float[] translation, RectF bounds, Integer backgroundColor, Drawable backgroundDrawable) {
        this.layout = layout;
        this.translation = translation;
        this.content = null;
        mount(backgroundColor, bounds, backgroundDrawable);
    }

    /**
     * Mounts a drawable that draws the text itself within its own bounds.
     */
    public void mount(Drawable content, RectF bounds, Integer backgroundColor, Drawable backgroundDrawable) {
        this.layout = null;
        this.translation = null;
        this.content = content;
        mount(backgroundColor, bounds, backgroundDrawable);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (content != null) {
            content.draw(canvas);
        } else if (layout != null) {
            int saveCount = canvas.save();
            float dx = boundsF.left + (translation != null ? translation[0] : 0);
            float dy = boundsF.top + (translation != null ? translation[1] : 0);
            canvas.translate(dx, dy);
            layout.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }
}
