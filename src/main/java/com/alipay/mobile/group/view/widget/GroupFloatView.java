/*
 * A view the user can drag. Each move calls layout directly to follow the finger, clamped to the
 * display size read at construction. On release, the final position is written into RelativeLayout
 * margins so the next layout pass keeps it there. A release within 15 px of the press counts as a
 * click. onTouchEvent consumes every event.
 */
package com.alipay.mobile.group.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.alipay.mobile.framework.AlipayApplication;

public class GroupFloatView extends RelativeLayout {
    /**
     * Shared by all instances. -1 means not read yet, and it is filled on the first release.
     */
    private static float sDensity = -1f;

    // 屏幕宽度
    private int screenWidth;
    // 屏幕高度
    private int screenHeight;
    /**
     * View-local press point. Because the view moves with the finger, x - downX on each move is
     * the distance travelled since the last layout.
     */
    private int downX;
    private int downY;
    /**
     * Screen coordinates of the press, used only for click detection.
     */
    private float rawDownX;
    private float rawDownY;

    private float rawUpX;
    private float rawUpY;

    private OnFloatingClickListener clickListener;

    public GroupFloatView(Context context, AttributeSet attrs){
        super(context, attrs);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * True from press until release or cancel.
     */
    public boolean touching;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            //手指按下
            case MotionEvent.ACTION_DOWN:
                touching = true;
                rawDownX = event.getRawX();
                rawDownY = event.getRawY();
                downX = x;
                downY = y;
                break;
            //手指移动
            case MotionEvent.ACTION_MOVE:
                touching = true;
                //计算手指移动了多少
                int mojeX = x - downX;
                int mojeY = y - downY;
                //移动后四个属性值
                int left = getLeft() + mojeX;
                int right = getRight() + mojeX;
                int top = getTop() + mojeY;
                int bottom = getBottom() + mojeY;

                //超出屏幕时贴边
                if (left < 0) {
                    left = 0;
                    right = left + getWidth();
                }

                if (right > screenWidth) {
                    right = screenWidth;
                    left = right - getWidth();
                }

                if (top < 0) {
                    top = 0;
                    bottom = top + getHeight();
                }

                if (bottom > screenHeight) {
                    bottom = screenHeight;
                    top = bottom - getHeight();
                }

                layout(left, top, right, bottom);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touching = false;
                rawUpX = event.getRawX();
                rawUpY = event.getRawY();

                // Euclidean distance in raw pixels. A drift of (9, 12) is exactly 15, which is not
                // below 15, so it is not a click. A cancel never clicks.
                if (Math.sqrt(Math.abs(rawDownX - rawUpX) * Math.abs(rawDownX - rawUpX) + Math.abs(rawDownY - rawUpY) * Math.abs(rawDownY - rawUpY)) < 15) {
                    if (clickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
                        clickListener.onFloatingClick();
                    }
                }

                //防止点击事件使位置发生改变
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // The current position is stored as margins, so a later layout pass does not reset
                // the view to where the drag began.
                params.leftMargin = this.getLeft();
                params.topMargin = this.getTop();
                // Reads the density once. A reported 0 falls back to 1.5.
                if (0 >= sDensity) {
                    sDensity = AlipayApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics().density;
                    sDensity = (0 == sDensity) ? 1.5f : sDensity;
                }
                // Height is fixed at 40 dp, rounded; density 3 gives 120 px. Width stays
                // wrap_content.
                params.height = (int) (40 * sDensity + 0.5f);
                params.setMargins(this.getLeft(), this.getTop(), 0, 0);
                this.setLayoutParams(params);
                break;
        }
        // Always claims the event, so this view receives the whole gesture.
        return true;
    }

    public interface OnFloatingClickListener {
        void onFloatingClick();
    }

    /**
     * Null is ignored, so once set, a listener cannot be cleared.
     */
    public void setOnFloatingClickListener(OnFloatingClickListener onFloatingClickListener) {
        if (onFloatingClickListener != null) {
            clickListener = onFloatingClickListener;
        }
    }
}
