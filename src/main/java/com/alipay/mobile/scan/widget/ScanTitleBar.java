/*
 * Title bar TextView that is its own touch listener. It splits its width into a left edge zone, a
 * middle, and a right edge zone, with the zone widths taken from dimension resources. Only the
 * ACTION_UP event is judged by its position; every other event is consumed.
 */
package com.alipay.mobile.scan.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.phone.scancode.res.ScanDimens;

/**
 * @Description: 自定义扫码页面标题栏
 */
public class ScanTitleBar extends TextView implements View.OnTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean leftTouchLocked;
    private int leftZoneWidth;
    private boolean rightTouchLocked;
    private int rightZoneWidth;
    private EdgeTouchCallback touchCallback;

    public ScanTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "init()", new Class[0], void.class).isSupported) {
            return;
        }
        setOnTouchListener(this);
        Resources resources = getResources();
        // getDimension returns pixels as a float, and the cast drops the fraction.
        leftZoneWidth = (int) resources.getDimension(ScanDimens.TITLE_LEFT_ZONE_WIDTH);
        rightZoneWidth = (int) resources.getDimension(ScanDimens.TITLE_RIGHT_ZONE_WIDTH);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false,
                "onTouch(android.view.View,android.view.MotionEvent)", new Class[]{View.class, MotionEvent.class},
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Logger.d("ScanTitleBar", "onTouch(" + event + ")");
        // Returning true for down and move events keeps the rest of the gesture, including the up
        // event, coming to this listener.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }

        int x = (int) event.getX();
        if (x < leftZoneWidth) {
            // An edge tap is consumed only while that edge is not locked and a callback is set.
            // The callback is only tested for presence and is not called here. Returning false
            // leaves the up event to the TextView's own handling.
            if (!leftTouchLocked && touchCallback != null) {
                return true;
            } else {
                return false;
            }
        }

        // With width 1080 and both zones 200, x 150 is in the left zone, x 880 still counts as
        // middle, and x 900 is in the right zone.
        if (x <= this.getWidth() - rightZoneWidth) {
            return true;
        }

        if (!rightTouchLocked && touchCallback != null) {
            return true;
        }
        return false;
    }
}
