/*
 * A RecyclerView that, after each draw pass, calls onScrollToBottom on an optional listener set
 * through setCallBack; with no listener set, drawing is unchanged.
 */
package telvilix;

import telvilix.adapter2.PassDetailDelegate;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class AlipassRecyclerView extends RecyclerView {
    private PassDetailDelegate.ScrollListener callBack;

    public AlipassRecyclerView(Context context) {
        super(context);
    }

    public AlipassRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public AlipassRecyclerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (callBack != null) {
            // Runs on every draw, whatever the scroll position; nothing here limits it to the end
            // of the list.
            callBack.onScrollToBottom();
        }
    }

    @Override
    protected void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
    }

    public void setCallBack(PassDetailDelegate.ScrollListener listener) {
        this.callBack = listener;
    }
}
